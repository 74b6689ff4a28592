/*
 * Drives the sign-in screen: the user picks a login type, and for the claims option the runtime
 * permissions are checked before loginButtonClick prepares the local SQLite tables and logs in
 * either offline, against credentials kept in the "demopref" preferences, or online over HTTP.
 * Online, an optional app-version check comes first, then either the XML login service
 * (LoginServiceModified) or the JSON login (loginProcess), chosen by the isBelvaZa flag. Results
 * from the asynchronous callbacks come back through instance and static fields such as online,
 * loginResultInModifyFunction, userId and isDifferentUser. A successful XML login stores the
 * credentials and login time, records role access and user type, posts device details and
 * refreshes validation rules; callLoginSuccessIntent then checks free space and opens a dashboard.
 */
package com.lanrera.icici_lombard.claimApp;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.belvaza.splashScreenActivity;
import com.google.gson.Gson;
import com.cyralia.surveyapp.app.LocalStorage;
import com.cyralia.surveyapp.claim_intimation.OnServiesResponceListner;
import com.cyralia.surveyapp.crashlytics.CrashReport;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.db.ClaimDataHelper;
import com.cyralia.surveyapp.db.DBHelper;
import com.cyralia.surveyapp.db.DBUtils;
import com.cyralia.surveyapp.domain.EncryptionKey;
import com.cyralia.surveyapp.domain.ViewName;
import com.cyralia.surveyapp.exception.ApplicationException;
import com.cyralia.surveyapp.exception.ErrorMessage;
import com.cyralia.surveyapp.exception.ErrorType;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.helper.LoginHelper;
import com.cyralia.surveyapp.helper.Utilities;
import com.cyralia.surveyapp.helper.XmlHelper;
import com.cyralia.surveyapp.log.LogUtil;
import com.cyralia.surveyapp.log.XMLParser;
import com.cyralia.surveyapp.network.GetTrackingMaster;
import com.cyralia.surveyapp.pojo_model.ApplicationVersion;
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;
import com.cyralia.surveyapp.userMessageDisplayHelper.ProgressBarClass;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.AppConstants;
import com.cyralia.surveyapp.util.CommonUtils;
import com.cyralia.surveyapp.util.GPSTracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Activity for the login screen. Besides the permission-result callback it implements
 * OnServiesResponceListner, whose two callbacks at the end of the class store a 200 response in
 * LocalStorage or log a failure.
 */
public class Login extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, OnServiesResponceListner {
    /**
     * Created fresh inside LoginServiceModified with the application context, and used only in
     * that request's success callback to record which views the signed-in user may open.
     */
    LoginHelper ObjLoginHelper;
    private static String TAG = "LoginActivity--->>";
    private EditText userEditText;
    private EditText passwordEditText;
    /**
     * Static, so the value outlives this activity instance. setUserId writes the saved preference
     * user here during loginButtonClick, the XML login's onFinish overwrites it with the typed
     * user for a different-user login, and nextIntent sends it as the "userId" extra.
     */
    private static String userId = "";
    /**
     * Filled only in the different-user branch of the XML login's onFinish. nextIntent forwards it
     * as the "userPassword" extra, so it stays "" for logins that skip that branch unless an
     * earlier instance already set the static.
     */
    private static String userPassword = "";
    /**
     * Also static; it is set alongside userPassword in the different-user branch and forwarded as
     * the "isValidLogin" extra.
     */
    private static boolean isValidLogin = false;
    TextView app_version;
    Button login_bt;
    /**
     * Dialog ids passed to showDialog. onCreateDialog builds a dialog for
     * FIRST_TIME_LOGIN_ERROR_DIALOG, INCOMPLETE_LOGIN, INVALID_LOGIN, NEEDONLINE_LOGIN and
     * NEEDONLINE_LOGIN1.
     */
    final static int LOGIN_DIALOG_ID = 1;
    final static int FIRST_TIME_LOGIN_ERROR_DIALOG = 2;
    final static int INCOMPLETE_LOGIN = 3;
    final static int INVALID_LOGIN = 4;
    final static int LOGIN_ERROR = 5;
    final static int SERVICE_CONNECTION_ERROR = 6;
    final static int NEEDONLINE_LOGIN = 11;
    final static int NEEDONLINE_LOGIN1 = 12;
    /**
     * The HTTP 401 status, compared against HttpResponseException status codes in the failure
     * callbacks; a match clears the saved credentials.
     */
    final static int HTTP_UNAUTHORIZED = 401;
    /**
     * Connectivity result captured once per login click. handleLoginReturn and
     * isValidUserIdAndPassword read it later, from asynchronous callbacks, to decide whether to
     * persist credentials, so it reflects the state at click time rather than at response time.
     */
    protected boolean online = false;
    /**
     * Set from the version-check response in authenticateWithOnlineModify and passed to the
     * dashboard as extras; both stay null when no version check ran on this instance.
     */
    private String appDownloadURL;
    private String appDownloadVersion;
    /**
     * Progress dialog owned by DownloadFileFromURL, created in its onPreExecute and dismissed in
     * onPostExecute.
     */
    ProgressDialog pDialog;
    private DBHelper myDbHelper;
    /**
     * Null means no version-check progress dialog is open. onStart creates one only when the field
     * is null and the activity is not finishing, and onFailure and onFinish set it back to null
     * after dismissing it, so repeated checks do not stack dialogs.
     */
    ProgressDialog pDialogauthenticateWithOnline = null;
    /**
     * Carry the XML login's outcome, and the credentials it was sent with, across the asynchronous
     * callbacks, because onFinish needs them after the request method has returned.
     */
    boolean loginResultInModifyFunction = false;
    String userNameInModifyFunction = "";
    String passwordInModifyFunction = "";
    /**
     * Progress dialog shared by LoginServiceModified and loginProcess. Each onStart replaces it
     * with a new one, and the failure and finish callbacks dismiss it when it is still showing.
     */
    ProgressDialog pDialogUserLogin;
    /**
     * The login button, kept so onRequestPermissionsResult can pass it on to loginButtonClick
     * after the system permission dialog closes.
     */
    private View view = null;
    /**
     * Holds the permission dialog the user dismissed by choosing to open the app settings.
     */
    private DialogInterface sDialog = null;
    /**
     * Outcome of isDiffrentUserLogging, computed in the XML login's onFinish; nextIntent forwards
     * it as the "isDifferentUser" extra.
     */
    private boolean isDifferentUser = false;
    /**
     * Prefix for the tags passed to CrashReport.logReport, so each report names this class and the
     * method that raised it.
     */
    private String loginClass = "Inside Login class";
    private String garageClick= "Garage Login";

    /**
     * Static accessor for the shared userId field, so other code can read the current user without
     * a reference to this activity.
     */
    public static String getUserId_2() {
        return userId;
    }

    /**
     * Although called on an instance, it assigns the static userId, so the new value is seen
     * through getUserId_2 and by every Login instance.
     */
    public void setUserId(String userId_1) {
        this.userId = userId_1;
    }
     /**
      * Chooses the online login route. True sends loginButtonClick and the version-check success
      * to loginProcess (JSON); false sends them to LoginServiceModified (XML). The login button
      * handler sets it from the selected login type.
      */
     private boolean isBelvaZa=false;

    /**
     * Initialises crash reporting first so logUser can tag the session, then inflates the layout,
     * wires the login-type selector and the login button, and resets the cached performance
     * values. The login button acts only when the option list is closed, and for the claims option
     * it starts the permission check that leads into loginButtonClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //app crash issue to be send to firbase crashlytic
        Fabric.with(this, new Crashlytics());
        // Must follow Fabric.with, because setting the Crashlytics user identifier needs the kit
        // to be initialised.
        logUser();

        setContentView(R.layout.activity_login);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final LinearLayout Textview_Layout = (LinearLayout) findViewById(R.id.mainDataTextview_layout);

        final LinearLayout textSpinner = (LinearLayout) findViewById(R.id.spinner_data);
        // The option list starts hidden. The login button handler below treats a visible list as
        // "still choosing" and ignores clicks.
        textSpinner.setVisibility(View.GONE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        final TextView selData = (TextView) findViewById(R.id.sel_Data);

        userEditText = (EditText) findViewById(R.id.loginUsrname);
        passwordEditText = (EditText) findViewById(R.id.loginpassword);
        app_version = (TextView) findViewById(R.id.app_version);

        // Runs on every creation of this screen, so performance values cached by an earlier
        // session are blanked before anyone logs in.
        RemovePerformanceValues();

        // Opening the selector shows the option list, switches the arrow drawable to the down icon
        // and hides both text cursors, so the inputs do not look focused while the user is
        // choosing.
        selData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textSpinner.setVisibility(View.VISIBLE);
                selData.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);

                userEditText.setCursorVisible(false);
                passwordEditText.setCursorVisible(false);
            }
        });
        // The cursors hidden by the selector come back only when the user taps the field again.
        userEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userEditText.setCursorVisible(true);
            }
        });
        passwordEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEditText.setCursorVisible(true);
            }
        });

        // Listeners for the three options are attached here, when the list container is tapped
        // while visible, and reattached on every such tap. Choosing an option copies its text into
        // the selector, closes the list and restores the right arrow; the login button later
        // compares that copied text.
        textSpinner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final TextView view = (TextView) findViewById(R.id.sel_Data);

                if (textSpinner.getVisibility() == View.VISIBLE) {

                    final TextView claims = (TextView) findViewById(R.id.claims);
                    final TextView belvaZa = (TextView) findViewById(R.id.garage_tag);
                    final TextView invest = (TextView) findViewById(R.id.investigation);


                    claims.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selData.setText(claims.getText());
                            textSpinner.setVisibility(View.GONE);
                            selData.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right, 0);

                        }
                    });
                    belvaZa.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selData.setText(belvaZa.getText());
                            textSpinner.setVisibility(View.GONE);
                            selData.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right, 0);
                        }
                    });
                    invest.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selData.setText(invest.getText());
                            textSpinner.setVisibility(View.GONE);
                            selData.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right, 0);
                        }
                    });

                }
            }
        });

        // The layout parameters are read and set back unchanged.
        login_bt = (Button) findViewById(R.id.Menu_button);
        RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams) login_bt.getLayoutParams();
        login_bt.setLayoutParams(parameters);
        login_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only when the option list is closed and the text layout is visible. The
                // selector text is matched against the claims and garage string resources, and
                // against the literal "Investigation"; any other selector text makes the button do
                // nothing.
                if (textSpinner.getVisibility() == View.GONE) {

                    if (Textview_Layout.getVisibility() == View.VISIBLE) {

                        String loginValue = selData.getText().toString();


                        // Claims login: the button is stored in view and isBelvaZa is cleared
                        // before the permission check. The check may finish asynchronously in
                        // onRequestPermissionsResult, which then needs both values.
                        if (loginValue.equals(getString(R.string.claims))) {
                            view = login_bt;
                            isBelvaZa = false;
                            checkPermissionCaptureImage();
                        }else if(loginValue.equals(getString(R.string.garage_tag))) {
                            // The garage option sets view and isBelvaZa but only shows a toast;
                            // loginButtonClick is not reached from this branch.
                            view = login_bt;
                            isBelvaZa = true;
                            Toast.makeText(Login.this,"Coming Soon...!!!",Toast.LENGTH_SHORT).show();
                        }else if(loginValue.equals("Investigation")){
                            isBelvaZa = false;
                            Toast.makeText(Login.this,"Coming Soon...!!!",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

        });

        try {

            // Version label built from the R.string.pointing text and AdhocUtil.GetAppVersion. Any
            // exception is ignored, leaving the label as inflated.
            app_version.setText("Version: "+getResources().getString(R.string.pointing)+" "+AdhocUtil.GetAppVersion(this));

        } catch (Exception err) {
        }


    }
    /**
     * Blanks the cached performance values. For each entry of AppConstants.TAG_TYPE it writes ""
     * under that entry joined to each suffix from TAG_ACS, TAG_TAT_CL, TAG_TAT_NCL and TAG_SIH,
     * and it sets isPerformanceSynced to false. With, say, 2 types and 3 ACS suffixes, that loop
     * alone writes 6 keys. Keys are overwritten with empty strings rather than removed, so readers
     * see "" instead of a missing value.
     */
    public void RemovePerformanceValues() {
        try {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("demopref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isPerformanceSynced",false);
            for (int iPosition = 0; iPosition < AppConstants.TAG_TYPE.length; iPosition++) {
                for (int aPosition = 0; aPosition < AppConstants.TAG_ACS.length; aPosition++) {
                    editor.putString(AppConstants.TAG_TYPE[iPosition] + AppConstants.TAG_ACS[aPosition], "");
                }
                for (int aPosition = 0; aPosition < AppConstants.TAG_TAT_CL.length; aPosition++) {
                    editor.putString(AppConstants.TAG_TYPE[iPosition] + AppConstants.TAG_TAT_CL[aPosition], "");
                }
                for (int aPosition = 0; aPosition < AppConstants.TAG_TAT_NCL.length; aPosition++) {
                    editor.putString(AppConstants.TAG_TYPE[iPosition] + AppConstants.TAG_TAT_NCL[aPosition], "");
                }
                for (int aPosition = 0; aPosition < AppConstants.TAG_SIH.length; aPosition++) {
                    editor.putString(AppConstants.TAG_TYPE[iPosition] + AppConstants.TAG_SIH[aPosition], "");
                }
            }
            // commit writes synchronously, so the blanked values are on disk before onCreate
            // continues.
            editor.commit();
        } catch (Exception ex) {
            CrashReport.logReport(loginClass+" method:RemovePerformanceValues()",ex.getMessage(),Login.this);
            Log.d("","");
        }
    }
    //crashlytics
    private void logUser() {
        // Uses the device serial as the Crashlytics user identifier. The + "" turns a null serial
        // into the text "null" instead of passing null. Failures are reported through CrashReport
        // and otherwise ignored.
        try {
            Crashlytics.setUserIdentifier(Build.SERIAL + "");
        } catch (Exception e) {
            CrashReport.logReport(loginClass+" method:logUser()",e.getMessage(),Login.this);
            Log.d("","");
        }
    }

