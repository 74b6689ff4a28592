package com.cyralia.surveyapp.forgotpassword;

/**
 * Body of the forgot-password call; Gson writes the fields as the JSON keys.
 */
public class ForgotPasswordRequest {
    private String UserName;
    private String Email;
    private String Password;

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setPassword(String password) {
        Password = password;
    }
}
