/*
 * Stand-in for the image-compression library behind CompressionTechnique, which is not served on
 * Maven Central: the device id sent with the licence check, the setting whether a compressed
 * image replaces its original, and the notice that the licence is not valid.
 */
package com.adstringo.imagecompression.countutils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class UtilityClassImage {

    private static final int NOTIFY_LICENCE_ID = 1339;

    /** false: a compressed image is written next to its original as <name>_compressed.jpeg. */
    public static boolean isReplaceOriginalFile = false;

    public String uniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Tells the user that images are not compressed because the licence is not valid. */
    public void licenceInvalid(Context context) {
        Log.w("ImageCompression", "Licence is not valid; images are not compressed");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setAutoCancel(true);
        builder.setContentTitle("Image compression licence invalid");
        builder.setContentText("Images are sent without compression.");
        builder.setSmallIcon(android.R.drawable.ic_menu_info_details);
        manager.notify(NOTIFY_LICENCE_ID, builder.build());
    }
}
