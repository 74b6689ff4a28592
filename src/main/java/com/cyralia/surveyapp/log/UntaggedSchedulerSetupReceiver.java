/*
 * Schedules like SchedulerSetupReceiver but every three minutes (3 * 60 * 1000 = 180,000 ms),
 * first firing 30 seconds after the broadcast. It targets UntaggedSchedulerEventReceiver, which
 * starts UntaggedService. Both setup receivers use request code 0, yet their pending intents stay
 * separate because their target classes differ, so FLAG_CANCEL_CURRENT replaces only this
 * receiver's own earlier alarm intent.
 */
package com.cyralia.surveyapp.log;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class UntaggedSchedulerSetupReceiver extends BroadcastReceiver {

    private static final int EXEC_INTERVAL = 3 * 60 * 1000;

    public UntaggedSchedulerSetupReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("UntaggedSchedulerSetupReceiver", "called");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        PendingIntent intentExecuted = PendingIntent.getBroadcast(context, 0,
                new Intent(context, UntaggedSchedulerEventReceiver.class),
                PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, 30);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                EXEC_INTERVAL, intentExecuted);
    }
}
