/*
 * Drives the login screen against the stub back end twice. In the first pass the server reports
 * version "2.0", and the login raises an upgrade dialog whose OK button opens the store page for
 * the app's own package; no login request is sent. In the second pass the server's version is put
 * back, and the same credentials reach the dashboard. The version check runs on every attempt, so
 * by the end the server has seen two version requests and at least one login request. The @After
 * hook hands cleanup to the shared test support.
 */
package com.lanrera.icici_lombard.claimApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.cyralia.surveyapp.AppTestSupport;
import com.cyralia.surveyapp_revamp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubs.server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void aNewerServerVersionOffersTheStoreAndTheSameVersionLogsIn() {
        BackEnd server = AppTestSupport.server();
        // The value returned here is the server's earlier version, kept so the second half can put
        // it back and log in normally.
        String appVersion = server.store().appVersion().put("Version", "2.0");
        AppTestSupport.grantPermissions();
        final Activity login = AppTestSupport.launch();
        assertEquals("V", login.getString(R.string.pointing));
        AppTestSupport.typeAndLogin(login, "surveyor1", "Survey@123");
        // The dialog is raised from background work, so the test polls until the latest dialog is
        // an AlertDialog that is showing.
        AppTestSupport.waitUntil("the upgrade offer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                        && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        android.app.AlertDialog offer = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("There is newer version of this application available, click OK to upgrade now.",
                shadowOf(offer).getMessage().toString());
        assertEquals("Remind Later", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main thread, so the store intent is recorded
        // before it is read.
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + login.getPackageName(),
                store.getData().toString());
        // The offer stops the login, so nothing has reached the login endpoint yet.
        assertTrue(server.received("login_service").isEmpty());

        server.store().appVersion().put("Version", appVersion);
        AppTestSupport.typeAndLogin(login, "surveyor1", "Survey@123");
        AppTestSupport.waitUntil("the dashboard to open", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = AppTestSupport.nextStarted(login);
                return next != null && Dashboard.class.getName().equals(next.getComponent().getClassName());
            }
        });
        // Each login attempt makes its own version check, so two attempts give two requests.
        assertEquals(2, server.received("il_download_app_service").size());
        assertTrue(!server.received("login_service").isEmpty());
    }
}
