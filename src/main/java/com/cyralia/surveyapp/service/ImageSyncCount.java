/*
 * Counts stored images whose sync flag is "false". When at least one remains, it posts a
 * notification that opens Dashboard2 for external user IDs and Dashboard for all others. Any
 * exception is caught and printed, so callers never see a failure from this check.
 */
package com.cyralia.surveyapp.service;

import android.content.Context;
import android.content.Intent;

import com.lanrera.icici_lombard.claimApp.Dashboard;
import com.lanrera.icici_lombard.claimApp.Dashboard2;
import com.cyralia.surveyapp.db.ClaimDataHelper;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.Notification;

import java.util.List;

public class ImageSyncCount {
    Context context;

    public ImageSyncCount(Context context) {
        this.context = context;
    }

    public void imageSyncCount() {
        try {
            List mediaList = new ClaimDataHelper(context).getImageCountNotSynced("false");
            // An empty result posts nothing; with three pending images the message reads "Images
            // left to synced are 3".
            if(mediaList.size() >= 1){
                String message = "Images left to synced are " + mediaList.size();
                boolean bExt = AdhocUtil.isUserIDExternal(context);
                Intent intent = new Intent(context, Dashboard.class);
                if (bExt) {
                        intent = new Intent(context, Dashboard2.class);
                }
                new Notification(context).showNotification(context, message, intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("imageCount:" + e.getStackTrace());
        }

    }

}
