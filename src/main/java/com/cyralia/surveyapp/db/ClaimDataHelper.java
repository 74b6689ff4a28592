/*
 * Reads and writes claim rows in the local SQLite table claims and photo rows in
 * survey_attachemtns. It turns cursor rows into Claim, ClaimList and SurveyAttachments objects,
 * and turns claims back into ContentValues. Most text columns pass through EncrypDecryptUtil with
 * the device value read once in the constructor. claim_no, claim_type, survey_type, attach_path
 * and the flag columns are stored as plain values. Most methods open a database from the shared
 * DBHelper, run one query or write, and close the cursor and database before returning. Loading a
 * single claim also pushes validation settings into the ClaimApplication instance, and claim
 * writes may update trackingTable when the isTrakingEnabled preference is on.
 */
package com.cyralia.surveyapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyralia.surveyapp.app.ClaimApplication;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimList;
import com.cyralia.surveyapp.domain.ClaimTrackerDetails;
import com.cyralia.surveyapp.domain.ClaimType;
import com.cyralia.surveyapp.domain.SurveyAttachments;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.EncrypDecryptUtil;
import com.cyralia.surveyapp.util.ImageUtils;
import com.cyralia.surveyapp_revamp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClaimDataHelper {

    private static String TAG = "ClaimDataHelper--->>";

    /**
     * Used for the tracking preference, for the sub_product_code_for_alt_claims string resource,
     * and for the ClaimApplication instance that getValidationsBySubProductCode writes to; its
     * application context must be a ClaimApplication or those casts throw.
     */
    private Context context;

    /**
     * Shared helper from DBUtils; each method asks it for a fresh readable or writable database
     * and closes that database before returning in most paths.
     */
    private DBHelper dbHelper;

    /**
     * Read once in the constructor and passed as the first argument to every encrypt and decrypt
     * call, so all values this object writes and reads go through the same value.
     */
    private String imeiNumber;

    /**
     * Resolves the helper and the device value up front; every later method assumes both are
     * already set.
     */
    public ClaimDataHelper(Context context) {

        this.context = context;

        this.dbHelper = DBUtils.getDatabaseHelper(context);

        this.imeiNumber = AdhocUtil.getImei(context);

    }

    /**
     * Returns every claims row whose claim_type is 'IA', with the 22 selected columns mapped by
     * position onto a Claim; an empty result yields an empty list, never null.
     */
    public ArrayList<Claim> getAssignedClaims() {

        final SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();

        // The format string has 22 column slots followed by the table slot and the filter column
        // slot. The 24 arguments fill it as columns 0 to 21, then "claims", then "claim_type", and
        // the cursor indices below depend on exactly this order.
        final Cursor cursor = sqLiteDatabase.rawQuery(String.format("select %s, %s, %s," +
                        "%s,%s,%s,%s,%s,%s,%s,%s,%s," +
                        "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s" +
                        " from %s where %s = 'IA'",
                "_id", "claim_no", "claim_type",
                "date_of_loss", "intimation_date",
                "claim_owner", "alt_policy_number", "entry_date",
                "alt_claim_no", "manufacturer_name", "vechicle_reg_no",
                "policy_number", "insured_name", "insured_contact_number",
                "engine_no", "chasis_no", "driver_no",
                "policy_id", "untag_reason",
                "req_number", "sync_date",
                "upload_status", "claims", "claim_type"), null);

        final ArrayList<Claim> claimList = new ArrayList<Claim>();

        // The count check keeps the do-while from reading a cursor with no rows; moveToFirst plus
        // moveToNext then visits each row once.
        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {

                Claim claim = new Claim();
                // _id, claim_no and claim_type are stored as plain values and read directly, while
                // every column from index 3 onwards is stored encrypted.
                claim.setId(cursor.getInt(0));
                claim.setClaimNo(cursor.getString(1));
                claim.setClaimType(cursor.getString(2));

                // One try covers all the decrypts. If one throws, the setters after it are
                // skipped, but the partly filled Claim is still added below.
                try {
                    claim.setDateOfLoss(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(3)));
                    claim.setIntimationDate(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(4)));
                    claim.setClaimOwner(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(5)));
                    claim.setAltPolicyNumber(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(6)));
                    claim.setEntryDate(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(7)));
                    claim.setAltClaimNo(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(8)));
                    claim.setManufacturerName(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(9)));
                    claim.setVechicleRegNo(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(10)));
                    claim.setPolicyNumber(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(11)));
                    claim.setInsuredName(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(12)));
                    claim.setInsuredContactNumber(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(13)));
                    claim.setEngineNo(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(14)));
                    claim.setChasisNo(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(15)));
                    claim.setDriverNo(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(16)));
                    claim.setPolicyId(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(17)));
                    claim.setUntagReason(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(18)));
                    claim.setReqNumber(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(19)));
                    claim.setSyncDate(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(20)));
                    claim.setUploadStatus(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(21)));

                    Log.d(TAG, "claim.getClaimOwner() ------->= " + EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(5)));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                claimList.add(claim);

            } while (cursor.moveToNext());

        }

        // The cursor and the database are both closed before returning, so the returned Claim
        // objects carry only copied values and callers have nothing to clean up.
        if (cursor != null)
            cursor.close();

        if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
            sqLiteDatabase.close();

        return claimList;
    }

    /**
     * Uses the same mapping as getAssignedClaims but filters on claim_type 'U', and leaves
     * insured_contact_number unset on each Claim.
     */
    public List<Claim> getUntaggedClaims() {

        final SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();

        // This query uses the same 24-argument layout as getAssignedClaims, and only the literal
        // in the where clause differs.
        final Cursor cursor = sqLiteDatabase.rawQuery(String.format("select %s, %s, %s," +
                        "%s,%s,%s,%s,%s,%s,%s,%s,%s," +
                        "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s" +
                        " from %s where %s = 'U'",
                "_id", "claim_no", "claim_type",
                "date_of_loss", "intimation_date",
                "claim_owner", "alt_policy_number", "entry_date",
                "alt_claim_no", "manufacturer_name", "vechicle_reg_no",
                "policy_number", "insured_name", "insured_contact_number",
                "engine_no", "chasis_no", "driver_no",
                "policy_id", "untag_reason",
                "req_number", "sync_date",
                "upload_status", "claims", "claim_type"), null);

        final List<Claim> claimList = new ArrayList<Claim>();

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {

                Claim claim = new Claim();
                claim.setId(cursor.getInt(0));
                claim.setClaimNo(cursor.getString(1));
                claim.setClaimType(cursor.getString(2));

                // A decrypt failure here stops the remaining setters for that row, but the row is
                // still returned with what was set.
                try {
                    claim.setDateOfLoss(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(3)));
                    claim.setIntimationDate(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(4)));
                    claim.setClaimOwner(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(5)));
                    claim.setAltPolicyNumber(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(6)));
                    claim.setEntryDate(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(7)));
                    claim.setAltClaimNo(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(8)));
                    claim.setManufacturerName(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(9)));
                    claim.setVechicleRegNo(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(10)));
                    claim.setPolicyNumber(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(11)));
                    claim.setInsuredName(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(12)));
                    // column 13 (insured_contact_number) is not read for untagged claims
                    claim.setEngineNo(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(14)));
                    claim.setChasisNo(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(15)));
                    claim.setDriverNo(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(16)));
                    claim.setPolicyId(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(17)));
                    claim.setUntagReason(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(18)));
                    claim.setReqNumber(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(19)));
                    claim.setSyncDate(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(20)));
                    claim.setUploadStatus(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(21)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                claimList.add(claim);

            } while (cursor.moveToNext());

        }

        if (cursor != null)
            cursor.close();

        if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
            sqLiteDatabase.close();

        return claimList;
    }

    /**
     * Looks up untag_reason by a bound claim number. If several rows match, each one overwrites
     * the result, so the last row read wins. If none match, the empty string is returned.
     */
    public String getUntagReasonFromDB(String claimNo) {
        String untagReason = "";
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        final Cursor cursor = sqLiteDatabase.rawQuery(String.format("select %s from %s where %s = ?",
                "untag_reason", "claims", "claim_no"), new String[]{String.valueOf(claimNo)});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                try {
                    // A decrypt failure leaves the previous row's value, or the initial empty
                    // string, in place.
                    untagReason = EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null)
            cursor.close();
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
            sqLiteDatabase.close();

        return untagReason;
    }

    /**
     * Collects SubProductCode across all claims. DISTINCT compares the stored encrypted text, not
     * the decrypted codes. Any row whose decrypt throws is left out of the list.
     */
    public ArrayList<String> getProductCode() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT DISTINCT SubProductCode FROM claims",
                null);
        Log.d(TAG, "cursor.getCount() = " + cursor.getCount());
        ArrayList<String> productCodeList = new ArrayList<String>();

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                try {
                    // The add is inside the try, so a failed decrypt drops that value instead of
                    // adding a placeholder.
                    productCodeList.add(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(0)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null)
            cursor.close();
        if (db != null && db.isOpen())
            db.close();

        return productCodeList;
    }

    /**
     * Returns the decrypted SubProductCode for a bound claim number. If several rows match, the
     * last one read wins. If nothing matches, or decrypt fails on the only row, the empty string
     * is returned.
     */
    public String selectProductCodeByClaimNo(String claimNo) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();

        final Cursor cursor = sqLiteDatabase.rawQuery(String.format("select %s from %s where %s = ?",
                "SubProductCode", "claims", "claim_no"), new String[]{String.valueOf(claimNo)});
        Log.d(TAG, "cursor.getCount() = " + cursor.getCount());
        String productCode = "";
        ArrayList<String> productCodeList = new ArrayList<String>();

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                try {
                    productCode = EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null)
            cursor.close();

        return productCode;
    }

    /**
     * Reconciles stored claims of type 'I' against claimNumberList. Every stored 'I' claim number
     * absent from the list is deleted, and those present are kept. The returned list holds all 'I'
     * claim numbers read before deleting, including the deleted ones. Example: stored A, B, C with
     * list [B] deletes A and C and returns [A, B, C].
     */
    public ArrayList<String> assignedClaimGetSearchMatchAndDelete(ArrayList<String> claimNumberList) {

        Log.d(TAG, "--in claimGetSearchMatchAndDelete()--");

        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();

        // The literal 'I' is formatted straight into the SQL; it is fixed here and not taken from
        // the caller.
        String getClaims = String.format("select %s from %s where %s = '%s'",
                "claim_no", "claims", "claim_type", "I");
        Log.d(TAG, "query = " + getClaims);
        final Cursor cursor = sqLiteDatabase.rawQuery(getClaims, null);

        ArrayList<String> claimsListOfDB = new ArrayList<String>();

        try {

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {

                    try {

                        claimsListOfDB.add(cursor.getString(0));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } while (cursor.moveToNext());

            }

            Log.d(TAG, "claimsListOfDB.size() = " + claimsListOfDB.size());

            long deletedRows = 0;

            for (int i = 0; i < claimsListOfDB.size(); i++) {

                // contains uses String.equals, so matching is exact and case-sensitive. An empty
                // claimNumberList therefore deletes every 'I' claim, and a null one throws here.
                boolean isFound = claimNumberList.contains(claimsListOfDB.get(i));

                if (isFound) {

                    Log.d(TAG, "claimsListOfDB+[" + i + "] = " + claimsListOfDB.get(i) + " isFound = " + isFound);

                } else {

                    Log.d(TAG, "claimsListOfDB+[" + i + "] = " + claimsListOfDB.get(i) + " isFound = " + isFound);

                    // The upper-case column names refer to the same claim_no and claim_type
                    // columns, since SQLite matches identifiers without regard to case. Each
                    // delete's row count is summed, but the sum is only logged.
                    deletedRows = deletedRows + sqLiteDatabase.delete("claims", "CLAIM_NO = ? and "
                                    + "CLAIM_TYPE = ?",
                            new String[]{String.valueOf(claimsListOfDB.get(i)), String.valueOf("I")});

                }

            }

            Log.d(TAG, "deletedRows = " + deletedRows);

        } finally {

            // The finally block closes the cursor and the database even when a delete throws, and
            // that exception then reaches the caller.
            if (cursor != null)
                cursor.close();
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
                sqLiteDatabase.close();

        }

        return claimsListOfDB;

    }

    /**
     * Returns the not-yet-surveyed claims of the given type for list screens. The raw cursor is
     * handed to parseClaimList, which is responsible for closing it.
     */
    public ArrayList<ClaimList> getClaimList(ClaimType claimType) {

        Log.d(TAG, "--in getClaimList()--");

        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();

        final Cursor cursor;

        // A char plus an empty string concatenates to the String "0". That value is bound as
        // SURVEY_DONE, so only unsurveyed rows come back.
        final String requiredValue = '0' + "";

        final String[] selectionArgs = new String[]{claimType.getTypeCode(), requiredValue};

        try {

            // parseClaimList reads positions 0 to 12 by index and the rest by name, so the order
            // of the first 13 names must not change.
            cursor = sqLiteDatabase.rawQuery(" select claim_no, vechicle_reg_no, claim_status, _id, survey_done, alt_claim_no, untag_reason, chasis_no, insured_name, claim_owner, EstLiabAmt, ConfEstLiabAmt, intimation_date,FraudStatus ,Bo ,Es ,IsMobile ,Laes ,Pra ,Repair ,Salvage ,FirstPhotoDateTime ,VehicleNotReported ,RepairApprovalGiven ,RANGReason ,RepairApprovalDate " +
                    " from claims where " + "CLAIM_TYPE" + " = ? " +
                    " and " + "SURVEY_DONE" + " = ? ", selectionArgs);

        } catch (Exception e) {
            // If the query throws, parseClaimList(null) produces an empty list instead of the
            // method returning null.
            Log.e(TAG, e.getLocalizedMessage());
            return parseClaimList(null, claimType);
        }

        return parseClaimList(cursor, claimType);

    }


    /**
     * Turns a cursor in the getClaimList column layout into ClaimList items and closes that
     * cursor. A null or empty cursor gives an empty list. Because the method is public, the
     * survey_done test below still filters rows when a caller passes a cursor that the query did
     * not restrict.
     */
    public ArrayList<ClaimList> parseClaimList(Cursor cursor, ClaimType claimType) {

        ArrayList<ClaimList> arrClaimList = new ArrayList<ClaimList>();

        try {

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {

                    String surveyDone = cursor.getString(4);

                    boolean isSurveyAlreadyDone = false;

                    // The value is trimmed, so " 1 " also counts as done. Any other value,
                    // including null or empty, keeps the row. Example: survey_done "0" means not
                    // done, so the row is added.
                    if (surveyDone != null && !surveyDone.trim().equals("") && surveyDone.trim().equals("1"))
                        isSurveyAlreadyDone = true;

                    if (!isSurveyAlreadyDone) {

                        ClaimList claimList = new ClaimList();

                        // claim_no is plain. The positional reads that follow rely on the select
                        // order in getClaimList: index 6 is untag_reason, which is stored as the
                        // remarks, and index 10 is EstLiabAmt.
                        claimList.setClaimno(cursor.getString(0));

                        try {
                            claimList.setVehicleno(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(1)));
                            claimList.setClaimstatus(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(2)));
                            claimList.setId(cursor.getInt(3));
                            claimList.setAltClaimNo(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(5)));
                            claimList.setRemarks(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(6)));
                            claimList.setChassisNo(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(7)));
                            claimList.setInsuredName(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(8)));
                            claimList.setEstLiabAmount(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(10)));
                            claimList.setClaimOwner(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(9)));
                            claimList.setConfEstLiabAmount(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(11)));
                            claimList.setConfEstLiabAmount(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(11)));
                            claimList.setIntimationDate(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(12)));

                            // FraudStatus and the later columns are read by name. A missing column
                            // makes getColumnIndex return -1 and the read throw, so FraudStatus
                            // stays unset and the GetValue fields become the empty string.
                            try { claimList.FraudStatus = cursor.getString(cursor.getColumnIndex("FraudStatus")); }
                            catch (Exception e) {}
                            claimList.Bo = GetValue(cursor, "Bo");
                            claimList.Es = GetValue(cursor, "Es");
                            claimList.IsMobile = GetValue(cursor, "IsMobile");
                            claimList.Laes = GetValue(cursor, "Laes");
                            claimList.Pra = GetValue(cursor, "Pra");
                            claimList.Repair = GetValue(cursor, "Repair");
                            claimList.Salvage = GetValue(cursor, "Salvage");
                            claimList.setFirstPhotoCaptured(GetValue(cursor, "FirstPhotoDateTime"));
                            claimList.setVehicleNotReported(GetValue(cursor, "VehicleNotReported"));
                            claimList.setRepairApprovalGiven(GetValue(cursor, "RepairApprovalGiven"));
                            claimList.setRANGReason(GetValue(cursor, "RANGReason"));
                            claimList.setRepairApprovalDate(GetValue(cursor, "RepairApprovalDate"));

                            // claimType comes from the caller rather than from the row, so every
                            // item carries the requested type.
                            claimList.setClaimType(claimType);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The item is added even when a decrypt inside the try failed, and it
                        // carries whatever fields were set before the failure.
                        arrClaimList.add(claimList);

                    }

                } while (cursor.moveToNext());
            }

            if (cursor != null)
                cursor.close();

        } catch (Exception e) { Log.d("", ""); }

        finally {

            // The finally block closes the cursor even when the loop throws. The catch above
            // swallows such failures, so the method still returns what it collected.
            if (cursor != null)
                cursor.close();

        }

        return arrClaimList;
    }

    /**
     * Reads a column by name as a string. It returns the column's value, which is null for a NULL
     * cell, or the empty string when the lookup or read throws, for example when the cursor has no
     * column of that name.
     */
    public String GetValue(Cursor cursor, String ColumnName)
    {
        String msg = "";
        try { msg = cursor.getString(cursor.getColumnIndex(ColumnName)); }
        catch (Exception ex) { Log.d("", ""); }
        return msg;
    }

    /**
     * Lists unsurveyed claims whose claim_type starts with IL, so both IL and ILT and any other
     * IL-prefixed code are included. Each item is labelled ClaimType.IL_CLAIM regardless of its
     * stored code.
     */
    public ArrayList<ClaimList> getILClaimList() {

        SQLiteDatabase database = dbHelper.getReadableDatabase();

        // The LIKE pattern 'IL%' is formatted into the SQL. The eight selected columns map to the
        // indices read below, with survey_done at index 4.
        final Cursor cursor = database.rawQuery(String.format("select %s, %s, %s, " +
                        "%s, %s, %s, %s, %s from %s where %s like '%s'",
                "claim_no", "vechicle_reg_no", "claim_status", "_id", "survey_done",
                "alt_claim_no", "chasis_no", "insured_name", "claims", "claim_type", "IL%"), null);

        int size = cursor.getCount();

        ArrayList<ClaimList> claimLists = new ArrayList<ClaimList>();

        try {

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {

                    String surveyDone = cursor.getString(4);

                    boolean isSurveyAlreadyDone = false;

                    // This is the same done test as in parseClaimList: only a trimmed value of
                    // exactly "1" excludes the row.
                    if (surveyDone != null && !surveyDone.trim().equals("") && surveyDone.trim().equals("1"))
                        isSurveyAlreadyDone = true;

                    if (!isSurveyAlreadyDone) {

                        ClaimList c = new ClaimList();

                        c.setClaimno(cursor.getString(0));

                        try {
                            c.setVehicleno(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(1)));
                            c.setClaimstatus(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(2)));
                            c.setId(cursor.getInt(3));
                            c.setAltClaimNo(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(5)));
                            c.setClaimType(ClaimType.IL_CLAIM);
                            c.setChassisNo(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(6)));
                            c.setInsuredName(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(7)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        claimLists.add(c);

                    }

                } while (cursor.moveToNext());

            }

        } finally {

            // The cursor and the database are closed even if mapping throws, and the exception
            // then reaches the caller.
            if (cursor != null)
                cursor.close();

            if (database != null)
                database.close();

        }

        return claimLists;
    }

    /**
     * Lists claims whose survey is done (survey_done = 1), which are the candidates for upload,
     * together with their upload state and fraud status.
     */
    public ArrayList<ClaimList> getOutboxList() {

        Log.d(TAG, "--In getOutboxList()--");

        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();

        // The string has 13 column slots plus the table and filter column slots. The integer 1 is
        // formatted in unquoted, so the clause reads survey_done = 1.
        String getOutboxList = String.format("select %s, %s, %s, %s, %s, %s," +
                        " %s, %s, %s, %s, %s, %s, %s from %s where %s = %s",
                "claim_no", "vechicle_reg_no", "claim_status",
                "_id", "upload_status", "sync_date",
                "claim_type", "alt_claim_no",
                "chasis_no", "insured_name",
                "claim_owner", "IsDataUploaded", "FraudStatus",
                "claims",
                "survey_done", 1);

        Log.d(TAG, "query = " + getOutboxList);

        final Cursor cursor = sqLiteDatabase.rawQuery(getOutboxList, null);

        ArrayList<ClaimList> claimLists = new ArrayList<ClaimList>();

        try {

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {

                    ClaimList c = new ClaimList();

                    c.setClaimno(cursor.getString(0));

                    try {
                        c.setVehicleno(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(1)));
                        c.setClaimstatus(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(2)));
                        c.setId(cursor.getInt(3));
                        c.setUploadStatus(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(4)));

                        c.setAltClaimNo(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(7)));

                        // claim_type is stored plain and is mapped through getTypeByCode. When the
                        // stored value is null, no type is set on the item.
                        if (cursor.getString(6) != null)
                            c.setClaimType(ClaimType.getTypeByCode(cursor.getString(6)));

                        // These two values are read by name. If either column is missing, the read
                        // throws and is caught, and the item is still added without them.
                        c.IsDataUploaded = cursor.getString(cursor.getColumnIndex("IsDataUploaded"));
                        c.FraudStatus = cursor.getString(cursor.getColumnIndex("FraudStatus"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    claimLists.add(c);

                } while (cursor.moveToNext());

            }

        } finally {

            if (cursor != null)
                cursor.close();

            if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
                sqLiteDatabase.close();
        }

        return claimLists;

    }

    /**
     * Builds a full Claim from the current row of a cursor whose select list includes every column
     * named below, as the queries in getClaimById and getClaimByClaimNo do. The caller must
     * already have moved the cursor onto a row, and keeps ownership of it. As a side effect, each
     * recognised claim type (I, IL, ILT, U, A) triggers getValidationsBySubProductCode, which
     * overwrites the validation values held by ClaimApplication.
     */
    private Claim getClaimObject(final Cursor cursor) {

        Log.d(TAG, "--getClaimObject()--");

        final Claim claim = new Claim();

        // _id and claim_no are read outside the try, so a cursor lacking either one throws to the
        // caller instead of producing a partial Claim.
        claim.setId(cursor.getInt(cursor.getColumnIndex("_id")));

        claim.setClaimNo(cursor.getString(cursor.getColumnIndex("claim_no")));

        // Everything in this try runs in order. The first failure jumps to the catch, which
        // returns the Claim with only the fields set so far and skips the second block below.
        try {

            claim.setFtPkId(cursor.getInt(cursor.getColumnIndex("ft_pk_id")));

            claim.setClaimStatus(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "claim_status"))));

            claim.setInsuredName(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "insured_name"))));

            claim.setEngineNo(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "engine_no"))));

            claim.setChasisNo(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "chasis_no"))));

            claim.setIntimationDate(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "intimation_date"))));

            claim.setDateOfLoss(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "date_of_loss"))));

            claim.setPolicyNumber(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "policy_number"))));

            claim.setAltPolicyNumber(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "alt_policy_number"))));

            claim.setDriverNo(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "driver_no"))));

            claim.setVechicleRegNo(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "vechicle_reg_no"))));

            // convertContentValues writes est_amount as String.valueOf of a Double, so a null
            // amount is stored as the text "null". The check below turns that text, an empty value
            // or null back into a null amount. Example: a stored "1500.0" decrypts and parses to
            // 1500.0, while text that is not a number throws into the catch.
            String estAmount = EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "est_amount")));

            if (estAmount != null && !estAmount.equals("") && !estAmount.equals("null"))
                claim.setEstAmount(Double.parseDouble(estAmount));
            else
                claim.setEstAmount(null);

            claim.setEstRepairDays(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "est_repair_days"))));

            claim.setManufacturerName(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "manufacturer_name"))));

            claim.setRegType(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "reg_type"))));

            claim.setVehSurRegNo(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "veh_sur_reg_no"))));

            claim.setVehGarReportDate(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "veh_gar_report_date"))));

            claim.setInsuredContactNumber(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex("insured_contact_number"))));


            // survey_type is stored unencrypted, as are claim_type and the five tracking columns
            // read further down.
            claim.setSurveyType(cursor.getString(cursor.getColumnIndex("survey_type")));

            claim.setInsuredContactNumber(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex("insured_contact_number"))));
            claim.setAltClaimNo(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "alt_claim_no"))));

            claim.setClaimType(cursor.getString(cursor.getColumnIndex(
                    "claim_type")));

            claim.setPolicyId(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "policy_id"))));

            claim.setUntagReason(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "untag_reason"))));


            // survey_done is an integer flag. Exactly 1 means done; any other value, including a
            // NULL cell read as 0, means not done.
            if (cursor.getInt(cursor.getColumnIndex("survey_done")) == 1)
                claim.setSurveyDone(true);
            else
                claim.setSurveyDone(false);

            claim.setUploadStatus(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "upload_status"))));

            claim.setEstLiabAmount(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "EstLiabAmt"))));

            claim.setConfEstLiabAmount(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "ConfEstLiabAmt"))));

            claim.setClaimOwner(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(
                    "claim_owner"))));

            claim.setFirstPhotoCaptured(AdhocUtil.GetStringValue(cursor.getString(cursor.getColumnIndex("FirstPhotoDateTime"))));
            claim.setVehicleNotReported(AdhocUtil.GetStringValue(cursor.getString(cursor.getColumnIndex("VehicleNotReported"))));
            claim.setRepairApprovalGiven(AdhocUtil.GetStringValue(cursor.getString(cursor.getColumnIndex("RepairApprovalGiven"))));
            claim.setRANGReason(AdhocUtil.GetStringValue(cursor.getString(cursor.getColumnIndex("RANGReason"))));
            claim.setRepairApprovalDate(AdhocUtil.GetStringValue(cursor.getString(cursor.getColumnIndex("RepairApprovalDate"))));


            Log.d(TAG, "--------I am Here------");

            Log.d(TAG, "claim.getClaimNo()------" + claim.getClaimNo());

            Log.d(TAG, "EncrypDecryptUtil.decrypt(imeiNumber,cursor.getString(cursor.getColumnIndex(SubProductCode)))------- " +
                    EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex("SubProductCode"))));

            Log.d(TAG, "EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex(POLICY_NUMBER)))------- " +
                    EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex("policy_number"))));

            Log.d(TAG, "cursor.getString(cursor.getColumnIndex(CLAIM_TYPE))------- " +
                    cursor.getString(cursor.getColumnIndex("claim_type")));

            // claim_type decides where NOL and the sub product code come from. I, IL and ILT take
            // both from the row. U and A use a fixed NOL text and the
            // sub_product_code_for_alt_claims resource. A null claim_type throws here and ends in
            // the catch below.
            if (cursor.getString(cursor.getColumnIndex("claim_type")).equals("I")) {

                claim.setNOL(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex("NOL"))));

                claim.setSubProductCode(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex("SubProductCode"))));

                Log.d(TAG, "claim.getNOL() = " + claim.getNOL());
                Log.d(TAG, "claim.getSubProductCode() = " + claim.getSubProductCode());
                // Loads the validation settings for this claim's sub product code into
                // ClaimApplication, so the last claim loaded decides those shared values.
                getValidationsBySubProductCode(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex("SubProductCode"))));

            } else if (cursor.getString(cursor.getColumnIndex("claim_type")).equals("IL") ||
                    cursor.getString(cursor.getColumnIndex("claim_type")).equals("ILT")) {

                claim.setNOL(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex("NOL"))));
                claim.setSubProductCode(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex("SubProductCode"))));

                Log.d(TAG, "claim.getNOL() = " + claim.getNOL());
                Log.d(TAG, "claim.getSubProductCode() = " + claim.getSubProductCode());
                getValidationsBySubProductCode(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(cursor.getColumnIndex("SubProductCode"))));

            } else if (cursor.getString(cursor.getColumnIndex("claim_type")).equals("U")) {

                claim.setNOL("There is no hard code value provided for NOL thats why i am setting this line");

                // U claims take their sub product code from the app resources instead of the row,
                // and the same value drives the validation lookup; the A branch below does the
                // same.
                claim.setSubProductCode(String.valueOf(context.getString(R.string.sub_product_code_for_alt_claims)));

                Log.d(TAG, "context.getString(R.string.sub_product_code_for_alt_claims = " + context.getString(R.string.sub_product_code_for_alt_claims));

                getValidationsBySubProductCode(context.getString(R.string.sub_product_code_for_alt_claims));

            } else if (cursor.getString(cursor.getColumnIndex("claim_type")).equals("A")) {

                claim.setNOL("There is no hard code value provided for NOL thats why i am setting this line");

                claim.setSubProductCode(String.valueOf(context.getString(R.string.sub_product_code_for_alt_claims)));

                Log.d(TAG, "context.getString(R.string.sub_product_code_for_alt_claims = " + context.getString(R.string.sub_product_code_for_alt_claims));

                getValidationsBySubProductCode(context.getString(R.string.sub_product_code_for_alt_claims));

            } else
                Log.d(TAG, "--Claim Type not found");


        } catch (Exception e) {
            // The error is printed and logged, and then the partial Claim is returned. Callers
            // therefore get a non-null object even when reading failed partway.
            e.printStackTrace();
            Log.e(TAG, "There was an error getting the claim object" + e.getMessage());
            return claim;
        }

        // This second block reads optional columns and swallows its failures. Example: if
        // IsDataUploaded cannot be read, FraudStatus and the Bo to Salvage fields are left unset
        // too, but the Claim is still returned.
        try {

            // A NULL InvestigationNoRemark becomes the empty string, so callers never see null for
            // it.
            String investigationNoRemarkVal = cursor.getString(cursor.getColumnIndex("InvestigationNoRemark"));
            if (investigationNoRemarkVal == null)
                investigationNoRemarkVal = "";

            claim.setInvestigationNoRemark(investigationNoRemarkVal);

            claim.IsDataUploaded = cursor.getString(cursor.getColumnIndex("IsDataUploaded"));
            claim.FraudStatus = cursor.getString(cursor.getColumnIndex("FraudStatus"));
            claim.Bo = GetValue(cursor, "Bo");
            claim.Es = GetValue(cursor, "Es");
            claim.IsMobile = GetValue(cursor, "IsMobile");
            claim.Laes = GetValue(cursor, "Laes");
            claim.Pra = GetValue(cursor, "Pra");
            claim.Repair = GetValue(cursor, "Repair");
            claim.Salvage = GetValue(cursor, "Salvage");


        } catch (Exception ex) { }

        return claim;
    }

    /**
     * Looks up validation rules for a sub product code through AppLogDB and copies them into the
     * ClaimApplication instance, where other code reads them. The list is expected as [EVRStatus,
     * min, max, NOL, NOL name, sub product code, sub product name]. When no rules are found, fixed
     * texts and a 0 to 0 range are stored instead.
     */
    public void getValidationsBySubProductCode(String subProductCode) {

        try {

            // An empty code leaves the current application values untouched. A null code throws on
            // equals and ends in the catch, with the same result.
            if (!subProductCode.equals("") && !subProductCode.equals(null)) {

                AppLogDB appLogDB = new AppLogDB(context, "Validations");
                ArrayList<String> arrayListOfValidations = new ArrayList<String>();

                arrayListOfValidations = appLogDB.selectValidationsByProductCode(subProductCode);

                if (arrayListOfValidations.size() > 0) {

                    // All seven values are read and both bounds are parsed before any setter runs.
                    // A list shorter than seven entries or a non-numeric bound therefore throws
                    // before ClaimApplication is changed. Example: "3" and "10" at positions 1 and
                    // 2 set a range of 3 to 10.
                    String EVRStatus = arrayListOfValidations.get(0);

                    int minValue = Integer.parseInt(arrayListOfValidations.get(1));

                    int maxValue = Integer.parseInt(arrayListOfValidations.get(2));

                    String NOL = arrayListOfValidations.get(3);

                    String NOL_NAME = arrayListOfValidations.get(4);

                    String SubProductCode = arrayListOfValidations.get(5);

                    String SubProductName = arrayListOfValidations.get(6);

                    ((ClaimApplication) context.getApplicationContext()).setEVRStatus(new String(EVRStatus));

                    ((ClaimApplication) context.getApplicationContext()).setMinValue(new Integer(minValue));

                    ((ClaimApplication) context.getApplicationContext()).setMaxValue(new Integer(maxValue));

                    ((ClaimApplication) context.getApplicationContext()).setNOL(new String(NOL));

                    ((ClaimApplication) context.getApplicationContext()).setNOL_NAME(new String(NOL_NAME));

                    ((ClaimApplication) context.getApplicationContext()).setSubProductCode(new String(SubProductCode));

                    ((ClaimApplication) context.getApplicationContext()).setSubProductName(new String(SubProductName));

                    Log.d(TAG, "EVRStatus = " + EVRStatus);
                    Log.d(TAG, "minValue = " + minValue);
                    Log.d(TAG, "maxValue = " + maxValue);
                    Log.d(TAG, "NOL = " + NOL);
                    Log.d(TAG, "NOL_NAME = " + NOL_NAME);
                    Log.d(TAG, "subProductCode = " + SubProductCode);
                    Log.d(TAG, "subProductName = " + SubProductName);

                } else {

                    // The fixed texts and the 0 bounds replace whatever an earlier claim had
                    // stored, so rules from a previous claim do not carry over.
                    Log.d(TAG, "No validations found for SubProductCode = " + subProductCode);

                    ((ClaimApplication) context.getApplicationContext()).setEVRStatus(new String("No EVRStatus so fields will VISIBLE"));

                    ((ClaimApplication) context.getApplicationContext()).setMinValue(new Integer(0));

                    ((ClaimApplication) context.getApplicationContext()).setMaxValue(new Integer(0));

                    ((ClaimApplication) context.getApplicationContext()).setNOL(new String("No NOL"));

                    ((ClaimApplication) context.getApplicationContext()).setNOL_NAME(new String("No NO_NAME"));

                    ((ClaimApplication) context.getApplicationContext()).setSubProductCode(new String("No subProductCode"));

                    ((ClaimApplication) context.getApplicationContext()).setSubProductName(new String("No subProductName"));

                }

            }

        } catch (Exception e) {

            // Any failure is logged and not rethrown, whether it is a lookup error in AppLogDB, a
            // bad number or a context that is not a ClaimApplication.
            e.printStackTrace();

            Log.e(TAG, "getValidationsBySubProductCode(), e.getMessage() = " + e.getMessage());

        }

    }


    /**
     * Loads one claim by its row id with the full column set. It returns null when no row has that
     * id, and uses only the first row if several match.
     */
    public Claim getClaimById(final int claimId) {

        Log.d(TAG, "--getClaimById()--");

        // The select list names every column that getClaimObject reads by name, so dropping one
        // here makes that read fail and the Claim come back partly filled. claimId is an int
        // formatted into the where clause.
        final String selectQuery = String.format("select %s,%s,%s, %s, %s," +
                        "%s,%s,%s,%s,%s," +
                        "%s,%s,%s,%s,%s," +
                        "%s,%s,%s,%s,%s," +
                        "%s,%s,%s,%s,%s," +
                        "%s,%s,%s,%s,%s," +
                        "%s,%s,%s,%s,%s," +
                        "%s,%s,%s,%s,%s," +
                        "%s,%s,%s,%s,%s,%s," +
                        "%s,%s,%s,%s from %s where %s = %s",
                "_id", "claim_no", "claim_type",
                "date_of_loss", "intimation_date",
                "claim_owner", "alt_policy_number", "entry_date",
                "alt_claim_no", "manufacturer_name", "vechicle_reg_no",
                "policy_number", "insured_name", "insured_contact_number",
                "engine_no", "chasis_no", "driver_no",
                "policy_id", "untag_reason",
                "req_number", "sync_date",
                "upload_status", "claim_status",
                "veh_gar_report_date", "survey_type",
                "veh_sur_reg_no", "reg_type",
                "est_amount", "est_repair_days",
                "survey_done", "EstLiabAmt", "ConfEstLiabAmt",
                "NOL", "SubProductCode", "ft_pk_id", "InvestigationNoRemark",
                "IsDataUploaded", "FraudStatus", "IsMobile",
                "Bo", "Es", "Laes", "Pra", "Repair", "Salvage",
                "FirstPhotoDateTime", "VehicleNotReported",
                "RepairApprovalGiven", "RANGReason",
                "RepairApprovalDate", "claims",
                "_id", claimId);

        Log.d(TAG, "query : " + selectQuery);

        final SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();

        final Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);

        Claim claim = null;

        // getClaimObject does not move the cursor, so the cursor is positioned on the first row
        // before the call.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            claim = getClaimObject(cursor);
        }

        // getClaimObject copies values into the Claim, so the cursor and the database can be
        // closed before returning.
        if (cursor != null)
            cursor.close();

        if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
            sqLiteDatabase.close();

        return claim;

    }

    /**
     * Works like getClaimById but is keyed by claim number, bound as a parameter. It returns null
     * when nothing matches and the first match otherwise.
     */
    public Claim getClaimByClaimNo(final String claimNo) {

        Log.d(TAG, "--getClaimByClaimNo()--");

        // This column list is identical to the one in getClaimById, and both must name every
        // column that getClaimObject reads.
        final String selectQuery = String.format("select %s,%s,%s, %s, %s," +
                        "%s,%s,%s,%s,%s," +
                        "%s,%s,%s,%s,%s," +
                        "%s,%s,%s,%s,%s," +
                        "%s,%s,%s,%s,%s," +
                        "%s,%s,%s,%s,%s," +
                        "%s,%s,%s,%s,%s," +
                        "%s,%s,%s,%s,%s," +
                        "%s,%s,%s,%s,%s,%s," +
                        "%s,%s,%s,%s from %s where %s = ?",
                "_id", "claim_no", "claim_type",
                "date_of_loss", "intimation_date",
                "claim_owner", "alt_policy_number", "entry_date",
                "alt_claim_no", "manufacturer_name", "vechicle_reg_no",
                "policy_number", "insured_name", "insured_contact_number",
                "engine_no", "chasis_no", "driver_no",
                "policy_id", "untag_reason",
                "req_number", "sync_date",
                "upload_status", "claim_status",
                "veh_gar_report_date", "survey_type",
                "veh_sur_reg_no", "reg_type",
                "est_amount", "est_repair_days",
                "survey_done", "EstLiabAmt",
                "ConfEstLiabAmt", "NOL", "SubProductCode", "ft_pk_id", "InvestigationNoRemark",
                "IsDataUploaded", "FraudStatus",
                "IsMobile",
                "Bo", "Es", "Laes", "Pra", "Repair", "Salvage",
                "FirstPhotoDateTime", "VehicleNotReported",
                "RepairApprovalGiven",
                "RANGReason", "RepairApprovalDate", "claims",
                "claim_no");

        Log.d(TAG, "query-->>" + selectQuery);

        final SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();

        final Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(claimNo)});

        Claim claim = null;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            claim = getClaimObject(cursor);

            // claim is never null here, because getClaimObject always returns an object, even a
            // partly filled one.
            Log.d(TAG, "claim.getClaimNo() = " + claim.getClaimNo());
            Log.d(TAG, "claim.getEstRepairDays() = " + claim.getEstRepairDays());
        }

        if (cursor != null)
            cursor.close();

        if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
            sqLiteDatabase.close();

        return claim;

    }

    /**
     * Writes column "vechicle_reg_no", which every reader uses. True only when insert returns a
     * row id, since SQLiteDatabase.insert reports errors as -1 rather than throwing.
     */
    public boolean insertClaimdetails(String vechicle_reg_no, String alt_claim_no) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        // If encrypting the first value throws, the second is not put either, and the insert then
        // runs with fewer columns.
        try {
            cv.put("vechicle_reg_no", EncrypDecryptUtil.encrypt(imeiNumber, vechicle_reg_no));
            cv.put("alt_claim_no", EncrypDecryptUtil.encrypt(imeiNumber, alt_claim_no));
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isInserted = false;
        try {
            isInserted = db.insert("claims", null, cv) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (db != null)
            db.close();

        return isInserted;
    }

    /**
     * Finds a claim's row id by claim number or by ft_pk_id, and a row matching either one
     * qualifies. When several rows match, the first row the cursor returns is used. It returns
     * null, not 0, when none match. Example: if the claim number is absent but a row has the given
     * ftPkId, that row's _id is returned.
     */
    public Integer getClaimId(String claimNo, int ftPkId) {

        // claimNo is bound as a parameter, while ftPkId, an int, is formatted in directly.
        final String selectQuery = String.format("select %s from %s where %s = ? or %s = %s",
                "_id", "claims", "claim_no",
                "ft_pk_id", ftPkId);
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        Integer id = null;
        final Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(claimNo)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getInt(cursor.getColumnIndex("_id"));
        }

        if (cursor != null)
            cursor.close();

        if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
            sqLiteDatabase.close();

        return id;
    }

    /**
     * Inserts a full claim built by convertContentValues, and an id of 0 leaves _id for SQLite to
     * assign. Building the values may also write tracking rows. The insert result is not examined,
     * so the method returns true whenever nothing throws.
     */
    public boolean insertClaim(Claim claim) {
        final SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        sqLiteDatabase.insert("claims", null, convertContentValues(claim));

        if (sqLiteDatabase != null)
            sqLiteDatabase.close();

        return true;
    }

    /**
     * Updates only a row whose survey is not yet done (survey_done = 0). A claim that has already
     * been surveyed is left as it is, and the method then returns false. Tracker rows may then be
     * written a second time, here and once more inside convertContentValues.
     */
    public boolean updateClaim(Claim claim) {
        boolean isUpdated = false;
        try {

            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

            long affectedRows = 0;

            // convertContentValues also puts _id, but since the row is selected by that same _id,
            // the key is just rewritten with its own value.
            affectedRows = affectedRows + sqLiteDatabase.update("claims",
                    convertContentValues(claim), "_id" + " = ? and " + "SURVEY_DONE" + " = ?",
                    new String[]{String.valueOf(claim.getId()), String.valueOf(0)});
            // Zero affected rows covers both an unknown id and a row already marked as surveyed.
            isUpdated = affectedRows > 0;

            // The tracking switch is read from the "demopref" preferences with false as the
            // default, so tracker writes happen only after something has set it to true.
            SharedPreferences prefs = context.getSharedPreferences("demopref", 0);
            boolean status = prefs.getBoolean("isTrakingEnabled", false);
            if(status)
            {
                insertTrackerDetails(claim);
            }

            Log.d(TAG, "updatedRows = " + affectedRows);
            Log.d(TAG, "--Update DB Successfully--");

            if (sqLiteDatabase != null)
                sqLiteDatabase.close();

        } catch (Exception e) {
            // isUpdated keeps the value it had when the exception occurred. A successful update
            // followed by a failing tracker write therefore still returns true.
            e.printStackTrace();
        }
        return isUpdated;
    }

    /**
     * Re-encrypts the claim's upload_status and writes only that column, selected by row id. It
     * returns true in every case, including when no row matches or when encrypting or updating
     * throws.
     */
    public boolean updateClaimUploadStatus(Claim claim) {
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();

            contentValues.put("upload_status", EncrypDecryptUtil.encrypt(imeiNumber,
                    claim.getUploadStatus()));

            long affectedRows = 0;

            affectedRows = affectedRows + sqLiteDatabase.update("claims",
                    contentValues, "_id" + " = ?", new String[]{String.valueOf(claim.getId())});

            Log.d(TAG, "updatedRows = " + affectedRows);
            Log.d(TAG, "--Update DB Successfully--");

            if (sqLiteDatabase != null)
                sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Inserts an alt claim with only the few columns that convertAltContent fills, leaving every
     * other column out of the insert. It returns true whatever insert reports.
     */
    public boolean insertAltClaim(Claim claim) {

        final SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        sqLiteDatabase.insert("claims", null, convertAltContent(claim));

        if (sqLiteDatabase != null)
            sqLiteDatabase.close();
        return true;
    }

    /**
     * Rewrites the alt claim columns of the row with the claim's id, without the survey_done
     * condition that updateClaim applies. The updated row count is not used, and the result is
     * always true.
     */
    public boolean updateAltClaim(Claim claim) {
        final SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        long updatedRows = 0;
        updatedRows = updatedRows + sqLiteDatabase.update("claims", convertAltContent(claim), "_id=?",
                new String[]{String.valueOf(claim.getId())});

        if (sqLiteDatabase != null)
            sqLiteDatabase.close();
        return true;
    }

    /**
     * Saves the survey details from convertSurveyValues onto the row with the claim's id. Unlike
     * updateClaim, it has no survey_done condition, so surveyed rows are updated too. It returns
     * false only when update throws; an id that matches no row still returns true.
     */
    public boolean updateSureveyDet(Claim claim) {

        Log.d(TAG, "--In updateSureveyDet()--");

        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        Log.d(TAG, "claim.getEstLiabAmount() = --> " + claim.getEstLiabAmount());
        Log.d(TAG, "claim.getConfEstLiabAmount() = --> " + claim.getConfEstLiabAmount());

        // The values are built before the try. An encryption failure inside convertSurveyValues
        // yields a partial set, which is still written.
        ContentValues contentValues = convertSurveyValues(claim);

        Log.d(TAG, "TABLE_NAME--->>" + "claims");

        boolean status = true;

        try {

            long updatedRows = sqLiteDatabase.update("claims", contentValues, "_id=?",
                    new String[]{String.valueOf(claim.getId())});

        } catch (Exception e) {
            e.printStackTrace();
            status = false;
        }

        if (sqLiteDatabase != null)
            sqLiteDatabase.close();
        return status;
    }

    /**
     * Maps every persisted Claim field onto claims columns for insert and update. claim_no,
     * claim_type, ft_pk_id, survey_type, survey_done and the later flag and tracking columns are
     * put as plain values, and the rest pass through encrypt. If an encrypt call throws, the
     * values put up to that point are returned and the remaining columns are missing.
     */
    private ContentValues convertContentValues(final Claim c) {

        final ContentValues cv = new ContentValues();

        // An id of 0 means the claim is not yet stored, so _id is left out and SQLite assigns it
        // on insert. A non-zero id is kept.
        if (c.getId() != 0)
            cv.put("_id", c.getId());

        cv.put("ft_pk_id", c.getFtPkId());

        cv.put("claim_no", c.getClaimNo());

        cv.put("claim_type", c.getClaimType());

        try {

            cv.put("claim_status", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getClaimStatus()));

            cv.put("date_of_loss", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getDateOfLoss()));

            cv.put("intimation_date", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getIntimationDate()));

            cv.put("driver_no", EncrypDecryptUtil.encrypt(imeiNumber, c.getDriverNo()));

            cv.put("claim_owner", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getClaimOwner()));

            cv.put("engine_no", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getEngineNo()));

            cv.put("chasis_no", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getChasisNo()));

            cv.put("alt_claim_no", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getAltClaimNo()));

            cv.put("manufacturer_name", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getManufacturerName()));

            cv.put("vechicle_reg_no", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getVechicleRegNo()));

            cv.put("insured_name", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getInsuredName()));

            cv.put("insured_contact_number", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getInsuredContactNumber()));

            cv.put("policy_id", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getPolicyId()));

            cv.put("policy_number", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getPolicyNumber()));

            cv.put("alt_policy_number", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getAltPolicyNumber()));

            // String.valueOf of a null Double gives the text "null", which is the value
            // getClaimObject checks for when reading est_amount back.
            cv.put("est_amount", EncrypDecryptUtil.encrypt(imeiNumber,
                    String.valueOf(c.getEstAmount())));

            cv.put("est_repair_days", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getEstRepairDays()));

            cv.put("reg_type", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getRegType()));

            // survey_done is stored as 1 or 0. This matches the integer check in getClaimObject
            // and the "1" text checks in the list parsers.
            cv.put("survey_done", c.isSurveyDone() ? 1 : 0);

            cv.put("veh_sur_reg_no", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getVehSurRegNo()));

            cv.put("veh_gar_report_date", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getVehGarReportDate()));

            cv.put("survey_type", c.getSurveyType());

            cv.put("entry_date", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getEntryDate()));

            cv.put("upload_status", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getUploadStatus()));


            cv.put("untag_reason", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getUntagReason()));

            cv.put("EstLiabAmt", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getEstLiabAmount()));

            cv.put("ConfEstLiabAmt", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getConfEstLiabAmount()));

            cv.put("NOL", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getNOL()));

            cv.put("SubProductCode", EncrypDecryptUtil.encrypt(imeiNumber,
                    c.getSubProductCode()));

            String InvestigationNoRemarkVal = c.getInvestigationNoRemark();
            if (InvestigationNoRemarkVal == null) InvestigationNoRemarkVal = "";
            cv.put("InvestigationNoRemark", InvestigationNoRemarkVal);
            // A missing flag value defaults to "0" and a missing FraudStatus to the empty string,
            // so a write from here never leaves these columns NULL.
            cv.put("FraudStatus", c.FraudStatus == null ? "" : c.FraudStatus);
            cv.put("Bo", c.Bo == null ? "0" : c.Bo);
            cv.put("Es", c.Es == null ? "0" : c.Es);
            cv.put("IsMobile", c.IsMobile == null ? "0" : c.IsMobile);
            cv.put("Laes", c.Laes == null ? "0" : c.Laes);
            cv.put("Pra", c.Pra == null ? "0" : c.Pra);
            cv.put("Repair", c.Repair == null ? "0" : c.Repair);
            cv.put("Salvage", c.Salvage == null ? "0" : c.Salvage);

            // FirstPhotoDateTime is left out when empty, so an update keeps an existing value
            // instead of blanking it. The four fields after it are always put, even when null.
            if (c.getFirstPhotoCaptured() != null && !c.getFirstPhotoCaptured().isEmpty()){
                cv.put("FirstPhotoDateTime", c.getFirstPhotoCaptured());
            }
            cv.put("VehicleNotReported", c.getVehicleNotReported());
            cv.put("RepairApprovalGiven", c.getRepairApprovalGiven());
            cv.put("RANGReason", c.getRANGReason());
            cv.put("RepairApprovalDate", c.getRepairApprovalDate());

                // Tracker rows are written only after every column has been put, so a failure
                // inside insertTrackerDetails cannot drop columns from the returned values; the
                // catch below absorbs it. The call writes to trackingTable directly, as a side
                // effect of building the values.
                SharedPreferences prefs = context.getSharedPreferences("demopref", 0);
                boolean status = prefs.getBoolean("isTrakingEnabled", false);
                if(status)
                {
                    insertTrackerDetails(c);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cv;

    }

    /**
     * Upserts one trackingTable row for each ClaimTrackerDetails of the claim, keyed by claim
     * number and status id. A query first checks for an existing row, and the row is then inserted
     * or updated. A null or empty list does nothing.
     */
    public void insertTrackerDetails(Claim c)
    {
        List<ClaimTrackerDetails> trackerDetailsList = c.getClaimTrackerDetailsList();
        if(trackerDetailsList != null && trackerDetailsList.size() != 0) {
            for (ClaimTrackerDetails details : trackerDetailsList) {
                // ClaimStatusID is concatenated into the SQL while the claim number is bound. The
                // select and the update both match on this same pair.
                String selectQuery = "SELECT * FROM trackingTable WHERE  ClaimNo = ? and ClaimStatusID = " + details.getClaimStatusID();

                SQLiteDatabase database = dbHelper.getReadableDatabase();
                Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(c.getClaimNo())});
                if (cursor != null) {
                    int count = cursor.getCount();

                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("ClaimNo", c.getClaimNo());
                    contentValues.put("ClaimStatusID", details.getClaimStatusID());
                    contentValues.put("ClaimStatusName", details.getClaimStatusName());
                    // Each hyphen in the status time becomes a slash, for example "10-11" becomes
                    // "10/11". A null time throws here and ends the loop for the remaining
                    // details.
                    contentValues.put("StatusUpdatedOn", details.getStatusUpdatedOn().replace("-", "/"));

                    // If no row exists for the pair, one is inserted; otherwise the existing row
                    // gets the new name and time. Repeated calls therefore do not add duplicate
                    // rows.
                    if (count == 0) {
                        db.insert("trackingTable", null, contentValues);
                    } else {
                        db.update("trackingTable", contentValues, "ClaimStatusID = " + details.getClaimStatusID() + " and ClaimNo= ?", new String[]{String.valueOf(c.getClaimNo())});
                    }
                }

                cursor.close();
            }
        }
    }

    /**
     * Builds the survey-time subset of columns for updateSureveyDet. It adds edit_status and
     * DateOfSurvey, which convertContentValues does not write. It leaves out claim type, status
     * and policy fields, so those keep their stored values.
     */
    private ContentValues convertSurveyValues(final Claim c) {

        Log.d(TAG, "--In convertSurveyValues()--");

        final ContentValues cv = new ContentValues();

        if (c.getId() != 0)
            cv.put("_id", c.getId());

        cv.put("claim_no", c.getClaimNo());

        try {
            cv.put("date_of_loss", EncrypDecryptUtil.encrypt(imeiNumber, c.getDateOfLoss()));
            cv.put("intimation_date", EncrypDecryptUtil.encrypt(imeiNumber, c.getIntimationDate()));
            cv.put("driver_no", EncrypDecryptUtil.encrypt(imeiNumber, c.getDriverNo()));
            cv.put("claim_owner", EncrypDecryptUtil.encrypt(imeiNumber, c.getClaimOwner()));
            cv.put("insured_name", EncrypDecryptUtil.encrypt(imeiNumber, c.getInsuredName()));
            cv.put("insured_contact_number", EncrypDecryptUtil.encrypt(imeiNumber, c.getInsuredContactNumber()));

            // A null estimate is stored as the encryption of the empty string rather than of
            // "null". getClaimObject reads both forms back as a null amount.
            if (c.getEstAmount() != null)
                cv.put("est_amount", EncrypDecryptUtil.encrypt(imeiNumber, c.getEstAmount().toString()));
            else
                cv.put("est_amount", EncrypDecryptUtil.encrypt(imeiNumber, ""));

            cv.put("est_repair_days", EncrypDecryptUtil.encrypt(imeiNumber, c.getEstRepairDays()));
            cv.put("reg_type", EncrypDecryptUtil.encrypt(imeiNumber, c.getRegType()));
            cv.put("survey_done", c.isSurveyDone() ? 1 : 0);
            cv.put("veh_sur_reg_no", EncrypDecryptUtil.encrypt(imeiNumber, c.getVehSurRegNo()));
            cv.put("veh_gar_report_date", EncrypDecryptUtil.encrypt(imeiNumber, c.getVehGarReportDate()));
            cv.put("survey_type", c.getSurveyType());
            cv.put("entry_date", EncrypDecryptUtil.encrypt(imeiNumber, c.getEntryDate()));

            // edit_status is stored plain, and unloadUntaggedClaims uses it to keep untagged
            // claims whose value is 'Y'.
            cv.put("edit_status", c.getEditStatus());
            cv.put("DateOfSurvey", c.getDateOfSurvey());
            cv.put("EstLiabAmt", EncrypDecryptUtil.encrypt(imeiNumber, c.getEstLiabAmount()));
            cv.put("ConfEstLiabAmt", EncrypDecryptUtil.encrypt(imeiNumber, c.getConfEstLiabAmount()));

            String InvestigationNoRemarkVal = c.getInvestigationNoRemark();
            if (InvestigationNoRemarkVal == null) InvestigationNoRemarkVal = "";
            cv.put("InvestigationNoRemark", InvestigationNoRemarkVal);
            // Unlike convertContentValues, this method always puts FirstPhotoDateTime, so a null
            // value writes NULL over the stored time.
            cv.put("FirstPhotoDateTime", c.getFirstPhotoCaptured());
            cv.put("VehicleNotReported", c.getVehicleNotReported());
            cv.put("RepairApprovalGiven", c.getRepairApprovalGiven());
            cv.put("RANGReason", c.getRANGReason());
            cv.put("RepairApprovalDate", c.getRepairApprovalDate());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return cv;

    }

    /**
     * Builds a minimal column set for alt claims. The alt claim number, entry date, manufacturer
     * and registration are encrypted, while claim_type and survey_done are plain. An encrypt
     * failure returns only the values put before it.
     */
    private ContentValues convertAltContent(final Claim c) {

        final ContentValues cv = new ContentValues();

        if (c.getId() != 0)
            cv.put("_id", c.getId());

        try {
            cv.put("alt_claim_no", EncrypDecryptUtil.encrypt(imeiNumber, c.getAltClaimNo()));
            cv.put("claim_type", c.getClaimType());
            cv.put("entry_date", EncrypDecryptUtil.encrypt(imeiNumber, c.getEntryDate()));
            cv.put("manufacturer_name", EncrypDecryptUtil.encrypt(imeiNumber, c.getManufacturerName()));
            cv.put("vechicle_reg_no", EncrypDecryptUtil.encrypt(imeiNumber, c.getVechicleRegNo()));
            cv.put("survey_done", c.isSurveyDone() ? 1 : 0);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return cv;

    }

    /**
     * Sets attach_upload_status on one attachment row, matched by claim id and row id. Both ids
     * are ints concatenated into the SQL, while the status is bound. It returns false only when
     * execSQL throws, so a row that does not exist still gives true.
     */
    public boolean UpdateSurveyAttachment(SurveyAttachments attachments) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            String query = "UPDATE survey_attachemtns set attach_upload_status=? WHERE claim_id="
                    + attachments.getClaimId() + " and _id=" + attachments.getId();
            db.execSQL(query, new Object[]{String.valueOf(attachments.getAttachUploadStatus())});
        } catch (Exception ex) {
            return false;
        } finally {
            if (db != null)
                db.close();
        }

        return true;
    }

    /**
     * Writes IsDataUploaded for the claim's row, but only when its survey is done; an unsurveyed
     * row is left alone without an error. A null IsDataUploaded is written as the text "null" by
     * String.valueOf.
     */
    public boolean UpdateClaimDataUploadStatus(Claim claim) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            String query = "UPDATE claims set IsDataUploaded=? WHERE _id="
                    + claim.getId() + " and survey_done=1";
            db.execSQL(query, new Object[]{String.valueOf(claim.IsDataUploaded)});
        } catch (Exception ex) {
            return false;
        } finally {
            if (db != null)
                db.close();
        }

        return true;
    }

    /**
     * Returns the attachment rows of one claim whose files still exist on disk, in cursor order,
     * and silently skips rows that point at missing files. survey_tag, attach_time and
     * INSTASPECT_DATE_TIME are decrypted, and the other columns are plain.
     */
    public List<SurveyAttachments> getSurveyAttachments(int claimId) {

        String selectImage = "SELECT _id,survey_tag,attach_path,attach_time,attach_upload_status,claim_id,survey_type,IS_INSTASPECT_SURVEY,INSTASPECT_DATE_TIME FROM survey_attachemtns WHERE claim_id="
                + claimId + " ORDER BY claim_id ASC";

        SQLiteDatabase database = dbHelper.getWritableDatabase();

        Cursor cursor = database.rawQuery(selectImage, null);

        SurveyAttachments surveyAttachments;

        List<SurveyAttachments> arrList = new ArrayList<SurveyAttachments>();

        try {

            // On a fresh cursor, moveToNext moves to the first row, so this loop handles an empty
            // result without a count check.
            while (cursor.moveToNext()) {

                surveyAttachments = new SurveyAttachments();

                surveyAttachments.setId(cursor.getInt(0));
                // If decrypting survey_tag throws, the path is never set and new File then throws
                // a NullPointerException. That exception leaves the method after the finally block
                // has closed everything.
                try {
                    surveyAttachments.setSurveyTag(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(1)));
                    surveyAttachments.setAttachPath(cursor.getString(2));
                    surveyAttachments.setAttach_time(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(3)));
                    surveyAttachments.setAttachUploadStatus(cursor.getString(4));
                    surveyAttachments.setClaimId(cursor.getInt(5));
                    surveyAttachments.setSurveytype(cursor.getString(6));
                    surveyAttachments.setIS_INSTASPECT_SURVEY(cursor.getInt(7));
                    surveyAttachments.setINSTASPECT_DATE_TIME(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(8)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only rows whose file exists are returned, so deleting a photo file hides its row
                // here without removing the row from the table.
                File file = new File(surveyAttachments.getAttachPath());
                if (file.exists())
                    arrList.add(surveyAttachments);
            }
        } finally {

            if (cursor != null)
                cursor.close();

            if (database != null)
                database.close();

        }

        return arrList;

    }

    /**
     * Returns one attachment per survey type of a claim. With GROUP BY and no aggregate, SQLite
     * takes the other columns from one row of each group, so which attachment represents a type is
     * not fixed.
     */
    public List<SurveyAttachments> getSurveyAttachmentsDistinSurvey(int claimId) {

        String selectImage = "SELECT  survey_type,_id,survey_tag,attach_path,attach_time,attach_upload_status,claim_id FROM survey_attachemtns WHERE claim_id="
                + claimId + " group by survey_type";

        SQLiteDatabase database = dbHelper.getWritableDatabase();

        Cursor cursor = database.rawQuery(selectImage, null);

        SurveyAttachments surveyAttachments;

        List<SurveyAttachments> arrList = new ArrayList<SurveyAttachments>();

        try {

            while (cursor.moveToNext()) {

                surveyAttachments = new SurveyAttachments();

                // survey_type is column 0 in this query, so the other indices are shifted by one
                // compared with getSurveyAttachments.
                surveyAttachments.setId(cursor.getInt(1));
                try {
                    surveyAttachments.setSurveyTag(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(2)));
                    surveyAttachments.setAttachPath(cursor.getString(3));
                    surveyAttachments.setAttach_time(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(4)));
                    surveyAttachments.setAttachUploadStatus(cursor.getString(5));
                    surveyAttachments.setClaimId(cursor.getInt(6));
                    surveyAttachments.setSurveytype(cursor.getString(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                File file = new File(surveyAttachments.getAttachPath());
                if (file.exists())
                    arrList.add(surveyAttachments);
            }
        } catch (Exception ex) {
            // Any failure here is swallowed, including a path left unset by a failed decrypt, and
            // the items collected so far are returned.
            Log.d("", "");
        } finally {

            if (cursor != null)
                cursor.close();

            if (database != null)
                database.close();

        }

        return arrList;

    }

    /**
     * Finds the first attachment of the claim and survey type whose file exists, and returns its
     * attach_time converted by ImageUtils.getNewfilename. It returns the empty string when no
     * attachment qualifies. There is no ORDER BY, so "first" means the order in which the cursor
     * returns rows.
     */
    public String getDateTimeForFirstPhotoReinspect(String surveyType, int claimId) {

        String dateTimeNewFormat = "";

        String selectImage = "SELECT  survey_type,_id,survey_tag,attach_path,attach_time,attach_upload_status,claim_id FROM survey_attachemtns WHERE claim_id="
                + claimId + " and survey_type=?";

        SQLiteDatabase database = dbHelper.getWritableDatabase();

        Cursor cursor = database.rawQuery(selectImage, new String[]{String.valueOf(surveyType)});

        SurveyAttachments surveyAttachments;

        List<SurveyAttachments> arrList = new ArrayList<SurveyAttachments>();

        try {

            while (cursor.moveToNext()) {

                surveyAttachments = new SurveyAttachments();

                surveyAttachments.setId(cursor.getInt(1));
                try {
                    surveyAttachments.setSurveyTag(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(2)));
                    surveyAttachments.setAttachPath(cursor.getString(3));
                    surveyAttachments.setAttach_time(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(4)));
                    surveyAttachments.setAttachUploadStatus(cursor.getString(5));
                    surveyAttachments.setClaimId(cursor.getInt(6));
                    surveyAttachments.setSurveytype(cursor.getString(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                File file = new File(surveyAttachments.getAttachPath());
                if (file.exists()) {
                    // The break stops at the first existing file, so later attachments are never
                    // converted.
                    dateTimeNewFormat = ImageUtils.getNewfilename(surveyAttachments.getAttach_time());
                    break;
                }

            }
        } catch (Exception ex) {
            Log.d("", "");
        } finally {

            if (cursor != null)
                cursor.close();

            if (database != null)
                database.close();

        }

        return dateTimeNewFormat;
    }

    /**
     * Returns attachments of the given survey type across all claims, ordered by claim id, keeping
     * only rows whose files exist. Failures are caught and the list built so far is returned, and
     * errors while closing are caught too.
     */
    public List<SurveyAttachments> getImagesFromDatatype(String surveyType) {

        String selectImage = "SELECT _id,survey_tag,attach_path,attach_time,attach_upload_status,claim_id FROM survey_attachemtns WHERE survey_type= ?"
                + " ORDER BY claim_id ASC";

        SurveyAttachments surveyAttachments;

        SQLiteDatabase database = null;
        List<SurveyAttachments> arrList = new ArrayList<SurveyAttachments>();
        Cursor cursor = null;
        try {
            database = dbHelper.getWritableDatabase();
            cursor = database.rawQuery(selectImage, new String[]{String.valueOf(surveyType)});
            arrList = new ArrayList<SurveyAttachments>();
            while (cursor.moveToNext()) {
                surveyAttachments = new SurveyAttachments();
                surveyAttachments.setId(cursor.getInt(0));
                try {
                    surveyAttachments.setSurveyTag(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(1)));
                    surveyAttachments.setAttachPath(cursor.getString(2));
                    surveyAttachments.setAttach_time(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(3)));
                    surveyAttachments.setAttachUploadStatus(cursor.getString(4));
                    surveyAttachments.setClaimId(cursor.getInt(5));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                File file = new File(surveyAttachments.getAttachPath());
                if (file.exists())
                    arrList.add(surveyAttachments);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
                if (database != null)
                    database.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        return arrList;

    }

    /**
     * Counts the claim's attachment rows in the table, including rows whose files are gone, which
     * the list methods above would skip. claimId is concatenated into the SQL.
     */
    public int getCountvalue(int claimId) {

        SQLiteDatabase database = dbHelper.getWritableDatabase();

        Cursor cursor = database
                .rawQuery(
                        "SELECT attach_path from survey_attachemtns where claim_id="
                                + claimId, null);

        int size = cursor.getCount();

        if (cursor != null)
            cursor.close();

        if (database != null)
            database.close();

        return size;

    }

    /**
     * Records a new photo for a claim. The path, claim id and survey type are stored plain, and
     * the tag and time are encrypted. It returns true only when insert yields a positive row id,
     * since insert reports failure as -1.
     */
    public boolean insertPath(final String attach_path, final int claim_id, final String survey_tag,
                              final String attach_time, final String surveyType) {

        final SQLiteDatabase database = dbHelper.getWritableDatabase();

        final ContentValues cv = new ContentValues();
        try {
            cv.put("attach_path", attach_path);
            cv.put("claim_id", claim_id);
            cv.put("survey_tag", EncrypDecryptUtil.encrypt(imeiNumber, survey_tag));
            cv.put("attach_time", EncrypDecryptUtil.encrypt(imeiNumber, attach_time));
            cv.put("survey_type", surveyType);
        } catch (Exception e) {
            // If an encrypt call throws, the remaining values are not put, and the insert still
            // goes ahead with whatever was set.
            e.printStackTrace();
        }
        final long rowId = database.insert("survey_attachemtns", null, cv);

        if (database != null)
            database.close();

        return rowId > 0;

    }

    /**
     * Deletes only the claims row, so its attachment rows stay in survey_attachemtns;
     * deleteAClaimDetail removes both. It returns true whether or not a row matched.
     */
    public boolean deleteClaim(int id) {

        final SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        sqLiteDatabase.delete("claims", "_id" + " = ?", new String[]{String.valueOf(id)});

        if (sqLiteDatabase != null)
            sqLiteDatabase.close();

        return true;

    }

    /**
     * Removes attachment rows whose attach_path equals the given path. It touches only the table,
     * not the file on disk, and always returns true.
     */
    public boolean deletePhoto(String attachPath) {

        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.delete("survey_attachemtns", "attach_path"
                + "= ?", new String[]{attachPath});

        if (db != null)
            db.close();

        return true;

    }

    /**
     * Removes every attachment row of the claim and returns true regardless of how many rows were
     * deleted.
     */
    public boolean deleteAllPhotoOfClaim(final int claimId) {

        final SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        sqLiteDatabase.delete("survey_attachemtns", "claim_id"
                + "= ?", new String[]{String.valueOf(claimId)});

        if (sqLiteDatabase != null)
            sqLiteDatabase.close();

        return true;

    }

    /**
     * Deletes the claim row and then all of its attachment rows, as two separate statements on one
     * handle without a transaction. It returns true in every case that does not throw.
     */
    public boolean deleteAClaimDetail(final int claimId) {

        Log.d(TAG, "--In deleteAClaimDetail()--");

        final SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        int deletedRow = sqLiteDatabase.delete("claims", "_id"
                + " = ?", new String[]{String.valueOf(claimId)});

        Log.d(TAG, "deletedRow = " + deletedRow + " Row deleted from " + "claims" + " Table");

        sqLiteDatabase.delete("survey_attachemtns", "claim_id"
                + "= ?", new String[]{String.valueOf(claimId)});

        Log.d(TAG, "deletedRow = " + deletedRow + " Row deleted from " + "survey_attachemtns" + " Table");

        if (sqLiteDatabase != null)
            sqLiteDatabase.close();

        return true;
    }

    /**
     * Empties the claims and survey_attachemtns tables completely, keeping the tables themselves,
     * and always returns true.
     */
    public boolean clearData() {

        Log.d(TAG, "--In clearData()--");

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.delete("claims", null, null);

        Log.d(TAG, "-->" + "claims" + " table deleted successfully ");

        db.delete("survey_attachemtns", null, null);

        Log.d(TAG, "-->" + "survey_attachemtns" + " table deleted successfully ");

        if (db != null) {
            db.close();
        }

        return true;
    }

    /**
     * Deletes only unsurveyed claims (SURVEY_DONE = 0). It keeps surveyed claims, leaves every
     * attachment row in place and always returns true.
     */
    public boolean clearMyData() {

        Log.d(TAG, "--In clearData()--");

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int affectedRows = 0;

        affectedRows = affectedRows + db.delete("claims", "SURVEY_DONE"
                + " = ?", new String[]{String.valueOf(0)});

        Log.d(TAG, "-->" + affectedRows + " rows deleted successfully from " + "claims" + " table");

        if (db != null) {
            db.close();
        }

        return true;

    }

    /**
     * Removes untagged claims that have not been edited, meaning rows of the untagged type code
     * whose edit_status is anything but 'Y'. The explicit "is null" test is needed because in SQL
     * the comparison NULL != 'Y' is not true, so rows with no edit_status would otherwise survive.
     */
    public void unloadUntaggedClaims() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("claims", "claim_type" + "=? and (" +
                        "edit_status" + "!='Y' or " + "edit_status" + " is null)",
                new String[]{String.valueOf(ClaimType.UNTAGGED_CLAIM.getTypeCode())});

        if (db != null) {
            db.close();
        }
    }

    /**
     * Returns every attachment, across all claims and ordered by claim id, whose
     * attach_upload_status equals status or is NULL. isnull is SQLite's postfix form of IS NULL.
     * Unlike the other list methods, this one does not check that the file exists.
     */
    public List<SurveyAttachments> getImageCountNotSynced(String status) {

        String selectImage = "SELECT _id,survey_tag,attach_path,attach_time,attach_upload_status,claim_id FROM survey_attachemtns WHERE attach_upload_status=?"
                + " or attach_upload_status isnull ORDER BY claim_id ASC";

        SQLiteDatabase database = dbHelper.getWritableDatabase();

        Cursor cursor = database.rawQuery(selectImage, new String[]{String.valueOf(status)});

        SurveyAttachments surveyAttachments;

        List<SurveyAttachments> arrList = new ArrayList<SurveyAttachments>();

        try {

            while (cursor.moveToNext()) {

                surveyAttachments = new SurveyAttachments();

                surveyAttachments.setId(cursor.getInt(0));
                try {
                    surveyAttachments.setSurveyTag(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(1)));
                    surveyAttachments.setAttachPath(cursor.getString(2));
                    surveyAttachments.setAttach_time(EncrypDecryptUtil.decrypt(imeiNumber, cursor.getString(3)));
                    surveyAttachments.setAttachUploadStatus(cursor.getString(4));
                    surveyAttachments.setClaimId(cursor.getInt(5));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The item is added even when a decrypt failed, and it carries the fields set
                // before the failure.
                arrList.add(surveyAttachments);
            }
        } finally {

            if (cursor != null)
                cursor.close();

            if (database != null)
                database.close();

        }
        return arrList;
    }

}