    /**
     * Gathers each of the six permissions the login flow needs that is not yet granted. When any
     * is missing, it requests them together with code 102 and returns, and
     * onRequestPermissionsResult resumes the login. When none is missing, it calls
     * loginButtonClick directly with the stored button. The permissionsNeeded labels follow
     * addPermission's return value, but the request itself is built from the permissions list.
     */
    private void checkPermissionCaptureImage() {
        List<String> permissionsNeeded = new ArrayList<>();
        List<String> permissions = new ArrayList<>();
        // First we check if the permission has been granted
        if (!addPermission(permissions, Manifest.permission.CAMERA)) {
            permissionsNeeded.add("Camera");
        }
        if (!addPermission(permissions, Manifest.permission.RECORD_AUDIO)) {
            permissionsNeeded.add("Record Audio");
        }
        if (!addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsNeeded.add("Write External Storage");
        }
        if (!addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionsNeeded.add("Access Location");
        }
        if (!addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
            permissionsNeeded.add("Read Phone State");
        }
        if (!addPermission(permissions, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissionsNeeded.add("Read Phone State");
        }
        if (permissions.size() > 0) {
            // Request code 102 must match the case in onRequestPermissionsResult; a different code
            // would fall to the default branch there and login would not start.
            ActivityCompat.requestPermissions(Login.this, permissions.toArray(new String[permissions.size()]), 102);
            return;
        } else {
            loginButtonClick(view);
        }

    }
    /**
     * Adds the permission to the list whenever it is not granted. Returns true when it is already
     * granted or when a rationale should be shown, and false only when it is missing with no
     * rationale. shouldShowRequestPermissionRationale is the Activity method added in API 23,
     * hence the TargetApi annotation.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    /**
     * Handles the answer to the request made by checkPermissionCaptureImage. The map is seeded
     * with GRANTED for all six permissions, so those already granted (and therefore not part of
     * this request) count as granted; the results then overwrite the requested ones. Login
     * continues only when all six read GRANTED; otherwise a dialog offers the app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 102:
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                // Example: if only CAMERA was requested and then denied, the map ends with CAMERA
                // set to PERMISSION_DENIED and five seeded GRANTED values, so the settings dialog
                // is shown. If the arrays come back empty, the seeded values stay and login
                // proceeds.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    loginButtonClick(view);
                } else {
                    // The Enable button opens this app's system details page and finishes the
                    // login screen. Cancel only dismisses the dialog, so the user stays here and
                    // must press login again to be asked anew.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Login.this);
                    alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
                    // set dialog message
                    alertDialogBuilder.setMessage("You need to grant access to  read Phone State")
                            .setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    Intent in = new Intent();
                                    in.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    in.setData(uri);
                                    Login.this.sDialog = dialog;
                                    startActivity(in);
                                    finish();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // if this button is clicked, just close
                                    // the dialog box and do nothing
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert11 = alertDialogBuilder.create();
                    alert11.show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    /*
     * Read the user name from sharedPreferences
     */
    protected String getUserNameFromSharedPref() {
        // The "userid" key is written by StoreLoginData and blanked on a 401 response; "" comes
        // back when it has never been stored.
        SharedPreferences pref = getSharedPreferences("demopref",
                Context.MODE_PRIVATE);
        return pref.getString("userid", "");
    }

    /*
     * This authenticates the username and password against the login stored
     * in sharedPreferences
     */
    protected boolean authenticateLocally(String enteredUserId, String enteredPassword) {
        // Offline check against the "password" and "userid" preferences. An empty saved password
        // means no online login has been stored, so it shows the first-time dialog and fails.
        // Otherwise the user id must match exactly before the passwords are compared. Callers that
        // also test the saved password afterwards use that to avoid showing a second dialog.
        Log.d(TAG, "--In authenticateLocally()--");
        SharedPreferences pref = getSharedPreferences("demopref",
                Context.MODE_PRIVATE);
        String userpassword = pref.getString("password", "");
        String userName = pref.getString("userid", "");

        // getString with a "" default returns "" rather than null when the key is absent, so the
        // equals test is the one that catches a missing password.
        if (userpassword == null || userpassword.equals("")) {
            showDialog(FIRST_TIME_LOGIN_ERROR_DIALOG);
            return false;
        }

        if (userName.equals(enteredUserId)) {
            return isPasswordSame(enteredPassword, userpassword);
        }

        return false;
    }

    /*
     * This will check whether the password passed in argument is equal to the
     * stored password. This will return a true or false based on the comparision
     */
    private boolean isPasswordSame(String enteredPassword, String storedPassword) {
        // Calls setEncryptionKey, then compares the entered text with the stored string exactly as
        // given, case-sensitively. Any exception yields false after a crash report.
        try {

            String encrypted_text = "";
            setEncryptionKey();

            encrypted_text = enteredPassword;
            boolean flag = encrypted_text.equals(storedPassword);
            if (flag == true)
                return true;
            else
                return false;
        } catch (Exception e) {
            CrashReport.logReport(loginClass+" method:isPasswordSame()",e.getMessage(),Login.this);
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Calls EncryptionKey.getEncryptionKey and discards its return value.
     */
    protected void setEncryptionKey() {
        EncryptionKey.getEncryptionKey();
    }

    /*
     * onClick Of Login Button
     */
    public void loginButtonClick(View view) {

        // Runs once permissions are granted. It deletes files recorded in the database, makes sure
        // the local tables exist and reads the trimmed inputs. When both inputs are filled, it
        // updates older table layouts and then logs in offline against the saved credentials or
        // online through a service. Every exception in the method is caught, reported through
        // CrashReport and logged, so a failure leaves the user on the login screen without a
        // dialog.
        try{

            // Each listed path whose file still exists is deleted and its row removed; paths whose
            // file is already gone keep their row.
            List<String> FilesList=	DBUtils.getDatabaseHelper(Login.this).getFilePaths();

            if(FilesList!=null && FilesList.size()!=0) {


                for (String path : FilesList) {


                    File file = new File(path);

                    if (file.exists()) {
                        file.delete();
                        DBUtils.getDatabaseHelper(Login.this).DeleteImagePath(path);
                    }
                }

            }
            Log.d(TAG, "--In loginButtonClick()--");

            // The helper is opened on the Validations table, but its create methods cover every
            // table below. Each table is created only when isTableExists did not list it, so once
            // all of them exist this block does nothing on later logins.
            final AppLogDB objAppManipulation = new AppLogDB(Login.this,
                    "Validations");
            List<String> listOfTables = objAppManipulation.isTableExists();
            Log.d(TAG, "listOfTables.size() = " + listOfTables.size());

            if (!listOfTables.contains("LoginDetails")) {
                objAppManipulation.createTableLoginDetails();
            } else {
                Log.d(TAG, "LoginDetails Table exist");
            }
            if (!listOfTables.contains("Untag_Claim_Veh_Manuf_Type")) {
                objAppManipulation.createTableUntag_Claim_Veh_Manuf_Type();
            } else {
                Log.d(TAG, "Untag_Claim_Veh_Manuf_Type Table exist");
            }
            if (!listOfTables.contains("Validations")) {
                objAppManipulation.createTableValidations();
            } else {
                Log.d(TAG, "Validations Table exist");
            }
            if (!listOfTables.contains("Pass")) {
                objAppManipulation.createTablePass();
            } else {
                Log.d(TAG, "Pass Table exist");
            }
            if (!listOfTables.contains("Ucd_Detail")) {
                objAppManipulation.createTableUcdDetail();
            }
            if (!listOfTables.contains("Investigate2")) {
                objAppManipulation.createTableInvestScndData();
            }
            if (!listOfTables.contains("Salvage1")) {
                objAppManipulation.createSlvgFirstData();
            }

            if (!listOfTables.contains("Document_Validations")) {
                objAppManipulation.createDocumentValidations();
            }else{
                Log.d(TAG, "Document_Validations Table exist");
            }

            if (!listOfTables.contains("Salvage2")) {
                objAppManipulation.createTableSlvgScndData();
            }
            if (!listOfTables.contains("inspection_date_time")) {
                objAppManipulation.createTableInspectionDateTime();
            }
            if (!listOfTables.contains("auto_update")) {
                objAppManipulation.createTableAutoUpdate();
            }
            // Connectivity is sampled once here and stored in the field that the asynchronous
            // login callbacks read later.
            online = AdhocUtil.isOnline(Login.this);

            String Temp_User_id_data = "";
            String temp_user_password = "";
            // The password is trimmed, so a value of only spaces becomes "" and fails the
            // completeness check below. The user id is handled the same way.
            if (passwordEditText.getText().toString() != null
                    && !passwordEditText.getText().toString().trim().equals("")
                    && passwordEditText.getText().toString().length() > 0) {
                temp_user_password = passwordEditText.getText().toString()
                        .trim();
            } else {
                temp_user_password = "";
            }
            if (userEditText.getText().toString() != null
                    && !userEditText.getText().toString().trim().equals("")
                    && userEditText.getText().toString().length() > 0) {
                Temp_User_id_data = userEditText.getText().toString().trim();
            } else {
                Temp_User_id_data = "";
            }

            String compareUserId = objAppManipulation.selectLogin();
            String comparePWD = objAppManipulation.selectPass();

            Log.d(TAG, "userName---->>> " +
                    Temp_User_id_data);
            Log.d(TAG, "dbUserId---->>> " + compareUserId);

            // in case or offline login get userId from shared preferences as it
            // needed in every class for every option
            LogUtil.setUserId(Temp_User_id_data);
            // LogUtil gets the typed user id, while the static userId gets the id saved by the
            // last stored login, which at this point may be "" or belong to a different user.
            setUserId(getUserNameFromSharedPref());

            // Both fields must be non-empty; otherwise INCOMPLETE_LOGIN is shown and nothing else
            // runs.
            if (temp_user_password != null && !temp_user_password.equals("")
                    && Temp_User_id_data != null && !Temp_User_id_data.equals("")) {

                Log.d(TAG, "online = " + online);
                
                // Adds missing columns to older tables before either login path, so the offline
                // and online flows both find the current layout.
                AlterTables();

                // Offline login is allowed only within a window after the last stored online
                // login. With no stored login time (0), NEEDONLINE_LOGIN1 is shown; if now minus
                // that time reaches GetServiceTimeOut.getTimeOutOfOnlineLogin(), NEEDONLINE_LOGIN
                // is shown. Example: with a timeout of 86,400,000 ms and a login stored 90,000,000
                // ms ago, the difference is above the limit, so an online re-login is demanded. An
                // exception here is reported and the check is skipped.
                if (!online) {
                    
                    try {
                        SharedPreferences pref = getSharedPreferences("demopref", Context.MODE_PRIVATE);
                        long onlineLastLoginPref = pref.getLong("latLoginTime", 0);
                        Log.d(TAG, "onlineLastLoginPref" + onlineLastLoginPref);

                        long milliseconds = System.currentTimeMillis();
                        Log.d(TAG, "onlineLastLoginPref : offline " + milliseconds);

                        long totalMilliSecs = GetServiceTimeOut.getTimeOutOfOnlineLogin();
                        Log.d(TAG, "onlineLastLoginPref : totalMilliSecs " + totalMilliSecs);

                        long subresult = milliseconds - onlineLastLoginPref;
                        Log.d(TAG, "onlineLastLoginPref: subresult" + subresult);


                        if (onlineLastLoginPref == 0) {
                            showDialog(NEEDONLINE_LOGIN1);
                            return;
                        }
                        if (onlineLastLoginPref > 0 && subresult >= totalMilliSecs) {
                            Log.d(TAG, "onlineLastLoginPref: one dy crossed");
                            showDialog(NEEDONLINE_LOGIN);
                            return;
                        }


                    } catch (Exception e) {
                        CrashReport.logReport(loginClass+" method:loginButtonClick()",e.getMessage(),Login.this);
                        Log.d("","");
                    }

                    // If the local check failed because no password is saved, authenticateLocally
                    // has already shown the first-time dialog, so the method returns instead of
                    // showing INVALID_LOGIN as well.
                    boolean isAuthenticatedLocally = authenticateLocally(Temp_User_id_data,temp_user_password);
                    if (!isAuthenticatedLocally && getSharedPreferences("demopref", Context.MODE_PRIVATE).getString("password", "").equals(""))
                        return;
                    // online is false here, so handleLoginReturn stores nothing: on success it
                    // only dismisses an open dialog, and on failure it shows INVALID_LOGIN. As a
                    // result, latLoginTime is not renewed by offline logins.
                    handleLoginReturn(Temp_User_id_data,temp_user_password,isAuthenticatedLocally);
                    Log.d(TAG, "validLogin = " + isAuthenticatedLocally);
                    if (isAuthenticatedLocally) {
                        callLoginSuccessIntent();
                    }

                } else {
                    // Login in case of Online
                    if (getResources().getString(R.string.pointing).equalsIgnoreCase("V")) {
                        // Reached when R.string.pointing is "V": the version check runs first and
                        // itself sends the chosen login request. Other values send that request
                        // directly in the else branch.
                        authenticateWithOnlineModify(Temp_User_id_data,temp_user_password);
                    } else {
                        if(isBelvaZa) {
                            loginProcess();
                        }else{
                            LoginServiceModified(Temp_User_id_data, temp_user_password, AdhocUtil.getIpAddress(), 0);

                        }
                    }



                    // These schema checks run right after the request is sent and do not wait for
                    // its response. getAllColumnName returns null on failure, and in that case the
                    // claims update is skipped.
                    List<String> listColumnsClaimTable = new ArrayList<>();
                    String Claims="claims";
                    String[] columnsClaimTable = getAllColumnName(Claims);


                    if(columnsClaimTable!=null && columnsClaimTable.length>0) {
                        for (int i = 0; i < columnsClaimTable.length; i++) {
                            listColumnsClaimTable.add(columnsClaimTable[i]);
                        }
                        for (int iPosition = 0; iPosition < listColumnsClaimTable.size(); iPosition++) {

                        }

                        alterTable(listColumnsClaimTable);
                    }

                    // Same pattern for survey_attachemtns: its column names are collected and
                    // passed to alterTableSurvey, which adds the two survey columns when they are
                    // missing.
                    List<String> listColumnsSurveyTable = new ArrayList<>();
                    String SurveyAttachment="survey_attachemtns";
                    String[] columnsSurveyTable = getAllColumnName(SurveyAttachment);
                    if(columnsSurveyTable!=null && columnsSurveyTable.length>0) {
                        for (int i = 0; i < columnsSurveyTable.length; i++) {
                            listColumnsSurveyTable.add(columnsSurveyTable[i]);
                        }
                        alterTableSurvey(listColumnsSurveyTable);
                    }


                }

            } else {

                // Reached when the user id or the password is empty after trimming.
                showDialog(INCOMPLETE_LOGIN);
            }
        }catch(Exception ex) {
            CrashReport.logReport(loginClass+" method:loginButtonClick()", ex.getMessage(), Login.this);
            Log.d("Error=", "" + ex.getMessage());
        }
    }
    /**
     * Queries every column of the table with no filter. getColumnNames reports names even when the
     * table has no rows, so an empty table still yields its layout. Returns null when the table
     * does not exist or the query fails. The cursor and the database are closed in finally.
     */
    public String[] getAllColumnName(String TABLE_NAME) {
        SQLiteDatabase db = null;
        Cursor dbCursor = null;
        try {
            myDbHelper = DBUtils.getDatabaseHelper(getApplicationContext());
            db = myDbHelper.getReadableDatabase();
            dbCursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            String[] columnNames = dbCursor.getColumnNames();

            for (int iPosition = 0; iPosition < columnNames.length; iPosition++) {

            }
            db.close();
            return columnNames;
        } catch (Exception e) {
            CrashReport.logReport(loginClass+" method:getAllColumnName()",e.getMessage(),Login.this);
            Log.d("",e.toString());
            return null;
        } finally {
            if (dbCursor != null)
                dbCursor.close();
            if (db != null)
                db.close();
        }
    }
    /**
     * Asks whether a newly authenticated user may take over data owned by the user saved in
     * preferences. Yes clears the stored claim data, runs isValidUserIdAndPassword, stores the new
     * credentials and opens the dashboard. No only closes the dialog, leaving the old user's data
     * and saved credentials in place. The dialog cannot be cancelled, so one of the buttons must
     * be pressed.
     */
    private void showDifferentUserLoginDialog(final String userName , final String password, final boolean validLogin) {
        final Dialog differentUserLoginDialog = new Dialog(this, R.style.dialogStyle);
        differentUserLoginDialog.setContentView(R.layout.different_user_login_dialog);

        TextView tvDifferentUserLoginDialogTitle = (TextView) differentUserLoginDialog.findViewById(R.id.tv_different_user_login_dialog_title);
        tvDifferentUserLoginDialogTitle.setText("Different User Login");

        TextView tvDifferentUserLoginDialogMessage = (TextView) differentUserLoginDialog.findViewById(R.id.tv_different_user_login_dialog_message);
        tvDifferentUserLoginDialogMessage.setText(getUserNameFromSharedPref()+" is the owner of the data. Do you want to proceed?");

        final Button btnYes = (Button) differentUserLoginDialog.findViewById(R.id.btn_yes);
        final Button btnNo = (Button) differentUserLoginDialog.findViewById(R.id.btn_no);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                differentUserLoginDialog.dismiss();
                Log.d(TAG, "-->btnYes claicked--");
                ClaimDataHelper dataHelper = new ClaimDataHelper(Login.this);
                dataHelper.clearMyData();
                // The data is cleared before StoreLoginData runs, so the next lookup of the saved
                // user already returns the new one.
                isValidUserIdAndPassword(userName,password,validLogin);

                StoreLoginData(userName,password);
                // starting the HomeActivity
                callLoginSuccessIntent();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                differentUserLoginDialog.dismiss();
                Log.d(TAG, "-->btnNo claicked--");
            }
        });

        differentUserLoginDialog.setCancelable(false);
        differentUserLoginDialog.show();
    }

