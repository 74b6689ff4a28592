/*
 * Checks the unsynced image count end to end: three photo rows are stored for a claim, one is
 * marked uploaded, the boot receiver schedules ImageSyncCountJobService, and one run of its work
 * posts a notification counting the two left. The job is not run through the scheduler; the test
 * only checks that it is pending with the right id and service, then calls onHandleWork itself.
 */
package com.cyralia.surveyapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.cyralia.surveyapp.db.ClaimDataHelper;
import com.cyralia.surveyapp.domain.SurveyAttachments;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.reciver.ImageSyncCountReciever;
import com.lanrera.icici_lombard.claimApp.Dashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImageSyncCountTest {

    @Test
    public void unsyncedImagesAreCountedInANotification() throws Exception {
        // JobIntentService keeps its enqueuers in a static map: drop those of earlier tests' applications
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        ClaimHelper helper = new ClaimHelper(app);
        for (int i = 1; i <= 3; i++) {
            // setImagePath must accept each path; i gives each photo a distinct file name and
            // sequence value.
            assertTrue(helper.setImagePath(app.getFilesDir() + "/ClaimPhotos/1/MOT01000001_" + i + ".jpg", 1,
                    "Front", String.valueOf(i), "Initial Survey"));
        }
        // one of them has been uploaded already
        List<SurveyAttachments> all = new ClaimDataHelper(app).getImageCountNotSynced("false");
        // Asked with false, the query returns the three new rows; the first is flipped to true and
        // written back, leaving two unsynced.
        all.get(0).setAttachUploadStatus("true");
        new ClaimDataHelper(app).UpdateSurveyAttachment(all.get(0));

        new ImageSyncCountReciever().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // getPendingJob returns null when nothing was scheduled under that id, which would make
        // getId below throw.
        JobInfo job = scheduler.getPendingJob(ImageSyncCountJobService.JOB_ID);
        assertEquals(ImageSyncCountJobService.JOB_ID, job.getId());
        assertEquals(ImageSyncCountJobService.class.getName(), job.getService().getClassName());

        // The created service's onHandleWork is called directly on the test thread, so the
        // notification exists as soon as it returns.
        Robolectric.buildService(ImageSyncCountJobService.class).create().get()
                .onHandleWork(new Intent(app, ImageSyncCountJobService.class));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Two is the three stored rows minus the one marked uploaded.
        assertEquals("Images left to synced are 2", String.valueOf(shadowOf(notification).getContentText()));
        // a tap opens the dashboard
        assertEquals(Dashboard.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
