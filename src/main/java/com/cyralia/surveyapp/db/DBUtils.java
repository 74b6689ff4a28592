package com.cyralia.surveyapp.db;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

/**
 * Hands out the one DBHelper of the application; the database is put in place on first use.
 */
public class DBUtils {

    private static final String TAG = "DBUtils--->>";
    private static DBHelper dbHelper;
    private static Context dbContext;

    public static synchronized DBHelper getDatabaseHelper(Context context) {
        Context appContext = context.getApplicationContext();
        if (dbHelper == null || dbContext != appContext) {
            dbHelper = new DBHelper(appContext);
            dbContext = appContext;
            try {
                dbHelper.createDataBase();
            } catch (IOException e) {
                Log.e(TAG, "createDataBase: " + e.getMessage());
            }
        }
        return dbHelper;
    }
}
