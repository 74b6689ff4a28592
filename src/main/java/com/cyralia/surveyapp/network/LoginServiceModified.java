/*
 * Declares an empty class that has no fields or methods.
 */
package com.cyralia.surveyapp.network;

public class LoginServiceModified 
{
}
