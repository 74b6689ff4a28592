/*
 * Checks the drawer's auto-download switch end to end. After an online login the dashboard is
 * built, the drawer opened and the switch tapped. That calls the server, stores a flag of 1 for
 * the user and asks for a download service. Robolectric only records started services, so the test
 * builds and starts that service itself. It then polls until the service has stopped itself and
 * its notification reads "Downloading Completed.". The images must be stored encrypted with
 * thumbnails beside them, the flag must be back at 0 and the switch unchecked when the drawer is
 * reopened.
 */
package com.lanrera.icici_lombard.claimApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.ImageButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;

import com.cyralia.surveyapp.AppTestSupport;
import com.cyralia.surveyapp.autoDownload.AutoDownloadServices;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.helper.Utilities;
import com.cyralia.surveyapp_revamp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubs.server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class AutoDownloadTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void theDrawerSwitchDownloadsTheClaimImagesAndTurnsItselfOff() throws IOException {
        BackEnd server = AppTestSupport.server();
        // loginOnline returns the intent that opens the dashboard, which is then built through its
        // full lifecycle.
        Intent next = AppTestSupport.loginOnline("surveyor1", "Survey@123");
        final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        openDrawer(dashboard);
        SwitchCompat switcher = drawerSwitch(dashboard);
        switcher.performClick();

        // The service start is requested from background work, so the recorded services are
        // polled.
        AppTestSupport.waitUntil("the download service to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(dashboard).peekNextStartedService() != null;
            }
        });
        // The first request to the download-list endpoint must carry the user who switched the
        // feature on.
        assertEquals("surveyor1", server.received("autoDownloadURL").get(0).fields.get("UserId"));
        assertEquals(1, new AppLogDB(dashboard, "auto_update").selectAutoUpdateValue("surveyor1"));
        // The service is built from the recorded intent; startCommand(0, 1) passes no flags and
        // start id 1.
        Intent start = shadowOf(dashboard).getNextStartedService();
        final AutoDownloadServices service = Robolectric.buildService(AutoDownloadServices.class, start).create()
                .startCommand(0, 1).get();

        // Images land under the photos folder, first by vehicle number and then by claim number.
        final File folder = new File(Utilities.getViewPhotosPath(dashboard, "FTClaimPhotos"), "MH-12-AB-1234/MOT01000001");
        final ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) dashboard.getSystemService(Context.NOTIFICATION_SERVICE));
        // The download finishes only when the service has stopped itself and its notification
        // shows the completed text.
        AppTestSupport.waitUntil("the images downloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Notification shown = notifications.getNotification(0);
                return shadowOf(service).isStoppedBySelf() && shown != null
                        && "Downloading Completed.".equals(shadowOf(shown).getContentText().toString());
            }
        });
        // The folder holds the images plus a thumb subfolder, so 3 entries minus the subfolder
        // leaves the 2 images.
        assertEquals(2, folder.listFiles().length - 1);
        byte[] stored = Files.readAllBytes(new File(folder, "57120001_RC_MOT01000001_001.png").toPath());
        assertTrue(stored[0] != (byte) 0x89 && stored[0] != (byte) 0xFF); // neither PNG nor JPEG: encrypted
        // Each downloaded image gets a thumbnail, so the thumb folder also holds 2 files.
        assertEquals(2, new File(folder, "thumb").list().length);
        // Once the download has finished, the stored flag drops back to 0.
        assertEquals(0, new AppLogDB(dashboard, "auto_update").selectAutoUpdateValue("surveyor1"));

        // The drawer is opened again so the switch is read from the menu as it now stands.
        openDrawer(dashboard);
        assertFalse(drawerSwitch(dashboard).isChecked());
    }

    /** The menu button of the toolbar, as the user taps it. */
    private static void openDrawer(Dashboard dashboard) {
        Toolbar toolbar = (Toolbar) dashboard.findViewById(R.id.toolbar);
        // Every ImageButton among the toolbar's children is clicked, not just the first one found.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /**
     * The switch sits inside the action view of the autoDownload menu item, so it is looked up
     * there rather than among the activity's own views.
     */
    private static SwitchCompat drawerSwitch(Dashboard dashboard) {
        NavigationView nav = (NavigationView) dashboard.findViewById(R.id.nav_view);
        return (SwitchCompat) MenuItemCompat.getActionView(nav.getMenu().findItem(R.id.autoDownload))
                .findViewById(R.id.switcher);
    }
}
