/*
 * On each alarm broadcast scheduled by UntaggedSchedulerSetupReceiver, starts UntaggedService; the
 * incoming intent's contents are not read.
 */
package com.cyralia.surveyapp.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UntaggedSchedulerEventReceiver extends BroadcastReceiver {

    public UntaggedSchedulerEventReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("UntedScdulerEvntRecver", "called");
        context.startService(new Intent(context, UntaggedService.class));
    }
}
