/*
 * Tests the untagged claims screen and the background refresh of the upload log. Screens are
 * reached by logging in online and choosing the untagged claims item on the dashboard. The list
 * fills later, so checks wait with AppTestSupport.waitUntil. startServiceOnAlarm replays boot,
 * fires the three-minute alarm and runs UntaggedService by hand; the tests then read the log table
 * through logRow and the requests the stub BackEnd recorded. The last test moves the stored last
 * login time 25 hours back and expects no summary request.
 */
package com.cyralia.surveyapp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.NavigationView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralia.surveyapp.AppTestSupport;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.log.UntaggedService;
import com.cyralia.surveyapp_revamp.R;
import com.lanrera.icici_lombard.claimApp.ClaimDetails;
import com.lanrera.icici_lombard.claimApp.Dashboard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import stubs.server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class UntaggedClaimsTest {

    @After
    public void settle() {
        // Runs after each test, passed or failed, so settle() is reached even when an assertion
        // ends a test early.
        AppTestSupport.settle();
    }

    @Test
    public void untaggedClaimsAreListedAndTheAlarmUpdatesTheLog() throws Exception {
        final BackEnd server = AppTestSupport.server();
        final ClaimDetails screen = openUntaggedClaims();
        final ListView list = (ListView) screen.findViewById(R.id.listView1);
        // The adapter fills only once the untagged claims arrive, so the test waits for the two
        // claims instead of reading the list at once.
        AppTestSupport.waitUntil("the untagged claims", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // populateItems creates the row views, so getChildAt(0) is not null.
        shadowOf(list).populateItems();
        assertEquals("MOT01000004", ((TextView) list.getChildAt(0).findViewById(R.id.claim_no_value)).getText().toString());
        // The untagged_service request must have been made as the logged-in user.
        assertEquals("surveyor1", last(server, "untagged_service").user);

        // log rows left by earlier uploads: an untagged claim without reason, an ALT claim that
        // failed 2 h 15 min ago and is no longer in the untagged queue
        final AppLogDB log = new AppLogDB(screen, "log");
        // 135 minutes is 8,100,000 ms before now, formatted as dd-MMM-yyyy HH:mm:ss:SSS and passed
        // for both time arguments of the row.
        String failedAt = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis() - 135 * 60 * 1000L));
        // MOT01000004 is still in the untagged queue and starts with the generic failure reason,
        // which the service run is expected to replace.
        log.insertLog("FailureSyncClaim", "surveyor1", "", failedAt, "MOT01000004", "MH-02-JK-7890", failedAt, "", "Initial Survey", "Claim syncing failure", "", "", 1);
        log.insertLog("FailureSyncClaim", "surveyor1", "", failedAt, "ALT7001", "MH-12-AB-1234", failedAt, "", "Initial Survey", "This is Alt Claim", "", "", 1);
        // and one that failed 1 h 5 min ago: the whole gap counts, not its minutes past the hour
        String failedLater = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis() - 65 * 60 * 1000L));
        // 65 minutes is 3,900,000 ms before now, and this row is expected to change just like the
        // older ALT row.
        log.insertLog("FailureSyncClaim", "surveyor1", "", failedLater, "ALT7002", "MH-12-AB-5678", failedLater, "", "Initial Survey", "This is Alt Claim", "", "", 1);

        // The alarm path runs UntaggedService, and the wait below polls for its updates to the
        // log.
        startServiceOnAlarm();
        AppTestSupport.waitUntil("the log rows to be updated", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both ALT rows must move from FailureSyncClaim to SyncClaim before the wait ends.
                return "SyncClaim".equals(logRow(log, "ALT7001")[0]) && "SyncClaim".equals(logRow(log, "ALT7002")[0]);
            }
        });
        // The untagged claim's row gets its reason text from the service run.
        assertEquals("Garage not selected by customer", logRow(log, "MOT01000004")[1]);
        // The auto-call summary request carries surveyor1 both as the sender and in its UserId
        // field.
        BackEnd.Received asked = last(server, "untagged_claims_summary_service_for_auto_call");
        assertEquals("surveyor1", asked.user);
        assertEquals("surveyor1", asked.fields.get("UserId"));
    }

    @Test
    public void leavingBeforeTheListArrivesStillStoresIt() {
        AppTestSupport.server();
        // The controller is kept so the activity can be paused, stopped and destroyed right after
        // setup.
        ActivityController<ClaimDetails> screen = Robolectric.buildActivity(ClaimDetails.class, untaggedClaimsIntent()).setup();
        // Destroying the screen before the list arrives must not stop the two untagged claims from
        // being stored through ClaimHelper.
        screen.pause().stop().destroy();
        AppTestSupport.waitUntil("the untagged claims to be stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new ClaimHelper(RuntimeEnvironment.getApplication()).getUnTaggedClaims().size() == 2;
            }
        });
        // Runs whatever is still posted to the main looper once the claims are stored, before the
        // @After hook.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theServiceStopsAskingOnceTheOfflineWindowHasPassed() {
        BackEnd server = AppTestSupport.server();
        AppTestSupport.loginOnline("surveyor1", "Survey@123");
        Application app = RuntimeEnvironment.getApplication();
        // commit writes latLoginTime synchronously, 25 hours (90,000,000 ms) before now, so the
        // value is in place before the alarm fires.
        app.getSharedPreferences("demopref", Context.MODE_PRIVATE).edit()
                .putLong("latLoginTime", System.currentTimeMillis() - 25 * 60 * 60 * 1000L).commit();
        startServiceOnAlarm();
        ShadowLooper.idleMainLooper();
        // With the last login that old, the service run must send no summary request.
        assertTrue(server.received("untagged_claims_summary_service_for_auto_call").isEmpty());
    }

    /** The device boots, the scheduler's alarm fires and its receiver starts the service. */
    private static void startServiceOnAlarm() {
        // Sending BOOT_COMPLETED to the app's own package and idling the looper lets the app's
        // receivers schedule their alarms.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Only alarms repeating every 3 minutes (180,000 ms) are fired. PendingIntent.send can
        // throw a checked exception, which is rethrown as an AssertionError.
        try {
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if (alarm.interval == 3 * 60 * 1000) {
                    alarm.operation.send();
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Robolectric only records started services, so the queue is drained until UntaggedService
        // appears. That service is then created and given one start command with start id 1; other
        // intents taken off the queue are dropped.
        ShadowLooper.idleMainLooper();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (UntaggedService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(UntaggedService.class, started).create().startCommand(0, 1);
                return;
            }
        }
        // Reached only when the queue empties without an UntaggedService intent.
        throw new AssertionError("UntaggedService was not started");
    }

    /**
     * Reads Action and Reason from the first log row for the claim number; the cursor is closed in
     * finally even when reading throws.
     */
    private static String[] logRow(AppLogDB log, String claimNo) {
        Cursor c = log.getReadableDatabase().rawQuery("select Action, Reason from log where ClaimNo = ?", new String[] {claimNo});
        try {
            c.moveToFirst();
            return new String[] {c.getString(0), c.getString(1)};
        } finally {
            c.close();
        }
    }

    /**
     * Returns the newest request recorded for the endpoint; an empty list makes get(-1) throw.
     */
    private static BackEnd.Received last(BackEnd server, String endpoint) {
        java.util.List<BackEnd.Received> all = server.received(endpoint);
        return all.get(all.size() - 1);
    }

    private ClaimDetails openUntaggedClaims() {
        return Robolectric.buildActivity(ClaimDetails.class, untaggedClaimsIntent()).setup().get();
    }

    /**
     * Returns the intent the dashboard started rather than the activity, so a caller can build
     * ClaimDetails through its own controller.
     */
    private static Intent untaggedClaimsIntent() {
        Intent dash = AppTestSupport.loginOnline("surveyor1", "Survey@123");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, dash).setup().get();
        NavigationView nav = (NavigationView) dashboard.findViewById(R.id.nav_view);
        dashboard.onNavigationItemSelected(nav.getMenu().findItem(R.id.untagged_claims));
        return shadowOf(dashboard).getNextStartedActivity();
    }
}
