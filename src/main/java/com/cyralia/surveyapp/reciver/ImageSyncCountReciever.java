/*
 * Logs each broadcast it receives and passes it to ImageSyncCountJobService.enqueueWork, so the
 * pending-image check runs as queued work rather than inside onReceive.
 */
package com.cyralia.surveyapp.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyralia.surveyapp.service.ImageSyncCountJobService;

public class ImageSyncCountReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("reciever", "Inside reciever");
        ImageSyncCountJobService.enqueueWork(context);
    }
}
