/*
 * Base activity that adds two helpers: a size formatter for display and a crash-report sender.
 * onCreate only forwards to the superclass.
 */
package com.cyralia.surveyapp.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.cyralia.surveyapp.crashlytics.CrashReport;
import com.cyralia.surveyapp_revamp.R;

public class OttoBuddyBase extends AppCompatActivity {

    // ############ CALLED ONCE THE ACTIVITY IS CREATED ############
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    // ############ CONVERT THE SIZE IN SUITABLE FORMAT ############
    public String formatSize(long size) {
        // ############ CHECK FOR THE KB ############
        if(size >= 1024) {
            String suffix = "";
            // Integer division truncates. For example, 1536 bytes becomes 1 with the KB resource
            // text, and 3,145,728 bytes becomes 3072 and then 3 with the MB text. Values below
            // 1024, including negatives, come out as, for example, 1023B.
            size /= 1024;


            // ############ CHECK IT IS GREATER THAN 1024 FOR MB ############
            if (size >= 1024) {
                suffix = getResources().getString(R.string.mbText);
                size /= 1024;
            } else {
                suffix = getResources().getString(R.string.kbText);
            }


            // ############ RETURN THE STRING IN "SIZE[MB|KB]" ############
            return ("" + size + " " + suffix);
        }


        // ############ RETURN THE SIZE IN "SIZEB" ############
        return size + "B";
    }


    // ############ SEND CRASH REPORT ############
    public void sendCrashDetails(String message) {
        // Reports always carry the tag OttoBuddyBase, even when sent from a subclass, because the
        // class literal is fixed.
        CrashReport.logReport(OttoBuddyBase.class.getSimpleName(), message, this);
    }
}
