/*
 * When it receives a broadcast, schedules a repeating wake-up alarm that first fires 30 seconds
 * later and then every two minutes (2 * 60 * 1000 ms). The alarm broadcasts to
 * SchedulerEventReceiver, which starts LogReportService. FLAG_CANCEL_CURRENT replaces the earlier
 * pending intent, so receiving this again resets the schedule rather than adding a second one.
 */
package com.cyralia.surveyapp.log;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class SchedulerSetupReceiver extends BroadcastReceiver {

    private static final int EXEC_INTERVAL = 2 * 60 * 1000;
    public SchedulerSetupReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        PendingIntent intentExecuted = PendingIntent.getBroadcast(context, 0,
                new Intent(context, SchedulerEventReceiver.class),
                PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, 30);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                EXEC_INTERVAL, intentExecuted);
    }
}
