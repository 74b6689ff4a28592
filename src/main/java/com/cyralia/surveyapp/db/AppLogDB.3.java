package com.cyralia.surveyapp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.cyralia.surveyapp.domain.Salvage1;
import com.cyralia.surveyapp.domain.Ucd_Detail;
import java.util.ArrayList;

public class AppLogDB extends SQLiteOpenHelper{
	private String tableName4 = "Validations";
	private String tableName5 = "Ucd_Detail";
	
	private String tableName7 = "Investigate2";
	private String tableName8 = "Salvage1";
	
	private String TAG = AppLogDB.class.getSimpleName();

	
	/**
	 * Returns every matching row flattened into one list, seven strings per row: two rows give a
	 * list of 14 where row k starts at index 7k. Empty list when nothing matches or the query
	 * fails, so callers cannot tell the two apart.
	 */
	public ArrayList<String> selectValidationsByProductCode(String productCode) {
        Log.d(TAG, "subProdCode = " + productCode);
        int selectedRow = 0;

        ArrayList<String> validations = new ArrayList<String>();

        Cursor c = null;
        SQLiteDatabase dbWrite = null;
        try {
            dbWrite = getWritableDatabase();


            c = dbWrite.rawQuery("SELECT * FROM " + tableName4 + " where SubProductCode = ?", new String[]{String.valueOf(productCode)});

            selectedRow = c.getCount();

            if (c.moveToFirst()) {
                do {
                    // Columns are read by position, so the Validations table must keep at least
                    // seven columns in this order; a missing column throws and the partly filled
                    // list is returned as is.
                    validations.add(c.getString(0));
                    validations.add(c.getString(1));
                    validations.add(c.getString(2));
                    validations.add(c.getString(3));
                    validations.add(c.getString(4));
                    validations.add(c.getString(5));
                    validations.add(c.getString(6));

                } while (c.moveToNext());

                if (c != null && !c.isClosed())
                    c.close();


            }

        } catch (Exception e) {
            Log.d(TAG, "Exception - " + e.getMessage());


        } finally {

            // Runs on every path, including exceptions, so the cursor is released even when
            // reading a column fails.
            if (c != null)
                c.close();
            // Each call opens and closes its own connection; a caller must not hold on to a
            // database from this helper across these calls.
            if (dbWrite != null && dbWrite.isOpen())
                dbWrite.close();

        }

        Log.d(TAG, "selectedRow = " + selectedRow);

        return validations;
    }
	
        /**
         * Returns null only if opening the database or running the query throws; otherwise an
         * Ucd_Detail is always returned, with unset fields when no row matches the claim number.
         */
        public Ucd_Detail getUCDDetail(String claimNo) {
            int selectedRow = 0;

            Ucd_Detail u = null;

            Cursor c = null;
            SQLiteDatabase dbWrite = null;
            try {
                dbWrite = getWritableDatabase();

                c = dbWrite.rawQuery("SELECT * FROM " + tableName5 + " where ClaimNo = ?", new String[]{String.valueOf(claimNo)});

                // Created before the row check so a claim with no row still yields a non-null
                // object.
                u = new Ucd_Detail();

                selectedRow = c.getCount();

                // Only the first matching row is read; any further rows for the same claim are
                // ignored.
                if (c.moveToFirst()) {
                    // A column name absent from the table makes getColumnIndex return -1,
                    // getString then throws, and the caller gets an object filled only up to that
                    // column.
                    u.ClaimNo = c.getString(c.getColumnIndex("ClaimNo"));
                    u.PolicyId = c.getString(c.getColumnIndex("PolicyId"));
                    u.PolicyType = c.getString(c.getColumnIndex("PolicyType"));
                    u.UserId = c.getString(c.getColumnIndex("UserId"));

                    u.Address1 = c.getString(c.getColumnIndex("Address1"));
                    u.Address2 = c.getString(c.getColumnIndex("Address2"));
                    u.Address3 = c.getString(c.getColumnIndex("Address3"));
                    u.Landmark = c.getString(c.getColumnIndex("Landmark"));
                    u.State = c.getString(c.getColumnIndex("State"));
                    u.City = c.getString(c.getColumnIndex("City"));
                    u.Pin = c.getString(c.getColumnIndex("Pin"));
                    u.ContactNo1 = c.getString(c.getColumnIndex("ContactNo1"));
                    u.ContactNo2 = c.getString(c.getColumnIndex("ContactNo2"));
                    u.MobileNo = c.getString(c.getColumnIndex("MobileNo"));

                    u.CustomerSatisfactionIndex = c.getString(c.getColumnIndex("CustomerSatisfactionIndex"));

                    u.IsToBeUploaded = c.getString(c.getColumnIndex("IsToBeUploaded"));

                    // Callers can compare this flag without a null check; the other fields here
                    // may still be null.
                    if (u.IsToBeUploaded == null)
                        u.IsToBeUploaded = "";


                    if (c != null && !c.isClosed())
                        c.close();
                }

            } catch (Exception e) {
                Log.d(TAG, "Exception - " + e.getMessage());


            } finally {

                if (c != null)
                    c.close();
                if (dbWrite != null && dbWrite.isOpen())
                    dbWrite.close();

            }

            Log.d(TAG, "selectedRow = " + selectedRow);

            return u;
        }
	
