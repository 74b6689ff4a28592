/*
 * Empty type used as the JSON target when the reset response body is parsed.
 */
package com.cyralia.surveyapp.forgotpassword;

public class ForgotPasswordResponse 
{
}