    /**
     * With a valid login and online set, authenticateLocally is called twice only to log its
     * result, and each call can show the first-time dialog when no password is saved yet. The
     * method then dismisses any dialog held in the dialog field. An invalid login shows
     * INVALID_LOGIN.
     */
    public void isValidUserIdAndPassword(String userName , String password, boolean validLogin) {
        if (validLogin) {
            if (online) {
                Log.d(TAG, "--In saveLoginDetailsIfUserIsDifferent()--");
                Log.d(TAG, "authenticateLocally(userName, password) = "
                        + authenticateLocally(userName, password));
                if (!authenticateLocally(userName, password)) {
                    Log.d(TAG, "userName = " + userName);
                }

            }
            // Clearing the field after dismissal keeps a later dismissal from acting on a dialog
            // that is already gone.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } else {
            showDialog(INVALID_LOGIN);
        }
    }

    /*
     * This will call the next intent based on the user id if it belong to
     * external user or internal user
     */
    private void callLoginSuccessIntent() {

        // Garage users get a free-space check before the dashboard opens; other users have
        // freeSpace saved as "" and go straight on. Either way the measured text ends up in the
        // "freeSpace" preference.
        if(AdhocUtil.isUserIDGarage(Login.this)){

            String freeSpace = checkInternalSpace();

            if (freeSpace != null && !freeSpace.isEmpty()) {
                Log.d("freeSpace", freeSpace);
                SharedPreferences pref = getApplicationContext().getSharedPreferences("demopref", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();
                edit.putString("freeSpace", freeSpace);
                edit.commit();


                // An MB value is split at the space and its number compared: up to 300 shows the
                // freeSpace300 warning, up to 700 shows the freeSpace700 warning, and above that
                // the dashboard opens at once. Example: "512 MB" splits to "512", which is above
                // 300 and at most 700, so the 700 warning is shown. A KB or byte value shows the
                // general freeSpace warning. Each warning's OK button still continues to
                // nextIntent, so low space warns but does not block.
                if(freeSpace.contains(getResources().getString(R.string.mbText))){

                    String freeSplitSpace[] = freeSpace.split(" ");

                    if(Long.parseLong(freeSplitSpace[0])<= 300){

                        freeSomeSpace(String.format(getResources().getString(R.string.freeSpace300),freeSpace));

                    }else if(Long.parseLong(freeSplitSpace[0])<= 700){

                        freeSomeSpace(String.format(getResources().getString(R.string.freeSpace700),freeSpace));
                    }else{

                        nextIntent();
                    }
                }else{
                    freeSomeSpace(String.format(getResources().getString(R.string.freeSpace),freeSpace));
                }
            } else {
                // checkInternalSpace returns "" on errors or when no space is available, and that
                // case skips the warning.
                SharedPreferences pref = getApplicationContext().getSharedPreferences("demopref", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();
                edit.putString("freeSpace", "");
                edit.commit();
                nextIntent();

            }
        }else{

            SharedPreferences pref = getApplicationContext().getSharedPreferences("demopref", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString("freeSpace", "");
            edit.commit();

            nextIntent();
        }
    }

    /**
     * Shows the warning text with a single OK button whose handler opens the dashboard. If
     * building or showing the dialog throws, the exception is ignored and the dashboard is not
     * opened.
     */
    public void freeSomeSpace(String freeSpace){

        try {
            AlertDialog alertDialog = new AlertDialog.Builder(Login.this).create();
            alertDialog.setTitle("ICICI Lombard");
            alertDialog.setMessage(freeSpace);
            alertDialog.setIcon(R.mipmap.ic_launcher);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    nextIntent();
                }
            });

            alertDialog.show();
        }catch(Exception e){

        }
    }

    /**
     * External users (per AdhocUtil.isUserIDExternal) go to Dashboard2, and others go to
     * Dashboard. The extras carry the static login fields and the download info from the version
     * check; the version fields are null when no check ran. finish removes this screen, so Back
     * does not return to it.
     */
    public void nextIntent(){

        boolean isExternalUser=AdhocUtil.isUserIDExternal(Login.this);
        Intent intent = new Intent(Login.this, Dashboard.class);
        if(isExternalUser){
            intent = new Intent(Login.this, Dashboard2.class);
        }
        intent.putExtra("isDifferentUser", isDifferentUser);
        intent.putExtra("userId", userId);
        intent.putExtra("userPassword", userPassword);
        intent.putExtra("isValidLogin", isValidLogin);
        intent.putExtra("AppDownloadVersion", appDownloadVersion);
        intent.putExtra("AppDownloadURL", appDownloadURL);
        startActivity(intent);
        finish();
    }

