/*
 * Validates a new password through a fixed order of checks. The first check that fails shows an
 * alert and returns false, and only a password that passes every check returns true. Because each
 * failure stops the remaining checks, the user sees one message at a time. The password is held in
 * a field between the public call and the private steps, so one instance should not validate two
 * passwords at once.
 */
package com.cyralia.surveyapp.app;

import android.content.Context;
import android.text.TextUtils;

import com.cyralia.surveyapp.util.AlertDialogMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordValidation {

    String strPassword;

    // ############ CONTEXT HOLDER ############
    Context context;


    Pattern pattern;
    Matcher matcher;
    /**
     * Requires at least one digit, one lower-case letter, one upper-case letter and one of
     * @#$%^&+=, no whitespace, and at least 8 characters in total.
     */
    String strPattern = "(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{8,}";

    String month[] = {"january","february","march","april","may","june","july","august","september",
            "october","november","december"};

    String weekdays[] = {"monday","tuesday","wednesday","thursday","friday","saturday","sunday"};

    public PasswordValidation(Context context) {
        this.context = context;
    }

    public boolean isPasswordFromatIsCorrect(String strPassword,String strPrefix)
    {
        this.strPassword = strPassword;
        return doValidationsSteps(strPrefix);
    }

    private boolean doValidationsSteps(String strPrefix) {

        // A null password throws NullPointerException here instead of showing an alert.
        if (strPassword.length() == 0) {
            AlertDialogMessage.showAlert(context, strPrefix + " Password cannot be empty.");
            return false;

        }

        if (!TextUtils.isEmpty("ABCD")) {
            if (strPassword.contains("ABCD")) {
                AlertDialogMessage.showAlert(context, " LoginServiceModified ID or LoginServiceModified Name not allowed in New Password.");
                return false;
            }
        }

        for(int i = 0; i < month.length; i++)
        {
            // Matches substrings after lower-casing, so Dismay#77 is rejected because it contains
            // may.
            if(strPassword.toLowerCase().contains(month[i]))
            {
                AlertDialogMessage.showAlert(context, strPrefix+" Password should not contain name of month.");
                return false;
            }
        }

        for(int i = 0; i < weekdays.length; i++)
        {
            if(strPassword.toLowerCase().contains(weekdays[i]))
            {
                AlertDialogMessage.showAlert(context, strPrefix+" Password should not contain name of week.");
                return false;
            }
        }

        // The pattern's .{8,} repeats this length check, but this check comes first and shows its
        // own message.
        if(strPassword.length() < 8)
        {
            AlertDialogMessage.showAlert(context, " Password should be minimum 8 characters..");
            return false;
        }

        pattern = Pattern.compile(strPattern);
        matcher = pattern.matcher(strPassword);
        if(!matcher.matches())
        {
            AlertDialogMessage.showAlert(context, strPrefix+" Password should contain atleast one special and one lower case and one upper case character.");
            return false;
        }

        return true;
    }

}
