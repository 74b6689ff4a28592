/*
 * Reads the active values of one named lookup list from the lookup_values table and returns them
 * as an array.
 */
package com.cyralia.surveyapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class LookUpDataHelper {

    private static final String TABLE_NAME = "lookup_values";
    private static final String ID = "id";
    private static final String LOOKUP_VALUE = "lookup_value";
    private static final String STATUS = "status";
    private static final String NAME="name";
    private DBHelper dbHelper;

    public LookUpDataHelper(Context activity) {
        this.dbHelper = DBUtils.getDatabaseHelper(activity);
    }

    /**
     * Returns null, not an empty array, when no active row matches, so callers must check for
     * null. Rows come back in SQLite's own order, since the query has no ORDER BY. String.valueOf
     * turns a null type into the text "null", which is then matched literally.
     */
    public String[] getLookValues( String type) {
        String[] multiCitiesArray = null;
        SQLiteDatabase db = null;
        Cursor multiCities = null;
        // The name is bound through ? rather than spliced into the SQL text; only rows with status
        // 1 are returned.
        String query = String.format("select %s from %s where %s = ? and status = 1",LOOKUP_VALUE,TABLE_NAME,NAME);
        db = dbHelper.getWritableDatabase();
        multiCities = db.rawQuery(query, new String[]{String.valueOf(type)});
        int i = 0;
        if (multiCities != null) {
            if (multiCities.getCount() > 0) {
                // Sized from the row count, so the do-while fills exactly every slot; moveToFirst
                // has to run first because a new cursor sits before the first row.
                multiCitiesArray = new String[multiCities.getCount()];
                multiCities.moveToFirst();
                do {
                    multiCitiesArray[i++] = multiCities.getString(0);
                } while (multiCities.moveToNext());
                multiCities.close();
            }
        }
        db.close();
        return multiCitiesArray;
    }
}