    /**
     * Measures the space available on the external storage directory. From API 18 the long getters
     * are used; before that, the int block size is cast to long before multiplying, so large
     * volumes do not overflow int. Example: 4,096-byte blocks with 262,144 available give
     * 1,073,741,824 bytes, which formatSize turns into 1024 followed by the MB label. Zero or
     * negative space, and any exception, give "".
     */
    public String checkInternalSpace() {


        try {

            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());

            long bytesAvailable;

            if (Build.VERSION.SDK_INT >= 18) {
                bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
            } else {
                bytesAvailable = (long) stat.getBlockSize() * stat.getAvailableBlocks();
            }

            // in bytes, formatted as B, KB or MB
            if (bytesAvailable <= 0) return "";

            return formatSize(bytesAvailable);
        } catch (Exception e) {
            CrashReport.logReport(loginClass+" method:checkInternalSpace()",e.getMessage(),Login.this);
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Integer division truncates at each step. Example: 1,500,000 bytes become 1,464 KB, which is
     * at least 1,024, so the result is 1 plus the MB label; 50,000 bytes give 48 plus the KB
     * label; 800 bytes give "800B" with no space. callLoginSuccessIntent relies on the space
     * between the number and the MB label when it splits the text.
     */
    public String formatSize(long size) {

        if (size >= 1024) {

            size = size / 1024;

            if (size >= 1024) {
                return size / 1024 + " " + getResources().getString(R.string.mbText);
            } else {
                return size + " " + getResources().getString(R.string.kbText);
            }

        } else {

            return size + "B";
        }

    }

    /**
     * Applies a login result. For a valid online login it first wipes all local claim data when
     * the clean_data_differ_user resource is "true" and a different, non-empty user is saved, then
     * stores the new credentials; a valid offline login stores nothing. Any dialog in the dialog
     * field is dismissed, and an invalid result shows INVALID_LOGIN. The XML login sends a
     * successful change of user to showDifferentUserLoginDialog instead of here.
     */
    private void handleLoginReturn(String userName, String password, boolean validLogin) {
        try{
            if (validLogin) {
                // Store the Login details into the local Db
                if (online) {

                    String clean_my_data = getText(R.string.clean_data_differ_user).toString();

                    if (clean_my_data.equals("true")) {

                        String prUserName = getUserNameFromSharedPref();
                        if (prUserName != null && (!prUserName.equals("") && prUserName != "") && (!prUserName.equals(userName))) {

                            Log.d(TAG, "new user detected");
                            Log.d(TAG, "cleaning old data started");

                            ClaimHelper delObj = new ClaimHelper(Login.this);
                            delObj.clearAllData();

                            Log.i(TAG, "All local data have been deleted");
                        }
                    }

                    StoreLoginData(userName, password);
                }

                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            } else {
                showDialog(INVALID_LOGIN);
            }
        }catch(Exception e) {
            CrashReport.logReport(loginClass+" method:handleLoginReturn()", e.getMessage(), Login.this);
            Log.d("Error=", "" + e.getMessage());
        }
    }

    /**
     * The dialog most recently built by onCreateDialog; its buttons and the login handlers set it
     * back to null after dismissal.
     */
    private Dialog dialog;

    /**
     * Builds the dialog for an id passed to showDialog. The Activity caches one dialog per id, so
     * each button handler calls removeDialog to drop the cached one and let the next showDialog
     * build it again. All five cases build a non-cancellable dialog with one button. An id with no
     * case returns whatever the dialog field currently holds.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Shown by authenticateLocally when no password has yet been saved by an online login.
            case FIRST_TIME_LOGIN_ERROR_DIALOG:
                try {
                    dialog = new Dialog(this, R.style.dialogStyle);
                    dialog.setContentView(R.layout.firsttimeloginerror_dialog);
                    TextView tv = (TextView) dialog.findViewById(R.id.dialogTitle);
                    tv.setText("First time login");


                    final Button loginbutton = (Button) dialog.findViewById(R.id.login_btn);

                    loginbutton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            removeDialog(FIRST_TIME_LOGIN_ERROR_DIALOG);
                            dialog = null;
                        }
                    });
                    dialog.setCancelable(false);
                } catch (Exception e) {
                    CrashReport.logReport(loginClass+" method:onCreateDialog()",e.getMessage(),Login.this);
                    e.printStackTrace();
                }
                return dialog;
            // Shown by loginButtonClick when the user id or password is empty. Its title reads
            // "Invalid Login" like the next case, but it uses a different layout.
            case INCOMPLETE_LOGIN:
                try {
                    dialog = new Dialog(this, R.style.dialogStyle);
                    dialog.setContentView(R.layout.incomplete_dialog);
                    TextView tv2 = (TextView) dialog.findViewById(R.id.dialogTitle);
                    tv2.setText("Invalid Login");

                    final Button loginbutton2 = (Button) dialog.findViewById(R.id.login_btn);

                    loginbutton2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            removeDialog(INCOMPLETE_LOGIN);
                            dialog = null;
                        }

                    });

                    dialog.setCancelable(false);
                } catch (Exception e) {
                    CrashReport.logReport(loginClass+" method:onCreateDialog()",e.getMessage(),Login.this);
                    e.printStackTrace();
                }
                return dialog;

            // Shown by handleLoginReturn and isValidUserIdAndPassword when a login result is
            // false.
            case INVALID_LOGIN:
                try {
                    dialog = new Dialog(this, R.style.dialogStyle);
                    dialog.setContentView(R.layout.invalidlogin_dialog);
                    TextView tv3 = (TextView) dialog.findViewById(R.id.dialogTitle);
                    tv3.setText("Invalid Login");

                    final Button loginbutton = (Button) dialog.findViewById(R.id.login_btn);

                    loginbutton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            removeDialog(INVALID_LOGIN);
                            dialog = null;
                        }
                    });
                    dialog.setCancelable(false);
                } catch (Exception e) {
                    CrashReport.logReport(loginClass+" method:onCreateDialog()",e.getMessage(),Login.this);
                    e.printStackTrace();
                }
                return dialog;

            // Shown when the offline window since the last stored login has run out.
            // NEEDONLINE_LOGIN1 below uses the same layout for the case where no login time was
            // ever stored.
            case NEEDONLINE_LOGIN:
                try {
                    dialog = new Dialog(this, R.style.dialogStyle);
                    dialog.setContentView(R.layout.loginonline_dialog);
                    TextView tv4 = (TextView) dialog.findViewById(R.id.dialogTitle);
                    tv4.setText("Re-Login Required");

                    final Button loginbutton = (Button) dialog.findViewById(R.id.login_btn);

                    loginbutton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            removeDialog(NEEDONLINE_LOGIN);
                            dialog = null;
                        }
                    });
                    dialog.setCancelable(false);
                } catch (Exception e) {
                    CrashReport.logReport(loginClass+" method:onCreateDialog()",e.getMessage(),Login.this);
                    e.printStackTrace();
                }
                return dialog;

            case NEEDONLINE_LOGIN1:
                try {
                    dialog = new Dialog(this, R.style.dialogStyle);
                    dialog.setContentView(R.layout.loginonline_dialog);
                    TextView tv4 = (TextView) dialog.findViewById(R.id.dialogTitle);
                    tv4.setText("Online Login Required");

                    final Button loginbutton = (Button) dialog.findViewById(R.id.login_btn);

                    loginbutton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            removeDialog(NEEDONLINE_LOGIN1);
                            dialog = null;
                        }
                    });
                    dialog.setCancelable(false);
                } catch (Exception e) {
                    CrashReport.logReport(loginClass+" method:onCreateDialog()",e.getMessage(),Login.this);
                    e.printStackTrace();
                }
                return dialog;

        }
        return dialog;
    }


    /*
     * This will store the login details into the local db
     * userName  - user name
	 * password  - Password
     */
    public void StoreLoginData(String userName, String password) {
        // Keeps the Pass and LoginDetails tables in line with the given credentials: a table is
        // rewritten only when its stored value differs, and filled when it is empty. It then saves
        // password, userid and the current time as latLoginTime in "demopref"; the offline window
        // in loginButtonClick is measured from that time. Exceptions are reported and otherwise
        // ignored.
        try {
            AppLogDB objAppManipulation = new AppLogDB(Login.this,
                    "Validations");

            String compareUserId = objAppManipulation.selectLogin();
            String comparePWD = objAppManipulation.selectPass();

            // A stored value equal to the new one leaves its table untouched, so repeat logins by
            // the same user do not rewrite these rows.
            if (!comparePWD.equals("") && !comparePWD.equals(null)) {
                if (!comparePWD.equals(password)) {
                    objAppManipulation.deleteAllRowsOfTable("Pass");
                    objAppManipulation.insertPass(password);
                }
            } else {
                objAppManipulation.insertPass(password);
            }

            Log.d(TAG, "userName---->>> " +
                    userName);
            Log.d(TAG, "dbUserId---->>> " + compareUserId);

            if (!compareUserId.equals("") && !compareUserId.equals(null)) {
                if (!compareUserId.equals(userName)) {
                    objAppManipulation.deleteAllRowsOfTable("LoginDetails");
                    objAppManipulation.insertLoginDetails(userName);
                }
            } else {
                objAppManipulation.insertLoginDetails(userName);
            }

            long loginTime = System.currentTimeMillis();
            Log.d(TAG, "onlineLastLoginPref: inserted " + loginTime);

            // ************** STORE DATA SHAREDPREF********************//
            SharedPreferences pref = getSharedPreferences("demopref",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("password", password);
            editor.putString("userid", userName);
            editor.putLong("latLoginTime", loginTime);
            editor.commit();
        } catch (Exception e) {
            CrashReport.logReport(loginClass+" method:StoreLoginData()", e.getMessage(), Login.this);
            Log.d("","");
        }
    }

    /*
     * Alter the list of tables
     */
    public void AlterTables() {
        // For each of Salvage1, Salvage2, Investigate2, Ucd_Detail and log, the current column
        // names are read once and handed to the AppLogDB alter helpers, together with the table
        // name and, where given, a column name. A table whose column list comes back null or empty
        // is skipped. All tables share one try block, so an exception stops the remaining tables
        // for this login.
        try {
            List<String> listColumnsSalvage1Table = new ArrayList<>();
            final AppLogDB objSalvage1Data = new AppLogDB(Login.this, "Salvage1");
            String[] columnsSalvage1Table = objSalvage1Data.getAllColumnName("Salvage1");
            if (columnsSalvage1Table != null && columnsSalvage1Table.length > 0) {
                for (int i = 0; i < columnsSalvage1Table.length; i++) {
                    listColumnsSalvage1Table.add(columnsSalvage1Table[i]);
                }
                objSalvage1Data.alterTableSalvage(listColumnsSalvage1Table, "Salvage1");
                objSalvage1Data.alterTableAddIsToBeUploaded(listColumnsSalvage1Table, "Salvage1");
                objSalvage1Data.alterTableLog(listColumnsSalvage1Table, "Salvage1", "SalvageFlag");

                objSalvage1Data.alterTableLog(listColumnsSalvage1Table, "Salvage1", "Garage_ID");
                objSalvage1Data.alterTableLog(listColumnsSalvage1Table, "Salvage1", "Gd_Address");
                objSalvage1Data.alterTableLog(listColumnsSalvage1Table, "Salvage1", "Gd_Contact_Number");
                objSalvage1Data.alterTableLog(listColumnsSalvage1Table, "Salvage1", "Gd_Name");
                objSalvage1Data.alterTableLog(listColumnsSalvage1Table, "Salvage1", "Gd_Person");
            }

            List<String> listColumnsSalvage2Table = new ArrayList<>();
            final AppLogDB objSalvage2Data = new AppLogDB(Login.this, "Salvage2");
            String[] columnsSalvage2Table = objSalvage2Data.getAllColumnName("Salvage2");
            if (columnsSalvage2Table != null && columnsSalvage2Table.length > 0) {
                for (int i = 0; i < columnsSalvage2Table.length; i++) {
                    listColumnsSalvage2Table.add(columnsSalvage2Table[i]);
                }
                objSalvage2Data.alterTableSalvage(listColumnsSalvage2Table, "Salvage2");
                objSalvage2Data.alterTableAddIsToBeUploaded(listColumnsSalvage2Table, "Salvage2");
            }

            List<String> listColumnsInvestigateTable = new ArrayList<>();
            final AppLogDB objInvestigateData = new AppLogDB(Login.this, "Investigate2");
            String[] columnsInvestigateTable = objInvestigateData.getAllColumnName("Investigate2");
            if (columnsInvestigateTable != null && columnsInvestigateTable.length > 0) {
                for (int i = 0; i < columnsInvestigateTable.length; i++) {
                    listColumnsInvestigateTable.add(columnsInvestigateTable[i]);
                }
                objInvestigateData.alterTableAddIsToBeUploaded(listColumnsInvestigateTable, "Investigate2");
                objInvestigateData.alterTableLog(listColumnsInvestigateTable, "Investigate2", "InvestigateRemark");
                objInvestigateData.alterTableLog(listColumnsInvestigateTable, "Investigate2", "InvestigationFlag");
            }

            List<String> listColumnsUCDTable = new ArrayList<>();
            final AppLogDB objIUCDData = new AppLogDB(Login.this, "Ucd_Detail");
            String[] columnsUCDTable = objIUCDData.getAllColumnName("Ucd_Detail");
            if (columnsUCDTable != null && columnsUCDTable.length > 0) {
                for (int i = 0; i < columnsUCDTable.length; i++) {
                    listColumnsUCDTable.add(columnsUCDTable[i]);
                }
                objIUCDData.alterTableAddIsToBeUploaded(listColumnsUCDTable, "Ucd_Detail");
            }

            List<String> listColumnsLoggedTable = new ArrayList<>();
            final AppLogDB objILogData = new AppLogDB(Login.this, "log");
            String[] columnsLogTable = objILogData.getAllColumnName("log");
            if (columnsLogTable != null && columnsLogTable.length > 0) {
                for (int i = 0; i < columnsLogTable.length; i++) {
                    listColumnsLoggedTable.add(columnsLogTable[i]);
                }
                objILogData.alterTableLog(listColumnsLoggedTable, "log", "TypeOfSurvey");
                objILogData.alterTableLog(listColumnsLoggedTable, "log", "PolicyNo");
            }
        } catch (Exception e) {
            CrashReport.logReport(loginClass+" method:AlterTables()", e.getMessage(), Login.this);
            e.printStackTrace();
        }
    }

    /**
     * Adds each listed column to claims as text when the collected column list lacks it. SQLite
     * rejects ADD COLUMN for a name that already exists, which is why each statement is guarded. A
     * SQLException stops the remaining statements, and the database is closed in finally.
     */
    private void alterTable(List<String> listColumnsClaimTable) {
        myDbHelper = DBUtils.getDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = myDbHelper.getWritableDatabase();
        String TABLE_NAME = "claims";
        String COLUMN_FIRST_PHOTO_DATE_TIME = "FirstPhotoDateTime";
        try {
            if (!listColumnsClaimTable.contains("EstLiabAmt")) {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + "EstLiabAmt" + " text");
            } else {
                Log.d(TAG, "-->Do nothing, EstLiabAmt column contains");
            }

            if (!listColumnsClaimTable.contains("ConfEstLiabAmt")) {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + "ConfEstLiabAmt" + " text");
            } else {
                Log.d(TAG, "-->Do nothing, ConfEstLiabAmt column contains");
            }

            if (!listColumnsClaimTable.contains("NOL")) {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + "NOL" + " text");
            } else {
                Log.d(TAG, "-->Do nothing, NOL column contains");
            }

            if (!listColumnsClaimTable.contains("SubProductCode")) {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + "SubProductCode" + " text");
            } else {
                Log.d(TAG, "-->Do nothing, SubProductCode column contains");
            }

