package com.cyralia.surveyapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyralia.surveyapp_revamp.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.BackEnd;

/** What the job tests share: the back-end replacement, waiting as a user waits, and the log-in. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the back-end replacement on its loopback port with its starting data. */
    public static BackEnd server() {
        BackEnd server = BackEnd.start();
        server.reset();
        return server;
    }

    /** Runs the main looper (where loopj and AsyncTask results land) until the condition holds. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 60000;
        try {
            while (System.currentTimeMillis() < deadline) {
                idleMainLooper();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Lets the work a test left running in the background (a sync, a download) end while that
     * test's application is still up, so its answers don't land on the next test's main looper.
     */
    public static void settle() {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline && backgroundWorkRunning()) {
            idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        idleMainLooper();
    }

    private static boolean backgroundWorkRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                String name = frame.getClassName();
                if (name.startsWith("com.loopj.") || name.startsWith("com.cyralia.") || name.startsWith("com.lanrera.")
                        || name.startsWith("com.belvaza.")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idleMainLooper() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // bounded: a view that re-posts itself at once (a pull-to-refresh scroller) never lets the looper idle
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /** The launcher activity, started as the home screen starts it. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(launcher, launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user grants what the first-run permission request asks for. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /** Types the user id and password on the Login screen and presses Login with Claims chosen. */
    public static void typeAndLogin(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.loginUsrname)).setText(user);
        ((EditText) login.findViewById(R.id.loginpassword)).setText(password);
        assertTrue(((TextView) login.findViewById(R.id.sel_Data)).getText().toString()
                .equals(login.getString(R.string.claims)));
        ((Button) login.findViewById(R.id.Menu_button)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    /** Logs in online through the Login screen and waits for the dashboard it opens. */
    public static Intent loginOnline(String user, String password) {
        grantPermissions();
        final Activity login = launch();
        typeAndLogin(login, user, password);
        waitUntil("the dashboard to open", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nextStarted(login) != null;
            }
        });
        return nextStarted(login);
    }

    public static boolean shown(View view) {
        return view != null && view.isShown();
    }
}
