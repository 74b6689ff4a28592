package com.cyralia.surveyapp.crashlytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Sends breadcrumb log lines to Crashlytics, tagged with the stored user id.
 */
public class CrashReport {

    /**
     * Any failure is caught and printed, so logging never throws into the caller. In the pattern
     * "MM" is the month and "HH" is a 24-hour clock, so a time at 14:05 on 3 March appears as
     * "03-03-yyyy 14:05:..".
     */
    public static void logReport(String event,String message,Context activityContext){
        try{
            checkFabricIsInit(activityContext);
            Calendar calendar = Calendar.getInstance();
            Date time = calendar.getTime();
            Crashlytics.log("Event : "+event+"\nMessage :"+message+"\nTime : "+new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(time)
                    +"\nUserID : "+getUserNameFromSharedPref(activityContext));
        }catch (Exception ex){
            ex.printStackTrace();
        }


    }
    /**
     * Fabric.with is called only when Fabric.isInitialized() is still false.
     */
    private static void checkFabricIsInit(Context activityContext) {
        if(!Fabric.isInitialized())
        Fabric.with(activityContext,new Crashlytics());
    }
    /**
     * Returns "" when the "demopref" preferences have no "userid" or when reading them fails. A
     * log line then shows an empty UserID.
     */
    protected static String getUserNameFromSharedPref(Context activityContext){
        String userName="";
        try{
            SharedPreferences sharedPreferences = activityContext.getSharedPreferences("demopref", 0);
            userName = sharedPreferences.getString("userid", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return  userName;
    }





}