            if (!listColumnsClaimTable.contains("DateOfSurvey")) {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + "DateOfSurvey" + " text");
            } else {
                Log.d(TAG, "-->Do nothing, DateOfSurvey column contains");
            }

            if (!listColumnsClaimTable.contains("InvestigationNoRemark")) {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + "InvestigationNoRemark" + " text");
            } else {
                Log.d(TAG, "-->Do nothing, InvestigationNoRemark column contains");
            }

            if (!listColumnsClaimTable.contains("IsDataUploaded")) {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + "IsDataUploaded" + " text");
            } else {
                Log.d(TAG, "-->Do nothing, IsDataUploaded column contains");
            }

            if (!listColumnsClaimTable.contains("FraudStatus")) {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + "FraudStatus" + " text");
            } else {
                Log.d(TAG, "-->Do nothing, FraudStatus column contains");
            }


            if (!listColumnsClaimTable.contains(COLUMN_FIRST_PHOTO_DATE_TIME)) {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_FIRST_PHOTO_DATE_TIME + " text");
            } else {
                Log.d(TAG, "-->Do nothing, FraudStatus column contains");
            }

            if (!listColumnsClaimTable.contains("VehicleNotReported")) {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + "VehicleNotReported" + " text");
            } else {
                Log.d(TAG, "-->Do nothing, FraudStatus column contains");
            }

            if (!listColumnsClaimTable.contains("RepairApprovalGiven")) {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + "RepairApprovalGiven" + " text");
            } else {
                Log.d(TAG, "-->Do nothing, FraudStatus column contains");
            }


            if (!listColumnsClaimTable.contains("RANGReason")) {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + "RANGReason" + " text");
            } else {
                Log.d(TAG, "-->Do nothing, RANGReason column contains");
            }

            if (!listColumnsClaimTable.contains("RepairApprovalDate")) {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + "RepairApprovalDate" + " text");
            } else {
                Log.d(TAG, "-->Do nothing, RepairApprovalDate column contains");
            }
            Log.d(TAG, "-->claims table alter successfuly");
        } catch (SQLException e) {
            Log.d(TAG,"e.getMessage()"+e.getMessage());
            CrashReport.logReport(loginClass+" method:alterTable()",e.getMessage(),Login.this);
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }

    }

    /**
     * Same approach for survey_attachemtns: IS_INSTASPECT_SURVEY is added as an integer column and
     * INSTASPECT_DATE_TIME as a text column, each only when missing.
     */
    private void alterTableSurvey(List<String> listColumnsClaimTable) {
        myDbHelper = DBUtils.getDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = myDbHelper.getWritableDatabase();
        String TABLE_NAME = "survey_attachemtns";
        try {
            if (!listColumnsClaimTable.contains("IS_INSTASPECT_SURVEY")) {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + "IS_INSTASPECT_SURVEY" + " integer");
            } else {
                Log.d(TAG, "-->Do nothing, IS_INSTASPECT_SURVEY column contains");
            }

            if (!listColumnsClaimTable.contains("INSTASPECT_DATE_TIME")) {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + "INSTASPECT_DATE_TIME" + " text");
            } else {
                Log.d(TAG, "-->Do nothing, INSTASPECT_DATE_TIME column contains");
            }

            Log.d(TAG, "-->claims table alter successfuly");
        } catch (SQLException e) {
            Log.d(TAG,"e.getMessage()"+e.getMessage());
            CrashReport.logReport(loginClass+" method:alterTableSurvey()",e.getMessage(),Login.this);
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }

    }


    /*
     * Checks the app version online; when it is up to date the login
     * continues, otherwise the user is asked to upgrade
     */
    protected void authenticateWithOnlineModify(final String enteredUserId, final String enteredPassword) {
        // Posts a fixed JSON body with AppId and AppType to the version service, authenticated
        // with the typed credentials. A StatusCode of "1" records the download URL and version; if
        // that version equals the installed one, the login request chosen by isBelvaZa is sent,
        // and otherwise an upgrade prompt is shown and login stops there. Any other status ends
        // with no message once onFinish closes the progress dialog.
        Log.d(TAG, "--In authenticateWithOnline()--");
        final String ipAddress = AdhocUtil.getIpAddress();
        final String downloadUrl = getApplicationContext().getString(R.string.il_download_app_service);
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setBasicAuth(enteredUserId, enteredPassword);
        client.setTimeout(GetServiceTimeOut.getTimeOut());
        StringEntity entity;

        try {
            // If the request body cannot be built, the method returns silently and login does not
            // proceed.
            entity = new StringEntity("{    \"AppId\": \"45\",    \"AppType\": \"Android\"}", "UTF-8");
        } catch (IllegalArgumentException e) {
            return;
        } catch (UnsupportedEncodingException e) {
            return;
        }
        client.post(this, downloadUrl, entity, "application/json", new AsyncHttpResponseHandler() {
            ErrorMessage error = null;

            @Override
            public void onStart() {
                // Initiated the progress dialog
                if (!isFinishing()) {
                    if (pDialogauthenticateWithOnline == null) {
                        pDialogauthenticateWithOnline = ProgressBarClass.showProgressDialog(Login.this,"", "Logging in, Please wait...");
                        pDialogauthenticateWithOnline.show();
                    }
                }
            }

            @Override
            public void onSuccess(String response) {
                ApplicationVersion objApplicationVersion = null;
                try {

                    objApplicationVersion = new Gson().fromJson(response, ApplicationVersion.class);

                    if (objApplicationVersion.getStatusCode().equalsIgnoreCase("1")) {
                        appDownloadURL = objApplicationVersion.getDownloadURL();
                        appDownloadVersion = objApplicationVersion.getVersion();

                        // The versions are compared as text, ignoring case, so any textual
                        // difference, including an older server version, brings up the upgrade
                        // prompt.
                        if (appDownloadVersion.equalsIgnoreCase(AdhocUtil.GetAppVersion(Login.this))) {


                            if(isBelvaZa){

                                loginProcess();

                            }else{

                                LoginServiceModified(enteredUserId, enteredPassword, ipAddress, 0);
                            }

                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Login.this);
                            alertDialogBuilder.setMessage("There is newer version of this application available, click OK to upgrade now.")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            final String appPackageName = getPackageName(); // getPackageName() from
                                            // Context or
                                            // Activity object
                                            try {
                                                // Opens the store page for this package. If no app
                                                // can handle the link, the exception is ignored and
                                                // the dialog closes without further action.
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            } catch (android.content.ActivityNotFoundException anfe) {

                                            }
                                        }
                                    }).setNegativeButton("Remind Later", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }

                    }
                } catch (Exception ex) {

                    CrashReport.logReport(loginClass+" method:authenticateWithOnlineModify()->onSuccess()",ex.getMessage(),Login.this);
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                CrashReport.logReport(loginClass+" method:authenticateWithOnlineModify()->onFailure()",e.getMessage()==null?"Failure":e.getMessage(),Login.this);
                if (!isFinishing()) {
                    if (pDialogauthenticateWithOnline != null) {
                        if (pDialogauthenticateWithOnline.isShowing()) {
                            pDialogauthenticateWithOnline.dismiss();
                            pDialogauthenticateWithOnline = null;
                        }
                    }

                }

                // A 401 status, or an exception message of "Unauthorized", clears the LoginDetails
                // and Pass tables and blanks the saved user id and password. The next offline
                // attempt then takes the first-time path in authenticateLocally, since no saved
                // password remains.
                if (e instanceof HttpResponseException) {
                    HttpResponseException statusCodeException = (HttpResponseException) e;
                    if ((statusCodeException.getStatusCode() == HTTP_UNAUTHORIZED) || (statusCodeException.getLocalizedMessage().equals("Unauthorized"))) {

                        AppLogDB objAppManipulation = new AppLogDB(getApplicationContext(),
                                "Validations");
                        objAppManipulation.deleteAllRowsOfTable("LoginDetails");
                        objAppManipulation.deleteAllRowsOfTable("Pass");
                        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                                "demopref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("password", "");
                        editor.putString("userid", "");
                        editor.commit();
                    }

                    Log.v("AppVersionCheckService", "failureErrorStatusCode" + statusCodeException.getStatusCode());
                    Log.v("AppVersionCheckService", "failureErrorDetailMessage" + statusCodeException.getLocalizedMessage());
                }

                // Every failure ends with the timeout text, whatever its cause.
                ShowMessage(getString(R.string.timeout));
            }

            @Override
            public void onFinish() {
                CrashReport.logReport(loginClass+" method:authenticateWithOnlineModify()->onFinish()","Success",Login.this);
                if (!isFinishing()) {
                    if (pDialogauthenticateWithOnline != null) {
                        if (pDialogauthenticateWithOnline.isShowing()) {
                            pDialogauthenticateWithOnline.dismiss();
                            pDialogauthenticateWithOnline = null;
                        }
                    }

                }
            }
        });
    }


    /**
     * Sends the XML login request built by XmlHelper to the login_service URL with basic
     * authentication. The credentials are first copied to fields, because onFinish runs after
     * success or failure and needs them once this method has returned. If building the XML throws,
     * requestXml stays "" and that empty body is still posted.
     */
    public void LoginServiceModified(String strUserId, String password, String ipAddress, int initiator) throws IOException, ParserConfigurationException,
            SAXException {
        ObjLoginHelper = new LoginHelper(getApplicationContext());
        userNameInModifyFunction = strUserId;
        passwordInModifyFunction= password;
        String requestXml = "";
        try {
            requestXml = XmlHelper.buildLoginReqXml(strUserId, password, ipAddress, initiator);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("TAG", "request LoginServiceModified " + requestXml);

        String url = "";
        // get the Service URL from string- resource file
        url = getText(R.string.login_service).toString();
        Log.d(TAG, "Service URL LoginServiceModified- " + url);

        final AsyncHttpClient client = new AsyncHttpClient();
        client.setBasicAuth(userNameInModifyFunction, passwordInModifyFunction);
        client.setTimeout(GetServiceTimeOut.getTimeOut());
        Log.d("request", "" + requestXml);
        Log.d("URL", "" + url);
        StringEntity entity;
        try {
            entity = new StringEntity(requestXml, "UTF-8");
        } catch (IllegalArgumentException e) {
            CrashReport.logReport(loginClass+" LoginServiceModified()", e.getMessage(), Login.this);
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        } catch (UnsupportedEncodingException e) {
            CrashReport.logReport(loginClass+" LoginServiceModified()", e.getMessage(), Login.this);
            Log.d("HTTP", "StringEntity: UnsupportedEncodingException");
            return;
        }
        client.post(this, url, entity, "text/xml; charset=utf-8", new AsyncHttpResponseHandler() {
            ErrorMessage error = null;
            boolean isFailed = false;

            // onStart resets loginResultInModifyFunction so an earlier attempt's result on this
            // activity cannot carry into onFinish, then shows the progress dialog unless the
            // activity is finishing.
            @Override
            public void onStart() {
                // Initiated the progress dialog
                loginResultInModifyFunction = false;
                if (!isFinishing()) {
                    pDialogUserLogin = ProgressBarClass.showProgressDialog(Login.this, "","Login in progress. Please wait...");
                    pDialogUserLogin.show();
                }

            }

            @Override
            public void onSuccess(String response) {
                CrashReport.logReport(loginClass+" method:LoginServiceModified()->onSuccess()","Service Response: " + response,Login.this);
                // parse success output
                XMLParser parser = new XMLParser();
                Document doc = null;
                Log.d("succes", "responseUntaggedClaim" + response);
                doc = parser.getDomElement(response);

                // check the failure message
                error = XmlHelper.parseResponseStatus(doc);
                String loginStatus = XmlHelper.getTextValue(doc.getDocumentElement(), "LoginStatus");
                String ISTracker = XmlHelper.getTextValue(doc.getDocumentElement(), "ISTracker");
                Log.d("TAG", "loginStatus" + loginStatus);


                // On a failed login, the LoginFailureMsg text, when present, is kept in the
                // handler's error field with type LOGIN_FAILURE.
                if (!loginStatus.equals("true")) {
                    String strLoginFailureMsg = XmlHelper.getTextValue(doc.getDocumentElement(), "LoginFailureMsg");
                    if ((strLoginFailureMsg != null) && (!strLoginFailureMsg.equals(""))) {
                        ErrorMessage error = new ErrorMessage();
                        error.setType(ErrorType.LOGIN_FAILURE);
                        error.setMessage(strLoginFailureMsg);
                        this.error = error;
                    }
                }
                // For each of five views, access is granted only when its element text is exactly
                // "true"; a missing element yields null and is recorded as no access.
                if (loginStatus.equals("true")) {
                    loginResultInModifyFunction = true;
                    Element roleAccess = (Element) doc.getElementsByTagName("RoleAccess").item(0);
                    String hasAccessToUntaggedClaims = XmlHelper.getTextValue(roleAccess, "HasAccessToUntaggedClaims");
                    String hasAccessToAssignedTasks = XmlHelper.getTextValue(roleAccess, "HasAccessToAssignedTasks");
                    String hasAccessToILSearch = XmlHelper.getTextValue(roleAccess, "HasAccessToILSearch");
                    String hasAccessToALTClaim = XmlHelper.getTextValue(roleAccess, "HasAccessToALTClaim");
                    String hasAccessToViewPhotos = XmlHelper.getTextValue(roleAccess, "HasAccessToViewPhotos");

                    try {
                        if ((hasAccessToUntaggedClaims != null) && (hasAccessToUntaggedClaims.equals("true"))) {
                            ObjLoginHelper.updateRoleAccess(ViewName.UntaggedClaims, true);
                        } else {
                            ObjLoginHelper.updateRoleAccess(ViewName.UntaggedClaims, false);
                        }
                        if ((hasAccessToAssignedTasks != null) && (hasAccessToAssignedTasks.equals("true"))) {
                            ObjLoginHelper.updateRoleAccess(ViewName.AssignedTasks, true);
                        } else {
                            ObjLoginHelper.updateRoleAccess(ViewName.AssignedTasks, false);
                        }
                        if ((hasAccessToILSearch != null) && (hasAccessToILSearch.equals("true"))) {
                            ObjLoginHelper.updateRoleAccess(ViewName.ILSearch, true);
                        } else {
                            ObjLoginHelper.updateRoleAccess(ViewName.ILSearch, false);
                        }
                        if ((hasAccessToALTClaim != null) && (hasAccessToALTClaim.equals("true"))) {
                            ObjLoginHelper.updateRoleAccess(ViewName.ALTClaim, true);
                        } else {
                            ObjLoginHelper.updateRoleAccess(ViewName.ALTClaim, false);
                        }
                        if ((hasAccessToViewPhotos != null) && (hasAccessToViewPhotos.equals("true"))) {
                            ObjLoginHelper.updateRoleAccess(ViewName.ViewPhoto, true);
                        } else {
                            ObjLoginHelper.updateRoleAccess(ViewName.ViewPhoto, false);
                        }

                    } catch (Exception ex) {
                        CrashReport.logReport(loginClass+" method:LoginServiceModified()->onSuccess()",ex.getMessage(),Login.this);
                        ex.printStackTrace();
                    }
                    //=====Get IEUserType from login Response==

                    try {

                        // USER_GARAGE_ID is turned from null into "" before being stored.
                        // IEUserType is stored through "" + value, so a missing value becomes the
                        // text "null".
                        String strIEUserType = "",USER_GARAGE_ID="";
                        Element userProfile = (Element) doc.getElementsByTagName("UserProfile").item(0);

                        strIEUserType = XmlHelper.getTextValue(userProfile, "IEUserType");
                        USER_GARAGE_ID = XmlHelper.getTextValue(userProfile, "GARAGE_ID");

                        if(USER_GARAGE_ID==null){
                            USER_GARAGE_ID="";
                        }
                        Log.d("IEUserType=", "" + strIEUserType);
                        SharedPreferences pref = getApplicationContext().getSharedPreferences("demopref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = pref.edit();
                        edit.putString("IEUserType", "" + strIEUserType);

                        // An ISTracker of "0" disables tracking; any other value enables it and
                        // starts GetTrackingMaster with this activity.
                        if(ISTracker.equalsIgnoreCase("0")) {
                            edit.putBoolean("isTrakingEnabled", false);
                        }else{
                            edit.putBoolean("isTrakingEnabled",true);
                            GetTrackingMaster aExecCall =new GetTrackingMaster();
                            aExecCall.getMasterTrackingStatus(Login.this);
                        }


                        edit.putString("IEUserType", "" + strIEUserType);
                        edit.putString("USER_GARAGE_ID", "" + USER_GARAGE_ID);
                        edit.commit();


                    } catch (Exception ex) {
                        CrashReport.logReport(loginClass+" method:LoginServiceModified()->onSuccess()",ex.getMessage(),Login.this);
                        Log.d("","");
                    }

                    // for GPS update
                    try {
                        // Device details are posted with this login's credentials and the app type
                        // "Claim Survey".
                        retriveDeviceInformation(userNameInModifyFunction, passwordInModifyFunction, "Claim Survey");
                        Log.v("UserDetails", "called");
                    } catch (Exception ex) {
                        CrashReport.logReport(loginClass+" method:LoginServiceModified()->onSuccess()",ex.getMessage(),Login.this);
                        ex.printStackTrace();
                    }
                }
            }

            // Marks the attempt as failed so onFinish skips handleLoginReturn, which would
            // otherwise show INVALID_LOGIN for a network or server error; the timeout text is
            // shown instead.
            @Override
            public void onFailure(Throwable e) {
                CrashReport.logReport(loginClass+" method:LoginServiceModified()->onFailure()",e.getMessage()==null?"Failure":e.getMessage(),Login.this);
                try {
                    loginResultInModifyFunction = false;
                    if (!isFinishing() && pDialogUserLogin != null) {
                        if (pDialogUserLogin.isShowing()) {
                            pDialogUserLogin.dismiss();
                        }
                    }
                    Log.e("TAG", "Error : " + e);
                    isFailed = true;
                    ShowMessage(getString(R.string.timeout));
                } catch (Exception ex) {
                    CrashReport.logReport(loginClass+" method:LoginServiceModified()->onFailure()",ex.getMessage(),Login.this);
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                CrashReport.logReport(loginClass+" method:LoginServiceModified()->onFinish()","Success",Login.this);
                // Runs after both success and failure. A successful login by a user other than the
                // saved one fills the static fields and asks for confirmation. Otherwise, unless
                // the request failed, handleLoginReturn stores the credentials or shows
                // INVALID_LOGIN. A successful same-user login also refreshes validations when
                // online and opens the next screen. Example: with "A" saved and "B" logging in
                // successfully, the confirmation dialog appears and nothing is stored until Yes is
                // pressed.
                isDifferentUser = isDiffrentUserLogging(userNameInModifyFunction, passwordInModifyFunction);
                Log.d(TAG, "isDiffrentUser = " + isDifferentUser);
                Log.d(TAG, "loginResult = " + loginResultInModifyFunction);

                if(loginResultInModifyFunction&&isDifferentUser){
                    userId = userNameInModifyFunction;
                    userPassword = passwordInModifyFunction;
                    isValidLogin = loginResultInModifyFunction;
                    showDifferentUserLoginDialog(userNameInModifyFunction, passwordInModifyFunction,loginResultInModifyFunction);
                }else if (!isFailed) {
                    handleLoginReturn(userNameInModifyFunction,passwordInModifyFunction,loginResultInModifyFunction);
                }

                if (loginResultInModifyFunction&&!isDifferentUser) {

                 // The validations download is asynchronous and not awaited, so
                 // callLoginSuccessIntent can finish this activity before that response arrives.
                 if(AdhocUtil.isOnline(getApplicationContext())){
                     Log.d(TAG, "isOnline True");
                     getValidationsFromServerModify();
                    }



                    callLoginSuccessIntent();
                }

                // The cleanup of old folders, log files and view photos runs after every attempt,
                // whether it succeeded or not.
                ClaimHelper delObj = new ClaimHelper(Login.this);
                delObj.cleanMonthOldFolder();
                delObj.cleanMonthOldLogFile();
                delObj.cleaWeekOldViewPhotoFolder("FT");
                delObj.cleaWeekOldViewPhotoFolder("Breakin");
                delObj.clearWeekOldViewPhotos();

                if (!isFinishing() && pDialogUserLogin != null) {
                    if (pDialogUserLogin.isShowing())
                        pDialogUserLogin.dismiss();
                }
            }
        });

    }
    /**
     * Shows a one-button alert with the given text; exceptions while building or showing it are
     * ignored.
     */
    private void ShowMessage(String strMessage) {

        try {
            AlertDialog alertDialog = new AlertDialog.Builder(Login.this).create();
            alertDialog.setTitle("ICICI Lombard");
            alertDialog.setMessage(strMessage);
            alertDialog.setIcon(R.mipmap.ic_launcher);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialog.show();
        } catch (Exception e) {

        }


    }

    /**
     * JSON login used when isBelvaZa is set. The id and password come straight from the input
     * fields, untrimmed; when R.string.pointing is "U", each is passed through
     * CommonUtils.encrypt3DESLogin first. The body is posted to the LdapUserAuthenticate URL. On a
     * StatusCode of "1", the response and the trimmed credentials are saved in "myPrefs" and
     * splashScreenActivity is opened.
     */
    public void loginProcess() {

        JSONObject objSubmitJson = new JSONObject();

        // A one-element array lets the anonymous handler, which can only capture effectively final
        // locals, store the body in onSuccess for onFinish to read.
        final String[] loginResult = {""};


        try {
            String login,Password;
            if(getResources().getString(R.string.pointing).equalsIgnoreCase("U")){

                login = CommonUtils.encrypt3DESLogin(userEditText.getText().toString(),Login.this);
                Password = CommonUtils.encrypt3DESLogin(passwordEditText.getText().toString(),Login.this);

            }else {
                login = userEditText.getText().toString();
                Password =passwordEditText.getText().toString();
            }
            objSubmitJson.put("LoginId",login);
            objSubmitJson.put("Password", Password);

        }catch (Exception ex){

        }

        // An exception while filling the JSON above is ignored, so the request is still sent with
        // whatever fields were set.
        AsyncHttpClient client  = new AsyncHttpClient();

        String url  = getResources().getString(R.string.LdapUserAuthenticate);

        Log.d(TAG, "request DefaultLogintogetUploadId");
        Log.d(TAG, "url DefaultLogintogetUploadId"+url);

        StringEntity entity = null;

        try {
            entity = new StringEntity(objSubmitJson.toString(),
                    "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        } catch (UnsupportedEncodingException e) {
            Log.d("HTTP", "StringEntity: UnsupportedEncodingException");
            return;
        }

        client.setTimeout(GetServiceTimeOut.getTimeOut());

        client.post(this,url, entity, "application/json; charset=utf-8",
                new AsyncHttpResponseHandler() {

                    // Defaults of "0" and "Sorry" mean that when onSuccess gets no body or cannot
                    // parse one, onFinish takes the "0" branch and shows "Sorry", unless the
                    // request failed.
                    String Mobile="", statusCode = "0", statusMessage = "Sorry";
                    boolean isFailed=false;
                    @Override
                    public void onStart() {
                        // called before request is started
                        if (!isFinishing()) {

                            pDialogUserLogin = ProgressBarClass.showProgressDialog(Login.this,"", "Login in progress. Please wait...");
                            pDialogUserLogin.show();
                        }

                    }

                    @Override
                    public void onSuccess(String jsonString) {
                        // called when response HTTP status is "200 OK"

                        try {

                            if (jsonString != null) {

                                loginResult[0] = jsonString;
                                JSONObject resObject = new JSONObject(jsonString);
                                JSONObject objDetailList = resObject.getJSONObject("LdapUserAuthenticateResult");



                                statusCode = objDetailList.getString("StatusCode");
                                statusMessage = objDetailList.getString("StatusMessage");


                                // Only a StatusCode of "1" triggers the crash-report entry and the
                                // device-details post with app type "Claim Survey Garage".
                                if (statusCode.equals("1")) {

                                    Log.d(TAG, "LoginResult" + jsonString);

                                    CrashReport.logReport(garageClick + ":" + userEditText.getText().toString(), "Success", Login.this);
                                    retriveDeviceInformation(userEditText.getText().toString().trim(), passwordEditText.getText().toString().trim(),"Claim Survey Garage");
                                }

                                // Known error texts in the raw body replace the status message
                                // with friendlier wording; the checks run in this order and the
                                // first match wins.
                                if (jsonString.contains("Logon failure: unknown user name or bad password.")) {

                                    statusMessage = "Invalid Employee Id and Password";

                                }else if(jsonString.contains("socket failed: EACCES (Permission denied)")){

                                    statusMessage = "Internet or WIFI connectivity not found!";

                                }
                                else if(jsonString.contains("failed to connect to")){

                                    statusMessage = "Unable to Connect to Server, Please try after sometime!";
                                }


                            }


                        } catch (Exception ex) {

                            Log.d("Error=", "" + ex.getMessage());
                        }


                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // called when response HTTP status is "4XX" (eg. 401,
                        // 403, 404)
                        try{
                            isFailed = true;
                            CrashReport.logReport(garageClick + ":" + userEditText.getText().toString(), "Failure :" + (error.getMessage() == null ? "" : error.getMessage()), Login.this);
                            Log.e("TAG", "Error : " + error);
                            Log.e(TAG, "Error : doSendRequest "
                                    + error.getMessage());

                            // Both branches show the same timeout message, so the HTTP status only
                            // appears in the logs.
                            int errorStatus = 0;
                            if (error instanceof HttpResponseException)
                                errorStatus = ((HttpResponseException) error)
                                        .getStatusCode();

                            Log.d(TAG, "failure doSendRequest" + statusCode);

                            if (errorStatus >= 300) {
                                Utilities.ShowMessage(getResources().getString(
                                        R.string.timeout), Login.this);

                            } else {
                                Utilities.ShowMessage(getResources().getString(
                                        R.string.timeout), Login.this);
                            }
                            if (!isFinishing()&&pDialogUserLogin != null) {
                                if (pDialogUserLogin.isShowing())
                                    pDialogUserLogin.dismiss();
                            }

                        }catch(Exception ex){

                        }

                    }

                    @Override
                    public void onFinish() {
                        // With StatusCode "1" and a stored body, the user's details are saved in
                        // the separate "myPrefs" file, the splash screen is opened and this screen
                        // finishes. A missing Email, Fullname or MobileNo key throws
                        // JSONException, which is caught, leaving the user on this screen. A "0"
                        // status shows statusMessage unless onFailure already reported the
                        // failure, and any other status shows nothing.
                        if (!isFinishing()&&pDialogUserLogin != null) {
                            if (pDialogUserLogin.isShowing()) {
                                pDialogUserLogin.dismiss();
                            }
                        }
                        if (statusCode.equals("1")){
                            if(!loginResult[0].isEmpty()) {
                                try {
                                    JSONObject resObject = new JSONObject(loginResult[0]);
                                    JSONObject objDetailList = resObject.getJSONObject("LdapUserAuthenticateResult");
                                    Intent it = new Intent(getApplicationContext(), splashScreenActivity.class);

                                    SharedPreferences preferences = Login.this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("UserId", userEditText.getText()
                                            .toString().trim());
                                    editor.putString("Password", passwordEditText.getText()
                                            .toString().trim());
                                    editor.putString("LoginDetails", loginResult[0]);
                                    editor.putString("Email", objDetailList.getString("Email"));
                                    editor.putString("Fullname", objDetailList.getString("Fullname"));
                                    editor.putString("MobileNo", objDetailList.getString("MobileNo"));
                                    editor.putString("IsLoggedIn","true");
                                    editor.commit();
                                    startActivity(it);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } else if (statusCode.equals("0")) {
                            if(!isFailed){
                                Utilities.ShowMessage(statusMessage, Login.this);
                            }
                        }

                    }
                });

    }

    /**
     * Posts the device's details as XML to the getDeviceDetails service. Without READ_PHONE_STATE
     * it returns before sending anything. Otherwise it uses the device id from TelephonyManager
     * and falls back to ANDROID_ID when that is null or empty; without a TelephonyManager, IMEINO1
     * stays null and is written as "null". Both coordinates default to "0.0" when GPSTracker
     * cannot get a location.
     */
    public void retriveDeviceInformation(String UserId, String Password, String Type) {
        String uri = getText(R.string.getDeviceDetails).toString();

        // One Calendar instant is formatted for LASTLOGINDATE, CREATEDDATE and MODIFIEDDATE, as
        // year-month-day hours:minutes:seconds in the device's default time zone.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
                Context.TELEPHONY_SERVICE);

        String IMEINO1 = null;

        if (telephonyManager != null) {
            try {

                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                IMEINO1 = telephonyManager.getDeviceId();
            } catch (Exception e) {
                Log.d("No Permission=", "" + e.getMessage());
                IMEINO1 = null;
            }


            if (IMEINO1 == null || IMEINO1.length() == 0) {
                IMEINO1 = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }


        }

        // create payload
        String payloadStr = "";

        String Longitude = "0.0";
        String Latitude = "0.0";


        GPSTracker gps = new GPSTracker(this);
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            Latitude = latitude + "";
            Longitude = longitude + "";
            Log.d("URLUserProfileRequest", "Latitude is: " + gps.getLatitude());
            Log.d("URLUserProfileRequest", "Longitude is: " + gps.getLongitude());


        }

        // user id is escaped so it cannot alter the XML structure
        String safeUserId = UserId == null ? null : TextUtils.htmlEncode(UserId);

        String longitudeStart = "<Longitude>";
        String longitudeEnd = "</Longitude>";
        String latitudeStart = "<Latitude>";
        String latitudeEnd = "</Latitude>";
        // Only UserID and DEVICESUBTYPE go through htmlEncode. The other fields are build values,
        // the device id, coordinates or fixed text inserted as they are, and a null user id
        // appears as "null".
        payloadStr = "<AgentCovernotesResponse>" +
                "<UserID>" + safeUserId + "</UserID>" +
                "<DEVICEID>" + android.os.Build.SERIAL + "</DEVICEID>" +
                "<IMEINO1>" + IMEINO1 + "</IMEINO1>" +
                "<IMEINO2></IMEINO2>" +
                "<DEVICETOKEN ></DEVICETOKEN >" +
                "<ISLOGGEDIN>true</ISLOGGEDIN>" +
                "<LASTLOGINDATE>" + dateformat.format(c.getTime()) + "</LASTLOGINDATE>" +
                "<PLATFORM>Android</PLATFORM>" +
                "<ISDEVICEACTIVE>true</ISDEVICEACTIVE>" +
                "<DEVICEOSVERSION>" + Build.VERSION.RELEASE + "</DEVICEOSVERSION>" +
                "<APPVERSION>" + AdhocUtil.GetAppVersion(this) + "</APPVERSION>" +
                "<MANUFACTURER>" + Build.MANUFACTURER + "</MANUFACTURER>" +
                "<MODEL>" + Build.MODEL + "</MODEL>" +
                "<PRODUCT>" + Build.PRODUCT + "</PRODUCT>" +
                "<DEVICESUBTYPE>" + safeUserId + "</DEVICESUBTYPE>" +
                "<BRAND>" + Build.BRAND + "</BRAND>" +
                "<HARDWARE>" + Build.HARDWARE + "</HARDWARE>" +
                "<CREATEDDATE>" + dateformat.format(c.getTime()) + "</CREATEDDATE>" +
                "<MODIFIEDDATE>" + dateformat.format(c.getTime()) + "</MODIFIEDDATE>" +
                longitudeStart + Longitude + longitudeEnd +
                latitudeStart + Latitude + latitudeEnd +
                "<APPTYPE>" + Type + "</APPTYPE>" +
                "</AgentCovernotesResponse>";


        AsyncHttpClient client = new AsyncHttpClient();

        // Basic authentication uses the credentials passed by the caller, which both callers
        // supply trimmed.
        client.setBasicAuth(UserId, Password);
        client.setTimeout(GetServiceTimeOut.getTimeOut());

        Log.d("UserProfileRequest", "" + payloadStr);
        Log.d("URL UserProfileRequest", "" + uri);

        StringEntity entityObj = null;

        try {
            entityObj = new StringEntity(payloadStr, "UTF-8");
        } catch (IllegalArgumentException e) {

            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        } catch (UnsupportedEncodingException e) {

            Log.d("HTTP", "StringEntity: UnsupportedEncodingException");
            return;
        }
        client.post(Login.this, uri, entityObj, "text/xml; charset=utf-8", new AsyncHttpResponseHandler() {

            ErrorMessage error = null;


            public void onStart() {
                // called before request is started
                Log.e("UserDetails", "onStart");

            }

            @Override
            public void onSuccess(String jsonString) {
                try {
                    CrashReport.logReport(loginClass+" method:retriveDeviceInformation()->onSuccess()","Service response:"+jsonString,Login.this);
                    Log.e("UserDetails", "onSuccess");
                    XMLParser parser = new XMLParser();
                    Document doc = null;

                    Log.d("UserDetails", "responseUserDetails" + jsonString);

                    doc = parser.getDomElement(jsonString);
                    // The response is only parsed and logged; its status does not change any state
                    // here.
                    error = XmlHelper.parseResponseStatus(doc);

                    String statusCode = XmlHelper.getTextValue(doc.getDocumentElement(), "StatusCode");
                    Log.e("UserDetails", "statusCode : " + statusCode);
                    String statusMessage = XmlHelper.getTextValue(doc.getDocumentElement(), "StatusMessage");
                    Log.e("UserDetails", "statusMessage : " + statusMessage);
                    String statusType = XmlHelper.getTextValue(doc.getDocumentElement(), "StatusType");
                    Log.e("UserDetails", "statusType : " + statusType);
                } catch (Exception ex) {
                    CrashReport.logReport(loginClass+" method:retriveDeviceInformation()->onSuccess()",ex.getMessage(),Login.this);

                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                CrashReport.logReport(loginClass+" method:retriveDeviceInformation()->onFialure()",error.getMessage()==null?"Failure":error.getMessage(),Login.this);
                try {
                    Log.e("UserDetails", "onFailure");
                    // Same 401 handling as the version check: the saved credentials are wiped, so
                    // the next offline login cannot use them.
                    if (error instanceof HttpResponseException) {
                        HttpResponseException statusCodeException = (HttpResponseException) error;
                        if ((statusCodeException.getStatusCode() == HTTP_UNAUTHORIZED) || (statusCodeException.getLocalizedMessage().equals("Unauthorized"))) {

                            AppLogDB objAppManipulation = new AppLogDB(Login.this,
                                    "Validations");

                            objAppManipulation.deleteAllRowsOfTable("LoginDetails");
                            objAppManipulation.deleteAllRowsOfTable("Pass");

                            SharedPreferences pref = getApplicationContext().getSharedPreferences(
                                    "demopref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("password", "");
                            editor.putString("userid", "");
                            editor.commit();
                        }

                        Log.v("UserDetailsService", "failureErrorStatusCode" + statusCodeException.getStatusCode());
                        Log.v("UserDetailsService", "failureErrorDetailMessage" + statusCodeException.getLocalizedMessage());

                    }


                } catch (Exception ex) {
                    CrashReport.logReport(loginClass+" method:retriveDeviceInformation()->onFialure()",ex.getMessage(),Login.this);
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                CrashReport.logReport(loginClass+" method:retriveDeviceInformation()->onfinish()","Finish",Login.this);
                Log.e("UserDetails", "onFinish");
            }
        });
    }



    /**
     * True only when the clean_data_differ_user resource reads "true" and a non-empty saved user
     * id differs from the given one. On a first login the saved id is "", so the result is false.
     */
    private boolean isDiffrentUserLogging(String userName, String password) {
        String clean_my_data = getText(R.string.clean_data_differ_user).toString();
        if (clean_my_data.equals("true")) {
            String prUserName = getUserNameFromSharedPref();
            Log.d(TAG, "prUserName = " + prUserName);
            Log.d(TAG, "userName = " + userName);
            if (prUserName != null && (!prUserName.equals("") && prUserName != "") && (!prUserName.equals(userName))) {
                Log.d(TAG, "-->In isDiffrentUserLogging(), new user detected--");
                return true;
            }
        }
        return false;
    }

    /*
     * This will get the Validations from Server using the web method
     * Get Validation List
     */
    public void getValidationsFromServerModify() {
        // Downloads the validation rules with the id and password read from the input fields and a
        // null body. On success, the Validations table is replaced with the rows from the
        // response. A 401 failure wipes the saved credentials, as in the other services.
        Log.d(TAG, "--In getValidationsFromServer()--");
        String enteredUserId = userEditText.getText().toString();
        String enteredPassword = passwordEditText.getText().toString();

        final String downloadUrl = getApplicationContext().getString(R.string.il_validations_service);
        Log.d(TAG, "il_validations_service URL - " + downloadUrl);

        final AsyncHttpClient client = new AsyncHttpClient();
        client.setBasicAuth(enteredUserId, enteredPassword);
        client.setTimeout(GetServiceTimeOut.getTimeOut());

        client.post(this, downloadUrl, null,
                "text/xml; charset=utf-8", new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // called before request is started
                        Log.d(TAG,
                                "inside--getValidationsFromServerModify--OnStart()");
                    }

                    @Override
                    public void onSuccess(String response) {
                        CrashReport.logReport(loginClass+" method:getValidationsFromServerModify()->onSuccess()","Service response:"+response,Login.this);
                        // called when response HTTP status is "200 OK"
                        Log.d(TAG,
                                "inside--getValidationsFromServerModify--OnSuccess()");
                        Log.d(TAG, "il_validations_service" + response);
                        try {
                            XMLParser parser = new XMLParser();
                            Document doc = parser.getDomElement(response);
                            NodeList nl = doc
                                    .getElementsByTagName("ClaimValidationResponse");
                            Log.d(TAG, "nodeList1.getLength() = " + nl.getLength());

                            final AppLogDB objILValidations = new AppLogDB(
                                    getApplicationContext(), "Validations");
                            NodeList checkResponses = doc.getElementsByTagName("ClaimValidationListResponse");
                            // This first pass parses every MaxValue and MinValue as an int without
                            // keeping them. A non-numeric value therefore throws before the
                            // existing rows are deleted, and the old validations stay in place.
                            for (int k = 0; k < checkResponses.getLength(); k++) {
                                Element checkElement = (Element) checkResponses.item(k);
                                Integer.parseInt(parser.getValue(checkElement, "MaxValue"));
                                Integer.parseInt(parser.getValue(checkElement, "MinValue"));
                            }
                            int selectedRows = objILValidations.selectValidations();
                            Log.d(TAG, "selectedRows = " + selectedRows);
                            // Existing rows are deleted only when some exist, and the new ones are
                            // inserted below.
                            if (selectedRows > 0) {
                                objILValidations.deleteAllRowsOfTable("Validations");
                            }
                            // For each ClaimValidationResponse whose ResponseStatus is "true",
                            // every ClaimValidationListResponse in the whole document is inserted;
                            // with one such status element, each list entry is inserted once.
                            for (int i = 0; i < nl.getLength(); i++) {
                                Element e = (Element) nl.item(i);
                                String responseStatus = parser.getValue(e,
                                        "ResponseStatus");
                                if (responseStatus.equals("true")) {
                                    NodeList nl2 = doc.getElementsByTagName("ClaimValidationListResponse");

                                    for (int j = 0; j < nl2.getLength(); j++) {
                                        Element nl2SubElement = (Element) nl2
                                                .item(j);

                                        String evrStatus = parser.getValue(
                                                nl2SubElement, "EVRStatus");
                                        int maxValue = Integer.parseInt(parser
                                                .getValue(nl2SubElement, "MaxValue"));
                                        int minValue = Integer.parseInt(parser
                                                .getValue(nl2SubElement, "MinValue"));
                                        String nol = parser.getValue(
                                                nl2SubElement, "NOL");
                                        String nolName = parser.getValue(
                                                nl2SubElement, "NOL_NAME");

                                        String subProductCode = parser
                                                .getValue(nl2SubElement,
                                                        "SubProductCode");
                                        String subProductName = parser
                                                .getValue(nl2SubElement,
                                                        "SubProductName");

                                        objILValidations.insertValidations(
                                                evrStatus, minValue, maxValue,
                                                nol, nolName, subProductCode,
                                                subProductName);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            CrashReport.logReport(loginClass+" method:getValidationsFromServerModify()->onSuccess()",ex.getMessage(),Login.this);
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        CrashReport.logReport(loginClass+" method:getValidationsFromServerModify()->onFailure()",error.getMessage()==null?"Failure":error.getMessage(),Login.this);
                        // called when response HTTP status is "4XX" (eg. 401,
                        // 403, 404)
                        Log.d(TAG,
                                "inside--getValidationsFromServerModify--OnFailure()");
                        Log.e("TAG", "Error : " + error);

                        if (error instanceof HttpResponseException) {
                            HttpResponseException statusCodeException = (HttpResponseException) error;
                            if ((statusCodeException.getStatusCode() == HTTP_UNAUTHORIZED) || (statusCodeException.getLocalizedMessage().equals("Unauthorized"))) {

                                AppLogDB objAppManipulation = new AppLogDB(getApplicationContext(),
                                        "Validations");

                                objAppManipulation.deleteAllRowsOfTable("LoginDetails");
                                objAppManipulation.deleteAllRowsOfTable("Pass");

                                SharedPreferences pref = getApplicationContext().getSharedPreferences(
                                        "demopref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("password", "");
                                editor.putString("userid", "");
                                editor.commit();
                            }

                            Log.v("ILValidationsService", "failureErrorStatusCode" + statusCodeException.getStatusCode());
                            Log.v("ILValidationsService", "failureErrorDetailMessage" + statusCodeException.getLocalizedMessage());

                        }
                    }

                    @Override
                    public void onFinish() {
                        CrashReport.logReport(loginClass+" method:getValidationsFromServerModify()->onFinish()","Finish",Login.this);
                        Log.d(TAG,
                                "inside--getValidationsFromServerModify--OnFinish()");
                    }
                });
    }


    /**
     * Stores a 200 response body in LocalStorage as a string decoded with the platform default
     * charset. The crash report receives the array's toString, which is its identity text rather
     * than its content. Other status codes are ignored.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        if(statusCode == 200) {
            CrashReport.logReport(loginClass+" method:onServiceResponceListner interface-->onSuccess()",responseBody.toString(),Login.this);
            LocalStorage.getInstance(Login.this).createResponse(new String(responseBody));

            LocalStorage.getInstance(Login.this).getResponse();
        }
    }

    /**
     * Only reports the failure, using "Failure" when the exception has no message.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        CrashReport.logReport(loginClass+" method:onServiceResponceListner interface-->onFailure()",error.getMessage()==null?"Failure":error.getMessage(),Login.this);
    }


    //Background Async task to download file
    class DownloadFileFromURL extends AsyncTask<String,String,String>{

        /**
         * Background task that downloads an APK from the URL passed to execute, shows percentage
         * progress and then asks the system to open the saved file as a package archive.
         * onPreExecute shows a horizontal, non-cancellable dialog with a range of 0 to 100.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Login.this);
            pDialog.setTitle("Downloading...");
            pDialog.setMessage("Please wait...While Application is Downloading.");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setIcon(R.drawable.ic_download);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Copies f_url[0] to a file named from R.string.apk_name in the external storage
         * directory. The connection is opened once to read the content length, and url.openStream
         * opens a second connection for the data. Errors are logged and the method returns null
         * either way. The streams are also closed in finally, which has no further effect after
         * the explicit closes.
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                Log.d("TAG", "f_url" + url);

                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lengthOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                output= new FileOutputStream(Utilities.getURI(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.apk_name) + ".apk").getPath());

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // Example: after 512,000 of 1,024,000 bytes, (512,000 × 100) / 1,024,000 gives
                    // 50. Because total is a long, the multiplication does not overflow for large
                    // files. A content length of 0 throws ArithmeticException, which ends the
                    // download in the catch block.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            } finally {
                try {
                    if (output != null)
                        output.close();
                } catch (IOException e) {
                    Log.d(TAG, "" + e.getMessage());
                }
                try {
                    if (input != null)
                        input.close();
                } catch (IOException e) {
                    Log.d(TAG, "" + e.getMessage());
                }
            }

            return null;
        }

        /**
         * Updating progress bar
         * */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            try {
                // The percentage arrives as text from publishProgress and is parsed back to an
                // int; a parse failure is only printed.
                pDialog.setProgress(Integer.parseInt(progress[0]));
                Log.d(TAG,"Inside Progress - "+progress[0]);
            }catch(Exception e){
                e.printStackTrace();
            }

        }

        /**
         * Runs whether or not the copy succeeded, since doInBackground only logs errors. It
         * dismisses the dialog and opens the file path with the package-archive MIME type.
         */
        @Override
        protected void onPostExecute(String s) {
            Log.d("TAG", "--onPostExecute--");
            pDialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.apk_name) + ".apk")), "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }
}
