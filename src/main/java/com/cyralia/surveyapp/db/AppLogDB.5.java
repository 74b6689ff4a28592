package com.cyralia.surveyapp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public class AppLogDB extends SQLiteOpenHelper{
	private String TAG = AppLogDB.class.getSimpleName();
	private String tableName1 = "log";
	private String tableName11 = "StatewithCity";

	private int _Id = 0;
	public static int selectedRowIds;

	/**Select one log row and return its columns joined by '$', ending with '#'**/
	public String selectLog(String _Id) 
	{
		Log.d(TAG, "--In selectLog(String _Id)--");
		String Query1 = "SELECT * FROM " + tableName1 + " where _Id = ?";
		String result = "";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try 
		{
			// Each method opens its own database handle and closes it in finally. A handle from
			// one call must not be kept and used after that call returns.
			db = this.getWritableDatabase();
			Log.d(TAG, "rowId =----"+_Id);
			cursor = db.rawQuery(Query1, new String[] { _Id });
			int count = cursor.getCount();
			// If no row matches, or an exception is caught, the empty string is returned.
			if (count > 0) {
				cursor.moveToFirst();
				set_Id(cursor.getInt(0));
				String SurveyId = cursor.getString(1);
				String SurveyorId = cursor.getString(2);
				String SurveyDateTime = cursor.getString(3);
				String SynchedDateTime = cursor.getString(4);
				String SurveyStatus = cursor.getString(5);
				String ClaimNo = cursor.getString(6);
				String InsuranceCompany = cursor.getString(7);
				String VehicalRegNo = cursor.getString(8);
				String JobCardNo = cursor.getString(9);
				String ClaimType = cursor.getString(10);
				String SurveyorRemarks = cursor.getString(11);
				String KmReading = cursor.getString(12);
				String PolicyNo = cursor.getString(13);
				String Repairer = cursor.getString(14);
				// column 15 is read but not part of the result
				cursor.getString(15);
				
				// Columns 1–14 and 16–18 are joined with '$' and the string closes with '#'.
				// Column 15 is skipped, so callers that split on '$' get 17 fields. A null column
				// is appended as the text "null".
				result = SurveyId + "$" + SurveyorId + "$"
						+ SurveyDateTime + "$" + SynchedDateTime + "$"
						+ SurveyStatus + "$" + ClaimNo + "$"
						+ InsuranceCompany + "$" + VehicalRegNo + "$"
						+ JobCardNo + "$" + ClaimType + "$"
						+ SurveyorRemarks + "$" + KmReading + "$"
						+ PolicyNo + "$" + Repairer + "$"
						+ cursor.getString(16) + "$" + cursor.getString(17) + "$"
						+ cursor.getString(18) + "#";
			}
			
		
		}
		
		catch (Exception e) 
		{
			Log.d(TAG, "Exception - " + e.getMessage());
			
		}
		finally
		{
			if (cursor != null) 
				cursor.close();
			if (db != null && db.isOpen()) 
				db.close();
			
		}
		return result;
	}
	
	public String selectAllId() {
		Log.d(TAG, "--In selectAllId()--");

		String result = "";

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try 
		{
			db = this.getWritableDatabase();
			cursor = db.query(tableName1, new String[] { "_Id" }, null, null, null, null, null);
			// This static field is shared by every instance. It holds the row count of the most
			// recent call and is not updated when the query throws.
			selectedRowIds = cursor.getCount();
			
			if (cursor.moveToFirst()) 
			{
				do 
				{
					_Id = cursor.getInt(0);
					Log.d(TAG, "_Id = " + _Id);
					// Ids are joined as "id#" with a trailing '#'. For example, rows 3 and 7 give
					// "3#7#", and an empty table gives "".
					result += _Id + "#";
				} while (cursor.moveToNext());
				// The cursor may already be closed here, and finally closes it again. Closing it
				// twice is harmless.
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			
		}
		catch (Exception e) {
			Log.d(TAG, "Exception - " + e.getMessage());

		} finally {
			if (cursor != null) {
				cursor.close();
			}

			if (db != null && db.isOpen()) {
				db.close();
			}

		}
		return result;
	}
	
	public String getSurveyDateTime(String Claimno)
	{
		Log.d(TAG, "--getSurveyDateTime(String claimNo)--");
		String result = "";
		Cursor cursorgetSurveyDateTime=null;
		SQLiteDatabase db = null;
		String surveyDateTime="";
		try 
		{   
			
			db = this.getReadableDatabase();
			cursorgetSurveyDateTime = db.query(tableName1,
						new String[] { "SurveyDateTime" }, "ClaimNo =?",
						new String[] { String.valueOf(Claimno) }, null, null,
						null, null);
			Log.d(TAG, "cursor.getCount() = "+ cursorgetSurveyDateTime.getCount());
			// If several rows share the ClaimNo, the loop keeps overwriting the value, so the last
			// row's value is returned. If no row matches, the result is "".
			if (cursorgetSurveyDateTime.moveToFirst()) 
			{
				do 
				{
					surveyDateTime = cursorgetSurveyDateTime.getString(0);
					Log.d(TAG, "surveyDateTime =---->> " + surveyDateTime);
					result = surveyDateTime;
				}
				while (cursorgetSurveyDateTime.moveToNext());
				if (cursorgetSurveyDateTime != null && !cursorgetSurveyDateTime.isClosed()) 
				{
					cursorgetSurveyDateTime.close();
				}
			}
			
		}
		
		catch (Exception e) 
		{
			// Exceptions are swallowed, so a failed query also returns "". The caller cannot tell
			// it apart from a claim with no survey time.
			e.printStackTrace();
			
		} 
		
		
		finally 
		{
			if (cursorgetSurveyDateTime != null)
			{
				cursorgetSurveyDateTime.close();
			}
			
			if (db != null && db.isOpen()) 
			{
				db.close();
			}
		}
			return result;
	}
	
	public String selectSynchedDateTime(String Claimno)
	{
		Log.d(TAG, "--selectSynchedDateTime(String claimNo)--");
		String result = "";
		SQLiteDatabase db = null;
		Cursor cursor=null;
		String synchedDateTime="";
		try{
			db = this.getReadableDatabase();
			cursor = db.query(tableName1,new String[] { "SynchedDateTime" }, "ClaimNo =?", new String[] { String.valueOf(Claimno) }, null,
					null, null, null);
			Log.d(TAG, "cursor.getCount() = "+ cursor.getCount());
			// As with getSurveyDateTime, the last matching row wins, and "" means either no match
			// or a caught exception.
			if (cursor.moveToFirst()) 
			{
				do 
				{
					synchedDateTime = cursor.getString(0);
					Log.d(TAG, "synchedDateTime = "+synchedDateTime);
					result= synchedDateTime;
				} while (cursor.moveToNext());
				if (cursor != null && !cursor.isClosed()) 
				{
					
					cursor.close();
				}
			}
		} 
		
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null) 
			{
				cursor.close();
			}
			if (db != null && db.isOpen()) 
			{
				db.close();
			}
		}
		return result;
	}
	
	public List<String> selectClaimNo()
	{
		Log.d(TAG, "--selectClaimNo()--");
		SQLiteDatabase db = null;
		Cursor cursor=null;
		List<String> code = new ArrayList<String>();
		try{
			
			db = this.getWritableDatabase();
			
			// The list follows table order, keeps duplicates and may contain null ClaimNo values.
			// It is empty when the table is empty or the query fails.
			cursor = db.query(tableName1, new String[] { "ClaimNo" }, null, null, null, null,null);
			
			Log.d(TAG, "cursor.getCount()--->>"+cursor.getCount());
			if (cursor.moveToFirst()) 
			{
				do 
				{
					String claimno = cursor.getString(0);
					code.add(claimno);
				} while (cursor.moveToNext());
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		} 
		
		catch (Exception e) 
		{
			Log.d(TAG, "Exception - " + e.getMessage());
		}
		
		
		finally
		{
			if (cursor != null) 
			{
				cursor.close();
			}
			if (db != null && db.isOpen()) 
			{
				db.close();
			}
		}
		return code;
	}
	
	public List<String> getStateList()
	{
		Log.d(TAG, "--selectClaimNo()--");
		SQLiteDatabase db = null;
		Cursor cursor=null;
		List<String> code = new ArrayList<String>();
		try
		{
			db = this.getWritableDatabase();
			String[] columns = {"States"};
			// DISTINCT with ORDER BY gives each state once, sorted. The columns array above is not
			// used by this query.
			cursor = db.rawQuery("SELECT DISTINCT States FROM " + tableName11 + " ORDER BY States", null);
				
			Log.d(TAG, "cursor.getCount()--->>"+cursor.getCount());
			if (cursor.moveToFirst()) 
			{
				do 
				{
					String state = cursor.getString(0);
					code.add(state);
				} 
				while (cursor.moveToNext());
				if (cursor != null && !cursor.isClosed()) 
				{
					cursor.close();
				}
			}
		} 
		catch (Exception e) 
		{
			Log.d(TAG, "Exception - " + e.getMessage());
		}
		finally
		{
			if (cursor != null) 
			{
				cursor.close();
			}
			if (db != null && db.isOpen()) 
			{
				db.close();
			}
		}
		return code;
	}
	
	public List<String> getCityListforState(String state)
	{
		Log.d(TAG, "--selectClaimNo()--");
		SQLiteDatabase db = null;
		Cursor cursor=null;
		List<String> city = new ArrayList<String>();
		try
		{
			db = this.getWritableDatabase();
			String[] selectcity = {"City"};
			String[] selectstate = {state};
			// The state is passed as a bound argument, not concatenated into the SQL. Cities are
			// neither de-duplicated nor sorted, and a null state matches no rows.
			cursor = db.rawQuery("SELECT City FROM " + tableName11 + " WHERE States= ?", selectstate);
				
			Log.d(TAG, "cursor.getCount()--->>"+cursor.getCount());
			if (cursor.moveToFirst()) 
			{
				do 
				{
					String city1 = cursor.getString(0);
					city.add(city1);
				} 
				while (cursor.moveToNext());
				if (cursor != null && !cursor.isClosed()) 
				{
					cursor.close();
				}
			}
		} 
		catch (Exception e) 
		{
			Log.d(TAG, "Exception - " + e.getMessage());
		}
		finally
		{
			if (cursor != null) 
			{
				cursor.close();
			}
			if (db != null && db.isOpen()) 
			{
				db.close();
			}
		}
		return city;
	}	
}
