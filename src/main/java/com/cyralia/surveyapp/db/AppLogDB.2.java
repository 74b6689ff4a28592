package com.cyralia.surveyapp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import com.cyralia.surveyapp.userMessageDisplayHelper.Bean_State_City;
import java.util.List;

/**
 * Local SQLite store for claim survey data. Each insert method opens the writable database,
 * inserts one row, and closes the database before returning, so callers never hold a connection
 * between calls.
 */
public class AppLogDB extends SQLiteOpenHelper{

    private String tableName11 = "StatewithCity";
    private String tableName4 = "Validations";
    private String tableName5 = "Ucd_Detail";
    private String tableName3 = "Untag_Claim_Veh_Manuf_Type";
    private String tableName7 = "Investigate2";
    private String tableName8 = "Salvage1";
    private String tableName9 = "Salvage2";
    private String TAG = AppLogDB.class.getSimpleName();



    /**
     * Adds one row to Untag_Claim_Veh_Manuf_Type. SQLiteDatabase.insert returns -1 instead of
     * throwing when the row is rejected, so a failed insert shows up only as -1 in the log line.
     */
    public void insertManufaturedType(String ClaimNo, String ManufaturedType) {
        SQLiteDatabase db=null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            Log.d(TAG, "--Start Inserting row in " + tableName3+ " table");
            Log.d(TAG, "claimNo = " + ClaimNo);
            Log.d(TAG, "ManufaturedType = " + ManufaturedType);
            values.put("ClaimNo", ClaimNo);
            values.put("ManufaturedType", ManufaturedType);
            long rowId = db.insert(tableName3, null, values);
            Log.d(TAG, rowId + " Row inserted successfully in " + tableName3+ " table");

        } catch (Exception e){
            e.getMessage();
        }finally {
            if (db != null && db.isOpen()) {
                db.rawQuery("COMMIT", null);
                db.close();
            }
        }

   }

    /**
     * Adds one validation rule row. MinValue and MaxValue are stored as given, and nothing here
     * checks that MinValue is not greater than MaxValue.
     */
    public void insertValidations(String EVRStatus, int MinValue, int MaxValue, String NOL,
                                      String NOLName, String SubProductCode, String SubProductName) {
        SQLiteDatabase db=null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("EVRStatus", EVRStatus);
            values.put("MinValue", MinValue);
            values.put("MaxValue", MaxValue);
            values.put("NOL", NOL);
            values.put("NOL_NAME", NOLName);
            values.put("SubProductCode", SubProductCode);
            values.put("SubProductName", SubProductName);
            long rowID = db.insert(tableName4, null, values);
            Log.d(TAG, "RowInserted " + rowID + " Row inserted successfully in " + tableName4+ " table");
        } catch(Exception e){
            e.getMessage();
        }finally {
            if (db != null && db.isOpen()) {
                db.rawQuery("COMMIT", null);
                db.close();
            }
        }

   }

    /**
     * arrInfo must hold at least 14 "~"-separated fields, in the order of the puts below.
     */
    public void insertUcdDetails( String ClaimNo, String arrInfo) {
        SQLiteDatabase db=null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("ClaimNo", ClaimNo);
            // split without a limit drops trailing empty fields. For example, "1~2~~" gives only 2
            // elements, so a record whose last fields are blank fails on the index below and no
            // row is inserted.
            String[] arrInfoValue = arrInfo.split("~");
            values.put("PolicyId", arrInfoValue[0]);
            values.put("PolicyType", arrInfoValue[1]);
            values.put("UserId", arrInfoValue[2]);
            values.put("Address1", arrInfoValue[3]);
            values.put("Address2", arrInfoValue[4]);
            values.put("Address3", arrInfoValue[5]);
            values.put("Landmark", arrInfoValue[6]);
            values.put("State", arrInfoValue[7]);
            values.put("City", arrInfoValue[8]);
            values.put("Pin", arrInfoValue[9]);
            values.put("ContactNo1", arrInfoValue[10]);
            values.put("ContactNo2", arrInfoValue[11]);
            values.put("MobileNo", arrInfoValue[12]);
            values.put("CustomerSatisfactionIndex", arrInfoValue[13]);
            long rowID= db.insert(tableName5, null, values);
            Log.d(TAG, "RowInserted " + rowID + " Row inserted successfully in " + tableName5+ " table");
        } catch(Exception e){
            e.getMessage();
        }finally {
            if (db != null && db.isOpen()) {
                db.rawQuery("COMMIT", null);
                db.close();
            }
        }
    }

    /**
     * arrSlvgOne is a "~"-separated record of up to 30 fields. Fields 0 to 19 are required. Fields
     * 20 to 29 are optional, and fields 21 to 29 are trimmed.
     */
    public void insertSlvgfirst(String ClaimNo, String arrSlvgOne) {
        SQLiteDatabase db = null;
        String arrInfoValue[] = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("ClaimNo", ClaimNo);
            // The limit of -1 keeps empty fields, so positions stay aligned. The appended space
            // makes the last field non-empty. For example, "a~" becomes ["a", " "]. That space
            // stays on the value when the last field is 19 or 20, which are not trimmed.
            arrInfoValue = (arrSlvgOne + " ").split("~", -1);
            values.put("IdvPostNegotiation", arrInfoValue[0]);
            values.put("ExpectedSalvageQuote", arrInfoValue[1]);
            values.put("MaximumRepairLiability", arrInfoValue[2]);
            values.put("ParkingCharges", arrInfoValue[3]);
            values.put("AssessmentCharges", arrInfoValue[4]);
            values.put("VehicleUnderHypothication", arrInfoValue[5]);
            values.put("BankName", arrInfoValue[6]);
            values.put("BankLocation", arrInfoValue[7]);
            values.put("LoanAccountNo", arrInfoValue[8]);
            values.put("CurrentOutstandingForeclosureAmount", arrInfoValue[9]);
            values.put("PreClosureAmountValidityDate", arrInfoValue[10]);
            values.put("PayeeNamePayableLocation", arrInfoValue[11]);
            values.put("RegistrationDate", arrInfoValue[12]);
            values.put("ManufacturingYear", arrInfoValue[13]);
            values.put("ModelVariant", arrInfoValue[14]);
            values.put("EngineNo", arrInfoValue[15]);
            values.put("ChassisNo", arrInfoValue[16]);
            values.put("Colour", arrInfoValue[17]);
            values.put("Mileage_Kms_Meter_Reading", arrInfoValue[18]);
            values.put("FueltypeString", arrInfoValue[19]);


            // If the record ends before field 29, the out-of-range index is caught here. The
            // fields put so far are still inserted, and the remaining optional columns are left
            // out of the row.
            try {
                if (arrInfoValue[20] != null && (!arrInfoValue[20].equalsIgnoreCase(""))) {
                    values.put("SuperdariStatus", arrInfoValue[20]);
                } else {
                    values.put("SuperdariStatus", "");
                }

                if (arrInfoValue[21].trim() != null && (!arrInfoValue[21].trim().equalsIgnoreCase(""))) {
                    values.put("InvestigationStatus", arrInfoValue[21].trim());
                } else {
                    values.put("InvestigationStatus", "");
                }


                if (arrInfoValue[22].trim() != null && !arrInfoValue[22].trim().equalsIgnoreCase("")) {
                    values.put("IsPartial", arrInfoValue[22].trim());
                } else
                    values.put("IsPartial", "");



                if (arrInfoValue[23].trim().trim() != null && (!arrInfoValue[23].trim().equalsIgnoreCase(""))) {
                    values.put("IsComplete", arrInfoValue[23].trim());
                } else
                    values.put("IsComplete", "");


                if (arrInfoValue[24].trim() != null && !arrInfoValue[24].trim().equalsIgnoreCase("")) {
                    values.put("SalvageFlag", arrInfoValue[24].trim());
                } else
                    values.put("SalvageFlag", "");

                if (arrInfoValue[25].trim() != null && (!arrInfoValue[25].trim().equalsIgnoreCase(""))) {
                    values.put("Garage_ID", arrInfoValue[25].trim());
                } else
                    values.put("Garage_ID", "");


                if (arrInfoValue[26].trim() != null && (!arrInfoValue[26].trim().equalsIgnoreCase(""))) {
                    values.put("Gd_Address", arrInfoValue[26].trim());
                } else
                    values.put("Gd_Address", "");

                if (arrInfoValue[27].trim() != null && (!arrInfoValue[27].trim().equalsIgnoreCase(""))) {
                    values.put("Gd_Contact_Number", arrInfoValue[27].trim());
                } else
                    values.put("Gd_Contact_Number", "");

                if (arrInfoValue[28].trim() != null && (!arrInfoValue[28].trim().equalsIgnoreCase(""))) {
                    values.put("Gd_Name", arrInfoValue[28].trim());
                } else
                    values.put("Gd_Name", "");

                if (arrInfoValue[29].trim() != null && (!arrInfoValue[29].trim().equalsIgnoreCase(""))) {
                    values.put("Gd_Person", arrInfoValue[29].trim());
                } else
                    values.put("Gd_Person", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If there are fewer than 20 fields, the outer catch is reached before this line and
            // no Salvage1 row is written.
            db.insert(tableName8, null, values);
        } catch (Exception e) {
            e.getMessage();
        }finally {
            if (db != null && db.isOpen()) {
                db.rawQuery("COMMIT", null);
                db.close();
            }
        }
   }


    /**
     * The RejectReason argument goes into AssignedReason_id, and InvsReason goes into
     * AssignedReason.
     */
    public void insertInvstScnd(String ClaimNo, String RejectReason, String Remarks, String InvsReason, String InvsRemark, String InvsFlag) {
        SQLiteDatabase db=null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("ClaimNo", ClaimNo);
            values.put("AssignedReason_id", RejectReason);
            values.put("AssignedReason", InvsReason);
            values.put("Remark", Remarks);
            values.put("InvestigateRemark",InvsRemark);
            values.put("InvestigationFlag", InvsFlag);
            db.insert(tableName7, null, values);
        } catch (Exception e) {
            e.getMessage();
        }finally {
            if (db != null && db.isOpen()) {
                db.rawQuery("COMMIT", null);
                db.close();
            }
        }
    }
    /**
     * Returns true for null, "", or "null" in any letter case, and false for any other string,
     * including whitespace-only strings.
     */
    public boolean CheckIfNullOrBlank(String value)
    {
        boolean flag=true;
        try
        {
            if(value!=null)
            {
                if(value.length()==0 || value.equalsIgnoreCase("null"))
                {
                    flag=true;
                }
                else
                {
                    flag=false;
                }
            }
        }
        catch(Exception e)
        {
            flag=false;
        }

        return flag;
    }

    /**
     * arrSlvgTwo needs at least 9 "~"-separated fields. With fewer, nothing is inserted.
     */
    public void insertSlvgScnd(String ClaimNo, String arrSlvgTwo) {
        SQLiteDatabase db=null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("ClaimNo", ClaimNo);
            // The limit of -1 keeps empty fields, so field positions stay fixed even when trailing
            // values are blank.
            String[] arrInfoValue = arrSlvgTwo.split("~",-1);
            values.put("OwnershipSerialNo", arrInfoValue[0]);
            values.put("QuotationAvailableAny", arrInfoValue[1]);
            // A literal "null" text value is stored as an empty string for the quotation and buyer
            // fields only. Fields 0, 1 and 6 to 8 are stored exactly as received.
            if(CheckIfNullOrBlank(arrInfoValue[2])) arrInfoValue[2]="";
            values.put("QuotationAmount", arrInfoValue[2]);
            if(CheckIfNullOrBlank(arrInfoValue[3])) arrInfoValue[3]="";
            values.put("ExpectedQuotation", arrInfoValue[3]);
            if(CheckIfNullOrBlank(arrInfoValue[4])) arrInfoValue[4]="";
            values.put("BuyerName", arrInfoValue[4]);
            if(CheckIfNullOrBlank(arrInfoValue[5])) arrInfoValue[5]="";
            values.put("BuyerTelNo", arrInfoValue[5]);
            values.put("IsVehicleSuperdari", arrInfoValue[6]);
            values.put("VehiclePartsMissingDetails", arrInfoValue[7]);
            values.put("Remarks", arrInfoValue[8]);
            db.insert(tableName9, null, values);
        } catch (Exception e) {
            e.getMessage();
        }finally {
            if (db != null && db.isOpen()) {
                db.rawQuery("COMMIT", null);
                db.close();
            }
        }
    }

    // citystates
    public void bulkInsert(List<Bean_State_City> beanstatecity)
    {
        SQLiteDatabase db=null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            // "Insert or Replace" lets a row that conflicts with an existing unique key overwrite
            // that row, so reloading the same list does not fail on duplicates.
            String sql = "Insert or Replace into " + tableName11 + "(StateId,CityId,States,City) values(?,?,?,?)";
            SQLiteStatement statement = db.compileStatement(sql);
            for (int i = 0; i < beanstatecity.size(); i++) {
                // bindString throws on a null value. One null id or name in any element aborts the
                // loop, and the whole batch is rolled back.
                statement.bindString(1, beanstatecity.get(i).getStateId());
                statement.bindString(2, beanstatecity.get(i).getCityId());
                statement.bindString(3, beanstatecity.get(i).getStateName());
                statement.bindString(4, beanstatecity.get(i).getCityName());


                statement.execute();
            }
            // Only reached if every row executed. Without this call, endTransaction rolls back all
            // rows in the batch.
            db.setTransactionSuccessful();
            Log.w(TAG, "Done");
        } catch (Exception e) {
            Log.w("XML:", e);
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Returns the number of rows in Validations, or 0 if the query fails. The values read in the
     * loop are not kept.
     */
    public int  selectValidations()
    {
        SQLiteDatabase db = null;
        Cursor cursor_validations = null;
        int count_rows = 0;
        try {
            db = this.getWritableDatabase();
            String table = tableName4;
            // The second entry holds six column names joined by commas. It is pasted into the
            // SELECT list as written, so the cursor has seven columns, indexed 0 to 6 below.
            String columns[] = new String[]{"EVRStatus","MinValue, MaxValue, NOL, NOL_NAME,SubProductCode,SubProductName"};
            cursor_validations = db.query(table, columns, null, null, null, null, null);
            count_rows = cursor_validations.getCount();

            if (cursor_validations.moveToFirst()) {
                do {
                    cursor_validations.getString(0);
                    cursor_validations.getInt(1);
                    cursor_validations.getInt(2);
                    cursor_validations.getString(3);
                    cursor_validations.getString(4);
                    cursor_validations.getString(5);
                    cursor_validations.getString(6);

                }
                while (cursor_validations.moveToNext());

                // The cursor is also closed in finally. The isClosed check keeps this early close
                // from depending on that order.
                if (cursor_validations != null && !cursor_validations.isClosed()) {
                    cursor_validations.close();
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception - " + e.getMessage());
        } finally {
            if (cursor_validations != null) {
                cursor_validations.close();
            }
            if(db != null && db.isOpen()){
                db.close();
            }
        }
        return count_rows;
    }

}
