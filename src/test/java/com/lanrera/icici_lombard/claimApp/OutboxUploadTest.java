/*
 * Tests how a queued survey travels from local storage to the stub back end, and what happens when
 * that fails. Each test logs in, opens a dashboard and waits for the assigned claims, because
 * queueSurvey looks the claim up among them. queueSurvey writes encrypted photos, survey fields,
 * UCD and investigation rows, a log row and QUEUE status, as the survey save would. The upload is
 * then triggered in one of several ways: a dashboard call, the outbox screen's button, a
 * connectivity broadcast, or the alarm that an external user's dashboard sets. Robolectric does
 * not run started services itself, so runStartedServices runs each one until the local claim
 * changes, and then the server store, local database, broadcasts and notifications are checked.
 */
package com.lanrera.icici_lombard.claimApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralia.surveyapp.AppTestSupport;
import com.cyralia.surveyapp.app.ClaimApplication;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimList;
import com.cyralia.surveyapp.domain.UploadStatus;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.helper.ClaimsUploadError;
import com.cyralia.surveyapp.helper.Utilities;
import com.cyralia.surveyapp.service.OutBoxUploadService;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.EncrypDecryptUtil;
import com.cyralia.surveyapp_revamp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import stubs.server.BackEnd;
import stubs.server.Store;

