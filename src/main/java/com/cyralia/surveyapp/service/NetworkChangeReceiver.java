/*
 * On each broadcast it gets, checks connectivity and, if online, starts OutBoxUploadService unless
 * the activity manager already lists it as running. isMyServiceRunning matches by fully qualified
 * class name. Exceptions are swallowed.
 */
package com.cyralia.surveyapp.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyralia.surveyapp.util.AdhocUtil;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d("NetworkChangeReceiver", "called");
        try {
            if (AdhocUtil.isOnline(context)) {

                boolean isMyServiceRunning = isMyServiceRunning(OutBoxUploadService.class, context);
                System.out.println("myServiceRunning :" + isMyServiceRunning);

                // startService on a service that is already running would call its onStartCommand
                // again, so the start is skipped in that case.
                if (!isMyServiceRunning) {
                    Intent pushIntent = new Intent(context, OutBoxUploadService.class);
                    context.startService(pushIntent);
                }

            }

        } catch (Exception e) {
            Log.d("", "");
        }
    }

    private boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for as many running services as the system will report, so the
        // lookup is not cut short by a count limit.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
