/*
 * Gson target for the change-password reply; it declares no fields.
 */
package com.cyralia.surveyapp.changepassword;

public class ChangePasswordResponse {
}