@RunWith(RobolectricTestRunner.class)
public class OutboxUploadTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    /**
     * queueSurvey stores one photo per tag, so every queued survey has three photos, which is why
     * FileCount is "3" and three upload calls are expected.
     */
    private static final String[] MANDATORY_TAGS = {"Chassis No", "Vehicle Reg No", "Odometer Reading"};

    @Test
    public void queuedSurveyIsUploadedFromTheDashboard() throws Exception {
        final BackEnd server = AppTestSupport.server();
        final Dashboard dashboard = dashboardWithClaims("surveyor1", "Survey@123");
        final int claimId = queueSurvey(dashboard, "MOT01000001", jpeg());

        // The store may already hold photos for this claim from earlier work, so only photos added
        // after this count are checked.
        int photosBefore = server.store().photos("MOT01000001").size();

        dashboard.uploadClaimUsingService(claimId);
        runStartedServices(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The upload is finished when the claim row has been deleted locally.
                return new ClaimHelper(dashboard).getClaimById(claimId) == null;
            }
        });

        // the survey with its UCD, investigation, salvage and mileage parts
        Map<String, String> survey = server.store().survey("MOT01000001").fields;
        // These come from queueSurvey: Address1 is the fourth '~' field of the UCD value and keeps
        // its angle brackets, CustomerSatisfactionIndex is its last field, and the reason and
        // remark come from the investigation row.
        assertEquals("Flat <4>", survey.get("Address1"));
        assertEquals("4", survey.get("CustomerSatisfactionIndex"));
        assertEquals("2", survey.get("UnAssignedReason_1"));
        assertEquals("Owner away", survey.get("Remark_1"));
        assertEquals("SWIFT VXI", survey.get("ModelVariant"));
        // The mileage written through UpdateMileage.
        assertEquals("23456", survey.get("FMilageKM"));
        assertEquals("3", survey.get("FileCount"));
        // each photo decrypted and sent as taken (the compression licence is refused)
        List<Store.Photo> photos = server.store().photos("MOT01000001");
        // Skips the photos counted before the upload, leaving only the three this upload sent.
        photos = photos.subList(photosBefore, photos.size());
        assertEquals(3, photos.size());
        for (Store.Photo photo : photos) {
            // Compares with a freshly encoded jpeg(), so the check relies on jpeg() producing
            // identical bytes on every call.
            assertTrue(Arrays.equals(jpeg(), photo.bytes));
            assertEquals("Initial Survey", photo.surveyType);
        }
        // The first photo is named after the first mandatory tag, followed by sequence number 001.
        assertTrue(photos.get(0).fileName.startsWith("Chassis No_001_"));
        assertTrue(server.store().survey("MOT01000001").complete);
        // the claim left local storage, the outbox heard of it and the user is told
        assertEquals(0, new ClaimHelper(dashboard).getOutboxList().size());
        // Success is reported both by broadcast and by a notification naming the claim.
        assertTrue(sent("com.cyralia.surveyapp.action.UPLOAD_CASE_COMPLETE"));
        assertTrue(notified("The claim MOT01000001 details have been uploaded successfully"));
    }

    @Test
    public void refusedPhotoOrNoConnectionLeavesTheClaimInTheOutbox() throws Exception {
        final BackEnd server = AppTestSupport.server();
        final Dashboard dashboard = dashboardWithClaims("surveyor1", "Survey@123");
        // photos with no content: the server refuses each of them
        final int claimId = queueSurvey(dashboard, "MOT01000001", new byte[0]);
        int photosBefore = server.store().photos("MOT01000001").size();

        ConnectivityManager connectivity = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be restored after the offline attempt.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        dashboard.uploadClaimUsingService(claimId);
        // While offline, the call only shows the not-online dialog and starts no service.
        assertEquals(dashboard.getString(R.string.error_not_online),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_text)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        dashboard.uploadClaimUsingService(claimId);
        runStartedServices(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Failure leaves the claim row in place with status ERROR, so the wait watches
                // that status instead of the row's removal.
                return UploadStatus.ERROR.name().equals(new ClaimHelper(dashboard).getClaimById(claimId).getUploadStatus());
            }
        });
        // One upload call per photo reached the server, yet the store gained no photo and the
        // survey data service was never called.
        assertEquals(3, server.received("il_uploadfile_service_realtime").size());
        assertEquals(photosBefore, server.store().photos("MOT01000001").size());
        assertTrue(server.received("il_CreateDatatxt_service").isEmpty());
        // The failed claim must be taken off the under-upload list, and it stays queued in the
        // outbox.
        assertTrue(ClaimApplication.ClaimsUnderUpload.isEmpty());
        assertEquals(1, new ClaimHelper(dashboard).getOutboxList().size());
        assertFalse(notified("The claim MOT01000001 details have been uploaded successfully"));
    }

    @Test
    public void outboxListsTheQueuedClaimAndUploadsItAgain() throws Exception {
        final BackEnd server = AppTestSupport.server();
        Intent next = AppTestSupport.loginOnline("surveyor1", "Survey@123");
        // The controller is kept so that the dashboard can be paused and resumed after queueing.
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class, next).setup();
        final Dashboard dashboard = controller.get();
        AppTestSupport.waitUntil("the assigned claims", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new ClaimHelper(dashboard).getAssignedClaims().size() > 0;
            }
        });
        final int claimId = queueSurvey(dashboard, "MOT01000001", jpeg());

        // back on the dashboard: the badge counts the outbox
        controller.pause().resume();
        NavigationView drawer = (NavigationView) dashboard.findViewById(R.id.nav_view);
        assertEquals("1", ((TextView) drawer.getMenu().findItem(R.id.outbox).getActionView()).getText().toString());
        assertTrue(notified("MOT01000001, are pending for sync in outbox"));
        // Services started so far are cleared, so runStartedServices later runs only what the
        // upload button starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

        dashboard.onNavigationItemSelected(drawer.getMenu().findItem(R.id.outbox));
        // Choosing the outbox item starts the outbox activity; its intent is reused to build that
        // screen.
        Intent outboxIntent = shadowOf(dashboard).getNextStartedActivity();
        OutboxListActivity outbox = Robolectric.buildActivity(OutboxListActivity.class, outboxIntent).setup().get();
        final ListView list = (ListView) outbox.findViewById(R.id.listView1);
        assertEquals(1, list.getAdapter().getCount());
        // getView builds the row directly from the adapter, without a layout pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("MOT01000001", ((TextView) row.findViewById(R.id.claim_no)).getText().toString());

        // The row is selected before the upload button is pressed, and the looper is idled so the
        // selection is handled.
        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
        ShadowLooper.idleMainLooper();
        ((Button) outbox.findViewById(R.id.upload_btn)).performClick();
        runStartedServices(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new ClaimHelper(dashboard).getClaimById(claimId) == null;
            }
        });
        // Idles again so that results posted to the main thread after the service reach the outbox
        // screen.
        ShadowLooper.idleMainLooper();

        assertTrue(server.store().survey("MOT01000001").complete);
        // After the upload the screen shows the claim number with status COMPLETE, and the list is
        // empty.
        assertEquals("MOT01000001", ((TextView) outbox.findViewById(R.id.claim_num_display_lpa)).getText().toString());
        assertEquals("COMPLETE", ((TextView) outbox.findViewById(R.id.claim_current_status_display_lpa)).getText().toString());
        assertEquals(0, ((ListView) outbox.findViewById(R.id.listView1)).getAdapter().getCount());
    }

    @Test
    public void networkReturnUploadsTheOutboxSkippingARecentFailure() throws Exception {
        final BackEnd server = AppTestSupport.server();
        final Dashboard dashboard = dashboardWithClaims("surveyor1", "Survey@123");
        ConnectivityManager connectivity = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Both claims are queued while offline, so the app starts no upload for them yet.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final int failedId = queueSurvey(dashboard, "MOT01000001", jpeg());
        final int nextId = queueSurvey(dashboard, "MOT01000002", jpeg());
        // Puts the first claim's id, as a string with attempt count 0, into the app-wide failure
        // list that the outbox upload reads.
        ClaimsUploadError failure = new ClaimsUploadError("" + failedId, 0);
        ClaimApplication.ClaimsWithError = new ArrayList<ClaimsUploadError>(Arrays.asList(failure));
        int photosBefore = server.store().photos("MOT01000002").size();

        // the connection comes back: the dashboard's receiver starts the outbox upload
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Cleared so that the service checked below can only have been started by the connectivity
        // broadcast.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so it must be idled before the
        // dashboard's receiver has started the service.
        ShadowLooper.idleMainLooper();
        assertEquals(OutBoxUploadService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getComponent().getClassName());
        runStartedServices(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new ClaimHelper(dashboard).getClaimById(nextId) == null;
            }
        });
        assertTrue(server.store().survey("MOT01000002").complete);
        // The claim listed as recently failed is skipped: the server holds no survey for it, while
        // the other claim went through with its three photos.
        assertNull(server.store().survey("MOT01000001"));
        assertEquals(photosBefore + 3, server.store().photos("MOT01000002").size());

        // once the failure is older than 20 minutes the claim is tried again
        failure.attemptDateTime = new Date(System.currentTimeMillis() - 25 * 60 * 1000);
        runStartedServices(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new ClaimHelper(dashboard).getClaimById(failedId) == null;
            }
        });
        assertTrue(server.store().survey("MOT01000001").complete);
    }

    @Test
    public void externalDashboardStartsTheSyncNowAndByAlarm() throws Exception {
        final BackEnd server = AppTestSupport.server();
        Intent next = AppTestSupport.loginOnline("extsurveyor", "Extern@123");
        // The external-user dashboard starts the outbox upload service during setup;
        // getNextStartedService removes that intent from the queue.
        final Dashboard2 dashboard = Robolectric.buildActivity(Dashboard2.class, next).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(OutBoxUploadService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        AppTestSupport.waitUntil("the assigned claims", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new ClaimHelper(dashboard).getAssignedClaims().size() > 0;
            }
        });
        final int claimId = queueSurvey(dashboard, "MOT01000003", jpeg());

        // ten minutes later the alarm starts the outbox upload again
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // The alarm must lie more than nine minutes ahead, which allows for time spent in setup
        // against the ten minutes expected.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 9 * 60 * 1000);
        shadowOf(app).clearStartedServices();
        // Firing the alarm's PendingIntent starts the service the same way the system would when
        // the alarm goes off.
        alarm.operation.send();
        runStartedServices(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new ClaimHelper(dashboard).getClaimById(claimId) == null;
            }
        });
        assertTrue(server.store().survey("MOT01000003").complete);
    }

    private static boolean notified(String text) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns missing content text into "null", so a notification without
            // text never matches.
            if (text.equals(String.valueOf(shadowOf(notification).getContentText()))) {
                return true;
            }
        }
        return false;
    }

    private static boolean sent(String action) {
        // Checks every broadcast the application sent during the test, not only the last one.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** Logs in online and opens the dashboard, which syncs the assigned claims. */
    private static Dashboard dashboardWithClaims(String user, String password) {
        Intent next = AppTestSupport.loginOnline(user, password);
        final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        AppTestSupport.waitUntil("the assigned claims", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new ClaimHelper(dashboard).getAssignedClaims().size() > 0;
            }
        });
        return dashboard;
    }

    /** What the survey save does: photos stored encrypted and tagged, survey saved, log row, claim queued. */
    private static int queueSurvey(Context context, String claimNo, byte[] photo) throws Exception {
        ClaimHelper helper = new ClaimHelper(context);
        int claimId = 0;
        for (ClaimList c : helper.getAssignedClaims()) {
            if (claimNo.equals(c.getClaimno())) {
                claimId = c.getId();
            }
        }
        Claim claim = helper.getClaimById(claimId);
        String imei = AdhocUtil.getImei(context);
        long time = System.currentTimeMillis();
        for (String tag : MANDATORY_TAGS) {
            // Bumping the time gives each photo a distinct file name and timestamp even inside the
            // same millisecond.
            time++;
            // Each photo is encrypted with the device id as key material and written under the
            // claim photo directory; the stored path is then tagged on the claim.
            String path = EncrypDecryptUtil.getEncryptedImage(photo, imei,
                    Utilities.getURI(Utilities.getClaimPhotosDataBasePath(context)).getPath(), claimId,
                    claimNo + "_" + time + ".jpg");
            assertTrue(helper.setImagePath(path, claimId, tag, String.valueOf(time), "Initial Survey"));
        }
        claim.setSurveyType("Initial Survey");
        claim.setVehSurRegNo("MH-12-AB-1234");
        claim.setEstLiabAmount("30000");
        claim.setConfEstLiabAmount("30000");
        claim.setRepairApprovalGiven("Y");
        claim.setSurveyDone(true);
        helper.updateSurvey(claim);
        new AppLogDB(context, "").UpdateMileage(claimNo, "23456");
        AppLogDB ucd = new AppLogDB(context, "Ucd_Detail");
        // A '~'-separated row whose first three fields come from the claim; the test reads back
        // the fourth field and the last one.
        String ucdValue = claim.getPolicyId() + "~" + claim.getClaimType() + "~" + claim.getClaimOwner()
                + "~Flat <4>~Kothrud~~Near City Mall~1~102~411038~9890011111~9890011112~9890011111~4";
        // Updates when a row already exists and inserts otherwise, so queueing the same claim
        // twice does not fail.
        if (ucd.isFilledUCDDetail(claimNo)) {
            ucd.updateUcdDetail(claimNo, ucdValue);
        } else {
            ucd.insertUcdDetails(claimNo, ucdValue);
        }
        AppLogDB investigation = new AppLogDB(context, "Investigate2");
        if (investigation.isFilledinvstScnd(claimNo)) {
            investigation.updateInvstremarks(claimNo, "2", "Owner away", "Customer not reachable", "", "");
        } else {
            investigation.insertInvstScnd(claimNo, "2", "Owner away", "Customer not reachable", "", "");
        }
        helper.backupImage(claim);
        AppLogDB log = new AppLogDB(context, "log");
        log.insertLog("PendingSyncClaim", "surveyor1", "", "", claimNo, "MH-12-AB-1234", "", "",
                "Initial Survey", "Claim move to outbox and pending for syncing", " ", claim.getPolicyNumber(), 1);
        // Marks the UCD, salvage and investigation rows of this claim for upload along with the
        // survey.
        log.UpdateIsToBeUploaded(claimNo, "true", "Ucd_Detail");
        log.UpdateIsToBeUploaded(claimNo, "true", "Salvage1");
        log.UpdateIsToBeUploaded(claimNo, "true", "Salvage2");
        log.UpdateIsToBeUploaded(claimNo, "true", "Investigate2");
        // QUEUE status is set and saved last, after every part has been written.
        claim.setUploadStatus(UploadStatus.QUEUE.name());
        helper.saveClaim(claim);
        return claimId;
    }

    private static byte[] jpeg() throws Exception {
        // A 64x48 RGB image with one red pixel, encoded as JPEG in memory.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Runs the services the app starts (as the system would) until the condition holds. */
    private static void runStartedServices(final Callable<Boolean> done) {
        final Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.waitUntil("the started services to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Checks the condition first, so a service is not run once the goal is met.
                if (done.call()) {
                    return true;
                }
                // Runs at most one started service per poll; any further services are picked up by
                // later polls.
                Intent intent = shadowOf(app).getNextStartedService();
                if (intent != null) {
                    // asSubclass throws ClassCastException if the started component is not a
                    // Service.
                    Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName())
                            .asSubclass(android.app.Service.class);
                    // Creates the service and delivers the intent with flags 0 and start id 1, as
                    // the system would on a first start.
                    Robolectric.buildService(type, intent).create().startCommand(0, 1);
                }
                return done.call();
            }
        });
    }
}
