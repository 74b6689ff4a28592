/*
 * Uploads outbox claims, starting at most one upload per start command. Each start loads the
 * outbox and stops itself when no user is logged in, the outbox is empty or the device is offline.
 * Otherwise it drops claims that failed recently, using the shared
 * ClaimApplication.ClaimsWithError list. It then hands the first claim not already in
 * ClaimApplication.ClaimsUnderUpload to Dashboard.CheckAndStartUploading. START_NOT_STICKY is
 * returned on every path.
 */
package com.cyralia.surveyapp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.lanrera.icici_lombard.claimApp.Dashboard;
import com.cyralia.surveyapp.app.ClaimApplication;
import com.cyralia.surveyapp.crashlytics.CrashReport;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimList;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.util.AdhocUtil;

import java.util.ArrayList;
import java.util.Date;

public class OutBoxUploadService extends Service {
    /**
     * A failed claim stays excluded while its last attempt is at most this many minutes old; after
     * that it can be uploaded again.
     */
    final int ReAttemptDurationInMinutes = 20;
    public int totalInstance = 0;
    public String className = "Inside OutBoxUploadService";
    ArrayList<ClaimList> claimsList = null;

    public OutBoxUploadService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            super.onStartCommand(intent, flags, startId);
            claimsList = new ArrayList<ClaimList>();
            ClaimHelper claimHelper = new ClaimHelper(this);
            ArrayList<ClaimList> claimsunderupload;
            // Reset on every start, so the totalInstance == 0 check below is true at that point.
            totalInstance = 0;
            claimsList = claimHelper.getOutboxList();
            AppLogDB appLog = new AppLogDB(getApplicationContext(), "log");
            String loggedInUserId = appLog.selectLogin();
            // No stored login, an empty outbox or no connectivity ends the service without
            // uploading anything.
            if (loggedInUserId == null || loggedInUserId.length() <= 0 || claimsList.size() < 1 || !(AdhocUtil.isOnline(getApplicationContext()))) {
                stopSelf();
            } else {
                if (totalInstance == 0) {
                    try {
                        //Check For Error Cases
                        if (ClaimApplication.ClaimsWithError != null && ClaimApplication.ClaimsWithError.size() > 0) {
                            int count = ClaimApplication.ClaimsWithError.size();
                            ArrayList Errorsleft = new ArrayList<>();
                            for (int i = 0; i < count; i++) {
                                Date d1 = new Date();
                                Date d = ClaimApplication.ClaimsWithError.get(i).attemptDateTime;
                                long difference = d1.getTime() - d.getTime();
                                // Whole minutes, truncated; e.g. 125,000 ms gives 2 minutes, which
                                // is within the 20-minute window, so the entry is kept.
                                int differenceInMinutes = (int) (difference / (1000 * 60));
                                if (differenceInMinutes <= ReAttemptDurationInMinutes) {
                                    Errorsleft.add(ClaimApplication.ClaimsWithError.get(i));
                                }
                            }
                            // Entries older than the window are removed from the shared list,
                            // making those claims eligible again.
                            ClaimApplication.ClaimsWithError = Errorsleft;
                            count = ClaimApplication.ClaimsWithError.size();
                            // claimsunderupload is the same list object as claimsList, so the
                            // removals below change claimsList directly.
                            claimsunderupload = claimsList;
                            for (int i = 0; i < claimsList.size(); i++) {
                                for (int ii = 0; ii < count; ii++) {

                                    String claimNumber = "" + claimsList.get(i).getId();
                                    if (claimNumber.equalsIgnoreCase(ClaimApplication.ClaimsWithError.get(ii).caseno)) {
                                        claimsunderupload.remove(i);
                                        // step back so the element shifted into slot i is checked as well
                                        i--;
                                        break;
                                    }
                                }
                            }

                            claimsList = claimsunderupload;

                            //Reseting because we have to reconsider all the claim for failure next time
                            if (claimsList != null && claimsList.size() == 1) {
                                ClaimApplication.ClaimsWithError = new ArrayList<>();
                            }
                        }
                    } catch (Exception e) {
                        // If pruning fails, the failure is logged and uploading continues with
                        // whatever claimsList holds at that point.
                        CrashReport.logReport(className + " Methodname:onStartCommand()", e.getMessage(), getApplicationContext());
                        Log.d("Exception", "While checking error cases");
                    }
                    // If every remaining claim is already under upload, nothing is started and
                    // control reaches the final return without stopSelf.
                    for (ClaimList clmlst : claimsList) {
                        int claimId = clmlst.getId();
                        Claim pendingClaim = claimHelper.getClaimById(claimId);

                        Dashboard d = new Dashboard();
                        boolean b = false;
                        // Marks the claim as taken if its ID string matches any entry in the
                        // shared under-upload list, stopping at the first match.
                        for (String clmnumStr : ClaimApplication.ClaimsUnderUpload) {
                            if (clmnumStr.equalsIgnoreCase("" + pendingClaim.getId())) {
                                b = true;
                            }
                            if (b) {
                                break;
                            }
                        }

                        if (!b) {
                            totalInstance++;
                            // Returning here means only this first free claim is started in this
                            // call; the rest of the list is not started.
                            d.CheckAndStartUploading(claimId, this, true, true);
                            return START_NOT_STICKY;
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Any other exception is reported through CrashReport with its message, and the method
            // still returns START_NOT_STICKY.
            CrashReport.logReport(className + " Methodname:onStartCommand()", e.getMessage(), getApplicationContext());
            Log.d("Error=", "" + e.getMessage());
        }

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Shows a toast and returns null, so a bind request gets no interface to talk to.
        Toast.makeText(getApplicationContext(), "Service Running", Toast.LENGTH_LONG).show();
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Reads the user ID from the private "demopref" preferences, returning an empty string when
     * none is stored.
     */
    protected String getUserNameFromSharedPref() {
        final SharedPreferences sp = getSharedPreferences("demopref",
                Context.MODE_PRIVATE);
        String userName = sp.getString("userid", "");
        Log.d("TAG", "userName " + userName);
        return userName;
    }

    protected String getPasswordFromSharedPref() {
        final SharedPreferences sp = getSharedPreferences("demopref",
                Context.MODE_PRIVATE);
        String password = sp.getString("password", "");
        return password;
    }

}
