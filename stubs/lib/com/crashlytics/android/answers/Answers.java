/*
 * Stand-in for Crashlytics Answers (com.crashlytics.android.answers), which is not served on
 * Maven Central: events go to the device log instead of an analytics service.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
        Log.i("Answers", event.toString());
    }
}
