package com.cyralia.surveyapp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class AppLogDB extends SQLiteOpenHelper{

	private int _Id              = 0;
	
	private String TAG           = AppLogDB.class.getSimpleName();
	
	private String tableName1    = "log";
	private String tableName2    = "LoginDetails";
	private String tableName3    = "Untag_Claim_Veh_Manuf_Type";
	private String tableName4    = "Validations";
	private String tableName5    = "Ucd_Detail";
	private String tableName7    = "Investigate2";
	private String tableName8    = "Salvage1";
	private String tableName9    = "Salvage2";
	private String tableName12 	 = "Document_Validations";

	public void insertDocumentValidation(String claimNo)
	{ 
		try 
		{
			Log.d(TAG, "--Start Inserting row in Pass table");

			SQLiteDatabase db = null;
			Cursor cu = null;

			try
			{
				db = this.getWritableDatabase();

				cu    = db.rawQuery("SELECT * FROM "+tableName12+" WHERE ClaimNo = ?", new String[]{String.valueOf(claimNo)}); 

				ContentValues cv = new ContentValues();

				// A row is inserted only when no row for this claim exists yet, so repeated calls
				// never duplicate a claim; every flag starts at 0.
				if(cu.getCount()<=0)
				{
					cv.put("ClaimNo", claimNo);
					cv.put("claimForm", 0);
					cv.put("policyCopy", 0);
					cv.put("dlCopy", 0);
					cv.put("rcCopy", 0);
					cv.put("estimateCopy", 0);

					long a = db.insert(tableName12, null, cv);

					Log.d(TAG, a+" Row inserted successfully in "+tableName12);
				}
			} 
			catch(Exception e)
			{
				e.getMessage();
			}
			finally
			{
				// This runs even if getWritableDatabase threw, in which case db is still null and
				// this line throws; the outer catch then swallows it.
				db.rawQuery("COMMIT", null);

				if(cu!=null)
					cu.close();

				db.close();
			}
		} 
		catch (Exception e) 
		{ 
			Log.d("", "");
		}
	}

	/**
	 * Updates only rows whose ClaimNo matches; zero matched rows is not an error, and the logged
	 * count is then 0.
	 */
	public void updateDocValidation(String claimNo, ContentValues cv)
	{
		SQLiteDatabase db = this.getWritableDatabase();

		Log.d(TAG, "--In updateDocValidation--");
		Log.i(TAG, "claimNo = "+claimNo);
		try 
		{
			int a = db.update(tableName12, cv, "ClaimNo=? ", new String[]{String.valueOf(claimNo)});
			Log.d(TAG, a+" Row has been updated of "+(claimNo)+" ClaimNo");

			db.rawQuery("COMMIT", null);

		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
		}
		finally
		{
			db.close();
		}
	}
	
	/**
	 * Returns true only when all five document flags of the claim's row equal 2; a missing row or
	 * a query failure leaves all five false and yields false.
	 */
	public Boolean fetchDocValidation(String claimNo)
	{ 
		SQLiteDatabase db = this.getWritableDatabase();
		
		List<Boolean> checkList = new ArrayList<Boolean>();
		
		checkList.add(false);
		checkList.add(false);
		checkList.add(false);
		checkList.add(false);
		checkList.add(false);

		Log.d(TAG, "--In updateDocValidation--");
		Log.i(TAG, "claimNo = "+claimNo);

		Cursor cu = null;
		try 
		{
			cu =  db.rawQuery("Select * FROM "+tableName12+" where ClaimNo = ?", new String[]{String.valueOf(claimNo)});
			if (cu != null && cu.getCount() > 0) 
			{
				if (cu.moveToFirst()) 
				{
					// The getInt calls read into a list prefilled with false, so any flag value
					// other than 2 (including the 0 written on insert) counts as not done.
					checkList.set(0,cu.getInt(cu.getColumnIndex("claimForm"))==2);
					checkList.set(1,cu.getInt(cu.getColumnIndex("policyCopy"))==2);
					checkList.set(2,cu.getInt(cu.getColumnIndex("dlCopy"))==2);
					checkList.set(3,cu.getInt(cu.getColumnIndex("rcCopy"))==2);
					checkList.set(4,cu.getInt(cu.getColumnIndex("estimateCopy"))==2);
				}
			}
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
		}
		finally
		{
			db.close();
			if(cu!=null)
			{
				if(!cu.isClosed())
					cu.close();
			}
		}
		
		if(checkList.contains(false))
			return false;
		else
			return true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		Log.d(TAG, "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + tableName1);
		db.execSQL("DROP TABLE IF EXISTS " + tableName2);
		db.execSQL("DROP TABLE IF EXISTS " + tableName3);
		db.execSQL("DROP TABLE IF EXISTS " + tableName4);
		db.execSQL("DROP TABLE IF EXISTS " + tableName12);
		onCreate(db);
	}

	public int get_Id() {
		return _Id;
	}

	public void set_Id(int _Id) {
		this._Id = _Id;
	}

	private XmlBuilder          xmlBuilder;

	/**
	 * Writes rows of the four export tables into one request document named myText plus ".xml" in
	 * the ILUCDdata folder; an existing file with that name is overwritten.
	 */
	public void export(String myText) throws IOException 
	{       
			getReadableDatabase();
			xmlBuilder             = new XmlBuilder();

			// The opening tag must be appended before any table adds columns, and closeTable must
			// come last, since the builder only appends to one buffer.
			xmlBuilder.openTable();
			// Each export method closes the database itself, so the next one reopens it through
			// getReadableDatabase.
			exportTableUCD(tableName5);
			exportTableInvest(tableName7);
			exportTableSlvg1(tableName8);
			exportTableSlvg2(tableName9);

			String xmlString=xmlBuilder.closeTable();
			writeToFile(xmlString,myText+".xml");
		
	}
	
	private void writeToFile(String data,String fName) throws IOException
	{ 
		// Export directory on external storage
		final File path1 = new File(Environment.getExternalStorageDirectory(), "ILUCDdata");

		// Ensure that the directory exists
		if (!path1.exists()) 
		{
			path1.mkdirs();
		}

		// Now create the file in that directory
		File file = new File(path1, fName);

		file.createNewFile();
		// getBytes uses the platform default charset, while the stanza constant declares utf-8.
		ByteBuffer buffer = ByteBuffer.wrap(data.getBytes());
		FileChannel fc = new FileOutputStream(file).getChannel(); 
		try 
		{
			fc.write(buffer);  
		} 
		finally 
		{
			if (fc != null) 
			{
				fc.close();
			}
		}

	}
	private void exportTableUCD(String tableName) throws IOException 
	{
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try
		{
			// Query the table
			db =getReadableDatabase();
			// This query reads tableName5 directly and ignores the tableName argument.
			cursor=db.rawQuery("select Address1 , Address2 , Address3 , Landmark , State , City , Pin , ContactNo1 , ContactNo2 , MobileNo , CustomerSatisfactionIndex  from "+tableName5+" ",new String[] {});
			if (cursor.moveToFirst()) 
			{
				// Serialize every row
				int numcols = cursor.getColumnCount(); 
				do {

					for (int idx=0; idx<numcols; idx++) 
					{
						// Each row becomes a flat run of column elements with no row wrapper, so
						// row boundaries are recoverable only by the repeating column order.
						xmlBuilder.addColumn(cursor.getColumnName(idx),cursor.getString(idx));
					}

				} while (cursor.moveToNext());
			}
			cursor .close();
			db.close();
		}
		catch(Exception e)
		{
			if(null != cursor)
			{
				cursor.close();
			}
			if(db != null)
			{
				if(db.isOpen()) 
				{
					db.close();
				}
			}
		}
	}

	private void exportTableInvest(String tableName2) throws IOException {
		Cursor cursor =null;
		SQLiteDatabase db = null;
		try
		{
			// Query the table
			db =getReadableDatabase();
			// Only rows with Sstat 3 and a nonzero OrderQty, SampleQuantity or Stock are exported.
			cursor=db.rawQuery("select StoreID,TransDate,ProdID,Stock,OrderQty,OrderVal,FreeQty,DisVal,SchemeID,AppliedSlab,AppliedAbsVal,SampleQuantity,ProductPrice " +
					"from "+tableName2+" where Sstat = 3 and  (OrderQty<>0 OR SampleQuantity<>0 OR Stock<>0)",new String[] {});
			if (cursor.moveToFirst()) 
			{
				// Serialize every row
				int numcols = cursor.getColumnCount(); 
				do {

					for (int idx=0; idx<numcols; idx++) 
					{
						xmlBuilder.addColumn(cursor.getColumnName(idx),cursor.getString(idx));
					}

				} while (cursor.moveToNext());
			}
			cursor .close();
			db.close();
		}
		catch(Exception e)
		{
			if(null != cursor)
			{
				cursor.close();
			}
			if(db != null)
			{
				if(db.isOpen()) 
				{
					db.close();
				}
			}
		}
	}
	private void exportTableSlvg1(String tableName2) throws IOException {
		Cursor cursor =null;
		SQLiteDatabase db = null;
		try
		{
			// Query the table
			db =getReadableDatabase();
			cursor=db.rawQuery("select StoreID,TransDate,ProdID,Stock,OrderQty,OrderVal,FreeQty,DisVal,SchemeID,AppliedSlab,AppliedAbsVal,SampleQuantity,ProductPrice " +
					"from "+tableName2+" where Sstat = 3 and  (OrderQty<>0 OR SampleQuantity<>0 OR Stock<>0)",new String[] {});
			if (cursor.moveToFirst()) 
			{
				// Serialize every row
				int numcols = cursor.getColumnCount(); 
				do {

					for (int idx=0; idx<numcols; idx++) 
					{
						xmlBuilder.addColumn(cursor.getColumnName(idx),cursor.getString(idx));
					}

				} while (cursor.moveToNext());
			}
			cursor .close();
			db.close();
		}
		catch(Exception e)
		{
			if(null != cursor)
			{
				cursor.close();
			}
			if(db != null)
			{
				if(db.isOpen()) 
				{
					db.close();
				}
			}
		}
	}
	private void exportTableSlvg2(String tableName2) throws IOException {
		Cursor cursor =null;
		SQLiteDatabase db = null;
		try
		{
			// Query the table
			db =getReadableDatabase();
			cursor=db.rawQuery("select StoreID,TransDate,ProdID,Stock,OrderQty,OrderVal,FreeQty,DisVal,SchemeID,AppliedSlab,AppliedAbsVal,SampleQuantity,ProductPrice " +
					"from "+tableName2+" where Sstat = 3 and  (OrderQty<>0 OR SampleQuantity<>0 OR Stock<>0)",new String[] {});
			if (cursor.moveToFirst()) 
			{
				// Serialize every row
				int numcols = cursor.getColumnCount(); 
				do {

					for (int idx=0; idx<numcols; idx++) 
					{
						xmlBuilder.addColumn(cursor.getColumnName(idx),cursor.getString(idx));
					}

				} while (cursor.moveToNext());
			}
			cursor .close();
			db.close();
		}
		catch(Exception e)
		{
			if(null != cursor)
			{
				cursor.close();
			}
			if(db != null)
			{
				if(db.isOpen()) 
				{
					db.close();
				}
			}
		}
	}

	static class XmlBuilder 
	{
		private final StringBuilder             sb;

		private static final String             COL_CLOSE               = "'</";
		private static final String             COL_OPEN                = "'<";
		private static final String             CLOSE_WITH_TICK         = "'>";
		private static final String             OPEN_XML_STANZA         = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		private static final String             DB_CLOSE                = "</request>";
		private static final String             DB_OPEN                 = "<request>";

		public XmlBuilder() throws IOException 
		{
			sb = new StringBuilder();
		}

		void openTable() 
		{
			sb.append(DB_OPEN);
		}

		/**
		 * Appends the closing tag and returns the whole document, so calling it twice would add a
		 * second closing tag.
		 */
		String closeTable() 
		{
			sb.append(DB_CLOSE);
			return sb.toString();
		}

		/**
		 * Produces text shaped like 'name'value'/name' with a quote mark before each angle bracket
		 * close; values are inserted without escaping, and a null value appears as "null".
		 */
		void addColumn(String name, String val) throws IOException 
		{
			String text =""+COL_OPEN+name+CLOSE_WITH_TICK+val+COL_CLOSE+name+CLOSE_WITH_TICK;
			sb.append(text);
		}
	}

	/** Method to fetch all columns of the given table. */
	public String[] getAllColumnName(String tableName)
	{
		SQLiteDatabase db = null;
		try 
		{
			db = this.getReadableDatabase();

			// The query with all-null arguments selects every column, which is enough to learn the
			// names.
			Cursor cu = db.query(tableName, null, null, null, null, null, null);

			String[] columnNames = cu.getColumnNames();

			for(int i=0;i<columnNames.length;i++)
			{
			}

			db.close();
			return columnNames;
		} 
		catch (Exception e)
		{
			Log.d("",""+e.toString());
			if(null != db)
			{
				if(db.isOpen())
					db.close();
			}
			return null;
		}
	}

	/** Adds the IsPartial and IsComplete columns to the given table when they are missing. */
	public void alterTableSalvage(List<String> salvageSave, String tableName)
	{
		SQLiteDatabase db= null;
		try
		{
			db = this.getWritableDatabase();
			
			// Each column is checked separately, so a table missing only one of the two gets just
			// that one added.
			if(!salvageSave.contains("IsPartial"))
				db.execSQL("ALTER TABLE "+tableName+" ADD COLUMN IsPartial text");
			else
				Log.d(TAG, "-->Do nothing, "+tableName+" IsPartial column contains");
			
			if(!salvageSave.contains("IsComplete"))
				db.execSQL("ALTER TABLE "+tableName+" ADD COLUMN IsComplete text");
			else
				Log.d(TAG, "-->Do nothing, "+tableName+" IsComplete column contains");
			
		} 
		catch (SQLException e)
		{
			Log.d(TAG, "e.getMessage()"+e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			if(null != db)
			{
				if(db.isOpen())
					db.close();
			}
		}
	}
	
	/** Adds the IsToBeUploaded column to the given table when it is missing. */
	public void alterTableAddIsToBeUploaded(List<String> colList, String tableName)
	{
		SQLiteDatabase db= null;
		try
		{
			db = this.getWritableDatabase();
			if(!colList.contains("IsToBeUploaded")){
			db.execSQL("ALTER TABLE "+tableName+" ADD COLUMN IsToBeUploaded text");
			}
			else{
				Log.d(TAG, "-->Do nothing, "+tableName+" IsToBeUploaded column contains");
			}
		} 
		catch (SQLException e)
		{
			Log.d(TAG, "e.getMessage()"+e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			if(null != db)
			{
				if(db.isOpen())
					db.close();
			}
		}
	}

	/** Adds the given text column to the given table when it is missing. */
	public void alterTableLog(List<String> colList, String tableName, String colName)
	{
		SQLiteDatabase db= null;
		try
		{
			db = this.getWritableDatabase();
			
			// colName and tableName are concatenated into the SQL, so they must be plain
			// identifiers.
			if(!colList.contains(colName))
				db.execSQL("ALTER TABLE "+tableName+" ADD COLUMN "+colName+" text");
			else
				Log.d(TAG, "-->Do nothing, "+tableName +" "+colName+" column contains");
			
		} 
		catch (SQLException e)
		{
			Log.d(TAG, "e.getMessage()"+e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			if(null != db)
			{
				if(db.isOpen())
					db.close();
			}
		}
	}
	
	/** Method used to insert data for auto update download after logged in success. */
	public void insertDataInAutoUpdate(String user_id, int auto_download)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * from auto_update where user_id=?", new String[] { String.valueOf(user_id) });
		try
		{
			int cursorSize = cursor.getCount();

			ContentValues contentValues = new ContentValues();

			contentValues.put("user_id", user_id);
			contentValues.put("auto_download", auto_download);

			if (cursorSize < 1)
				db.insert("auto_update", null, contentValues);
			else
				db.update("auto_update", contentValues,"user_id = ?",new String[] { String.valueOf(user_id) });
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
	}

	/** Method used to fetch value of data stored for logged in user to select auto update download status. */
	public int selectAutoUpdateValue(String user_Id) 
	{
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * from auto_update where user_id=?", new String[] { String.valueOf(user_Id) });
		// Stays 0 when no row matches or the row cannot be read.
		int auto_download=0;
		try
		{
			if (cursor.getCount() >= 1) 
			{
				if (cursor.moveToNext())
				{
					// Reads column index 1, which assumes auto_download is the second column of
					// auto_update.
					auto_download = cursor.getInt(1);
				}
			} 
			else 
			{
				auto_download = 0;
			}
			return auto_download;
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return 0;
	}
}
