/*
 * Starts the back-end replacement, resolves the launcher activity from the package manager as the
 * home screen would, builds it through Robolectric and prints the visible text of its view tree to
 * standard output. The test asserts nothing, so its printed output is its result. print walks the
 * decor view depth-first and stops at any view that is not VISIBLE, which skips that view's whole
 * subtree.
 */
package com.cyralia.surveyapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackEnd;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the back-end replacement, launches
 * the manifest's launcher activity as the home screen would, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackEnd server = BackEnd.start();
        System.out.println("Back-end replacement on " + server.url(""));
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent's component names the activity class; asSubclass throws
        // ClassCastException at once if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and makes the activity visible, so the
        // printed tree is what a resumed screen holds.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString();
            // An empty EditText prints its hint in brackets, or "[ ]" when it has no hint, so
            // input fields still appear in the dump; an empty TextView of any other kind prints
            // nothing.
            if (shown.isEmpty() && view instanceof EditText && text.getHint() != null) {
                shown = "[" + text.getHint() + "]";
            } else if (shown.isEmpty() && view instanceof EditText) {
                shown = "[ ]";
            }
            if (!shown.isEmpty()) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
