package com.cyralia.surveyapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyralia.surveyapp.domain.InspectDateTime;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppLogDB extends SQLiteOpenHelper {

    // Builds a simple request document out of column name/value pairs
    static class XmlBuilder {
        private static final String CLOSE_WITH_TICK = "'>";
        private static final String COL_CLOSE = "'</";
        private static final String COL_OPEN = "'<";
        private static final String DB_CLOSE = "</request>";
        private static final String DB_OPEN = "<request>";
        private static final String OPEN_XML_STANZA = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
        private final StringBuilder sb = new StringBuilder();

        public XmlBuilder() throws IOException {
        }

        void openTable() {
            sb.append(DB_OPEN);
        }

        String closeTable() {
            sb.append(DB_CLOSE);
            return sb.toString();
        }

        void addColumn(String name, String value) throws IOException {
            sb.append(COL_OPEN + name + CLOSE_WITH_TICK + value + COL_CLOSE + name + CLOSE_WITH_TICK);
        }
    }

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 2;
    // Database Name
    // App Name ILUCD
    private final static String DATASUBDIRECTORY = "ILUCDdata";
    private static final String DATABASE_NAME = "ilsurvey_second";

    public static int selectedRowIds;
    private XmlBuilder xmlBuilder;
    private int _Id = 0;

    private String tableName1 = "log";

    private String TAG = AppLogDB.class.getSimpleName();

    private String tableName3 = "Untag_Claim_Veh_Manuf_Type";
    private String tableName4 = "Validations";
    private String tableName5 = "Ucd_Detail";
    private String tableName7 = "Investigate2";
    private String tableName8 = "Salvage1";
    private String tableName9 = "Salvage2";
    private String tableName10 = "StateCity";
    private String tableName11 = "StatewithCity";
    private String tableName12 = "Document_Validations";
    private String tableName13 = "inspection_date_time";


    private static String DB_PATH = "";


    public AppLogDB(Context context, String name) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        DB_PATH = "/data/data/" + context.getApplicationContext().getPackageName() + "/databases/";
    }

    //Method to Create Table
    public void onCreate(SQLiteDatabase db) {
        String CREATE_Log_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName1
                + "(_Id INTEGER PRIMARY KEY AUTOINCREMENT, AppId TEXT, Action TEXT, Source TEXT, UserId TEXT, GPSLocationPoints TEXT, LogDateTime TEXT, ClaimNo TEXT, VehRegNo TEXT, SynchedDateTime TEXT, SurveyDateTime TEXT, TypeOfSurvey TEXT, Status TEXT,Reason TEXT, TEXT,HitCount INTEGER)";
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
        String CREATE_StatewithCity_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName11 + " (StateId Text, CityId Text, States TEXT, City TEXT, PRIMARY KEY(StateId, CityId))";

        String CREATE_Document_Validations = "CREATE TABLE IF NOT EXISTS " + tableName12 + " (ClaimNo TEXT, claimForm INTEGER,policyCopy INTEGER," +
                "dlCopy INTEGER,rcCopy INTEGER,estimateCopy INTEGER)";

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
            String CREATE_Auto_Claim_Update = "CREATE TABLE IF NOT EXISTS " + tableName14 + " (user_id text ,auto_download integer)";
            db.execSQL(CREATE_Auto_Claim_Update);
            db.close();
        } catch (Exception ex) {
            if (db != null && db.isOpen())
                db.close();
        }
    }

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
                    "PolicyId TEXT,PolicyType TEXT,UserId TEXT, Address1 TEXT,, Address2 TEXT, Address3 TEXT, Landmark TEXT, State TEXT, City TEXT, Pin TEXT, ContactNo1 TEXT, ContactNo2 TEXT, MobileNo TEXT, CustomerSatisfactionIndex TEXT)";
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
                    "AssignedReason TEXT)";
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
        boolean flag=false;
        int count = getClaimIdExist(claim_id);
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
        return getInspectionDateTime(claim_id);
    }

    //Returns the number of inspection date time rows stored for the claim
    public int getClaimIdExist(int claim_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        String SELECT_QUERY = "SELECT claim_id from " + tableName13 + " where claim_id=" + claim_id;

        Cursor c = db.rawQuery(SELECT_QUERY, null);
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
        InspectDateTime inspectDateTime = null;
        SQLiteDatabase db = this.getWritableDatabase();


        String SELECT_QUERY = "SELECT * from " + tableName13 + " where claim_id=" + claim_id;

        Cursor cursor = db.rawQuery(SELECT_QUERY, null);

        try
        {
            while (cursor.moveToNext())
            {
                try
                {

                    inspectDateTime = new InspectDateTime();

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
        long a = 0;
        SQLiteDatabase db = null;
        if (Action.equals("SyncClaim") && (SynchedDateTime == null || SynchedDateTime.equals("") || SynchedDateTime.equals(" "))) {
            SynchedDateTime = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS").format(new Date());
        } else if (Action.equals("FailureSyncClaim") && (SynchedDateTime == null || SynchedDateTime.equals("") || SynchedDateTime.equals(" "))) {
            SynchedDateTime = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS").format(new Date());
        }

        if (SurveyDateTime == null || SurveyDateTime.equals("") || SurveyDateTime.equals(" ")) {
            SurveyDateTime = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS").format(new Date());
        }


        ContentValues values = new ContentValues();
        try {
            db = this.getWritableDatabase();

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


}
