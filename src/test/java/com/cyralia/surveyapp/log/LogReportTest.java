/*
 * Checks the daily log report: three log rows are written, the two boot receivers set two
 * repeating alarms, and firing the second alarm's intent through SchedulerEventReceiver starts
 * LogReportService, which sends every row to the replacement. A second run with the same intent
 * must send nothing more. runReceiverAndService does by hand what the alarm and the system would
 * do: deliver the broadcast, then build and start the service the receiver asked for.
 */
package com.cyralia.surveyapp.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cyralia.surveyapp.AppTestSupport;
import com.cyralia.surveyapp.db.AppLogDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.Map;

import stubs.server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class LogReportTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void schedulerAlarmReportsTheSyncLogsOnceADay() throws Exception {
        BackEnd server = AppTestSupport.server();
        AppTestSupport.loginOnline("surveyor1", "Survey@123");
        Application app = RuntimeEnvironment.getApplication();
        AppLogDB log = new AppLogDB(app, "log");
        // The three rows cover the pending, failed and synced actions, each with its own claim
        // number so the sent entries can be matched back.
        log.insertLog("PendingSyncClaim", "surveyor1", "", "", "MOT01000001", "MH-12-AB-1234", "", "",
                "Initial Survey", "Claim move to outbox and pending for syncing", " ", "3001/57120001/00/000", 1);
        log.insertLog("FailureSyncClaim", "surveyor1", "", "", "MOT01000002", "MH-14-CD-5678", "", "",
                "Documents", "Claim syncing failure", "Error in Upload", "3005/57120002/00/000", 1);
        log.insertLog("SyncClaim", "surveyor1", "", "", "MOT01000003", "MH-01-EF-9012", "", "",
                "Initial Survey", "Claim Successfully synched", " ", "3001/57120003/00/000", 1);

        // the device starts: the scheduler's alarm is set and goes off
        new UntaggedSchedulerSetupReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Both boot receivers are called directly with the boot action; together they must leave
        // exactly two alarms.
        new SchedulerSetupReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(2, set.size());
        assertEquals(UntaggedSchedulerEventReceiver.class.getName(),
                shadowOf(set.get(0).operation).getSavedIntent().getComponent().getClassName());
        // The first alarm repeats every 180000 ms, three minutes, the second every 120000 ms, two
        // minutes; only the second one's intent is fired.
        assertEquals(3 * 60 * 1000, set.get(0).getIntervalMs());
        assertEquals(2 * 60 * 1000, set.get(1).getIntervalMs());
        Intent tick = shadowOf(set.get(1).operation).getSavedIntent();
        runReceiverAndService(app, tick);

        List<Map<String, String>> sent = server.store().appLogs();
        // All three rows are sent in the order they were inserted, so index 1 is the failed row
        // carrying its reason.
        assertEquals(3, sent.size());
        assertEquals("PendingSyncClaim", sent.get(0).get("Action"));
        assertEquals("MOT01000001", sent.get(0).get("ClaimNumber"));
        assertEquals("Error in Upload", sent.get(1).get("Reason"));
        assertEquals("surveyor1", sent.get(2).get("UserID"));
        // the synced claim's row is gone, the others are stamped and not sent again today
        assertFalse(log.selectClaimNo().contains("MOT01000003"));
        // The count stays at three after a second run of the same alarm intent.
        runReceiverAndService(app, tick);
        assertEquals(3, server.store().appLogs().size());
    }

    private static void runReceiverAndService(Application app, Intent tick) {
        new SchedulerEventReceiver().onReceive(app, tick);
        // The receiver only starts the service; Robolectric queues that start, so it is taken from
        // the queue and run with one start command.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LogReportService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(LogReportService.class, start).create().startCommand(0, 1);
    }
}
