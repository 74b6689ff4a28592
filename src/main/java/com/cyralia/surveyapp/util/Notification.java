/*
 * Builds and posts app notifications on the channel "Otto Buddy", titled with the app name. Each
 * showNotification call makes a fresh builder, on Android O and later creates the channel with
 * high importance before posting, and posts under a fixed id. The two overloads use different ids,
 * 0 and 230, so each one replaces only its own earlier notification.
 */
package com.cyralia.surveyapp.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.cyralia.surveyapp_revamp.R;

public class Notification {

    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    /**
     * The builder made here is replaced by each showNotification call before any use.
     */
    public Notification(Context context) {
        String ns = Context.NOTIFICATION_SERVICE;
        notificationManager = (NotificationManager) context.getSystemService(ns);

        notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext(), "Otto Buddy");
    }
    public void showNotification(Context context, String notification,Intent intent) {
        notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext(), "Otto Buddy");

        notificationBuilder.setOngoing(false)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(notification)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(false);
        if (intent != null) {
            // With request code 0 and FLAG_UPDATE_CURRENT, a later call whose intent matches this
            // one updates the same PendingIntent's extras instead of making a second one.
            notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        android.app.Notification notification1 = notificationBuilder.build();
        int importance;

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
            CharSequence name = context.getString(R.string.app_name);
            String description = context.getString(R.string.app_name);
            importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("Otto Buddy", name, importance);
            mChannel.setDescription(description);

            // On O and later, the channel has to exist before notify. Creating it again with the
            // same id is allowed, and calling it each time keeps that order.
            notificationManager.createNotificationChannel(mChannel);
        }
        // The fixed id 0 makes each call replace the previous notification from this overload; the
        // intent argument is opened when the notification is tapped.
        notificationManager.notify(0,notification1);

    }
    /**
     * Posts without a tap action, under its own id 230.
     */
    public void showNotification(Context context, String notification) {
        notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext(), "Otto Buddy");

        notificationBuilder.setOngoing(false)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(notification)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(false);
        android.app.Notification notification1 = notificationBuilder.build();
        int importance;

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
            CharSequence name = context.getString(R.string.app_name);
            String description = context.getString(R.string.app_name);
            importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("Otto Buddy", name, importance);
            mChannel.setDescription(description);

            notificationManager.createNotificationChannel(mChannel);
        }
        notificationManager.notify(230,notification1);

    }

}
