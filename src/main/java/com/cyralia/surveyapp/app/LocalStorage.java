/*
 * Wraps the SharedPreferences file named after the app with string get and put helpers for a
 * stored response and a user login id. Each write is committed synchronously before the method
 * returns.
 */
package com.cyralia.surveyapp.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyralia.surveyapp_revamp.R;

public class LocalStorage {

    private static final String RESPONSE = "response";
    private static final String USERLOGINID = "userID";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    int PRIVATE_MODE = 0;

    private LocalStorage(Context context){
        this._context = context;

        //Creating Shared Preference
        pref = _context.getSharedPreferences(context.getString(R.string.app_name), PRIVATE_MODE);
        //Creating Shared Editor
        editor = pref.edit();
    }

    /**
     * Despite its name, this builds a new wrapper with its own editor on every call, but all
     * wrappers read and write the same preferences file.
     */
    public static LocalStorage getInstance(Context context){
        return new LocalStorage(context);
    }

    public void createResponse(String response){
        // Storing response value
        editor.putString(RESPONSE, response);

        // commit changes
        editor.commit();
    }

    public String getResponse(){
        // Returns null until createResponse has stored a value.
        return pref.getString(RESPONSE, null);
    }

    public void saveuserLogin(String value){
        // Storing user login id
        editor.putString(USERLOGINID, value);

        // commit changes
        editor.commit();
    }

    public String getuserLoginId(){
        return pref.getString(USERLOGINID, null);
    }


}
