/*
 * Robolectric tests of the garage-tag path. Choosing garage tag on the login screen only toasts
 * Coming Soon. The splash screen fetches the manufacturer, garage and state masters when they are
 * stale, and then opens MainActivity, whose spinners show them. Staleness rests on a stored
 * timestamp, so the tests count the calls the stub back end received over repeated splash starts.
 * Without a network the splash shows a message and starts nothing.
 */
package com.belvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Spinner;

import com.cyralia.surveyapp.AppTestSupport;
import com.cyralia.surveyapp_revamp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class GarageTagTest {

    /**
     * Runs after each test so that loopj or AsyncTask work still running ends against this test's
     * application.
     */
    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void garageTagChoiceOnLoginIsComingSoon() {
        // Permissions are granted before launching, as the user would at the first-run request.
        AppTestSupport.grantPermissions();
        Activity login = AppTestSupport.launch();
        // Opens the data chooser and picks garage tag from the spinner before pressing the login
        // button.
        login.findViewById(R.id.sel_Data).performClick();
        login.findViewById(R.id.spinner_data).performClick();
        login.findViewById(R.id.garage_tag).performClick();
        login.findViewById(R.id.Menu_button).performClick();
        // With garage tag chosen, the button only toasts; the null next-started intent proves that
        // no screen was opened.
        assertEquals("Coming Soon...!!!", ShadowToast.getTextOfLatestToast());
        assertNull(AppTestSupport.nextStarted(login));
    }

    @Test
    public void staleMastersAreFetchedThenTheGarageScreenOpens() {
        BackEnd server = AppTestSupport.server();
        // The splash's requests and its start of MainActivity complete through the main looper.
        // The test therefore polls until an intent has been started.
        final Activity splash = Robolectric.buildActivity(splashScreenActivity.class).setup().get();
        AppTestSupport.waitUntil("the garage screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.nextStarted(splash) != null;
            }
        });
        Intent next = AppTestSupport.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // On this first start each master service must have been called exactly once.
        assertEquals(1, server.received("getManufactures").size());
        assertEquals(1, server.received("getGarageList").size());
        assertEquals(1, server.received("getStateDetails").size());

        // MainActivity is built from the splash's own intent. Its spinners must show the stub's
        // data: four manufacturers and three states, with the first items as given.
        Activity garage = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Spinner manufacturers = (Spinner) garage.findViewById(R.id.bz_manufacture);
        Spinner garages = (Spinner) garage.findViewById(R.id.bz_garage);
        Spinner states = (Spinner) garage.findViewById(R.id.bz_state);
        assertEquals(4, manufacturers.getCount());
        assertEquals("MARUTI SUZUKI", manufacturers.getItemAtPosition(0));
        assertEquals("CITY MOTORS", garages.getItemAtPosition(0));
        assertEquals(3, states.getCount());
        assertEquals("MAHARASHTRA", states.getItemAtPosition(0));

        // masters fresh now: the next start goes straight on, asking nothing
        Activity again = Robolectric.buildActivity(splashScreenActivity.class).setup().get();
        // nextStarted is read straight after setup, without waiting. This start must therefore
        // open MainActivity at once, and the unchanged count of one shows that no fetch happened.
        assertEquals(MainActivity.class.getName(),
                AppTestSupport.nextStarted(again).getComponent().getClassName());
        assertEquals(1, server.received("getManufactures").size());

        // masters four days old are fetched once, and are fresh again for the start after
        again.getPreferences(Context.MODE_PRIVATE).edit().putLong("lastUpdateTimeUpdateRTOLocation",
                System.currentTimeMillis() - 4 * 24 * 60 * 60 * 1000L).commit();
        // getPreferences on a splash instance names its file after splashScreenActivity, so every
        // later splash start reads the timestamp set above. That timestamp is now minus 4 × 24 ×
        // 60 × 60 × 1000 = 345,600,000 ms, so this start fetches states a second time. The start
        // after that sees a refreshed timestamp, and the count stays at two.
        openGarageScreen();
        assertEquals(2, server.received("getStateDetails").size());
        openGarageScreen();
        assertEquals(2, server.received("getStateDetails").size());
    }

    private static void openGarageScreen() {
        // Earlier started intents are cleared first. Otherwise nextStarted would find an old
        // intent and the wait would end at once.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        final Activity splash = Robolectric.buildActivity(splashScreenActivity.class).setup().get();
        AppTestSupport.waitUntil("the garage screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.nextStarted(splash) != null;
            }
        });
    }

    @Test
    public void staleMastersWithoutConnectionShowTheMessage() {
        BackEnd server = AppTestSupport.server();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(splashScreenActivity.class).setup().get();
        // The dialog is already up after setup, so no waiting is needed. No started intent and no
        // manufacturer call show the splash stopped at the message.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet connection available.", shadowOf(dialog).getMessage().toString());
        assertNull(AppTestSupport.nextStarted(splash));
        assertEquals(0, server.received("getManufactures").size());
    }
}
