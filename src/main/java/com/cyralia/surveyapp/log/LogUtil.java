/*
 * Provides static date helpers built on SimpleDateFormat with the device's default locale and time
 * zone, plus a few static values that live only as long as the process. Two instance methods
 * append labelled text records to files in the report directory. LogReportService uses
 * getCurrentDate to compare stored service-hit dates with today, and getCurrentDateAndTimeStamp
 * for the CurrDeviceDate it sends. A new formatter is created on every call.
 */
package com.cyralia.surveyapp.log;

import android.content.Context;
import android.util.Log;

import com.cyralia.surveyapp.helper.Utilities;
import com.cyralia.surveyapp.util.AdhocUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LogUtil {

    private static String TAG = "LogUtil--->>";
    /**
     * Static, so every caller in the process shares these and they are lost when the process ends;
     * nothing here persists them.
     */
    private static boolean isDifferentUser;
    private static int outboxClaimCount;
    private static String userId;

    /**
     * Month names come from the default locale, so these strings compare or parse reliably only on
     * the same locale. The ':SSS' millisecond part is the pattern the two difference methods
     * parse.
     */
    public static String getCurrentDateAndTimeStamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS");
        Date date = new Date(System.currentTimeMillis());
        String dateAndTimeStamp = simpleDateFormat.format(date);
        return dateAndTimeStamp;
    }

    /**
     * The same as getCurrentDateAndTimeStamp without milliseconds, so its output does not parse in
     * the difference methods below.
     */
    public static String getFirstPhotoDateAndTimeStamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String dateAndTimeStamp = simpleDateFormat.format(date);
        return dateAndTimeStamp;
    }

    /**
     * Day only. LogReportService compares this text with the stored service-hit date, so both must
     * use exactly this pattern to match.
     */
    public static String getCurrentDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date date = new Date(System.currentTimeMillis());
        String currentDate = simpleDateFormat.format(date);
        return currentDate;
    }

    /**
     * Counts days from today to expiryDate, both read as midnight in dd-MMM-yyyy; today is
     * formatted and parsed again to drop the time. Example: an expiry two days ahead gives 2, and
     * yesterday gives -1; division truncates toward zero. An unparseable expiryDate is only
     * printed in the catch, after which startDate.getTime() throws NullPointerException to the
     * caller.
     */
    public static int getDaysDifferencesBetweenDates(String expiryDate) {
        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date startDate = null, endDate = null;
        Calendar calendar1 = Calendar.getInstance();
        try {
            startDate = myFormat.parse(expiryDate);
            endDate = myFormat.parse(myFormat.format(calendar1.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long difference = startDate.getTime() - endDate.getTime();
        int diffInDays = (int) ((difference) / (1000 * 60 * 60 * 24));
        System.out.println(diffInDays);
        return diffInDays;
    }

    /**
     * Both stamps must match the ':SSS' pattern of getCurrentDateAndTimeStamp. A parse failure
     * returns 0, and an end before the start gives a negative result.
     */
    public static long getMinutesDifferencesBetweenDateTime(String startDateTimeStamp, String endDateTimeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS");
        long diffMinutes = 0;
        try {
            Date startDate = simpleDateFormat.parse(startDateTimeStamp);
            Date endDate = simpleDateFormat.parse(endDateTimeStamp);
            long difference = endDate.getTime() - startDate.getTime();
            // The whole gap is returned in minutes: a gap of 2 h 5 min gives 125,
            // not 5.
            diffMinutes = difference / (60 * 1000);
            // Hours within the day (modulo 24); this value is only logged.
            long diffHours = difference / (60 * 60 * 1000) % 24;
            Log.d(TAG, "diffMinutes = " + diffMinutes);
            Log.d(TAG, "diffHours = " + diffHours);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diffMinutes;
    }

    /**
     * Parses the same way as the minutes method. Partial hours are cut off, so 90 minutes gives 1,
     * and an end before the start gives a negative value.
     */
    public static long getHoursDifferencesBetweenDateTime(String startDateTimeStamp, String endDateTimeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS");
        long diffHours = 0;
        try {
            Date startDate = simpleDateFormat.parse(startDateTimeStamp);
            Date endDate = simpleDateFormat.parse(endDateTimeStamp);
            long difference = endDate.getTime() - startDate.getTime();
            // The whole gap is returned in hours: a gap of 26 h gives 26; a parse failure
            // returns 0.
            diffHours = difference / (60 * 60 * 1000);
            Log.d(TAG, "diffHours = " + diffHours);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diffHours;
    }

    public static long getLongDateTime() {
        return System.currentTimeMillis();
    }

    public static boolean isDifferentUser() {
        return isDifferentUser;
    }

    public static void setDifferentUser(boolean differentUser) {
        isDifferentUser = differentUser;
    }

    public static int getOutboxClaimCount() {
        return outboxClaimCount;
    }

    public static void setOutboxClaimCount(int outboxClaimCount) {
        LogUtil.outboxClaimCount = outboxClaimCount;
    }

    /**
     * Loads the user name from shared preferences when the cached value is null or empty, and
     * caches it. An empty result is looked up again on the next call.
     */
    public static String getUserId(Context mContext) {
        if (userId == null || (userId != null && userId.length() == 0)) {
            AdhocUtil adhocUtil = new AdhocUtil();
            userId = adhocUtil.getUserNameFromSharedPref(mContext);

        }
        return userId;
    }

    /**
     * Overrides the cache; passing null or "" makes the next getUserId reload from shared
     * preferences.
     */
    public static void setUserId(String userId) {
        LogUtil.userId = userId;
    }

    /**
     * Appends one record, a block of labelled lines followed by a blank line, to Log_Details.txt
     * in the report directory, creating the directory if it is missing. Any failure is printed and
     * logged but never thrown, so callers can't tell whether the record was written.
     */
    public void createFileLogDetails(String userId, String claimNo, String reportType,
                                     String statusType, String statusMsg,
                                     String serviceURL, String serviceRequest, String serviceResponse, String error, Context mContext) {
        try {
            File dir = new File(Utilities.getURI(Utilities.getFTReportDataBasePath(mContext)).getPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "Log_Details.txt");
            // The true flag opens the file in append mode, so earlier records are kept.
            FileOutputStream f = new FileOutputStream(file, true);
            PrintWriter pw = new PrintWriter(f);
            String lineSeparator = System.getProperty("line.separator");
            pw.append("Written At = " + getCurrentDateAndTimeStamp() + lineSeparator);
            pw.append("User Id = " + userId + lineSeparator);
            pw.append("Claim No. = " + claimNo + lineSeparator);
            pw.append("Report Type- = " + reportType + lineSeparator);
            pw.append("Status Type = " + statusType + " (Server Response)" + lineSeparator);
            pw.append("Status Msg = " + statusMsg + " (Server Response)" + lineSeparator);
            pw.append("Service URL = " + serviceURL + lineSeparator);
            pw.append("Service Request = " + serviceRequest + lineSeparator);
            pw.append("Service Response = " + serviceResponse + " (Full Server Response)" + lineSeparator);
            pw.append("Error/Exception = " + error + lineSeparator);
            pw.append(lineSeparator);
            // Flushing and closing the writer pushes the text to the file. Closing the writer also
            // closes f, so the later close adds nothing.
            pw.flush();
            pw.close();
            f.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "File not found. Did you" +
                    " add a WRITE_EXTERNAL_STORAGE permission to the manifest?");
        }
    }

    /**
     * Uses the same record layout as createFileLogDetails, written to the caller's fileName plus
     * ".txt". It records the online flag and response status instead of the claim and status
     * fields, and appends to the same file on every call with that name.
     */
    public void createFileUntaggedDetails(String fileName, String userId, boolean isOnline,
                                          String responseStatus, String serviceURL, String serviceRequest,
                                          String serviceResponse, String error, Context mContext) {
        try {
            File dir = new File(Utilities.getURI(Utilities.getFTReportDataBasePath(mContext)).getPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName + ".txt");
            FileOutputStream f = new FileOutputStream(file, true);
            PrintWriter pw = new PrintWriter(f);
            String lineSeparator = System.getProperty("line.separator");
            pw.append("Written At = " + getCurrentDateAndTimeStamp() + lineSeparator);
            pw.append("User Id = " + userId + lineSeparator);
            pw.append("isOnline = " + isOnline + lineSeparator);
            pw.append("ResponseStatus = " + responseStatus + " (Server Response)" + lineSeparator);
            pw.append("Service URL = " + serviceURL + lineSeparator);
            pw.append("Service Request = " + serviceRequest + lineSeparator);
            pw.append("Service Response = " + serviceResponse + " (Full Server Response)" + lineSeparator);
            pw.append("Error/Exception = " + error + lineSeparator);
            pw.append(lineSeparator);
            pw.flush();
            pw.close();
            f.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "File not found. Did you" +
                    " add a WRITE_EXTERNAL_STORAGE permission to the manifest?");
        }
    }
}
