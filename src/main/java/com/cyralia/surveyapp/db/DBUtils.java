package com.cyralia.surveyapp.db;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

/**
 * Hands out a DBHelper of the application's database; the database is put in place on first use.
 * Callers close the database they get when done, so each caller gets a helper of its own: a close
 * on one thread then never closes the connection another thread (a background sync) is using.
 */
public class DBUtils {

    private static final String TAG = "DBUtils--->>";
    private static Context dbContext;

    public static synchronized DBHelper getDatabaseHelper(Context context) {
        Context appContext = context.getApplicationContext();
        DBHelper dbHelper = new DBHelper(appContext);
        if (dbContext != appContext) {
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
