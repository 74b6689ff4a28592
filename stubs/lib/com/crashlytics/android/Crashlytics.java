/*
 * Stand-in for Crashlytics (com.crashlytics.android), which is not served on Maven Central: log
 * lines and caught exceptions go to the device log instead of a crash reporting service.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";
    private static String sUserIdentifier = "";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "User " + sUserIdentifier, throwable);
    }

    public static void setUserIdentifier(String identifier) {
        sUserIdentifier = identifier;
    }
}
