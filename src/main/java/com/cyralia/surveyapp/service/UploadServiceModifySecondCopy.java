/*
 * Uploads one stored survey claim to the server from an Android started service, as a chain of
 * asynchronous HTTP calls. onStartCommand loads the claim named by the intent, marks it STARTED
 * and passes it to uploadClaim and uploadClaimNew. uploadClaimNew checks the mandatory photo tags,
 * builds a TXT request and an UpdateData request, and posts UpdateData; an accepted answer drives
 * UploadImages, which posts the queued attachments one at a time, each response callback starting
 * the next call. Once the queue is empty, the stored TXT request is posted if the last file
 * response carried RealtimeFlag N, and FinalizeUpload then marks the claim COMPLETE, notifies the
 * user and restarts OutBoxUploadService. The claim, the attachment queues, the timeout flag and
 * the document map are instance fields shared by all these steps; failures mark the claim ERROR
 * and restart OutBoxUploadService, usually through PublishErrorMessage.
 */
package com.cyralia.surveyapp.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.lanrera.icici_lombard.claimApp.ILLoginComponentActivity;
import com.cyralia.surveyapp.app.ClaimApplication;
import com.cyralia.surveyapp.crashlytics.CrashReport;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.db.ClaimDataHelper;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimType;
import com.cyralia.surveyapp.domain.Investigate;
import com.cyralia.surveyapp.domain.Salvage1;
import com.cyralia.surveyapp.domain.Salvage2;
import com.cyralia.surveyapp.domain.SurveyAttachments;
import com.cyralia.surveyapp.domain.Ucd_Detail;
import com.cyralia.surveyapp.domain.UploadStatus;
import com.cyralia.surveyapp.exception.ErrorMessage;
import com.cyralia.surveyapp.exception.ErrorType;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.helper.ClaimsUploadError;
import com.cyralia.surveyapp.helper.XmlHelper;
import com.cyralia.surveyapp.log.LogUtil;
import com.cyralia.surveyapp.log.XMLParser;
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;

