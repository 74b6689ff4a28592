/*
 * Application object that installs MultiDex, exposes itself as a process-wide singleton, and at
 * start-up sets up crash reporting, default typefaces and the StrictMode VM policy. Otherwise it
 * holds shared state. That state is static lists, flags and a key/value map reachable from
 * anywhere, plus instance fields for tab, range, NOL and sub-product values reached through
 * getInstance(). None of it is synchronised or persisted, so it disappears when the process dies
 * and callers must coordinate any access from more than one thread.
 */
package com.cyralia.surveyapp.app;

import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.lanrera.icici_lombard.claimApp.FontsOverride;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.helper.ClaimsUploadError;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;

public class ClaimApplication extends MultiDexApplication {

    public static final String ACTION_OUTBOX_UPDATE = "com.cyralia.surveyapp.action.UPDATE_OUTBOX_COUNT";


    /**
     * Set in attachBaseContext, which runs before onCreate, so getInstance returns null only
     * before the base context is attached.
     */
    private static ClaimApplication sInstance;

    // ############ SHARED KEY/VALUE HASHMAP HOLDER ############
    public static HashMap<String, String> iciciLombardHashMap = new HashMap<String, String>();

    // ############ HOLDS THE CURRENT UNDER UPLOAD CLAIM LIST ############
    public static ArrayList<String> ClaimsUnderUpload = new ArrayList<String>();


    // ############ HOLDERS ############
    Integer minValue = 0, maxValue = 0;
    String NOL = "";
    String NOL_NAME = "";
    String subProductCode = "";
    String subProductName = "";
    private Integer activeTab = 0;
    public static Claim CurrentClaimUnderUpload;

    // ############ FLAG THAT HOLDS THE DOWNLOAD ALERT DIALOG STATUS ############
    public static boolean isDownloadAlertShowing = false;

    public static int image_hit_count=0;

    // ############ HOLDS THE LIST OF CLAIMS IN ERROR STATUS ############
    public static ArrayList<ClaimsUploadError> ClaimsWithError = new ArrayList<ClaimsUploadError>();

    //Field for get Dash Context
    public static Context DashContext;

    // Field for Notification Count
    public static int NotificationCount;


    public static String ViewPhotoRegNo = "";


    public static ClaimApplication getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before any class from a secondary dex is loaded.
        // Moving it later can cause NoClassDefFoundError on devices without native multidex.
        MultiDex.install(base);
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.v("ClaimApplication", "onCreate");


        // ############ INITIALIZES THE CRASH SERVICES ############
        Fabric.with(this, new Crashlytics());


        // ############ INITIALIZES THE UI FONT - TO ROBOTO ############
        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/Roboto-Condensed.ttf");
        // Together with the DEFAULT call above, DEFAULT and MONOSPACE get the condensed face,
        // while SERIF and SANS_SERIF get the light face.
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/Roboto-Condensed.ttf");
        FontsOverride.setDefaultFont(this, "SERIF", "fonts/Roboto-Light.ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "fonts/Roboto-Light.ttf");


        // Installs a VM policy with no detections or penalties enabled, which replaces any VM
        // policy set earlier in the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());

    }

    public Integer getActiveTab() {
        return activeTab;
    }

    public void setActiveTab(Integer activeTab) {
        this.activeTab = activeTab;
    }

    public String getEVRStatus() {
        return EVRStatus;
    }

    public void setEVRStatus(String EVRStatus) {
        this.EVRStatus = EVRStatus;
    }

    public Integer getMinValue() {
        return minValue;
    }

    public void setMinValue(Integer minValue) {
        this.minValue = minValue;
    }

    public Integer getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Integer maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Declared after its accessors, which Java allows. It starts as null, unlike the string
     * holders above, which start as "".
     */
    private String EVRStatus;

    public String getNOL() {
        return NOL;
    }

    public void setNOL(String NOL) {
        this.NOL = NOL;
    }

    public String getNOL_NAME() {
        return NOL_NAME;
    }

    public void setNOL_NAME(String NOL_NAME) {
        this.NOL_NAME = NOL_NAME;
    }

    public String getSubProductCode() {
        return subProductCode;
    }

    public void setSubProductCode(String subProductCode) {
        this.subProductCode = subProductCode;
    }

    public String getSubProductName() {
        return subProductName;
    }

    public void setSubProductName(String subProductName) {
        this.subProductName = subProductName;
    }

    // ############ SETS THE HASHMAP VALUE ############
    public void setHashMapValue(String key, String value) {
        // Overwrites any earlier value for the same key. The map is static, so all callers share
        // it. Each write is also logged under the tag value followed by the key.
        iciciLombardHashMap.put(key, value);
        Log.d("value" + key, "" + value);
    }

    // ############ GETS THE HASHMAP ############
    public HashMap<String, String> getHashMap() {
        return iciciLombardHashMap;
    }

}
