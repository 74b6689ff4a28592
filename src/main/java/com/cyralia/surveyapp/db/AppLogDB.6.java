package com.cyralia.surveyapp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Each method opens the database, does one query or update, and closes it. Failures are only
 * logged and then show up as "" results or as no change.
 */
public class AppLogDB extends SQLiteOpenHelper {


 private String tableName3="Untag_Claim_Veh_Manuf_Type";
 private String tableName5="Ucd_Detail";
 private String tableName11="StatewithCity";
 private String TAG = AppLogDB.class.getSimpleName();

 public String getStateid(String state){
  Log.d(TAG, "--selectClaimNo()--");
  String data = "";
  SQLiteDatabase db = null;
  Cursor cursor = null;
  try {
   // Every lookup closes the database in finally. Any caller holding the same helper's database
   // open will have it closed as well.
   db = this.getWritableDatabase();

   String[] args={"StateId",state};
   // Returns the StateId of the last row read, or "" when no row matches or the query throws. With
   // GROUP BY, a state name mapped to several ids gives no stated order.
   cursor = db.rawQuery("SELECT DISTINCT StateId FROM "	+ tableName11 + " WHERE States= ?" + " GROUP BY StateId", new String[]{args[1]});

   Log.d(TAG, "cursor.getCount()--->>" + cursor.getCount());
   if (cursor.moveToFirst()) {
    do {
     data = cursor.getString(0);
    } while (cursor.moveToNext());
    // The cursor is closed early here and then closed again in finally. A second close on an
    // Android Cursor has no further effect.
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

   if (db != null) {
    if (db.isOpen()) {
     db.close();
    }
   }
  }

  return data;
 }

 public String getCityid(String city){
  Log.d(TAG, "--selectClaimNo()--");
  String data = "";
  SQLiteDatabase db = null;
  Cursor cursor = null;
  try {
   db = this.getWritableDatabase();

   String[] args={"CityId",city};
   // Same contract as getStateid: the last matching CityId, or "" on no match or error. A city
   // name shared by several states returns only one id.
   cursor = db.rawQuery("SELECT DISTINCT CityId FROM "	+ tableName11 + " WHERE City= ?" + " GROUP BY CityId", new String[]{args[1]});

   Log.d(TAG, "cursor.getCount()--->>" + cursor.getCount());
   if (cursor.moveToFirst()) {
    do {
     data = cursor.getString(0);
    } while (cursor.moveToNext());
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

   if (db != null) {
    if (db.isOpen()) {
     db.close();
    }
   }
  }

  return data;
 }

 public String getStateName(String stateId) {
  Log.d(TAG, "--selectClaimNo()--");
  String data = "";
  SQLiteDatabase db = null;
  Cursor cursor = null;
  try {
   db = this.getWritableDatabase();
    String[] args={"States",stateId};
   // Returns "" when the id is unknown. If several rows share the id, the last row read wins.
   cursor = db.rawQuery("SELECT States FROM "	+ tableName11 + " WHERE stateid= ?" , new String[]{args[1]});

   Log.d(TAG, "cursor.getCount()--->>" + cursor.getCount());
   if (cursor.moveToFirst()) {
    do {
     data = cursor.getString(0);
    } while (cursor.moveToNext());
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

   if (db != null) {
    if (db.isOpen()) {
     db.close();
    }
   }
  }

  return data;
 }
 public String getcityName(String cityid) {
  Log.d(TAG, "--selectClaimNo()--");

  String data = "";

  SQLiteDatabase db = null;
  Cursor cursor = null;
  try {
   db = this.getWritableDatabase();
   String[] args={"City",cityid};
   // Returns "" when the id is unknown.
   cursor = db.rawQuery("SELECT DISTINCT City FROM "	+ tableName11 + " WHERE cityid= ?" , new String[]{args[1]});

   Log.d(TAG, "cursor.getCount()--->>" + cursor.getCount());
   if (cursor.moveToFirst()) {
    do {
     data = cursor.getString(0);
    } while (cursor.moveToNext());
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

   if (db != null) {
    if (db.isOpen()) {
     db.close();
    }

   }
  }

  return data;
 }

 public String selectManufaturedType(String claimNumber){

  SQLiteDatabase db = null;
  Cursor c = null;
  String data = "";

  try {

   db = this.getReadableDatabase();



   // Returns the last ManufaturedType read for the claim, or "" when there is none.
   c = db.query(tableName3,
           new String[] { "ManufaturedType" }, "ClaimNo =?",
           new String[] { String.valueOf(claimNumber) }, null, null, null,
           null);
   Log.d(TAG, "cursor.getCount() = " + c.getCount());

   if (c.moveToFirst()) {
    do {
     data = c.getString(0);
    } while (c.moveToNext());
    if (c != null && !c.isClosed()) {
     c.close();
    }
   }



  } catch (Exception e) {
   e.printStackTrace();
  } finally {

   if (c != null) {
    c.close();
   }
   if (db != null) {
    if (db.isOpen()) {
     db.close();
    }
   }
  }
  return data;
 }





 public void updateLogClaimDetails(String claimNo, String action,
                                   String surveyDateTime, String synchedDateTime, String status,
                                   String reason) {
  SQLiteDatabase db = null;

  try {
   db = this.getWritableDatabase();

   ContentValues values = new ContentValues();
   Log.d(TAG, "--In updateLogClaimDetails--");
   // Fails with NullPointerException when surveyDateTime is null, because equals is called on the
   // null reference itself. The equals(null) test is therefore always false and never catches
   // null.
   if (surveyDateTime.equals("") || surveyDateTime.equals(null) || surveyDateTime.equals(" ")) {
    // Format example: "05-Mar-2024 14:07:09:123", with milliseconds after a colon. The month name
    // follows the default locale.
    surveyDateTime = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS").format(new Date());
   }
   // Only SyncClaim and FailureSyncClaim get a current timestamp when synchedDateTime is blank.
   // For any other action the blank value is stored as given.
   if (action.equals("SyncClaim") && (synchedDateTime.equals("") || synchedDateTime.equals(null) || synchedDateTime.equals(" "))) {
    synchedDateTime = new SimpleDateFormat(
            "dd-MMM-yyyy HH:mm:ss:SSS").format(new Date());
   } else if (action.equals("FailureSyncClaim") && (synchedDateTime.equals("") || synchedDateTime.equals(null) || synchedDateTime.equals(" "))) {
    synchedDateTime = new SimpleDateFormat(
            "dd-MMM-yyyy HH:mm:ss:SSS").format(new Date());
   }

   values.put("Action", action);
   values.put("SurveyDateTime", surveyDateTime);
   values.put("SynchedDateTime", synchedDateTime);
   values.put("Status", status);
   values.put("Reason", reason);

   // Updates every log row whose ClaimNo matches. Zero rows is not an error and nothing is
   // inserted.
   int updRows = db.update("log", values, "ClaimNo = ?",
           new String[] { String.valueOf(claimNo) });

   Log.d(TAG, updRows + " Row has been updated of " + claimNo
           + " ClaimNo");

   db.rawQuery("COMMIT", null);
  } catch (Exception e) {
   // error in executing query
   e.printStackTrace();
  } finally {

   if (db != null) {
    if (db.isOpen()) {
     db.close();
    }
   }
  }
 }

 public void updateUntagReason(String claimNo, String reason){

  ContentValues values = new ContentValues();
  Log.d(TAG, "--In updateUntagReason--");
  Log.i(TAG, "claimNo = "+claimNo);
  Log.i(TAG, "reason = "+reason);
  SQLiteDatabase db = null;
  try {
   db = this.getWritableDatabase();

   values.put("Reason", reason);

   // only fills the reason when none has been stored yet
   int updRows = db.update("log", values, "ClaimNo=? and (Reason == '' OR Reason is null) ", new String[]{String.valueOf(claimNo)});
   Log.d(TAG, updRows + " Row has been updated of " + claimNo
           + " ClaimNo");

   db.rawQuery("COMMIT", null);
  } catch (Exception e) {
   e.printStackTrace();
  } finally {
   if (db != null) {
    if (db.isOpen()) {
     db.close();
    }
   }
  }
 }

 public void updateUcdDetail(String claimNo,String udcRowValues){

  ContentValues values = new ContentValues();
  Log.d(TAG, "--In updateUcdDetail--");
  SQLiteDatabase db = null;
  try {
   db = this.getWritableDatabase();

   // Splits on "~" and expects at least 14 fields in PolicyId..CustomerSatisfactionIndex order.
   // Fewer fields throw ArrayIndexOutOfBoundsException, which the catch below swallows, so the row
   // is left unchanged. String.split also drops trailing empty fields, so "a~b~~" yields only 2
   // elements.
   String[] mSplit = udcRowValues.split("~");
   values.put("PolicyId", mSplit[0]);
   values.put("PolicyType", mSplit[1]);
   values.put("UserId", mSplit[2]);
   values.put("Address1", mSplit[3]);
   values.put("Address2", mSplit[4]);
   values.put("Address3", mSplit[5]);
   values.put("Landmark", mSplit[6]);
   values.put("State", mSplit[7]);
   values.put("City", mSplit[8]);
   values.put("Pin", mSplit[9]);
   values.put("ContactNo1", mSplit[10]);
   values.put("ContactNo2", mSplit[11]);
   values.put("MobileNo", mSplit[12]);
   values.put("CustomerSatisfactionIndex", mSplit[13]);
   db.update(tableName5, values, "ClaimNo=?", new String[]{String.valueOf(claimNo)});

   db.rawQuery("COMMIT", null);
  } catch (Exception e) {
   // error in executing query
   e.printStackTrace();
  } finally {
   if (db != null) {
    if (db.isOpen()) {
     db.close();
    }
   }
  }
 }




}
