/*
 * Keeps the app's local SQLite store for survey claims. It holds an activity log per claim, login
 * and password rows, validation rules, per-claim form data (customer detail, investigation, two
 * salvage forms, document checks, inspection time), a state and city lookup, and an auto-download
 * setting per user. Most public methods open the helper's shared database, run one insert, update,
 * select or delete, and close it again, so a caller cannot keep a cursor or database open across a
 * call to another method. Several tables are created or widened outside onCreate by the
 * createTable and alter methods, and later reads and writes that name those tables or columns
 * depend on those methods having run first. Form data arrives as '~'-separated strings that are
 * split into columns by position. export writes the form tables to one XML file on external
 * storage.
 */
package com.cyralia.surveyapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.util.Log;

import com.cyralia.surveyapp.domain.InspectDateTime;
import com.cyralia.surveyapp.domain.Investigate;
import com.cyralia.surveyapp.domain.Salvage1;
import com.cyralia.surveyapp.domain.Salvage2;
import com.cyralia.surveyapp.domain.Ucd_Detail;
import com.cyralia.surveyapp.log.LogUtil;
import com.cyralia.surveyapp.userMessageDisplayHelper.Bean_State_City;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * As a SQLiteOpenHelper, the class gets its onCreate called the first time getWritableDatabase or
 * getReadableDatabase finds no database file, and its onUpgrade called when the stored version is
 * lower than DATABASE_VERSION. Both run inside that first open call, on the caller's thread.
 */
public class AppLogDB extends SQLiteOpenHelper {

    // Builds a simple request document out of column name/value pairs
    static class XmlBuilder {
        private static final String CLOSE_TAG = ">";
        private static final String COL_CLOSE = "</";
        private static final String COL_OPEN = "<";
        private static final String DB_CLOSE = "</request>";
        private static final String DB_OPEN = "<request>";
        private static final String OPEN_XML_STANZA = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
        /**
         * Holds the whole document in memory. openTable, then any number of addColumn calls, then
         * closeTable must come in that order for every column to land inside the one request
         * element.
         */
        private final StringBuilder sb = new StringBuilder();

        public XmlBuilder() throws IOException {
        }

        /**
         * Must be called once before any addColumn, otherwise the columns are written ahead of the
         * opening request tag.
         */
        void openTable() {
            sb.append(DB_OPEN);
        }

        /**
         * Appends the closing tag and returns everything built so far. A second call would append
         * another closing tag to the same builder.
         */
        String closeTable() {
            sb.append(DB_CLOSE);
            return sb.toString();
        }

        /**
         * Writes one element named after the column, for example name Pin and value 400001 give
         * <Pin>400001</Pin>. The value is concatenated as is: a null value becomes the text null,
         * and characters such as < or & are written unchanged.
         */
        void addColumn(String name, String value) throws IOException {
            sb.append(COL_OPEN + name + CLOSE_TAG + value + COL_CLOSE + name + CLOSE_TAG);
        }
    }

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 2;
    // Database Name
    // App Name ILUCD
    private final static String DATASUBDIRECTORY = "ILUCDdata";
    /**
     * The helper always opens this file name, whatever name is passed to the constructor.
     */
    private static final String DATABASE_NAME = "ilsurvey_second";

    /**
     * Static and public, so all instances share it. selectLogin, selectPass and selectAllId
     * overwrite it with their row counts, while other methods use local variables of the same
     * name.
     */
    public static int selectedRowIds;
    /**
     * Created by export before the exportTable methods append to it. Those methods use it without
     * a null check, so they only work when called through export.
     */
    private XmlBuilder xmlBuilder;
    /**
     * Holds the last log row id read on this instance. selectLog stores the row's _Id here, and
     * selectAllId leaves the final id of its scan.
     */
    private int _Id = 0;

    /**
     * These table names are spliced into SQL text rather than bound as parameters, so each must
     * stay a plain identifier with no spaces or quotes.
     */
    private String tableName1 = "log";

    // Logcat tag
    private String TAG = AppLogDB.class.getSimpleName();

    private String tableName3 = "Untag_Claim_Veh_Manuf_Type";
    private String tableName4 = "Validations";
    private String tableName5 = "Ucd_Detail";
    private String tableName7 = "Investigate2";
    private String tableName8 = "Salvage1";
    private String tableName9 = "Salvage2";
    private String tableName10 = "StateCity";
    private String tableName11 = "StatewithCity";
    /**
     * Holds per-claim flags for five documents. fetchDocValidation counts a document as done only
     * when its value is 2.
     */
    private String tableName12 = "Document_Validations";
    /**
     * Only createTableInspectionDateTime creates this table. onCreate and onUpgrade do not, so
     * that method must run before any inspection read or write.
     */
    private String tableName13 = "inspection_date_time";


    /**
     * Set by the constructor to the conventional databases directory built from the package name.
     */
    private static String DB_PATH = "";


