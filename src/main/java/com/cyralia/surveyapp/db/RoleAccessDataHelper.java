/*
 * Stores and reads per-screen access flags in the role_access table and answers access checks
 * through a static cache shared by every instance. hasViewAccess first consults the cache,
 * otherwise loads the row via getRoleAccess and caches the answer only when a row exists.
 * createRoleAccess and updateRoleAccess write to the table but leave the cache alone, so
 * clearCache has to be called after changing access rows for later checks to see the new values.
 */
package com.cyralia.surveyapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyralia.surveyapp.domain.RoleAccess;
import com.cyralia.surveyapp.domain.ViewName;

import java.util.HashMap;

public class RoleAccessDataHelper {

    public static final String TABLE_NAME = "role_access";

    public static final String ID = "_id";

    public static final String VIEW_NAME = "view_name";

    public static final String ACCESS_STATUS = "access_status";

    /**
     * Static, so it outlives any single helper and is shared by all of them; keys are enum values
     * and values say whether access is granted. The capacity of 5 only sets the starting size; the
     * map grows as needed.
     */
    private static HashMap<ViewName, Boolean> roleCache = new HashMap<ViewName, Boolean>(5);

    private DBHelper dbHelper;

    public RoleAccessDataHelper(Context context) {
        this.dbHelper = DBUtils.getDatabaseHelper(context);
    }

    /**
     * An id of 0 is left out of the row by convertContentValues, so a new RoleAccess gets its key
     * from SQLite. The method returns true in every case; the result of insert is not read.
     */
    public boolean createRoleAccess(RoleAccess roleAccess) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.insert(TABLE_NAME, null, convertContentValues(roleAccess));
        if (db != null) {
            db.close();
        }
        return true;
    }

    /**
     * The row is chosen by getId(), so the object must carry an id loaded from the table; any
     * cached answer for that view is left unchanged until clearCache runs.
     */
    public boolean updateRoleAccess(RoleAccess roleAccess) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        sqLiteDatabase.update(TABLE_NAME, convertContentValues(roleAccess), ID + "=?",
                new String[]{String.valueOf(roleAccess.getId())});
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }
        return true;
    }

    public RoleAccess getRoleAccess(ViewName viewName) {
        RoleAccess userAccess = null;
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            // The enum constant's name() is quoted straight into the SQL, so a constant named X
            // gives where view_name = 'X'; view_name rows must therefore hold the exact constant
            // names.
            String selectUserAccess = String.format("select %s, %s, %s from %s where %s = '%s'", ID, VIEW_NAME,
                    ACCESS_STATUS, TABLE_NAME, VIEW_NAME, viewName.name());

            Cursor cursor = sqLiteDatabase.rawQuery(selectUserAccess, null);
            userAccess = getRoleObject(cursor);
            if (cursor != null) {
                cursor.close();
            }
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        } catch (Exception e) {
            // Any failure opening or reading the database gives null, which hasViewAccess treats
            // as no access and does not cache.
            userAccess = null;
        }
        return userAccess;
    }

    private ContentValues convertContentValues(RoleAccess roleAccess) {
        ContentValues values = new ContentValues();
        // Zero means no id yet, so the column is omitted and SQLite assigns one on insert.
        if (roleAccess.getId() != 0) {
            values.put(ID, roleAccess.getId());
        }
        values.put(VIEW_NAME, roleAccess.getViewName());
        values.put(ACCESS_STATUS, roleAccess.getAccessStatus());
        return values;
    }

    private RoleAccess getRoleObject(Cursor cursor) {
        RoleAccess userAccess = null;
        // Only the first matching row is read; if several rows share a view name, the rest are
        // ignored.
        if (cursor.moveToFirst()) {
            userAccess = new RoleAccess();
            userAccess.setId(cursor.getInt(cursor.getColumnIndex(ID)));
            userAccess.setAccessStatus(cursor.getInt(cursor.getColumnIndex(ACCESS_STATUS)));
            userAccess.setViewName(cursor.getString(cursor.getColumnIndex(VIEW_NAME)));
        }
        return userAccess;
    }

    /**
     * Example: with no cached entry and a row whose access_status is 2, the answer is false and
     * false is cached; with no row at all, false is returned and the next call queries the table
     * again.
     */
    public boolean hasViewAccess(ViewName viewName) {
        boolean viewAccess = false;
        if (roleCache.containsKey(viewName)) {
            viewAccess = roleCache.get(viewName);
        } else {
            RoleAccess userAccess = getRoleAccess(viewName);
            if (userAccess != null) {
                if (1 == userAccess.getAccessStatus()) {
                    viewAccess = true;
                }
                roleCache.put(viewName, viewAccess);
            }
        }
        return viewAccess;
    }

    public void clearCache() {
        roleCache.clear();
    }
}
