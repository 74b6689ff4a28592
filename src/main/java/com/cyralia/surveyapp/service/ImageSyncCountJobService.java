/*
 * Runs the pending-image count as JobIntentService work, off the main thread. The receiver calls
 * enqueueWork, and each dequeued intent triggers one ImageSyncCount pass with the application
 * context.
 */
package com.cyralia.surveyapp.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

public class ImageSyncCountJobService extends JobIntentService {
    /**
     * JobIntentService expects the same job ID on every enqueue of this class.
     */
    static final int JOB_ID = 5001;

    public static void enqueueWork(Context context) {
        enqueueWork(context, ImageSyncCountJobService.class, JOB_ID, new Intent(context, ImageSyncCountJobService.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            if (intent != null) {
                new ImageSyncCount(getApplicationContext()).imageSyncCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