    /**
     * Only records the path. SQLiteOpenHelper waits until the first getWritableDatabase or
     * getReadableDatabase call to create or open the file.
     */
    public AppLogDB(Context context, String name) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        DB_PATH = "/data/data/" + context.getApplicationContext().getPackageName() + "/databases/";
    }

    //Method to Create Table
    public void onCreate(SQLiteDatabase db) {
        // _Id is AUTOINCREMENT, so SQLite also keeps a sqlite_sequence table and does not reuse an
        // id after a delete. These 16 columns sit at indexes 0 to 15, which selectLog reads by
        // position. alterTable later appends ServiceHitDate, ServiceHitAction and
        // ServiceHitFailedReason at 16 to 18.
        String CREATE_Log_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName1
                + "(_Id INTEGER PRIMARY KEY AUTOINCREMENT, AppId TEXT, Action TEXT, Source TEXT, UserId TEXT, GPSLocationPoints TEXT, LogDateTime TEXT, ClaimNo TEXT, VehRegNo TEXT, SynchedDateTime TEXT, SurveyDateTime TEXT, TypeOfSurvey TEXT, Status TEXT,Reason TEXT, PolicyNo TEXT,HitCount INTEGER)";
        // tableName2 is declared further down the class. All instance field initializers run when
        // the object is built, before any method can be called, so its value is set by the time
        // onCreate runs.
        String CREATE_LoginDetails_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName2 + " (UserId TEXT)";
        String CREATE_Untag_Claim_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName3 + " (ClaimNo TEXT, ManufaturedType TEXT)";
        String CREATE_Validations_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName4 + " (EVRStatus TEXT, MinValue INTEGER, MaxValue INTEGER, NOL TEXT, NOL_NAME TEXT, SubProductCode TEXT, SubProductName TEXT)";

        String CREATE_UcdDetail_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName5 + " (ClaimNo TEXT," +
                "PolicyId TEXT,PolicyType TEXT,UserId TEXT, Address1 TEXT, Address2 TEXT, Address3 TEXT, Landmark TEXT, State TEXT, City TEXT, Pin TEXT, ContactNo1 TEXT, ContactNo2 TEXT, MobileNo TEXT, CustomerSatisfactionIndex TEXT)";

        //Investigate Second
        String CREATE_InvestigateSecond_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName7 + " (ClaimNo TEXT," +
                "AssignedReason_id TEXT, AssignedReason TEXT, Remark TEXT)";

        //Salvage First
        String CREATE_SalvageFirst_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName8 + " (ClaimNo TEXT, " +
                "IdvPostNegotiation TEXT, ExpectedSalvageQuote TEXT, MaximumRepairLiability TEXT, ParkingCharges TEXT, AssessmentCharges TEXT, " +
                "VehicleUnderHypothication TEXT, BankName TEXT, BankLocation TEXT, LoanAccountNo TEXT, CurrentOutstandingForeclosureAmount TEXT, " +
                "PreClosureAmountValidityDate TEXT, PayeeNamePayableLocation TEXT, RegistrationDate TEXT, ManufacturingYear TEXT, ModelVariant TEXT, " +
                "EngineNo TEXT, ChassisNo TEXT, Colour TEXT, Mileage_Kms_Meter_Reading TEXT, FueltypeString TEXT, SuperdariStatus TEXT, " +
                "InvestigationStatus TEXT)";

        //Salvage Second
        String CREATE_SalvageSecond_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName9 + " (ClaimNo TEXT, OwnershipSerialNo TEXT, " +
                "QuotationAvailableAny TEXT, QuotationAmount TEXT, ExpectedQuotation TEXT, " +
                "BuyerName TEXT, BuyerTelNo TEXT, IsVehicleSuperdari TEXT, " +
                "VehiclePartsMissingDetails TEXT, Remarks TEXT)";

        //Address

        String CREATE_StateCity_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName10 + " (States TEXT)";
        // The composite key lets bulkInsert's INSERT OR REPLACE overwrite an existing state and
        // city pair instead of storing a duplicate row.
        String CREATE_StatewithCity_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName11 + " (StateId Text, CityId Text, States TEXT, City TEXT, PRIMARY KEY(StateId, CityId))";

        String CREATE_Document_Validations = "CREATE TABLE IF NOT EXISTS " + tableName12 + " (ClaimNo TEXT, claimForm INTEGER,policyCopy INTEGER," +
                "dlCopy INTEGER,rcCopy INTEGER,estimateCopy INTEGER)";

        // Every statement uses IF NOT EXISTS, so when onUpgrade calls onCreate again, the tables
        // it did not drop keep their rows and columns. The inspection, Pass and auto_update tables
        // are not created here and need their own createTable methods.
        db.execSQL(CREATE_Log_TABLE);
        db.execSQL(CREATE_LoginDetails_TABLE);
        db.execSQL(CREATE_Untag_Claim_TABLE);
        db.execSQL(CREATE_Validations_TABLE);
        db.execSQL(CREATE_UcdDetail_TABLE);

        db.execSQL(CREATE_InvestigateSecond_TABLE);

        db.execSQL(CREATE_SalvageFirst_TABLE);
        db.execSQL(CREATE_SalvageSecond_TABLE);

        db.execSQL(CREATE_StateCity_TABLE);
        db.execSQL(CREATE_StatewithCity_TABLE);

        db.execSQL(CREATE_Document_Validations);

    }

    //Method to create login details table if not exists in DB
    public void createTableLoginDetails() {
        SQLiteDatabase db = null;
        try {
            // Each createTable method opens the shared database, runs its CREATE IF NOT EXISTS and
            // closes it again. Any error is caught after closing, so the caller gets no sign that
            // the table is still missing.
            db = this.getWritableDatabase();
            String CREATE_LoginDetails_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName2 + " (UserId TEXT)";
            db.execSQL(CREATE_LoginDetails_TABLE);
            db.close();

        } catch (Exception ex) {
            if (db != null && db.isOpen())
                db.close();
        }
    }

    /**
     * Table holding the auto download setting per user
     */
    private String tableName14 = "auto_update";

    public void createTableAutoUpdate() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // The table has no unique constraint on user_id. insertDataInAutoUpdate gets one row
            // per user by checking for an existing row before it inserts.
            String CREATE_Auto_Claim_Update = "CREATE TABLE IF NOT EXISTS " + tableName14 + " (user_id text ,auto_download integer)";
            db.execSQL(CREATE_Auto_Claim_Update);
            db.close();
        } catch (Exception ex) {
            if (db != null && db.isOpen())
                db.close();
        }
    }

    /**
     * Declared after the methods that use it. Its position in the class does not change when it is
     * initialized, which is before any method runs.
     */
    private String tableName2 = "LoginDetails";


    //Method to create UntagClaim table if not exists in DB
    public void createTableUntag_Claim_Veh_Manuf_Type() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            String CREATE_Untag_Claim_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName3 + " (ClaimNo TEXT, ManufaturedType TEXT)";
            db.execSQL(CREATE_Untag_Claim_TABLE);
            db.close();

        } catch (Exception ex) {
            if (db != null && db.isOpen())
                db.close();
        }
    }

    //Method to create Validation table if not exists in DB
    public void createTableValidations() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            String CREATE_Validations_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName4 + " (EVRStatus TEXT, MinValue INTEGER, MaxValue INTEGER, NOL TEXT, NOL_NAME TEXT, SubProductCode TEXT, SubProductName TEXT)";
            db.execSQL(CREATE_Validations_TABLE);
            db.close();

        } catch (Exception ex) {
            if (db != null && db.isOpen())
                db.close();
        }
    }

    //Method to create password table if not exists in DB
    public void createTablePass() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // The Pass table name is written out literally here, in insertPass and in selectPass,
            // so all three must change together.
            String CREATE_PwdData_TABLE = "CREATE TABLE IF NOT EXISTS Pass (Pwd TEXT)";
            db.execSQL(CREATE_PwdData_TABLE);
            db.close();

        } catch (Exception ex) {
            if (db != null && db.isOpen())
                db.close();
        }
    }

    //Method to create UCD Detail table if not exists in DB
    public void createTableUcdDetail() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            String CREATE_UcdDetail_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName5 + " (ClaimNo TEXT," +
                    "PolicyId TEXT,PolicyType TEXT,UserId TEXT, Address1 TEXT, Address2 TEXT, Address3 TEXT, Landmark TEXT, State TEXT, City TEXT, Pin TEXT, ContactNo1 TEXT, ContactNo2 TEXT, MobileNo TEXT, CustomerSatisfactionIndex TEXT)";
            db.execSQL(CREATE_UcdDetail_TABLE);
            db.close();

        } catch (Exception ex) {
            if (db != null && db.isOpen())
                db.close();
        }
    }

    //Method to create Investigate table if not exists in DB
    public void createTableInvestScndData() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            String CREATE_InvestigateSecond_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName7 + " (ClaimNo TEXT," +
                    "AssignedReason_id TEXT, AssignedReason TEXT, Remark TEXT)";
            db.execSQL(CREATE_InvestigateSecond_TABLE);
            db.close();

        } catch (Exception ex) {
            if (db != null && db.isOpen())
                db.close();
        }
    }

    //Method to create table for Salvage First if not exists in DB
    public void createSlvgFirstData() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            String CREATE_SalvageFirst_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName8 + " (ClaimNo TEXT, " +
                    "IdvPostNegotiation TEXT, ExpectedSalvageQuote TEXT, MaximumRepairLiability TEXT, ParkingCharges TEXT, AssessmentCharges TEXT, " +
                    "VehicleUnderHypothication TEXT, BankName TEXT, BankLocation TEXT, LoanAccountNo TEXT, CurrentOutstandingForeclosureAmount TEXT, " +
                    "PreClosureAmountValidityDate TEXT, PayeeNamePayableLocation TEXT, RegistrationDate TEXT, ManufacturingYear TEXT, ModelVariant TEXT, " +
                    "EngineNo TEXT, ChassisNo TEXT, Colour TEXT, Mileage_Kms_Meter_Reading TEXT, FueltypeString TEXT, SuperdariStatus TEXT, " +
                    "InvestigationStatus TEXT)";
            db.execSQL(CREATE_SalvageFirst_TABLE);
            db.close();

        } catch (Exception ex) {
            if (db != null && db.isOpen())
                db.close();
        }
    }

    //Method to create table for Salvage Second  if not exists in DB
    public void createTableSlvgScndData() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            String CREATE_SalvageSecond_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName9 + " (ClaimNo TEXT, OwnershipSerialNo TEXT, " +
                    "QuotationAvailableAny TEXT, QuotationAmount TEXT, ExpectedQuotation TEXT, " +
                    "BuyerName TEXT, BuyerTelNo TEXT, IsVehicleSuperdari TEXT, " +
                    "VehiclePartsMissingDetails TEXT, Remarks TEXT)";
            db.execSQL(CREATE_SalvageSecond_TABLE);
            db.close();

        } catch (Exception ex) {
            if (db != null && db.isOpen())
                db.close();
        }
    }


    //Method to create Inspection Date Time  if not exists in DB
    public void createTableInspectionDateTime() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // claim_id is an integer here, while the other claim tables key by ClaimNo text.
            // getClaimIdExist and getInspectionDateTime put the int straight into their SQL as a
            // number.
            String CREATE_Inspection_Date_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName13 + " (claim_id integer not null," +
                    "IS_INSTASPECT_SURVEY integer," +
                    "INSTASPECT_DATE_TIME text)";

            db.execSQL(CREATE_Inspection_Date_TABLE);
            db.close();

        } catch (Exception ex) {
            if (db != null && db.isOpen())
                db.close();
        }
    }

    //Method to Create StateCity table if not exists in DB
    public void createTableStateCity() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // If onCreate ran first, StateCity already exists with a States column and this
            // statement changes nothing. Whichever of the two runs first decides the column name.
            String CREATE_StateCity_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName10 + " (ListItem TEXT)";
            db.execSQL(CREATE_StateCity_TABLE);
            db.close();

        } catch (Exception ex) {
            if (db != null && db.isOpen())
                db.close();
        }
    }

    //Method to insert instaspect date time only if not exist
    public boolean insertInstaspectDateTime1(int claim_id, String date_time, int inspectFlag){
        // Returns true when a row for the claim already exists or the insert succeeded, and false
        // only when no row existed and the insert failed. The existence check and the insert each
        // open and close the database separately, so they are not one atomic step.
        boolean flag=false;
        int count = getClaimIdExist(claim_id);
        // Example: the first call for claim 42 sees count 0 and inserts. A second call sees count
        // 1 and returns true without changing the stored date time or flag.
        if(count == 0){
           if(insertInstaspectDateTime(claim_id,date_time,inspectFlag)){
               flag=true;
           }
        }else{
            flag=true;
        }
        return flag;
    }


