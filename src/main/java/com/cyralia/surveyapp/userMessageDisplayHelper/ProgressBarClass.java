/*
 * Returns an indeterminate, non-cancelable progress dialog; the caller must call show and later
 * dismiss.
 */
package com.cyralia.surveyapp.userMessageDisplayHelper;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds a progress dialog; the caller shows it.
 */
public class ProgressBarClass {

    public static ProgressDialog showProgressDialog(Context context, String title, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        // A null or empty title leaves the dialog without one.
        if (title != null && title.length() > 0) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        // Back cannot close it, so only the caller's dismiss removes it.
        progressDialog.setCancelable(false);
        return progressDialog;
    }
}
