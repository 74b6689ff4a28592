package com.cyralia.surveyapp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.cyralia.surveyapp.domain.Investigate;

/**
 * Helper for the Investigate2 and Salvage1 tables, plus Investigate1 in one method; every row is
 * keyed by ClaimNo. Each method opens the database, does its work and closes it again. Errors are
 * printed or logged and never reach the caller.
 */
public class AppLogDB extends SQLiteOpenHelper {

	private String   tableName7             = "Investigate2";
	private String   tableName8             = "Salvage1";

	private String TAG = AppLogDB.class.getSimpleName();


	/**
	 * Sets Investigate_Value on rows in Investigate1 that match ClaimNo. If no row matches,
	 * nothing changes and no row is inserted.
	 */
	public void updateInvstFirst(String ClaimNo, String Investigate_Value) {

		SQLiteDatabase db = null;
		Log.d(TAG, "--In updateInvstFirst--");
		try {

			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("Investigate_Value", Investigate_Value);

			db.update("Investigate1",
					values, "ClaimNo" + "=?",
					new String[] { String.valueOf(ClaimNo) });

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
	 * Overwrites AssignedReason for the claim in Investigate2. ClaimNo is rewritten with the same
	 * value it is matched on.
	 */
	public void updateInvstScnd(String ClaimNo, String AssignedReason)
	{
		SQLiteDatabase db = null;
		Log.d(TAG, "--In updateInvstScnd--");
		try {

			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("ClaimNo", ClaimNo);
			values.put("AssignedReason", AssignedReason);

			db.update(this.tableName7,
					values, "ClaimNo" + "=?",
					new String[] { String.valueOf(ClaimNo) });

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
	 * Replaces all investigation remark fields for the claim in one update. Null arguments store
	 * NULL in their columns.
	 */
	public void updateInvstremarks(String ClaimNo, String AssignedReason_id, String Remark, String AssignedReason,String InvestigateRemark,String InvestigationFlag) {
		SQLiteDatabase db = null;
		Log.d(TAG, "--In updateInvstremarks--");
		try {

			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("ClaimNo", ClaimNo);
			values.put("AssignedReason_id", AssignedReason_id);
			values.put("AssignedReason", AssignedReason);
			values.put("Remark", Remark);
			values.put("InvestigateRemark", InvestigateRemark);
			values.put("InvestigationFlag", InvestigationFlag);

			db.update(this.tableName7,
					values, "ClaimNo" + "=?",
					new String[] { String.valueOf(ClaimNo) });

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
	 * The result is never null. With no matching row or an error, every field is left unset. Only
	 * the first matching row is read.
	 */
	public Investigate getInvestigate1(String clmno) {
		int selectedRow = 0;

		SQLiteDatabase db = null;
		Cursor cursor = null;

		Investigate obj = null;
		try {
			db = this.getWritableDatabase();
			cursor = db.rawQuery("SELECT * FROM " + tableName7 + " where ClaimNo = ?",
					new String[] { String.valueOf(clmno) });
			selectedRow = cursor.getCount();

			obj = new Investigate();
			if (cursor.moveToFirst()) {
				do {


					obj.ClaimNo = cursor.getString(cursor
							.getColumnIndex("ClaimNo"));
					obj.UnassignedReason_id = cursor.getString(cursor
							.getColumnIndex("AssignedReason_id"));
					obj.AssignedReason = cursor.getString(cursor
							.getColumnIndex("AssignedReason"));
					obj.Remarks = cursor.getString(cursor
							.getColumnIndex("Remark"));
					// The assigned reason is copied into the unassigned reason as well, and a row
					// that is found is always marked as needing investigation.
					obj.UnassignedReason = obj.AssignedReason;
					obj.NeedInvestigation = "Y";
					obj.IsToBeUploaded = cursor.getString(cursor
							.getColumnIndex("IsToBeUploaded"));
					// A NULL column is normalised to "", so callers can compare the value without
					// a null check.
					if (obj.IsToBeUploaded == null
							|| obj.IsToBeUploaded.equals("")) {
						obj.IsToBeUploaded = "";
					}

					obj.InvestigateRemark=cursor.getString(cursor
							.getColumnIndex("InvestigateRemark"));
					if (obj.InvestigateRemark == null
							|| obj.InvestigateRemark.equals("")) {
						obj.InvestigateRemark = "";
					}
					obj.InvestigationFlag=cursor.getString(cursor
							.getColumnIndex("InvestigationFlag"));
					if (obj.InvestigationFlag == null
							|| obj.InvestigationFlag.equals("")) {
						obj.InvestigationFlag = "";
					}

				} while (false);

				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception - " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		Log.d(TAG, "selectedRow = " + selectedRow);
		return obj;
	}

	/**
	 * Writes only the meter reading for the claim in Salvage1. No other salvage columns are
	 * touched.
	 */
	public void UpdateMileage(String ClaimNo, String Mileage_Kms_Meter_Reading) {

		SQLiteDatabase db = null;
		Log.d(TAG, "--In updateSlvgFirst--");
		try {

			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("Mileage_Kms_Meter_Reading", Mileage_Kms_Meter_Reading);


			db.update(this.tableName8,
					values, "ClaimNo" + "=?",
					new String[] { String.valueOf(ClaimNo) });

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
	 * Returns "" when no row matches or the query fails. It returns null when the row exists but
	 * the column is NULL.
	 */
	public String GetMileage(String clmno) {

		SQLiteDatabase db = null;
		String Mileage_Kms_Meter_Reading="";
		try {			
			db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery("SELECT Mileage_Kms_Meter_Reading FROM " + tableName8 + " where ClaimNo = ?",
					new String[] { String.valueOf(clmno) });
			if (cursor.moveToFirst()) {
				do {
					Mileage_Kms_Meter_Reading = cursor.getString(cursor.getColumnIndex("Mileage_Kms_Meter_Reading"));
						
				} while (false);
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.d("", "");
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return Mileage_Kms_Meter_Reading;
	}
	
	/**
	 * records is a "~"-separated list of up to 30 fields in a fixed order. For example, field 18
	 * is the meter reading and fields 25 to 29 are the garage details.
	 */
	public void updateSlvgFirst(String ClaimNo, String records) {

		SQLiteDatabase db = null;
		Log.d(TAG, "--In updateSlvgFirst--");
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			records = records + " ";
			// Splitting with limit -1 keeps empty fields, so "a~~b" gives three entries and
			// positions stay fixed. The space added to records lands on the last field only;
			// trimming removes it from fields 21 to 29.
			String[] arrList = records.split("~", -1);
			// Fields 0 to 19 are stored as received, without trimming. If records has fewer than
			// 20 fields, indexing throws, the outer catch runs and no update happens.
			values.put("IdvPostNegotiation", arrList[0]);
			values.put("ExpectedSalvageQuote", arrList[1]);
			values.put("MaximumRepairLiability", arrList[2]);
			values.put("ParkingCharges", arrList[3]);
			values.put("AssessmentCharges", arrList[4]);
			values.put("VehicleUnderHypothication", arrList[5]);
			values.put("BankName", arrList[6]);
			values.put("BankLocation", arrList[7]);
			values.put("LoanAccountNo", arrList[8]);
			values.put("CurrentOutstandingForeclosureAmount", arrList[9]);
			values.put("PreClosureAmountValidityDate", arrList[10]);
			values.put("PayeeNamePayableLocation", arrList[11]);
			values.put("RegistrationDate", arrList[12]);
			values.put("ManufacturingYear", arrList[13]);
			values.put("ModelVariant", arrList[14]);
			values.put("EngineNo", arrList[15]);
			values.put("ChassisNo", arrList[16]);
			values.put("Colour", arrList[17]);
			values.put("Mileage_Kms_Meter_Reading", arrList[18]);
			values.put("FueltypeString", arrList[19]);
			// Fields 20 to 29 are optional as a group. A record with 20 to 29 fields fails partway
			// through this block, the catch keeps whatever was already put, and the update still
			// runs with those values.
			try {

				// An empty optional field is written as "" rather than left out, so the stored
				// column is cleared instead of keeping its old value.
				if (arrList[20] != null && !arrList[20].equalsIgnoreCase("")) {
					values.put("SuperdariStatus", arrList[20]);
				} else {
					values.put("SuperdariStatus","");
				}
				if (arrList[21].trim() != null
						&& !arrList[21].trim().equalsIgnoreCase("")) {
					values.put("InvestigationStatus",
							arrList[21].trim());
				} else {
					values.put("InvestigationStatus","");
				}
				if (arrList[22].trim() != null
						&& !arrList[22].trim().equalsIgnoreCase("")) {
					values.put("IsPartial", arrList[22].trim());
				}else {
					values.put("IsPartial","");
				}
				arrList[23] = arrList[23].trim();
				if (arrList[23].trim() != null
						&& !arrList[23].trim().equalsIgnoreCase("")) {
					values.put("IsComplete", arrList[23].trim());
				}else {
					values.put("IsComplete","");
				}
				arrList[24] = arrList[24].trim();
				if (arrList[24].trim() != null
						&& !arrList[24].trim().equalsIgnoreCase("")) {
					values.put("SalvageFlag", arrList[24].trim());
				}else {
					values.put("SalvageFlag","");
				}

				String Garage_ID = arrList[25].trim();
				if (Garage_ID.trim() != null
						&& !Garage_ID.trim().equalsIgnoreCase("")) {
					values.put("Garage_ID", Garage_ID);
				}else {
					values.put("Garage_ID","");
				}
				String Gd_Address = arrList[26].trim();
				if (Gd_Address.trim() != null
						&& !Gd_Address.trim().equalsIgnoreCase("")) {
					values.put("Gd_Address", Gd_Address);
				}else {
					values.put("Gd_Address","");
				}
				String Gd_Contact_Number = arrList[27].trim();
				if (Gd_Contact_Number.trim() != null
						&& !Gd_Contact_Number.trim().equalsIgnoreCase("")) {
					values.put("Gd_Contact_Number",
							Gd_Contact_Number);
				}else {
					values.put("Gd_Contact_Number","");
				}
				String Gd_Name = arrList[28].trim();
				if (Gd_Name.trim() != null
						&& !Gd_Name.trim().equalsIgnoreCase("")) {
					values.put("Gd_Name", Gd_Name);
				}else {
					values.put("Gd_Name","");
				}
				String Gd_Person = arrList[29].trim();
				if (Gd_Person.trim() != null
						&& !Gd_Person.trim().equalsIgnoreCase("")) {
					values.put("Gd_Person", Gd_Person);
				}else {
					values.put("Gd_Person","");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			db.update(this.tableName8,
					values, "ClaimNo" + "=?",
					new String[] { String.valueOf(ClaimNo) });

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
	 * TableName is placed into the SQL as given, so it must name a table that has ClaimNo and
	 * IsToBeUploaded columns.
	 */
	public void UpdateIsToBeUploaded(String ClaimNo, String IsToBeUploaded,
			String TableName) {

		SQLiteDatabase db = null;
		Log.d(TAG, "--In UpdateIsToBeUploaded--");
		try {

			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("IsToBeUploaded", IsToBeUploaded);

			db.update(TableName, values, "ClaimNo" + "=?",
					new String[] { String.valueOf(ClaimNo) });

			db.rawQuery("COMMIT", null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
}
