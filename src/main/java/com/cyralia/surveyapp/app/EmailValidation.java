/*
 * Checks an email address: null or empty text fails, and otherwise the whole string must match
 * Patterns.EMAIL_ADDRESS, so leading or trailing spaces make it fail.
 */
package com.cyralia.surveyapp.app;

import android.text.TextUtils;
import android.util.Patterns;

public class EmailValidation {


    public EmailValidation(){
    }

    public boolean isEmailFromatCorrect(String strEmail)
    {

        return doValidationsSteps(strEmail);
    }

    private boolean doValidationsSteps(String strEmail)
    {
        return  !TextUtils.isEmpty(strEmail) && Patterns.EMAIL_ADDRESS.matcher(strEmail).matches();
    }
}
