package com.cyralia.surveyapp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.cyralia.surveyapp.domain.Salvage2;

/**
 * Each method opens the database itself and closes it in its finally block, so every call reopens
 * the database through the helper.
 */
public class AppLogDB extends SQLiteOpenHelper
{
    /**
     * Shared by every instance. Only selectLogin and selectPass assign it; the other methods
     * declare a local of the same name that hides this field.
     */
    public static int selectedRowIds;

    private String tableName5 = "Ucd_Detail";
    private String tableName7 = "Investigate2";
    private String tableName8 = "Salvage1";
    private String tableName9 = "Salvage2";

    private String tableName11 = "StatewithCity";

    private String TAG = AppLogDB.class.getSimpleName();

    /**
     * Reads the Salvage2 row for a claim. If the claim has no row, this returns an empty Salvage2
     * rather than null. It returns null only if an exception is thrown before the object is
     * created, for example while opening the database or running the query. When several rows
     * match, only the first is read.
     */
    public Salvage2 getSlvgScndVal(String ClaimNo)
    {
        Salvage2 investigate2 = null;
        SQLiteDatabase db = null;
        Cursor cursor_notes = null;
        String query="";
        // This local hides the static field, so the count logged at the end is never stored on the
        // class.
        int selectedRowIds = 0;

        try
        {
            db = this.getWritableDatabase();


            query = "SELECT * FROM " + tableName9 + " where ClaimNo = ?";
            // The claim number is bound as a parameter rather than concatenated into the SQL.
            // String.valueOf turns a null claim into the text "null".
            cursor_notes = db.rawQuery(query, new String[] {String.valueOf(ClaimNo)});

            selectedRowIds=cursor_notes.getCount();

            // Created before the row check, so callers get a non-null object when no row matches.
            investigate2 = new Salvage2();

            if (cursor_notes.moveToFirst())
            {
                // getColumnIndex returns -1 for a missing column, and getString(-1) then throws.
                // The outer catch logs that, and the fields assigned so far stay on the returned
                // object.
                investigate2.ClaimNo = cursor_notes.getString(cursor_notes.getColumnIndex("ClaimNo"));
                investigate2.OwnershipSerialNo = cursor_notes.getString(cursor_notes.getColumnIndex("OwnershipSerialNo"));
                investigate2.QuotationAvailableAny = cursor_notes.getString(cursor_notes.getColumnIndex("QuotationAvailableAny"));
                investigate2.QuotationAmount = cursor_notes.getString(cursor_notes.getColumnIndex("QuotationAmount"));
                investigate2.ExpectedQuotation = cursor_notes.getString(cursor_notes.getColumnIndex("ExpectedQuotation"));
                investigate2.BuyerTelNo = cursor_notes.getString(cursor_notes.getColumnIndex("BuyerTelNo"));
                investigate2.BuyerName = cursor_notes.getString(cursor_notes.getColumnIndex("BuyerName"));
                investigate2.IsVehicleSuperdari = cursor_notes.getString(cursor_notes.getColumnIndex("IsVehicleSuperdari"));
                investigate2.VehiclePartsMissingDetails = cursor_notes.getString(cursor_notes.getColumnIndex("VehiclePartsMissingDetails"));
                investigate2.Remarks = cursor_notes.getString(cursor_notes.getColumnIndex("Remarks"));
                try
                {
                    // Stored null or blank text is turned into "", so callers can use these fields
                    // without checking for null. ClaimNo is not normalised this way.
                    if(CheckIfNullOrBlank(investigate2.QuotationAmount))
                    {
                        investigate2.QuotationAmount = "";
                    }

                    if(CheckIfNullOrBlank(investigate2.ExpectedQuotation))
                    {
                        investigate2.ExpectedQuotation = "";
                    }
                    if(CheckIfNullOrBlank(investigate2.BuyerTelNo))
                    {
                        investigate2.BuyerTelNo = "";
                    }

                    if(CheckIfNullOrBlank(investigate2.BuyerName))
                    {
                        investigate2.BuyerName = "";
                    }
                    if(CheckIfNullOrBlank(investigate2.IsVehicleSuperdari))
                    {
                        investigate2.IsVehicleSuperdari = "";
                    }
                    if(CheckIfNullOrBlank(investigate2.OwnershipSerialNo))
                    {
                        investigate2.OwnershipSerialNo = "";
                    }
                    if(CheckIfNullOrBlank(investigate2.Remarks))
                    {
                        investigate2.Remarks = "";
                    }
                    if(CheckIfNullOrBlank(investigate2.VehiclePartsMissingDetails))
                    {
                        investigate2.VehiclePartsMissingDetails = "";
                    }
                }catch(Exception ex){}

                // Read after the normalising block. IsToBeUploaded is only checked for null, not
                // for blank text.
                investigate2.IsToBeUploaded = cursor_notes.getString(cursor_notes.getColumnIndex("IsToBeUploaded"));
                if(investigate2.IsToBeUploaded==null)
                    investigate2.IsToBeUploaded = "";

                // The cursor is closed here and again in finally. Closing a cursor that is already
                // closed has no effect.
                if ((cursor_notes != null) && (!cursor_notes.isClosed())) {

                    cursor_notes.close();
                }
            }
        }
        catch (Exception e)
        {
            // Any failure ends up here. The method still returns whatever was built so far, which
            // may be null.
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


        return investigate2;
    }
    /**
     * Returns true when at least one Ucd_Detail row exists for the claim. It returns false when
     * there is no row or the query fails.
     */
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
    /**
     * Returns true when at least one Investigate2 row exists for the claim. Exceptions are
     * swallowed without logging, so a failed query also reads as false.
     */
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
    /**
     * Returns true as soon as any Salvage1 row exists for the claim, whatever its IsComplete
     * value.
     */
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
    /**
     * Stricter than isFilledSlvgFirst: the row must exist and its IsComplete must be "true". Only
     * the first matching row is checked.
     */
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
                cursor_notes.moveToFirst();
                String IsComplte = cursor_notes.getString(cursor_notes.getColumnIndex("IsComplete"));

                // The check ignores case, so "TRUE" also counts. A null or any other value leaves
                // the result false.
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
    /**
     * Returns true when at least one Salvage2 row exists for the claim. Errors are swallowed and
     * give false.
     */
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
    /**
     * Checks only that StatewithCity has any rows at all. It does not filter by claim.
     */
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

    /**
     * Returns the UserId from LoginDetails. It returns "" when the table is empty or the query
     * fails. The loop overwrites Id on each row, so with several rows the last one returned by the
     * query wins.
     */
    public String selectLogin()
    {
        String Id="";

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try
        {
            db = this.getWritableDatabase();
            cursor = db.query("LoginDetails", new String[] {"UserId"}, null, null, null, null, null);
            // Writes the shared static count, so it reflects whichever of selectLogin or
            // selectPass ran last.
            selectedRowIds=cursor.getCount();
            Log.d(TAG, "selectedRowIds = " + selectedRowIds);

            if (cursor.moveToFirst())
            {
                do
                {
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
    /**
     * Same pattern as selectLogin, for the Pwd column of Pass. It returns "" when there is no row
     * or on error, and the last row wins when there are several.
     */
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

}
