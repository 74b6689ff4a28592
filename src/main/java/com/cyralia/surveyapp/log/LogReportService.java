/*
 * Uploads queued app log rows to a remote logging service, one request per stored id, each time
 * the service is started; SchedulerEventReceiver starts it on every alarm tick. onStartCommand
 * splits the '#'-joined ids and, for each one, calls buildXMLRequest. That call returns the XML
 * body and also fills the instance fields with the row's action, claim number, reason and stored
 * service-hit values. onStartCommand then reads those fields to decide whether to post, and after
 * a Success reply it either records the hit or deletes rows. Because the two methods talk through
 * fields, buildXMLRequest must run before each check.
 */
package com.cyralia.surveyapp.log;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp_revamp.R;

import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LogReportService extends Service {

    private static final String TAG = "SchEvntSrvce--->>";
    /**
     * buildXMLRequest writes these from the current row and onStartCommand reads them. action,
     * claimNo, statusType and statusMsg are cleared in the finally block; the others keep their
     * last values.
     */
    private String action = "", claimNo = "", userId = "", statusType = "", statusMsg = "", reason = "", serviceHitDate = "", serviceHitAction = "";
    /**
     * buildXMLRequest replaces this helper on every call, so later database calls in
     * onStartCommand go through the instance it created.
     */
    private AppLogDB appLogDB;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Log.d(TAG, "->Event received in service: " + new Date(System.currentTimeMillis()).toString());

            boolean isOnline;
            String serviceResponse = "";
            RestClient restClient = new RestClient();
            appLogDB = new AppLogDB(getApplicationContext(), "log");
            // selectAllId returns the ids joined by '#'. Each piece goes to buildXMLRequest, and
            // for rows without a claim number it is parsed back to an int for deletion.
            String[] ids = appLogDB.selectAllId().split("#");

            // The loop over ids runs only when this count, read from the helper after selectAllId,
            // is above zero.
            int counterToCallService = appLogDB.selectedRowIds;

            Log.d(TAG, "counterToCallService = " + counterToCallService);
            isOnline = AdhocUtil.isOnline(getApplicationContext());
            Log.d(TAG, "isOnline = " + isOnline);
            if (isOnline == true) {
                // This logged-in user id, not the row's own user column, is what gets passed to
                // callWebSevicr.
                String userId = appLogDB.selectLogin();
                if (counterToCallService > 0) {
                    for (int i = 0; i < ids.length; i++) {
                        Log.d(TAG, "reason = " + reason);
                        Log.d(TAG, "reason.length() = " + reason.length());
                        // Must run first: it sets action, claimNo, reason, checkAction and the
                        // serviceHit fields that the tests below read.
                        String xmlData = buildXMLRequest(ids[i]);
                        // Failure logs of non-MOT claims without a reason are not reported
                        if (claimNo.contains("MOT") == false && ((action.equals("FailureSyncClaim") && reason.equals("")) || (action.equals("FailureSyncClaim") && reason.equals("null")) || (action.equals("FailureSyncClaim") && reason.equals(" ")))) {
                            // Skipped rows are neither posted nor deleted here, so they are
                            // checked again on every later start.
                            Log.d(TAG, "--->>All conditions getting full fill, So it can be return from here");
                        } else {
                            Log.d(TAG, "serviceHitDate --->> " + serviceHitDate);
                            Log.d(TAG, "LogUtil.getCurrentDate() --->> " + LogUtil.getCurrentDate());
                            Log.d(TAG, "serviceHitAction --->> " + serviceHitAction);
                            Log.d(TAG, "checkAction --->> " + checkAction);
                            // For any action other than FailureSyncClaim, both sides of the reason
                            // test are forced to "NO", so only the date and action decide a
                            // resend. The XML already built still carries the row's real reason.
                            if(!checkAction.equals("FailureSyncClaim")){
                                serviceHitReason = "NO";
                                reason = "NO";
                            }
                            Log.d(TAG, "serviceHitReason --->> " + serviceHitReason);
                            Log.d(TAG, "reason --->> " + reason);
                            // Posts unless this exact hit was already recorded today. Example: a
                            // FailureSyncClaim row whose stored hit date is today, whose stored
                            // action is FailureSyncClaim and whose stored reason equals its reason
                            // is skipped. If the reason changes or the day rolls over, it is
                            // posted again.
                            if (serviceHitDate.equals(LogUtil.getCurrentDate()) == false || serviceHitAction.equals(checkAction) == false || serviceHitReason.equals(reason) == false) {
                                // The URL comes from a string resource; RestClient returns "" on
                                // any exception.
                                serviceResponse = restClient.callWebSevicr(userId, getApplicationContext().getString(R.string.il_mlogger_service), xmlData);
                                Log.d(TAG, "serviceResponse = " + serviceResponse);
                                // An empty reply leaves the database untouched, so the row is
                                // tried again on the next start.
                                if (serviceResponse.equals("") == false) {
                                    // Cleared first so that a reply with no AppLogResponse element
                                    // matches none of the Success branches. When there are several
                                    // elements, the last one wins.
                                    statusType = "";
                                    XMLParser parser = new XMLParser();
                                    Document doc = parser.getDomElement(serviceResponse);
                                    NodeList nodeList = doc.getElementsByTagName("AppLogResponse");
                                    Log.d(TAG, "nodeList.getLength() = " + nodeList.getLength());
                                    for (int j = 0; j < nodeList.getLength(); j++) {
                                        Element e = (Element) nodeList.item(j);
                                        statusType = parser.getValue(e, "StatusType");
                                        statusMsg = parser.getValue(e, "StatusMessage");
                                        Log.d(TAG, "statusType = " + statusType);
                                        Log.d(TAG, "statusMsg = " + statusMsg);
                                    }
                                    Log.d(TAG, "action = " + action);
                                    Log.d(TAG, "claimNo = " + claimNo);
                                    // Success for a pending or failure row keeps the row. It
                                    // passes today's date and the action, plus the reason for
                                    // failures, to updates keyed by claim number; these are the
                                    // values the check above compares with the stored hit columns.
                                    if (statusType.equals("Success") && action.equals("PendingSyncClaim")) {
                                        appLogDB.updateServiceHitDateAndAction(claimNo, LogUtil.getCurrentDate(), action);
                                    } else if (statusType.equals("Success") && action.equals("FailureSyncClaim")) {
                                        appLogDB.updateServiceHitDateAndAction(claimNo, LogUtil.getCurrentDate(), action);
                                        appLogDB.updateServiceHitReason(claimNo, reason);
                                    }
                                    // A synced MOT claim also drops its FailureSyncClaim rows;
                                    // other synced claims call only deleteRowsByClaimNo.
                                    if (statusType.equals("Success") && action.equals("SyncClaim") && claimNo.contains("MOT")) {
                                        appLogDB.deleteRowsByClaimNo(claimNo);
                                        appLogDB.deleteRowsByClaimNoAndAction(claimNo, "FailureSyncClaim");
                                    } else if (statusType.equals("Success") && action.equals("SyncClaim") && claimNo.contains("MOT") == false) {
                                        appLogDB.deleteRowsByClaimNo(claimNo);
                                    }
                                    // Rows with no claim number can't be matched by claim, so they
                                    // are removed by id. A non-numeric id throws
                                    // NumberFormatException, which ends the pass in the catch
                                    // below.
                                    if (statusType.equals("Success") && claimNo.equals("")) {
                                        appLogDB.deleteRowById(Integer.parseInt(ids[i].toString()));
                                    }


                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including an index past the end of a short row in buildXMLRequest,
            // stops the whole pass. Ids not yet handled wait for the next start.
            Log.d(TAG, "onStartCommand:: e.getMessage() = " + e.getMessage());
            e.printStackTrace();
        } finally {
            // These four are cleared once the pass ends; during the pass, each row's
            // buildXMLRequest overwrites them.
            claimNo = "";
            action = "";
            statusType = "";
            statusMsg = "";
        }
        // If the process is killed, the system does not restart the service; the next alarm tick
        // starts it again.
        return START_NOT_STICKY;
    }

    /**
     * checkAction copies the row's raw action. serviceHitReason holds the stored reason of the
     * last FailureSyncClaim row read, until onStartCommand overwrites it with "NO".
     */
    private String checkAction = "", serviceHitReason = "";

    /**
     * Builds the XML body for one log id and loads the fields that onStartCommand tests. selectLog
     * gives '$'-separated columns: 0 app id, 1 action, 2 source, 3 user, 4 GPS, 5 log time, 6
     * claim, 7 vehicle number, 8 synced date, 9 survey date, 10 survey type, 11 status, 12 reason,
     * 13 policy, 14-16 stored hit date, action and reason. If several '#'-separated rows come
     * back, each pass overwrites the fields and the body, so both describe the last row.
     */
    private String buildXMLRequest(String id) {
        appLogDB = new AppLogDB(getApplicationContext(), "log");
        List<String> columnNames = appLogDB.getAllColumnNameOfTable("log");
        // alterTable receives the current column names before selectLog runs, so any change it
        // makes is in place before columns 14 to 16 are indexed.
        appLogDB.alterTable(columnNames, "log");
        String[] logValues = appLogDB.selectLog(id).split("#");
        String xmlRequest = "";
        for (int i = 0; i < logValues.length; i++) {
            // The '$' is escaped because split takes a regex. split also drops trailing empty
            // strings, so a row whose last columns are empty gives a shorter array, and indexing
            // those columns throws.
            String[] splitLogValue = logValues[i].split("\\$");
            // These are taken before escaping, so comparisons and database updates use the raw
            // text.
            action = splitLogValue[1];
            checkAction = splitLogValue[1];
            userId = splitLogValue[3];
            claimNo = splitLogValue[6];
            reason = splitLogValue[12];
            // An empty user column is replaced with the logged-in user for the request only; the
            // userId field keeps the empty value.
            if (splitLogValue[3].equals("") || splitLogValue[3].equals(null)) {
                splitLogValue[3] = appLogDB.selectLogin();
                Log.d(TAG, "splitLogValue[3] = " + splitLogValue[3]);
            }
            String appVersionName = "";
            try {
                appVersionName = AdhocUtil.GetAppVersion(getApplicationContext());
                Log.d(TAG, "appVersionName = " + appVersionName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String date = LogUtil.getCurrentDate();
            String shortSurveyDate = "", shortSyncDate = "";
            // Only the part before the first space is kept, so a value 'D T' yields 'D'. Pending
            // rows use the survey date and all others the synced date; the unused one stays empty.
            if (action.equals("PendingSyncClaim")) {
                shortSurveyDate = splitLogValue[9].split(" ")[0];
            } else {
                shortSyncDate = splitLogValue[8].split(" ")[0];
            }

            serviceHitDate = splitLogValue[14];
            Log.d(TAG, "surveyDate = " + shortSurveyDate);
            Log.d(TAG, "syncedDate = " + shortSyncDate);
            Log.d(TAG, "serviceHitDate = " + serviceHitDate);

            serviceHitAction = splitLogValue[15];
            Log.d(TAG, "serviceHitAction = " + serviceHitAction);
            if (action.equals("FailureSyncClaim")) {
                serviceHitReason = splitLogValue[16];
            }

            // Chooses the ServiceHitDate to send. An empty or "null" stored date becomes the short
            // survey date for pending rows, or the short synced date otherwise. Any other stored
            // date that isn't today becomes today. Example: a SyncClaim row with stored "null" and
            // synced 'D T' sends 'D'.
            String storedServiceHitDate = serviceHitDate;
            if (action.equals("PendingSyncClaim") && (serviceHitDate.equals("") || serviceHitDate.equals("null"))) {
                serviceHitDate = shortSurveyDate;
            } else if (serviceHitDate.equals("") || serviceHitDate.equals("null")) {
                serviceHitDate = shortSyncDate;
            } else if (serviceHitDate.equals(date) == false) {
                serviceHitDate = date;
            }
            // Values are escaped so the body stays well-formed XML.
            for (int k = 0; k < splitLogValue.length; k++) {
                splitLogValue[k] = escapeXmlValue(splitLogValue[k]);
            }
            // Column 3 is sent twice, as CreatedBy and as the UserID value. AppVersionName,
            // ServiceHitDate and CurrDeviceDate are computed here rather than read from the row.
            xmlRequest = "<AppLoggers>" +
                    "<AppLogger>" +
                    "<AppID>" + splitLogValue[0] + "</AppID>" +
                    "<Action>" + splitLogValue[1] + "</Action>" +
                    "<Source>" + splitLogValue[2] + "</Source>" +
                    "<CreatedBy>" + splitLogValue[3] + "</CreatedBy>" +
                    "<LoggerValue>" +
                    "<Logger>" +
                    "<Key>UserID</Key>" +
                    "<Value>" + splitLogValue[3] + "</Value>" +
                    "</Logger>" +
                    "<Logger>" +
                    "<Key>GPSLocation</Key>" +
                    "<Value>" + splitLogValue[4] + "</Value>" +
                    "</Logger>" +
                    "<Logger>" +
                    "<Key>LogDateTime</Key>" +
                    "<Value>" + splitLogValue[5] + "</Value>" +
                    "</Logger>" +
                    "<Logger>" +
                    "<Key>ClaimNumber</Key>" +
                    "<Value>" + splitLogValue[6] + "</Value>" +
                    "</Logger>" +
                    "<Logger>" +
                    "<Key>VehicleRegistrationNo</Key>" +
                    "<Value>" + splitLogValue[7] + "</Value>" +
                    "</Logger>" +
                    "<Logger>" +
                    "<Key>SynchedDate</Key>" +
                    "<Value>" + splitLogValue[8] + "</Value>" +
                    "</Logger>" +
                    "<Logger>" +
                    "<Key>SurveyDate</Key>" +
                    "<Value>" + splitLogValue[9] + "</Value>" +
                    "</Logger>" +
                    "<Logger>" +
                    "<Key>TypeOfSurvey</Key>" +
                    "<Value>" + splitLogValue[10] + "</Value>" +
                    "</Logger>" +
                    "<Logger>" +
                    "<Key>Status</Key>" +
                    "<Value>" + splitLogValue[11] + "</Value>" +
                    "</Logger>" +
                    "<Logger>" +
                    "<Key>Reason</Key>" +
                    "<Value>" + splitLogValue[12] + "</Value>" +
                    "</Logger>" +
                    "<Logger>" +
                    "<Key>PolicyNumber</Key>" +
                    "<Value>" + splitLogValue[13] + "</Value>" +
                    "</Logger>" +
                    "<Logger>" +
                    "<Key>AppVersionName</Key>" +
                    "<Value>" + appVersionName + "</Value>" +
                    "</Logger>" +
                    "<Logger>" +
                    "<Key>ServiceHitDate</Key>" +
                    "<Value>" + serviceHitDate + "</Value>" +
                    "</Logger>" +
                    "<Logger>" +
                    "<Key>CurrDeviceDate</Key>" +
                    "<Value>" + LogUtil.getCurrentDateAndTimeStamp() + "</Value>" +
                    "</Logger>" +
                    "</LoggerValue>" +
                    "</AppLogger>" +
                    "</AppLoggers>";

            // The stored service-hit date is kept for the resend check in onStartCommand.
            serviceHitDate = storedServiceHitDate;
        }
        return xmlRequest;
    }

    private String escapeXmlValue(String value) {
        // '&' is replaced first; otherwise the '&' in "&lt;" would be escaped again. Example:
        // "A<B&C" becomes "A&lt;B&amp;C". Quotes are left alone, which element text allows.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("LogReportService.onDestroy");
    }
}