	/**
	 * Returns the second column of the first matching row, or null when there is no match, the
	 * value is SQL NULL, or the query fails.
	 */
	public String getInvstgtScndVal(String claimNo) {
        int selectedRow = 0;

        String i = null;

        Cursor c = null;
        SQLiteDatabase dbWrite = null;
        try {
            dbWrite = getWritableDatabase();

            c = dbWrite.rawQuery("SELECT * FROM " + tableName7 + " where ClaimNo = ?", new String[]{String.valueOf(claimNo)});

            selectedRow = c.getCount();

            if (c.moveToFirst()) {
            	// Read by position, so this depends on the column order of the Investigate2 table.
            	i = c.getString(1);
            }
            
            if (c != null && !c.isClosed())
                c.close();

        } catch (Exception e) {
            Log.d(TAG, "Exception - " + e.getMessage());


        } finally {

            if (c != null)
                c.close();
            if (dbWrite != null && dbWrite.isOpen())
                dbWrite.close();

        }

        Log.d(TAG, "selectedRow = " + selectedRow);

        return i;
    }

        /**
         * Like getUCDDetail, this returns a non-null Salvage1 unless the database call throws, so
         * an empty object stands for "no row for this claim".
         */
        public Salvage1 getSlvgFrstVal(String claimNo) {
            int selectedRow = 0;

            Salvage1 i = null;

            Cursor c = null;
            SQLiteDatabase dbWrite = null;
            try {
                dbWrite = getWritableDatabase();

                c = dbWrite.rawQuery("SELECT * FROM " + tableName8 + " where ClaimNo = ?", new String[]{String.valueOf(claimNo)});

                selectedRow = c.getCount();

                // Built before the row check, so callers always get an object when the query
                // itself succeeds.
                i = new Salvage1();

                if (c.moveToFirst()) {
                    i.ClaimNo = c.getString(c.getColumnIndex("ClaimNo"));
                    i.IdvPostNegotiation = c.getString(c.getColumnIndex("IdvPostNegotiation"));
                    i.ExpectedSalvageQuote = c.getString(c.getColumnIndex("ExpectedSalvageQuote"));

                    i.ExpectedSalvageQuote = c.getString(c.getColumnIndex("ExpectedSalvageQuote"));
                    i.MaximumRepairLiability = c.getString(c.getColumnIndex("MaximumRepairLiability"));
                    i.ParkingCharges = c.getString(c.getColumnIndex("ParkingCharges"));
                    i.AssessmentCharges = c.getString(c.getColumnIndex("AssessmentCharges"));
                    i.VehicleUnderHypothication = c.getString(c.getColumnIndex("VehicleUnderHypothication"));
                    i.BankName = c.getString(c.getColumnIndex("BankName"));
                    i.BankLocation = c.getString(c.getColumnIndex("BankLocation"));
                    i.LoanAccountNo = c.getString(c.getColumnIndex("LoanAccountNo"));

                    i.CurrentOutstandingForeclosureAmount = c.getString(c.getColumnIndex("CurrentOutstandingForeclosureAmount"));
                    i.PreClosureAmountValidityDate = c.getString(c.getColumnIndex("PreClosureAmountValidityDate"));
                    i.PayeeNamePayableLocation = c.getString(c.getColumnIndex("PayeeNamePayableLocation"));
                    i.RegistrationDate = c.getString(c.getColumnIndex("RegistrationDate"));
                    i.ManufacturingYear = c.getString(c.getColumnIndex("ManufacturingYear"));
                    i.ModelVariant = c.getString(c.getColumnIndex("ModelVariant"));
                    i.EngineNo = c.getString(c.getColumnIndex("EngineNo"));
                    i.ChassisNo = c.getString(c.getColumnIndex("ChassisNo"));
                    i.Colour = c.getString(c.getColumnIndex("Colour"));
                    i.Mileage_Kms_Meter_Reading = c.getString(c.getColumnIndex("Mileage_Kms_Meter_Reading"));
                    i.FueltypeString = c.getString(c.getColumnIndex("FueltypeString"));
                    i.SuperdariStatus = c.getString(c.getColumnIndex("SuperdariStatus"));
                    i.InvestigationStatus = c.getString(c.getColumnIndex("InvestigationStatus"));
                    i.IsPartial = c.getString(c.getColumnIndex("IsPartial"));
                    i.IsComplete = c.getString(c.getColumnIndex("IsComplete"));
                    i.IsToBeUploaded = c.getString(c.getColumnIndex("IsToBeUploaded"));
                    i.SalvageFlag = c.getString(c.getColumnIndex("SalvageFlag"));

                    // Status and garage fields are turned from null into empty strings so callers
                    // can compare them directly; the vehicle and bank fields keep null when the
                    // column is NULL.
                    if (i.IsPartial == null)
                        i.IsPartial = "";
                    if (i.IsComplete == null)
                        i.IsComplete = "";
                    if (i.IsToBeUploaded == null)
                        i.IsToBeUploaded = "";
                    if (i.SalvageFlag == null)
                        i.SalvageFlag = "";

                    // Garage columns are read after the flags; if one of them is missing from the
                    // table, the throw leaves the earlier fields set and the later ones at their
                    // defaults.
                    i.Garage_ID = c.getString(c.getColumnIndex("Garage_ID"));

                    if (i.Garage_ID == null)
                        i.Garage_ID = "";

                    i.Gd_Address = c.getString(c.getColumnIndex("Gd_Address"));

                    if (i.Gd_Address == null)
                        i.Gd_Address = "";

                    i.Gd_Contact_Number = c.getString(c.getColumnIndex("Gd_Contact_Number"));

                    if (i.Gd_Contact_Number == null)
                        i.Gd_Contact_Number = "";

                    i.Gd_Name = c.getString(c.getColumnIndex("Gd_Name"));

                    if (i.Gd_Name == null)
                        i.Gd_Name = "";

                    i.Gd_Person = c.getString(c.getColumnIndex("Gd_Person"));

                    if (i.Gd_Person == null)
                        i.Gd_Person = "";

                    // Closing here and again in finally is harmless, as closing a closed cursor
                    // has no effect.
                    if (c != null && !c.isClosed())
                        c.close();

                }

            } catch (Exception e) {
                Log.d(TAG, "Exception - " + e.getMessage());


            } finally {

                if (c != null)
                    c.close();
                if (dbWrite != null && dbWrite.isOpen())
                    dbWrite.close();

            }

            Log.d(TAG, "selectedRow = " + selectedRow);

            return i;
        }
}
