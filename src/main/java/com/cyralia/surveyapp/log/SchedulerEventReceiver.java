package com.cyralia.surveyapp.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Target of the repeating alarm set by SchedulerSetupReceiver; it starts LogReportService on each tick.
 */
public class SchedulerEventReceiver extends BroadcastReceiver {

    public SchedulerEventReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("SchedulerEventReceiver", "called");
        context.startService(new Intent(context, LogReportService.class));
    }
}
