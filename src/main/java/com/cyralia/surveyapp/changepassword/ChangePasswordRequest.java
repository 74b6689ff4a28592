package com.cyralia.surveyapp.changepassword;

/**
 * Body of the password-change call; Gson writes the fields as the JSON keys.
 */
public class ChangePasswordRequest {
    private String UserName;
    private String Password;
    private String NewPassword;

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }
}