import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.AppConstants;
import com.cyralia.surveyapp.util.EncrypDecryptUtil;
import com.cyralia.surveyapp.util.ImageUtils;
import com.cyralia.surveyapp.util.ServiceKiller;
import com.cyralia.surveyapp_revamp.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telrinia.adstringocompression.CompressionTechnique;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UploadServiceModifySecondCopy extends Service {
    /**
     * Claim number used in log rows, document-map keys and the notification text. onStartCommand
     * sets it to the alternate number for ALT_CLAIM claims and to the regular number otherwise,
     * and FinalizeUpload sets it again by the same rule before the notification is built.
     */
    public String claimNo = "";
    public String userID = "";
    /**
     * User id read from the intent. uploadNotification falls back to it when userID is empty, and
     * userID is assigned nowhere else in this class.
     */
    public String userIdByIntent = "";
    /**
     * Display numbers of the claims finalized by this service instance. The list is created only
     * when absent, so it keeps growing across uploads for as long as the instance lives.
     */
    public List<String> tmpUploadedClaimNo;
    /**
     * Gates the numbered debug toasts on the error paths. It starts false.
     */
    boolean showToast = false;
    /**
     * Starts at 1 and is incremented each time uploadClaim hands a claim to uploadClaimNew.
     */
    int surveyattachmentsize = 1;
    /**
     * Number of distinct-survey attachments found by uploadClaim. Zero sends the claim straight to
     * PublishErrorMessage without any request.
     */
    int surveyattachmentsizeTotal = 0;
    /**
     * Copied from the optional isFromBGService extra. It is left unchanged when the extra is
     * absent, so a value from an earlier start can remain.
     */
    boolean isFromBGService = false;
    /**
     * Row id from the _id extra. It is 0 when the extra is absent, and getClaimById is then asked
     * for row 0.
     */
    int claimId = 0;
    /**
     * Credentials from the intent. userIdM is sent as the UserId form field of each file upload
     * and as the userid of the file log request.
     */
    String userIdM = "";
    String passwordM = "";
    /**
     * Fresh UUID for each round in uploadClaimNew that has attachments. It is read only by
     * StartClaimFileInsertLog.
     */
    String SessionID = "";
    /**
     * Diagnostic text appended to during the survey-type and photo-tag checks. It accumulates
     * across calls on the same instance.
     */
    String printAllRequestBody = "";
    /**
     * TXT request built in uploadClaimNew, with its ampersands already escaped. It is kept until
     * the queue is empty, when UploadImages posts it if RealtimeFlag is N.
     */
    String FinalrequestDataTXT = "";
    /**
     * Set true by TimeoutRunnable. Response callbacks check it and return early, so a request that
     * answers after the watchdog fired does not continue the chain. It is reset to false just
     * before each post.
     */
    boolean isServiceStopped = false;
    /**
     * RealtimeFlag text from the most recent successful file response that contained the element.
     * When the queue empties, N makes UploadImages send the stored TXT request before finalizing,
     * and any other value finalizes at once.
     */
    String RealtimeFlag = "";
    /**
     * Handler holding the pending TimeoutRunnable. StopTimer cancels through this reference and
     * then sets it to null.
     */
    Handler TimeoutTimer;
    /**
     * Compressor for attachment bytes. When it is null, UploadImages decodes the bytes to a Bitmap
     * and re-encodes them as JPEG.
     */
    CompressionTechnique comp;
    /**
     * Claim being uploaded. Most helpers read and update this field rather than their claim
     * parameter, so onStartCommand must set it before any upload step runs.
     */
    Claim claim;
    ClaimHelper claimHelper;
    /**
     * Work queue of attachments still to be sent. UploadImages handles the element at index 0 and
     * removes it once that element is settled.
     */
    List<SurveyAttachments> images_attachments_Survey;
    /**
     * Attachments settled as successful this round. These include files already marked uploaded in
     * an earlier round and zero-length files.
     */
    List<SurveyAttachments> images_attachments_Survey_Succeded;
    /**
     * Attachments that could not be sent this round. A single entry makes the round end in
     * PublishErrorMessage instead of FinalizeUpload.
     */
    List<SurveyAttachments> images_attachments_Survey_Failed;
    /**
     * Log database handle opened in onStartCommand. FinalizeUpload writes the document validation
     * values through it.
     */
    AppLogDB appLogDB;
    /**
     * Maps a validation tag plus _ plus the claim number to a document column and an upload mark.
     * It is rebuilt for each claim in onStartCommand, marked in UploadImages and read in
     * FinalizeUpload.
     */
    private HashMap<String, DocumentObject> documentMap;
    /**
     * Copy of AppConstants.VALIDATION_PHOTO_TAGS. Its first five entries key the document map, so
     * the array needs at least five entries or onStartCommand fails on get.
     */
    private List<String> videoStreamingArrayList;
    /**
     * Column values for the document validation row. FinalizeUpload creates it fresh, and
     * getColumnValueForTag relies on it already existing.
     */
    ContentValues updateValues;
    private static String TAG = "UploadServiceModifySecond--->>";
    private String uploadStartedTime = "";
    /**
     * These three values are written into the success log row by uploadNotification. They start
     * empty.
     */
    private String policyNo = "";
    private String vehRegNo = "";
    private String typeOfSurvey = "";
    /**
     * Failure text shared by the error paths and the log writers. The log-writing paths clear it
     * once the row is written.
     */
    private String failReason = "";
    /**
     * Last error recorded by setErrorMessage. It is created on first use and overwritten on every
     * later call.
     */
    private ErrorMessage errorMessage;


    /**
     * Runs for each start request. It sets up shared state from the intent, loads the claim and
     * starts its upload. It returns START_STICKY, so the system may restart the service with a
     * null intent; reading extras from that null intent throws, and the outer catch then reports
     * the error and restarts OutBoxUploadService.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "IntentServiceCalled");
        // Created only once per instance, so the claim numbers from earlier uploads stay in it.
        if (tmpUploadedClaimNo == null)
            tmpUploadedClaimNo = new ArrayList<String>();

        // Errors from creating or initializing the compressor are swallowed. If the constructor
        // throws, comp keeps its previous value, which is null on the first start, and
        // UploadImages then compresses through Bitmap instead.
        try {
            comp = new CompressionTechnique(this);
            comp.inIt();
        } catch (Exception ex) {
            Log.d("", "");
        }

        try {

            // A fresh list on every start. The document-map keys below take its first five
            // entries.
            videoStreamingArrayList = new ArrayList<String>(Arrays.asList(AppConstants.VALIDATION_PHOTO_TAGS));
            claimId = intent.getIntExtra("_id", 0);
            userIdM = intent.getStringExtra("userId");
            passwordM = intent.getStringExtra("password");
            userIdByIntent = intent.getStringExtra("userId");

            // FinalizeUpload later writes the validation columns through this same handle.
            appLogDB = new AppLogDB(getApplicationContext(), "log");

            // Only overwritten when the extra is present.
            if (intent.hasExtra("isFromBGService")) {
                isFromBGService = intent.getExtras().getBoolean("isFromBGService");
            }

            try {
                claimHelper = new ClaimHelper(UploadServiceModifySecondCopy.this);

                // A null result leads to the final else branch, which only reports the missing row
                // and restarts OutBoxUploadService without changing any status.
                claim = claimHelper.getClaimById(claimId);
                // This runs before the null check below, so it must not dereference a missing
                // claim or log a null value.
                Log.d("FirstPhotoCaptured", claim == null ? "" : "" + claim.getFirstPhotoCaptured());

                if (claim != null) {

                    // ALT_CLAIM claims are identified by their alternate number and all other
                    // types by the regular claim number. The request builders, UploadImages and
                    // FinalizeUpload repeat this same choice.
                    if (claim.getClaimType().equals(ClaimType.ALT_CLAIM.getTypeCode())) {
                        claimNo = claim.getAltClaimNo();
                    } else {
                        claimNo = claim.getClaimNo();
                    }

                    // Creates the document validation row for this claim number. FinalizeUpload
                    // later updates its columns through updateDocValidation.
                    appLogDB.insertDocumentValidation(claimNo);



                    //documentColumn and its count in particular claim
                    documentMap = new HashMap<String, DocumentObject>();
                    // Each entry starts with count 0. UploadImages sets the count to 1 once a file
                    // with that tag has prepared bytes, and FinalizeUpload then stores 2 in the
                    // named column. Example: if the first tag were T and the claim number C1, the
                    // key would be T_C1 and the column rcCopy.
                    documentMap.put(videoStreamingArrayList.get(0) + "_" + claimNo, new DocumentObject("rcCopy", 0));
                    documentMap.put(videoStreamingArrayList.get(1) + "_" + claimNo, new DocumentObject("dlCopy", 0));
                    documentMap.put(videoStreamingArrayList.get(2) + "_" + claimNo, new DocumentObject("claimForm", 0));
                    documentMap.put(videoStreamingArrayList.get(3) + "_" + claimNo, new DocumentObject("policyCopy", 0));
                    documentMap.put(videoStreamingArrayList.get(4) + "_" + claimNo, new DocumentObject("estimateCopy", 0));


                    // STARTED is stored before the first broadcast, so receivers and the database
                    // both show the claim as in progress.
                    claim.setUploadStatus(UploadStatus.STARTED.name());
                    claimHelper.updateUploadStatusOfClaim(claim);
                    claimHelper.saveClaim(claim);


                    Log.d(TAG, "claim.getClaimOwner() = ====" + claim.getClaimOwner());
                    // Kept only for the log line below.
                    uploadStartedTime = DateFormat.getTimeInstance().format((Calendar.getInstance().getTimeInMillis()));

                    Log.d(TAG, "uploadStartedTime =  " + uploadStartedTime);


                    Log.d(TAG, "upload started for claim " + claimId);
                    // Lets other components see which claim is uploading. BroadCastStatus sets it
                    // again on every later status change.
                    ClaimApplication.CurrentClaimUnderUpload = claim;

                    // The broadcast carries the whole claim, serialized, under the key Claim.
                    Intent broadcastIntent = new Intent();

                    Bundle b = new Bundle();

                    broadcastIntent.setAction("com.cyralia.surveyapp.action.UPLOAD_STATUS_UPDATE");
                    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    b.putSerializable("Claim", claim);
                    broadcastIntent.putExtras(b);

                    sendBroadcast(broadcastIntent);

                    //upload claim
                    if (claimHelper.backupImage(claim)) {
                        // The upload starts only when backupImage reports success. The call
                        // returns once the first request is posted or the round ends early, and
                        // the rest of the work runs in response callbacks.
                        uploadClaim(claim, userIdM, passwordM);
                    } else {
                        //Insert error details in log for error
                        String UplodEndTime = "";
                        // Backup failed: the claim is logged as a sync failure and marked ERROR
                        // without any network call.
                        UplodEndTime = LogUtil.getCurrentDateAndTimeStamp();

                        String aClaimNo = "";
                        if (claim.getClaimType().equals(ClaimType.ALT_CLAIM.getTypeCode())) {
                            aClaimNo = claim.getAltClaimNo();
                        } else {
                            aClaimNo = claim.getClaimNo();
                        }
                        Log.d(TAG, "claimNo = " + aClaimNo);

                        String SyncTime = "";
                        // Survey time stored for this claim number. It is passed unchanged into
                        // the failure log row.
                        SyncTime = appLogDB.getSurveyDateTime(aClaimNo);
                        Log.d(TAG, "Debug 4");

                        // Only the chassis/registration photo message survives as a reason. Any
                        // other value, including the empty default, is logged as the generic Error
                        // in Upload.
                        if (failReason.equals("Photo not found of Chassis No. and Vehicle Reg. No.")) {
                            failReason = "Photo not found of Chassis No. and Vehicle Reg. No.";
                        } else {
                            failReason = "Error in Upload";
                        }

                        CrashReport.logReport("Try inside onStartCommand() of class UploadServiceModifySecond" , failReason +" for ClaimNo : "+claim.getAltClaimNo() , getApplicationContext());

                        appLogDB.updateLogClaimDetails(aClaimNo, "FailureSyncClaim", SyncTime, UplodEndTime, "Claim syncing failure", failReason);

                        // Cleared after logging so the next claim handled by this instance starts
                        // without a stale reason.
                        failReason = "";
                        claim.setUploadStatus(UploadStatus.ERROR.name());
                        claimHelper.updateUploadStatusOfClaim(claim);
                        // Counts the failure against the claim in ClaimsWithError before
                        // OutBoxUploadService is restarted.
                        AddOrUpdateClaimWithErrorArray(claim);
                        HandleOutBoxUploadServiceRestart(false);
                    }
                    // This runs right after uploadClaim returns, while requests are usually still
                    // in flight. The claim saved and broadcast here therefore reflects its state
                    // at that moment, not the result of the upload.
                    claimHelper.saveClaim(claim);
                    ClaimApplication.CurrentClaimUnderUpload = claim;


                    // Reuses the intent and bundle from the first broadcast. The claim is put in
                    // again so the second broadcast carries its current status.
                    broadcastIntent.setAction("com.cyralia.surveyapp.action.UPLOAD_STATUS_UPDATE");
                    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    b.putSerializable("Claim", claim);
                    broadcastIntent.putExtras(b);

                    sendBroadcast(broadcastIntent);
                } else {
                    //claim not found
                    CrashReport.logReport("Try inside onStartCommand of class UploadServiceModifySecond", "Claim is null for claim:" + claimId, getApplicationContext());
                    // No claim exists for the row id, so nothing is marked. OutBoxUploadService is
                    // restarted so that it can continue.
                    HandleOutBoxUploadServiceRestart(false);
                }


            } catch (Exception ex) {
                // Any failure while loading or starting the claim is reported and control is
                // handed back to OutBoxUploadService. The claim status is not changed here.
                ex.printStackTrace();
                CrashReport.logReport("Try inside onStartCommand of class UploadServiceModifySecond", ex.getMessage(), getApplicationContext());
                HandleOutBoxUploadServiceRestart(false);
            }

        } catch (Exception ige) {
            Log.d("", "");
            CrashReport.logReport("Try inside onStartCommand of class UploadServiceModifySecond", ige.getMessage(), getApplicationContext());
            HandleOutBoxUploadServiceRestart(false);
        }

        return START_STICKY;

    }

    /**
     * Starts a claim's upload if the claim has any attachments. The distinct-survey query only
     * decides whether there is something to send and supplies the attachment passed along;
     * uploadClaimNew reloads the full list itself. With no attachments, PublishErrorMessage marks
     * the claim ERROR, counts it in ClaimsWithError and restarts OutBoxUploadService.
     */
    public void uploadClaim(Claim claim, String userId, String pwd) {

        List<SurveyAttachments> totalSurveyAttachments = new ClaimHelper(getApplicationContext()).getSurveyAttachmentsDistinsurvey(claim.getId());

        surveyattachmentsizeTotal = totalSurveyAttachments.size();
        if (surveyattachmentsizeTotal > 0) {
            uploadClaimNew(claim, userId, pwd, totalSurveyAttachments.get(0));
            surveyattachmentsize++;
        } else {
            CrashReport.logReport("Upload claim method of class UploadServiceModifySecond", "Survey attachment size is less than zero for claimID : " + claim.getAltClaimNo(), getApplicationContext());
            PublishErrorMessage(true, true);
        }
    }

    /**
     * Hands control back to OutBoxUploadService by stopping it and starting it again. Failures
     * here are only printed.
     */
    public void HandleOutBoxUploadServiceRestart(boolean isDelayNeeded) {
        try {
            stopService(new Intent(getApplicationContext(), OutBoxUploadService.class));
            startService(new Intent(getApplicationContext(), OutBoxUploadService.class));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Records a successful sync and tells the user. Claim numbers containing MOT get a SyncClaim
     * row with the user, the GPS point and the times; other numbers update the claim's log row
     * with a note about the untagged queue. It then posts a notification that opens
     * ILLoginComponentActivity and broadcasts UPDATE_OUTBOX_COUNT. Any exception is reported and
     * the remaining steps are skipped.
     */
    public void uploadNotification() {

        try {

            Log.d(TAG, "tmpUploadedClaimNo.size() = " + tmpUploadedClaimNo.size());

            NotificationManager notificationManager;
            notificationManager = (NotificationManager) getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
            long when = System.currentTimeMillis();

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            Context context = getApplicationContext();


            CharSequence contentTitle = "Claim Upload Status";
            CharSequence contentText;

            contentText = "The claim " + claimNo + " details have been uploaded successfully";


            String uploadCompletedTime = DateFormat.getTimeInstance().format((Calendar.getInstance().getTimeInMillis()));

            Log.d(TAG, "uploadCompletedTime =  " + uploadCompletedTime);
            String GPSAO="";
            // Empty when no enabled provider has a last known location.
            GPSAO=getGPSLocation();


            String logDateTime = LogUtil.getCurrentDateAndTimeStamp();

            String uploadCompletedDate = "";
            uploadCompletedDate = LogUtil.getCurrentDateAndTimeStamp();


            String SyncTime = "";
            // A separate handle on the log database. SyncTime is the survey time stored for this
            // claim number.
            AppLogDB db = new AppLogDB(getApplicationContext(), "log");
            SyncTime = db.getSurveyDateTime(claimNo);
            Log.d(TAG, "surveyDateTime = " + SyncTime);

            // Numbers without MOT take the else branch and are logged with the alternate-claim
            // message.
            if(claimNo.contains("MOT")) {
                // Falls back to the intent user id when no user id has been set.
                if (userID.equals("") || userID.equals(null))
                    userID = userIdByIntent;
                db.insertLog("SyncClaim",userID, GPSAO, logDateTime, claimNo, vehRegNo,uploadCompletedDate, SyncTime, typeOfSurvey,"Claim Successfully synched", " ", policyNo,1);

            }
            else {
                Log.d(TAG,"-->>MOT Not Contains");
                Log.d(TAG,"failReason-->>"+failReason);
                Log.d(TAG,"typeOfSurvey-->>"+typeOfSurvey);

                // Uses the FailureSyncClaim log type with a success message and the current
                // failReason, which is cleared right after.
                db.updateLogClaimDetails(claimNo, "FailureSyncClaim", SyncTime, uploadCompletedDate, "This is Alt Claim; successfully synced from outbox and present in Unttaged Claims Queue", failReason);
                failReason = "";
            }


            // Tapping the notification opens the login activity. The request code and flags are
            // both 0.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, ILLoginComponentActivity.class), 0);

            Notification notification = builder.setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).setSmallIcon(R.mipmap.ic_launcher).setTicker("claim_upload").build();
            // The shared counter is incremented first, so each notification gets its own id and
            // does not replace earlier ones.
            AppConstants.NOTIFICATIONCOUNT++;
            notificationManager.notify(AppConstants.NOTIFICATIONCOUNT, notification);

            Intent broadcastIntent = new Intent();

            Bundle b = new Bundle();

            // Tells listeners to refresh the outbox count. The bundle is empty.
            broadcastIntent.setAction("com.cyralia.surveyapp.action.UPDATE_OUTBOX_COUNT");
            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

            broadcastIntent.putExtras(b);

            sendBroadcast(broadcastIntent);

        } catch (Exception ex) {

            CrashReport.logReport("Inside uploadNotification() method of class UploadServiceModifySecond", ex.getMessage(), getApplicationContext());
            Log.d("Exception=", "" + ex.getMessage());
        }

    }

    /**
     * Joins tmpUploadedClaimNo with commas. Once the list has two or more entries, a comma follows
     * every element, so A and B give A,B, while a single A gives A and an empty list gives an
     * empty string.
     */
    private String getClaimNos() {
        StringBuilder claimNos = new StringBuilder();

        for (String claimNo : tmpUploadedClaimNo) {
            claimNos.append(claimNo);
            if (tmpUploadedClaimNo.size() > 1) {
                claimNos.append(",");
            }
        }

        return claimNos.toString();
    }





    /**
     * Returns the last known position as latitude|longitude, or an empty string when none is
     * found. Enabled providers are tried from the end of the list backwards, and the first one
     * with a stored location wins; no new fix is requested. Example: a location at 12.5, 77.25
     * gives 12.5|77.25.
     */
    public String getGPSLocation()
    {
        Log.d(TAG,"--In getGPSLocation()--");
        LocationManager locationManager=(LocationManager) getSystemService(LOCATION_SERVICE);
        Location location=null;

        List<String> listOfProviders = locationManager.getProviders(true);
        for (int i=listOfProviders.size()-1 ; i >= 0 ; i--)
        {
            Log.d(TAG, "listOfProviders.get(i) = " + listOfProviders.get(i));

            /*
             * getLastKnownLocation throws SecurityException if no permission
             */
            try
            {
                // Without location permission this provider is skipped, and the loop goes on to
                // the next one.
                location=locationManager.getLastKnownLocation(listOfProviders.get(i));
            }
            catch (SecurityException se)
            {
                Log.d("", "");
            }
            if (location != null) {
                break;
            }
        }

        String strGPSPoints="";

        if (location != null)
        {
            double lat = location.getLatitude();
            double lng = location.getLongitude();

            strGPSPoints=""+lat+ "|"+lng;

            Log.d(TAG,"gpsPoints = "+strGPSPoints);
        }

        return strGPSPoints;
    }

    /**
     * Keeps only the latest error. The object is created once, and each call overwrites its type
     * and message.
     */
    private void setErrorMessage(ErrorType type, String message) {

        if (errorMessage == null) {
            errorMessage = new ErrorMessage();
        }
        errorMessage.setType(type);
        errorMessage.setMessage(message);
    }

    /**
     * Reads userid from the private demopref preferences. It returns an empty string when the key
     * is absent or reading fails. This value is the UserId sent in the XML requests, while file
     * uploads send the intent user id.
     */
    protected String getUserNameFromSharedPref(Context context) {
        String userName = "";


        try {
            SharedPreferences shared = context.getSharedPreferences(
                    "demopref",
                    Context.MODE_PRIVATE);
            userName = (shared.getString("userid", ""));
            Log.d(TAG,"userName "+userName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return userName;

    }

    /**
     * Tries to show an OK dialog with the message, built on the service context. Any exception
     * from building or showing it is swallowed, so the upload flow goes on whether or not the
     * dialog appears.
     */
    private void ShowMessage(String msg) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(UploadServiceModifySecondCopy.this).create();
            alertDialog.setTitle("Claim Survey");
            alertDialog.setMessage(msg);

            alertDialog.setIcon(R.mipmap.ic_launcher);

            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });

            alertDialog.show();
        } catch (Exception ex) {
            Log.d("", "");
        }
    }

    /**
     * Maps a fixed tag name to its document column and stores 2 for it in updateValues. Unknown
     * tags are ignored. updateValues must already exist, as FinalizeUpload creates it; otherwise
     * the put throws.
     */
    private void getColumnValueForTag(String tag) {
        switch (tag) {
            case "RC":
                updateValues.put("rcCopy", 2);
                break;
            case "DL":
                updateValues.put("dlCopy", 2);
                break;
            case "Claim Form":
                updateValues.put("claimForm", 2);
                break;
            case "Policy":
                updateValues.put("policyCopy", 2);
                break;
            case "Estimate":
                updateValues.put("estimateCopy", 2);
                break;
        }

    }


    /**
     * Returns null because the service is only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        System.out.println("UploadServiceModifySecond.onDestroy");
    }

    /**
     * Drops the claim id, as a string, from ClaimApplication.ClaimsUnderUpload; remove by object
     * deletes only the first matching entry. With isError true the failure is also counted in
     * ClaimsWithError. Exceptions, such as from a null claim, are swallowed.
     */
    public void RemoveClaimFromUnderUpload(Claim claim, boolean isError) {
        try {
            ArrayList<String> Claims = ClaimApplication.ClaimsUnderUpload;

            ClaimApplication.ClaimsUnderUpload.remove(claim.getId() + "");

            if (isError) {
                AddOrUpdateClaimWithErrorArray(claim);
            }
            Claims = ClaimApplication.ClaimsUnderUpload;
        } catch (Exception ex) {
            Log.d("", "");
        }
    }

    /**
     * Counts upload failures per claim id in ClaimApplication.ClaimsWithError. The first failure
     * adds an entry with attempt count 0. Each later failure finds that entry by a
     * case-insensitive id match and adds 1, so a third failure leaves the count at 2.
     */
    public void AddOrUpdateClaimWithErrorArray(Claim claim) {
        try {
            int claimIndex = -1;

            int count = ClaimApplication.ClaimsWithError.size();
            for (int i = 0; i < count; i++) {
                if (ClaimApplication.ClaimsWithError.get(i).caseno.equalsIgnoreCase(claim.getId() + "")) {
                    claimIndex = i;
                    ClaimApplication.ClaimsWithError.get(i).attemptcount = ClaimApplication.ClaimsWithError.get(i).attemptcount + 1;
                }
                // Stops at the first match, so one failure increments a single entry.
                if (claimIndex != -1)
                    break;

            }

            if (claimIndex == -1) {
                ClaimsUploadError errorclaim = new ClaimsUploadError(claim.getId() + "", 0);
                ClaimApplication.ClaimsWithError.add(errorclaim);
            }

        } catch (Exception ex) {
            Log.d("", "");
        }
    }

    /**
     * Arms the upload watchdog: TimeoutRunnable runs after
     * GetServiceTimeOut.getTimeOut2MinForTimeout milliseconds unless StopTimer runs first. Each
     * call creates a new Handler on the calling thread's looper and replaces the stored one, so
     * StopTimer can cancel only the most recent arming.
     */
    public void StartTimer() {
        try {
            TimeoutTimer = new Handler();
            TimeoutTimer.postDelayed(TimeoutRunnable, GetServiceTimeOut.getTimeOut2MinForTimeout());
        } catch (Exception ex) {
            Log.d("", "");
        }
    }

    /**
     * Cancels the pending TimeoutRunnable through the stored handler and drops the handler. It
     * does nothing when no timer is armed. Every response callback calls it before acting on the
     * result.
     */
    public void StopTimer() {
        try {
            if (TimeoutTimer != null) {
                TimeoutTimer.removeCallbacks(TimeoutRunnable);
                TimeoutTimer.removeCallbacks(null);
                TimeoutTimer = null;
            }
        } catch (Exception ex) {
            Log.d("", "");
        }
    }

    /**
     * Watchdog action for a request that took too long. It marks the claim ERROR with the generic
     * reason, broadcasts the status, removes the claim from the under-upload list without counting
     * it in ClaimsWithError, restarts OutBoxUploadService and stops the upload service. Setting
     * isServiceStopped makes any late response callback return instead of continuing the chain.
     */
    Runnable TimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                UploadStatus.ERROR.setDescription("Error in Upload");
                failReason = "Error in Upload";
                claim.setUploadStatus(UploadStatus.ERROR.name());
                claimHelper.updateUploadStatusOfClaim(claim);
                BroadCastStatus();
                RemoveClaimFromUnderUpload(claim, false);
                HandleOutBoxUploadServiceRestart(true);
                System.gc();
                isServiceStopped = true;
                ServiceKiller kill = new ServiceKiller(getApplicationContext());
                kill.StopUploadService();
            } catch (Exception ex) {
                Log.d("", "");
            }
        }
    };

    /**
     * Builds and sends the claim data for one upload round. Initial Survey claims must first carry
     * Chassis No, Vehicle Reg No and Odometer Reading photo tags. It then builds the TXT and
     * UpdateData requests, sets up the attachment queues and posts UpdateData, whose acceptance
     * starts UploadImages. It returns false only when a check stops it early; true means the round
     * was started, not that it succeeded.
     */
    public boolean uploadClaimNew(Claim claimModify, String userIdModify, String pwdModify, final SurveyAttachments currentimageToUpload) {
        // Registers the claim field, not claimModify, as under upload. The error, timeout and
        // finalize paths remove this id again.
        ClaimApplication.ClaimsUnderUpload.add(claim.getId() + "");

        if (ClaimApplication.ClaimsWithError != null)
            ClaimApplication.ClaimsWithError.size();


        Log.d(TAG, "--In uploadClaim()--");
        Log.d(TAG, "claim.getSurveyType() = " + claimModify.getSurveyType());
        printAllRequestBody = printAllRequestBody + "1. claim.getSurveyType() = " + claimModify.getSurveyType();

        ClaimHelper helper = new ClaimHelper(getApplicationContext());


        //get surveyattachment of current claim
        List<SurveyAttachments> totalSurveyAttachments = helper.getSurveyAttachments(claimModify.getId());

        Log.d(TAG, "totalSurveyAttachments.size() = " + totalSurveyAttachments.size());
        printAllRequestBody = printAllRequestBody + "2. totalSurveyAttachments.size() = " + totalSurveyAttachments.size();


        // With no attachments at all, the round fails at once through the final else branch.
        if (totalSurveyAttachments.size() > 0) {

            // Initial surveys must carry three specific photo tags before anything is sent.
            if (claimModify.getSurveyType().equalsIgnoreCase("Initial Survey")) {


                //check for new validation of 3 photos
                boolean isChassisNoPhotoTag = false;
                boolean isVehicleRegNo = false;
                boolean isOdometerReadingNo = false;
                String combineAllSurveyTag = "";

                //concate all the surveytag present in claim
                for (int i = 0; i < totalSurveyAttachments.size(); i++) {
                    // Tags are joined with a leading _ and split again, so a tag that itself
                    // contains _ is matched in pieces. Example: the tags Chassis No and Front_Left
                    // give _Chassis No_Front_Left, which splits into an empty string, Chassis No,
                    // Front and Left.
                    combineAllSurveyTag = combineAllSurveyTag + "_" + totalSurveyAttachments.get(i).getSurveyTag();
                    Log.d(TAG, "totalSurveyAttachments.get(i).getSurveyTag() = " + totalSurveyAttachments.get(i).getSurveyTag());
                    printAllRequestBody = printAllRequestBody + " 3. totalSurveyAttachments.get(i).getSurveyTag() = " + totalSurveyAttachments.get(i).getSurveyTag();

                }

                Log.d(TAG, "combineAllSurveyTag = " + combineAllSurveyTag);


                //split string with _ and find Chassis no tag of any length
                String[] splitAllSurveyTag = combineAllSurveyTag.split("_");

                for (int j = 0; j < splitAllSurveyTag.length; j++) {
                    Log.d(TAG, "splitAllSurveyTag[j] = " + splitAllSurveyTag[j]);
                    // Matching is exact and case-sensitive, so a tag such as Chassis No 2 does not
                    // count.
                    if ((splitAllSurveyTag[j].equals("Chassis No"))) {
                        isChassisNoPhotoTag = true;
                    }
                }

                //find vehicle reg no photo tage in string of alltag combined
                for (int k = 0; k < splitAllSurveyTag.length; k++) {
                    Log.d(TAG, "splitAllSurveyTag[k] = " + splitAllSurveyTag[k]);
                    if (splitAllSurveyTag[k].equals("Vehicle Reg No")) {
                        isVehicleRegNo = true;
                    }
                }
                //find odometer photo tage in string of alltag combined
                for (int k = 0; k < splitAllSurveyTag.length; k++) {
                    Log.d(TAG, "splitAllSurveyTag[k] = " + splitAllSurveyTag[k]);
                    if (splitAllSurveyTag[k].equals("Odometer Reading")) {
                        isOdometerReadingNo = true;
                    }
                }
                Log.d(TAG, "isChassisNoPhotoTag = " + isChassisNoPhotoTag);
                Log.d(TAG, "isVehicleRegNo = " + isVehicleRegNo);
                Log.d(TAG, "isOdometerReadingNo = " + isOdometerReadingNo);

                printAllRequestBody = printAllRequestBody + "4. isChassisNoPhotoTag = " + isChassisNoPhotoTag;
                printAllRequestBody = printAllRequestBody + "5. isVehicleRegNo = " + isVehicleRegNo;
                printAllRequestBody = printAllRequestBody + "5. isOdometerReadingNo = " + isOdometerReadingNo;

                // All three tags are required. The empty if-branch lets the upload continue.
                if (isChassisNoPhotoTag && isVehicleRegNo && isOdometerReadingNo) {

                } else {
                    CrashReport.logReport("Inside uploadClaimNew() of class UploadServiceModifySecond","Mandatory photos not found",getApplicationContext());
                    // With a required tag absent, the claim is marked ERROR, counted in
                    // ClaimsWithError and OutBoxUploadService is restarted, all without a network
                    // call.
                    failReason = "Mandatory photos not found";
                    // The description is set on the shared ERROR enum constant, so it applies
                    // wherever that constant is read, not only to this claim.
                    UploadStatus.ERROR.setDescription(failReason);
                    claim.setUploadStatus(UploadStatus.ERROR.name());
                    claimHelper.updateUploadStatusOfClaim(claim);
                    RemoveClaimFromUnderUpload(claim, true);
                    HandleOutBoxUploadServiceRestart(false);
                    return false;
                }
            }

            int totalImages = totalSurveyAttachments.size();
            Log.d(TAG, "totalImages = " + totalImages);
            // The do-while copies every remaining attachment and advances i to totalImages, so the
            // loop body runs once per call and all attachments travel in a single round.
            for (int i = 0; i < totalImages; i++) {

                int cnt = 0;

                List<SurveyAttachments> attachmentFilesList = new ArrayList<SurveyAttachments>();

                do {
                    attachmentFilesList.add(totalSurveyAttachments.get(i));
                    cnt++;
                    i++;
                } while (cnt < totalImages && i < totalImages);


                {
                    //REQUEST_DATA_STARTS
                    Log.d(TAG, "--Request Start--");
                    // The UserId for both XML requests comes from shared preferences, not from the
                    // intent.
                    String strUserName = getUserNameFromSharedPref(getApplicationContext());

                    // The header is kept apart from strRequestData because the UpdateData request
                    // reuses the same body behind its own leading part from
                    // Save_UCD_Investigate_Salvage_AndMainData.
                    String strRequestDataInit = "<CreateDatatxtFile>";
                    String strRequestData = "";
                    try {
                        strRequestDataInit = "<CreateDatatxtFile>";
                        strRequestDataInit = strRequestDataInit + "<UserId>" + strUserName + "</UserId>";
                        strRequestDataInit = strRequestDataInit + "<PolicyId>" + claim.getPolicyId() + "</PolicyId>";

                        // The claim reference follows the same ALT_CLAIM rule as claimNo.
                        if (claimModify.getClaimType().equals(ClaimType.ALT_CLAIM.getTypeCode())) {
                            strRequestData = "<ClaimRefNo>" + claim.getAltClaimNo() + "</ClaimRefNo>";
                            Log.d(TAG, "ClaimRefNo = " + claim.getAltClaimNo());
                        } else {
                            strRequestData = "<ClaimRefNo>" + claim.getClaimNo() + "</ClaimRefNo>";
                            Log.d(TAG, "ClaimRefNo = " + claim.getClaimNo());
                        }


                        // IL_CLAIM and ASSIGNED_CLAIM are sent as I. Every other type, ALT_CLAIM
                        // included, is sent as U.
                        if (claimModify.getClaimType().equals(ClaimType.IL_CLAIM.getTypeCode())
                                || claimModify.getClaimType().equals(ClaimType.ASSIGNED_CLAIM.getTypeCode())) {
                            strRequestData = strRequestData + "<ClaimType>" + "I" + "</ClaimType>";
                            Log.d(TAG, "ClaimType = " + "I");
                        } else {
                            strRequestData = strRequestData + "<ClaimType>" + "U" + "</ClaimType>";
                            Log.d(TAG, "ClaimType = " + "U");
                        }


                        // Optional text fields are sent as empty elements when null. Values are
                        // inserted as they are, and only ampersands are escaped later.
                        strRequestData = strRequestData + "<ManufaturedType>" + (claimModify.getManufacturerName() == null ? "" : claimModify.getManufacturerName()) + "</ManufaturedType>";
                        strRequestData = strRequestData + ("<EstimatedAmount>" + claimModify.getEstAmount() + "</EstimatedAmount>");
                        strRequestData = strRequestData + "<EstimatedDaysToRepair>" + (claimModify.getEstRepairDays() == null ? "" : claimModify.getEstRepairDays()) + "</EstimatedDaysToRepair>";
                        strRequestData = strRequestData + "<RegistrationType>" + (claimModify.getFtRegType() == null ? "" : claimModify.getFtRegType()) + "</RegistrationType>";
                        strRequestData = strRequestData + "<VehicleRegNo>" + (claimModify.getVehSurRegNo() == null ? "" : claimModify.getVehSurRegNo()) + "</VehicleRegNo>";


                        // An empty or absent garage report date sends an empty date and
                        // ReportedToGarage false. Any other value sends ReportedToGarage true.
                        String vehRprDate = claimModify.getVehGarReportDate();
                        if (vehRprDate == null || vehRprDate.equals(""))
                        {
                            strRequestData = strRequestData + "<VehicleReportDate>" + "</VehicleReportDate>";
                            strRequestData = strRequestData + "<ReportedToGarage>" + "false" + "</ReportedToGarage>";
                        } else {
                            try {

                                // A value with a time part is cut at the first space, read as
                                // month/day/year and rewritten as day-abbreviated month-year with
                                // hyphens. The result no longer contains /, so it skips the next
                                // branch.
                                if (vehRprDate.contains(":")) {

                                    String[] vehRepDate = vehRprDate.split(" ");
                                    vehRprDate = vehRepDate[0];

                                    Log.d(TAG,"vehRprDate = " +vehRprDate);
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
                                    Date date = inputFormat.parse(vehRprDate);

                                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");

                                    vehRprDate = outputFormat.format(date);
                                    Log.d(TAG,"vehRprDate = " +vehRprDate);
                                }


                                // A value without a time part but with slashes is read as
                                // day/abbreviated month/year and given the same hyphenated form.
                                if (vehRprDate.contains("/")) {
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MMM/yyyy");
                                    Date date = inputFormat.parse(vehRprDate);

                                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");

                                    vehRprDate = outputFormat.format(date);
                                }

                                if (vehRprDate.contains(".")) {
                                    vehRprDate = vehRprDate.replaceAll("\\.", "");
                                }

                                Log.d(TAG, "before adding in reqEntity, vehRprDate = " + vehRprDate);
                                strRequestData = strRequestData + "<VehicleReportDate>" + vehRprDate + "</VehicleReportDate>";
                            } catch (Exception exDateParse) {
                                // If parsing fails, no VehicleReportDate element is added at all,
                                // but ReportedToGarage true is still appended after the catch.
                                CrashReport.logReport("Inside uploadClaimNew() of class UploadServiceModifySecond", exDateParse.getMessage(), getApplicationContext());
                                Log.w(TAG, "Date Parse Exception" + exDateParse.getMessage());
                            }

                            strRequestData = strRequestData + "<ReportedToGarage>" + "true" + "</ReportedToGarage>";
                        }

                        // An ISD id of 0 is sent as an empty element.
                        strRequestData = strRequestData + ("<IsdId>" + String.valueOf(claimModify.getFtPkId() == 0 ? "" : claimModify.getFtPkId()) + "</IsdId>");
                        strRequestData = strRequestData + ("<InsuredContactNo>" + (claimModify.getInsuredContactNumber() == null ? "" : claimModify.getInsuredContactNumber()) + "</InsuredContactNo>");
                        strRequestData = strRequestData + ("<ClaimOwner>" + (claimModify.getClaimOwner() == null ? "" : claimModify.getClaimOwner()) + "</ClaimOwner>");
                        strRequestData = strRequestData + ("<EstimatedLiabilityAmt>" + (claimModify.getEstLiabAmount() == null ? "" : claimModify.getEstLiabAmount()) + "</EstimatedLiabilityAmt>");
                        strRequestData = strRequestData + ("<ConfirmEstimatedLiabilityAmt>" + (claimModify.getConfEstLiabAmount() == null ? "" : claimModify.getConfEstLiabAmount()) + "</ConfirmEstimatedLiabilityAmt>");


                        try {
                            strRequestData = strRequestData + ("<SurveyType>" + (claimModify.getSurveyType() == null ? "" : claimModify.getSurveyType()) + "</SurveyType>");
                        } catch (Exception exSurvey) {

                            CrashReport.logReport("Inside uploadClaimNew() of class UploadServiceModifySecond", exSurvey.getMessage(), getApplicationContext());
                            exSurvey.printStackTrace();
                        }

                        strRequestData = strRequestData + ("<EngineNo>" + (claimModify.getEngineNo() == null ? "" : claimModify.getEngineNo()) + "</EngineNo>");
                        strRequestData = strRequestData + ("<ChassesNo>" + (claimModify.getChasisNo() == null ? "" : claimModify.getChasisNo()) + "</ChassesNo>");
                        strRequestData = strRequestData + ("<PolicyNo>" + (claimModify.getPolicyNumber() == null ? "" : claimModify.getPolicyNumber()) + "</PolicyNo>");

                        // Only Initial Survey claims send the first photo time as SurveyDate.
                        // Other survey types send the element empty.
                        if(claim.getSurveyType().equalsIgnoreCase("Initial Survey"))
                        {
                            strRequestData = strRequestData + "<SurveyDate>" + (claimModify.getFirstPhotoCaptured() == null ? "" : claimModify.getFirstPhotoCaptured()) + "</SurveyDate>";
                        }
                        else
                        {
                            strRequestData = strRequestData + "<SurveyDate>" + "" + "</SurveyDate>";
                        }

                        Log.d(TAG,"--Request End--");



                    } catch (Exception e) {
                        // A failure while building leaves the body with whatever was appended so
                        // far, and that partial body is still used below.
                        CrashReport.logReport("Inside uploadClaimNew() of class UploadServiceModifySecond", e.getMessage(), getApplicationContext());

                        Log.d(TAG, " UnsupportedEncodingException e.getMessage() = " + e.getMessage());
                    }

                    // The TXT request is the header plus the body. Its SurveyType value is
                    // rewritten and a FileCount is appended below.
                    String strRequestDataTXT = strRequestDataInit + strRequestData;

                    String strRequestUCDDataInit = "";
                    // UpdateData starts with the policy, user, address, investigation and salvage
                    // fields, then repeats the same claim body as the TXT request.
                    strRequestUCDDataInit = "<UpdateData>" + Save_UCD_Investigate_Salvage_AndMainData(claim.getId(), getApplicationContext(), true, true);
                    strRequestUCDDataInit = strRequestUCDDataInit + strRequestData;


                    // The attachment list is read again here. It becomes the upload queue further
                    // down.
                    List<SurveyAttachments> totalSurveyAttachments_inner = helper.getSurveyAttachments(claimModify.getId());
                    // UpdateData reports the plain total, such as 3, while the TXT request gets
                    // per-type counts.
                    strRequestUCDDataInit = strRequestUCDDataInit + "<FileCount>" + totalSurveyAttachments_inner.size() + "</FileCount>";


                    AppLogDB appLogDB = new AppLogDB(getApplicationContext(), "");

                    // Both branches send the same mileage, looked up by the regular claim number.
                    if (claim.getSurveyType().equalsIgnoreCase("Initial Survey")) {
                        strRequestUCDDataInit = strRequestUCDDataInit + "<FMilageKM>" + appLogDB.GetMileage(claim.getClaimNo()) + "</FMilageKM>";

                    } else {
                        strRequestUCDDataInit = strRequestUCDDataInit + "<FMilageKM>" + appLogDB.GetMileage(claim.getClaimNo()) + "</FMilageKM>";

                    }


                    // These four document elements are always sent empty.
                    strRequestUCDDataInit = strRequestUCDDataInit + "<Invoice>" + "" + "</Invoice>";
                    strRequestUCDDataInit = strRequestUCDDataInit + "<Aadhaar>" + "" + "</Aadhaar>";
                    strRequestUCDDataInit = strRequestUCDDataInit + "<PanCard>" + "" + "</PanCard>";
                    strRequestUCDDataInit = strRequestUCDDataInit + "<Form60>" + "" + "</Form60>";

                    // Empty unless the claim's survey type is Documents.
                    strRequestUCDDataInit = strRequestUCDDataInit + "<DocumentType>" + GetDocumentType(totalSurveyAttachments_inner, claim.getSurveyType()) + "</DocumentType>";

                    if (claim.getFirstPhotoCaptured()!=null && !claim.getFirstPhotoCaptured().isEmpty()) {
                        strRequestUCDDataInit = strRequestUCDDataInit + "<FirstPhotoDateTime>" + claim.getFirstPhotoCaptured() + "</FirstPhotoDateTime>";
                    } else {
                        strRequestUCDDataInit = strRequestUCDDataInit + "<FirstPhotoDateTime>" + "" + "</FirstPhotoDateTime>";
                    }
                    strRequestUCDDataInit = strRequestUCDDataInit + "<RepairApproval>" + String.valueOf(claim.getRepairApprovalGiven())  + "</RepairApproval>";
                    strRequestUCDDataInit = strRequestUCDDataInit + "<ReasonRepairApproval>" + claim.getRANGReason() + "</ReasonRepairApproval>";

                    strRequestUCDDataInit = strRequestUCDDataInit + "</UpdateData>";

                    String surveytype = "";

                    //Number of files
                    String strNoOfFiles = totalSurveyAttachments_inner.size() + "";


                    // Only a starting value. The loop below overwrites it with the type of each
                    // attachment.
                    surveytype = currentimageToUpload.getSurveytype() == null ? "" : currentimageToUpload.getSurveytype();
                    ArrayList<String> list = new ArrayList<String>();
                    ArrayList<Integer> listCount = new ArrayList<Integer>();
                    int total = totalSurveyAttachments_inner.size();
                    try {

                        // Counts attachments per survey type in first-seen order. Example: the
                        // types Photo, Photo, Documents give the list Photo, Documents with counts
                        // 2 and 1.
                        for (int i1 = 0; i1 < total; i1++) {
                            surveytype = totalSurveyAttachments_inner.get(i1).getSurveytype();
                            if (list.contains(surveytype)) {
                                int index = list.indexOf(surveytype);
                                int countF = listCount.get(index) + 1;
                                listCount.set(index, countF);
                            } else {
                                list.add(surveytype);
                                listCount.add(1);
                            }
                        }

                        // Joins the types and the counts with |, so the example becomes
                        // Photo|Documents and 2|1.
                        if (list.size() > 0) {
                            strNoOfFiles = "";
                            surveytype = "";
                            int countF1 = list.size();
                            for (int i1 = 0; i1 < countF1; i1++) {
                                surveytype = surveytype + list.get(i1);
                                strNoOfFiles = strNoOfFiles + listCount.get(i1);

                                if (i1 < countF1 - 1) {
                                    surveytype = surveytype + "|";
                                    strNoOfFiles = strNoOfFiles + "|";
                                }
                            }

                            // Replaces the claim-level SurveyType in the TXT request with the
                            // joined per-file types and keeps everything after the closing tag.
                            // The UpdateData request keeps the claim-level value.
                            String[] strResultArray = strRequestDataTXT.split("<SurveyType>");
                            if (strResultArray.length > 1) {
                                String[] strTemp = strResultArray[1].split("</SurveyType>");

                                strRequestDataTXT = strResultArray[0] + "<SurveyType>" + surveytype;
                                // Takes the text after the closing tag. When the split yields a
                                // single piece, that piece is used instead.
                                strRequestDataTXT = strRequestDataTXT + "</SurveyType>" + strTemp[strTemp.length == 1 ? 0 : 1];
                            }

                        }


                    } catch (Exception ex) {
                        CrashReport.logReport("Inside uploadClaimNew() of class UploadServiceModifySecond", ex.getMessage(), getApplicationContext());
                        Log.d("Error=", "" + ex.getMessage());
                    }

                    // Per-type counts, in the same order as the SurveyType list.
                    strRequestDataTXT = strRequestDataTXT + "<FileCount>" + strNoOfFiles + "</FileCount>";

                    strRequestDataTXT = strRequestDataTXT + "</CreateDatatxtFile>";

                    // Escapes each & not already followed by amp;, so A & B becomes A &amp; B
                    // while an existing &amp; is left alone. The TXT result is kept in a field for
                    // the post after the images.
                    FinalrequestDataTXT = strRequestDataTXT.replaceAll("&(?!amp;)", "&amp;");
                    // Logged before escaping.
                    Log.d("Final Request=", "" + strRequestUCDDataInit);
                    strRequestUCDDataInit = strRequestUCDDataInit.replaceAll("&(?!amp;)", "&amp;");


                    //REQUEST_DATA_ENDS

                    String strServiceRequest;
                    HashMap<String, String> map = new HashMap<String, String>();
                    Integer mode = 1;

                    try {
                        if (totalSurveyAttachments_inner.size() > 0) {


                            // Each round gets a new session id and fresh success and failure
                            // lists. The queue is the attachment list object itself, so
                            // UploadImages removes entries directly from it.
                            SessionID = UUID.randomUUID().toString();
                            images_attachments_Survey = totalSurveyAttachments_inner;
                            images_attachments_Survey_Succeded = new ArrayList<SurveyAttachments>();
                            images_attachments_Survey_Failed = new ArrayList<SurveyAttachments>();

                            // The claim data was already accepted in an earlier round, so the
                            // UpdateData post is skipped and the file uploads start directly.
                            if (claim.IsDataUploaded != null && claim.IsDataUploaded.equalsIgnoreCase("true")) {
                                StartUploadAsync(claimModify, userIdModify, pwdModify, 1);
                                return true;
                            }


                            strServiceRequest = String.valueOf(getText(R.string.il_updatedata_service));

                            Log.d(TAG, "strServiceRequest il_updatedata_service" + strServiceRequest);
                            final AsyncHttpClient client = new AsyncHttpClient();
                            StringEntity entity = null;
                            try {

                                entity = new StringEntity(strRequestUCDDataInit, "UTF-8");

                            } catch (IllegalArgumentException e1) {
                                CrashReport.logReport("Inside uploadClaimNew() of class UploadServiceModifySecond", e1.getMessage(), getApplicationContext());
                                Log.d("HTTP", "StringEntity: IllegalArgumentException");
                            } catch (UnsupportedEncodingException e1) {
                                CrashReport.logReport("Inside uploadClaimNew() of class UploadServiceModifySecond", e1.getMessage(), getApplicationContext());
                                Log.d("HTTP", "StringEntity: UnsupportedEncodingException");
                            }


                            // Sets the socket timeout and one retry using the same timeout. The
                            // watchdog armed next is a separate guard.
                            client.setTimeout(GetServiceTimeOut.getTimeOut2Min());
                            client.setMaxRetriesAndTimeout(1, GetServiceTimeOut.getTimeOut2Min());

                            // Cleared before the watchdog is armed, so callbacks from this request
                            // are not treated as timed out.
                            isServiceStopped = false;
                            StartTimer();

                            // Posts UpdateData as text/xml. The callbacks run as onStart, then
                            // onSuccess or onFailure, then onFinish, and only onFinish decides
                            // what happens next.
                            client.post(getApplicationContext(), strServiceRequest, entity, "text/xml", new AsyncHttpResponseHandler() {

                                // Per-request state filled in by onSuccess or onFailure and read
                                // in onFinish.
                                String Error = "0";
                                String ResponseStatus = "";
                                boolean isFailed = false;

                                @Override
                                public void onStart() {
                                    Log.d("ABC", "Started");
                                }

                                @Override
                                public void onSuccess(String response) {
                                    Log.d("ABC", "OnSuccess");
                                    StopTimer();
                                    Log.d("response", "" + response);

                                    XMLParser obj = new XMLParser();
                                    Document doc1 = obj.getDomElement(response);
                                    NodeList nodeList = doc1
                                            .getElementsByTagName("UCDInvestigateSalvageResponse");
                                    Log.d(TAG,"nodeList.getLength() = "+nodeList.getLength());
                                    // If several response elements are present, the values from
                                    // the last one win.
                                    for (int i = 0; i < nodeList.getLength(); i++) {
                                        Element loginElement = (Element) nodeList
                                                .item(i);
                                        Error = obj.getValue(loginElement, "Error");
                                        ResponseStatus = obj.getValue(loginElement,
                                                "ResponseStatus");

                                        Log.d(TAG,"statusType = "+Error);
                                        Log.d(TAG,"statusMsg = "+ResponseStatus);
                                    }

                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    Log.d("ABC", "OnFailure");
                                    Log.e("TAG", "Error : " + e);
                                    StopTimer();
                                    CrashReport.logReport("Inside class UploadServiceModifySecond uploadClaimNew()->service call: " + strServiceRequest, e.getMessage(), getApplicationContext());

                                    // Marks a transport failure. onFinish then skips the
                                    // server-error dialog and does not count the claim in
                                    // ClaimsWithError.
                                    isFailed = true;
                                    try {
                                        ShowMessage("Error occoured please retry");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    StopTimer();
                                    // Only a ResponseStatus of true, compared case-insensitively,
                                    // counts as accepted.
                                    if (!isFailed && ResponseStatus.equalsIgnoreCase("true")) {
                                        try {
                                            // Stored on the claim and in the database, so a retry
                                            // skips the UpdateData post and goes straight to the
                                            // files.
                                            claim.IsDataUploaded = "true";
                                            ClaimDataHelper db = new ClaimDataHelper(getApplicationContext());
                                            db.UpdateClaimDataUploadStatus(claim);
                                        } catch (Exception exDB) {
                                            Log.d("", "");
                                        }

                                        // Timed out: TimeoutRunnable has already marked the error
                                        // and stopped the service, so nothing more is done.
                                        if (isServiceStopped) {
                                            CrashReport.logReport("UploadServiceModifySecond class Service stopped inside onFinish()-->" + strServiceRequest, "Timeout before response", getApplicationContext());
                                            Log.d("Service ", "Timedout before response");
                                            return;
                                        }
                                        // Starts the first file upload with sequence number 1.
                                        StartUploadAsync(claimModify, userIdModify, pwdModify, 1);
                                    } else {
                                        // The server answered without success, so its Error value
                                        // is reported and shown.
                                        if (!isFailed) {
                                            CrashReport.logReport("Inside onFinish()-->" + strServiceRequest, Error, getApplicationContext());
                                            ShowMessage("Error occoured :" + Error);
                                        }

                                        if (showToast) {
                                            Toast.makeText(getApplicationContext(), "2. Error in upload", Toast.LENGTH_LONG).show();
                                        }

                                        // After a timeout, TimeoutRunnable has already done the
                                        // error handling.
                                        if (isServiceStopped) {
                                            CrashReport.logReport("Service stopped inside onFinish()-->" + strServiceRequest, "Timeout before response", getApplicationContext());
                                            Log.d("Service ", "Timedout before response");
                                            return;
                                        }

                                        CrashReport.logReport("Inside onFinish()-->" + strServiceRequest, "Error in Upload", getApplicationContext());
                                        // Server-side failures are counted in ClaimsWithError and
                                        // transport failures are not. OutBoxUploadService is
                                        // restarted in both cases.
                                        PublishErrorMessage(true, !isFailed);
                                    }
                                }
                            });
                        } else {
                            if (showToast) {
                                Toast.makeText(getApplicationContext(), "3. Error in upload", Toast.LENGTH_LONG).show();
                            }
                            CrashReport.logReport("Inside uploadClaimNew() survey attachment size is less than zero for claimID :" + claimModify.getAltClaimNo(), "Error in Upload", getApplicationContext());
                            // This failure is counted in ClaimsWithError, and OutBoxUploadService
                            // is restarted.
                            PublishErrorMessage(false, true);
                            return false;
                        }
                    } catch (Exception exUpload) {
                        // An exception here is only reported, and the method still returns true.
                        CrashReport.logReport("Inside uploadClaimNew() ", exUpload.getMessage(), getApplicationContext());
                        exUpload.printStackTrace();
                    }
                }

            }
        } else {
            if (showToast) {
                Toast.makeText(getApplicationContext(), "1. Error in upload", Toast.LENGTH_LONG).show();
            }
            CrashReport.logReport("Inside uploadClaimNew() of class UploadServiceModifySecond", "Error in Upload", getApplicationContext());
            // No attachments: the claim fails and is counted in ClaimsWithError.
            PublishErrorMessage(false, true);
            return false;
        }

        return true;
    }

    /**
     * Classifies a Documents survey by its tags. The result is Estimate when any tag contains
     * Estimate, whether or not Invoice also appears; Invoice when only Invoice appears; and empty
     * otherwise. Example: the tags Invoice Page and Estimate Copy give Estimate. Other survey
     * types return an empty string, as does any exception such as a null tag.
     */
    public String GetDocumentType(List<SurveyAttachments> surveyAttachments, String surType) {
        String res = "";
        try {
            if (surType.equalsIgnoreCase("Documents")) {
                boolean isInvoice = false;
                boolean isEstimate = false;
                int totalSurveyAttachmentsCount = surveyAttachments.size();
                for (int i_no = 0; i_no < totalSurveyAttachmentsCount; i_no++) {
                    if (surveyAttachments.get(i_no).getSurveyTag().contains("Invoice")) {
                        isInvoice = true;
                    }

                    if (surveyAttachments.get(i_no).getSurveyTag().contains("Estimate"))
                        isEstimate = true;
                    // Once both are found the result cannot change, so scanning stops.
                    if (isInvoice && isEstimate)
                        break;
                }

                if (isInvoice && isEstimate)
                    res = "Estimate";
                else if (isEstimate)
                    res = "Estimate";
                else if (isInvoice)
                    res = "Invoice";

            }
        } catch (Exception exType) {
            CrashReport.logReport("Inside GetDocumentType() ", exType.getMessage(), getApplicationContext());
            Log.d("", "");
        }
        return res;
    }

    /**
     * Builds the leading part of the UpdateData request: policy id, claim type, user id, address
     * and contact data, investigation reasons and salvage fields. It reads the claim field, not
     * the currentClaim argument. ALT_CLAIM claims get a fixed block with every data element empty.
     * On an exception, the part built so far is returned, which can be empty.
     */
    public String Save_UCD_Investigate_Salvage_AndMainData(int currentClaim, Context Context, boolean Is_UCD_ToBeSync, boolean Is_Investigate_ToBeSync) {
        String Request = "";
        try {
            try {

                Claim claim = this.claim;
                String username = getUserNameFromSharedPref(Context);

                if (claim.getClaimType().equals(ClaimType.ALT_CLAIM.getTypeCode())) {
                    Request = "<PolicyId>" + claim.getPolicyId() + "</PolicyId>";
                    Request = Request + "<PolicyType>" + claim.getClaimType() + "</PolicyType>";
                    Request = Request + "<UserId>" + username + "</UserId>";

                    // Every data element is sent empty, so ALT_CLAIM claims never read the
                    // salvage, investigation or address records.
                    Request = Request + "<Address1></Address1>    <Address2></Address2>    <Address3></Address3>    <Landmark></Landmark>    <State></State>    <City></City>    <Pin></Pin>    <ContactNo1></ContactNo1>    <ContactNo2></ContactNo2>    <MobileNo></MobileNo>    <CustomerSatisfactionIndex></CustomerSatisfactionIndex>    <ClaimAmount></ClaimAmount>    <Remark></Remark>    <ExpectedSalvageQuote />    <MaximumRepairLiability />    <ParkingCharges />    <AssessmentCharges />    <VehicleUnderHypothication />    <BankName />    <BankLocation />    <LoanAccountNo />    <CurrentOutstandingForeclosureAmount />    <PreClosureAmountValidityDate />    <PayeeNamePayableLocation />    <RegistrationDate />    <ManufacturingYear />    <ModelVariant />    <IDVPostNegotiation />    <VehEngineNo />    <ChassisNo />    <VehColour />    <MilageKM />    <FuelType />    <SuperdariStatus />    <InvestigationStatus />    <OwnershipSerialNo />    <QuotationAvailableAny />    <QuotationAmount />    <ExpectedQuotation />    <BuyerName />    <BuyerTelNo />    <IsVehicleSuperdari />    <VehiclePartsMissingDetails />    <Remarks />";


                    Log.d("request first part", "" + Request);
                    return Request;
                }

                AppLogDB dbD = new AppLogDB(Context, "");
                Salvage1 salvage1 = new Salvage1();
                // Each record is looked up by the regular claim number. It is replaced by a new
                // empty object unless its IsToBeUploaded is true, so only records marked for
                // upload contribute values.
                salvage1 = dbD.getSlvgFrstVal(claim.getClaimNo().toString());
                String UCDMilage=salvage1.Mileage_Kms_Meter_Reading;
                if (!salvage1.IsToBeUploaded.equalsIgnoreCase("true")) {
                    salvage1 = new Salvage1();
                }

                Salvage2 Salvage2 = new Salvage2();
                Salvage2 = dbD.getSlvgScndVal(claim.getClaimNo().toString());
                if (!Salvage2.IsToBeUploaded.equalsIgnoreCase("true")) {
                    Salvage2 = new Salvage2();
                }

                Investigate Investigate = new Investigate();
                Investigate = dbD.getInvestigate1(claim.getClaimNo().toString());
                if (!Investigate.IsToBeUploaded.equalsIgnoreCase("true")) {
                    Investigate = new Investigate();
                }

                Ucd_Detail Ucd_Detail = new Ucd_Detail();
                Ucd_Detail = dbD.getUCDDetail(claim.getClaimNo().toString());
                if (!Ucd_Detail.IsToBeUploaded.equalsIgnoreCase("true")) {
                    Ucd_Detail = new Ucd_Detail();
                }

                // The URL is only logged; this method returns the part to its caller and posts
                // nothing. If the resource is absent, the NotFoundException catch returns an empty
                // part.
                String url = Context.getResources().getString(R.string.il_UploadUIS);
                Request = "<PolicyId>" + claim.getPolicyId() + "</PolicyId>";
                Request = Request + "<PolicyType>" + claim.getClaimType() + "</PolicyType>";

                Request = Request + "<UserId>" + username + "</UserId>";

                //ucd_detail

                Request = Request + "<Address1>" + Ucd_Detail.Address1 + "</Address1>";
                Request = Request + "<Address2>" + Ucd_Detail.Address2 + "</Address2>";
                Request = Request + "<Address3>" + Ucd_Detail.Address3 + "</Address3>";
                Request = Request + "<Landmark>" + Ucd_Detail.Landmark + "</Landmark>";
                Request = Request + "<State>" + Ucd_Detail.State + "</State>";

                Request = Request + "<City>" + Ucd_Detail.City + "</City>";

                Request = Request + "<Pin>" + Ucd_Detail.Pin + "</Pin>";

                Request = Request + "<ContactNo1>" + Ucd_Detail.ContactNo1 + "</ContactNo1>";

                Request = Request + "<ContactNo2>" + Ucd_Detail.ContactNo2 + "</ContactNo2>";

                Request = Request + "<MobileNo>" + Ucd_Detail.MobileNo + "</MobileNo>";

                Request = Request + "<CustomerSatisfactionIndex>" + Ucd_Detail.CustomerSatisfactionIndex + "</CustomerSatisfactionIndex>";

                // ClaimAmount carries the claim's estimated liability amount.
                Request = Request + "<ClaimAmount>" + claim.getEstLiabAmount()  + "</ClaimAmount>";


                String remark = "", reason = "";
                reason = Investigate.UnassignedReason_id;
                remark = Investigate.Remarks;


                // Reasons are split on "_", one numbered group of tags per reason, starting at 1.
                // The remark list is split from the remarks the same way, so Remark_n pairs with
                // reason n.
                if (reason.trim().length() > 0) {
                    String[] strReasonList = reason.split(Pattern.quote("_"));
                    String[] strRemarkList = (remark == null ? "" : remark).split(Pattern.quote("_"));
                    int x = 1;
                    if (strReasonList.length > 0) {
                        for (int i = 0; i < strReasonList.length; i++) {
                            // Each reason is sent twice, as UnAssignedReason_n and
                            // AssignedReason_n, together with the shared NeedInvestigation value.
                            Request = Request + "<UnAssignedReason_" + x + ">" + strReasonList[i] + "</UnAssignedReason_" + x + ">";
                            Request = Request + "<AssignedReason_" + x + ">" + strReasonList[i] + "</AssignedReason_" + x + ">";
                            Request = Request + "<NeedInvestigation_" + x + ">" + Investigate.NeedInvestigation + "</NeedInvestigation_" + x + ">";

                            try {
                                // Example: reasons 3_7 with remark ok give Remark_1 ok and
                                // Remark_2 empty, because reading the absent second remark throws
                                // and the catch writes an empty element.
                                Request = Request + "<Remark_" + x + ">" + strRemarkList[i] + "</Remark_" + x + ">";
                            } catch (Exception exRemark) {
                                Request = Request + "<Remark_" + x + "></Remark_" + x + ">";
                            }
                            x++;
                        }
                    }
                } else {
                    // Without reasons, a single Remark carries the claim's investigation remark,
                    // or nothing when that remark is null.
                    Request = Request + "<Remark>" + (claim.getInvestigationNoRemark() == null ? "" : claim.getInvestigationNoRemark()) + "</Remark>";
                }


                //VehicleUnderHypothication
                String VehicleUnderHypothication = "";
                boolean Is_Salvage1 = salvage1.IsToBeUploaded.equalsIgnoreCase("true");
                if (Is_Salvage1) {
                    // Any value containing Y maps to Yes and anything else to No. When the first
                    // salvage record is not marked for upload, the element is sent empty.
                    if (salvage1.VehicleUnderHypothication != null && salvage1.VehicleUnderHypothication.contains("Y")) {
                        VehicleUnderHypothication = "Yes";
                    } else {
                        VehicleUnderHypothication = "No";
                    }
                }

                //QuotationAvailableAny
                boolean Is_Salvage2 = Salvage2.IsToBeUploaded.equalsIgnoreCase("true");
                String QuotationAvailableAny = "";
                if (Is_Salvage2) {
                    // The same Y rule applies to quotation availability, based on the second
                    // salvage record.
                    if (Salvage2.QuotationAvailableAny != null && Salvage2.QuotationAvailableAny.contains("Y")) {
                        QuotationAvailableAny = "Yes";
                    } else {
                        QuotationAvailableAny = "No";
                    }
                }

                //IsVehicleSuperdari
                boolean Is_Salvage2IsVehicleSuperdari = Salvage2.IsToBeUploaded.equalsIgnoreCase("true");

                String IsVehicleSuperdari = "";
                if (Is_Salvage2IsVehicleSuperdari) {
                    // The mapping runs the other way here: exactly Yes, in any case, becomes Y,
                    // and anything else becomes N.
                    if (Salvage2.IsVehicleSuperdari != null && Salvage2.IsVehicleSuperdari.equalsIgnoreCase("Yes")) {
                        IsVehicleSuperdari = "Y";
                    } else {
                        IsVehicleSuperdari = "N";
                    }
                }

                //ExpectedSalvageQuote
                Request = Request + "<ExpectedSalvageQuote>" + salvage1.ExpectedSalvageQuote + "</ExpectedSalvageQuote>";
                //MaximumRepairLiability
                Request = Request + "<MaximumRepairLiability>" + salvage1.MaximumRepairLiability + "</MaximumRepairLiability>";
                //ParkingCharges
                Request = Request + "<ParkingCharges>" + salvage1.ParkingCharges + "</ParkingCharges>";
                //AssessmentCharges
                Request = Request + "<AssessmentCharges>" + salvage1.AssessmentCharges + "</AssessmentCharges>";
                // The derived Yes/No value from above. The surrounding salvage fields are
                // concatenated as stored, so a null field appears as the text null.
                Request = Request + "<VehicleUnderHypothication>" + VehicleUnderHypothication + "</VehicleUnderHypothication>";

                //BankName
                Request = Request + "<BankName>" + salvage1.BankName + "</BankName>";
                //BankLocation
                Request = Request + "<BankLocation>" + salvage1.BankLocation + "</BankLocation>";
                //LoanAccountNo
                Request = Request + "<LoanAccountNo>" + salvage1.LoanAccountNo + "</LoanAccountNo>";
                //CurrentOutstandingForeclosureAmount
                Request = Request + "<CurrentOutstandingForeclosureAmount>" + salvage1.CurrentOutstandingForeclosureAmount + "</CurrentOutstandingForeclosureAmount>";
                //PreClosureAmountValidityDate
                Request = Request + "<PreClosureAmountValidityDate>" + salvage1.PreClosureAmountValidityDate + "</PreClosureAmountValidityDate>";
                //PayeeNamePayableLocation
                Request = Request + "<PayeeNamePayableLocation>" + salvage1.PayeeNamePayableLocation + "</PayeeNamePayableLocation>";
                //RegistrationDate
                Request = Request + "<RegistrationDate>" + salvage1.RegistrationDate + "</RegistrationDate>";
                //ManufacturingYear
                Request = Request + "<ManufacturingYear>" + salvage1.ManufacturingYear + "</ManufacturingYear>";
                //ModelVariant
                Request = Request + "<ModelVariant>" + salvage1.ModelVariant + "</ModelVariant>";
                //IDVPostNegotiation
                Request = Request + "<IDVPostNegotiation>" + salvage1.IdvPostNegotiation + "</IDVPostNegotiation>";
                //VehEngineNo
                Request = Request + "<VehEngineNo>" + salvage1.EngineNo + "</VehEngineNo>";
                //ChassisNo
                Request = Request + "<ChassisNo>" + salvage1.ChassisNo + "</ChassisNo>";
                //VehColour
                Request = Request + "<VehColour>" + salvage1.Colour + "</VehColour>";
                //milage
                Request = Request + "<MilageKM>" + salvage1.Mileage_Kms_Meter_Reading + "</MilageKM>";

                //FuelType
                Request = Request + "<FuelType>" + salvage1.FueltypeString + "</FuelType>";
                //SuperdariStatus
                Request = Request + "<SuperdariStatus>" + salvage1.SuperdariStatus + "</SuperdariStatus>";
                //InvestigationStatus
                Request = Request + "<InvestigationStatus>" + salvage1.InvestigationStatus + "</InvestigationStatus>";

                //OwnershipSerialNo
                Request = Request + "<OwnershipSerialNo>" + Salvage2.OwnershipSerialNo + "</OwnershipSerialNo>";

                // The derived Yes/No value, empty when the second salvage record is not marked for
                // upload.
                Request = Request + "<QuotationAvailableAny>" + QuotationAvailableAny + "</QuotationAvailableAny>";


                //QuotationAmount
                Request = Request + "<QuotationAmount>" + Salvage2.QuotationAmount + "</QuotationAmount>";

                //ExpectedQuotation
                Request = Request + "<ExpectedQuotation>" + Salvage2.ExpectedQuotation + "</ExpectedQuotation>";

                //BuyerName
                Request = Request + "<BuyerName>" + Salvage2.BuyerName + "</BuyerName>";

                //BuyerTelNo
                Request = Request + "<BuyerTelNo>" + Salvage2.BuyerTelNo + "</BuyerTelNo>";

                // The derived Y/N value from the second salvage record, empty when that record is
                // not marked for upload.
                Request = Request + "<IsVehicleSuperdari>" + IsVehicleSuperdari + "</IsVehicleSuperdari>";

                //VehiclePartsMissingDetails
                Request = Request + "<VehiclePartsMissingDetails>" + Salvage2.VehiclePartsMissingDetails + "</VehiclePartsMissingDetails>";
                //Remarks
                Request = Request + "<Remarks>" + Salvage2.Remarks + "</Remarks>";


                Log.d("request first part", "" + Request);
                Log.d("URL", "" + url);


                // Returned without a closing element. uploadClaimNew appends the claim body and
                // closes UpdateData.
                return Request;
            } catch (Resources.NotFoundException ex) {
                // The catches below only log and fall through, so the part built so far is
                // returned.
                CrashReport.logReport("Inside Save_UCD_Investigate_Salvage_AndMainData() ", ex.getMessage(), getApplicationContext());
                ex.printStackTrace();
            } catch (Exception e) {
                CrashReport.logReport("Inside Save_UCD_Investigate_Salvage_AndMainData() ", e.getMessage(), getApplicationContext());
                e.printStackTrace();
            }
        } catch (Exception exReport) {
            CrashReport.logReport("Inside Save_UCD_Investigate_Salvage_AndMainData() ", exReport.getMessage(), getApplicationContext());
        }

        return Request;
    }

    /**
     * Calls UploadImages directly on the calling thread, not on a background task. An exception
     * escaping it is only reported.
     */
    public void StartUploadAsync(Claim claim, String userName, String password, int count) {
        try {
            UploadImages(claim, userName, password, count);
        } catch (Exception ex) {
            CrashReport.logReport("Inside StartUploadAsync() ", ex.getMessage(), getApplicationContext());
            Log.d("", "");
        }
    }

    /**
     * AsyncTask wrapper that runs UploadImages on a background thread with the claim, credentials
     * and count held in its fields. Those fields must be set before execute, and the String
     * parameters are ignored.
     */
    public class UploadAsyncTask extends AsyncTask<String, String, String> {
        Claim claimModify;
        String userIdModify;
        String pwdModify;
        int count;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("", "");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                UploadImages(claimModify, userIdModify, pwdModify, count);
            } catch (Exception ex) {
                Log.d("", "");
            }
            return null;
        }
    }

    /**
     * Settles the head of the attachment queue and moves on, one attachment per call. Already
     * uploaded, absent or unreadable files are settled at once and the next call is made directly,
     * while a readable file is posted and its response callback makes the next call. With the
     * queue empty, failures end the round in PublishErrorMessage, a RealtimeFlag of N first posts
     * the stored TXT request, and otherwise FinalizeUpload runs. count numbers the files in their
     * upload names.
     */
    public void UploadImages(Claim claimModify, String userIdModify, String pwdModify, int count) {
        try {
            if (images_attachments_Survey != null && images_attachments_Survey.size() > 0) {

                final SurveyAttachments imageFile = images_attachments_Survey.get(0);
                // Already marked uploaded in an earlier round by AddToSuccessArray, so it is
                // counted as a success without being sent again.
                if (imageFile.getAttachUploadStatus() != null && imageFile.getAttachUploadStatus().equalsIgnoreCase("true")) {
                    if (images_attachments_Survey_Succeded == null)
                        images_attachments_Survey_Succeded = new ArrayList<>();
                    if (images_attachments_Survey != null && images_attachments_Survey.size() > 0) {
                        images_attachments_Survey_Succeded.add(imageFile);
                    }
                    if (images_attachments_Survey != null && images_attachments_Survey.size() > 0) {
                        images_attachments_Survey.remove(0);
                    }

                    BroadCastImageUploadCount();
                    // A direct call, so a run of skipped files nests one stack frame per file.
                    StartUploadAsync(claimModify, userIdModify, pwdModify, count + 1);
                    return;
                }


                HashMap<String, String> map = new HashMap<String, String>();

                // A file that does not exist is recorded as failed in the final else branch, and
                // the queue moves on.
                File imgFile = new File(imageFile.getAttachPath());
                if (imgFile.exists()) {
                    final MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

                    // Form fields of the multipart request. UserId here is the intent user id, not
                    // the preference value used in the XML requests.
                    reqEntity.addPart(
                            "UserId", new StringBody(userIdM));
                    if (claimModify.getClaimType().equals(ClaimType.ALT_CLAIM.getTypeCode())) {
                        // ClaimRefNo reads the claim field, while the type check uses claimModify.
                        reqEntity.addPart("ClaimRefNo", new StringBody(claim.getAltClaimNo()));
                        Log.d(TAG, "Upload file ClaimRefNo = " + claim.getAltClaimNo());
                    } else {
                        reqEntity.addPart("ClaimRefNo", new StringBody(claim.getClaimNo()));
                        Log.d(TAG, "Upload file ClaimRefNo = " + claim.getClaimNo());
                    }

                    reqEntity.addPart(
                            "VehicleRegNo", new StringBody(claimModify.getVehSurRegNo() == null ? "" : claimModify.getVehSurRegNo()));

                    try {
                        reqEntity.addPart("SurveyType", new StringBody(imageFile.getSurveytype() == null ? "" : imageFile.getSurveytype()));
                    } catch (UnsupportedEncodingException uex) {
                        CrashReport.logReport("Inside UploadImages() ", uex.getMessage(), getApplicationContext());
                        uex.printStackTrace();
                    }

                    byte[] result = null;

                    // Reads the stored attachment bytes through EncrypDecryptUtil, keyed by the
                    // device IMEI.
                    result = EncrypDecryptUtil.getBitmapfromPath(getApplicationContext(), imageFile.getAttachPath(), AdhocUtil.getImei(getApplicationContext()));

                    String imgtype = imageFile.getSurveytype() == null ? "" : imageFile.getSurveytype();
                    byte[] compresedByte = null;
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    Bitmap bmp = null;

                    Date d = new Date();
                    long time = d.getTime();

                    // Photos are compressed at quality 30 and Documents at 70, either with the
                    // compressor or, when it is null, by decoding to a Bitmap and re-encoding as
                    // JPEG.
                    if (!imgtype.equalsIgnoreCase("Documents")) {
                        if (comp != null) {

                            compresedByte = comp.gC(result, imageFile.getAttachPath(), 30);
                        } else {
                            bmp = BitmapFactory.decodeByteArray(result, 0, result.length);
                            bmp.compress(Bitmap.CompressFormat.JPEG, 30, stream);
                            compresedByte = stream.toByteArray();
                            if (bmp != null) {
                                try {
                                    bmp.recycle();
                                } catch (Exception ex) {
                                    CrashReport.logReport("Inside UploadImages() ", ex.getMessage(), getApplicationContext());
                                    Log.d("bmp recycle exception=", "" + ex.getMessage());
                                }
                            }
                        }
                    } else {
                        if (comp != null) {
                            compresedByte = comp.gC(result, imageFile.getAttachPath(), 70);
                        } else {

                            bmp = BitmapFactory.decodeByteArray(result, 0, result.length);

                            bmp.compress(Bitmap.CompressFormat.JPEG, 70, stream);

                            compresedByte = stream.toByteArray();
                            if (bmp != null) {
                                try {
                                    bmp.recycle();
                                } catch (Exception ex) {
                                    CrashReport.logReport("Inside UploadImages() ", ex.getMessage(), getApplicationContext());
                                    Log.d("bmp recycle exception=", "" + ex.getMessage());
                                }
                            }
                        }
                    }

                    Date dend = new Date();
                    long endTime = dend.getTime();
                    // Compression time in milliseconds, used only for logging.
                    long diff = endTime - time;
                    Log.d("DifferenceTime=", "" + diff);

                    // Null bytes take the else branch below, which separates empty files from
                    // unreadable ones.
                    if (compresedByte != null) {

                        // The key is built as in onStartCommand, which is tag + "_" + claimNo.
                        // A count of 1 later marks that document column as uploaded in
                        // FinalizeUpload.
                        String documentKey = imageFile.getSurveyTag() + "_" + claimNo;
                        // The mark is set as soon as the bytes are prepared, not after the
                        // server's answer.
                        if (documentMap.containsKey(documentKey)) {

                            DocumentObject documentObject = documentMap.get(documentKey);
                            documentObject.setCount(1);
                            documentMap.put(documentKey, documentObject);
                        }

                        // Multi Image Request
                        String name = imageFile.getSurveyTag() + "_" + GetOrderedCount(count) + "_" + ImageUtils.getfilename(imageFile.getAttach_time()) + ".jpg" ;
                        // The name is the tag, a three-digit sequence number and a name derived
                        // from the capture time, ending in .jpg. Example: tag Front with count 3
                        // gives Front_003_ followed by the time-based name. Skipped and failed
                        // entries use up sequence numbers too.
                        ByteArrayBody bagovDocument = new ByteArrayBody(compresedByte, name);
                        // The part name equals the file name, so each file goes under its own
                        // field name.
                        reqEntity.addPart(name, bagovDocument);
                        Log.i(TAG, "Attachment " + name + " Location " + imageFile.getAttachPath() + " size " + bagovDocument.getContentLength());



                        reqEntity.addPart(
                                "RegistrationType", new StringBody(claim.getRegType() == null ? "" : claim.getRegType()));

                        // This PolicyId field carries the policy number, while the XML requests
                        // send the policy id.
                        reqEntity.addPart(
                                "PolicyId", new StringBody(claim.getPolicyNumber() == null ? "" : claim.getPolicyNumber()));

                        reqEntity.addPart(
                                "EngineNumber", new StringBody(claim.getEngineNo() == null ? "" : claim.getEngineNo()));

                        reqEntity.addPart(
                                "ChasisNumber", new StringBody(claim.getChasisNo() == null ? "" : claim.getChasisNo()));

                        String strServiceRequest = String.valueOf(getText(R.string.il_uploadfile_service_realtime));


                        Log.d(TAG,"strServiceRequest il_upload_service"+strServiceRequest);
                        final AsyncHttpClient client = new AsyncHttpClient();


                        client.setTimeout(GetServiceTimeOut.getTimeOut2Min());
                        // Two retries, each using the same socket timeout, alongside the separate
                        // watchdog.
                        client.setMaxRetriesAndTimeout(2, GetServiceTimeOut.getTimeOut2Min());

                        Log.v("ReqEntityInString1", reqEntity.toString());

                        isServiceStopped = false;
                        StartTimer();
                        // A one-element array so the anonymous callbacks can keep the raw response
                        // for the failure report in onFinish.
                        final String[] resp = {""};
                        // Posts the multipart body. Only onFinish decides whether the file counts
                        // as sent and starts the next call.
                        client.post(this, strServiceRequest, reqEntity, null, new AsyncHttpResponseHandler() {
                            // Per-request flags. A file counts as sent only when onSuccess sets
                            // both isResponseOK and success.
                            String statusCode = "";
                            ErrorMessage error = null;
                            boolean isResponseOK = false;
                            boolean success = false;
                            boolean isFailed = false;

                            @Override
                            public void onStart() {
                                Log.d(TAG, "onStartCalled " + reqEntity.toString());
                                super.onStart();
                            }

                            @Override
                            public void onProgress(int bytesWritten, int totalSize) {
                                Log.d(TAG, "inside onProgress bytesWritten== " + bytesWritten + " totalSize == " + totalSize);
                                super.onProgress(bytesWritten, totalSize);
                            }

                            @Override
                            public void onRetry() {
                                Log.d(TAG, "inside onretry");
                                super.onRetry();
                            }

                            public void onSuccess(String response) {
                                try {

                                    resp[0] = response;
                                    Log.d(TAG, "il_uploadfile_service"+" Upload Response " + response);
                                    StopTimer();
                                    XMLParser xmlParser = new XMLParser();
                                    Document document = xmlParser.getDomElement(response);

                                    // A non-null result is handled as an error response. A null
                                    // result means the ResponseStatus elements are read in the
                                    // else branch.
                                    error = XmlHelper.parseResponseStatus(document);

                                    if (error != null) {
                                        success = false;
                                        Log.e(TAG, "error.getMessage() = " + error.getMessage());
                                        Log.e(TAG, "error.getCode() = " + error.getCode());
                                        Log.e(TAG, "error.getType() = " + error.getType());

                                        try {
                                            // A file already exists error counts as success, so
                                            // re-sending a file the server already holds does not
                                            // fail the round.
                                            if (error.getMessage().toLowerCase().contains("file already exists")) {
                                                isResponseOK = true;
                                                success = true;
                                            }
                                        } catch (Exception sex) {
                                            Log.d("", "");
                                        }
                                    } else {
                                        Log.d("TAG", "xml response  =" + response.toString());
                                        NodeList status = document.getElementsByTagName("ResponseStatus");
                                        Log.i("TAG", "status list " + status.toString());
                                        // Each ResponseStatus element is read in turn, and the
                                        // last one decides the outcome.
                                        if (status != null) {
                                            for (int i = 0; i < status.getLength(); i++) {
                                                Element element = (Element) status.item(i);
                                                if (element.getChildNodes().getLength() > 0) {
                                                    statusCode = element.getChildNodes().item(0)
                                                            .getNodeValue().toString();
                                                    Log.d("StatusCode  =", statusCode);
                                                    if (statusCode.equalsIgnoreCase("true")) {
                                                        isResponseOK = true;
                                                        success = true;


                                                        try {
                                                            // RealtimeFlag is read only from successful
                                                            // responses and kept in the field for use at the end
                                                            // of the queue.
                                                            NodeList nlRF = document.getElementsByTagName("RealtimeFlag");
                                                            if (nlRF != null) {
                                                                for (int iRF = 0; iRF < nlRF.getLength(); iRF++) {
                                                                    Element RealtimeFlagElement = (Element) nlRF.item(iRF);
                                                                    if (RealtimeFlagElement.getChildNodes().getLength() > 0) {
                                                                        RealtimeFlag = RealtimeFlagElement.getChildNodes().item(0)
                                                                                .getNodeValue().toString();
                                                                    }
                                                                }
                                                            }
                                                        } catch (Exception ex) {
                                                            CrashReport.logReport("Inside onSuccess() of service call :" + strServiceRequest, ex.getMessage(), getApplicationContext());
                                                            Log.d("Error=", "" + ex.getMessage());
                                                        }


                                                    } else {
                                                        isResponseOK = false;
                                                        success = false;
                                                    }
                                                } else {
                                                    // An empty ResponseStatus element leaves success
                                                    // false and records a general error.
                                                    CrashReport.logReport("Inside onSuccess() of service call :" + strServiceRequest, response, getApplicationContext());
                                                    setErrorMessage(ErrorType.GENERAL_ERROR,
                                                            "Empty Response");
                                                    Log.e(TAG, "Empty Resposne");

                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // A parsing failure is recorded as a connection error.
                                    // onFinish then acts on whatever flags were set before the
                                    // exception.
                                    setErrorMessage(ErrorType.SERVICE_CONNECTION_ERROR,
                                            e.getMessage());
                                    CrashReport.logReport("Inside onSuccess() of service call :" + strServiceRequest, e.getMessage(), getApplicationContext());
                                    Log.e(TAG, "SERVICE_CONNECTION_ERROR: "
                                            + e.getMessage());

                                }
                            }

                            public void onFailure(Throwable e, String response) {
                                StopTimer();
                                e.printStackTrace();
                                CrashReport.logReport("Inside onFailure() of service call :" + strServiceRequest, "Response : " + response + "Error : " + e.getMessage(), getApplicationContext());


                                Log.d(TAG,"inside Failure "+e.getLocalizedMessage());
                                Log.d("TAG", "inside Failure" + response);
                                // Transport failure. onFinish records the file as failed.
                                isFailed=true;

                            }

                            public void onFinish() {
                                Log.d(TAG, "inside onFinish");
                                StopTimer();
                                // AddToSuccessArray reads the queue head, so it must run before
                                // the head is removed below.
                                if (isResponseOK && success) {
                                    AddToSuccessArray();
                                } else {
                                    if (images_attachments_Survey_Failed == null)
                                        images_attachments_Survey_Failed = new ArrayList<SurveyAttachments>();
                                    if (images_attachments_Survey != null && images_attachments_Survey.size() > 0) {
                                        // On failure, the head is copied to the failure list.
                                        images_attachments_Survey_Failed.add(images_attachments_Survey.get(0));
                                    }
                                    CrashReport.logReport("Inside onFinish() of service call :" + strServiceRequest, resp[0], getApplicationContext());
                                }
                                // The head is removed on both outcomes, so the next call sees the
                                // next attachment.
                                if (images_attachments_Survey != null && images_attachments_Survey.size() > 0)
                                    images_attachments_Survey.remove(0);

                                BroadCastImageUploadCount();
                                // After a timeout the chain stops here, because TimeoutRunnable
                                // has already ended the round.
                                if (isServiceStopped) {
                                    CrashReport.logReport("Inside onFinish() of service call :" + strServiceRequest, "Timeout before response", getApplicationContext());
                                    Log.d("Service ", "Timedout before response");
                                    return;
                                }

                                // The next file, with the next sequence number.
                                StartUploadAsync(claimModify, userIdModify, pwdModify, count + 1);


                            }

                        });
                    } else {
                        // isVideo becomes true when the file exists with length 0. Such a file
                        // counts as a success, and any other unreadable file counts as a failure
                        // with isImageNull set.
                        boolean isVideo = false;
                        try {
                            File videofileCheck = new File(imageFile.getAttachPath());
                            if (videofileCheck.exists()) {
                                if (videofileCheck.length() == 0)
                                    isVideo = true;
                            }
                        } catch (Exception ex) {
                            CrashReport.logReport("Inside UploadImages()", ex.getMessage(), getApplicationContext());
                            Log.d("", "");
                        }
                        //imgdata is null
                        if (!isVideo) {
                            if (images_attachments_Survey_Failed == null)
                                images_attachments_Survey_Failed = new ArrayList<SurveyAttachments>();
                            // isImageNull makes the end-of-queue error count the claim in
                            // ClaimsWithError.
                            imageFile.isImageNull = true;
                            images_attachments_Survey_Failed.add(imageFile);
                        } else {
                            AddToSuccessArray();
                        }

                        if (images_attachments_Survey != null && images_attachments_Survey.size() > 0)
                            images_attachments_Survey.remove(0);
                        CrashReport.logReport("Inside UploadImages()", "imgdata is null for " + imageFile.getAttachPath(), getApplicationContext());
                        BroadCastImageUploadCount();
                        StartUploadAsync(claimModify, userIdModify, pwdModify, count + 1);
                    }
                } else {
                    //imageFile not exists
                    if (images_attachments_Survey_Failed == null)
                        images_attachments_Survey_Failed = new ArrayList<SurveyAttachments>();
                    // A file that does not exist is recorded as failed without isImageNull.
                    images_attachments_Survey_Failed.add(imageFile);
                    if (images_attachments_Survey != null && images_attachments_Survey.size() > 0)
                        images_attachments_Survey.remove(0);
                    BroadCastImageUploadCount();
                    CrashReport.logReport("Inside UploadImages()", imgFile.getAbsolutePath() + " File does not exist", getApplicationContext());
                    StartUploadAsync(claimModify, userIdModify, pwdModify, count + 1);
                }


            } else if (images_attachments_Survey_Failed != null && images_attachments_Survey_Failed.size() > 0) {
                // Queue empty with failures: the round ends as an error. It is counted in
                // ClaimsWithError only when at least one failure was an unreadable image.
                if (showToast) {
                    Toast.makeText(getApplicationContext(), "4. Error in upload count=" + images_attachments_Survey_Failed.size(), Toast.LENGTH_LONG).show();
                }

                boolean isImageNull = false;

                int imagfilecount = images_attachments_Survey_Failed.size();

                for (int m = 0; m < imagfilecount; m++) {
                    if (images_attachments_Survey_Failed.get(m).isImageNull)
                        isImageNull = true;
                }

                CrashReport.logReport("Inside UploadImages()", "images_attachments_Survey size is zero for claimid: " + claimModify.getAltClaimNo(), getApplicationContext());

                PublishErrorMessage(true, isImageNull);
            } else if (RealtimeFlag != null && RealtimeFlag.equalsIgnoreCase("N")) {
                //CreateDatatxt

                if (FinalrequestDataTXT != null && FinalrequestDataTXT.length() > 0) {
                    // All files settled without failure and RealtimeFlag is N, so the TXT request
                    // built in uploadClaimNew is posted before finalizing.
                    String strServiceRequest1;
                    strServiceRequest1 = String.valueOf(getText(R.string.il_CreateDatatxt_service));

                    Log.d(TAG, "strServiceRequest il_CreateDatatxt_service" + strServiceRequest1);
                    final AsyncHttpClient clientText = new AsyncHttpClient();
                    StringEntity entityText = null;

                    try {
                        entityText = new StringEntity(FinalrequestDataTXT, "UTF-8");
                    } catch (IllegalArgumentException e1) {
                        CrashReport.logReport("Inside UploadImages()", e1.getMessage(), getApplicationContext());
                        Log.d("HTTP", "StringEntity: IllegalArgumentException");
                    } catch (UnsupportedEncodingException e2) {
                        CrashReport.logReport("Inside UploadImages()", e2.getMessage(), getApplicationContext());
                        Log.d("HTTP", "StringEntity: UnsupportedEncodingException");
                    }


                    // Only the socket timeout is set for this post. The watchdog armed below still
                    // guards it.
                    clientText.setTimeout(GetServiceTimeOut.getTimeOut2Min());

                    isServiceStopped = false;
                    StartTimer();

                    clientText.post(this, strServiceRequest1, entityText, "text/xml", new AsyncHttpResponseHandler() {

                        String Error = "0";
                        String ResponseStatus = "";
                        boolean isFailed = false;

                        @Override
                        public void onStart() {
                            Log.d("DataTextCreate", "Started");
                        }

                        @Override
                        public void onSuccess(String response) {
                            StopTimer();
                            Log.d("ABC", "OnSuccess");
                            Log.d("response", "" + response);

                            XMLParser obj = new XMLParser();
                            Document doc1 = obj.getDomElement(response);
                            NodeList nodeList = doc1
                                    .getElementsByTagName("CreateDatatxtFileResponse");
                            Log.d(TAG,"nodeList.getLength() = "+nodeList.getLength());
                            // The last CreateDatatxtFileResponse element decides the result.
                            for (int i = 0; i < nodeList.getLength(); i++) {
                                Element loginElement = (Element) nodeList
                                        .item(i);
                                Error = obj.getValue(loginElement, "Error");
                                ResponseStatus = obj.getValue(loginElement,
                                        "ResponseStatus");

                                Log.d(TAG,"statusType = "+Error);
                                Log.d(TAG,"statusMsg = "+ResponseStatus);
                            }

                        }

                        @Override
                        public void onFailure(Throwable e) {
                            StopTimer();
                            Log.d("ABC", "OnFailure");
                            Log.e("TAG", "Error : " + e);
                            isFailed = true;
                            CrashReport.logReport("Inside UploadImages()", e.getMessage() == null ? "Failure " : e.getMessage(), getApplicationContext());
                            try {
                                ShowMessage("Error occoured please retry");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }

                        @Override
                        public void onFinish() {
                            StopTimer();
                            // The TXT request was accepted, so the claim is finalized.
                            if (!isFailed && ResponseStatus.equalsIgnoreCase("true")) {
                                FinalizeUpload();
                            } else {
                                if (!isFailed)
                                    ShowMessage("Error occoured :" + Error);

                                CrashReport.logReport("Inside UploadImages()", "Failure Occured", getApplicationContext());
                                if (showToast) {
                                    Toast.makeText(getApplicationContext(), "5. Error in upload", Toast.LENGTH_LONG).show();
                                }
                                if (isServiceStopped) {
                                    CrashReport.logReport("Inside UploadImages()", "Service Timeout", getApplicationContext());
                                    Log.d("Service ", "Timedout before response");
                                    return;
                                }

                                // Same counting rule as for UpdateData: server failures are
                                // counted in ClaimsWithError and transport failures are not.
                                PublishErrorMessage(true, !isFailed);
                            }
                        }
                    });
                } else {

                    // No stored TXT request exists, so the round fails and is counted.
                    CrashReport.logReport("Inside UploadImages()", FinalrequestDataTXT + " value is null or length is less than zero", getApplicationContext());
                    PublishErrorMessage(true, true);
                }
            } else {
                // No failures and no N flag, so the claim is finalized without the TXT request.
                FinalizeUpload();
            }
        }catch (Exception ex)

        {
            // Any unexpected exception ends the round as a counted error.
            CrashReport.logReport("Inside UploadImages()", ex.getMessage(),getApplicationContext());
            Log.d("Error=",""+ex.getMessage());
            PublishErrorMessage(true, true);
        }
        }

        /**
         * Left-pads the count to three digits: 7 gives 007, 42 gives 042, and 100 or more is left
         * as it is, such as 150.
         */
        public String GetOrderedCount(int temp_count)
        {
            String res=temp_count+"";
            try
            {

                if(temp_count<10)
                {
                    res="00"+temp_count;
                }
                else if(temp_count>=10 && temp_count<100)
                {
                    res="0"+temp_count;
                }
            }
            catch(Exception ex)
            {
                CrashReport.logReport("Inside GetOrderedCount()" ,ex.getMessage(), getApplicationContext());
                Log.d("","");
            }
            return res;
        }

        /**
         * Marks the queue head as uploaded, adds it to the success list and stores the flag with
         * UpdateSurveyAttachment, so a later round skips that file. It leaves the head in the
         * queue for the caller to remove, and does nothing when the queue is empty.
         */
        public void AddToSuccessArray()
        {
            if(images_attachments_Survey_Succeded==null )
                images_attachments_Survey_Succeded=new ArrayList<SurveyAttachments>();
            if(images_attachments_Survey != null && images_attachments_Survey.size()>0) {
                SurveyAttachments imgFile = images_attachments_Survey.get(0);
                imgFile.setAttachUploadStatus("true");
                images_attachments_Survey_Succeded.add(imgFile);

                try
                {
                    new ClaimDataHelper(getApplicationContext()).UpdateSurveyAttachment(imgFile);
                }
                catch(Exception ex)
                {
                    CrashReport.logReport("Inside AddToSuccessArray()" ,ex.getMessage(), getApplicationContext());
                    Log.d("", "");
                }
            }
        }


        /**
         * Ends a round as failed. It sets the shared ERROR description and failReason, stores and
         * broadcasts ERROR, removes the claim from the under-upload list and restarts
         * OutBoxUploadService. The second flag decides whether the failure is counted in
         * ClaimsWithError; the first is only passed to the restart method.
         */
        public void PublishErrorMessage(boolean isBGServiceNeedToRestart,boolean isRemoveClaimFromUnderUpload)
        {
            try
            {
                UploadStatus.ERROR.setDescription("Error in Upload");
                failReason = "Error in Upload";
                claim.setUploadStatus(UploadStatus.ERROR.name());
                claimHelper.updateUploadStatusOfClaim(claim);
                BroadCastStatus();
                RemoveClaimFromUnderUpload(claim, isRemoveClaimFromUnderUpload);
                HandleOutBoxUploadServiceRestart(isBGServiceNeedToRestart);
            }
            catch(Exception ex)
            {
                CrashReport.logReport("Inside PublishErrorMessage()" ,ex.getMessage(), getApplicationContext());
                Log.d("", "");
            }
        }

        /**
         * Broadcasts progress as text in the claim's status. Example: 2 succeeded, 1 failed and 3
         * still queued give 2 of 6 images uploaded, then a line break and Failed 1. STARTED is
         * stored in the database first, and the progress text is set only on the in-memory claim
         * for the broadcast. All three lists must exist; otherwise the exception is reported and
         * nothing is sent.
         */
        public void BroadCastImageUploadCount()
        {
            try
            {

                int totalImageCount=images_attachments_Survey_Succeded.size() + images_attachments_Survey_Failed.size()+images_attachments_Survey.size();

                String status=images_attachments_Survey_Succeded.size()+" of "+totalImageCount+" images uploaded";

                status+=images_attachments_Survey_Failed.size()>0?".\nFailed "+images_attachments_Survey_Failed.size():"";

                claim.setUploadStatus(UploadStatus.STARTED.name());
                claimHelper.updateUploadStatusOfClaim(claim);
                claim.setUploadStatus(status);
                BroadCastStatus();
            }
            catch(Exception ex)
            {
                CrashReport.logReport("Inside BroadCastImageUploadCount()" ,ex.getMessage(), getApplicationContext());
                Log.d("", "");
            }
        }

        /**
         * Publishes the claim as the one under upload and broadcasts UPLOAD_STATUS_UPDATE with the
         * serialized claim. The claim carries whatever status it holds at that moment, including
         * progress text.
         */
        public void BroadCastStatus()
        {
            try
            {
                ClaimApplication.CurrentClaimUnderUpload = claim;

                Intent broadcastIntent = new Intent();

                Bundle b=new Bundle();

                broadcastIntent.setAction("com.cyralia.surveyapp.action.UPLOAD_STATUS_UPDATE");
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                b.putSerializable("Claim", claim);
                broadcastIntent.putExtras(b);

                sendBroadcast(broadcastIntent);
            }
            catch(Exception ex)
            {
                CrashReport.logReport("Inside BroadCastStatus()" ,ex.getMessage(), getApplicationContext());
                Log.d("", "");
            }
        }

        /**
         * Completes a successful round. It stores 2 in the validation column of each document tag
         * marked during the uploads, stores COMPLETE, deletes the claim's stored detail, records
         * the display number, notifies, broadcasts the status and UPLOAD_CASE_COMPLETE, and hands
         * control back to OutBoxUploadService. An exception outside the broadcast block skips the
         * remaining steps and is only reported.
         */
        public void FinalizeUpload()
        {
            try
            {

                Boolean isAtLeastOnePhotoUploaded = false;

                // Created fresh on each call, so only this round's marks are written.
                updateValues = new ContentValues();

                for (DocumentObject documentObject : documentMap.values())
                {
                    if (documentObject.getCount() == 1)
                    {
                        isAtLeastOnePhotoUploaded = true;
                        updateValues.put(documentObject.getDocumentColumnName(), 2);
                    }

                }

                // With no marked tag, the validation row is left untouched.
                if (isAtLeastOnePhotoUploaded)
                {
                    appLogDB.updateDocValidation(claimNo, updateValues);
                }


                // Recomputed with the same ALT_CLAIM rule as in onStartCommand before the
                // notification uses it.
                if (claim.getClaimType().equals(ClaimType.ALT_CLAIM.getTypeCode()))
                {
                    claimNo = claim.getAltClaimNo();
                }
                else
                {
                    claimNo = claim.getClaimNo();
                }


                Log.d("ABC", "OnFinish");
                Log.d("Finish=", "Finish");


                ArrayList<String> Claims = ClaimApplication.ClaimsUnderUpload;

                // Removed before COMPLETE is stored, so the claim is no longer listed as under
                // upload when listeners react.
                ClaimApplication.ClaimsUnderUpload.remove(claim.getId() + "");
                Claims = ClaimApplication.ClaimsUnderUpload;


                claim.setUploadStatus(UploadStatus.COMPLETE.name());
                claimHelper.updateUploadStatusOfClaim(claim);
                claimHelper.deleteAClaimDetail(claim.getId());

                // The display number is added before uploadNotification runs.
                tmpUploadedClaimNo.add(claim.getDisplayClaimNo());
                uploadNotification();


                try {
                    ClaimApplication.CurrentClaimUnderUpload = claim;
                    Intent broadcastIntent = new Intent();
                    Bundle b = new Bundle();
                    broadcastIntent.setAction("com.cyralia.surveyapp.action.UPLOAD_STATUS_UPDATE");
                    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    b.putSerializable("Claim", claim);
                    broadcastIntent.putExtras(b);
                    sendBroadcast(broadcastIntent);
                    Intent broadcastIntent1 = new Intent();
                    // A separate broadcast without extras that signals the claim is finished.
                    broadcastIntent1.setAction("com.cyralia.surveyapp.action.UPLOAD_CASE_COMPLETE");
                    broadcastIntent1.addCategory(Intent.CATEGORY_DEFAULT);
                    sendBroadcast(broadcastIntent1);

                } catch (Exception ex) {
                    CrashReport.logReport("Inside FinalizeUpload()", ex.getMessage(), getApplicationContext());

                }

                HandleOutBoxUploadServiceRestart(true);

            }
            catch(Exception ex)
            {
                CrashReport.logReport("Inside FinalizeUpload()" ,ex.getMessage(), getApplicationContext());
                Log.d("", "");
            }
        }

        /**
         * Posts the names of this round's uploaded files to the fileLogger endpoint, with the
         * intent user id and the round's SessionID. The response is only logged, and failures do
         * not affect the upload.
         */
        public void StartClaimFileInsertLog(Claim claim) {

            try {
                String claimNo = "";
                // The regular number is used only when it is set and the alternate is empty. The
                // alternate is used when the regular number is empty and the alternate is set.
                // Other combinations leave the claim number empty.
                if (claim.getClaimNo() != null && !claim.getClaimNo().equals("") || claim.getAltClaimNo() == null || claim.getAltClaimNo().isEmpty()) {

                    if ((claim.getClaimNo() != null && !claim.getClaimNo().isEmpty()) && (claim.getAltClaimNo() == null || claim.getAltClaimNo().equals(""))) {
                        claimNo = claim.getClaimNo();
                    }
                } else {
                    claimNo = claim.getAltClaimNo();
                }

                String strFileNames = "";
                // File names from the success list joined with commas, such as a.jpg,b.jpg. The
                // list must exist, or the method exits through the catch.
                int totalFilesUploaded = images_attachments_Survey_Succeded.size();
                for (int k = 0; k < totalFilesUploaded; k++) {
                    strFileNames += images_attachments_Survey_Succeded.get(k).getFileName();
                    if (k < totalFilesUploaded - 1)
                        strFileNames += ",";
                }

                // Values are inserted without escaping.
                String strLogRequest = "<Logs><userid>" + userIdM + "</userid><claimnumber>" + claimNo + "</claimnumber><Filenames>" + strFileNames + "</Filenames><sessionID>" + SessionID + "</sessionID></Logs>";

                String url = getResources().getString(R.string.fileLogger);
                final AsyncHttpClient clientText = new AsyncHttpClient();
                StringEntity entityText = null;

                try {
                    entityText = new StringEntity(strLogRequest, "UTF-8");
                } catch (IllegalArgumentException e1) {
                    Log.d("HTTP", "StringEntity: IllegalArgumentException");
                } catch (UnsupportedEncodingException e2) {
                    Log.d("HTTP", "StringEntity: UnsupportedEncodingException");
                }


                clientText.setTimeout(GetServiceTimeOut.getTimeOut2Min());
                clientText.post(this, url, entityText, "text/xml", new AsyncHttpResponseHandler() {

                    String StatusCode = "0";
                    String StatusMessage = "";
                    boolean isFailed = false;

                    @Override
                    public void onStart() {
                        Log.d("DataTextCreate", "Started");
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.d("ABC", "OnSuccess");
                        Log.d("response", "" + response);

                        XMLParser obj = new XMLParser();
                        Document doc1 = obj.getDomElement(response);
                        NodeList nodeList = doc1
                                .getElementsByTagName("GenericLogResponse");
                        Log.d(TAG,"nodeList.getLength() = "+nodeList.getLength());
                        for (int i = 0; i < nodeList.getLength(); i++) {
                            Element loginElement = (Element) nodeList
                                    .item(i);
                            // The status values are read only for logging.
                            StatusCode = obj.getValue(loginElement, "StatusCode");
                            StatusMessage = obj.getValue(loginElement,
                                    "StatusMessage");

                            Log.d(TAG,"StatusCode = "+StatusCode);
                            Log.d(TAG,"StatusMessage = "+StatusMessage);
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Log.d("ABC", "OnFailure");
                        isFailed = true;

                    }

                    @Override
                    public void onFinish() {
                        Log.d("Onfinish", "Onfinish");
                    }
                });
            } catch (Exception ex) {
                Log.d("", "");
            }
        }

        /**
         * A document column name paired with an upload mark. The mark is 0 when created,
         * UploadImages sets it to 1 once a file with that tag has prepared bytes, and
         * FinalizeUpload then stores 2 in the named column.
         */
        private class DocumentObject
        {
            int count;
            String documentColumnName;

            public DocumentObject(String key, int count)
            {
                this.documentColumnName = key;
                this.count = count;
            }

            public String getDocumentColumnName() {
                return documentColumnName;
            }

            public void setDocumentColumnName(String documentColumnName) {
                this.documentColumnName = documentColumnName;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }
    }
