/*
 * Manages the app's SQLite database ilsurvey at version 3. onCreate and onUpgrade build the logs,
 * tracking, image and ViewPhotosHelper tables, and createDataBase seeds the file by copying the
 * bundled asset of the same name over it when the file or its claims table is missing. Most data
 * methods open the file directly at DB_PATH + DB_NAME, while the image-table and tracker methods
 * go through getWritableDatabase or getReadableDatabase; most open a handle per call and close it
 * before returning. DB_PATH is static and set by the constructor, so a DBHelper must be built
 * before any path-based method runs. Each InsertUpdate method looks a row up by its key, then
 * either updates it with a fresh modified time or inserts it.
 */
package com.cyralia.surveyapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyralia.surveyapp.domain.ClaimTrackerDetails;
import com.cyralia.surveyapp.helper.Utilities;
import com.cyralia.surveyapp.helper.ViewPhotosHelper;
import com.cyralia.surveyapp.userMessageDisplayHelper.Bean_Claim_List;
import com.cyralia.surveyapp.util.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 
 * Helper Class to handle DataBase operations
 */
public class DBHelper extends SQLiteOpenHelper {

	private static String TAG = "DBHelper--->>";
	// DataBase
	// CONSTANTS-----------------------------------------------------------------------------------
	private static String DB_PATH = "";

	/**
	 * Names both the database file and the asset that copyDataBase reads, so the two must stay
	 * equal.
	 */
	private static final String DB_NAME = "ilsurvey";
	private static final String PWD_TABLE = "credentials";
	private static final String IMAGE_TABLE = "imageTable";
	/**
	 * Instance field, not static, shared by onCreate, onUpgrade and the two tracker queries.
	 */
	private String trackingTable = "trackingTable";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version, whose steps are
	 * gated on oldVersion < 2 and oldVersion < 3.
	 */
	private static final int DB_VERSION = 3;

	private final Context myContext;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.myContext = context;

		// The Utilities-derived path is only written to the log; the path the other methods use is
		// built on the next statements from Context.getDatabasePath.
		String Path = Utilities.getDataBasePath(context);
		Path = Utilities.getURI(Path).getPath() + DB_NAME;
		Log.d(TAG, "dbPath" + Path);
		// getParent drops the file name, so DB_PATH becomes the databases directory plus "/", and
		// DB_PATH + DB_NAME gives the same file that SQLiteOpenHelper manages.
		DB_PATH = myContext.getDatabasePath(DB_NAME).getParent()
				+ "/";

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Called by SQLiteOpenHelper when it first creates the file. IF NOT EXISTS keeps each
		// statement harmless when the tables already exist. The ViewPhotosHelper tables are
		// created only by onUpgrade here.
		Log.d(TAG, "--onCreate()--");
		String sql = "CREATE TABLE IF NOT EXISTS logs(POLICY_NO TEXT NOT NULL, INSURED_NAME TEXT, CUST_MOBILE TEXT, POLICY_START_DATE TEXT, POLICY_END_DATE TEXT, RENEWAL_DATE TEXT, PREMIUM TEXT, RENEWED_ROLLOVER_NEW TEXT, CUST_ADDRESS TEXT, CUST_STATE TEXT, CUST_CITY TEXT, CUST_PIN TEXT, USER_ID TEXT)";
		db.execSQL(sql);

		sql = "CREATE TABLE IF NOT EXISTS " + trackingTable + " " + "("
				+ "ClaimNo TEXT, " + "ClaimStatusID INTEGER, "
				+ "ClaimStatusName TEXT, " + "StatusUpdatedOn TEXT"
				+ ")";
		db.execSQL(sql);
		
