package com.cyralia.surveyapp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.cyralia.surveyapp.log.LogUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Helper over the local claim log and salvage tables. Each method opens its own writable handle,
 * closes it before returning and reports failures only through logging.
 */
public class AppLogDB extends SQLiteOpenHelper {


    private int _Id = 0;
    private String tableName9 = "Salvage2";

    // Logcat tag
    private String TAG = AppLogDB.class.getSimpleName();

    public void updateSlvgScnd(String claimNo, String str) {
        ContentValues values = new ContentValues();
        Log.d(TAG, "--In updateSlvgScnd--");

        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            // Salvage fields arrive as one '~'-separated string
            String parts[] = str.split("~", -1);

            // Input with fewer than nine fields throws ArrayIndexOutOfBoundsException, which the
            // catch swallows, so no column of the row is updated.
            values.put("OwnershipSerialNo", parts[0]);
            values.put("QuotationAvailableAny", parts[1]);
            // Only the quotation, buyer name and buyer phone fields are normalised to ""; the
            // other fields are stored exactly as received.
            if (CheckIfNullOrBlank(parts[2])) {
                parts[2] = "";
            }
            values.put("QuotationAmount", parts[2]);
            if (CheckIfNullOrBlank(parts[3])) {
                parts[3] = "";
            }
            values.put("ExpectedQuotation", parts[3]);
            if (CheckIfNullOrBlank(parts[4])) {
                parts[4] = "";
            }
            values.put("BuyerName", parts[4]);
            if (CheckIfNullOrBlank(parts[5])) {
                parts[5] = "";
            }
            values.put("BuyerTelNo", parts[5]);
            values.put("IsVehicleSuperdari", parts[6]);
            values.put("VehiclePartsMissingDetails", parts[7]);
            values.put("Remarks", parts[8]);


            // updating row
            db.update(tableName9, values, "ClaimNo=?",
                    new String[]{String.valueOf(claimNo)});

            // rawQuery compiles the COMMIT but the returned cursor is never moved or closed, so
            // this line may not run at all; db.update has already applied the change under its own
            // implicit transaction.
            db.rawQuery("COMMIT", null);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }

        }

    }


    /**
     * Marks local failed-sync claims as synched when the server list no longer contains them.
     * Claims starting with MOT and failures caused by missing chassis or registration photos or
     * upload errors are excluded.
     */
    public void untaggedClaimGetSearchMatchAndUpdate(ArrayList<String> claimNoOnServer) {
        Log.d(TAG, "--in untaggedClaimGetSearchMatchAndUpdate()--");

        ContentValues cv;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = this.getWritableDatabase();
            // cv is created once and reused for every match; it always holds the same four keys,
            // only SynchedDateTime changes.
            cv = new ContentValues();
            String query = "select ClaimNo from log where ClaimNo NOT LIKE 'MOT%' " +
                    "AND Action == 'FailureSyncClaim' " +
                    "AND Reason NOT IN " +
                    "('Photo not found of Chassis No. and Vehicle Reg. No.','Error in Upload'," +
                    "'Photo not found of Chassis No. and/or Vehicle Reg. No.')";
            Log.d(TAG, "query = " + query);

            cursor = db.rawQuery(query, null);

            // Claim numbers are copied out first so the cursor is no longer needed while rows are
            // updated in the loop below.
            ArrayList<String> listOfDBClaimNo = new ArrayList<String>();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {

                    try {
                        listOfDBClaimNo.add(cursor.getString(0));
                        Log.i(TAG, "cursor.getString(0) = " + cursor.getString(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            Log.d(TAG, "listOfDBClaimNo.size() = " + listOfDBClaimNo.size());

            boolean isFound;
            long updatedCount = 0;
            for (int i = 0; i < listOfDBClaimNo.size(); i++) {
                // A linear contains per claim, so cost grows with local claims times server
                // claims; a null server list throws here and aborts the whole pass.
                isFound = claimNoOnServer.contains(listOfDBClaimNo.get(i));

                if(!isFound) {
                    Log.d(TAG, "claimsListOfDB+[" + i + "] = " + listOfDBClaimNo.get(i) + " isFound = " + isFound);
                    final String claimNo = listOfDBClaimNo.get(i);
                    String syncDate = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS").format(new Date());

                    // The stored sync time is read twice, once per difference, against the current
                    // timestamp.
                    long diffMinutes = LogUtil.getMinutesDifferencesBetweenDateTime(selectSynchedDateTime(claimNo), LogUtil.getCurrentDateAndTimeStamp());
                    long diffHours = LogUtil.getHoursDifferencesBetweenDateTime(selectSynchedDateTime(claimNo), LogUtil.getCurrentDateAndTimeStamp());
                    Log.d(TAG, "diffHours == " + diffHours);
                    Log.d(TAG, "diffMinutes == " + diffMinutes);

                    // Both conditions must hold, so a failure at least an hour old counts; with
                    // diffHours 1 and diffMinutes 70 the row is updated, with diffHours 0 it is
                    // never updated.
                    if(diffHours > 0 && diffMinutes > 10) {
                        Log.d(TAG, "--In if condition true--");
                        cv.put("Action", "SyncClaim");
                        cv.put("SynchedDateTime", syncDate);
                        cv.put("Status", "Claim Successfully synched");
                        cv.put("Reason", " ");
                        // Updates every log row with this claim number, not only the
                        // FailureSyncClaim row that was matched.
                        int updateCount = db.update("log", cv, "ClaimNo=?", new String[] { String.valueOf(claimNo) });
                        updatedCount += updateCount;
                        Log.d(TAG, "ALT Claim has been synced successfully and updatedRows = " + updatedCount);
                    }else{
                        Log.d(TAG, "--In else condition false--");
                    }

                }else{
                    Log.d(TAG, "claimsListOfDB+[" + i + "] = " + listOfDBClaimNo.get(i) + " isFound = " + isFound);
                }

            }

        } catch (Exception exception) {
            Log.d("Exception=", "" + exception.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }


        }
    }

    /**
     * Records when and with which action the service was last hit for every log row of the claim.
     */
    public void updateServiceHitDateAndAction(String claimNo, String syncDate, String action) {
        Log.d(TAG, "--In updateServiceHitDateAndAction()--");

        ContentValues values = new ContentValues();
        SQLiteDatabase db = null;
        Log.i(TAG, "claimNo = " + claimNo);
        Log.i(TAG, "serviceHitDate = " + syncDate);
        int updatedRows = 0;


        try {

            db = this.getWritableDatabase();
            values.put("ServiceHitDate", syncDate);
            values.put("ServiceHitAction",action);
            updatedRows += db.update("log", values, "ClaimNo=? ", new String[]{String.valueOf(claimNo)});

            Log.d(TAG, updatedRows + " Row has been updated of " + claimNo + " ClaimNo");
            db.rawQuery("COMMIT", null);

        } catch (Exception exception) {
            exception.printStackTrace();

        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }

        }
    }

    /**
     * Stores the failure reason on every log row of the claim; other columns are left as they are.
     */
    public void updateServiceHitReason(String claimNo, String reason) {
        Log.d(TAG, "--In updateServiceHitReason--");

        ContentValues values = new ContentValues();
        SQLiteDatabase db = null;
        Log.i(TAG, "claimNo = " + claimNo);
        Log.i(TAG, "serviceHitReason = " + reason);
        int updatedRows = 0;
        try {

            db = this.getWritableDatabase();
            values.put("ServiceHitFailedReason", reason);
            updatedRows += db.update("log", values, "ClaimNo=? ", new String[]{String.valueOf(claimNo)});

            Log.d(TAG, updatedRows + " Row has been updated of " + claimNo + " ClaimNo");
            db.rawQuery("COMMIT", null);

        } catch (Exception exception) {
            exception.printStackTrace();

        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }

        }
    }

    /**
     * Removes all rows but keeps the table itself; exceptions are not caught here, so a bad table
     * name reaches the caller.
     */
    public void deleteTable(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tableName, null, null);
        Log.d(TAG, tableName + " Table deleted successfully");
        db.close();
    }

    public void deleteAllRowsOfTable(String tableName) {
        SQLiteDatabase db = null;

        try {

            db = this.getWritableDatabase();
            int deletedRows = db.delete(tableName, null, null);
            Log.d(TAG, deletedRows + " Deleted successfully from " + tableName + " Table");
            db.close();

        } catch (Exception exception) {
            exception.printStackTrace();

        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }

        }
    }

    public void deleteRowById(int _id) {
        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            // The id is concatenated into the where clause rather than bound; the log line below
            // prints the field _Id, which is never changed from 0, not the argument.
            int deletedRows = db.delete("log", "_Id =" + _id, null);
            Log.d(TAG, deletedRows + " Deleted successfully. The _Id of deleted row is = " + _Id);
            db.rawQuery("COMMIT", null);
            db.close();

        } catch (Exception exception) {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    public void deleteRowsByClaimNo(String claimNo) {
        SQLiteDatabase db = null;
        try {
            Log.d(TAG, "To delete, claimNo = " + claimNo);
            db = this.getWritableDatabase();
            int deletedRows = db.delete("log", "ClaimNo = ?", new String[]{String.valueOf(claimNo)});
            Log.d(TAG, deletedRows + " row Deleted successfully. The claimNo of deleted rows is = " + claimNo);
            db.rawQuery("COMMIT", null);
            db.close();

        } catch (Exception exception) {

            if (db != null && db.isOpen()) {
                db.close();
            }

        }
    }

    public void deleteRowsByClaimNoAndAction(String claimNo, String action) {
        SQLiteDatabase db = null;
        try {
            Log.d(TAG, "To delete, claimNo = " + claimNo);
            Log.d(TAG, "To delete, action = " + action);
            db = this.getWritableDatabase();
            // Both claim number and action must match; a null argument fails binding and is
            // swallowed by the catch.
            int deletedRows = db.delete("log", "ClaimNo =? AND Action =? ", new String[]{claimNo, action});
            Log.d(TAG, deletedRows + " row Deleted successfully. The claimNo of deleted rows is = " + claimNo);
            db.rawQuery("COMMIT", null);
            db.close();

        } catch (Exception exception) {

            if (db != null && db.isOpen()) {
                db.close();
            }

        }
    }

    /**
     * Returns every table name in sqlite_master, including internal ones such as android_metadata.
     * The handle and cursor stay open on success and are closed only after an exception.
     */
    public List<String> isTableExists() {
        List<String> tbl = new ArrayList<String>();
        SQLiteDatabase db = null;

        try {
            Log.d(TAG, "--isTableExists()--");
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {

                    try {
                        Log.d(TAG, "cursor.getString(0) = " + cursor.getString(0));
                        tbl.add(cursor.getString(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception exception) {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return tbl;
    }

    public List<String> getAllColumnNameOfTable(String tableName) {
        SQLiteDatabase db = null;
        List<String> listColName = new ArrayList<>();
        try {
            db = this.getWritableDatabase();
            // A full select is run only to read the column names; the cursor is not closed.
            Cursor cursor = db.query(tableName, null, null, null, null, null, null);
            String[] columnNames = cursor.getColumnNames();
            for (int i = 0; i < columnNames.length; i++) {
                listColName.add(columnNames[i]);
            }
            db.close();
        } catch (Exception exception) {
            if (db != null && db.isOpen()) {
                db.close();
            }

        }
        return listColName;
    }

    /**
     * Adds the three ServiceHit columns when absent, so it is safe to call again with the list
     * from getAllColumnNameOfTable. Passing a stale list makes ALTER fail with a duplicate column
     * error.
     */
    public void alterTable(List<String> listColNames, String tableName) {
        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();

            if (!listColNames.contains("ServiceHitDate")) {
                // The table name is concatenated into the statement and must be a valid
                // identifier.
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN ServiceHitDate text");
                Log.d(TAG, "-->" + tableName + " table alter successfuly");
            } else {
                Log.d(TAG, "-->Do nothing, ServiceHitDate column contains");
            }

            if (!listColNames.contains("ServiceHitAction")) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN ServiceHitAction text");
            }else {
                Log.d(TAG, "-->Do nothing, ServiceHitAction column contains");
            }

            if (!listColNames.contains("ServiceHitFailedReason")) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN ServiceHitFailedReason text");
            }else {
                Log.d(TAG, "-->Do nothing, ServiceHitFailedReason column contains");
            }

        } catch (SQLException e) {
            Log.d(TAG, "e.getMessage()" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

}
