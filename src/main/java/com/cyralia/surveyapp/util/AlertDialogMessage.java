/*
 * Shows alerts with a single OK button in two ways. The static showAlert only closes on OK. The
 * instance showAlert dismisses and then calls the listener set through setAlertDialogOkListener.
 * The field is read when OK is pressed, not when the dialog is built, so a listener set after
 * showing still gets the call.
 */
package com.cyralia.surveyapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Single-button alert dialogs.
 */
public class AlertDialogMessage {

    public interface AlertDialogOkListener {
        void onAlertDialogOk();
    }

    /**
     * Null means OK just closes the dialog.
     */
    private AlertDialogOkListener alertDialogOkListener;

    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public void setAlertDialogOkListener(AlertDialogOkListener alertDialogOkListener) {
        this.alertDialogOkListener = alertDialogOkListener;
    }

    /**
     * The listener set before, if any, is told when OK is pressed.
     */
    public void showAlert(Activity activity, String message, boolean isCancelable) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(isCancelable)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before the listener runs.
                        dialog.dismiss();
                        if (alertDialogOkListener != null) {
                            alertDialogOkListener.onAlertDialogOk();
                        }
                    }
                })
                .show();
    }
}