		// Declared type long gives created_date NUMERIC affinity under SQLite's rules, so the
		// millisecond values from insertIntoImageTable are stored as numbers.
		String imageTableSql="CREATE TABLE IF NOT EXISTS "+ IMAGE_TABLE +" (file_path TEXT,  created_date long)";
		db.execSQL(imageTableSql);


	}

	/**
	 * The steps add up. A database at version 1 runs both blocks and one at version 2 runs only
	 * the version-3 block. An exception inside the try ends the remaining steps and is swallowed
	 * by the catch. The tracking table is still created after it.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String imageSql = null;
		try {
			// Update for version 2
			if (oldVersion < 2) {
				String sql;
				sql = " CREATE TABLE IF NOT EXISTS "
						+ ViewPhotosHelper.VP_T1
						+ "("
						+ ViewPhotosHelper.VP_T1C1
						+ " TEXT NOT NULL, "
						+ ViewPhotosHelper.VP_T1C2
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T1C3
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T1C4
						+ " TEXT, " + ViewPhotosHelper.VP_T1C5 + " TEXT" + ")";
				db.execSQL(sql);

				sql = " CREATE TABLE IF NOT EXISTS "
						+ ViewPhotosHelper.VP_T2
						+ "("
						+ ViewPhotosHelper.VP_T2C1
						+ " TEXT NOT NULL, "
						+ ViewPhotosHelper.VP_T2C2
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T2C3
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T2C4
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T2C5
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T2C6
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T2C7
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T2C8
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T2C9
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T2C10
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T2C11
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T2C12
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T2C13
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T2C14
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T2C15
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T2C16
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T2C17
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T2C18
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T2C19
						+ " TEXT" + ")";

				db.execSQL(sql);

				sql = " CREATE TABLE IF NOT EXISTS "
						+ ViewPhotosHelper.VP_T3
						+ "("
						+ ViewPhotosHelper.VP_T3C1
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T3C2
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T3C3
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T3C4
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T3C5
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T3C6
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T3C7
						+ " TEXT, "
						+ ViewPhotosHelper.VP_T3C8 + " TEXT" + ")";
				db.execSQL(sql);
			}

			// Update for version 3
			if (oldVersion < 3) {
				List<String> existingClaimColumnList;
				existingClaimColumnList = new ArrayList<String>();
				// getAllColumnName returns null when claims is absent or the query fails, and then
				// the column additions below are skipped.
				String[] columnNames = getAllColumnName(db, "claims");

				if (columnNames != null && columnNames.length > 0) {
					for (int i = 0; i < columnNames.length; i++) {
						existingClaimColumnList.add(columnNames[i]);
					}
					List<String> newClaimColumnList = new ArrayList<String>();

					// Columns the version-3 claims table must have. alterClaimsTable adds only
					// those missing, each as text.
					newClaimColumnList.add("Bo");
					newClaimColumnList.add("Es");
					newClaimColumnList.add("IsMobile");
					newClaimColumnList.add("Laes");
					newClaimColumnList.add("Pra");
					newClaimColumnList.add("Repair");
					newClaimColumnList.add("Salvage");

					alterClaimsTable(db, existingClaimColumnList,
							newClaimColumnList);
				}
				
				
				 // Same statement as in onCreate, so databases created before version 3 also gain
				 // the image table.
				 imageSql="CREATE TABLE IF NOT EXISTS "+ IMAGE_TABLE +" (file_path TEXT,  created_date long)"; 
                  db.execSQL(imageSql);

			}
		} catch (Exception ex) {
			Log.d("", "");
		}

		// Placed after the try so it runs on every upgrade, even when an earlier step threw. IF
		// NOT EXISTS makes repeat runs no-ops.
		String sql = "CREATE TABLE IF NOT EXISTS " + trackingTable + " " + "("
				+ "ClaimNo TEXT, " + "ClaimStatusID INTEGER, "
				+ "ClaimStatusName TEXT, " + "StatusUpdatedOn TEXT"
				+ ")";
		db.execSQL(sql);

	}

	/**
	 * returns all the column names
	 */
	public String[] getAllColumnName(SQLiteDatabase db, String tableName) {
		Cursor cursor = null;
		try {
			String myPath = DB_PATH + DB_NAME;

			// The unfiltered query is used only for its metadata. Column names come from the
			// compiled statement, not from rows, so an empty table still reports them.
			cursor = db.query(tableName, null, null, null, null, null, null);

			// return the array of column names.
			return cursor.getColumnNames();
		} catch (Exception ex) {
			Log.d("", ex.toString());
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}

		// Reached only after the query threw, for example when the table does not exist.
		return null;
	}

	/**
	 * alter the claims table
	 */
	private void alterClaimsTable(SQLiteDatabase db,
			List<String> existingClaimColumnList, List<String> alterClaimList) {
		// Issues one ALTER TABLE claims ADD COLUMN per wanted name that is not already listed.
		// contains compares exact strings. An SQLException on any ALTER leaves the loop, so later
		// columns in the list are not added.
		try {
			if (alterClaimList != null && alterClaimList.size() > 0) {
				if (existingClaimColumnList != null) {
					for (int i = 0; i < alterClaimList.size(); i++) {

						if (!existingClaimColumnList.contains(alterClaimList
								.get(i))) {
							String sql = "ALTER TABLE " + "claims"
									+ " ADD COLUMN " + alterClaimList.get(i)
									+ " text";
							db.execSQL(sql);
						} else {
							Log.d(TAG, "-->Do nothing, "
									+ alterClaimList.get(i) + " column contains");
						}

					}
				}
			}
		} catch (SQLException e) {
			Log.d(TAG, "e.getMessage()" + e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Reports whether the database file exists and opens read-write. It creates the directory
	 * first so a later copy has somewhere to write.
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;
		File dbDirectory = new File(DB_PATH);

		dbDirectory.setWritable(true);
		if (!dbDirectory.exists())
			dbDirectory.mkdirs();

		try {
			String myPath = DB_PATH + DB_NAME;
			File dbfile = new File("" + myPath);
			// A missing file returns false without attempting an open.
			if (!dbfile.exists()) {

				return false;
			}

			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
			// database does't exist yet.
		}
		// The handle is closed at once, because only whether the open succeeded matters; a failed
		// open leaves checkDB null and yields false.
		if (checkDB != null) {
			checkDB.close();

		}
		return checkDB != null ? true : false;
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */

	public void createDataBase() throws IOException {
		// Seeds from the asset in two cases: when checkDataBase finds no usable file, or when the
		// file exists but doesTableExist finds no claims table. Otherwise the existing file is
		// left untouched.
		try {
			boolean dbExist = checkDataBase();

			if (dbExist) {
				boolean tableExists = doesTableExist();
				if (!tableExists) {
					SQLiteDatabase db = null;

					try {
						// getWritableDatabase runs first so SQLiteOpenHelper creates the file and
						// runs onCreate or onUpgrade. copyDataBase then overwrites that file with
						// the asset bytes.
						db = this.getWritableDatabase();
						copyDataBase();
						db.close();
					} catch (IOException e) {
						Log.e("Error copying database", "" + e.getMessage());
						// Error is not an Exception, so it escapes the outer catch and reaches the
						// caller, while other failures are only printed and dropped.
						throw new Error("Error copying database");
					} finally {
						if (db != null && db.isOpen())
							db.close();
					}
				}

				// DB existed, no need to copy new one..
			} else {

				// if db does't exist create.
				SQLiteDatabase db = null;
				try {
					db = this.getWritableDatabase();
					copyDataBase();
				} catch (IOException e) {

					throw new Error("Error copying database");
				} finally {
					if (db != null && db.isOpen())
						db.close();
				}
			}

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

	}

	/**
	 * Looks for claims in sqlite_master; any returned row means the table is present.
	 */
	public boolean doesTableExist() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();
			cursor = db
					.rawQuery(
							"select DISTINCT tbl_name from sqlite_master WHERE name = 'claims';",
							null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// Returning from inside the try still runs the finally, which closes both the
					// cursor and the database.
					return true;
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {

				db.close();
			}
		}
		// Reached only when the lookup threw, so an error is reported the same as a missing table.
		return false;
	}

	/**
	 * Open database for further processing
	 */
	public SQLiteDatabase openDataBase() throws SQLException {
		// Opens the file directly, bypassing SQLiteOpenHelper, so onCreate and onUpgrade do not
		// run. Without a create flag the open throws if the file is absent. The caller owns the
		// returned handle and must close it.
		String myPath = DB_PATH + DB_NAME;

		SQLiteDatabase mDatabase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		return mDatabase;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which stops the loop. Each pass writes only the bytes
		// actually read, so a 2500-byte asset is copied as 1024, 1024 and 452.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		// The streams are closed only on success. An IOException during the copy propagates to
		// createDataBase.
		myOutput.close();
		myInput.close();

	}

	/**
	 * executeRawQuery has already moved the cursor to its first row, so column 0 here is the
	 * stored password of the first match. Returns null when no row matches.
	 */
	public String getPwdvalue() {
		String Pwd = null;

		Cursor mCursor = getPwd();

		if (mCursor.getCount() > 0) {

			Pwd = mCursor.getString(0);

			mCursor.close();
			return Pwd;
		}

		mCursor.close();
		return null;
	}

	public Cursor getPwd() {

		// Reads only the row whose userid is this fixed literal.
		String sql = "SELECT password from " + PWD_TABLE
				+ " where userid = 'abcd'";

		return executeRawQuery(sql);
	}

	/**
	 * insert image path into db
	 */

	public boolean insertIntoImageTable(String filePath) {

		String myPath = DB_PATH + DB_NAME;

		// created_date is the current time in epoch milliseconds, the value getFilePaths compares
		// against.
		Calendar currentCal = Calendar.getInstance();

		SQLiteDatabase db = null;
		db = this.getWritableDatabase();

		ContentValues args = new ContentValues();
		args.put("file_path", filePath);
		args.put("created_date", currentCal.getTimeInMillis());

		long a = db.insert(IMAGE_TABLE, null, args);
		db.close();
		// insert returns the new row id, or -1 on failure, so a positive value means the row was
		// written.
		return a > 0;

	}

	/**
	 * This method is used to get the file paths stored at least four days ago
	 * @return its return the file path list
	 */
	public List<String> getFilePaths() {
		List<String> list = new ArrayList<String>();
		String myPath = DB_PATH + DB_NAME;
		
		SQLiteDatabase db = null;
		db = this.getWritableDatabase();
		Calendar currentCal = Calendar.getInstance();
		
		// The cutoff is now minus four calendar days. Called at 10:00 on the 20th, it returns rows
		// created at or before 10:00 on the 16th.
		currentCal.add(Calendar.DATE, -4);
		
		// The cutoff is quoted as text, but the column's NUMERIC affinity makes SQLite convert it,
		// so the comparison is numeric.
		String sql = "Select file_path from " + IMAGE_TABLE
				+ " where created_date <= " + "'"
				+ currentCal.getTimeInMillis() + "'";
		
		 Cursor c = db.rawQuery(sql, null);

		if (c != null) {
			if (c.moveToFirst()) {
				do {
					String filePath = "";
					filePath = c.getString(c.getColumnIndex("file_path"));
					list.add(filePath);
				} while (c.moveToNext());
			}
			c.close();
		}
		
		db.close();
		
		return list;
	}
	
	public void DeleteImagePath(String filePath) {
		try {
			String myPath = DB_PATH + DB_NAME;
			SQLiteDatabase db = null;
			db = this.getWritableDatabase();
			// The path is a bound parameter, and every row holding that exact path is removed,
			// duplicates included.
			String sql = "Delete from " + IMAGE_TABLE + " where file_path = ?";
			db.execSQL(sql, new Object[] { filePath });
			
			if(db != null){
				db.close();
			}
		} catch (Exception ex) {
			Log.d("", "");
		}
	}
	
	/*
	 * Inserts the password, or updates it when one is already stored.
	 */

	public boolean insertPwd(String Pwd, String userid) {

		// Acts as an upsert keyed on userid: it counts existing rows, inserts when there are none,
		// and otherwise closes this handle and hands off to updatePwd, which opens its own.
		String myPath = DB_PATH + DB_NAME;

		SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);

		Cursor existing = db.rawQuery("SELECT password from " + PWD_TABLE
				+ " where userid = ?", new String[] { userid });
		boolean exists = existing.getCount() > 0;
		existing.close();

		if (!exists) {
			ContentValues values = new ContentValues();
			values.put("password", Pwd);
			values.put("userid", userid);

			long a = db.insert(PWD_TABLE, null, values);
			db.close();
			return a > 0;
		} else {
			db.close();
			return updatePwd(Pwd, userid);
		}
	}

	public boolean updatePwd(String Pwd, final String userid) {

		ContentValues values = new ContentValues();
		values.put("password", Pwd);

		String myPath = DB_PATH + DB_NAME;

		SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);

		// update returns the number of rows changed, so the result is true when at least one row
		// for userid was updated.
		long a = db.update(PWD_TABLE, values, "userid=?",
				new String[] { userid });
		db.close();
		return a > 0;
	}

	/**
	 * Method to execute raw query.
	 */
	public Cursor executeRawQuery(String query) {
		// Opens the file, runs the query and moves the cursor to its first row, then closes the
		// database handle and returns the cursor. Callers such as getPwdvalue read the first row
		// without moving and must close the cursor themselves.
		String myPath = DB_PATH + DB_NAME;

		SQLiteDatabase db = null;

		db = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor c = db.rawQuery(query, null);

		if (c != null) {
			c.moveToFirst(); // should be called to populate proper values
		}

		db.close();

		return c;
	}


	/**
	 * InsertUpdate FT Claims
	 */
	public long InsertUpdateFT_Claims(ViewPhotosHelper.FT_Claims pojo_FT_Claims) {
		// Upsert keyed on VP_T1C1. When a row with ClaimRefNo exists, VP_T1C5 gets the current
		// time formatted by AppConstants.sdf and the row is updated; otherwise the values are
		// inserted as given. Returns the count of updated rows, the new row id, or -1 on insert
		// failure or any exception.
		String tableName="";
		long out_pk_result = -1;
		try {
			
			tableName=ViewPhotosHelper.VP_T1;

			ContentValues initialValues = new ContentValues();
			initialValues.put(ViewPhotosHelper.VP_T1C1, pojo_FT_Claims.ClaimRefNo);
			initialValues.put(ViewPhotosHelper.VP_T1C2, pojo_FT_Claims.DateCreated);
			// The registration number is stored upper-cased so DeleteFT_Claims and GetFT_Claims,
			// which upper-case their argument, match whatever case the caller used. A null
			// VehRegNo throws here and the method returns -1.
			initialValues.put(ViewPhotosHelper.VP_T1C3, pojo_FT_Claims.VehRegNo.toUpperCase());
			initialValues.put(ViewPhotosHelper.VP_T1C4, pojo_FT_Claims.CreatedDateTime);
			initialValues.put(ViewPhotosHelper.VP_T1C5, pojo_FT_Claims.ModifiedDateTime);

			// Insert if record does not exists
			String myPath = DB_PATH + DB_NAME;
			SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
			Cursor cursor = null;
			String query="Select * from "+tableName+" where "
					+ ViewPhotosHelper.VP_T1C1+"=?";
			cursor =db.rawQuery(query, new String[] { String.valueOf(pojo_FT_Claims.ClaimRefNo) });
			if (cursor!=null && cursor.moveToFirst()) {
				// Update here
				pojo_FT_Claims.ModifiedDateTime=AppConstants.sdf.format(new Date());
				initialValues.put(ViewPhotosHelper.VP_T1C5, pojo_FT_Claims.ModifiedDateTime);
				
				out_pk_result =db.update(tableName,
						initialValues, ViewPhotosHelper.VP_T1C1 + "=?",
						new String[] { pojo_FT_Claims.ClaimRefNo });
			}else{
				out_pk_result = db.insert(tableName, null, initialValues);					
			}
			if(cursor!=null){cursor.close();}
			
			if (db != null)
				db.close();
		} catch (Exception ex) {
			out_pk_result = -1;

		}
		return out_pk_result;
	}

	/** Delete FT_Claims 
	 * 
	 * @param VehRegNo vehicle registration number of the claims to delete
	 */
	public void DeleteFT_Claims(String VehRegNo){
		String tableName="";
		try {
				
				tableName=ViewPhotosHelper.VP_T1;
				String myPath = DB_PATH + DB_NAME;
				SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.OPEN_READWRITE);
				String sql = "Delete from "
								+ tableName+" where "+ViewPhotosHelper.VP_T1C3+"=?";
				// Matches the upper-cased registration number stored by InsertUpdateFT_Claims. A
				// null argument throws, and the catch swallows it.
				db.execSQL(sql, new Object[] { VehRegNo.toUpperCase() });
				
				if (db != null)
					db.close();
		} catch (Exception ex) {
			Log.d("", "");

		}
	}
	
	/**
	 * Cleanup the week-old data from FT_Claims table
	 *
	 */
	public void DeleteWeekOldFT_Claims() {
		String tableName="";
		try {
			// The cutoff is now minus seven days. The whole table is scanned, each VP_T1C5 is
			// parsed with AppConstants.sdf, and rows at or before the cutoff are deleted by
			// VP_T1C1 while the cursor is still open.
			Calendar ctime = Calendar.getInstance();
			ctime.add(Calendar.DATE, -7);

			tableName = ViewPhotosHelper.VP_T1;
			String myPath = DB_PATH + DB_NAME;
			SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);

			String sql = "Select "+ ViewPhotosHelper.VP_T1C1 + ","
							      + ViewPhotosHelper.VP_T1C5
								  + " from " + tableName;
			Cursor cursor = db.rawQuery(sql, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						String claim_ref_no = "";
						String modifiedDateTime = "";
						claim_ref_no = cursor.getString(cursor.getColumnIndex(ViewPhotosHelper.VP_T1C1));
						modifiedDateTime  = cursor.getString(cursor.getColumnIndex(ViewPhotosHelper.VP_T1C5));
						long modifiedDateTime_ms;
						try {
							modifiedDateTime_ms=AppConstants.sdf.parse(modifiedDateTime).getTime();
						} catch (Exception e) {
							// A null or unparsable time skips the row, so that row is never
							// cleaned up here. In a do-while, continue jumps to moveToNext, so the
							// loop still advances.
							continue;
						}
						if(modifiedDateTime_ms<=ctime.getTimeInMillis()){
							sql = "Delete from "	+ tableName + " where "
									+ ViewPhotosHelper.VP_T1C1 + "=?";
							// Deletes every row sharing this ClaimRefNo, not only the row just
							// read.
							db.execSQL(sql, new Object[] { claim_ref_no });
						}
						
					} while (cursor.moveToNext());
				}
			}
			
			if(cursor!=null){cursor.close();}
			if (db != null)
				db.close();
		} catch (Exception ex) {
			Log.d("", "'");

		}
	}
	
	
	/** Get FT_Claims List by Vehicle_Reg_No
	 * 
	 */
	public List<Bean_Claim_List> GetFT_Claims(String VehRegNo){
		
		List<Bean_Claim_List> fT_Claims=new ArrayList<Bean_Claim_List>();
		
		String tableName="";
		try {
				
				tableName=ViewPhotosHelper.VP_T1;
				String myPath = DB_PATH + DB_NAME;
				SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.OPEN_READWRITE);
				String sql = "Select * from "
								+ tableName+" where "+ViewPhotosHelper.VP_T1C3+"=?";
				// Upper-casing matches how InsertUpdateFT_Claims stores VP_T1C3.
				Cursor cursor = db.rawQuery(sql, new String[] { VehRegNo.toUpperCase() });
				if (cursor != null) {
					
					if (cursor.moveToFirst()) {
						do {
							String claimNo="";
							String dateCreated="";
							String vehRegNo="";
							
							claimNo=cursor.getString(cursor.getColumnIndex(ViewPhotosHelper.VP_T1C1));
							dateCreated=cursor.getString(cursor.getColumnIndex(ViewPhotosHelper.VP_T1C2));
							vehRegNo=cursor.getString(cursor.getColumnIndex(ViewPhotosHelper.VP_T1C3));
							
							Bean_Claim_List item=new Bean_Claim_List(claimNo, dateCreated, vehRegNo);
							fT_Claims.add(item);
						} while (cursor.moveToNext());
					}
				}
				if(cursor!=null){cursor.close();}
				db.close();
		} catch (Exception ex) {
			Log.d("", "");

		}
		
		// The list is empty when nothing matches or when any step threw. On an exception mid-scan
		// it holds the rows read so far.
		return fT_Claims;
	}
	

	/**
	 * InsertUpdate Breakin_Cases
	 */
	public long InsertUpdateBreakin_Cases(ViewPhotosHelper.Breakin_Cases pojo_Breakin_Cases) {
		// Upsert keyed on VP_T2C1, the BreakinID. The pojo's ModifiedDateTime is reset to now
		// before an update, and the return values follow InsertUpdateFT_Claims: rows updated, new
		// row id, or -1.
		long out_pk_result = -1;
		String tableName="";
		try {
			
			tableName=ViewPhotosHelper.VP_T2;

			ContentValues initialValues = new ContentValues();
			initialValues.put(ViewPhotosHelper.VP_T2C1, pojo_Breakin_Cases.BreakinID);
			initialValues.put(ViewPhotosHelper.VP_T2C2, pojo_Breakin_Cases.ChassisNo);
			initialValues.put(ViewPhotosHelper.VP_T2C3, pojo_Breakin_Cases.CustomerName);
			initialValues.put(ViewPhotosHelper.VP_T2C4, pojo_Breakin_Cases.EngineCrank);
			initialValues.put(ViewPhotosHelper.VP_T2C5, pojo_Breakin_Cases.EngineNo);
			initialValues.put(ViewPhotosHelper.VP_T2C6, pojo_Breakin_Cases.Message);
			initialValues.put(ViewPhotosHelper.VP_T2C7, pojo_Breakin_Cases.MobileNo);
			initialValues.put(ViewPhotosHelper.VP_T2C8, pojo_Breakin_Cases.PhotoIndex);
			initialValues.put(ViewPhotosHelper.VP_T2C9, pojo_Breakin_Cases.PhotoName);
			initialValues.put(ViewPhotosHelper.VP_T2C10, pojo_Breakin_Cases.PhotoUploadFlag);
			initialValues.put(ViewPhotosHelper.VP_T2C11, pojo_Breakin_Cases.UploadId);
			// Stored upper-cased so DeleteBreakin_Cases and GetBreakin_Cases, which upper-case
			// their argument, find the row.
			initialValues.put(ViewPhotosHelper.VP_T2C12, pojo_Breakin_Cases.VehicleRegNo.toUpperCase());
			initialValues.put(ViewPhotosHelper.VP_T2C13, pojo_Breakin_Cases.Vehicle_Make_Name);
			initialValues.put(ViewPhotosHelper.VP_T2C14, pojo_Breakin_Cases.Vehicle_Make_id);
			initialValues.put(ViewPhotosHelper.VP_T2C15, pojo_Breakin_Cases.Vehicle_Model_Name);
			initialValues.put(ViewPhotosHelper.VP_T2C16, pojo_Breakin_Cases.Vehicle_Model_id);
			initialValues.put(ViewPhotosHelper.VP_T2C17, pojo_Breakin_Cases.Year_of_Manufacture);
			initialValues.put(ViewPhotosHelper.VP_T2C18, pojo_Breakin_Cases.CreatedDateTime);
			initialValues.put(ViewPhotosHelper.VP_T2C19, pojo_Breakin_Cases.ModifiedDateTime);

			// Insert if record does not exists
			String myPath = DB_PATH + DB_NAME;
			SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
			Cursor cursor = null;
			String query="Select * from "+tableName+" where "
					+ ViewPhotosHelper.VP_T2C1+"=?";
			cursor =db.rawQuery(query, new String[] { String.valueOf(pojo_Breakin_Cases.BreakinID) });
			if (cursor != null && cursor.moveToFirst()) {
				// Update here
				pojo_Breakin_Cases.ModifiedDateTime=AppConstants.sdf.format(new Date());
				initialValues.put(ViewPhotosHelper.VP_T1C5, pojo_Breakin_Cases.ModifiedDateTime);
				
				out_pk_result =db.update(tableName,
						initialValues, ViewPhotosHelper.VP_T2C1 + "=?",
						new String[] { pojo_Breakin_Cases.BreakinID });
			}else{
				out_pk_result = db.insert(tableName, null, initialValues);					
			}
			if(cursor!=null){cursor.close();}
			
			if (db != null)
				db.close();
		} catch (Exception ex) {
			out_pk_result = -1;

		}
		return out_pk_result;
	}

	
	/** Delete Breakin_Cases 
	 * 
	 * @param VehicleRegNo vehicle registration number of the cases to delete
	 */
	public void DeleteBreakin_Cases(String VehicleRegNo){
		String tableName="";
		try {
				
				tableName=ViewPhotosHelper.VP_T2;
				String myPath = DB_PATH + DB_NAME;
				SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.OPEN_READWRITE);
				String sql = "Delete from "
								+ tableName+" where "+ViewPhotosHelper.VP_T2C12+"=?";
				// Removes every case with the upper-cased registration number. A null argument
				// throws, and the catch swallows it.
				db.execSQL(sql, new Object[] { VehicleRegNo.toUpperCase() });
				
				if (db != null)
					db.close();
		} catch (Exception ex) {
			Log.d("", "'");

		}
	}
	
	/**
	 * Cleanup the week-old data from Breakin_Cases table
	 *
	 */
	public void DeleteWeekOldBreakin_Cases() {
		String tableName="";
		try {
			
			Calendar ctime = Calendar.getInstance();
			// Same seven-day sweep as DeleteWeekOldFT_Claims, reading VP_T2C19 as the modified
			// time and deleting by VP_T2C1.
			ctime.add(Calendar.DATE, -7);
	
			tableName = ViewPhotosHelper.VP_T2;
			String myPath = DB_PATH + DB_NAME;
			SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
			
			String sql = "Select "+ ViewPhotosHelper.VP_T2C1 + "," + ViewPhotosHelper.VP_T2C19
								+ " from " + tableName;
				Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
					
				if (cursor.moveToFirst()) {
					do {
						String breakin_id = "";
						String modifiedDateTime = "";
						breakin_id = cursor.getString(cursor.getColumnIndex(ViewPhotosHelper.VP_T2C1));
						modifiedDateTime  = cursor.getString(cursor.getColumnIndex(ViewPhotosHelper.VP_T2C19));
						long modifiedDateTime_ms;
						try {
							modifiedDateTime_ms=AppConstants.sdf.parse(modifiedDateTime).getTime();
						} catch (Exception e) {
							// An unparsable or null time skips the row. continue goes on to
							// moveToNext, so the scan does not stop.
							continue;
						}
							if(modifiedDateTime_ms<=ctime.getTimeInMillis()){
								sql = "Delete from "	+ tableName + " where "
									+ ViewPhotosHelper.VP_T2C1 + "=?";
								db.execSQL(sql, new Object[] { breakin_id });
							}
					} while (cursor.moveToNext());
				}
			}
			
			if(cursor!=null){cursor.close();}
			if (db != null)
				db.close();
			
		} catch (Exception ex) {
			Log.d("", "'");

		}
	}
	
	
	/** Get Breakin_Cases List by Vehicle_Reg_No
	 * 
	 */
	public List<Bean_Claim_List> GetBreakin_Cases(String VehicleRegNo){
		
		List<Bean_Claim_List> breakin_Cases=new ArrayList<Bean_Claim_List>();
		
		String tableName="";
		try {
				
				tableName=ViewPhotosHelper.VP_T2;
				String myPath = DB_PATH + DB_NAME;
				SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.OPEN_READWRITE);
				String sql = "Select * from "
								+ tableName+" where "+ViewPhotosHelper.VP_T2C12+"=?";
				Cursor cursor = db.rawQuery(sql, new String[] { VehicleRegNo.toUpperCase() });
				if (cursor != null) {
					
					if (cursor.moveToFirst()) {
						do {
							String breakinID="";
							// dateCreated is never read from the cursor, so each returned item
							// carries an empty string for it.
							String dateCreated="";
							String vehRegNo="";
							
							breakinID=cursor.getString(cursor.getColumnIndex(ViewPhotosHelper.VP_T2C1));
							vehRegNo=cursor.getString(cursor.getColumnIndex(ViewPhotosHelper.VP_T2C12));
							
							Bean_Claim_List item=new Bean_Claim_List(breakinID, dateCreated, vehRegNo);
							breakin_Cases.add(item);
						} while (cursor.moveToNext());
					}
				}
				if(cursor!=null){cursor.close();}
				db.close();
		} catch (Exception ex) {
			Log.d("", "");

		}
		
		return breakin_Cases;
	}
	
	/**
	 * InsertUpdate View_Photos
	 */
	public long InsertUpdateView_Photos(ViewPhotosHelper.View_Photos pojo_View_Photos) {
		// Upsert for the VP_T3 table. A row is matched on three columns: the reference column
		// picked below, VP_T3C3 and VP_T3C4. The pojo's ModifiedDateTime is reset to now before an
		// update. Returns rows updated, the new row id, or -1 on failure.
		long out_pk_result = -1;
		String tableName="";
		try {
			
			tableName=ViewPhotosHelper.VP_T3;

			ContentValues initialValues = new ContentValues();
			initialValues.put(ViewPhotosHelper.VP_T3C1, pojo_View_Photos.ClaimRefNo);
			initialValues.put(ViewPhotosHelper.VP_T3C2, pojo_View_Photos.BreakinID);
			initialValues.put(ViewPhotosHelper.VP_T3C3, pojo_View_Photos.VehRegNo);
			initialValues.put(ViewPhotosHelper.VP_T3C4, pojo_View_Photos.ImageUrl);
			
			initialValues.put(ViewPhotosHelper.VP_T3C5, pojo_View_Photos.isFTPhoto);
			initialValues.put(ViewPhotosHelper.VP_T3C6, pojo_View_Photos.DownloadStatus);
			initialValues.put(ViewPhotosHelper.VP_T3C7, pojo_View_Photos.CreatedDateTime);
			initialValues.put(ViewPhotosHelper.VP_T3C8, pojo_View_Photos.ModifiedDateTime);

			// Insert if record does not exists
			String myPath = DB_PATH + DB_NAME;
			SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
			String refNo_ColName="";
			String refNo_ColVal="";
			// After trimming, an isFTPhoto of "true" in any case keys the row by ClaimRefNo in
			// VP_T3C1; anything else keys it by BreakinID in VP_T3C2. For example, " TRUE " picks
			// ClaimRefNo and "false" picks BreakinID. A null isFTPhoto throws and the method
			// returns -1.
			if(pojo_View_Photos.isFTPhoto.trim().equalsIgnoreCase("true")){
				refNo_ColName=ViewPhotosHelper.VP_T3C1;
				refNo_ColVal=pojo_View_Photos.ClaimRefNo;
			}else{
				refNo_ColName=ViewPhotosHelper.VP_T3C2;
				refNo_ColVal=pojo_View_Photos.BreakinID;
			}
			
			Cursor cursor = null;
			String query="Select * from "+tableName + " where "
									+ refNo_ColName+"=? and "
									+ ViewPhotosHelper.VP_T3C3+"=? and "
									+ ViewPhotosHelper.VP_T3C4+"=?";
				cursor =db.rawQuery(query, new String[] { String.valueOf(refNo_ColVal),
						pojo_View_Photos.VehRegNo.toUpperCase(), String.valueOf(pojo_View_Photos.ImageUrl) });
				if (cursor!=null && cursor.moveToFirst()) {
					// Update here
					pojo_View_Photos.ModifiedDateTime=AppConstants.sdf.format(new Date());
					initialValues.put(ViewPhotosHelper.VP_T1C5, pojo_View_Photos.ModifiedDateTime);
					
					out_pk_result =db.update(tableName,
							initialValues, refNo_ColName + "=? and " 
										+ ViewPhotosHelper.VP_T3C3+"=? and "
										+ ViewPhotosHelper.VP_T3C4+"=?",
							new String[] { refNo_ColVal,pojo_View_Photos.VehRegNo.toUpperCase(),pojo_View_Photos.ImageUrl });
				}else{
					out_pk_result = db.insert(tableName, null, initialValues);					
				}
				if(cursor!=null){cursor.close();}
			if (db != null)
				db.close();
		} catch (Exception ex) {
			out_pk_result = -1;

		}
		return out_pk_result;
	}

	

	/**
	 * Returns every trackingTable row for claimNo in the order SQLite yields them, each mapped to
	 * a ClaimTrackerDetails. The list is empty when nothing matches or the query fails.
	 */
	public List<ClaimTrackerDetails> getTrackerList(String claimNo){

		List<ClaimTrackerDetails> claimTrackerList = new ArrayList<>();
		SQLiteDatabase mSQLiteDatabase = null;
		Cursor cursor = null;
		int selectedRow = 0;

		try{

			// Goes through SQLiteOpenHelper, so onCreate or onUpgrade runs first if needed, unlike
			// the methods that open DB_PATH directly.
			mSQLiteDatabase = getReadableDatabase();
			cursor = mSQLiteDatabase.rawQuery("SELECT * FROM "+trackingTable+" where ClaimNo = ?",
					new String[] { String.valueOf(claimNo) });

			// Kept only for the log line after the finally block.
			selectedRow = cursor.getCount();

			if(cursor.moveToFirst()){
				do {
					ClaimTrackerDetails mClaimTrackerDetails = new ClaimTrackerDetails();

					// ClaimStatusID is read as text and parsed. A null or non-numeric value
					// throws, the catch logs it, and the list holds only the rows added before it.
					mClaimTrackerDetails.setClaimStatusID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("ClaimStatusID"))));
					mClaimTrackerDetails.setClaimStatusName(cursor.getString(cursor.getColumnIndex("ClaimStatusName")));
					mClaimTrackerDetails.setStatusUpdatedOn(cursor.getString(cursor.getColumnIndex("StatusUpdatedOn")));
					claimTrackerList.add(mClaimTrackerDetails);

				} while (cursor.moveToNext());
			}
		}
		catch(Exception e){
			Log.d(TAG, "Exception - "+e.getMessage());
		}
		finally {

			if(cursor != null){
				cursor.close();
			}

			if(mSQLiteDatabase != null && mSQLiteDatabase.isOpen()){
				// Closing the helper's database here means the next getReadableDatabase or
				// getWritableDatabase call reopens it.
				mSQLiteDatabase.close();
			}
		}

		Log.d(TAG, "selectedRow = "+selectedRow);
		return claimTrackerList;

	}

	/**
	 * The current status is the row with the highest ClaimStatusID, not the latest
	 * StatusUpdatedOn. For stored IDs 1, 3 and 2 it returns the row with 3. LIMIT 1 makes the loop
	 * run at most once.
	 */
	public ClaimTrackerDetails getCurrentStatus(String claimNo){

		SQLiteDatabase mSQLiteDatabase = null;
		Cursor cursor = null;
		int selectedRow = 0;

		ClaimTrackerDetails mClaimTrackerDetails = new ClaimTrackerDetails();

		try{

			mSQLiteDatabase = getReadableDatabase();
			cursor = mSQLiteDatabase.rawQuery("SELECT * FROM "+trackingTable+
					" where ClaimNo = ? ORDER BY ClaimStatusID DESC LIMIT 1",
					new String[] { String.valueOf(claimNo) });

			selectedRow = cursor.getCount();

			if(cursor.moveToFirst()){
				do {

					mClaimTrackerDetails.setClaimStatusID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("ClaimStatusID"))));
					mClaimTrackerDetails.setClaimStatusName(cursor.getString(cursor.getColumnIndex("ClaimStatusName")));
					mClaimTrackerDetails.setStatusUpdatedOn(cursor.getString(cursor.getColumnIndex("StatusUpdatedOn")));

				} while (cursor.moveToNext());
			}
		}
		catch(Exception e){
			Log.d(TAG, "Exception - "+e.getMessage());
		}
		finally {

			if(cursor != null){
				cursor.close();
			}

			if(mSQLiteDatabase != null && mSQLiteDatabase.isOpen()){
				mSQLiteDatabase.close();
			}
		}

		Log.d(TAG, "selectedRow = "+selectedRow);
		// With no matching row or on an error, this is the freshly constructed object with no
		// setter called, never null.
		return mClaimTrackerDetails;

	}

}