/**
  * Method return instaspect date time if exist
*/
    public InspectDateTime getInspectionDateTimeIfExist(int claim_id){
        // Gives the same result as getInspectionDateTime, including null when the claim has no
        // row.
        return getInspectionDateTime(claim_id);
    }

    //Returns the number of inspection date time rows stored for the claim
    public int getClaimIdExist(int claim_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        // claim_id is an int, so concatenating it cannot bring quotes or extra SQL into the
        // statement.
        String SELECT_QUERY = "SELECT claim_id from " + tableName13 + " where claim_id=" + claim_id;

        Cursor c = db.rawQuery(SELECT_QUERY, null);
        // The result is the number of matching rows rather than a yes or no. It can exceed 1
        // because insertInstaspectDateTime itself inserts without checking.
        int mClaimCount = c.getCount();

        if (c != null)
        c.close();

        if (db != null)
            db.close();

        return mClaimCount;
    }


    /**
     * method to insert instaspect date time
     * @param claim_id claim the row belongs to
     * @param date_time instaspect date time
     * @param isInstansepectFlag instaspect survey flag
     * @return true if a row was inserted
     */
    public boolean insertInstaspectDateTime(int claim_id, String date_time,int isInstansepectFlag) {

        // db.insert returns the new rowid, or -1 when SQLite rejects the row. Comparing with 0 at
        // the end turns that into a success flag.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = null;

        long insertResult = 0;

        values = new ContentValues();


        try {
            values.put("claim_id", claim_id);
            values.put("IS_INSTASPECT_SURVEY", isInstansepectFlag);
            values.put("INSTASPECT_DATE_TIME", date_time);

        } catch (Exception iex) {

            iex.printStackTrace();
        }


        insertResult = db.insert(tableName13, null, values);
        if (db != null)
            db.close();
        return insertResult > 0;
    }

    /**
     *
     * @param claim_id claim to look up
     * @return InspectDateTime object of date time and flag to show
     *
     * -- instaspect date time
     */
    public InspectDateTime getInspectionDateTime(int claim_id) {
        // Stays null when no row matches, so callers must check for null before use.
        InspectDateTime inspectDateTime = null;
        SQLiteDatabase db = this.getWritableDatabase();


        String SELECT_QUERY = "SELECT * from " + tableName13 + " where claim_id=" + claim_id;

        Cursor cursor = db.rawQuery(SELECT_QUERY, null);

        try
        {
            // Every matching row overwrites the object, so with duplicate rows for one claim the
            // last row SQLite returns wins.
            while (cursor.moveToNext())
            {
                try
                {

                    inspectDateTime = new InspectDateTime();

                    // Indexes 1 and 2 follow the CREATE order claim_id, IS_INSTASPECT_SURVEY,
                    // INSTASPECT_DATE_TIME.
                    inspectDateTime.setInspectFlag(cursor.getInt(1));
                    inspectDateTime.setInspectDateTime(cursor.getString(2));


                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        if (cursor != null)
            cursor.close();

        if (db != null)
            db.close();
        return inspectDateTime;
    }




    //Method to Create table document validations if not exists in DB
    public void createDocumentValidations() {
        // Unlike the other create methods, this one has no try block, so an exception from opening
        // the database or from execSQL reaches the caller.
        SQLiteDatabase db = this.getWritableDatabase();
        String CREATE_Document_Validations = "CREATE TABLE IF NOT EXISTS " + tableName12 + " (ClaimNo TEXT, claimForm INTEGER,policyCopy INTEGER," +
                "dlCopy INTEGER,rcCopy INTEGER,estimateCopy INTEGER)";
        db.execSQL(CREATE_Document_Validations);

    }

    // Insert Log in DB
    public long insertLog(String Action,
                          String UserId, String GPSLocationPoints, String LogDateTime,
                          String ClaimNo, String VehRegNo, String SynchedDateTime,
                          String SurveyDateTime, String TypeOfSurvey, String Status, String Reason, String PolicyNo, int HitCount) {
        // Returns the new row id from db.insert, -1 when SQLite rejected the row, or 0 when an
        // exception was caught.
        long a = 0;
        SQLiteDatabase db = null;
        // A null Action throws here, outside the try, and the exception reaches the caller.
        // SynchedDateTime is filled only for the two sync actions. Blank means null, empty or
        // exactly one space, so longer runs of spaces are kept as given.
        if (Action.equals("SyncClaim") && (SynchedDateTime == null || SynchedDateTime.equals("") || SynchedDateTime.equals(" "))) {
            // The pattern gives day, short month name, year and 24-hour time with milliseconds
            // after a colon. It uses the device's default locale and time zone.
            SynchedDateTime = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS").format(new Date());
        } else if (Action.equals("FailureSyncClaim") && (SynchedDateTime == null || SynchedDateTime.equals("") || SynchedDateTime.equals(" "))) {
            SynchedDateTime = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS").format(new Date());
        }

        // Every row gets a survey time, whatever the action: a blank value is replaced by the
        // current time.
        if (SurveyDateTime == null || SurveyDateTime.equals("") || SurveyDateTime.equals(" ")) {
            SurveyDateTime = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS").format(new Date());
        }


        ContentValues values = new ContentValues();
        try {
            db = this.getWritableDatabase();

            // AppId is always 1 and Source is always Mobile. selectLog returns these as the first
            // and third fields of its result.
            values.put("AppId", 1);
            values.put("Action", Action);
            values.put("Source", "Mobile");
            values.put("UserId", UserId);
            values.put("GPSLocationPoints", GPSLocationPoints);
            values.put("LogDateTime", LogDateTime);
            values.put("ClaimNo", ClaimNo);
            values.put("VehRegNo", VehRegNo);
            values.put("SynchedDateTime", SynchedDateTime);
            values.put("SurveyDateTime", SurveyDateTime);
            values.put("TypeOfSurvey", TypeOfSurvey);
            values.put("Status", Status);
            values.put("Reason", Reason);
            values.put("PolicyNo", PolicyNo);
            values.put("HitCount", HitCount);
            a = db.insert(tableName1, null, values);
            return a;
        } catch (Exception ex) {
            Log.d("Error insertLog=", "" + ex.getMessage());
            return 0;
        } finally {
            //data inserted save changes to database
            if (db != null && db.isOpen()) {
                // The finally block runs after the return value is already fixed, so closing the
                // database here cannot change what the caller receives.
                db.rawQuery("COMMIT", null);
                db.close();
            }
        }

    }



    // inserting into LoginDetails
    public void insertLoginDetails(String UserId) {
        SQLiteDatabase db = null;
        try {

            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            //Start Inserting
            Log.d(TAG, "--Start Inserting row in " + tableName2 + " table");
            Log.d(TAG, "userId = " + UserId);
            values.put("UserId", UserId);
            // Each call adds another row. selectLogin returns the last row it reads, so repeated
            // logins leave older user ids in the table.
            long s = db.insert(tableName2, null, values);
            Log.d(TAG, s + " Row inserted successfully in " + tableName2 + " table");

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            //data inserted save changes to database
            if (db != null && db.isOpen()) {
                db.rawQuery("COMMIT", null);
                db.close();
            }
        }
    }

    //Method to insert password
    public void insertPass(String PwdData) {
        SQLiteDatabase db = null;
        try {

            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            //Start Inserting
            Log.d(TAG, "--Start Inserting row in Pass table");
            values.put("Pwd", PwdData);
            // Like LoginDetails, Pass gains a row on every call, and selectPass returns the value
            // of the last row the cursor yields.
            long s = db.insert("Pass", null, values);
            Log.d(TAG, s + " Row inserted successfully in Pass table");

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            //data inserted save changes to database
            if (db != null && db.isOpen()) {
                db.rawQuery("COMMIT", null);
                db.close();
            }
        }
    }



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
            // There is no check for an existing claim. selectManufaturedType returns the value
            // from the last matching row the cursor yields.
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

    public void insertValidations(String EVRStatus, int MinValue, int MaxValue, String NOL,
                                      String NOLName, String SubProductCode, String SubProductName) {
        SQLiteDatabase db=null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The seven values map one to one onto the Validations columns.
            // selectValidationsByProductCode returns them in this same order.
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

    public void insertUcdDetails( String ClaimNo, String arrInfo) {
        SQLiteDatabase db=null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("ClaimNo", ClaimNo);
            // The limit of -1 keeps trailing empty fields, so a record whose last fields are blank
            // still has all 14 positions.
            String[] arrInfoValue = arrInfo.split("~", -1);
            // A record with fewer than 14 fields throws ArrayIndexOutOfBoundsException before
            // db.insert. The catch then skips the insert, so nothing is written for that claim.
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

    public void insertSlvgfirst(String ClaimNo, String arrSlvgOne) {
        SQLiteDatabase db = null;
        String arrInfoValue[] = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("ClaimNo", ClaimNo);
            // Appending a space before the split makes the last field end with a space, which is
            // why the later fields are trimmed. Example: "a~b~c" gives a, b and "c "; with the -1
            // limit, "a~~" gives a, an empty field and a single space.
            arrInfoValue = (arrSlvgOne + " ").split("~", -1);
            // Fields 0 to 19 are required. A record with fewer than 20 fields throws here, the
            // outer catch runs, and no row is inserted.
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


            // Fields 20 to 29 are optional. The first missing index throws inside this inner try,
            // the columns already put are kept, and the insert below still runs. Example: with 22
            // fields, SuperdariStatus and InvestigationStatus are filled, index 22 throws, and
            // IsPartial onward are left out.
            try {
                // Field 20 is not trimmed, so when it is the last field of the record it keeps the
                // space appended before the split.
                if (arrInfoValue[20] != null && (!arrInfoValue[20].equalsIgnoreCase(""))) {
                    values.put("SuperdariStatus", arrInfoValue[20]);
                } else {
                    values.put("SuperdariStatus", "");
                }

                // trim never returns null, so only the emptiness test decides. A field made only
                // of spaces is stored as an empty string.
                if (arrInfoValue[21].trim() != null && (!arrInfoValue[21].trim().equalsIgnoreCase(""))) {
                    values.put("InvestigationStatus", arrInfoValue[21].trim());
                } else {
                    values.put("InvestigationStatus", "");
                }


                if (arrInfoValue[22].trim() != null && !arrInfoValue[22].trim().equalsIgnoreCase("")) {
                    // IsPartial, IsComplete, SalvageFlag, Garage_ID and the Gd_ columns are not in
                    // the Salvage1 CREATE statement. They must be added first with
                    // alterTableSalvage or alterTableLog. Otherwise SQLite rejects the row, and
                    // db.insert returns -1 instead of throwing.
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
            // Runs even when the optional block stopped early, so a short but valid record still
            // produces a row.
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


    public void insertInvstScnd(String ClaimNo, String AssignedReason_id, String Remarks, String AssignedReason, String InvsRemark, String InvsFlag) {
        SQLiteDatabase db=null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("ClaimNo", ClaimNo);
            values.put("AssignedReason_id", AssignedReason_id);
            values.put("AssignedReason", AssignedReason);
            values.put("Remark", Remarks);
            // InvestigateRemark and InvestigationFlag are not in the Investigate2 CREATE statement
            // and must be added beforehand, for example with alterTableLog. Without them db.insert
            // returns -1 and no row is stored.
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
    public boolean CheckIfNullOrBlank(String value)
    {
        // Returns true for null, for an empty string and for the text null in any letter case.
        // Anything else gives false, including a string of spaces. Examples: null gives true, ""
        // gives true, "NULL" gives true, " " gives false, "0" gives false.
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

    public void insertSlvgScnd(String ClaimNo, String arrSlvgTwo) {
        SQLiteDatabase db=null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("ClaimNo", ClaimNo);
            // Needs at least 9 fields. A shorter record throws before db.insert and nothing is
            // stored.
            String[] arrInfoValue = arrSlvgTwo.split("~",-1);
            values.put("OwnershipSerialNo", arrInfoValue[0]);
            values.put("QuotationAvailableAny", arrInfoValue[1]);
            // Fields 2 to 5 go through CheckIfNullOrBlank, so the literal text null becomes an
            // empty string. Fields 0, 1, 6, 7 and 8 are stored exactly as received.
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
            // All rows are written in one transaction. setTransactionSuccessful is reached only
            // when the loop completes, so a failure part way through discards every row of this
            // call.
            db.beginTransaction();
            String sql = "Insert or Replace into " + tableName11 + "(StateId,CityId,States,City) values(?,?,?,?)";
            // The statement is compiled once and rebound for each row, which avoids parsing the
            // SQL again for every state and city pair.
            SQLiteStatement statement = db.compileStatement(sql);
            for (int i = 0; i < beanstatecity.size(); i++) {
                // bindString throws IllegalArgumentException for a null value. One bean with a
                // missing id or name therefore ends the loop and rolls back the whole batch.
                statement.bindString(1, beanstatecity.get(i).getStateId());
                statement.bindString(2, beanstatecity.get(i).getCityId());
                statement.bindString(3, beanstatecity.get(i).getStateName());
                statement.bindString(4, beanstatecity.get(i).getCityName());


                statement.execute();
            }
            db.setTransactionSuccessful();
            Log.w(TAG, "Done");
        } catch (Exception e) {
            Log.w("XML:", e);
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran, and rolls back
            // otherwise.
            db.endTransaction();
            db.close();
        }
    }

    public int  selectValidations()
    {
        SQLiteDatabase db = null;
        Cursor cursor_validations = null;
        int count_rows = 0;
        try {
            db = this.getWritableDatabase();
            String table = tableName4;
            // The second array entry is itself a comma-separated list. The query builder joins the
            // entries with commas, so SQLite still receives a seven-column select.
            String columns[] = new String[]{"EVRStatus","MinValue, MaxValue, NOL, NOL_NAME,SubProductCode,SubProductName"};
            cursor_validations = db.query(table, columns, null, null, null, null, null);
            // This row count is the method's result. An exception before this line leaves it at 0.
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

	public ArrayList<String> selectValidationsByProductCode(String productCode) {
        Log.d(TAG, "subProdCode = " + productCode);
        int selectedRow = 0;

        // A flat list with seven entries per row, in table column order: EVRStatus, MinValue,
        // MaxValue, NOL, NOL_NAME, SubProductCode, SubProductName. Example: two matching rows give
        // 14 strings, and the second row starts at index 7.
        ArrayList<String> validations = new ArrayList<String>();

        Cursor c = null;
        SQLiteDatabase dbWrite = null;
        try {
            dbWrite = getWritableDatabase();


            // String.valueOf turns a null code into the text null, which is bound as an ordinary
            // value rather than throwing.
            c = dbWrite.rawQuery("SELECT * FROM " + tableName4 + " where SubProductCode = ?", new String[]{String.valueOf(productCode)});

            selectedRow = c.getCount();

            if (c.moveToFirst()) {
                do {
                    // getString on the INTEGER columns returns their text form, so a MinValue of 5
                    // appears as "5".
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

            if (c != null)
                c.close();
            if (dbWrite != null && dbWrite.isOpen())
                dbWrite.close();

        }

        Log.d(TAG, "selectedRow = " + selectedRow);

        return validations;
    }
	
        public Ucd_Detail getUCDDetail(String claimNo) {
            int selectedRow = 0;

            // Returns an empty Ucd_Detail, not null, when no row matches. It returns null only if
            // opening or querying failed before the object was created.
            Ucd_Detail u = null;

            Cursor c = null;
            SQLiteDatabase dbWrite = null;
            try {
                dbWrite = getWritableDatabase();

                c = dbWrite.rawQuery("SELECT * FROM " + tableName5 + " where ClaimNo = ?", new String[]{String.valueOf(claimNo)});

                u = new Ucd_Detail();

                selectedRow = c.getCount();

                // Only the first matching row is read.
                if (c.moveToFirst()) {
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

                    // IsToBeUploaded exists only after alterTableAddIsToBeUploaded. If it is
                    // absent, getColumnIndex gives -1, getString throws, and the object comes back
                    // with the fields above already set.
                    u.IsToBeUploaded = c.getString(c.getColumnIndex("IsToBeUploaded"));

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
            	// Index 1 is AssignedReason_id in the Investigate2 column order. The result stays
            	// null when no row matches.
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

        public Salvage1 getSlvgFrstVal(String claimNo) {
            int selectedRow = 0;

            Salvage1 i = null;

            Cursor c = null;
            SQLiteDatabase dbWrite = null;
            try {
                dbWrite = getWritableDatabase();

                c = dbWrite.rawQuery("SELECT * FROM " + tableName8 + " where ClaimNo = ?", new String[]{String.valueOf(claimNo)});

                selectedRow = c.getCount();

                // Created before the row check, so callers get an empty object rather than null
                // when the claim has no salvage row.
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
                    // These columns exist only after the alter methods add them. If one is
                    // missing, getColumnIndex returns -1, the read throws, and every field after
                    // it is left unset.
                    i.IsPartial = c.getString(c.getColumnIndex("IsPartial"));
                    i.IsComplete = c.getString(c.getColumnIndex("IsComplete"));
                    i.IsToBeUploaded = c.getString(c.getColumnIndex("IsToBeUploaded"));
                    i.SalvageFlag = c.getString(c.getColumnIndex("SalvageFlag"));

                    // Optional columns that hold SQL NULL are turned into empty strings, so
                    // callers can compare them without a null check.
                    if (i.IsPartial == null)
                        i.IsPartial = "";
                    if (i.IsComplete == null)
                        i.IsComplete = "";
                    if (i.IsToBeUploaded == null)
                        i.IsToBeUploaded = "";
                    if (i.SalvageFlag == null)
                        i.SalvageFlag = "";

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

    public Salvage2 getSlvgScndVal(String ClaimNo)
    {
        Salvage2 salvage2 = null;
        SQLiteDatabase db = null;
        Cursor cursor_notes = null;
        String query="";
        // A local variable that shadows the static field, so this method leaves the shared count
        // unchanged.
        int selectedRowIds = 0;

        try
        {
            db = this.getWritableDatabase();


            query = "SELECT * FROM " + tableName9 + " where ClaimNo = ?";
            cursor_notes = db.rawQuery(query, new String[] {String.valueOf(ClaimNo)});

            selectedRowIds=cursor_notes.getCount();

            salvage2 = new Salvage2();

            if (cursor_notes.moveToFirst())
            {
                salvage2.ClaimNo = cursor_notes.getString(cursor_notes.getColumnIndex("ClaimNo"));
                salvage2.OwnershipSerialNo = cursor_notes.getString(cursor_notes.getColumnIndex("OwnershipSerialNo"));
                salvage2.QuotationAvailableAny = cursor_notes.getString(cursor_notes.getColumnIndex("QuotationAvailableAny"));
                salvage2.QuotationAmount = cursor_notes.getString(cursor_notes.getColumnIndex("QuotationAmount"));
                salvage2.ExpectedQuotation = cursor_notes.getString(cursor_notes.getColumnIndex("ExpectedQuotation"));
                salvage2.BuyerTelNo = cursor_notes.getString(cursor_notes.getColumnIndex("BuyerTelNo"));
                salvage2.BuyerName = cursor_notes.getString(cursor_notes.getColumnIndex("BuyerName"));
                salvage2.IsVehicleSuperdari = cursor_notes.getString(cursor_notes.getColumnIndex("IsVehicleSuperdari"));
                salvage2.VehiclePartsMissingDetails = cursor_notes.getString(cursor_notes.getColumnIndex("VehiclePartsMissingDetails"));
                salvage2.Remarks = cursor_notes.getString(cursor_notes.getColumnIndex("Remarks"));
                try
                {
                    // Blank or literal-null values become empty strings, while a string of spaces
                    // is kept as read.
                    if(CheckIfNullOrBlank(salvage2.QuotationAmount))
                    {
                        salvage2.QuotationAmount = "";
                    }

                    if(CheckIfNullOrBlank(salvage2.ExpectedQuotation))
                    {
                        salvage2.ExpectedQuotation = "";
                    }
                    if(CheckIfNullOrBlank(salvage2.BuyerTelNo))
                    {
                        salvage2.BuyerTelNo = "";
                    }

                    if(CheckIfNullOrBlank(salvage2.BuyerName))
                    {
                        salvage2.BuyerName = "";
                    }
                    if(CheckIfNullOrBlank(salvage2.IsVehicleSuperdari))
                    {
                        salvage2.IsVehicleSuperdari = "";
                    }
                    if(CheckIfNullOrBlank(salvage2.OwnershipSerialNo))
                    {
                        salvage2.OwnershipSerialNo = "";
                    }
                    if(CheckIfNullOrBlank(salvage2.Remarks))
                    {
                        salvage2.Remarks = "";
                    }
                    if(CheckIfNullOrBlank(salvage2.VehiclePartsMissingDetails))
                    {
                        salvage2.VehiclePartsMissingDetails = "";
                    }
                }catch(Exception ex){}

                // Read outside the inner try. If the column has not been added, the outer catch
                // runs and the fields read above stay as they are.
                salvage2.IsToBeUploaded = cursor_notes.getString(cursor_notes.getColumnIndex("IsToBeUploaded"));
                if(salvage2.IsToBeUploaded==null)
                    salvage2.IsToBeUploaded = "";

                if ((cursor_notes != null) && (!cursor_notes.isClosed())) {

                    cursor_notes.close();
                }
            }
        }
        catch (Exception e)
        {
            Log.d(TAG, "Exception - " + e.getMessage());
        }
        finally
        {
            if (cursor_notes != null) {
                cursor_notes.close();
            }

            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        Log.d(TAG, "selectedRow = " + selectedRowIds);


        return salvage2;
    }
    public boolean isFilledUCDDetail(String ClaimNo)
    {
        boolean flag = false;
        SQLiteDatabase db = null;
        Cursor cursor_notes = null;
        String query="";
        int selectedRowIds = 0;

        try
        {
            db = this.getWritableDatabase();


            query = "SELECT * FROM " + tableName5 + " where ClaimNo = ?";
            cursor_notes = db.rawQuery(query, new String[] {String.valueOf(ClaimNo)});

            selectedRowIds=cursor_notes.getCount();

            // True as soon as at least one row exists for the claim, whatever that row contains.
            if(selectedRowIds > 0)
            {
                flag = true;
                cursor_notes.close();
            }
        }
        catch (Exception e)
        {
            Log.d(TAG, "Exception - " + e.getMessage());
        }
        finally
        {
            if (cursor_notes != null) {
                cursor_notes.close();
            }

            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return flag;
    }
    public boolean isFilledinvstScnd(String ClaimNo)
    {
        boolean flag = false;
        SQLiteDatabase db = null;
        Cursor cursor_notes = null;
        String query="";
        int selectedRowIds = 0;

        try
        {
            db = this.getWritableDatabase();


            query = "SELECT * FROM " + tableName7 + " where ClaimNo = ?";
            cursor_notes = db.rawQuery(query, new String[] {String.valueOf(ClaimNo)});

            selectedRowIds=cursor_notes.getCount();

            // Same existence test for Investigate2. Errors are swallowed without logging, and the
            // result is then false.
            if(selectedRowIds > 0)
            {
                flag = true;
                cursor_notes.close();
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (cursor_notes != null) {
                cursor_notes.close();
            }

            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return flag;
    }
    public boolean isFilledSlvgFirst(String ClaimNo)
    {
        boolean flag = false;
        SQLiteDatabase db = null;
        Cursor cursor_notes = null;
        String query="";
        int selectedRowIds = 0;

        try
        {
            db = this.getWritableDatabase();


            query = "SELECT * FROM " + tableName8 + " where ClaimNo = ?";
            cursor_notes = db.rawQuery(query, new String[] {String.valueOf(ClaimNo)});

            selectedRowIds=cursor_notes.getCount();

            // Counts any Salvage1 row, complete or not. isFilledSlvgFirstNew adds a test on
            // IsComplete.
            if(selectedRowIds > 0)
            {
                flag = true;
                cursor_notes.close();
            }
        }
        catch (Exception e)
        {
            Log.d(TAG, "Exception - " + e.getMessage());
        }
        finally
        {
            if (cursor_notes != null) {
                cursor_notes.close();
            }

            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return flag;
    }
    public boolean isFilledSlvgFirstNew(String ClaimNo)
    {
        boolean flag = false;
        SQLiteDatabase db = null;
        Cursor cursor_notes = null;
        String query="";
        int selectedRowIds = 0;

        try
        {
            db = this.getWritableDatabase();


            query = "SELECT * FROM " + tableName8 + " where ClaimNo = ?";
            cursor_notes = db.rawQuery(query, new String[] {String.valueOf(ClaimNo)});

            selectedRowIds=cursor_notes.getCount();

            if(selectedRowIds > 0)
            {
                // Looks only at the first matching row. The result is true only when its
                // IsComplete text equals true in any letter case, so a missing or NULL IsComplete
                // gives false.
                cursor_notes.moveToFirst();
                String IsComplte = cursor_notes.getString(cursor_notes.getColumnIndex("IsComplete"));

                if(IsComplte!= null && IsComplte.equalsIgnoreCase("true"))
                    flag = true;

                cursor_notes.close();
            }
        }
        catch (Exception e)
        {
            Log.d(TAG, "Exception - " + e.getMessage());
        }
        finally
        {
            if (cursor_notes != null) {
                cursor_notes.close();
            }

            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return flag;
    }
    public boolean isFilledSlvgScnd(String ClaimNo)
    {
        boolean flag = false;
        SQLiteDatabase db = null;
        Cursor cursor_notes = null;
        String query="";
        int selectedRowIds = 0;

        try
        {
            db = this.getWritableDatabase();


            query = "SELECT * FROM " + tableName9 + " where ClaimNo = ?";
            cursor_notes = db.rawQuery(query, new String[] {String.valueOf(ClaimNo)});

            selectedRowIds=cursor_notes.getCount();

            // Same existence test for Salvage2, with errors giving false silently.
            if(selectedRowIds > 0)
            {
                flag = true;
                cursor_notes.close();
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (cursor_notes != null) {
                cursor_notes.close();
            }

            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return flag;
    }
    public boolean isFilledStateCity()
    {
        boolean flag = false;
        SQLiteDatabase db = null;
        Cursor cursor_notes = null;
        String query="";
        int selectedRowIds = 0;

        try
        {
            db = this.getWritableDatabase();
            // Any row at all in StatewithCity counts; no particular state or city is checked.
            query = "SELECT * FROM " + tableName11 ;
            cursor_notes = db.rawQuery(query, null);

            selectedRowIds=cursor_notes.getCount();

            if(selectedRowIds > 0)
            {
                flag = true;
                cursor_notes.close();
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (cursor_notes != null) {
                cursor_notes.close();
            }

            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return flag;
    }

    public String selectLogin()
    {
        String Id="";

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try
        {
            db = this.getWritableDatabase();
            cursor = db.query("LoginDetails", new String[] {"UserId"}, null, null, null, null, null);
            // Writes the shared static counter, not a local variable.
            selectedRowIds=cursor.getCount();
            Log.d(TAG, "selectedRowIds = " + selectedRowIds);

            if (cursor.moveToFirst())
            {
                do
                {
                    // Each row overwrites Id, so the user id of the last row read is returned. An
                    // empty table gives an empty string.
                    Id = cursor.getString(0);
                }while (cursor.moveToNext());

                if ((cursor != null) && (!cursor.isClosed())) {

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
            if (cursor != null) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }

        return Id;
    }
    public String selectPass()
    {
        String Pass="";

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try
        {
            db = this.getWritableDatabase();
            cursor = db.query("Pass", new String[] {"Pwd"}, null, null, null, null, null);
            selectedRowIds=cursor.getCount();
            Log.d(TAG, "selectedRowIds = " + selectedRowIds);

            if (cursor.moveToFirst())
            {
                do
                {
                    // The last stored password row wins, and an empty table or a failure gives an
                    // empty string.
                    Pass = cursor.getString(0);
                }while (cursor.moveToNext());

                if ((cursor != null) && (!cursor.isClosed())) {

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
            if (cursor != null) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }

        return Pass;
    }

	/**Select one log row and return its columns joined by '$', ending with '#'**/
	public String selectLog(String _Id) 
	{
		Log.d(TAG, "--In selectLog(String _Id)--");
		// The id is bound as text. Because _Id has INTEGER affinity, SQLite converts numeric text
		// such as "7" before comparing, so the row is found.
		String Query1 = "SELECT * FROM " + tableName1 + " where _Id = ?";
		String result = "";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try 
		{
			db = this.getWritableDatabase();
			Log.d(TAG, "rowId =----"+_Id);
			cursor = db.rawQuery(Query1, new String[] { _Id });
			int count = cursor.getCount();
			if (count > 0) {
				cursor.moveToFirst();
				// Also records the row id in _Id, readable afterwards through get_Id.
				set_Id(cursor.getInt(0));
				String appId = cursor.getString(1);
				String action = cursor.getString(2);
				String source = cursor.getString(3);
				String userId = cursor.getString(4);
				String gpsLocationPoints = cursor.getString(5);
				String logDateTime = cursor.getString(6);
				String claimNo = cursor.getString(7);
				String vehRegNo = cursor.getString(8);
				String synchedDateTime = cursor.getString(9);
				String surveyDateTime = cursor.getString(10);
				String typeOfSurvey = cursor.getString(11);
				String status = cursor.getString(12);
				String reason = cursor.getString(13);
				String policyNo = cursor.getString(14);
				// column 15 is read but not part of the result
				cursor.getString(15);
				
				// Fields 16 to 18 are read by position and exist only after alterTable has added
				// its three columns to the log table. If they are missing, getString throws and
				// the catch returns an empty string. SQL NULL values show up as the text null. The
				// result is 18 values joined by $ and ending in #, beginning 1$action$Mobile$.
				result = appId + "$" + action + "$"
						+ source + "$" + userId + "$"
						+ gpsLocationPoints + "$" + logDateTime + "$"
						+ claimNo + "$" + vehRegNo + "$"
						+ synchedDateTime + "$" + surveyDateTime + "$"
						+ typeOfSurvey + "$" + status + "$"
						+ reason + "$" + policyNo + "$"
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
			selectedRowIds = cursor.getCount();
			
			if (cursor.moveToFirst()) 
			{
				do 
				{
					_Id = cursor.getInt(0);
					Log.d(TAG, "_Id = " + _Id);
					// Builds, for rows 3, 4 and 9, the text 3#4#9# with a trailing #. An empty
					// table gives an empty string, and _Id is left holding the last id.
					result += _Id + "#";
				} while (cursor.moveToNext());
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
			
			// getReadableDatabase normally returns the same object as getWritableDatabase, so
			// closing it in finally closes the connection that every other method uses.
			db = this.getReadableDatabase();
			cursorgetSurveyDateTime = db.query(tableName1,
						new String[] { "SurveyDateTime" }, "ClaimNo =?",
						new String[] { String.valueOf(Claimno) }, null, null,
						null, null);
			Log.d(TAG, "cursor.getCount() = "+ cursorgetSurveyDateTime.getCount());
			if (cursorgetSurveyDateTime.moveToFirst()) 
			{
				do 
				{
					// result is overwritten for each row, so with several log rows for the claim,
					// the survey time of the last row returned is used.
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
			if (cursor.moveToFirst()) 
			{
				do 
				{
					// Like getSurveyDateTime, the value from the last matching log row wins, and
					// an unknown claim gives an empty string.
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
			
			// Returns one entry per log row, so a claim with several rows appears several times,
			// and SQL NULL claim numbers appear as null entries.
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
			// DISTINCT with ORDER BY gives each state name once, sorted with SQLite's default
			// binary collation, which puts upper-case letters before lower-case.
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
			// There is no DISTINCT or ORDER BY, so cities come back in storage order. A city name
			// stored under several ids is listed once for each.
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

 public String getStateid(String state){
  Log.d(TAG, "--selectClaimNo()--");
  String data = "";
  SQLiteDatabase db = null;
  Cursor cursor = null;
  try {
   db = this.getWritableDatabase();

   String[] args={"StateId",state};
   // Only args[1], the state name, is bound. DISTINCT with GROUP BY yields one row per StateId,
   // and the loop keeps the last one, so a name shared by two ids returns whichever SQLite lists
   // last. An unknown name gives an empty string.
   cursor = db.rawQuery("SELECT DISTINCT StateId FROM "	+ tableName11 + " WHERE States= ?" + " GROUP BY StateId", new String[]{args[1]});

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

 public String getCityid(String city){
  Log.d(TAG, "--selectClaimNo()--");
  String data = "";
  SQLiteDatabase db = null;
  Cursor cursor = null;
  try {
   db = this.getWritableDatabase();

   String[] args={"CityId",city};
   // Matches by city name alone, across all states, so a city name used in two states returns only
   // the last id read.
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
   // SQLite column names are case-insensitive, so stateid matches the StateId column. Every city
   // row repeats its state name, so the loop reads the same name many times and returns it once.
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
   // cityid matches CityId regardless of case. A city id present under several states still
   // returns a single name, the last one read.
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



   c = db.query(tableName3,
           new String[] { "ManufaturedType" }, "ClaimNo =?",
           new String[] { String.valueOf(claimNumber) }, null, null, null,
           null);
   Log.d(TAG, "cursor.getCount() = " + c.getCount());

   if (c.moveToFirst()) {
    do {
     // The last matching row wins, and a claim with no row gives an empty string.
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
   // A null surveyDateTime throws on this call before anything is written; the catch prints it and
   // no row is updated. For a non-null string, equals(null) is always false, so only empty and
   // single-space values are replaced.
   if (surveyDateTime.equals("") || surveyDateTime.equals(null) || surveyDateTime.equals(" ")) {
    surveyDateTime = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS").format(new Date());
   }
   // Follows the rule in insertLog: only the two sync actions get a fresh sync time when none is
   // given. For other actions the given value is stored as is, even null, because the && stops
   // before equals is called.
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

   // Updates every log row of the claim, not just one.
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

   // Example: for two rows of the claim, one with Reason '' and one with Error in Upload, only the
   // first receives the new reason.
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
   // is left unchanged. The limit of -1 keeps trailing empty fields.
   String[] mSplit = udcRowValues.split("~", -1);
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
   // Updates every Ucd_Detail row of the claim. If none exists nothing is written, so
   // insertUcdDetails must have run first.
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

	public void updateInvstFirst(String ClaimNo, String Investigate_Value) {

		SQLiteDatabase db = null;
		Log.d(TAG, "--In updateInvstFirst--");
		try {

			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			// If the Investigate1 table or its Investigate_Value column does not exist in the
			// database, update throws, the catch prints it and nothing changes.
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

	public void updateInvstScnd(String ClaimNo, String AssignedReason)
	{
		SQLiteDatabase db = null;
		Log.d(TAG, "--In updateInvstScnd--");
		try {

			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			// Setting ClaimNo to the value it is matched on leaves the key unchanged, so only
			// AssignedReason actually changes.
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

	public void updateInvstremarks(String ClaimNo, String AssignedReason_id, String Remark, String AssignedReason,String InvestigateRemark,String InvestigationFlag) {
		SQLiteDatabase db = null;
		Log.d(TAG, "--In updateInvstremarks--");
		try {

			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			// All six columns are overwritten on every Investigate2 row of the claim.
			// InvestigateRemark and InvestigationFlag must already exist as columns, or the update
			// throws and nothing changes.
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

			// Created before the row check, so an unknown claim returns an empty Investigate
			// rather than null.
			obj = new Investigate();
			if (cursor.moveToFirst()) {
				// do-while(false) runs the body exactly once, so only the first matching row is
				// read.
				do {


					obj.ClaimNo = cursor.getString(cursor
							.getColumnIndex("ClaimNo"));
					// The stored AssignedReason_id fills UnassignedReason_id, and the same reason
					// text fills both AssignedReason and UnassignedReason.
					obj.UnassignedReason_id = cursor.getString(cursor
							.getColumnIndex("AssignedReason_id"));
					obj.AssignedReason = cursor.getString(cursor
							.getColumnIndex("AssignedReason"));
					obj.Remarks = cursor.getString(cursor
							.getColumnIndex("Remark"));
					obj.UnassignedReason = obj.AssignedReason;
					// Set to Y whenever the claim has a row, because a row here means an
					// investigation was recorded.
					obj.NeedInvestigation = "Y";
					obj.IsToBeUploaded = cursor.getString(cursor
							.getColumnIndex("IsToBeUploaded"));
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

	public void UpdateMileage(String ClaimNo, String Mileage_Kms_Meter_Reading) {

		SQLiteDatabase db = null;
		Log.d(TAG, "--In updateSlvgFirst--");
		try {

			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("Mileage_Kms_Meter_Reading", Mileage_Kms_Meter_Reading);


			// Only the mileage column changes, on every Salvage1 row of the claim.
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

	public String GetMileage(String clmno) {

		SQLiteDatabase db = null;
		String Mileage_Kms_Meter_Reading="";
		try {			
			db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery("SELECT Mileage_Kms_Meter_Reading FROM " + tableName8 + " where ClaimNo = ?",
					new String[] { String.valueOf(clmno) });
			if (cursor.moveToFirst()) {
				// The do-while(false) reads the first matching row only. No row gives an empty
				// string, while a stored SQL NULL gives null.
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
	
	public void updateSlvgFirst(String ClaimNo, String records) {

		SQLiteDatabase db = null;
		Log.d(TAG, "--In updateSlvgFirst--");
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			// Uses the same layout and trailing-space step as insertSlvgfirst, so a record
			// accepted by one has its fields land in the same columns in the other.
			records = records + " ";
			String[] arrList = records.split("~", -1);
			// Fewer than 20 fields throw here, and the outer catch skips the update entirely.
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
			// Fields 20 onward are optional. The first missing index ends this block, but the
			// update below still writes the columns collected so far and leaves the others as they
			// were.
			try {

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
				// Stores the trimmed text back into the array. The condition below trims again
				// with the same result.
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
	
	public void UpdateIsToBeUploaded(String ClaimNo, String IsToBeUploaded,
			String TableName) {

		SQLiteDatabase db = null;
		Log.d(TAG, "--In UpdateIsToBeUploaded--");
		try {

			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("IsToBeUploaded", IsToBeUploaded);

			// The table name comes from the caller and is spliced into the SQL, so it must name a
			// claim table that has both ClaimNo and an IsToBeUploaded column.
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

    public void updateSlvgScnd(String claimNo, String str) {
        ContentValues values = new ContentValues();
        Log.d(TAG, "--In updateSlvgScnd--");

        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            // Salvage fields arrive as one '~'-separated string
            String parts[] = str.split("~", -1);

            // Needs at least 9 fields. A shorter string throws, and the catch leaves the row
            // unchanged.
            values.put("OwnershipSerialNo", parts[0]);
            values.put("QuotationAvailableAny", parts[1]);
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

            db.rawQuery("COMMIT", null);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }

        }

    }


    public void untaggedClaimGetSearchMatchAndUpdate(ArrayList<String> claimNoOnServer) {
        Log.d(TAG, "--in untaggedClaimGetSearchMatchAndUpdate()--");

        ContentValues cv;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = this.getWritableDatabase();
            cv = new ContentValues();
            // Picks log rows whose claim number does not start with MOT, whose Action is
            // FailureSyncClaim, and whose Reason is not one of the three listed texts. LIKE
            // ignores ASCII case in SQLite, so mot is excluded too. Rows with a NULL Reason are
            // not selected, because NOT IN on NULL yields NULL.
            String query = "select ClaimNo from log where ClaimNo NOT LIKE 'MOT%' " +
                    "AND Action == 'FailureSyncClaim' " +
                    "AND Reason NOT IN " +
                    "('Photo not found of Chassis No. and Vehicle Reg. No.','Error in Upload'," +
                    "'Photo not found of Chassis No. and/or Vehicle Reg. No.')";
            Log.d(TAG, "query = " + query);

            cursor = db.rawQuery(query, null);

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
                // A claim still in the server list is left alone. Only claims the server no longer
                // reports are candidates for being marked synced.
                isFound = claimNoOnServer.contains(listOfDBClaimNo.get(i));

                if(!isFound) {
                    Log.d(TAG, "claimsListOfDB+[" + i + "] = " + listOfDBClaimNo.get(i) + " isFound = " + isFound);
                    final String claimNo = listOfDBClaimNo.get(i);
                    String syncDate = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS").format(new Date());

                    // Each selectSynchedDateTime call opens and closes the shared database. The
                    // claim numbers were already copied out of the cursor, so the loop no longer
                    // needs it.
                    long diffMinutes = LogUtil.getMinutesDifferencesBetweenDateTime(selectSynchedDateTime(claimNo), LogUtil.getCurrentDateAndTimeStamp());
                    long diffHours = LogUtil.getHoursDifferencesBetweenDateTime(selectSynchedDateTime(claimNo), LogUtil.getCurrentDateAndTimeStamp());
                    Log.d(TAG, "diffHours == " + diffHours);
                    Log.d(TAG, "diffMinutes == " + diffMinutes);

                    // LogUtil computes both differences from the stored sync time and the current
                    // timestamp. The row is marked synced only when the hour difference is above 0
                    // and the minute difference is above 10.
                    if(diffHours > 0 && diffMinutes > 10) {
                        Log.d(TAG, "--In if condition true--");
                        // cv is reused across iterations. Every update writes the same four
                        // columns, with the sync time formatted for the current claim.
                        cv.put("Action", "SyncClaim");
                        cv.put("SynchedDateTime", syncDate);
                        cv.put("Status", "Claim Successfully synched");
                        cv.put("Reason", " ");
                        db = this.getWritableDatabase(); // selectSynchedDateTime closed it
                        // Every log row of the claim is changed, so updatedCount can rise by more
                        // than one per claim.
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

    public void updateServiceHitDateAndAction(String claimNo, String syncDate, String action) {
        Log.d(TAG, "--In updateServiceHitDateAndAction()--");

        ContentValues values = new ContentValues();
        SQLiteDatabase db = null;
        Log.i(TAG, "claimNo = " + claimNo);
        Log.i(TAG, "serviceHitDate = " + syncDate);
        int updatedRows = 0;


        try {

            db = this.getWritableDatabase();
            // ServiceHitDate and ServiceHitAction are the columns alterTable adds to the log
            // table. Without them the update throws, the catch prints it, and nothing changes.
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

    public void updateServiceHitReason(String claimNo, String reason) {
        Log.d(TAG, "--In updateServiceHitReason--");

        ContentValues values = new ContentValues();
        SQLiteDatabase db = null;
        Log.i(TAG, "claimNo = " + claimNo);
        Log.i(TAG, "serviceHitReason = " + reason);
        int updatedRows = 0;
        try {

            db = this.getWritableDatabase();
            // ServiceHitFailedReason also comes from alterTable. The update covers every log row
            // of the claim.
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

    public void deleteTable(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes all rows but keeps the table itself. With no try block, any error reaches the
        // caller.
        db.delete(tableName, null, null);
        Log.d(TAG, tableName + " Table deleted successfully");
        db.close();
    }

    public void deleteAllRowsOfTable(String tableName) {
        SQLiteDatabase db = null;

        try {

            db = this.getWritableDatabase();
            // Performs the same deletion as deleteTable, but catches errors. The table name goes
            // into the SQL unquoted, so it must be a real table name.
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
            // The id is an int, so concatenating it into the where clause produces, for example,
            // _Id =12.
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
            // Both conditions must match, so other actions logged for the same claim remain.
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

    public List<String> isTableExists() {
        List<String> tbl = new ArrayList<String>();
        SQLiteDatabase db = null;

        try {
            Log.d(TAG, "--isTableExists()--");
            db = this.getWritableDatabase();
            // sqlite_master lists every table, including android_metadata, which Android adds, and
            // sqlite_sequence, which exists because the log table uses AUTOINCREMENT. Index
            // entries carry their table's name, and DISTINCT collapses them.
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
            // Null columns select all of them, and only the cursor's column names are used. This
            // produces the list that alterTable, alterTableSalvage, alterTableAddIsToBeUploaded
            // and alterTableLog expect. An unknown table makes the query throw and leaves the list
            // empty.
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

    public void alterTable(List<String> listColNames, String tableName) {
        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();

            // Each column is added only when the list shows it missing, so repeated calls change
            // nothing once all three exist. On the log table, the order of these three steps fixes
            // the positions 16, 17 and 18 that selectLog reads.
            if (!listColNames.contains("ServiceHitDate")) {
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
            // Only SQLException is caught. Any other runtime exception reaches the caller after
            // finally has closed the database.
            Log.d(TAG, "e.getMessage()" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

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

				// A row is created only once per claim, with all five flags at 0. An existing row
				// is left as it is, so repeat calls do not reset documents already marked.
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
				// If getWritableDatabase itself threw, db is still null here and this line throws.
				// The outer try catches that and the method returns quietly.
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

	public void updateDocValidation(String claimNo, ContentValues cv)
	{
		SQLiteDatabase db = this.getWritableDatabase();

		Log.d(TAG, "--In updateDocValidation--");
		Log.i(TAG, "claimNo = "+claimNo);
		try 
		{
			// The caller chooses the columns to set, for example claimForm set to 2. When the
			// claim has no row nothing is updated, so insertDocumentValidation must run first.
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
	
	public Boolean fetchDocValidation(String claimNo)
	{ 
		SQLiteDatabase db = this.getWritableDatabase();
		
		// Starts with five false entries, one per document column, in the order claimForm,
		// policyCopy, dlCopy, rcCopy, estimateCopy. A claim with no row therefore returns false.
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
					// A flag counts only when it equals 2; values 0 and 1 both count as not done.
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
		
		// True only when all five are 2. Example: stored values 2, 2, 1, 2, 2 leave one false
		// entry, so the method returns false.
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
		// Drops only log, LoginDetails, Untag_Claim_Veh_Manuf_Type, Validations and
		// Document_Validations, losing their rows and any columns the alter methods added. The
		// form, state and city, inspection, Pass and auto_update tables keep their rows, because
		// onCreate's IF NOT EXISTS leaves them in place.
		db.execSQL("DROP TABLE IF EXISTS " + tableName1);
		db.execSQL("DROP TABLE IF EXISTS " + tableName2);
		db.execSQL("DROP TABLE IF EXISTS " + tableName3);
		db.execSQL("DROP TABLE IF EXISTS " + tableName4);
		db.execSQL("DROP TABLE IF EXISTS " + tableName12);
		onCreate(db);
	}

	public int get_Id() {
		// Returns the id left by the most recent selectLog or selectAllId on this instance, or 0
		// before either has run.
		return _Id;
	}

	public void set_Id(int _Id) {
		this._Id = _Id;
	}

	public void export(String myText) throws IOException 
	{       
			// Opening the database here makes the helper create or upgrade it before the table
			// exports read from it.
			getReadableDatabase();
			// A fresh builder for each call, so a second export does not carry over rows from the
			// first.
			xmlBuilder             = new XmlBuilder();

			xmlBuilder.openTable();
			// The four tables are appended one after another inside the same request element, with
			// no wrapper per row. A reader can tell rows apart only by the repeating column
			// sequence: two Ucd_Detail rows give Address1 through CustomerSatisfactionIndex twice.
			exportTableUCD(tableName5);
			exportTableInvest(tableName7);
			exportTableSlvg1(tableName8);
			exportTableSlvg2(tableName9);

			String xmlString=xmlBuilder.closeTable();
			// The file name is myText followed by .xml, so backup becomes backup.xml in the export
			// directory.
			writeToFile(xmlString,myText+".xml");
		
	}
	
	private void writeToFile(String data,String fName) throws IOException
	{ 
		// Export directory on external storage
		final File path1 = new File(Environment.getExternalStorageDirectory(), "ILUCDdata");

		// Ensure that the directory exists
		if (!path1.exists()) 
		{
			// mkdirs also creates missing parent directories. If the directory cannot be created,
			// createNewFile below throws IOException to the caller.
			path1.mkdirs();
		}

		// Now create the file in that directory
		File file = new File(path1, fName);

		// createNewFile does nothing when the file already exists. Opening the FileOutputStream
		// below truncates it, so an earlier export with the same name is replaced.
		file.createNewFile();
		// getBytes uses the platform default charset, which on Android is UTF-8.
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
				// Closing the channel also closes the FileOutputStream it came from.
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
			// Reads the address and contact columns of every Ucd_Detail row. The claim, policy and
			// user columns are not exported.
			cursor=db.rawQuery("select Address1 , Address2 , Address3 , Landmark , State , City , Pin , ContactNo1 , ContactNo2 , MobileNo , CustomerSatisfactionIndex  from "+tableName5+" ",new String[] {});
			if (cursor.moveToFirst()) 
			{
				// Serialize every row
				int numcols = cursor.getColumnCount(); 
				do {

					for (int idx=0; idx<numcols; idx++) 
					{
						// Each value goes in under its column name, so the element names are
						// exactly the selected column names, and SQL NULL becomes the text null.
						xmlBuilder.addColumn(cursor.getColumnName(idx),cursor.getString(idx));
					}

				} while (cursor.moveToNext());
			}
			cursor .close();
			// Closing the shared database here is why each export step opens it again for itself.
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

	private void exportTableInvest(String tableName) throws IOException {
		Cursor cursor =null;
		SQLiteDatabase db = null;
		try
		{
			// Query the table
			db =getReadableDatabase();
			// Exports only the reason id, reason and remark of every Investigate2 row, in that
			// order.
			cursor=db.rawQuery("select AssignedReason_id, AssignedReason, Remark from "+tableName+" ",new String[] {});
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
	private void exportTableSlvg1(String tableName) throws IOException {
		Cursor cursor =null;
		SQLiteDatabase db = null;
		try
		{
			// Query the table
			db =getReadableDatabase();
			// Exports the 22 columns from the Salvage1 CREATE statement other than ClaimNo. The
			// columns added later by the alter methods are not included.
			cursor=db.rawQuery("select IdvPostNegotiation, ExpectedSalvageQuote, MaximumRepairLiability, ParkingCharges, AssessmentCharges, " +
					"VehicleUnderHypothication, BankName, BankLocation, LoanAccountNo, CurrentOutstandingForeclosureAmount, " +
					"PreClosureAmountValidityDate, PayeeNamePayableLocation, RegistrationDate, ManufacturingYear, ModelVariant, " +
					"EngineNo, ChassisNo, Colour, Mileage_Kms_Meter_Reading, FueltypeString, SuperdariStatus, InvestigationStatus from "+tableName+" ",new String[] {});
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
	private void exportTableSlvg2(String tableName) throws IOException {
		Cursor cursor =null;
		SQLiteDatabase db = null;
		try
		{
			// Query the table
			db =getReadableDatabase();
			// Exports all nine form columns of Salvage2 except ClaimNo, in table order.
			cursor=db.rawQuery("select OwnershipSerialNo, QuotationAvailableAny, QuotationAmount, ExpectedQuotation, BuyerName, " +
					"BuyerTelNo, IsVehicleSuperdari, VehiclePartsMissingDetails, Remarks from "+tableName+" ",new String[] {});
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

	/** Method to fetch all columns of the given table. */
	public String[] getAllColumnName(String tableName)
	{
		SQLiteDatabase db = null;
		try 
		{
			db = this.getReadableDatabase();

			// Does the same column lookup as getAllColumnNameOfTable, but returns an array, or
			// null when the query fails.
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
			
			// Each add is skipped when the name is already in the list, so the list should come
			// from getAllColumnNameOfTable for the same table.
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
			// getUCDDetail, getSlvgFrstVal, getSlvgScndVal and getInvestigate1 read IsToBeUploaded
			// by name, so this must run for their tables first.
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
			
			// The column name is spliced into the SQL unquoted and given text type, so it must be
			// a plain identifier.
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
		// The query runs before the try, so a missing auto_update table throws straight to the
		// caller. createTableAutoUpdate must have run first.
		Cursor cursor = db.rawQuery("SELECT * from auto_update where user_id=?", new String[] { String.valueOf(user_id) });
		try
		{
			int cursorSize = cursor.getCount();

			ContentValues contentValues = new ContentValues();

			contentValues.put("user_id", user_id);
			contentValues.put("auto_download", auto_download);

			// Inserts when the user has no row yet. Otherwise it overwrites auto_download on every
			// row of that user, which keeps one setting per user.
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
		int auto_download=0;
		try
		{
			if (cursor.getCount() >= 1) 
			{
				if (cursor.moveToNext())
				{
					// Index 1 is auto_download in the CREATE order user_id, auto_download, and
					// only the first row is read.
					auto_download = cursor.getInt(1);
				}
			} 
			else 
			{
				auto_download = 0;
			}
			// An unknown user gives 0. The finally block still closes the cursor and database
			// after this return value is chosen.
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
		// Reached only when an exception was caught, so any failure also reads as auto download
		// off.
		return 0;
	}


}
