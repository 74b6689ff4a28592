/*
 * Stand-in for the Fabric SDK (io.fabric.sdk.android), which is not served on Maven Central: it
 * only records that the crash kit was started. No crash reporting service is rebuilt.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    private static boolean sInitialized;

    public static void with(Context context, Crashlytics... kits) {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
