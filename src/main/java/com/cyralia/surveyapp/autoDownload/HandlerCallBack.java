/*
 * Drives one status-bar notification (id 0) from the messages a download thread posts to a
 * Handler. A start message posts an indeterminate bar. Each update message reads the file name,
 * count and total from a JSONObject and sets a percentage bar. An error message swaps in an error
 * text. The end message cancels the notification and posts a fresh, tap-to-dismiss one at 100. The
 * builder is state shared by all messages and is replaced only on completion, so each update edits
 * the notice built at start.
 */
package com.cyralia.surveyapp.autoDownload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.cyralia.surveyapp_revamp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HandlerCallBack implements Handler.Callback {

    /**
     * Codes matched against Message.what in handleMessage; any other value falls to the default
     * branch and is ignored.
     */
    public static final int START_DOWNLOAD_MSG = 1001;
    public static final int UPDATE_PROGRESS_MSG = 2002;
    public static final int END_DOWNLOAD_MSG = 3003;
    public static final int ERROR_DOWNLOAD_MSG = 4001;

    Service autoDownloadServices;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;

    public HandlerCallBack(Service s) {

        autoDownloadServices = s;
        notificationManager =
                (NotificationManager) autoDownloadServices.getSystemService(Context.NOTIFICATION_SERVICE);
        // Built with the same channel id that createNotification registers on API 26 and later.
        notificationBuilder = new NotificationCompat.Builder(s.getApplicationContext(), "Otto Buddy");
    }

    public static int uploadinCout = 0;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public boolean handleMessage(Message inputMessage) {
        switch (inputMessage.what) {
            case START_DOWNLOAD_MSG:
                createNotification("Downloading Images...", 0, false);
                break;
            case UPDATE_PROGRESS_MSG:
                try {

                    // The message obj must be a JSONObject with FileName, Count and TotalSize; a
                    // missing key throws, the catch logs it, and the notification is reposted with
                    // whatever was set before the failure.
                    notificationBuilder.setContentText("" + ((JSONObject) inputMessage.obj).getString("FileName"));
                    // Held as doubles so the division is not integer division: Count 3 of
                    // TotalSize 8 gives 0.375 * 100 = 37 after the int cast. With Count 0 the bar
                    // keeps its previous state, which is indeterminate right after start.
                    double i = ((JSONObject) inputMessage.obj).getInt("Count");
                    double noOfImage = ((JSONObject) inputMessage.obj).getInt("TotalSize");
                    if (i != 0) {
                        notificationBuilder.setProgress(100, (int) ((i / noOfImage) * 100), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reusing id 0 replaces the existing notification instead of adding a new one.
                notificationManager.notify(
                        0,
                        notificationBuilder.build());
                break;
            case ERROR_DOWNLOAD_MSG:
                notificationBuilder.setContentText("Eror in downloading images");
                notificationManager.notify(
                        0,
                        notificationBuilder.build()
                );
                break;
            case END_DOWNLOAD_MSG:
                // The old notice is removed first and then posted again from a fresh builder
                // carrying the completed text.
                notificationManager.cancel(0);
                createNotification("Downloading Completed.", 100, true);
                break;
            default:
                break;
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void createNotification(String title, int progress, boolean isCompleted) {

        // A fresh builder on completion means no text or progress from earlier updates carries
        // into the final notice.
        if (isCompleted) {
            notificationBuilder = new NotificationCompat.Builder(autoDownloadServices.getApplicationContext(), "Otto Buddy");
        }

        notificationBuilder.setOngoing(false)
                .setContentTitle(autoDownloadServices.getResources().getString(R.string.app_name))
                .setContentText(title)
                .setSmallIcon(R.drawable.icon)
                .setProgress(100, progress, !isCompleted)
                .setAutoCancel(isCompleted);

        Notification notification = notificationBuilder.build();

        // Channels exist only from API 26; calling createNotificationChannel again with the same
        // id does not add a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            CharSequence name = autoDownloadServices.getString(R.string.app_name);
            String description = autoDownloadServices.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("Otto Buddy", name, importance);
            mChannel.setDescription(description);
            notificationManager.createNotificationChannel(mChannel);

        }

        notificationManager.notify(0, notification);

    }

}
