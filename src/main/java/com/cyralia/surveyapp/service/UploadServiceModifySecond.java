/*
 * Uploads one stored survey claim, chosen by the "_id" intent extra, to remote HTTP endpoints as a
 * started Android service, then hands control back to OutBoxUploadService. onStartCommand loads
 * the claim, marks it STARTED and backs up its images before calling uploadClaim. uploadClaimNew
 * then checks the mandatory photo tags, builds two XML bodies and posts the UpdateData body,
 * unless an earlier attempt already had it accepted. UploadImages sends the attachments one at a
 * time as multipart posts, and each finished step moves the head of images_attachments_Survey into
 * a succeeded or failed list before calling the next step. When the queue is empty, FinalizeUpload
 * marks the claim COMPLETE (first posting the CreateDatatxtFile body when the server asked for
 * it), or PublishErrorMessage marks it ERROR, and both restart OutBoxUploadService. A Handler
 * timeout, shared through isServiceStopped, ends the chain if a request does not finish in time.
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

public class UploadServiceModifySecond extends Service {
    private static String TAG = "UploadServiceModifySecond--->>";
    AppLogDB appLogDB;
    /**
     * Gates the numbered "Error in upload" toasts in the failure paths; while it is false none of
     * those toasts are shown, and the failures are only reported through CrashReport.
     */
    boolean showToast = false;
    private String uploadStartedTime = "";
    Claim claim;
    public String claimNo = "";
    public String vehRegNo = "";
    public String userID = "";
    int surveyattachmentsize = 1;
    int surveyattachmentsizeTotal = 0;
    ClaimHelper claimHelper;
    public String userIdByIntent = "";
    private String typeOfSurvey = "";
    private String failReason = "";
    private String policyNo = "";
    boolean isFromBGService = false;
    /**
     * Row id of the claim to upload, read from the "_id" extra in onStartCommand; it is 0 when the
     * extra is absent.
     */
    int claimId = 0;
    /**
     * Credentials from the start intent; userIdM is sent as the UserId part of every image upload,
     * while the XML bodies take their user id from shared preferences instead.
     */
    String userIdM = "";
    String passwordM = "";
    /**
     * Filled only for non-garage users in onStartCommand; for garage users it stays empty, which
     * sends an empty ReinspectionDate tag in the request XML.
     */
    private String reInspectionDateTime = "";
    /**
     * A new random UUID is created for each upload attempt in uploadClaimNew, just before the
     * image queue is set up.
     */
    private String SessionID = "";
    private String firstPhotoDateTime = "";
    String printAllRequestBody = "";
    /**
     * The CreateDatatxtFile XML built in uploadClaimNew; it is posted only after the last image,
     * and only when the image responses set RealtimeFlag to N.
     */
    String FinalrequestDataTXT = "";
    /**
     * Null only when the CompressionTechnique constructor threw on the first start; UploadImages
     * then re-encodes images as Bitmap JPEG instead of calling comp.gC.
     */
    CompressionTechnique comp;
    /**
     * Overwritten by every successful image response that carries a RealtimeFlag element, so the
     * last such value decides at the end of UploadImages whether the CreateDatatxtFile call is
     * made.
     */
    String RealtimeFlag = "";
    /**
     * Holds the one pending timeout: StartTimer replaces it before each request and StopTimer
     * clears it in every response handler.
     */
    Handler TimeoutTimer;
    /**
     * Set by TimeoutRunnable and reset to false just before each request; the response handlers
     * check it so a reply arriving after the timeout only logs and does not start the next step of
     * the chain.
     */
    boolean isServiceStopped = false;
    /**
     * Keyed by a validation photo tag plus "_" plus the claim number; an entry's count becomes 1
     * when an image whose survey tag equals that key is sent, and FinalizeUpload turns those
     * entries into document-validation columns.
     */
    private HashMap<String, DocumentObject> documentMap;
    private List<String> videoStreamingArrayList;
    /**
     * Created fresh in FinalizeUpload, mapping each document column that was seen to the value 2
     * for updateDocValidation.
     */
    ContentValues updateValues;
    /**
     * Display claim numbers of the claims this service instance has finalised; it is created once
     * and kept across later start requests.
     */
    public List<String> tmpUploadedClaimNo;

    /**
     * Returns null, so the service can only run through startService and offers no binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Entry point for each start request: reads the claim id and credentials, loads the claim,
     * announces STARTED, backs up its images and starts the upload chain, which continues
     * asynchronously after this method returns. Every failure here, a claim that cannot be found
     * or any exception, ends with a restart of OutBoxUploadService so the outbox can move on.
     * START_STICKY asks Android to recreate the service after it is killed; such a restart can
     * arrive with a null intent, which throws on the first extra read and takes the outer catch
     * path.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (tmpUploadedClaimNo == null) {
            tmpUploadedClaimNo = new ArrayList<>();
        }

        // If the constructor throws, comp keeps its earlier value, null on a first start, and
        // images fall back to Bitmap JPEG compression; if only inIt throws, comp has already been
        // assigned and is still used.
        try {
            comp = new CompressionTechnique(this);
            comp.inIt();
        } catch (Exception e) {
        }

        try {
            // VALIDATION_PHOTO_TAGS must hold at least five entries, because documentMap below
            // reads indexes 0 to 4; a shorter array throws there and is handled by the inner
            // catch, which restarts the outbox service.
            videoStreamingArrayList = new ArrayList<>(Arrays.asList(AppConstants.VALIDATION_PHOTO_TAGS));
            claimId = intent.getIntExtra("_id", 0);
            userIdM = intent.getStringExtra("userId");
            passwordM = intent.getStringExtra("password");
            userIdByIntent = intent.getStringExtra("userId");
            appLogDB = new AppLogDB(getApplicationContext(), "log");
            // isFromBGService changes only when the extra is present; otherwise it keeps the value
            // from an earlier start of this same instance.
            if (intent.hasExtra("isFromBGService")) {
                isFromBGService = intent.getExtras().getBoolean("isFromBGService");
            }
            try {
                claimHelper = new ClaimHelper(this);
                claim = claimHelper.getClaimById(claimId);
                if (claim != null) {
                    // ALT claims are known by their alternate claim number in the log tables and
                    // the document map, other claims by the regular number; FinalizeUpload repeats
                    // the same choice.
                    if (claim.getClaimType().equals(ClaimType.ALT_CLAIM.getTypeCode())) {
                        claimNo = claim.getAltClaimNo();
                    } else {
                        claimNo = claim.getClaimNo();
                    }
                    // The document-validation entry for this claim number is inserted before any
                    // upload; FinalizeUpload later updates it through updateDocValidation with the
                    // same claimNo.
                    appLogDB.insertDocumentValidation(claimNo);
                    documentMap = new HashMap<>();
                    // Each key joins a validation tag and the claim number, e.g. tag T with claim
                    // C gives "T_C"; UploadImages compares it with an attachment's survey tag as a
                    // whole string, so only tags stored in that combined form set a count.
                    documentMap.put(videoStreamingArrayList.get(0) + "_" + claimNo, new DocumentObject("rcCopy", 0));
                    documentMap.put(videoStreamingArrayList.get(1) + "_" + claimNo, new DocumentObject("dlCopy", 0));
                    documentMap.put(videoStreamingArrayList.get(2) + "_" + claimNo, new DocumentObject("claimForm", 0));
                    documentMap.put(videoStreamingArrayList.get(3) + "_" + claimNo, new DocumentObject("policyCopy", 0));
                    documentMap.put(videoStreamingArrayList.get(4) + "_" + claimNo, new DocumentObject("estimateCopy", 0));
                    // STARTED is saved on the claim row and placed in
                    // ClaimApplication.CurrentClaimUnderUpload, and the UPLOAD_STATUS_UPDATE
                    // broadcast below carries the serialized claim so listeners can show it.
                    claim.setUploadStatus(UploadStatus.STARTED.name());
                    claimHelper.updateUploadStatusOfClaim(claim);
                    claimHelper.saveClaim(claim);
                    Calendar cal = Calendar.getInstance();
                    DateFormat dt = DateFormat.getTimeInstance();
                    uploadStartedTime = dt.format(cal.getTimeInMillis());
                    ClaimApplication.CurrentClaimUnderUpload = claim;
                    Intent i = new Intent();
                    Bundle bd = new Bundle();
                    i.setAction("com.cyralia.surveyapp.action.UPLOAD_STATUS_UPDATE");
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    bd.putSerializable("Claim", claim);
                    i.putExtras(bd);
                    UploadServiceModifySecond.this.sendBroadcast(i);
                    // Non-garage users get the reinspection and first-photo times from the helper
                    // tables; garage users take the first-photo time from the claim, using an
                    // empty string for null, and leave reInspectionDateTime empty. Both values go
                    // into the request XML later.
                    if (!AdhocUtil.isUserIDGarage(getApplicationContext())) {
                        reInspectionDateTime = claimHelper.getReinspectDateTime(claim.getId());
                        firstPhotoDateTime = claimHelper.getFirstPhotoDateTime(claim.getId());
                    } else {
                        firstPhotoDateTime = claim.getFirstPhotoCaptured() == null ? "" : claim.getFirstPhotoCaptured();
                    }
                    // The upload starts only after backupImage succeeds; otherwise no request is
                    // sent, and the claim is logged as a sync failure, set to ERROR, added to
                    // ClaimsWithError, and the outbox service is restarted.
                    if (claimHelper.backupImage(claim)) {
                        uploadClaim(claim, userIdM, passwordM);
                    } else {
                        String failTime = LogUtil.getCurrentDateAndTimeStamp();
                        String logClaimNo = "";
                        if (claim.getClaimType().equals(ClaimType.ALT_CLAIM.getTypeCode())) {
                            logClaimNo = claim.getAltClaimNo();
                        } else {
                            logClaimNo = claim.getClaimNo();
                        }

                        String vehSurveyTime = appLogDB.getSurveyDateTime(logClaimNo);
                        if (failReason.equals("Photo not found of Chassis No. and Vehicle Reg. No.")) {
                            failReason = "Photo not found of Chassis No. and Vehicle Reg. No.";
                        } else {
                            failReason = "Error in Upload";
                        }
                        CrashReport.logReport("Try inside onStartCommand() of class UploadServiceModifySecond", failReason + " for ClaimNo : " + claim.getAltClaimNo(), UploadServiceModifySecond.this.getApplicationContext());
                        // Writes a FailureSyncClaim row for this claim, using the survey time read
                        // from the log table and the current time as the failure time.
                        appLogDB.updateLogClaimDetails(logClaimNo, "FailureSyncClaim", vehSurveyTime, failTime,
                                "Claim syncing failure", failReason);
                        failReason = "";
                        claim.setUploadStatus(UploadStatus.ERROR.name());
                        claimHelper.updateUploadStatusOfClaim(claim);
                        AddOrUpdateClaimWithErrorArray(claim);
                        HandleOutBoxUploadServiceRestart(false);

                    }
                    // Saves and broadcasts the claim again with the status it has when uploadClaim
                    // returns; the HTTP requests run asynchronously, so this can still be STARTED
                    // while uploads are in flight. i and bd are reused from the first broadcast,
                    // with the Claim extra replaced.
                    claimHelper.saveClaim(claim);
                    ClaimApplication.CurrentClaimUnderUpload = claim;
                    i.setAction("com.cyralia.surveyapp.action.UPLOAD_STATUS_UPDATE");
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    bd.putSerializable("Claim", claim);
                    i.putExtras(bd);
                    UploadServiceModifySecond.this.sendBroadcast(i);
                } else {
                    // A claim id with no stored claim is only reported, and the outbox service is
                    // restarted so the next claim can be tried.
                    CrashReport.logReport("Try inside onStartCommand of class UploadServiceModifySecond", "Claim is null for claim:" + claimId, UploadServiceModifySecond.this.getApplicationContext());
                    HandleOutBoxUploadServiceRestart(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.logReport("Try inside onStartCommand of class UploadServiceModifySecond", e.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
                HandleOutBoxUploadServiceRestart(false);
            }
        } catch (Exception ex) {
            CrashReport.logReport("Try inside onStartCommand of class UploadServiceModifySecond", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
            HandleOutBoxUploadServiceRestart(false);
        }
        return START_STICKY;
    }

    /**
     * Loads the distinct-survey attachment list only to check that the claim has at least one
     * attachment and to pass the first one to uploadClaimNew, which reloads the full list itself.
     * With none, PublishErrorMessage sets ERROR, adds the claim to ClaimsWithError and restarts
     * the outbox. Called from onStartCommand with the claim field, so uploadClaimNew's claimModify
     * and the claim field are the same object on that path.
     */
    public void uploadClaim(Claim claim, String userId, String password) {
        ClaimHelper claimHelper = new ClaimHelper(getApplicationContext());
        List<SurveyAttachments> surveyAttachmentsList = claimHelper.getSurveyAttachmentsDistinsurvey(claim.getId());

        surveyattachmentsizeTotal = surveyAttachmentsList.size();
        if (surveyattachmentsizeTotal > 0) {
            uploadClaimNew(claim, userId, password, surveyAttachmentsList.get(0));
            surveyattachmentsize++;
        } else {
            CrashReport.logReport("Upload claim method of class UploadServiceModifySecond", "Survey attachment size is less than zero for claimID : " + claim.getAltClaimNo(), UploadServiceModifySecond.this.getApplicationContext());
            PublishErrorMessage(true, true);
        }
    }

    /**
     * Stops and then starts OutBoxUploadService so it runs a fresh start request; the success,
     * error and timeout endings in this class all finish here. Exceptions from either call are
     * printed and otherwise ignored.
     */
    public void HandleOutBoxUploadServiceRestart(boolean ClaimSuccess) {
        try {
            Intent serviceIntent = new Intent(getApplicationContext(), OutBoxUploadService.class);
            UploadServiceModifySecond.this.stopService(serviceIntent);
            UploadServiceModifySecond.this.startService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from FinalizeUpload once a claim is complete: writes a sync log entry, posts a
     * notification that opens ILLoginComponentActivity, and broadcasts UPDATE_OUTBOX_COUNT so the
     * outbox count can refresh. Any exception is only reported, so a notification failure does not
     * undo the completed upload.
     */
    public void uploadNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Long when = System.currentTimeMillis();

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            Context context = getApplicationContext();

            String notificationText = "The claim " + claimNo + " details have been uploaded successfully";
            String notificationTitle = "Claim Upload Status";

            Calendar cal = Calendar.getInstance();
            DateFormat dt = DateFormat.getTimeInstance();
            String uploadEndTime = dt.format(cal.getTimeInMillis());

            String gpsLocation = getGPSLocation();
            String syncTime = LogUtil.getCurrentDateAndTimeStamp();
            String adhocTime = LogUtil.getCurrentDateAndTimeStamp();
            AppLogDB appDB = new AppLogDB(getApplicationContext(), "log");
            String vehSurveyTime = appDB.getSurveyDateTime(claimNo);
            // Claim numbers containing "MOT" get a new SyncClaim log row with the GPS position,
            // times and survey details; any other number, as used for ALT claims, updates the
            // existing log row as FailureSyncClaim with a message saying it was synced into the
            // untagged queue.
            if (claimNo.contains("MOT")) {
                // userID is not assigned anywhere else in this class, so the user id from the
                // start intent is used whenever it is empty.
                if (userID.equals("") || userID.equals(null)) {
                    userID = userIdByIntent;
                }
                appDB.insertLog("SyncClaim", userID, gpsLocation, syncTime,
                        claimNo, vehRegNo, adhocTime, vehSurveyTime, typeOfSurvey, "Claim Successfully synched", " ", policyNo, 1);
            } else {
                appDB.updateLogClaimDetails(claimNo, "FailureSyncClaim", vehSurveyTime, adhocTime,
                        "This is Alt Claim; successfully synced from outbox and present in Unttaged Claims Queue",
                        failReason);
                failReason = "";
            }

            // Create pending intents, which will be fired when the user
            // selects the notification
            Intent intent = new Intent(this, ILLoginComponentActivity.class);

            // Request code 0 with the same intent makes every notification share one PendingIntent
            // for this activity.
            PendingIntent pendingIntent1 = PendingIntent.getActivity(this, 0, intent, 0);

            android.support.v4.app.NotificationCompat.Builder mBuilder = (android.support.v4.app.NotificationCompat.Builder) notificationBuilder
                    .setContentTitle(notificationTitle)
                    .setContentText(notificationText)
                    .setContentIntent(pendingIntent1)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker("claim_upload");


            Notification uploadNotification = mBuilder.build();

            // Fire the notification
            AppConstants.NOTIFICATIONCOUNT = AppConstants.NOTIFICATIONCOUNT + 1;
            // Incrementing NOTIFICATIONCOUNT gives each notification a new id, so a second
            // completed claim adds its own notification instead of replacing the first.
            notificationManager.notify(AppConstants.NOTIFICATIONCOUNT, uploadNotification);

            Intent i = new Intent();
            Bundle bd = new Bundle();
            i.setAction("com.cyralia.surveyapp.action.UPDATE_OUTBOX_COUNT");
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.putExtras(bd);
            UploadServiceModifySecond.this.sendBroadcast(i);
        } catch (Exception e) {
            CrashReport.logReport("Inside uploadNotification() method of class UploadServiceModifySecond", e.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
        }
    }

    private String getClaimNos() {
        StringBuilder claimNos = new StringBuilder();
        for (String st : tmpUploadedClaimNo) {
            claimNos.append(st);
            if (tmpUploadedClaimNo.size() > 1)
                claimNos.append(",");
        }
        return claimNos.toString();
    }

    /**
     * Returns the last known position as "lat|lon", e.g. "1.5|2.25", trying the enabled providers
     * from the end of the list backwards and stopping at the first one that has a fix. A provider
     * that throws SecurityException, as happens without location permission, is skipped. When no
     * provider has a fix the result is an empty string; no new location request is made.
     */
    public String getGPSLocation() {
        LocationManager mlocManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        List<String> providers = mlocManager.getProviders(true);
        for (int i = providers.size() - 1; i >= 0; i--) {
            try {
                location = mlocManager.getLastKnownLocation(providers.get(i));
            } catch (SecurityException se) {

            }
            if (location != null)
                break;
        }


        if (location != null) {
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            String latLong = "" + lat + "|" + lon;

            return latLong;
        }
        return "";
    }

    /**
     * Creates errorMessage on first use and then overwrites its type and message; the image
     * response handler calls this, which updates this service-level field and not the handler's
     * own errorMessage field.
     */
    private void setErrorMessage(ErrorType errorType, String message) {
        if (errorMessage == null) {
            errorMessage = new ErrorMessage();
        }
        errorMessage.setType(errorType);
        errorMessage.setMessage(message);
    }

    /**
     * Written only through setErrorMessage, from inside the image upload response handler.
     */
    private ErrorMessage errorMessage;


    /**
     * Reads "userid" from the private "demopref" preferences; the XML request bodies send this
     * value as UserId. A missing key or an error while reading gives an empty string.
     */
    protected String getUserNameFromSharedPref(Context context) {
        String userName = "";

        try {
            SharedPreferences pref = context.getSharedPreferences("demopref", MODE_PRIVATE);
            userName = pref.getString("userid", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userName;
    }


    /**
     * Builds an alert dialog whose only button dismisses it. Any exception while building or
     * showing the dialog is caught and ignored, so a display failure never stops the upload flow.
     */
    private void ShowMessage(String Message) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(
                    UploadServiceModifySecond.this).create();

            // Setting Dialog Title
            alertDialog.setTitle("ICICI Lombard");

            // Setting Dialog Message
            alertDialog.setMessage(Message);

            // Setting Icon to Dialog
            alertDialog.setIcon(R.mipmap.ic_launcher);

            // Setting OK Button
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });

            // Showing Alert Message
            alertDialog.show();
        } catch (Exception e) {
        }
    }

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
     * Pairs a document-validation column name with a count: 0 while no matching image has been
     * sent, 1 once UploadImages sends one, after which FinalizeUpload writes 2 into that column.
     */
    private class DocumentObject {
        public DocumentObject(String documentColumnName, int count) {
            this.documentColumnName = documentColumnName;
            this.count = count;
        }

        String documentColumnName;
        int count;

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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Removes the claim id, as a string, from ClaimApplication.ClaimsUnderUpload and, when asked,
     * records it in ClaimsWithError. Removing an id that is not in the list leaves the list
     * unchanged; any exception is ignored.
     */
    public void RemoveClaimFromUnderUpload(Claim claim, boolean AddToErrorQueue) {
        try {
            ArrayList<String> ClaimsUnderUpload = ClaimApplication.ClaimsUnderUpload;
            ClaimApplication.ClaimsUnderUpload.remove("" + claim.getId());
            if (AddToErrorQueue)
                AddOrUpdateClaimWithErrorArray(claim);
            ArrayList<String> ClaimsUnderUploadAfter = ClaimApplication.ClaimsUnderUpload;

        } catch (Exception e) {
        }
    }

    /**
     * Keeps one ClaimsUploadError per claim id in ClaimApplication.ClaimsWithError. The scan
     * compares caseno with the id, ignoring case; on a match it adds 1 to attemptcount and stops.
     * With no match, a new entry built from the id and 0 is appended, so a claim failing a second
     * time has its attemptcount raised by one instead of getting a duplicate entry. Exceptions,
     * such as a null list, are ignored.
     */
    public void AddOrUpdateClaimWithErrorArray(Claim claim) {
        try {
            int size = ClaimApplication.ClaimsWithError.size();
            int i = 0;
            int ExistIndex = -1;
            while (i < size) {
                if (ClaimApplication.ClaimsWithError.get(i).caseno.equalsIgnoreCase("" + claim.getId())) {
                    ClaimApplication.ClaimsWithError.get(i).attemptcount = ClaimApplication.ClaimsWithError.get(i).attemptcount + 1;
                    ExistIndex = i;
                }
                if (ExistIndex != -1)       // No need to scan again
                {
                    break;
                }
                i++;
            }
            if (ExistIndex == -1) {
                ClaimApplication.ClaimsWithError.add(new ClaimsUploadError("" + claim.getId(), 0));
            }
        } catch (Exception e) {

        }
    }


    /**
     * Posts TimeoutRunnable after GetServiceTimeOut.getTimeOut2MinForTimeout() milliseconds on a
     * new Handler tied to the calling thread's Looper; each request calls this just before
     * posting, and its response handler calls StopTimer first.
     */
    public void StartTimer() {
        try {
            TimeoutTimer = new Handler();
            TimeoutTimer.postDelayed(TimeoutRunnable, GetServiceTimeOut.getTimeOut2MinForTimeout());
        } catch (Exception e) {
        }
    }

    /**
     * Cancels the pending timeout and drops the Handler; a second call does nothing because
     * TimeoutTimer is then null.
     */
    public void StopTimer() {
        try {
            if (TimeoutTimer != null) {
                TimeoutTimer.removeCallbacks(TimeoutRunnable);
                TimeoutTimer.removeCallbacks(null);
                TimeoutTimer = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs when a request has not finished before the timeout: sets the claim to ERROR, broadcasts
     * it, removes it from ClaimsUnderUpload without adding it to ClaimsWithError, restarts the
     * outbox service and asks ServiceKiller to stop the upload service. isServiceStopped is set so
     * that a late onFinish from the abandoned request only logs instead of starting the next step.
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
                new ServiceKiller(getApplicationContext()).StopUploadService();

            } catch (Exception e) {
            }
        }
    };

    /**
     * Validates the claim and builds its two XML payloads, then starts the network chain. For
     * Initial Survey claims the three mandatory tags must all be present, otherwise the claim is
     * marked ERROR and false is returned. Outputxml becomes the CreateDatatxtFile body kept in
     * FinalrequestDataTXT; UpdataData is posted now unless IsDataUploaded is already "true", in
     * which case the images are sent at once. The return value reflects only the checks done
     * before the first request; request results reach PublishErrorMessage or FinalizeUpload later.
     */
    public boolean uploadClaimNew(Claim claimModify, String userId, String password, SurveyAttachments surveyAttachments) {

        // The id goes on the shared under-upload list before any check; each failure return below
        // removes it again through RemoveClaimFromUnderUpload.
        ClaimApplication.ClaimsUnderUpload.add("" + claim.getId());
        if (ClaimApplication.ClaimsWithError != null) {
            ClaimApplication.ClaimsWithError.size();
        }
        List<SurveyAttachments> totalSurveyAttachments;
        printAllRequestBody = printAllRequestBody + "1. claim.getSurveyType() = " + claimModify.getSurveyType();
        ClaimHelper helper = new ClaimHelper(getApplicationContext());
        totalSurveyAttachments = helper.getSurveyAttachments(claimModify.getId());

        printAllRequestBody = printAllRequestBody + "2. totalSurveyAttachments.size() = " + totalSurveyAttachments.size();

        if (totalSurveyAttachments.size() > 0) {
            // Tags are joined with "_" and split again, so the check works on whole tag strings:
            // "Chassis No" counts only on an exact match, and a tag that itself contains "_" is
            // cut into pieces. Tags A and B give "_A_B", which splits into "", "A" and "B".
            if (claimModify.getSurveyType().equalsIgnoreCase("Initial Survey")) {
                String surveyAttachmentsString = "";
                int i;
                for (i = 0; i < totalSurveyAttachments.size(); i++) {
                    surveyAttachmentsString = surveyAttachmentsString + "_" + totalSurveyAttachments.get(i).getSurveyTag();

                    printAllRequestBody = printAllRequestBody + " 3. totalSurveyAttachments.get(i).getSurveyTag() = " + totalSurveyAttachments.get(i).getSurveyTag();
                }

                String[] splitString = surveyAttachmentsString.split("_");
                boolean isChassisNoPhotoTag = false;
                for (i = 0; i < splitString.length; i++) {
                    if (splitString[i].equals("Chassis No")) {
                        isChassisNoPhotoTag = true;
                    }
                }

                boolean isVehicleRegNo = false;
                for (i = 0; i < splitString.length; i++) {
                    if (splitString[i].equals("Vehicle Reg No")) {
                        isVehicleRegNo = true;
                    }
                }

                //Check for Odometer in photo tags.
                boolean isOdometerReadingNo = false;
                for (i = 0; i < splitString.length; i++) {
                    if (splitString[i].equals("Odometer Reading")) {
                        isOdometerReadingNo = true;
                    }
                }

                printAllRequestBody = printAllRequestBody + "4. isChassisNoPhotoTag = " + isChassisNoPhotoTag;
                printAllRequestBody = printAllRequestBody + "5. isVehicleRegNo = " + isVehicleRegNo;
                printAllRequestBody = printAllRequestBody + "5. isOdometerReadingNo = " + isOdometerReadingNo;
                // all mandatory photo tags must be present
                if (!isChassisNoPhotoTag || !isVehicleRegNo || !isOdometerReadingNo) {
                    // This ending matches a failed request: ERROR, removal from ClaimsUnderUpload,
                    // an entry in ClaimsWithError and a restart of the outbox service, with no
                    // request sent.
                    CrashReport.logReport("Inside uploadClaimNew() of class UploadServiceModifySecond", "Mandatory photos not found", UploadServiceModifySecond.this.getApplicationContext());
                    failReason = "Mandatory photos not found";
                    UploadStatus.ERROR.setDescription(failReason);
                    claim.setUploadStatus(UploadStatus.ERROR.name());
                    claimHelper.updateUploadStatusOfClaim(claim);
                    RemoveClaimFromUnderUpload(claim, true);
                    HandleOutBoxUploadServiceRestart(false);
                    return false;
                }
            }

            int ImageCount = totalSurveyAttachments.size();

            // The inner loop moves every remaining attachment into images_attachments_Partial and
            // advances i to ImageCount, so the outer body runs once per call.
            for (int i = 0; i < ImageCount; ) {

                List<SurveyAttachments> images_attachments_Partial = new ArrayList<>();
                for (int j = i; j < ImageCount; j++) {
                    images_attachments_Partial.add(totalSurveyAttachments.get(j));
                    i++;
                }
                // UserId in the XML comes from shared preferences, not from the start intent.
                String userName = getUserNameFromSharedPref(getApplicationContext());

                String Outputxml = "<CreateDatatxtFile>";
                String concatedAttachmentXml = "";
                try {
                    Outputxml = Outputxml + "<UserId>" + userName + "</UserId>";

                    // PolicyId and ClaimRefNo are read from the claim field while most other
                    // values come from claimModify; both are the same object when reached through
                    // uploadClaim.
                    Outputxml = Outputxml + "<PolicyId>" + claim.getPolicyId() + "</PolicyId>";

                    // concatedAttachmentXml is shared by both bodies: in Outputxml it follows
                    // UserId and PolicyId, and in UpdataData it follows the
                    // Save_UCD_Investigate_Salvage_AndMainData output.
                    if (claimModify.getClaimType().equals(ClaimType.ALT_CLAIM.getTypeCode())) {
                        concatedAttachmentXml = concatedAttachmentXml + "<ClaimRefNo>" + claim.getAltClaimNo() + "</ClaimRefNo>";
                    } else {
                        concatedAttachmentXml = concatedAttachmentXml + "<ClaimRefNo>" + claim.getClaimNo() + "</ClaimRefNo>";
                    }

                    // IL and assigned claims are sent as ClaimType I, every other claim type as U.
                    if (claimModify.getClaimType().equals(ClaimType.IL_CLAIM.getTypeCode()) || claimModify.getClaimType().equals(ClaimType.ASSIGNED_CLAIM.getTypeCode())) {
                        concatedAttachmentXml = concatedAttachmentXml + "<ClaimType>I</ClaimType>";
                    } else
                        concatedAttachmentXml = concatedAttachmentXml + "<ClaimType>U</ClaimType>";
                    concatedAttachmentXml = concatedAttachmentXml + "<ManufaturedType>" + (claimModify.getManufacturerName() == null ? "" : claimModify.getManufacturerName()) + "</ManufaturedType>";
                    concatedAttachmentXml = concatedAttachmentXml + "<EstimatedAmount>" + claimModify.getEstAmount() + "</EstimatedAmount>";
                    concatedAttachmentXml = concatedAttachmentXml + "<EstimatedDaysToRepair>" + (claimModify.getEstRepairDays() == null ? "" : claimModify.getEstRepairDays()) + "</EstimatedDaysToRepair>";
                    concatedAttachmentXml = concatedAttachmentXml + "<RegistrationType>" + (claimModify.getFtRegType() == null ? "" : claimModify.getFtRegType()) + "</RegistrationType>";
                    concatedAttachmentXml = concatedAttachmentXml + "<VehicleRegNo>" + (claimModify.getVehSurRegNo() == null ? "" : claimModify.getVehSurRegNo()) + "</VehicleRegNo>";

                    // A null or empty garage report date sends an empty VehicleReportDate and
                    // ReportedToGarage false. Otherwise a value containing ":" is cut at the first
                    // space and read as MM/dd/yyyy, a value containing "/" is read as dd/MMM/yyyy,
                    // and either is rewritten as dd-MMM-yyyy before periods are removed. If
                    // parsing throws, the VehicleReportDate tag is left out but ReportedToGarage
                    // true is still appended.
                    String dateForReportToGarage = claimModify.getVehGarReportDate();
                    if (dateForReportToGarage == null || dateForReportToGarage.equals("")) {
                        concatedAttachmentXml = concatedAttachmentXml + "<VehicleReportDate></VehicleReportDate>";
                        concatedAttachmentXml = concatedAttachmentXml + "<ReportedToGarage>false</ReportedToGarage>";
                    } else {
                        try {
                            if (dateForReportToGarage.contains(":")) {
                                String[] spiltString = dateForReportToGarage.split(" ");
                                String dateString = spiltString[0];
                                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy");
                                dateForReportToGarage = sdf1.format(sdf.parse(dateString));
                            }
                            // Runs only when the step above did not convert the value, since its
                            // dd-MMM-yyyy output contains no "/".
                            if (dateForReportToGarage.contains("/")) {
                                //"dd/MMM/yyyy"
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy");
                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy");
                                dateForReportToGarage = sdf1.format(sdf.parse(dateForReportToGarage));
                            }
                            // Removes every period from the date text, so a month abbreviation
                            // written with a trailing period loses it.
                            if (dateForReportToGarage.contains(".")) {
                                dateForReportToGarage = dateForReportToGarage.replaceAll("\\.", "");
                            }
                            concatedAttachmentXml = concatedAttachmentXml + "<VehicleReportDate>" + dateForReportToGarage + "</VehicleReportDate>";
                        } catch (Exception ex) {
                            CrashReport.logReport("Inside uploadClaimNew() of class UploadServiceModifySecond", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
                            Log.w(TAG, "Date Parse Exception" + ex.getMessage());
                        }
                        concatedAttachmentXml = concatedAttachmentXml + "<ReportedToGarage>true</ReportedToGarage>";

                    }
                    // A zero FtPkId is sent as an empty IsdId rather than as 0.
                    concatedAttachmentXml = concatedAttachmentXml + "<IsdId>" + (claimModify.getFtPkId() == 0 ? "" : String.valueOf(claimModify.getFtPkId())) + "</IsdId>";
                    concatedAttachmentXml = concatedAttachmentXml + "<InsuredContactNo>" + (claimModify.getInsuredContactNumber() == null ? "" : claimModify.getInsuredContactNumber()) + "</InsuredContactNo>";


                    concatedAttachmentXml = concatedAttachmentXml + "<ClaimOwner>" + (claimModify.getClaimOwner() == null ? "" : claimModify.getClaimOwner()) + "</ClaimOwner>";
                    concatedAttachmentXml = concatedAttachmentXml + "<EstimatedLiabilityAmt>" + (claimModify.getEstLiabAmount() == null ? "" : claimModify.getEstLiabAmount()) + "</EstimatedLiabilityAmt>";
                    concatedAttachmentXml = concatedAttachmentXml + "<ConfirmEstimatedLiabilityAmt>" + (claimModify.getConfEstLiabAmount() == null ? "" : claimModify.getConfEstLiabAmount()) + "</ConfirmEstimatedLiabilityAmt>";

                    try {
                        concatedAttachmentXml = concatedAttachmentXml + "<SurveyType>" + (claimModify.getSurveyType() == null ? "" : claimModify.getSurveyType()) + "</SurveyType>";
                    } catch (Exception ex) {
                        CrashReport.logReport("Inside uploadClaimNew() of class UploadServiceModifySecond", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
                        ex.printStackTrace();
                    }
                    concatedAttachmentXml = concatedAttachmentXml + "<EngineNo>" + (claimModify.getEngineNo() == null ? "" : claimModify.getEngineNo()) + "</EngineNo>";
                    concatedAttachmentXml = concatedAttachmentXml + "<ChassesNo>" + (claimModify.getChasisNo() == null ? "" : claimModify.getChasisNo()) + "</ChassesNo>";
                    concatedAttachmentXml = concatedAttachmentXml + "<PolicyNo>" + (claimModify.getPolicyNumber() == null ? "" : claimModify.getPolicyNumber()) + "</PolicyNo>";
                    // SurveyDate carries firstPhotoDateTime, the same value that UpdataData later
                    // sends as FirstPhotoDateTime.
                    concatedAttachmentXml = concatedAttachmentXml + "<SurveyDate>" + (firstPhotoDateTime == null ? "" : firstPhotoDateTime) + "</SurveyDate>";


                    concatedAttachmentXml = concatedAttachmentXml + "<ConfirmEstimatedLiabilityAmt>" + (claimModify.getConfEstLiabAmount() == null ? "" : claimModify.getConfEstLiabAmount()) + "</ConfirmEstimatedLiabilityAmt>";

                    // reInspectionDateTime must be non-null here, because isEmpty is called on it
                    // directly; an exception would jump to the catch below and leave
                    // concatedAttachmentXml with only the tags built so far.
                    if (reInspectionDateTime.isEmpty()) {
                        concatedAttachmentXml = concatedAttachmentXml + "<ReinspectionDate></ReinspectionDate>";
                    } else {
                        concatedAttachmentXml = concatedAttachmentXml + "<ReinspectionDate>" + (reInspectionDateTime == null ? "" : reInspectionDateTime) + "</ReinspectionDate>";
                    }

                    // For the "pointing" string resource values U or S an empty GarageDetails
                    // block is appended; this depends on the build's resources, not on the claim.
                    if(String.valueOf(getText(R.string.pointing)).equalsIgnoreCase("U") || String.valueOf(getText(R.string.pointing)).equalsIgnoreCase("S")) {
                        concatedAttachmentXml = tempGarageDetails(concatedAttachmentXml);
                    }
                } catch (Exception attachEx) {
                    // Any exception while building these tags is only reported; the upload
                    // continues with the XML built up to that point.
                    CrashReport.logReport("Inside uploadClaimNew() of class UploadServiceModifySecond", attachEx.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
                }
                Outputxml = Outputxml + concatedAttachmentXml;

                //Add the Updata data appended xml tags
                Context context1 = UploadServiceModifySecond.this.getApplicationContext();
                String UpdataData = "<UpdateData>";
                // The data part is built from the claim field; escaping of angle brackets inside
                // it is done by escapeXmlText for selected text fields only.
                String data = Save_UCD_Investigate_Salvage_AndMainData(claim.getId(), getApplicationContext(), true, true);

                UpdataData = UpdataData + data;
                UpdataData = UpdataData + concatedAttachmentXml;


                // The attachment list is loaded again here; its size becomes FileCount in
                // UpdataData, and the list itself becomes the upload queue further down.
                List<SurveyAttachments> totalSurveyAttachments_ForValidatingFileCount = helper.getSurveyAttachments(claimModify.getId());
                UpdataData = UpdataData + "<FileCount>" + totalSurveyAttachments_ForValidatingFileCount.size() + "</FileCount>";

                AppLogDB appLogDB = new AppLogDB(context1, "");

                if (claim.getSurveyType().equalsIgnoreCase("Initial Survey")) {
                    UpdataData = UpdataData + "<FMilageKM>" + appLogDB.GetMileage(claim.getClaimNo()) + "</FMilageKM>";
                } else {
                    UpdataData = UpdataData + "<FMilageKM>" + appLogDB.GetMileage(claim.getClaimNo()) + "</FMilageKM>";
                }

                // Invoice, Aadhaar, PanCard and Form60 are always sent empty in UpdataData.
                UpdataData = UpdataData + "<Invoice></Invoice>";
                UpdataData = UpdataData + "<Aadhaar></Aadhaar>";
                UpdataData = UpdataData + "<PanCard></PanCard>";
                UpdataData = UpdataData + "<Form60></Form60>";
                // DocumentType has a value only for survey type Documents; see GetDocumentType for
                // how Estimate and Invoice are chosen.
                UpdataData = UpdataData + "<DocumentType>" + GetDocumentType(totalSurveyAttachments_ForValidatingFileCount, claim.getSurveyType()) + "</DocumentType>";

                UpdataData = UpdataData + "<FirstPhotoDateTime>" + (firstPhotoDateTime == null ? "" : firstPhotoDateTime) + "</FirstPhotoDateTime>";
                UpdataData = UpdataData + "<RepairApproval>" + claim.getRepairApprovalGiven() + "</RepairApproval>";
                UpdataData = UpdataData + "<ReasonRepairApproval>" + claim.getRANGReason() + "</ReasonRepairApproval>";

                UpdataData = UpdataData + "</UpdateData>";

                // TotalFileCount and SubmitSurvey start as the total count and the given
                // attachment's survey type, and are replaced below whenever the reloaded list has
                // any attachment.
                String TotalFileCount = "" + totalSurveyAttachments_ForValidatingFileCount.size();

                String SubmitSurvey = "";


                if (surveyAttachments.getSurveytype() != null)
                    SubmitSurvey = surveyAttachments.getSurveytype();

                try {
                    //Get File Count based on survey type
                    List<SurveyAttachments> totalSurveyAttachments_ForSurveyTypeCount = totalSurveyAttachments_ForValidatingFileCount;

                    List<String> arrayListSurveyType = new ArrayList<String>();
                    List<Integer> arrayListSurveyCount = new ArrayList<Integer>();


                    // Counts attachments per survey type in first-seen order, using two parallel
                    // lists. Survey types A, A, B give [A, B] and [2, 1], which the next loop
                    // joins into SubmitSurvey "A|B" and TotalFileCount "2|1".
                    for (int j = 0; j < totalSurveyAttachments_ForSurveyTypeCount.size(); j++) {
                        String SurType = totalSurveyAttachments_ForSurveyTypeCount.get(j).getSurveytype();
                        int s = 0;

                        if (arrayListSurveyType.contains(SurType)) {
                            int p = arrayListSurveyType.indexOf(SurType);
                            s = arrayListSurveyCount.get(p) + 1;
                            arrayListSurveyCount.set(p, s);
                        } else {
                            arrayListSurveyType.add(SurType);
                            arrayListSurveyCount.add(1);
                        }

                    }

                    // Only Outputxml receives the per-type values: its SurveyType text becomes
                    // SubmitSurvey and its FileCount becomes TotalFileCount, while UpdataData
                    // keeps the claim's survey type and the plain total count.
                    if (arrayListSurveyType.size() > 0) {
                        SubmitSurvey = "";
                        TotalFileCount = "";
                        for (int j = 0; j < arrayListSurveyType.size(); j++) {
                            SubmitSurvey += arrayListSurveyType.get(j);
                            TotalFileCount += arrayListSurveyCount.get(j);
                            if (j < arrayListSurveyType.size() - 1) {
                                SubmitSurvey += "|";
                                TotalFileCount += "|";
                            } else {
                            }
                        }

                        String preParseSurveyType = null;
                        String postParseSurveyType = null;
                        String SurTyp = "<SurveyType>";
                        String strConcatSurType = "";

                        // Splits on the opening tag and keeps the text after the first closing
                        // tag; in Outputxml the SurveyType tag is followed by EngineNo and later
                        // tags. With types A and B, "X<SurveyType>old</SurveyType>Y" becomes
                        // "X<SurveyType>A|B</SurveyType>Y".
                        String[] spiltSurTyp1 = Outputxml.split(SurTyp);
                        if (spiltSurTyp1.length > 1) {
                            preParseSurveyType = spiltSurTyp1[0];
                            postParseSurveyType = spiltSurTyp1[1].split("</SurveyType>")[spiltSurTyp1[1].split("</SurveyType>").length == 1 ? 0 : 1];
                            strConcatSurType = preParseSurveyType + "<SurveyType>" + SubmitSurvey;
                            strConcatSurType += "</SurveyType>" + postParseSurveyType;
                        } else
                            strConcatSurType = Outputxml;
                        Outputxml = strConcatSurType;
                    }
                } catch (Exception ex) {
                    CrashReport.logReport("Inside uploadClaimNew() of class UploadServiceModifySecond", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
                }

                Outputxml += "<FileCount>" + TotalFileCount + "</FileCount>";
                Outputxml = Outputxml + "</CreateDatatxtFile>";
                // Escapes every "&" not already followed by "amp;", "lt;" or "gt;". For example
                // "A&B" becomes "A&amp;B", while "&amp;" stays as it is.
                Outputxml = Outputxml.replaceAll("&(?!(?:amp|lt|gt);)", "&amp;");
                // Kept for the CreateDatatxtFile call that UploadImages makes after the last image
                // when RealtimeFlag is N.
                FinalrequestDataTXT = Outputxml;

                // UpdataData gets the same ampersand escaping as Outputxml before it is posted.
                UpdataData = UpdataData.replaceAll("&(?!(?:amp|lt|gt);)", "&amp;");
                HashMap<String, String> params = new HashMap<String, String>();

                Integer claimVersion = 1;

                // A new SessionID and empty succeeded and failed lists are set for each attempt;
                // images_attachments_Survey is the reloaded list itself, and UploadImages removes
                // its entries one at a time as a queue.
                if (totalSurveyAttachments_ForValidatingFileCount.size() > 0) {
                    SessionID = UUID.randomUUID().toString();
                    images_attachments_Survey = totalSurveyAttachments_ForValidatingFileCount;
                    images_attachments_Survey_Succeded = new ArrayList<>();
                    images_attachments_Survey_Failed = new ArrayList<>();

                    // IsDataUploaded "true" is saved when an earlier attempt had UpdateData
                    // accepted, so only the images are sent now; image numbering starts at 1.
                    if (claim.IsDataUploaded != null && claim.IsDataUploaded.equalsIgnoreCase("true")) {
                        //call only images
                        StartUploadAsync(claimModify, userId, password, 1);
                        return true;
                    } else {
                        String serviceName = String.valueOf(getText(R.string.il_updatedata_service));

                        AsyncHttpClient client = new AsyncHttpClient();
                        StringEntity entity = null;
                        try {
                            entity = new StringEntity(UpdataData, "UTF-8");
                        } catch (IllegalArgumentException ex) {
                            CrashReport.logReport("Inside uploadClaimNew() of class UploadServiceModifySecond", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
                        } catch (UnsupportedEncodingException ex) {
                            CrashReport.logReport("Inside uploadClaimNew() of class UploadServiceModifySecond", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
                        }

                        try {
                            // One retry is allowed on this client; StartTimer adds the separate
                            // Handler timeout on top of the client's own.
                            client.setTimeout(GetServiceTimeOut.getTimeOut2Min());
                            client.setMaxRetriesAndTimeout(1, GetServiceTimeOut.getTimeOut2Min());
                            isServiceStopped = false;
                            StartTimer();
                            // The handler fields carry the parsed result from onSuccess to
                            // onFinish, which AsyncHttpResponseHandler calls after onSuccess or
                            // onFailure, and where the next step is decided.
                            client.post(context1, serviceName, entity, "text/xml", new AsyncHttpResponseHandler() {
                                String Error = "0";
                                String ResponseStatus = "";
                                boolean isFailed = false;

                                @Override
                                public void onSuccess(String response) {
                                    StopTimer();

                                    XMLParser parser = new XMLParser();
                                    Document doc = parser.getDomElement(response);
                                    // Only UCDInvestigateSalvageResponse elements are read; with
                                    // several, the last one's Error and ResponseStatus win. A
                                    // reply without that element leaves ResponseStatus empty,
                                    // which onFinish treats as a failure.
                                    NodeList nl = doc.getElementsByTagName("UCDInvestigateSalvageResponse");

                                    // looping through all response nodes
                                    for (int i = 0; i < nl.getLength(); i++) {
                                        Element e = (Element) nl.item(i);
                                        Error = parser.getValue(e, "Error");
                                        ResponseStatus = parser.getValue(e, "ResponseStatus");
                                    }
                                }

                                // A transport failure is reported and a dialog is attempted; the
                                // claim's error status is set later in onFinish.
                                @Override
                                public void onFailure(Throwable error) {
                                    StopTimer();
                                    CrashReport.logReport("Inside class UploadServiceModifySecond uploadClaimNew()->service call: " + serviceName, error.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
                                    isFailed = true;
                                    try {
                                        ShowMessage("Error occoured please retry");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onFinish() {
                                    StopTimer();
                                    // Success needs no transport failure and a ResponseStatus of
                                    // "true", ignoring case. IsDataUploaded is then saved through
                                    // ClaimDataHelper so a later attempt skips this request, and
                                    // the image upload starts unless TimeoutRunnable already
                                    // fired.
                                    if (isFailed == false && ResponseStatus.equalsIgnoreCase("true")) {
                                        try {
                                            claim.IsDataUploaded = "true";
                                            ClaimDataHelper claimDataHelper = new ClaimDataHelper(UploadServiceModifySecond.this.getApplicationContext());
                                            claimDataHelper.UpdateClaimDataUploadStatus(claim);
                                        } catch (Exception ex) {

                                        }
                                        if (isServiceStopped) {
                                            CrashReport.logReport("UploadServiceModifySecond class Service stopped inside onFinish()-->" + serviceName, "Timeout before response", UploadServiceModifySecond.this.getApplicationContext());
                                        } else {
                                            StartUploadAsync(claimModify, userId, password, 1);
                                        }
                                    } else {
                                        // A server rejection shows its Error text. Both kinds of
                                        // failure end in PublishErrorMessage with ProceedNextClaim
                                        // true, adding the claim to ClaimsWithError only when the
                                        // server answered; after a timeout only a log is written,
                                        // because TimeoutRunnable has already set the error state.
                                        if (isFailed == false) {
                                            CrashReport.logReport("Inside onFinish()-->" + serviceName, Error, UploadServiceModifySecond.this.getApplicationContext());
                                            ShowMessage("Error occoured :" + Error);
                                        }
                                        if (showToast)
                                            Toast.makeText(getApplicationContext(), "2. Error in upload", Toast.LENGTH_LONG).show();
                                        if (isServiceStopped) {
                                            CrashReport.logReport("Service stopped inside onFinish()-->" + serviceName, "Timeout before response", UploadServiceModifySecond.this.getApplicationContext());
                                        } else {
                                            CrashReport.logReport("Inside onFinish()-->" + serviceName, "Error in Upload", UploadServiceModifySecond.this.getApplicationContext());
                                            PublishErrorMessage(true, !isFailed);
                                        }

                                    }
                                }
                            });
                        } catch (Exception e) {
                            CrashReport.logReport("Inside uploadClaimNew() ", e.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
                            e.printStackTrace();
                        }
                    }
                } else {//Survey Attachment Size <=0
                    // An empty reloaded list ends with ERROR, an entry in ClaimsWithError and a
                    // restart of the outbox service.
                    if (showToast)
                        Toast.makeText(getApplicationContext(), "3. Error in upload", Toast.LENGTH_LONG).show();
                    CrashReport.logReport("Inside uploadClaimNew() survey attachment size is less than zero for claimID :" + claimModify.getAltClaimNo(), "Error in Upload", UploadServiceModifySecond.this.getApplicationContext());
                    PublishErrorMessage(false, true);
                    return false;
                }

            }

        } else {
            // No attachments at all: the same ending as an empty reload above.
            if (showToast)
                Toast.makeText(getApplicationContext(), "1. Error in upload", Toast.LENGTH_LONG).show();
            CrashReport.logReport("Inside uploadClaimNew() of class UploadServiceModifySecond", "Error in Upload", UploadServiceModifySecond.this.getApplicationContext());
            PublishErrorMessage(false, true);
            return false;
        }


        return true;
    }

    /**
     * Looks at the tags only for survey type Documents, ignoring case: "Estimate" is returned if
     * any tag contains Estimate, else "Invoice" if any contains Invoice, else an empty string.
     * Matching is by substring, so a tag such as "Invoice Copy" counts, and the scan stops once
     * both words have been found. Other survey types, and a null type or tag, which throws into
     * the catch, give an empty string.
     */
    public String GetDocumentType(List<SurveyAttachments> totalSurveyAttachments_ForDocumentType, String currentSurveyType) {
        String docType = "";
        try {
            if (currentSurveyType.equalsIgnoreCase("Documents")) {
                boolean bInvoice = false;
                boolean bEstimate = false;

                int k = totalSurveyAttachments_ForDocumentType.size();
                for (int j = 0; j < k; j++) {
                    if (totalSurveyAttachments_ForDocumentType.get(j).getSurveyTag().contains("Invoice")) {
                        bInvoice = true;
                    }

                    if (totalSurveyAttachments_ForDocumentType.get(j).getSurveyTag().contains("Estimate")) {
                        bEstimate = true;
                    }

                    if (bInvoice == true && bEstimate == true)
                        break;
                }

                if (bEstimate == true && bInvoice == true)
                    docType = "Estimate";
                else if (bEstimate == true)
                    docType = "Estimate";
                else if (bInvoice == true)
                    docType = "Invoice";
            }
        } catch (Exception ex) {
            CrashReport.logReport("Inside GetDocumentType() ", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
        }
        return docType;
    }
    //Add the Investigate xml tags

    public String Save_UCD_Investigate_Salvage_AndMainData(int claimId_local, Context context, boolean saveall, boolean Uploadxml) {
        // Builds the leading part of the UpdateData body from the claim field. ALT claims get
        // their PolicyId, PolicyType and UserId followed by the address, salvage and investigation
        // tags left empty. Other claims fill those tags from the UCD, investigation and two
        // salvage records stored under the claim number. Any exception is reported and the XML
        // built up to that point is returned.
        String concatedxml = "";
        try {
            Claim claim = this.claim;

            String UserId_local = getUserNameFromSharedPref(context);
            //ALT _CLAIM
            if (claim.getClaimType().equals(ClaimType.ALT_CLAIM.getTypeCode())) {
                concatedxml = concatedxml + "<PolicyId>" + claim.getPolicyId() + "</PolicyId>" +
                        "<PolicyType>" + claim.getClaimType() + "</PolicyType>" +
                        "<UserId>" + UserId_local + "</UserId>";

                concatedxml = concatedxml +
                        "<Address1></Address1>" +
                        "    <Address2></Address2>" +
                        "    <Address3></Address3>" +
                        "    <Landmark></Landmark>" +
                        "    <State></State>" +
                        "    <City></City>" +
                        "    <Pin></Pin>" +
                        "    <ContactNo1></ContactNo1>" +
                        "    <ContactNo2></ContactNo2>" +
                        "    <MobileNo></MobileNo>" +
                        "    <CustomerSatisfactionIndex></CustomerSatisfactionIndex>" +
                        "    <ClaimAmount></ClaimAmount>" +
                        "    <Remark></Remark>" +
                        "    <ExpectedSalvageQuote />" +
                        "    <MaximumRepairLiability />" +
                        "    <ParkingCharges />" +
                        "    <AssessmentCharges />" +
                        "    <VehicleUnderHypothication />" +
                        "    <BankName />" +
                        "    <BankLocation />" +
                        "    <LoanAccountNo />" +
                        "    <CurrentOutstandingForeclosureAmount />" +
                        "    <PreClosureAmountValidityDate />" +
                        "    <PayeeNamePayableLocation />" +
                        "    <RegistrationDate />" +
                        "    <ManufacturingYear />" +
                        "    <ModelVariant />" +
                        "    <IDVPostNegotiation />" +
                        "    <VehEngineNo />" +
                        "    <ChassisNo />" +
                        "    <VehColour />" +
                        "    <MilageKM />" +
                        "    <FuelType />" +
                        "    <SuperdariStatus />" +
                        "    <InvestigationStatus />" +
                        "    <OwnershipSerialNo />" +
                        "    <QuotationAvailableAny />" +
                        "    <QuotationAmount />" +
                        "    <ExpectedQuotation />" +
                        "    <BuyerName />" +
                        "    <BuyerTelNo />" +
                        "    <IsVehicleSuperdari />" +
                        "    <VehiclePartsMissingDetails />" +
                        "    <Remarks />";
            }

            //MOT Claim
            else {
                AppLogDB appLogDB_local = new AppLogDB(context, "");
                Salvage1 salvage1 = new Salvage1();

                String MileageReadingKMS = "";

                salvage1 = appLogDB_local.getSlvgFrstVal(claim.getClaimNo().toString());
                MileageReadingKMS = salvage1.Mileage_Kms_Meter_Reading;

                // Each of the four records is used only when its IsToBeUploaded is "true";
                // otherwise a new object replaces it, so its tags carry that new object's field
                // values.
                if (salvage1.IsToBeUploaded.equalsIgnoreCase("true")) {

                } else
                    salvage1 = new Salvage1();
                Salvage2 salvage2 = new Salvage2();
                salvage2 = appLogDB_local.getSlvgScndVal(claim.getClaimNo().toString());
                if (salvage2.IsToBeUploaded.equalsIgnoreCase("true")) {

                } else
                    salvage2 = new Salvage2();
                Investigate investigate = new Investigate();
                investigate = appLogDB_local.getInvestigate1(claim.getClaimNo().toString());
                if (investigate.IsToBeUploaded.equalsIgnoreCase("true")) {
                } else
                    investigate = new Investigate();
                Ucd_Detail ucd_detail = new Ucd_Detail();
                ucd_detail = appLogDB_local.getUCDDetail(claim.getClaimNo().toString());
                if (ucd_detail.IsToBeUploaded.equalsIgnoreCase("true")) {

                } else
                    ucd_detail = new Ucd_Detail();
                String UploadUIS = context.getResources().getString(R.string.il_UploadUIS);

                // Only the address lines and landmark go through escapeXmlText here; the other
                // values are inserted as they are, and a bare & in them is escaped later by the
                // pass in uploadClaimNew.
                concatedxml = concatedxml + "<PolicyId>" + claim.getPolicyId() + "</PolicyId>" +
                        "<PolicyType>" + claim.getClaimType() + "</PolicyType>" +
                        "<UserId>" + UserId_local + "</UserId>" +
                        "<Address1>" + escapeXmlText(ucd_detail.Address1) + "</Address1>" +
                        "<Address2>" + escapeXmlText(ucd_detail.Address2) + "</Address2>" +
                        "<Address3>" + escapeXmlText(ucd_detail.Address3) + "</Address3>" +
                        "<Landmark>" + escapeXmlText(ucd_detail.Landmark) + "</Landmark>" +
                        "<State>" + ucd_detail.State + "</State>" +
                        "<City>" + ucd_detail.City + "</City>" +
                        "<Pin>" + ucd_detail.Pin + "</Pin>" +
                        "<ContactNo1>" + ucd_detail.ContactNo1 + "</ContactNo1>" +
                        "<ContactNo2>" + ucd_detail.ContactNo2 + "</ContactNo2>" +
                        "<MobileNo>" + ucd_detail.MobileNo + "</MobileNo>" +
                        "<CustomerSatisfactionIndex>" + ucd_detail.CustomerSatisfactionIndex + "</CustomerSatisfactionIndex>" +
                        "<ClaimAmount>" + claim.getEstLiabAmount() + "</ClaimAmount>";

                //Investigate details
                String UnassignedReason = investigate.UnassignedReason_id;
                String Reamrk = investigate.Remarks;

                // UnassignedReason_id and Remarks are "_"-separated lists matched by position. Ids
                // "3_7" with remarks "late_none" write the _1 reason tags as 3 with Remark_1 late,
                // then the _2 tags as 7 with Remark_2 none; every NeedInvestigation_n repeats the
                // same flag. A reason without a matching remark throws in the lookup and gets an
                // empty Remark_n.
                if (UnassignedReason.trim().length() > 0) {
                    String[] spilttedUnassignedReason = UnassignedReason.split(Pattern.quote("_"));
                    // Remarks are split on "_" as well, so each Remark_n carries the n-th remark.
                    String[] spilttedRemarks = (Reamrk == null ? "" : Reamrk).split(Pattern.quote("_"));
                    int count = 1;
                    if (spilttedUnassignedReason.length > 0) {
                        for (int i = 0; i < spilttedUnassignedReason.length; i++) {
                            String UnassignedReason_column = "<UnAssignedReason_" + String.valueOf(count) + ">" + spilttedUnassignedReason[i] + "</UnAssignedReason_" + String.valueOf(count) + ">";
                            String AssignedReason_column = "<AssignedReason_" + String.valueOf(count) + ">" + spilttedUnassignedReason[i] + "</AssignedReason_" + String.valueOf(count) + ">";
                            String NeedInvestigate_column = "<NeedInvestigation_" + String.valueOf(count) + ">" + investigate.NeedInvestigation + "</NeedInvestigation_" + String.valueOf(count) + ">";
                            String Remarks_column;
                            try {
                                Remarks_column = "<Remark_" + String.valueOf(count) + ">" + escapeXmlText(spilttedRemarks[i]) + "</Remark_" + String.valueOf(count) + ">";
                            } catch (Exception ex) {
                                Remarks_column = "<Remark_" + String.valueOf(count) + "></Remark_" + String.valueOf(count) + ">";
                            }
                            concatedxml = concatedxml + UnassignedReason_column + AssignedReason_column + NeedInvestigate_column + Remarks_column;
                            count = count + 1;
                        }
                    }
                } else {
                    // With no reason ids, a single Remark tag carries the claim's investigation
                    // remark, escaped, or stays empty when that remark is null.
                    concatedxml = concatedxml + "";
                    concatedxml = concatedxml + "<Remark>" + (claim.getInvestigationNoRemark() != null ? escapeXmlText(claim.getInvestigationNoRemark()) : "") + "</Remark>";
                }


                // Salvage1 details
                String VehicleunderHypothication = salvage1.IsToBeUploaded.equalsIgnoreCase("true") ? (salvage1.VehicleUnderHypothication != null && salvage1.VehicleUnderHypothication.contains("Y") ? "Yes" : "No") : "";
                // Salvage2 Details
                String strQuotationAvail_Any = salvage2.IsToBeUploaded.equalsIgnoreCase("true") ? (salvage2.QuotationAvailableAny != null && salvage2.QuotationAvailableAny.contains("Y") ? "Yes" : "No") : "";
                // The salvage flags use two styles: VehicleUnderHypothication and
                // QuotationAvailableAny become "Yes" or "No" depending on whether the stored text
                // contains "Y", while IsVehicleSuperdari becomes "Y" or "N" depending on whether
                // it equals "Yes" ignoring case. A record not marked for upload gives an empty
                // string.
                String IsVehicleSuperdari = salvage2.IsToBeUploaded.equalsIgnoreCase("true") ? (salvage2.IsVehicleSuperdari != null && salvage2.IsVehicleSuperdari.equalsIgnoreCase("Yes") ? "Y" : "N") : "";

                //Expected Salvage Quote, Maximum Repair Liability, Parking Charges, Assessment Charges
                String ExpectedSalvageQuote = salvage1.ExpectedSalvageQuote;
                String MaximumRepairLiability = salvage1.MaximumRepairLiability;
                String ParkingCharges = salvage1.ParkingCharges;
                String AssessmentCharges = salvage1.AssessmentCharges;

                // Apart from the converted flags, salvage values are inserted without escaping;
                // salvage2.Remarks is the only one passed through escapeXmlText.
                concatedxml = concatedxml + "<ExpectedSalvageQuote>" + ExpectedSalvageQuote + "</ExpectedSalvageQuote>" +
                        "<MaximumRepairLiability>" + MaximumRepairLiability + "</MaximumRepairLiability>" +
                        "<ParkingCharges>" + ParkingCharges + "</ParkingCharges>" +
                        "<AssessmentCharges>" + AssessmentCharges + "</AssessmentCharges>" +
                        "<VehicleUnderHypothication>" + VehicleunderHypothication + "</VehicleUnderHypothication>" +
                        "<BankName>" + salvage1.BankName + "</BankName>" +
                        "<BankLocation>" + salvage1.BankLocation + "</BankLocation>" +
                        "<LoanAccountNo>" + salvage1.LoanAccountNo + "</LoanAccountNo>" +
                        "<CurrentOutstandingForeclosureAmount>" + salvage1.CurrentOutstandingForeclosureAmount + "</CurrentOutstandingForeclosureAmount>" +
                        "<PreClosureAmountValidityDate>" + salvage1.PreClosureAmountValidityDate + "</PreClosureAmountValidityDate>" +
                        "<PayeeNamePayableLocation>" + salvage1.PayeeNamePayableLocation + "</PayeeNamePayableLocation>" +
                        "<RegistrationDate>" + salvage1.RegistrationDate + "</RegistrationDate>" +
                        "<ManufacturingYear>" + salvage1.ManufacturingYear + "</ManufacturingYear>" +
                        "<ModelVariant>" + salvage1.ModelVariant + "</ModelVariant>" +
                        "<IDVPostNegotiation>" + salvage1.IdvPostNegotiation + "</IDVPostNegotiation>" +
                        "<VehEngineNo>" + salvage1.EngineNo + "</VehEngineNo>" +
                        "<ChassisNo>" + salvage1.ChassisNo + "</ChassisNo>" +
                        "<VehColour>" + salvage1.Colour + "</VehColour>" +
                        "<MilageKM>" + salvage1.Mileage_Kms_Meter_Reading + "</MilageKM>" +
                        "<FuelType>" + salvage1.FueltypeString + "</FuelType>" +
                        "<SuperdariStatus>" + salvage1.SuperdariStatus + "</SuperdariStatus>" +
                        "<InvestigationStatus>" + salvage1.InvestigationStatus + "</InvestigationStatus>" +

                        //Salvage2 details
                        "<OwnershipSerialNo>" + salvage2.OwnershipSerialNo + "</OwnershipSerialNo>" +
                        "<QuotationAvailableAny>" + strQuotationAvail_Any + "</QuotationAvailableAny>" +
                        "<QuotationAmount>" + salvage2.QuotationAmount + "</QuotationAmount>" +
                        "<ExpectedQuotation>" + salvage2.ExpectedQuotation + "</ExpectedQuotation>" +
                        "<BuyerName>" + salvage2.BuyerName + "</BuyerName>" +
                        "<BuyerTelNo>" + salvage2.BuyerTelNo + "</BuyerTelNo>" +
                        "<IsVehicleSuperdari>" + IsVehicleSuperdari + "</IsVehicleSuperdari>" +
                        "<VehiclePartsMissingDetails>" + salvage2.VehiclePartsMissingDetails + "</VehiclePartsMissingDetails>" +
                        "<Remarks>" + escapeXmlText(salvage2.Remarks) + "</Remarks>";

            }
        } catch (Exception ex) {
            CrashReport.logReport("Inside Save_UCD_Investigate_Salvage_AndMainData() ", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
            ex.printStackTrace();
        }

        return concatedxml;
    }

    /**
     * Runs UploadImages on the calling thread, with no AsyncTask involved; every step of the image
     * chain passes through here with the next count, and exceptions are reported.
     */
    public void StartUploadAsync(Claim claim, String userId, String password, int i) {
        try {
            UploadImages(claim, userId, password, i);
        } catch (Exception e) {
            CrashReport.logReport("Inside StartUploadAsync() ", e.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
        }
    }

    /**
     * Upload queue and outcome lists for the current attempt, set together in uploadClaimNew. The
     * head of images_attachments_Survey is the image being handled; each finished step moves it
     * into one of the other two lists, so their three sizes add up to the attempt's total for the
     * progress text.
     */
    List<SurveyAttachments> images_attachments_Survey;
    List<SurveyAttachments> images_attachments_Survey_Succeded;
    List<SurveyAttachments> images_attachments_Survey_Failed;

    public class UploadAsyncTask extends AsyncTask<String, String, String> {
        Claim claimModify;
        String userIdModify;
        String pwdModify;
        int count;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                UploadImages(claimModify, userIdModify, pwdModify, count);
            } catch (Exception ex) {
            }
            return null;
        }
    }

    /**
     * Handles the head of the queue and then calls StartUploadAsync with count + 1, so each call
     * deals with one attachment and the chain ends when the queue is empty. An already uploaded
     * attachment, a file not on disk or unreadable image data are settled at once and the next
     * call follows synchronously; otherwise a multipart post is sent and its onFinish continues.
     * On an empty queue any failure ends in PublishErrorMessage; otherwise the claim is finalised,
     * first posting FinalrequestDataTXT when RealtimeFlag is N.
     */
    public void UploadImages(final Claim claimModify, final String userIdModify, final String pwdModify, final int count) {

        try {
            if (images_attachments_Survey != null && images_attachments_Survey.size() > 0) {
                final SurveyAttachments surveyAttachments = images_attachments_Survey.get(0);
                //Check if already uploaded
                if (surveyAttachments.getAttachUploadStatus() != null && surveyAttachments.getAttachUploadStatus().equalsIgnoreCase("true")) {
                    // AttachUploadStatus "true", as saved by AddToSuccessArray, counts the
                    // attachment as succeeded without a request, so a retried claim resends only
                    // the images that did not get through before.
                    if (images_attachments_Survey_Succeded == null)
                        images_attachments_Survey_Succeded = new ArrayList<>();

                    if (images_attachments_Survey != null && images_attachments_Survey.size() > 0) {
                        images_attachments_Survey_Succeded.add(surveyAttachments);
                    }

                    if (images_attachments_Survey != null && images_attachments_Survey.size() > 0) {
                        images_attachments_Survey.remove(0);
                    }
                    BroadCastImageUploadCount();
                    StartUploadAsync(claimModify, userIdModify, pwdModify, count + 1);
                } else {


                    String serviceName = String.valueOf(getText(R.string.il_uploadfile_service_realtime));
                    HashMap<String, String> params = new HashMap<String, String>();

                    // A file not found on disk goes to the failed list without isImageNull, so on
                    // its own it does not put the claim into ClaimsWithError at the end of the
                    // chain.
                    File img = new File(surveyAttachments.getAttachPath());
                    if (img.exists()) {
                        MultipartEntity reqEntity = new MultipartEntity(
                                HttpMultipartMode.BROWSER_COMPATIBLE);
                        // UserId here is the intent value userIdM, not the preference value used
                        // in the XML bodies.
                        reqEntity.addPart("UserId", new StringBody(userIdM));
                        if (claimModify.getClaimType().equals(ClaimType.ALT_CLAIM.getTypeCode())) {
                            reqEntity.addPart("ClaimRefNo", new StringBody(claim.getAltClaimNo()));
                        } else {
                            reqEntity.addPart("ClaimRefNo", new StringBody(claim.getClaimNo()));
                        }
                        reqEntity.addPart("VehicleRegNo", new StringBody(claimModify.getVehSurRegNo() == null ? "" : claimModify.getVehSurRegNo()));
                        try {
                            reqEntity.addPart("SurveyType", new StringBody((surveyAttachments.getSurveytype()) == null ? "" : surveyAttachments.getSurveytype()));
                        } catch (UnsupportedEncodingException ex) {
                            CrashReport.logReport("Inside UploadImages() ", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
                            ex.printStackTrace();
                        }

                        // The bytes come from EncrypDecryptUtil.getBitmapfromPath, given the path
                        // and the IMEI from AdhocUtil; null data leads to the branch further down.
                        byte[] imgData = EncrypDecryptUtil.getBitmapfromPath(getApplicationContext(), surveyAttachments.getAttachPath(), AdhocUtil.getImei(getApplicationContext()));

                        String attach_imgpath = surveyAttachments.getAttachPath();

                        String surveyType = (surveyAttachments.getSurveytype()) == null ? "" : surveyAttachments.getSurveytype();
                        ByteArrayOutputStream bao = new ByteArrayOutputStream();

                        long l1 = new Date().getTime();
                        // Survey type Documents passes 70 and every other type passes 30, either
                        // to comp.gC when comp exists or as the JPEG quality for Bitmap.compress.
                        // Without comp the bytes are decoded into a Bitmap first; a failed decode
                        // gives null data, and the Bitmap is recycled after encoding.
                        if (!surveyType.equalsIgnoreCase("Documents")) {
                            if (comp != null) {

                                imgData = comp.gC(imgData, attach_imgpath, 30);
                            } else {
                                Bitmap b = imgData == null ? null : BitmapFactory.decodeByteArray(imgData, 0, imgData.length);

                                if (b != null) b.compress(Bitmap.CompressFormat.JPEG, 30, bao);
                                imgData = b == null ? null : bao.toByteArray();
                                if (b != null) {
                                    try {
                                        b.recycle();
                                    } catch (Exception ex) {
                                        CrashReport.logReport("Inside UploadImages() ", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
                                    }
                                }
                            }
                        } else {
                            if (comp != null) {

                                imgData = comp.gC(imgData, attach_imgpath, 70);
                            } else {
                                Bitmap b = imgData == null ? null : BitmapFactory.decodeByteArray(imgData, 0, imgData.length);

                                if (b != null) b.compress(Bitmap.CompressFormat.JPEG, 70, bao);
                                imgData = b == null ? null : bao.toByteArray();
                                if (b != null) {
                                    try {
                                        b.recycle();
                                    } catch (Exception ex) {
                                        CrashReport.logReport("Inside UploadImages() ", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
                                    }
                                }
                            }
                        }


                        long l2 = new Date().getTime();
                        if (imgData != null) {

                            // Marks the documentMap entry whose key equals this survey tag;
                            // FinalizeUpload reads these counts when the whole chain succeeds.
                            if (documentMap.containsKey(surveyAttachments.getSurveyTag())) {
                                DocumentObject documentObject = documentMap.get(surveyAttachments.getSurveyTag());
                                documentObject.setCount(1);
                                documentMap.put(surveyAttachments.getSurveyTag(), documentObject);
                            }
                            // Part name and file name are identical: survey tag, three-digit count
                            // and a name built from the attach time, e.g. tag RC at count 3 gives
                            // RC_003 followed by that name and ".jpg". count follows the queue
                            // position and includes attachments that were skipped.
                            reqEntity.addPart("" + surveyAttachments.getSurveyTag() + "_" + GetOrderedCount(count) + "_" + ImageUtils.getfilename(surveyAttachments.getAttach_time()) + ".jpg", new ByteArrayBody(imgData, "" + surveyAttachments.getSurveyTag() + "_" + GetOrderedCount(count) + "_" + ImageUtils.getfilename(surveyAttachments.getAttach_time()) + ".jpg"));
                            // These parts come from the claim field; the PolicyId part carries
                            // getPolicyNumber, whereas the XML PolicyId tag uses getPolicyId.
                            reqEntity.addPart("RegistrationType", new StringBody(claim.getRegType() == null ? "" : claim.getRegType()));

                            //Add POLICY_ID,ENGINE_NUMBER,CHASSIS_NUMBER parameters
                            reqEntity.addPart("PolicyId", new StringBody(claim.getPolicyNumber() == null ? "" : claim.getPolicyNumber()));
                            reqEntity.addPart("EngineNumber", new StringBody(claim.getEngineNo() == null ? "" : claim.getEngineNo()));
                            reqEntity.addPart("ChasisNumber", new StringBody(claim.getChasisNo() == null ? "" : claim.getChasisNo()));

                            // A one-element array so the anonymous handler can store the response
                            // text and onFinish can report it on failure; a plain local would have
                            // to be effectively final.
                            String[] requestBytesCount = new String[1];
                            requestBytesCount[0] = "";

                            AsyncHttpClient client = new AsyncHttpClient();

                            client.setTimeout(GetServiceTimeOut.getTimeOut2Min());
                            // Up to two retries for an image, against one for the UpdateData post.
                            client.setMaxRetriesAndTimeout(2, GetServiceTimeOut.getTimeOut2Min());
                            isServiceStopped = false;
                            StartTimer();
                            client.post(this, serviceName, reqEntity, null, new AsyncHttpResponseHandler() {

                                boolean isResponseOK = false;


                                String statusCode = "";
                                // This field shadows the service's errorMessage: only the value
                                // from XmlHelper.parseResponseStatus lands here, while
                                // setErrorMessage calls below update the service field instead.
                                ErrorMessage errorMessage = null;
                                boolean isSuce = false;
                                boolean isFailed = false;

                                @Override
                                public void onStart() {
                                    super.onStart();
                                }

                                @Override
                                public void onProgress(int bytesWritten, int totalSize) {
                                    super.onProgress(bytesWritten, totalSize);
                                }

                                public void onRetry() {
                                    super.onRetry();
                                }

                                public void onSuccess(String response) {
                                    try {
                                        requestBytesCount[0] = response;
                                        StopTimer();

                                        Document doc = new XMLParser().getDomElement(response);
                                        errorMessage = XmlHelper.parseResponseStatus(doc);
                                        // A null result from parseResponseStatus means no error
                                        // was reported; success is then read from the
                                        // ResponseStatus elements, where the last one with text
                                        // decides. A status of "true" also copies RealtimeFlag
                                        // into the service field.
                                        if (errorMessage == null) {
                                            NodeList status = doc.getElementsByTagName("ResponseStatus");
                                            Log.i("TAG", "status list " + status.toString());
                                            if (status != null) {
                                                for (int i = 0; i < status.getLength(); i++) {
                                                    Element ele = (Element) status.item(i);
                                                    if (ele.getChildNodes().getLength() > 0) {
                                                        statusCode = ele.getChildNodes().item(0).getNodeValue().toString();
                                                        if (statusCode.equalsIgnoreCase("true")) {
                                                            isResponseOK = true;
                                                            isSuce = true;

                                                            try {
                                                                NodeList realTimeFlag = doc.getElementsByTagName("RealtimeFlag");
                                                                if (realTimeFlag != null) {
                                                                    for (int j = 0; j < realTimeFlag.getLength(); j++) {
                                                                        Element rElement = (Element) realTimeFlag.item(j);
                                                                        if (rElement.getChildNodes().getLength() > 0) {
                                                                            RealtimeFlag = rElement.getChildNodes().item(0).getNodeValue().toString();
                                                                        }
                                                                    }
                                                                }
                                                            } catch (Exception ex) {
                                                                CrashReport.logReport("Inside onSuccess() of service call :" + serviceName, ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
                                                            }


                                                        } else {
                                                            isResponseOK = false;
                                                            isSuce = false;
                                                        }
                                                    } else {
                                                        CrashReport.logReport("Inside onSuccess() of service call :" + serviceName, response, UploadServiceModifySecond.this.getApplicationContext());
                                                        setErrorMessage(ErrorType.GENERAL_ERROR, "Empty Response");
                                                    }
                                                }
                                            }
                                        } else {
                                            isSuce = false;
                                        }
                                    } catch (Exception ex) {
                                        setErrorMessage(ErrorType.SERVICE_CONNECTION_ERROR, ex.getMessage());
                                        CrashReport.logReport("Inside onSuccess() of service call :" + serviceName, ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
                                    }
                                    // A reported error whose message contains "file already
                                    // exists" counts as success, so an image the server already
                                    // stored is not treated as failed. When errorMessage is null
                                    // the call throws and the exception is ignored.
                                    try {
                                        if (errorMessage.getMessage().toLowerCase().contains("file already exists")) {
                                            isResponseOK = true;
                                            isSuce = true;
                                        }
                                    } catch (Exception ex) {

                                    }
                                }

                                // Transport failure: the response text and error are reported, and
                                // onFinish then moves the head into the failed list.
                                public void onFailure(Throwable error, String response) {
                                    StopTimer();

                                    error.printStackTrace();
                                    CrashReport.logReport("Inside onFailure() of service call :" + serviceName, "Response : " + response + "Error : " + error.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
                                    isFailed = true;
                                }

                                @Override
                                public void onFinish() {
                                    StopTimer();
                                    // AddToSuccessArray and the failed-list add both read the head
                                    // of the queue, so they have to run before the head is removed
                                    // below.
                                    if (isResponseOK && isSuce) {
                                        AddToSuccessArray();
                                    } else {
                                        if (images_attachments_Survey_Failed == null)
                                            images_attachments_Survey_Failed = new ArrayList<>();

                                        if (images_attachments_Survey != null && images_attachments_Survey.size() > 0) {
                                            images_attachments_Survey_Failed.add(images_attachments_Survey.get(0));
                                        }

                                        CrashReport.logReport("Inside onFinish() of service call :" + serviceName, requestBytesCount[0], UploadServiceModifySecond.this.getApplicationContext());
                                    }
                                    if (images_attachments_Survey != null && images_attachments_Survey.size() > 0) {
                                        images_attachments_Survey.remove(0);
                                    }
                                    BroadCastImageUploadCount();
                                    // After a timeout the chain stops here; TimeoutRunnable has
                                    // already set ERROR and restarted the outbox service.
                                    if (isServiceStopped) {
                                        CrashReport.logReport("Inside onFinish() of service call :" + serviceName, "Timeout before response", UploadServiceModifySecond.this.getApplicationContext());
                                    } else {
                                        StartUploadAsync(claimModify, userIdModify, pwdModify, count + 1);
                                    }

                                }


                            });
                        } else {
                            // With null data, a file that exists but is empty is counted as
                            // succeeded and saved as uploaded; any other case goes to the failed
                            // list with isImageNull set, which makes the end of the chain add the
                            // claim to ClaimsWithError.
                            boolean isFileEmpty = false;
                            try {
                                File file = new File(surveyAttachments.getAttachPath());
                                if (file.exists() && file.length() == 0) {
                                    isFileEmpty = true;
                                }
                            } catch (Exception ex) {
                                CrashReport.logReport("Inside UploadImages()", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
                            }

                            if (isFileEmpty)
                                AddToSuccessArray();
                            else {
                                if (images_attachments_Survey_Failed == null)
                                    images_attachments_Survey_Failed = new ArrayList<>();
                                surveyAttachments.isImageNull = true;
                                images_attachments_Survey_Failed.add(surveyAttachments);
                            }
                            if (images_attachments_Survey != null && images_attachments_Survey.size() > 0) {
                                images_attachments_Survey.remove(0);
                            }
                            CrashReport.logReport("Inside UploadImages()", "imgdata is null for " + surveyAttachments.getAttachPath(), UploadServiceModifySecond.this.getApplicationContext());
                            BroadCastImageUploadCount();
                            StartUploadAsync(claimModify, userIdModify, pwdModify, count + 1);
                        }
                    } else {
                        if (images_attachments_Survey_Failed == null)
                            images_attachments_Survey_Failed = new ArrayList<>();
                        images_attachments_Survey_Failed.add(surveyAttachments);
                        if (images_attachments_Survey != null && images_attachments_Survey.size() > 0) {
                            images_attachments_Survey.remove(0);
                        }
                        BroadCastImageUploadCount();
                        CrashReport.logReport("Inside UploadImages()", img.getAbsolutePath() + " File does not exist", UploadServiceModifySecond.this.getApplicationContext());
                        StartUploadAsync(claimModify, userIdModify, pwdModify, count + 1);
                    }
                }

            } else {
                // Empty queue with failures: the claim gets ERROR and the outbox restarts; it is
                // added to ClaimsWithError only when a failed attachment had null image data.
                if ((images_attachments_Survey_Failed != null && images_attachments_Survey_Failed.size() > 0)) {

                    if (showToast)
                        Toast.makeText(getApplicationContext(), "4. Error in upload count=" + images_attachments_Survey_Failed.size(), Toast.LENGTH_LONG).show();
                    boolean isFileNull = false;
                    for (int i = 0, j = images_attachments_Survey_Failed.size(); i < j; i++) {
                        if (images_attachments_Survey_Failed.get(i).isImageNull)
                            isFileNull = true;
                    }
                    CrashReport.logReport("Inside UploadImages()", "images_attachments_Survey size is zero for claimid: " + claimModify.getAltClaimNo(), UploadServiceModifySecond.this.getApplicationContext());
                    PublishErrorMessage(true, isFileNull);
                } else if (RealtimeFlag != null && RealtimeFlag.equalsIgnoreCase("N")) {

                    // RealtimeFlag N means the CreateDatatxtFile body is posted before the claim
                    // is finalised; an empty stored body ends with an error instead.
                    if (FinalrequestDataTXT != null && FinalrequestDataTXT.length() > 0) {
                        String CreateDatatxtFileServiceName = String.valueOf(getText(R.string.il_CreateDatatxt_service));
                        AsyncHttpClient client = new AsyncHttpClient();
                        StringEntity entity = null;
                        try {
                            entity = new StringEntity(FinalrequestDataTXT, "UTF-8");
                        } catch (IllegalArgumentException ex) {
                            CrashReport.logReport("Inside UploadImages()", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
                        } catch (UnsupportedEncodingException ex) {
                            CrashReport.logReport("Inside UploadImages()", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
                        }

                        client.setTimeout(GetServiceTimeOut.getTimeOut2Min());
                        isServiceStopped = false;
                        StartTimer();
                        client.post(UploadServiceModifySecond.this, CreateDatatxtFileServiceName, entity, "text/xml", new AsyncHttpResponseHandler() {
                            @Override
                            public void onStart() {
                            }

                            String Error = "0";
                            String ResponseStatus = "";
                            boolean isFailed = false;

                            @Override
                            public void onSuccess(String response) {
                                StopTimer();

                                XMLParser parser = new XMLParser();
                                Document doc = parser.getDomElement(response);
                                // Read like the UpdateData reply: the last
                                // CreateDatatxtFileResponse element sets Error and ResponseStatus,
                                // and a reply without it leaves ResponseStatus empty.
                                NodeList nl = doc.getElementsByTagName("CreateDatatxtFileResponse");

                                for (int i = 0; i < nl.getLength(); i++) {
                                    Element e = (Element) nl.item(i);
                                    Error = parser.getValue(e, "Error");
                                    ResponseStatus = parser.getValue(e, "ResponseStatus");
                                }
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                StopTimer();
                                isFailed = true;
                                CrashReport.logReport("Inside UploadImages()", (error.getMessage() == null ? "Failure " : error.getMessage()), UploadServiceModifySecond.this.getApplicationContext());
                                try {
                                    ShowMessage("Error occoured please retry");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }

                            @Override
                            public void onFinish() {
                                StopTimer();
                                // Only a "true" ResponseStatus finalises; other answers and
                                // transport failures end in PublishErrorMessage with
                                // ProceedNextClaim true, adding the claim to ClaimsWithError only
                                // when the server answered.
                                if (isFailed == false && ResponseStatus.equalsIgnoreCase("true")) {
                                    FinalizeUpload();
                                } else {
                                    if (isFailed == false) {
                                        ShowMessage("Error occoured :" + Error);
                                    }
                                    CrashReport.logReport("Inside UploadImages()", "Failure Occured", UploadServiceModifySecond.this.getApplicationContext());

                                    if (showToast)
                                        Toast.makeText(getApplicationContext(), "5. Error in upload", Toast.LENGTH_LONG).show();
                                    if (isServiceStopped) {
                                        CrashReport.logReport("Inside UploadImages()", "Service Timeout", UploadServiceModifySecond.this.getApplicationContext());
                                    } else {
                                        PublishErrorMessage(true, !isFailed);
                                    }


                                }
                            }
                        });
                    } else {
                        CrashReport.logReport("Inside UploadImages()", FinalrequestDataTXT + " value is null or length is less than zero", UploadServiceModifySecond.this.getApplicationContext());
                        PublishErrorMessage(true, true);
                    }
                } else {
                    //Realtime upload needs no data file call
                    FinalizeUpload();
                }
            }
        } catch (Exception ex) {
            CrashReport.logReport("Inside UploadImages()", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
        }

    }

    /**
     * Left-pads the count to three digits: 7 gives "007", 42 gives "042", and 100 or more is
     * returned unchanged. The chain starts at 1 and only counts up, so counts here are positive.
     */
    public String GetOrderedCount(int count) {
        String str = "" + count;
        try {
            if (count < 10)
                str = "00" + count;
            else if (count >= 10 && count < 100)
                str = "0" + count;
        } catch (Exception ex) {
            CrashReport.logReport("Inside GetOrderedCount()", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
        }
        return str;
    }

    /**
     * Marks the queue head as uploaded, adds it to the succeeded list and saves the status through
     * ClaimDataHelper, leaving removal of the head to the caller. A failed save is reported, and
     * the attachment still counts as succeeded for this attempt.
     */
    public void AddToSuccessArray() {
        if (images_attachments_Survey_Succeded == null)
            images_attachments_Survey_Succeded = new ArrayList<>();
        if (images_attachments_Survey != null && images_attachments_Survey.size() > 0) {
            SurveyAttachments sa = images_attachments_Survey.get(0);
            sa.setAttachUploadStatus("true");
            images_attachments_Survey_Succeded.add(sa);
            try {
                ClaimDataHelper claimDataHelper = new ClaimDataHelper(UploadServiceModifySecond.this.getApplicationContext());
                claimDataHelper.UpdateSurveyAttachment(sa);
            } catch (Exception ex) {
                CrashReport.logReport("Inside AddToSuccessArray()", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
            }
        }
    }

    /**
     * Common failure ending: sets ERROR with the description "Error in Upload" and failReason,
     * saves and broadcasts the claim, removes it from ClaimsUnderUpload, adds it to
     * ClaimsWithError when asked, then restarts OutBoxUploadService. UploadStatus.ERROR is an enum
     * constant, so the description change is seen by every user of that constant.
     */
    public void PublishErrorMessage(boolean ProceedNextClaim, boolean AddToErrorQueue) {
        try {
            UploadStatus.ERROR.setDescription("Error in Upload");
            failReason = "Error in Upload";
            claim.setUploadStatus(UploadStatus.ERROR.name());
            claimHelper.updateUploadStatusOfClaim(claim);
            BroadCastStatus();
            RemoveClaimFromUnderUpload(claim, AddToErrorQueue);
            HandleOutBoxUploadServiceRestart(ProceedNextClaim);
        } catch (Exception ex) {
            CrashReport.logReport("Inside PublishErrorMessage()", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
        }
    }

    /**
     * Saves STARTED on the claim row, then puts a progress text into the in-memory status before
     * broadcasting, so listeners see progress while the stored status stays STARTED. With 3
     * succeeded, 1 failed and 2 queued the text is "3 of 6 images uploaded." followed by a line
     * break and "Failed 1". If any list is null, the exception is reported and nothing is sent.
     */
    public void BroadCastImageUploadCount() {
        try {
            int totalCount = 0;
            totalCount = (images_attachments_Survey_Succeded.size() + images_attachments_Survey_Failed.size() + images_attachments_Survey.size());
            String imgUploadNum = images_attachments_Survey_Succeded.size() + " of " + totalCount + " images uploaded";
            imgUploadNum = imgUploadNum + (images_attachments_Survey_Failed.size() > 0 ? ".\nFailed " + images_attachments_Survey_Failed.size() : "");
            claim.setUploadStatus(UploadStatus.STARTED.name());
            claimHelper.updateUploadStatusOfClaim(claim);
            claim.setUploadStatus(imgUploadNum);
            BroadCastStatus();
        } catch (Exception ex) {
            CrashReport.logReport("Inside BroadCastImageUploadCount()", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
        }
    }

    /**
     * Publishes the claim field as the current upload and sends it as the serialized "Claim" extra
     * of an UPLOAD_STATUS_UPDATE broadcast; callers set the status they want shown before calling.
     */
    public void BroadCastStatus() {
        try {
            ClaimApplication.CurrentClaimUnderUpload = claim;
            Intent i = new Intent();
            Bundle bd = new Bundle();
            i.setAction("com.cyralia.surveyapp.action.UPLOAD_STATUS_UPDATE");
            i.addCategory(Intent.CATEGORY_DEFAULT);
            bd.putSerializable("Claim", claim);
            i.putExtras(bd);
            UploadServiceModifySecond.this.sendBroadcast(i);
        } catch (Exception ex) {
            CrashReport.logReport("Inside BroadCastStatus()", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
        }
    }

    /**
     * Success ending of the chain. Writes 2 into each document-validation column whose documentMap
     * count is 1, skipping the update when there is none, removes the claim from
     * ClaimsUnderUpload, saves COMPLETE, deletes the claim's stored detail and shows the
     * notification. It then broadcasts the final status and UPLOAD_CASE_COMPLETE and restarts
     * OutBoxUploadService.
     */
    public void FinalizeUpload() {
        try {
            Boolean isDocumentCounted = false;
            updateValues = new ContentValues();
            for (DocumentObject documentObjectMap : documentMap.values()) {
                if (documentObjectMap.getCount() == 1) {
                    isDocumentCounted = true;
                    updateValues.put(documentObjectMap.getDocumentColumnName(), 2);
                }
            }

            if (isDocumentCounted) {
                // Uses claimNo from onStartCommand; it is recomputed just below by the same ALT or
                // regular rule, so the value does not change.
                appLogDB.updateDocValidation(claimNo, updateValues);
            }

            if (claim.getClaimType().equals(ClaimType.ALT_CLAIM.getTypeCode())) {
                claimNo = claim.getAltClaimNo();
            } else {
                claimNo = claim.getClaimNo();
            }

            ArrayList<String> ClaimsUnderUpload = ClaimApplication.ClaimsUnderUpload;
            ClaimApplication.ClaimsUnderUpload.remove("" + claim.getId());
            ArrayList<String> ClaimsUnderUpload1 = ClaimApplication.ClaimsUnderUpload;
            // COMPLETE is saved before deleteAClaimDetail runs, and the broadcasts below still
            // send the in-memory claim object.
            claim.setUploadStatus(UploadStatus.COMPLETE.name());
            claimHelper.updateUploadStatusOfClaim(claim);
            claimHelper.deleteAClaimDetail(claim.getId());
            tmpUploadedClaimNo.add(claim.getDisplayClaimNo());
            uploadNotification();
            try {
                ClaimApplication.CurrentClaimUnderUpload = claim;
                Intent i = new Intent();
                Bundle bd = new Bundle();
                i.setAction("com.cyralia.surveyapp.action.UPLOAD_STATUS_UPDATE");
                i.addCategory(Intent.CATEGORY_DEFAULT);
                bd.putSerializable("Claim", claim);
                i.putExtras(bd);
                UploadServiceModifySecond.this.sendBroadcast(i);
                Intent intent4 = new Intent();
                intent4.setAction("com.cyralia.surveyapp.action.UPLOAD_CASE_COMPLETE");
                intent4.addCategory(Intent.CATEGORY_DEFAULT);
                UploadServiceModifySecond.this.sendBroadcast(intent4);
            } catch (Exception ex) {
                CrashReport.logReport("Inside FinalizeUpload()", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
            }

            HandleOutBoxUploadServiceRestart(true);
        } catch (Exception ex) {
            CrashReport.logReport("Inside FinalizeUpload()", ex.getMessage(), UploadServiceModifySecond.this.getApplicationContext());
        }

    }

    public void StartClaimFileInsertLog(Claim claim) {
        try {
            String claimNo = "";
            if ((claim.getClaimNo() != null && !claim.getClaimNo().equals("")) || (claim.getAltClaimNo() == null || claim.getAltClaimNo().isEmpty())) {
                if ((claim.getClaimNo() != null && !claim.getClaimNo().isEmpty()) && (claim.getAltClaimNo() == null || claim.getAltClaimNo().equals(""))) {
                    //MOT claim
                    claimNo = claim.getClaimNo();
                }
            } else {//Altclaim
                claimNo = claim.getAltClaimNo();
            }

            String requestDataTXT = "";
            int k = images_attachments_Survey_Succeded.size();
            for (int i = 0; i < k; i++) {
                requestDataTXT += images_attachments_Survey_Succeded.get(i).getFileName();

                if (i < k - 1) {
                    requestDataTXT += ",";
                }
            }

            String concatedxml = "<Logs><userid>" + userIdM + "</userid><claimnumber>" + claimNo + "</claimnumber><Filenames>" + requestDataTXT + "</Filenames><sessionID>" + SessionID + "</sessionID></Logs>";

            String FileLoggerServiceName = getResources().getString(R.string.fileLogger);

            AsyncHttpClient client = new AsyncHttpClient();
            StringEntity entity = null;
            try {
                entity = new StringEntity(concatedxml, "UTF-8");
            } catch (IllegalArgumentException | UnsupportedEncodingException ex) {

            }

            client.setTimeout(GetServiceTimeOut.getTimeOut2Min());
            client.post(UploadServiceModifySecond.this, FileLoggerServiceName, entity, "text/xml", new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                }

                String StatusCode = "0";
                String StatusMessage = "";
                boolean isFailed = false;

                @Override
                public void onSuccess(String response) {
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(response);
                    NodeList nl = doc.getElementsByTagName("GenericLogResponse");

                    // looping through all response nodes
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        StatusCode = parser.getValue(e, "StatusCode");
                        StatusMessage = parser.getValue(e, "StatusMessage");
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    isFailed = true;
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Appends a GarageDetails block in which every Gd_ tag is present but empty; uploadClaimNew
     * calls it only for pointing values U or S.
     */
    private String tempGarageDetails(String currentXML){
        String concatedXML = currentXML;
        concatedXML += "<GarageDetails>" +
                "<Gd_Id></Gd_Id>" +
                "<Gd_Name></Gd_Name>" +
                "<Gd_Add1></Gd_Add1>" +
                "<Gd_Add2></Gd_Add2>" +
                "<Gd_Add3></Gd_Add3>" +
                "<Gd_Landmark></Gd_Landmark>" +
                "<Gd_StateName></Gd_StateName>" +
                "<Gd_CityName></Gd_CityName>" +
                "<Gd_Pincode></Gd_Pincode>" +
                "<Gd_ContactNo></Gd_ContactNo>" +
                "<Gd_ContactPerson></Gd_ContactPerson>" +
                "<Gd_Latitude></Gd_Latitude>" +
                "<Gd_Longitude></Gd_Longitude>" +
                "<Gd_GarageType></Gd_GarageType>" +
                "<Gd_Capibility></Gd_Capibility>" +
                "<Gd_EmployeeId></Gd_EmployeeId>" +
                "<Gd_Varified></Gd_Varified>" +
                "<Gd_ActiveFlag></Gd_ActiveFlag>" +
                "</GarageDetails>";
        return concatedXML;
    }

    /**
     * Escapes angle brackets in a text value placed inside an XML tag. Null stays null.
     */
    private String escapeXmlText(String value) {
        if (value == null) return null;
        // & is left for the later pass in uploadClaimNew; that pass skips &lt; and &gt;, so the
        // entities made here are not escaped twice.
        return value.replace("<", "&lt;").replace(">", "&gt;");
    }
}
