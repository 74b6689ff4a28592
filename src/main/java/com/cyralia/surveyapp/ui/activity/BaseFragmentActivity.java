/*
 * Shares login, dialog, claim-sync and list-refresh behaviour among the screens that extend this
 * activity. Login compares typed credentials with a stored value that is decrypted with a key
 * fetched once from native code; the stored value comes from the "demopref" shared preferences
 * when offline and from the database helper when the online flag is set. The two sync methods post
 * an XML request with basic auth taken from the same preferences and turn the XML reply into Claim
 * objects. They store those claims and their investigation and salvage extras through
 * ClaimDataHelper and AppLogDB, then refresh whichever list fragment sits in
 * R.id.claim_list_fragment. The shared dialog field links onCreateDialog, the error dialogs and
 * loginButtonClick, so the order in which dialogs are shown and dismissed decides where login
 * input is read from.
 */
package com.cyralia.surveyapp.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrera.icici_lombard.claimApp.Dashboard;
import com.lanrera.icici_lombard.claimApp.Login;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.db.ClaimDataHelper;
import com.cyralia.surveyapp.db.DBHelper;
import com.cyralia.surveyapp.db.DBUtils;
import com.cyralia.surveyapp.db.LookUpDataHelper;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimList;
import com.cyralia.surveyapp.domain.ClaimTab;
import com.cyralia.surveyapp.domain.ClaimType;
import com.cyralia.surveyapp.domain.EncryptionKey;
import com.cyralia.surveyapp.exception.ApplicationException;
import com.cyralia.surveyapp.exception.ErrorMessage;
import com.cyralia.surveyapp.exception.ErrorType;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.helper.XmlHelper;
import com.cyralia.surveyapp.log.XMLParser;
import com.cyralia.surveyapp.ui.fragment.AltClaimDetailFragment;
import com.cyralia.surveyapp.ui.fragment.AltClaimListFragment;
import com.cyralia.surveyapp.ui.fragment.AssignClaimListFragment;
import com.cyralia.surveyapp.ui.fragment.BaseDetailFragment;
import com.cyralia.surveyapp.ui.fragment.BaseListFragment;
import com.cyralia.surveyapp.ui.fragment.ILListFragment;
import com.cyralia.surveyapp.ui.fragment.UntaggedListFragment;
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;
import com.cyralia.surveyapp.userMessageDisplayHelper.ProgressBarClass;
import com.cyralia.surveyapp.util.EncrypDecryptUtil;
import com.cyralia.surveyapp_revamp.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.StringEntity;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Subclasses get the managed dialogs, the add-alt-claim form and its registration-number
 * validation, both login paths, the assigned and untagged sync calls and the fragment refresh
 * helpers. Per-instance state such as the online flag, dual mode, the parsed claim-number lists
 * and the current dialog is kept in the fields below, so each screen instance has its own copy.
 */
public class BaseFragmentActivity extends AppCompatActivity {

    /**
     * Log tag used by most messages here; several calls pass their own literal tags instead, so
     * filtering on this tag alone shows only part of the output.
     */
    private static String TAG = "BaseFragmentActivity--->>";
    private String currentActivity;
    public String getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(String currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * Ids passed to showDialog and dispatched in onCreateDialog. SURVEY_SAVE and SURVEY_UPLOAD are
     * public so other classes can pass them, but their cases build nothing and return whatever the
     * dialog field holds; IL_MSG_CLAIM has no case at all and does the same.
     */
    static final int DATE_DIALOG_ID = 0;
    static final int LOGIN_DIALOG_ID = 1;
    static final int FIRST_TIME_LOGIN_ERROR_DIALOG = 2;
    static final int INCOMPLETE_LOGIN = 3;
    static final int INVALID_LOGIN = 4;
    static final int ADD_ALT_CLAIM = 5;
    static final int ADD_IL_CLAIM = 6;
    public static final int SURVEY_SAVE = 7;
    public static final int SURVEY_UPLOAD = 8;
    static final int IL_MSG_CLAIM = 9;

    EditText altClmNo;
    /**
     * Captured once when the activity object is built, so the date picker always opens on the day
     * the activity was created rather than the day the dialog is first shown.
     */
    final Calendar c = Calendar.getInstance();
    /**
     * Picker values; the month is zero-based like Calendar.MONTH and DatePicker, which is why
     * updateDisplay can use it directly as an index into its twelve-entry month array.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Set by showDateDialog; updateDisplay receives the picker instead and finds its target field
     * in the activity layout, so this value is not what decides where the date goes.
     */
    View view;
    /**
     * Built when the add-alt-claim dialog is created; InputValidator shows it on invalid input, so
     * the watchers rely on this field being set before any text changes.
     */
    Drawable error_indicator;
    /**
     * The four registration-number boxes of the add-alt-claim dialog. Part one decides the layout:
     * one or two characters means all four parts are used, exactly three means only parts one and
     * four are used and parts two and three are disabled.
     */
    EditText vehRegNo;
    EditText vehRegNoPart2;
    EditText vehRegNoPart3;
    EditText vehRegNoPart4;
    /**
     * Most recent dialog built by onCreateDialog. loginButtonClick reads its inputs from this
     * dialog when it is non-null, and the error dialogs' OK buttons and a successful login set it
     * back to null so the next login reads from the activity's own layout.
     */
    private Dialog dialog;
    /**
     * When true, the LoadFirst refresh methods also fill or clear R.id.claim_detail_fragment after
     * refreshing the list; when false they only refresh the list.
     */
    protected boolean dualMode = false;
    /**
     * Chooses the check in loginButtonClick: false uses the preferences, true uses the database
     * value. Starts false and is flipped only by onlineToggleButtonClick.
     */
    protected boolean online = false;
    /**
     * Created lazily by authenticateWithOnline on first use and kept for later online logins.
     */
    private DBHelper myDbHelper;
    /**
     * Refilled from the preferences at the start of each sync and used as the basic-auth pair for
     * that request.
     */
    String newUserName = "", newPwd = "";
    /**
     * Created in each request's onStart and dismissed in onFailure or onFinish; they stay null if
     * the activity was already finishing when the request started.
     */
    private ProgressDialog pDialogLoadAssignedClaims,pDialogUnTagggedClaims;
    /**
     * Claim numbers seen in the latest assigned-claims reply. It is cleared just before the
     * assigned parse loop, filled by parseAssignedClaimDetails, then passed to
     * assignedClaimGetSearchMatchAndDelete; parseUnTagggedClaimDetails also appends to it.
     */
    private ArrayList<String> listOfParsedClaims = new ArrayList<>();
    /**
     * Claim numbers from untagged replies, passed to untaggedClaimGetSearchMatchAndUpdate. Entries
     * are appended on each untagged sync and not cleared here, so they accumulate for the life of
     * this activity instance.
     */
    private ArrayList<String> listOfParsedUntaggedClaimNo = new ArrayList<>();
    private String claimnos, repairdate;
    private boolean paused = false;
    /**
     * First opened by initialize; getUcdInvestigateSalvageData replaces it with a new instance for
     * each table it writes, so after a sync it refers to the last table touched.
     */
    private AppLogDB appLogDB;


    /**
     * Only calls through and logs; content view and appLogDB are set up in initialize, which a
     * subclass supplies with its layout id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("BaseFragmentActivity","onCreate");
    }
    /**
     * Calls super.onCreate, sets the given layout and opens appLogDB under the "Ucd_Detail" name,
     * so everything that needs the layout or appLogDB must run after this call.
     */
    protected void initialize(Bundle savedInstanceState, int layoutId) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        appLogDB=new AppLogDB(this, "Ucd_Detail");
    }

    /**
     * Records the pause moment in "demopref" under "pauseTimeStamp" using elapsedRealtime, which
     * counts milliseconds since boot including sleep and ignores wall-clock changes, so it can be
     * compared with a later elapsedRealtime reading. commit writes synchronously, so the value is
     * stored before super.onPause returns.
     */
    @Override
    protected void onPause(){
        paused = true;
        //Store the Current Elapsed time in SharedPreferences
        SharedPreferences sharedPref = getSharedPreferences("demopref",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        long pauseTimeStamp = SystemClock.elapsedRealtime();
        editor.putLong("pauseTimeStamp",pauseTimeStamp);
        Log.d(TAG,"Paused at "+pauseTimeStamp+" in activity ");
        editor.commit();
        super.onPause();

    }
    @Override
    protected void onResume(){
        super.onResume();
    }
    private void setWindowBackground(int layoutId) {
        getWindow().setBackgroundDrawableResource(layoutId);
    }
    /**
     * Uses the platform's managed-dialog mechanism: showDialog calls this only the first time an
     * id is shown and reuses the result afterwards until removeDialog is called, which is why each
     * error dialog's OK button calls removeDialog. Ids without a case fall through to the final
     * return, which hands back whatever the dialog field already holds and may be an earlier
     * dialog or null.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // The picker is initialised from c each time it is built, so it starts at the
            // activity's creation date rather than the last picked date.
            case DATE_DIALOG_ID:
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
            // Builds the login form; loginButtonClick finds its user-name and password fields
            // through the dialog field set here. The dialog cannot be cancelled with back.
            case LOGIN_DIALOG_ID:
                Log.d("BaseActivity", "Going to show LoginServiceModified dialog");
                dialog = new Dialog(BaseFragmentActivity.this);
                dialog.setContentView(R.layout.login_dialog);
                dialog.setTitle("LoginServiceModified Dialog");
                Button loginBtn = (Button) dialog.findViewById(R.id.login_btn);
                dialog.setCancelable(false);
                break;
            // The OK handler removes the cached dialog so the next showDialog rebuilds it, and
            // nulls the field so a later loginButtonClick reads from the activity layout rather
            // than this closed dialog.
            case FIRST_TIME_LOGIN_ERROR_DIALOG:
                dialog = new Dialog(BaseFragmentActivity.this, R.style.dialogStyle);

                dialog.setContentView(R.layout.firsttimeloginerror_dialog);
                TextView dTitlefirstloginerror = (TextView) dialog.findViewById(R.id.dialogTitle);
                dTitlefirstloginerror.setText("First time login");
                Button okBtn = (Button) dialog.findViewById(R.id.login_btn);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeDialog(FIRST_TIME_LOGIN_ERROR_DIALOG);
                        dialog = null;
                    }
                });
                dialog.setCancelable(false);
                break;
            // Shown by loginButtonClick when the user name or password is empty; OK removes and
            // forgets it in the same way as the dialog above.
            case INCOMPLETE_LOGIN:
                dialog = new Dialog(BaseFragmentActivity.this, R.style.dialogStyle);

                dialog.setContentView(R.layout.incomplete_dialog);
                TextView dTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
                dTitle.setText("Invalid LoginServiceModified");
                Button okBtn1 = (Button) dialog.findViewById(R.id.login_btn);
                okBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeDialog(INCOMPLETE_LOGIN);
                        dialog = null;
                    }
                });
                dialog.setCancelable(false);
                break;
            // Shown by loginButtonClick when the credential check fails; OK removes the cached
            // dialog and nulls the field.
            case INVALID_LOGIN:
                dialog = new Dialog(BaseFragmentActivity.this, R.style.dialogStyle);

                dialog.setContentView(R.layout.invalidlogin_dialog);
                TextView dTitle1 = (TextView) dialog.findViewById(R.id.dialogTitle);
                dTitle1.setText("Invalid LoginServiceModified");
                Button loginBtn2 = (Button) dialog.findViewById(R.id.login_btn);
                loginBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeDialog(INVALID_LOGIN);
                        dialog = null;
                    }
                });
                dialog.setCancelable(false);
                break;
            // Neither case builds a dialog, so showDialog with these ids shows whatever the dialog
            // field currently holds.
            case SURVEY_SAVE:
                break;

            case SURVEY_UPLOAD:
                break;

            // Builds the add-alt-claim form: four registration boxes with live validation, the alt
            // claim number box, the manufacturer spinner and a save button that validates, saves
            // and refreshes the alt list.
            case ADD_ALT_CLAIM:
                dialog = new Dialog(BaseFragmentActivity.this, R.style.dialogStyle);
                dialog.setContentView(R.layout.altnewclaim_dialog);
                TextView dTitle2 = (TextView) dialog.findViewById(R.id.dialogTitle);
                dTitle2.setText("New Alt Claim");

                //error indicator for the registration number text boxes
                error_indicator = getResources().getDrawable(R.drawable.indicator_input_error);
                final int intrinsicHeight = error_indicator.getIntrinsicHeight();
                final int intrinsicWidth = error_indicator.getIntrinsicWidth();
                error_indicator.setBounds(new Rect(0, 0, intrinsicHeight, intrinsicWidth));
                //Vehicle Registration Number Text Box TextWatcher handling
                vehRegNo = (EditText) dialog.findViewById(R.id.vehRegNoPart1);
                // Each box gets its own InputValidator, which chooses its rule by switching on the
                // box's view id, so the ids used here must match the cases in
                // InputValidator.onTextChanged.
                vehRegNo.addTextChangedListener(new InputValidator(vehRegNo));
                vehRegNoPart2 = (EditText) dialog.findViewById(R.id.vehRegNoPart2);
                vehRegNoPart2.addTextChangedListener(new InputValidator(vehRegNoPart2));
                vehRegNoPart3 = (EditText) dialog.findViewById(R.id.vehRegNoPart3);
                vehRegNoPart3.addTextChangedListener(new InputValidator(vehRegNoPart3));
                vehRegNoPart4 = (EditText) dialog.findViewById(R.id.vehRegNoPart4);
                vehRegNoPart4.addTextChangedListener(new InputValidator(vehRegNoPart4));
                altClmNo = (EditText) dialog.findViewById(R.id.altClaimNo);


                // Spinner entries are the lookup values stored for "manufact_type" in table order,
                // followed by one literal entry always appended at the end; setSelection(0) after
                // a save therefore returns to the first lookup value, or to the literal entry when
                // the lookup is empty.
                ArrayList<String> listOfManfactName = new ArrayList<>();
                LookUpDataHelper lookUpDataHelper = new LookUpDataHelper(getApplicationContext());
                String[] manfactname = lookUpDataHelper.getLookValues("manufact_type");
                for (int j = 0; j < manfactname.length; j++) {
                    listOfManfactName.add(manfactname[j]);
                }
                listOfManfactName.add("Nissan");
                for (int i = 0; i < listOfManfactName.size(); i++) {
                    Log.d(TAG, "listOfManfactName[" + i + "] = " + listOfManfactName.get(i));
                }
                final Spinner manfactName = (Spinner) dialog.findViewById(R.id.manfactName);
                ArrayAdapter<String> manfactAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinnerlayout, listOfManfactName);
                manfactAdapter.setDropDownViewResource(R.layout.selecter_color);
                manfactName.setAdapter(manfactAdapter);
                manfactName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String item = (String) manfactName.getSelectedItem();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


                Button saveBtn = (Button) dialog.findViewById(R.id.save_btn);
                saveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // validateSurveyDetails shows its own toast and returns false on bad
                        // input, so the click then does nothing and the fields keep their text.
                        if (validateSurveyUpload(v)) {
                            // Builds the stored number from the boxes. Example: "MH", "12", "AB",
                            // "1234" gives "MH-12-AB-1234"; with a three-letter first part "ABC"
                            // and part four "1234" it gives "ABC-1234", skipping the disabled
                            // middle parts.
                            String vehRegNos = "";
                            if (vehRegNo.getText().length() < 3) {
                                vehRegNos = vehRegNo.getText().toString().concat("-")
                                        + vehRegNoPart2.getText().toString().concat("-")
                                        + vehRegNoPart3.getText().toString().concat("-")
                                        + vehRegNoPart4.getText().toString();
                            } else {
                                vehRegNos = vehRegNo.getText().toString().concat("-") +vehRegNoPart4.getText().toString();

                            }
                            String altClaimNo=altClmNo.getText().toString();
                            // Both branches repeat the emptiness checks for the parts they use
                            // plus the alt claim number; if any is empty a toast is shown and the
                            // dialog stays open.
                            if (vehRegNo.getText().length() < 3) {
                                if (vehRegNo.getText().length() == 0 || vehRegNoPart2.getText().length() == 0 || vehRegNoPart3.getText().length() == 0 || vehRegNoPart4.getText().length() == 0 || altClaimNo.length() == 0) {
                                    Toast.makeText(getApplicationContext(),"Please provide the complete details",Toast.LENGTH_LONG).show();
                                }else {
                                    // The claim is typed with the ALT_CLAIM code and saved through
                                    // ClaimHelper; the alt list is refreshed before the dialog
                                    // closes so the new entry is visible at once.
                                    Claim claim=new Claim();
                                    ClaimHelper claimHelper=new ClaimHelper(BaseFragmentActivity.this);
                                    claim.setVechicleRegNo(vehRegNos);
                                    claim.setAltClaimNo(altClmNo.getText().toString());
                                    claim.setManufacturerName(manfactName.getSelectedItem().toString());
                                    claim.setClaimType(ClaimType.ALT_CLAIM.getTypeCode());
                                    claimHelper.saveAltClaim(claim);
                                    refershAltListFragment();
                                    dialog.dismiss();

                                }

                            } else if (vehRegNo.getText().length() == 3) {

                                if (vehRegNo.getText().length() == 0 ||  vehRegNoPart4.getText().length() == 0 || altClaimNo.length() == 0) {
                                    Toast.makeText(getApplicationContext(),"Please provide the complete details",Toast.LENGTH_LONG).show();
                                }else {
                                    Claim claim=new Claim();
                                    ClaimHelper claimHelper=new ClaimHelper(BaseFragmentActivity.this);
                                    claim.setVechicleRegNo(vehRegNos);
                                    claim.setAltClaimNo(altClmNo.getText().toString());
                                    claim.setManufacturerName(manfactName.getSelectedItem().toString());
                                    claim.setClaimType(ClaimType.ALT_CLAIM.getTypeCode());
                                    claimHelper.saveAltClaim(claim);
                                    refershAltListFragment();
                                    dialog.dismiss();

                                }

                            }
                            // Runs after any click that passed validation, whether or not a claim
                            // was saved, so the form is always blank afterwards.
                            vehRegNo.setText("");
                            altClmNo.setText("");
                            vehRegNoPart2.setText("");
                            vehRegNoPart3.setText("");
                            vehRegNoPart4.setText("");
                            manfactName.setSelection(0);
                        }
                    }
                });
                // setCanceledOnTouchOutside(true) turns cancellation back on even after
                // setCancelable(false), so in this order a touch outside or the back button can
                // close the form.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(true);
        }
        // Returns the dialog built above or, for cases that built nothing, the previous value of
        // the field.
        return dialog;
    }

    /**
     * Stores the picked date and writes it to the visible field; the values stay in the fields so
     * a later updateDisplay uses the same date.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay(view);
        }
    };

    /**
     * Formats as day, slash, three-letter month, slash, year and a trailing space; for example day
     * 7 and month index 0 give "7/JAN/" followed by the year and a space. The target
     * R.id.vehRepDate is looked up in the activity layout, so the current screen must contain it
     * or findViewById returns null and setText throws.
     */
    private void updateDisplay(View view) {
        String[] months = new String[]{"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
        String sMonth = months[mMonth];
        int iDay = mDay;
        int iYear = mYear;
        ((EditText) findViewById(R.id.vehRepDate)).setText(new StringBuilder().append(iDay).append("/").append(sMonth).append("/").append(iYear).append(" "));

    }

    /**
     * Keeps the tapped view and opens the managed date dialog; the picker is built once and reused
     * on later taps.
     */
    public void showDateDialog(View view) {
        this.view = view;
        showDialog(DATE_DIALOG_ID);
    }

    /**
     * Opens the add-alt-claim form; because the dialog is cached, the field values cleared after a
     * save are what the next opening shows.
     */
    public void showAddAltClaimDialog() {
        showDialog(ADD_ALT_CLAIM);
    }

    /**
     * Requires both the alt claim number and part one. With three characters in part one, part one
     * must be capital letters and part four exactly four capitals or digits, for example "ABC"
     * with "12X4" passes. With one or two characters all four parts must match their patterns,
     * parts two to four must be filled and part four must be four long, so "MH", "12", "AB", "123"
     * gets the msg_vec_part4 toast. Lengths above three match neither branch and reach the final
     * return true.
     */
    private boolean validateSurveyDetails(View v) {
        if (altClmNo.getText().toString().equals("") || vehRegNo.getText().toString().equals("")) {
            Toast.makeText(this, R.string.msg_survey_nodetails, Toast.LENGTH_LONG).show();
            return false;
        } else {
            if (vehRegNo.getText().toString().length() == 3) {
                if (vehRegNo.getText().toString().matches("^[A-Z]{0,3}$") && vehRegNoPart4.getText().toString().matches("^[0-9A-Z]{0,4}$")) {
                    if (!vehRegNoPart4.getText().toString().equals("")) {
                        if (vehRegNoPart4.getText().toString().length() == 4) {
                            return true;
                        } else {
                            Toast.makeText(this, R.string.msg_vec_part4, Toast.LENGTH_LONG).show();
                            return false;
                        }
                    } else {
                        Toast.makeText(this, R.string.msg_vec, Toast.LENGTH_LONG).show();
                        return false;
                    }
                } else {
                    Toast.makeText(this, R.string.msg_val, Toast.LENGTH_LONG).show();
                    return false;
                }
            } else if (vehRegNo.getText().toString().length() <= 2) {
                if (vehRegNo.getText().toString().matches("^[A-Z]{0,3}$") && vehRegNoPart2.getText().toString().matches("^[0-9A-Z]{0,2}$") && vehRegNoPart3.getText().toString().matches("^[0-9A-Z]{0,5}$") && vehRegNoPart4.getText().toString().matches("^[0-9A-Z]{0,4}$")) {
                    if (!vehRegNoPart4.getText().toString().equals("") && !vehRegNoPart2.getText().toString().equals("") && !vehRegNoPart3.getText().toString().equals("")) {
                        if (vehRegNoPart4.getText().toString().length() == 4) {
                            return true;
                        } else {

                            Toast.makeText(this, R.string.msg_vec_part4, Toast.LENGTH_LONG).show();
                            return false;
                        }
                    } else {

                        Toast.makeText(this, R.string.msg_vec, Toast.LENGTH_LONG).show();
                        return false;
                    }
                } else {
                    Toast.makeText(this, R.string.msg_val, Toast.LENGTH_LONG).show();
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Adds no rules of its own; the save button calls this so upload-time checks stay the same as
     * the detail checks.
     */
    private boolean validateSurveyUpload(View v) {
        return validateSurveyDetails(v);
    }

    /**
     * Shows a message dialog that can only be closed with OK. The handler's handleMessage is
     * called directly with a null message on the UI thread, not posted, so it runs before the
     * dismiss; a plain new Handler, as authenticateLocally passes, does nothing there, so OK just
     * closes.
     */
    public void showMsgDialog(String msg, final Handler okHandler) {
        final Dialog dialogEr = new Dialog(BaseFragmentActivity.this, R.style.dialogStyle);

        dialogEr.setContentView(R.layout.msg_dialog);
        TextView dTitle = (TextView) dialogEr.findViewById(R.id.dialogTitle);
        dTitle.setText("Message");
        TextView mText = (TextView) dialogEr.findViewById(R.id.msg_text);
        mText.setText(msg);
        Button okBtn = (Button) dialogEr.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okHandler != null) {
                    okHandler.handleMessage(null);
                }
                dialogEr.dismiss();
            }
        });
        dialogEr.setCancelable(false);
        dialogEr.setCanceledOnTouchOutside(false);
        dialogEr.show();
    }

    /**
     * IL_MSG_CLAIM has no case in onCreateDialog, so this shows whatever the dialog field holds at
     * that moment.
     */
    public void showILMsgClaimDialog() {
        showDialog(IL_MSG_CLAIM);
    }

    /**
     * Always gives exactly two decimals using DecimalFormat's default half-even rounding and the
     * default locale's separator; for example 2 becomes "2.00" and 0.125 becomes "0.12".
     */
    protected String roundTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("#0.00");
        twoDForm.setMinimumFractionDigits(2);
        twoDForm.setMaximumFractionDigits(2);
        return twoDForm.format(d);
    }

    /**
     * Returns true only after a successful check. Inputs come from the login dialog when the
     * dialog field is set, otherwise from the activity layout, so the current screen or dialog
     * must contain both R.id.pwd_txt and R.id.usr_name_txt. An empty name or password shows
     * INCOMPLETE_LOGIN, a failed check shows INVALID_LOGIN, and both return false.
     */
    public boolean loginButtonClick(View view) {
        EditText passwordTxt = null;
        EditText userNameTxt = null;
        if (dialog == null) {
            passwordTxt = ((EditText) findViewById(R.id.pwd_txt));
            userNameTxt = ((EditText) findViewById(R.id.usr_name_txt));
        } else {
            passwordTxt = ((EditText) dialog.findViewById(R.id.pwd_txt));
            userNameTxt = ((EditText) dialog.findViewById(R.id.usr_name_txt));
        }
        String password = passwordTxt.getText().toString();
        String userName = userNameTxt.getText().toString();
        Log.d(TAG, "userName = " + userName);
        if (password != null && !password.equals("") && userName != null && !userName.equals("")) {
            boolean isAUthenticated = false;
            // The online flag picks the source of the stored value: offline compares against the
            // preferences, online against the value held by the database helper.
            if (!online) {
                isAUthenticated = authenticateLocally(userName, password);
            } else {
                isAUthenticated = authenticateWithOnline(userName, password);
            }
            if (isAUthenticated) {
                // After an online success the local check is run again; if it fails, the typed
                // user name and password are written to "demopref" so later offline logins and the
                // sync calls, which read these keys, use them.
                if (online) {
                    if (!authenticateLocally(userName, password)) {
                        SharedPreferences sharedPref = getSharedPreferences("demopref", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        String password_hash = password;
                        editor.putString("password", password_hash);
                        editor.putString("userid", userName);
                        editor.commit();
                    } else {
                        System.out.println("--------- Local password and online password match -------");
                    }
                }
                // A successful login closes and forgets the dialog, so the next call reads from
                // the activity layout unless a new dialog is shown.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                return true;
            } else {
                showDialog(INVALID_LOGIN);
                return false;
            }
        } else {
            showDialog(INCOMPLETE_LOGIN);
            return false;
        }
    }

    /**
     * Authenticate within the application. this will done whether the
     * application is working with the remote webservice or not
     *
     * @param userName
     * @param password
     */
    protected boolean authenticateLocally(String userName, String password) {
        SharedPreferences sharedPref = getSharedPreferences("demopref", MODE_PRIVATE);
        String password_hash = sharedPref.getString("password", "");
        String user_id = sharedPref.getString("userid", "");
        final Handler handler = new Handler();
        // When nothing is stored the user is shown a message, but the check still continues and
        // normally fails, since the stored id is then empty.
        if (password_hash == null || password_hash.equals("")) {
            showMsgDialog(getString(R.string.msg_survey_save1), handler);
        }
        if (user_id.equals(userName)) {
            return isPasswordSame(password, password_hash);

        } else {
            return false;
        }

    }

    /**
     * The database helper is fetched once and kept; the stored value comes from its getPwdvalue.
     * Only the single user name hard-coded below reaches the password comparison; every other name
     * returns false.
     */
    protected boolean authenticateWithOnline(String userName, String password) {
        if(myDbHelper==null){
            myDbHelper = DBUtils.getDatabaseHelper(getApplicationContext());
        }
        String enc_pass = myDbHelper.getPwdvalue();
        if (userName.equals("abcd")) {
            return isPasswordSame(password, enc_pass);
        } else {
            return false;
        }
    }

    /**
     * Decrypts the stored value with the shared key and compares it with the typed password as
     * plain strings. The key is fetched from native code only when EncryptionKey holds none, so
     * later calls reuse it. Any exception during key setup or decryption is printed and treated as
     * a mismatch.
     */
    private boolean isPasswordSame(String password, String enc_pass) {
        try {
            if (EncryptionKey.getEncryptionKey() == null) {
                EncryptionKey.setEncryptionKey(encryptionKeyFromJNI("HelloWorld"));
            }
            String decrypt_pass = EncrypDecryptUtil.decrypt(EncryptionKey.getEncryptionKey(), enc_pass);
            if (password.equals(decrypt_pass)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Backed by native code; the library defining it has to be loaded before the first call, and
     * the UnsatisfiedLinkError thrown otherwise is an Error, which the catch of Exception in
     * isPasswordSame does not handle.
     */
    public native String encryptionKeyFromJNI(String text);


    /**
     * Reloads the alt claims only when the fragment in the list slot reports the ALT_CLAIM tab
     * name; any other tab, or no fragment, leaves the screen as it is.
     */
    public void refershAltListFragment() {
        ClaimHelper claimHelper = new ClaimHelper(this);
        BaseListFragment currentFrg = (BaseListFragment) getSupportFragmentManager().findFragmentById(R.id.claim_list_fragment);
        if (currentFrg != null && currentFrg.getFragmentType().equals(ClaimTab.ALT_CLAIM.name())) {
            ArrayList<ClaimList> claims = claimHelper.getAltClaims();
            ((AltClaimListFragment) currentFrg).refershListView(claims);
        }
    }
    public void showToastMessage(int toastMsgResId) {
        Toast.makeText(this, toastMsgResId, Toast.LENGTH_LONG).show();
    }
    public void showToastMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes an existing Dashboard in this task come to the front and
     * closes the activities above it, instead of stacking another copy.
     */
    public void homeRedirect() {
        Intent intent = new Intent(this,Dashboard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    /**
     * Same clearing behaviour as homeRedirect, but for the Login screen.
     */
    public void loginRedirect() {
        Intent intent = new Intent(this,Login.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    /**
     * NEW_TASK together with CLEAR_TASK empties the whole back stack before Login starts, so back
     * cannot return to a screen from the ended session.
     */
    public void logoutButtonClicked(View view){
        Intent intent = new Intent(this,Login.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Flips the flag read by loginButtonClick; each press toggles it, so the number of presses
     * decides the mode.
     */
    public void onlineToggleButtonClick(View view) {
        online = !online;
    }
    /**
     * Does nothing unless every permission checked in checkPermissionCaptureImageCheckAgain is
     * granted; otherwise that check has already finished the activity. The request XML is built
     * for the stored user name and posted to the assigned_service URL with the stored credentials
     * as basic auth.
     */
    public void synchAssignedClaim() {
        if(checkPermissionCaptureImageCheckAgain()){
            Log.d(TAG,"--In synchAssignedClaim()--");
            newUserName=getUserNameFromSharedPref(this);
            newPwd = getPasswordFromSharedPref(this);
            Log.d(TAG ,"newUserName assigned_service "+newUserName);

            // If building the XML throws, the request body stays empty and the post still goes out
            // with an empty body.
            StringEntity entity = null;
            String assignClaimRequest = "";
            try {
                assignClaimRequest = XmlHelper.buildAssignedtaskReqXml(newUserName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("TAG",  "assigned_service request-->" + assignClaimRequest);

            String url = getString(R.string.assigned_service);
            Log.d("Info", "assigned_service Service URL - " + url);

            // A new client per call, using the timeout from GetServiceTimeOut; the basic-auth pair
            // is the one read just above.
            AsyncHttpClient client1 = new AsyncHttpClient();
            client1.setBasicAuth(newUserName, newPwd);
            client1.setTimeout(GetServiceTimeOut.getTimeOut());
            // Failure to build the UTF-8 body only logs and returns, so no progress dialog appears
            // and no callbacks run.
            try {
            entity = new StringEntity(assignClaimRequest, "UTF-8");
            }  catch (IllegalArgumentException e) {
                Log.d("HTTP", "StringEntity: IllegalArgumentException");
                return;
            } catch (UnsupportedEncodingException e) {
                Log.d("HTTP", "StringEntity: UnsupportedEncodingException");
                return;
            }

            // The library runs these callbacks on the thread that made the call, here the UI
            // thread, which lets them touch dialogs and fragments directly.
            client1.post(
                    BaseFragmentActivity.this, url,
                    entity, "text/xml; charset=utf-8", new AsyncHttpResponseHandler(){
                        // Per-request state shared by the callbacks: onSuccess sets statusCode and
                        // error, and onFinish and onFailure read them afterwards.
                        String statusCode = "0";
                        ErrorMessage error = null;
                        @Override
                        public void onProgress(int bytesWritten,int totalSize) {
                            super.onProgress(bytesWritten, totalSize);
                            Log.v("BaseFragActity", "bytestream is:"+bytesWritten);
                            Log.v("BaseFragActity", "totalsize is:"+totalSize);
                            int progress = bytesWritten * 100 / totalSize;
                            final int pregress1 = progress;
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    pDialogLoadAssignedClaims.setProgress(pregress1);
                                    Log.v("BFA","Inside Run");

                                }
                            });
                        }
                        // Creates a horizontal 0-100 progress dialog unless the activity is
                        // already finishing.
                        public void onStart() {
                            if(!isFinishing()) {
                                pDialogLoadAssignedClaims = ProgressBarClass.showProgressDialog(BaseFragmentActivity.this, "", "Operation in progress. Please wait...");
                                pDialogLoadAssignedClaims.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                pDialogLoadAssignedClaims.setIndeterminate(false);
                                pDialogLoadAssignedClaims.setMax(100);
                                pDialogLoadAssignedClaims.show();
                            }
                        }
                        @Override
                        public void onSuccess(String response) {
                            XMLParser parser=new XMLParser();
                            String xml=response;
                            Log.d("succes","response assigned_service"+response);
                            Document doc=parser.getDomElement(xml);
                            error = XmlHelper.parseResponseStatus(doc);
                            NodeList nl = doc.getElementsByTagName("StatusCode");
                            Log.i("TAG", "status list "+nl.toString());
                            if (nl != null) {
                                for (int i = 0; i < nl.getLength(); i++) {
                                    Element e = (Element) nl.item(i);
                                    if(e.getChildNodes().getLength() > 0){
                                        statusCode = e.getChildNodes().item(0).getNodeValue().toString();
                                        Log.d("StatusCode=",statusCode);
                                    }else {
                                        statusCode = "0";
                                    }
                                }
                            }
                            // The claims sit as children of the first child of AssignedClaims;
                            // that first child is cast to Element, so the reply must not have
                            // whitespace text before it, and a missing AssignedClaims element
                            // makes getFirstChild throw.
                            Element assignedClaims = (Element) doc.getElementsByTagName("AssignedClaims").item(
                                    0);
                            Log.d(TAG, "->Assigned dom's data to assignedClaims Element");
                            Element assignedClaimChild = (Element)assignedClaims.getFirstChild();
                            Log.d("TAG", "Assigned claims" + assignedClaims.toString());
                            // When the claim container is empty nothing is stored, deleted or
                            // refreshed, so local claims stay as they were.
                            if (assignedClaimChild != null && assignedClaimChild.getChildNodes() != null && assignedClaimChild.getChildNodes().getLength() > 0) {
                                int claimModifiedCount = 0;
                                // Cleared here so the delete step below sees only the claim
                                // numbers in this reply.
                                listOfParsedClaims.clear();
                                int claimAddedCount = 0;

                                NodeList claimChildNode = assignedClaimChild.getChildNodes();
                                Log.d(TAG, "claimChildNode.getLength() = " + claimChildNode.getLength());
                                for (int i = 0; i < claimChildNode.getLength(); i++) {
                                    Element claimE = (Element) claimChildNode.item(i);
                                    Claim claim = new Claim();
                                    String claimTypeCode = ClaimType.ASSIGNED_CLAIM.getTypeCode();
                                    claim.setClaimType(claimTypeCode);
                                    claim = parseAssignedClaimDetails(claimE, claim);
                                    // A claim whose PolicyId was missing or zero keeps an ftPkId
                                    // of 0 and is skipped without being counted.
                                    if (claim != null && claim.getFtPkId() != 0) {
                                        boolean isNewClaim = false;
                                        // A claim already surveyed locally is not written to the
                                        // database and is counted as modified, since isNewClaim
                                        // stays false. For example three claims, one new, one
                                        // already stored and one surveyed, give one added and two
                                        // modified.
                                        if (!claim.isSurveyDone()) {
                                            //save assigned claim to database
                                            isNewClaim = updateClaimtoDb(claim);
                                        }
                                        if (isNewClaim) {
                                            claimAddedCount++;
                                        } else {
                                            claimModifiedCount++;
                                        }
                                    }
                                }

                                // Passes the claim numbers from this reply to the helper's
                                // search-match-and-delete step, then the assigned list is
                                // refreshed from the database.
                                ClaimDataHelper claimDataHelper=new ClaimDataHelper(BaseFragmentActivity.this);
                                claimDataHelper.assignedClaimGetSearchMatchAndDelete(listOfParsedClaims);
                                Log.d(TAG, "syncAssignedClaims newly added = " + claimAddedCount);
                                Log.d(TAG, "syncAssignedClaims updated  = " + claimModifiedCount);
                                //refres existing list
                                refershAssignListFragment();
                            }
                        }
                        @Override
                        public void onFailure(Throwable error)
                        {
                            if(!isFinishing() && pDialogLoadAssignedClaims != null && pDialogLoadAssignedClaims.isShowing()){
                                pDialogLoadAssignedClaims.dismiss();
                            }
                            if (error instanceof HttpResponseException) {
                                HttpResponseException e = (HttpResponseException) error;
                                if (e.getStatusCode() == 401 || e.getLocalizedMessage().equals("Unauthorized")) {
                                    AppLogDB appLogDB = new AppLogDB(BaseFragmentActivity.this, "Validations");
                                    appLogDB.deleteAllRowsOfTable("LoginDetails");
                                    appLogDB.deleteAllRowsOfTable("Pass");
                                    SharedPreferences sp = getApplicationContext().getSharedPreferences("demopref", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("password", "");
                                    editor.putString("userid", "");
                                    editor.commit();
                                    ShowAuUthorizedDialog();
                                }
                                Log.v("AssignedTaskService", "failureErrorStatusCode" + e.getStatusCode());
                                Log.v("AssignedTaskService", "failureErrorDetailMessage" + e.getLocalizedMessage());
                            }

                            Log.e("TAG", "Error : " + error);
                            // The parameter named error hides the handler's field, hence
                            // this.error. The field is only set in onSuccess, so after a plain
                            // failure it is still null and the timeout message is shown, even
                            // alongside the unauthorized dialog.
                            if(this.error == null ) {
                                ShowMessage(getString(R.string.timeout));
                            }

                        }
                        @Override
                        public void onFinish()
                        {
                            if(!isFinishing() && pDialogLoadAssignedClaims != null && pDialogLoadAssignedClaims.isShowing()){
                                pDialogLoadAssignedClaims.dismiss();
                            }
                            if(!statusCode.equals("true") && statusCode.equals("false")) {
                                ShowMessage(getString(R.string.NetAvaibleMessage));
                            }
                        }
                    }
            );
        }
    }

    /**
     * Same request pattern as synchAssignedClaim but without the permission check, using the
     * untagged request XML and the untagged_service URL with the stored credentials.
     */
    public void unTaggedClaim() {
        newUserName=getUserNameFromSharedPref(this);
        newPwd = getPasswordFromSharedPref(this);

        // If building the XML throws, the request still goes out with an empty body.
        StringEntity entity = null;
        String untaggedClaimRequest = "";
        try {
            untaggedClaimRequest = XmlHelper.buildUntaggedClaimXml(newUserName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("TAG",  "requestUntaggedClaim " + untaggedClaimRequest);

        String url = getText(R.string.untagged_service).toString();
        Log.d("Info", "Service URL UntaggedClaim- " + url);

        AsyncHttpClient client1 = new AsyncHttpClient();
        client1.setBasicAuth(newUserName, newPwd);
        client1.setTimeout(GetServiceTimeOut.getTimeOut());
        Log.d(TAG ,"request UntaggedClaim "+untaggedClaimRequest);
        Log.d(TAG ,"URL UntaggedClaim "+url);
        // Failure to encode the body only logs and returns, so no request or callbacks follow.
        try {
            entity = new StringEntity(untaggedClaimRequest, "UTF-8");
        }  catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        } catch (UnsupportedEncodingException e) {
            Log.d("HTTP", "StringEntity: UnsupportedEncodingException");
            return;
        }

        client1.post(
                BaseFragmentActivity.this, url,
                entity, "text/xml; charset=utf-8", new AsyncHttpResponseHandler(){
                    // Per-request state read by onFailure and onFinish, as in the assigned call.
                    String statusCode = "0";
                    ErrorMessage error = null;

                    @Override
                    public void onStart() {
                        if(!isFinishing()) {
                            pDialogUnTagggedClaims = ProgressBarClass.showProgressDialog(BaseFragmentActivity.this, "", "Operation in progress. Please wait...");
                            pDialogUnTagggedClaims.show();
                        }
                    }
                    @Override
                    public void onSuccess(String response) {
                        XMLParser parser=new XMLParser();
                        String xml=response;
                        Log.d(TAG ,"response UntaggedClaim"+response);
                        Document doc=parser.getDomElement(xml);
                        error = XmlHelper.parseResponseStatus(doc);
                        NodeList nl = doc.getElementsByTagName("ResponseStatus");
                        Log.i("TAG", "status list "+nl.toString());
                        int claimAddedCount = 0;
                        if (nl != null) {

                            for (int i = 0; i < nl.getLength(); i++) {
                                Element e = (Element) nl.item(i);
                                if(e.getChildNodes().getLength() > 0){
                                    statusCode = e.getChildNodes().item(0).getNodeValue().toString();
                                    Log.d("StatusCode=",statusCode);
                                }else {
                                    statusCode = "0";
                                }
                            }
                        }
                        // Anything thrown while reading or storing the reply, including a missing
                        // UntaggedClaims element or a first child that is not an element, is
                        // caught below and reported with the general error toast.
                        try {
                            Element assignedClaims = (Element) doc.getElementsByTagName("UntaggedClaims").item(
                                    0);
                            Log.d(TAG, "->Assigned dom's data to unTaggedClaims Element");
                            Element assignedClaimChild = (Element)assignedClaims.getFirstChild();

                            List<Claim> receviedUntaggedClaims = new ArrayList<Claim>();
                            if(assignedClaimChild != null && assignedClaimChild.getChildNodes() != null && assignedClaimChild.getChildNodes().getLength() > 0){
                                NodeList claimChildNode = assignedClaimChild.getChildNodes();
                                Log.d(TAG, "claimChildNode.getLength() = " + claimChildNode.getLength());
                                // Parsing also writes the untag reason and the investigation and
                                // salvage extras for each claim; only claims with a non-zero Id
                                // are collected for saving.
                                for(int i=0;i<claimChildNode.getLength();i++){
                                    Element claimE = (Element)claimChildNode.item(i);
                                    Claim claim = new Claim();
                                    String claimTypeCode = ClaimType.UNTAGGED_CLAIM.getTypeCode();
                                    claim.setClaimType(claimTypeCode);
                                    claim = parseUnTagggedClaimDetails(claimE, claim);
                                    if(claim != null && claim.getFtPkId() != 0){
                                        receviedUntaggedClaims.add(claim);
                                    }
                                }

                                //save untagged claims to database
                                ClaimDataHelper claimDataHelper = new ClaimDataHelper(BaseFragmentActivity.this);
                                //First unload all the untagged claims
                                claimDataHelper.unloadUntaggedClaims();
                                // After the unload above, only claims for which getClaimId finds
                                // no row are inserted, and only those are counted; for example
                                // five received with two still stored gives three added.
                                for (Claim claim : receviedUntaggedClaims) {
                                    Integer id = claimDataHelper.getClaimId("", claim.getFtPkId());
                                    if(id == null || id == 0){
                                        //insert only claims not stored yet
                                        claimDataHelper.insertClaim(claim);
                                        claimAddedCount++;
                                    }
                                }
                                // Runs only when the reply held claims; the accumulated untagged
                                // claim numbers go to the helper's search-match-and-update step.
                                AppLogDB appLogDB=new AppLogDB(BaseFragmentActivity.this, "log");
                                appLogDB.untaggedClaimGetSearchMatchAndUpdate(listOfParsedUntaggedClaimNo);
                                Log.i("syncUntaggedClaims : ", "received from server " + receviedUntaggedClaims.size()+" refreshed: "+claimAddedCount);
                            }
                            //refres existing list
                            refershUnTaggedListFragment();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Shows only the common error toast; the exception's details reach the
                            // log only through printStackTrace above.
                            handleGeneralError(e);
                        }

                    }
                    @Override
                    public void onFailure(Throwable error)
                    {
                        if(!isFinishing() && pDialogUnTagggedClaims != null && pDialogUnTagggedClaims.isShowing()){
                            pDialogUnTagggedClaims.dismiss();
                        }
                        Log.v("UntaggedClaimService","onFailureCalled");
                        if (error instanceof HttpResponseException) {
                            HttpResponseException e = (HttpResponseException) error;
                            if (e.getStatusCode() == 401 || e.getLocalizedMessage().equals("Unauthorized")) {
                                AppLogDB appLogDB = new AppLogDB(BaseFragmentActivity.this, "Validations");
                                appLogDB.deleteAllRowsOfTable("LoginDetails");
                                appLogDB.deleteAllRowsOfTable("Pass");
                                SharedPreferences sp = getApplicationContext().getSharedPreferences("demopref", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("password", "");
                                editor.putString("userid", "");
                                editor.commit();
                                ShowAuUthorizedDialog();
                            }
                            Log.v("UntaggedClaimService", "failureErrorStatusCode" + e.getStatusCode());
                            Log.v("UntaggedClaimService", "failureErrorDetailMessage" + e.getLocalizedMessage());
                        }
                        Log.e("TAG", "Error : " + error);
                        if(this.error == null ) {
                            ShowMessage(getString(R.string.timeout));
                        }

                    }
                    @Override
                    public void onFinish()
                    {
                        if(!isFinishing() && pDialogUnTagggedClaims != null && pDialogUnTagggedClaims.isShowing()){
                            pDialogUnTagggedClaims.dismiss();
                        }
                        if(!statusCode.equals("true") && statusCode.equals("false")){
                            ShowMessage(getString(R.string.NetAvaibleMessage));
                        }
                    }
                }
        );
    }
    /**
     * Returns an empty string when no password has been stored or after a 401 blanked it, so the
     * sync then sends an empty basic-auth password.
     */
    protected String getPasswordFromSharedPref(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("demopref", MODE_PRIVATE);
        String password = sharedPreferences.getString("password", "");
        return password;
    }
    /**
     * An exception is printed and the empty default is returned, so callers always get a non-null
     * value.
     */
    protected String getUserNameFromSharedPref(Context context) {
        String userName = "";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("demopref", MODE_PRIVATE);
            userName = sharedPreferences.getString("userid", "");
            Log.d(TAG , "userName "+userName);
        }catch (Exception e){
            e.printStackTrace();
        }
        return userName;
    }
    /**
     * Returns true when the claim was inserted as new and false when an existing row was updated.
     * The row is found by claim number and ftPkId; a null or zero id means none exists. A
     * document-validation log entry keyed by the alt claim number for alt claims, or the claim
     * number otherwise, is inserted on both paths before the write.
     */
    private boolean updateClaimtoDb(Claim claim) {
        Log.d(TAG, "--In updateClaimtoDb()--");
        ClaimDataHelper claimDataHelper = new ClaimDataHelper(this);
        Integer id = claimDataHelper.getClaimId(claim.getClaimNo(), claim.getFtPkId());
        String LogKeyColumn;
        if(claim.getClaimType().equals(ClaimType.ALT_CLAIM.getTypeCode())){
            LogKeyColumn=claim.getAltClaimNo();
        }else {
            LogKeyColumn=claim.getClaimNo();
        }
        new AppLogDB(this, "log").insertDocumentValidation(LogKeyColumn);
        if(id == null || id == 0){
            claimDataHelper.insertClaim(claim);
            return true;
        }else{
            // The found row id is put on the claim so updateClaim writes over that row instead of
            // adding another.
            claim.setId(id);
            claimDataHelper.updateClaim(claim);
            return false;
        }
    }
    /**
     * Fills the claim only when PolicyId is present and non-zero; otherwise it returns the claim
     * unchanged with ftPkId 0, which the sync loop skips. The claim number is recorded for the
     * delete step, and the investigation and salvage extras are stored as a side effect.
     */
    private Claim parseAssignedClaimDetails(Element claimE,Claim claim) {
        Integer id = XmlHelper.getIntValue(claimE, "PolicyId");

        if (id != null && id != 0) {
            listOfParsedClaims.add(XmlHelper.getTextValue(claimE, "ClaimNumber"));
            claim.setFtPkId(XmlHelper.getIntValue(claimE, "PolicyId"));
            claim.setClaimNo(XmlHelper.getTextValue(claimE, "ClaimNumber"));
            claim.setClaimStatus(XmlHelper.getTextValue(claimE, "ClaimStatus"));
            claim.setDateOfLoss(XmlHelper.getTextValue(claimE, "DateOfLoss"));
            claim.setIntimationDate(XmlHelper.getTextValue(claimE, "IntimationDate"));
            claim.setDriverNo(XmlHelper.getTextValue(claimE, "DriverName"));
            claim.setClaimOwner(XmlHelper.getTextValue(claimE, "ClaimOwner"));
            claim.setEngineNo(XmlHelper.getTextValue(claimE, "EngineNumber"));
            claim.setChasisNo(XmlHelper.getTextValue(claimE, "ChasisNumber"));
            claim.setVehSurRegNo(XmlHelper.getTextValue(claimE, "VehicleRegNo"));
            // A non-empty VehicleRegNo wins; only when it is missing or empty is
            // VehicleRegistrationNumber used.
            if (claim.getVehSurRegNo() != null && !claim.getVehSurRegNo().equals("")) {
                claim.setVechicleRegNo(claim.getVehSurRegNo());
            } else {
                claim.setVechicleRegNo(XmlHelper.getTextValue(claimE, "VehicleRegistrationNumber"));
            }
            claim.setInsuredName(XmlHelper.getTextValue(claimE, "InsuredName"));
            claim.setInsuredContactNumber(XmlHelper.getTextValue(claimE, "InsuredContactNumber"));
            claim.setPolicyId(XmlHelper.getTextValue(claimE, "PolicyId"));
            claim.setPolicyNumber(XmlHelper.getTextValue(claimE, "PolicyNumber"));
            claim.setAltPolicyNumber(XmlHelper.getTextValue(claimE, "AlternatePolicyNumber"));
            claim.setEstAmount(XmlHelper.getDoubleValue(claimE, "EstimatedAmount"));
            claim.setEstRepairDays(XmlHelper.getTextValue(claimE, "EstimatedDaysToRepair"));
            // The stored registration type is the opposite of the reply: "Y" is saved as "N", and
            // any other value, including a missing element, is saved as "Y".
            String regType = XmlHelper.getTextValue(claimE, "RegistrationType");
            if (regType != null && regType.equals("Y")) {
                claim.setRegType("N");
            } else {
                claim.setRegType("Y");
            }
            claim.setSurveyType(XmlHelper.getTextValue(claimE, "SurveyType"));
            claim.setVehGarReportDate(XmlHelper.getTextValue(claimE, "VehicleReportDate"));
            claim.setUntagReason(XmlHelper.getTextValue(claimE, "TagRemark"));
            claim.setEstLiabAmount(XmlHelper.getTextValue(claimE, "EstimatedLiabilityAmount"));
            claim.setConfEstLiabAmount(XmlHelper.getTextValue(claimE, "ConfrmEstimatedLiabilityAmount"));
            claim.setNOL(XmlHelper.getTextValue(claimE, "NOL"));
            claim.setSubProductCode(XmlHelper.getTextValue(claimE, "SubProductCode"));
            // A failure reading FraudStatus leaves it empty rather than stopping the parse.
            try {
                claim.FraudStatus = XmlHelper.getTextValue(claimE, "FraudStatus");
            } catch (Exception e) {
                Log.d("", "");
                claim.FraudStatus = "";
            }
            try {
                claim.setInvestigationNoRemark(XmlHelper.getTextValue(claimE, "InvestigateRemark"));

                ClaimDataHelper helper = new ClaimDataHelper(this);

                // a claim already surveyed locally keeps its stored remark
                boolean ECISBooked = false;
                // When the stored copy of this claim is already surveyed, the incoming claim is
                // marked surveyed too, which makes the sync loop skip the database write, and it
                // carries the stored remark instead of the server's. Any exception here, such as
                // no stored claim, leaves the server values as they were.
                try {
                    String strClaimNumber = XmlHelper.getTextValue(claimE, "ClaimNumber");
                    Claim claimDetail = helper.getClaimByClaimNo(strClaimNumber);

                    if(claimDetail.isSurveyDone()) {
                        ECISBooked = true;
                        claim.setSurveyDone(true);
                        Log.d("Case is in Outbox=" ,"NO="+strClaimNumber);
                    }
                    if (ECISBooked) {
                        if(TextUtils.isEmpty(claimDetail.getInvestigationNoRemark())){
                            claim.setInvestigationNoRemark("");
                        }else {
                            claim.setInvestigationNoRemark(claimDetail.getInvestigationNoRemark());
                        }
                    }
                } catch (Exception ex) {

                }
                // A missing remark becomes an empty string so later code never sees null from this
                // field.
                if(TextUtils.isEmpty(claim.getInvestigationNoRemark())){
                    claim.setInvestigationNoRemark("");
                }

            } catch (Exception e) {

            }
            // Exceptions from this call are not caught here, so a malformed UcdInvestigateSalvage
            // block stops parsing of the rest of the reply; the untagged path calls it through
            // ParseAndSave_UcdInvestigateSalvage, which catches them.
            getUcdInvestigateSalvageData(claimE,
                    XmlHelper.getTextValue(claimE, "PolicyNumber"),
                    XmlHelper.getTextValue(claimE, "PolicyId"),
                    XmlHelper.getTextValue(claimE, "ClaimNumber"),
                    ClaimType.ASSIGNED_CLAIM.getTypeCode(),
                    XmlHelper.getTextValue(claimE, "ClaimOwner"));
        }
        Log.d(TAG, "claim = " + claim);
        return claim;
    }
    /**
     * Stores investigation reasons, applicant details and two salvage records for one claim from
     * its first UcdInvestigateSalvage element. Nothing is written for a claim already surveyed
     * locally, so local survey work is not overwritten. Each record is a "~"-joined string updated
     * when a row for the claim number exists and inserted otherwise.
     */
    private void getUcdInvestigateSalvageData(Element claimE,
                                              String strPolicyNumber,
                                              String policyId,
                                              String strClaimNumber,
                                              String strClaimType,
                                              String strClaimOwner) {
        Element ucdE = (Element) claimE.getElementsByTagName("UcdInvestigateSalvage").item(0);
        boolean isClaimFinalBooked = false;
        ClaimDataHelper helper = new ClaimDataHelper(this);

        if (strClaimNumber.equalsIgnoreCase("MOT01024193")) {
            Log.d("", "");
        }

        if (strClaimNumber.equalsIgnoreCase("MOT01028655")) {
            Log.d("", "");
        }

        // Any error while looking up the stored claim, such as none existing, leaves the flag
        // false and the data is stored.
        try {
            Claim claimDetail = helper.getClaimByClaimNo(strClaimNumber);
            if (claimDetail.isSurveyDone()) {
                isClaimFinalBooked = true;
                Log.d("Case is in Outbox=","NO="+strClaimNumber);
            }
        } catch (Exception ex) {
        }

        if (isClaimFinalBooked) {
            return;
        }

        // Each value is normalised so a missing element becomes an empty string; TextUtils.isEmpty
        // is true for null as well as "", so no null reaches the joined strings.
        String strAddress1 = XmlHelper.getTextValue(ucdE, "Address1");
        strAddress1 = TextUtils.isEmpty(strAddress1) ? "" : strAddress1;

        String strAddress2 = XmlHelper.getTextValue(ucdE, "Address2");
        strAddress2 = TextUtils.isEmpty(strAddress2) ? "" : strAddress2;

        String strAddress3 = XmlHelper.getTextValue(ucdE, "Address3");
        strAddress3 = TextUtils.isEmpty(strAddress3) ? "" : strAddress3;

        String strAssessmentCharges = XmlHelper.getTextValue(ucdE, "AssessmentCharges");
        strAssessmentCharges = TextUtils.isEmpty(strAssessmentCharges) ? "" : strAssessmentCharges;

        String strBankLocation = XmlHelper.getTextValue(ucdE, "BankLocation");
        strBankLocation = TextUtils.isEmpty(strBankLocation) ? "" : strBankLocation;

        String strBankName = XmlHelper.getTextValue(ucdE, "BankName");
        strBankName = TextUtils.isEmpty(strBankName) ? "" : strBankName;

        String strBuyerName = XmlHelper.getTextValue(ucdE, "BuyerName");
        strBuyerName = TextUtils.isEmpty(strBuyerName) ? "" : strBuyerName;

        String strBuyerTelNo = XmlHelper.getTextValue(ucdE, "BuyerTelNo");
        strBuyerTelNo = TextUtils.isEmpty(strBuyerTelNo) ? "" : strBuyerTelNo;

        String strCity = XmlHelper.getTextValue(ucdE, "City");
        strCity = TextUtils.isEmpty(strCity) ? "" : strCity;

        String strChassisNo = XmlHelper.getTextValue(ucdE, "ChassisNo");
        strChassisNo = TextUtils.isEmpty(strChassisNo) ? "" : strChassisNo;

        String strVehColour = XmlHelper.getTextValue(ucdE, "VehColour");
        strVehColour = TextUtils.isEmpty(strVehColour) ? "" : strVehColour;

        String strContactNo1 = XmlHelper.getTextValue(ucdE, "ContactNo1");
        strContactNo1 = TextUtils.isEmpty(strContactNo1) ? "" : strContactNo1;

        String strContactNo2 = XmlHelper.getTextValue(ucdE, "ContactNo2");
        strContactNo2 = TextUtils.isEmpty(strContactNo2) ? "" : strContactNo2;

        String strCurrentOutstandingForeclosureAmount = XmlHelper.getTextValue(ucdE, "CurrentOutstandingForeclosureAmount");
        strCurrentOutstandingForeclosureAmount = TextUtils.isEmpty(strCurrentOutstandingForeclosureAmount) ? "" : strCurrentOutstandingForeclosureAmount;

        String strCustomerSatisfactionIndex = XmlHelper.getTextValue(ucdE, "CustomerSatisfactionIndex");
        strCustomerSatisfactionIndex = TextUtils.isEmpty(strCustomerSatisfactionIndex) ? "" : strCustomerSatisfactionIndex;

        String strExpectedQuotation = XmlHelper.getTextValue(ucdE, "ExpectedQuotation");
        strExpectedQuotation = TextUtils.isEmpty(strExpectedQuotation) ? "" : strExpectedQuotation;

        String strVehEngineNo = XmlHelper.getTextValue(ucdE, "VehEngineNo");
        strVehEngineNo = TextUtils.isEmpty(strVehEngineNo) ? "" : strVehEngineNo;

        String strExpectedSalvageQuote = XmlHelper.getTextValue(ucdE, "ExpectedSalvageQuote");
        strExpectedSalvageQuote = TextUtils.isEmpty(strExpectedSalvageQuote) ? "" : strExpectedSalvageQuote;

        String strFuelType = XmlHelper.getTextValue(ucdE, "FuelType");
        strFuelType = TextUtils.isEmpty(strFuelType) ? "" : strFuelType;

        String strGarage_ID = XmlHelper.getTextValue(ucdE, "Garage_ID");
        strGarage_ID = TextUtils.isEmpty(strGarage_ID) ? "" : strGarage_ID;

        String strGd_Address = XmlHelper.getTextValue(ucdE, "Gd_Address");
        strGd_Address = TextUtils.isEmpty(strGd_Address) ? "" : strGd_Address;

        String strGd_Contact_Number = XmlHelper.getTextValue(ucdE, "Gd_Contact_Number");
        strGd_Contact_Number = TextUtils.isEmpty(strGd_Contact_Number) ? "" : strGd_Contact_Number;

        String strGd_Name = XmlHelper.getTextValue(ucdE, "Gd_Name");
        strGd_Name = TextUtils.isEmpty(strGd_Name) ? "" : strGd_Name;

        String strGd_Person = XmlHelper.getTextValue(ucdE, "Gd_Person");
        strGd_Person = TextUtils.isEmpty(strGd_Person) ? "" : strGd_Person;

        String strIDVPostNegotiation = XmlHelper.getTextValue(ucdE, "IDVPostNegotiation");
        strIDVPostNegotiation = TextUtils.isEmpty(strIDVPostNegotiation) ? "" : strIDVPostNegotiation;

        String strInvestigationStatus = XmlHelper.getTextValue(ucdE, "InvestigationStatus");
        strInvestigationStatus = TextUtils.isEmpty(strInvestigationStatus) ? "" : strInvestigationStatus;

        String strIsVehicleSuperdari = XmlHelper.getTextValue(ucdE, "IsVehicleSuperdari");

        String strLandmark = XmlHelper.getTextValue(ucdE, "Landmark");
        strLandmark = TextUtils.isEmpty(strLandmark) ? "" : strLandmark;

        String strLoanAccountNo = XmlHelper.getTextValue(ucdE, "LoanAccountNo");
        strLoanAccountNo = TextUtils.isEmpty(strLoanAccountNo) ? "" : strLoanAccountNo;

        String strManufacturingYear = XmlHelper.getTextValue(ucdE, "ManufacturingYear");
        strManufacturingYear = TextUtils.isEmpty(strManufacturingYear) ? "" : strManufacturingYear;

        String strMilageKM = XmlHelper.getTextValue(ucdE, "MilageKM");
        strMilageKM = TextUtils.isEmpty(strMilageKM) ? "" : strMilageKM;

        String strMaximumRepairLiability = XmlHelper.getTextValue(ucdE, "MaximumRepairLiability");
        strMaximumRepairLiability = TextUtils.isEmpty(strMaximumRepairLiability) ? "" : strMaximumRepairLiability;

        String strMobileNo = XmlHelper.getTextValue(ucdE, "MobileNo");
        strMobileNo = TextUtils.isEmpty(strMobileNo) ? "" : strMobileNo;

        String strModelVariant = XmlHelper.getTextValue(ucdE, "ModelVariant");
        strModelVariant = TextUtils.isEmpty(strModelVariant) ? "" : strModelVariant;

        String strOwnershipSerialNo = XmlHelper.getTextValue(ucdE, "OwnershipSerialNo");
        strOwnershipSerialNo = TextUtils.isEmpty(strOwnershipSerialNo) ? "" : strOwnershipSerialNo;

        String strParkingCharges = XmlHelper.getTextValue(ucdE, "ParkingCharges");
        strParkingCharges = TextUtils.isEmpty(strParkingCharges) ? "" : strParkingCharges;

        String strPayeeNamePayableLocation = XmlHelper.getTextValue(ucdE, "PayeeNamePayableLocation");
        strPayeeNamePayableLocation = TextUtils.isEmpty(strPayeeNamePayableLocation) ? "" : strPayeeNamePayableLocation;

        String strPin = XmlHelper.getTextValue(ucdE, "Pin");
        strPin = TextUtils.isEmpty(strPin) ? "" : strPin;

        String strPreClosureAmountValidityDate = XmlHelper.getTextValue(ucdE, "PreClosureAmountValidityDate");
        strPreClosureAmountValidityDate = TextUtils.isEmpty(strPreClosureAmountValidityDate) ? "" : strPreClosureAmountValidityDate;

        String strQuotationAmount = XmlHelper.getTextValue(ucdE, "QuotationAmount");
        strQuotationAmount = TextUtils.isEmpty(strQuotationAmount) ? "" : strQuotationAmount;

        String strQuotationAvailableAny = XmlHelper.getTextValue(ucdE, "QuotationAvailableAny");

        String strRegistrationDate = XmlHelper.getTextValue(ucdE, "RegistrationDate");
        strRegistrationDate = TextUtils.isEmpty(strRegistrationDate) ? "" : strRegistrationDate;

        String strRemarks = XmlHelper.getTextValue(ucdE, "Remarks");
        strRemarks = TextUtils.isEmpty(strRemarks) ? "" : strRemarks;

        String strSalvageFlag = XmlHelper.getTextValue(ucdE, "SalvageFlag");
        strSalvageFlag = TextUtils.isEmpty(strSalvageFlag) ? "" : strSalvageFlag;

        String strInvestigateRemark = XmlHelper.getTextValue(ucdE, "InvestigateRemark");
        strInvestigateRemark = TextUtils.isEmpty(strInvestigateRemark) ? "" : strInvestigateRemark;

        String strInvestigationFlag = XmlHelper.getTextValue(ucdE, "InvestigationFlag");
        strInvestigationFlag = TextUtils.isEmpty(strInvestigationFlag) ? "" : strInvestigationFlag;

        String strState = XmlHelper.getTextValue(ucdE, "State");
        strState = TextUtils.isEmpty(strState) ? "" : strState;

        String strSuperdariStatus = XmlHelper.getTextValue(ucdE, "SuperdariStatus");
        strSuperdariStatus = TextUtils.isEmpty(strSuperdariStatus) ? "" : strSuperdariStatus;

        String strVehiclePartsMissingDetails = XmlHelper.getTextValue(ucdE, "VehiclePartsMissingDetails");
        strVehiclePartsMissingDetails = TextUtils.isEmpty(strVehiclePartsMissingDetails) ? "" : strVehiclePartsMissingDetails;

        String strUnderHypothication = XmlHelper.getTextValue(ucdE, "VehicleUnderHypothication");
        strUnderHypothication = TextUtils.isEmpty(strUnderHypothication) ? "" : strUnderHypothication;

        Element strReasons = (Element) ucdE.getElementsByTagName("Reasons") .item(0);

        // ids, placeholders and names of the investigate reasons, joined with "_"
        String strInstigateId = "";
        String strInstigateNo = "";
        String strInstigateName = "";
        // Collects each Investigate element's Id and Name. For example ids 3 and 7 named A and B
        // give "3_7", "_" and "A_B" after the trailing "_" is cut below; the middle string holds
        // one "_" fewer than the number of reasons.
        for (int i = 0; i < strReasons.getElementsByTagName("Investigate").getLength(); i++) {
            Element strInvestigate = (Element) strReasons.getElementsByTagName("Investigate").item(i);
            String strId = XmlHelper.getTextValue(strInvestigate, "Id");
            String strName = XmlHelper.getTextValue(strInvestigate, "Name");
            strInstigateNo += "_";
            strInstigateId += strId + "_";
            strInstigateName += strName + "_";
        }
        // Cuts the trailing "_" from each joined value; an empty value stays empty.
        try{
            if (strInstigateId.length() != 0) {
                strInstigateId = strInstigateId.substring(0, strInstigateId.length() - 1);
            }else{
                strInstigateId="";
            }
            if (strInstigateNo.length() != 0) {
                strInstigateNo = strInstigateNo.substring(0, strInstigateNo.length() - 1);
            }else {
                strInstigateNo="";
            }

            if (strInstigateName.length() != 0) {
                strInstigateName = strInstigateName.substring(0, strInstigateName.length() - 1);
            }else {
                strInstigateName="";
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        strInvestigateRemark = TextUtils.isEmpty(strInvestigateRemark) ? "" : strInvestigateRemark;
        strInvestigationFlag = TextUtils.isEmpty(strInvestigationFlag) ? "" : strInvestigationFlag;
        // The reasons row is written only when at least one reason id exists or InvestigationFlag
        // is "A" in any case; otherwise an existing row is left as it is and no new row is added.
        appLogDB=new AppLogDB(BaseFragmentActivity.this, "Investigate2");
        if (appLogDB.isFilledinvstScnd(strClaimNumber)) {
            if (strInstigateId.trim().length() > 0 || strInvestigationFlag.equalsIgnoreCase("A")) {
                appLogDB.updateInvstremarks(strClaimNumber, strInstigateId, strInstigateNo, strInstigateName, strInvestigateRemark, strInvestigationFlag);
            }
        } else {
            if (strInstigateId.trim().length() > 0 || strInvestigationFlag.equalsIgnoreCase("A")) {
                appLogDB.insertInvstScnd(strClaimNumber, strInstigateId, strInstigateNo, strInstigateName, strInvestigateRemark, strInvestigationFlag);
            }
        }

        // Both contact numbers are kept only when both are present; if either is empty, both are
        // stored as empty.
        if (TextUtils.isEmpty(strContactNo1) || TextUtils.isEmpty(strContactNo2)) {
            strContactNo1 = "";
            strContactNo2 = "";
        }

        // Applicant details are stored only when Address1 is non-empty, as fourteen "~"-joined
        // fields starting with policy id, claim type and owner.
        if(!TextUtils.isEmpty(strAddress1)){
            String ApplicantDetail = policyId + "~" + strClaimType + "~"+ strClaimOwner+"~" + strAddress1 + "~" + strAddress2 + "~" + strAddress3 + "~" + strLandmark + "~" + strState + "~" + strCity + "~" + strPin + "~" + strContactNo1 + "~" + strContactNo2 + "~" + strMobileNo + "~" + strCustomerSatisfactionIndex;
            appLogDB=new AppLogDB(BaseFragmentActivity.this, "Ucd_Detail");
            if (appLogDB.isFilledUCDDetail(strClaimNumber)) {
                appLogDB.updateUcdDetail(strClaimNumber, ApplicantDetail);
            } else {
                appLogDB.insertUcdDetails(strClaimNumber, ApplicantDetail);
            }
        }
        //insert UCDInvestigateSalvage data ends  here

        //insert to database Salvage first starts  here
        String blnSalvagePart1 = "No";
        // "Yes" when a bank name was given, otherwise "No"; it becomes the sixth field of the
        // first salvage record.
        if (strBankName != null) {
            blnSalvagePart1 = strBankName.length() > 0 ? "Yes" : "No";
        }
        // True only when SalvageFlag is "A" in any case; written into the record as the text
        // "true" or "false".
        boolean blnSalvageAvailable = false;
        try {
            if (TextUtils.isEmpty(strIDVPostNegotiation)) {
                strIDVPostNegotiation = "";
            }
            if (TextUtils.isEmpty(strParkingCharges)) {
                strParkingCharges = "";
            }
            if (TextUtils.isEmpty(strAssessmentCharges)) {
                strAssessmentCharges = "";
            }
            if (TextUtils.isEmpty(strBankLocation)) {
                strBankLocation = "";
            }
            if (TextUtils.isEmpty(strLoanAccountNo)) {
                strLoanAccountNo = "";
            }
            if (TextUtils.isEmpty(strCurrentOutstandingForeclosureAmount)) {
                strCurrentOutstandingForeclosureAmount = "";
            }
            if (TextUtils.isEmpty(strPreClosureAmountValidityDate)) {
                strPreClosureAmountValidityDate = "";
            }
            if (TextUtils.isEmpty(strPayeeNamePayableLocation)) {
                strPayeeNamePayableLocation = "";
            }
            if (TextUtils.isEmpty(strModelVariant)) {
                strModelVariant = "";
            }
            if (TextUtils.isEmpty(strVehEngineNo)) {
                strVehEngineNo = "";
            }
            if (TextUtils.isEmpty(strChassisNo)) {
                strChassisNo = "";
            }
            if (TextUtils.isEmpty(strVehColour)) {
                strVehColour = "";
            }
            if (TextUtils.isEmpty(strMilageKM)) {
                strMilageKM = "";
            }
            if (TextUtils.isEmpty(strSuperdariStatus)) {
                strSuperdariStatus = "";
            }
            if (TextUtils.isEmpty(strInvestigationStatus)) {
                strInvestigationStatus = "";
            }


            if (TextUtils.isEmpty(strSalvageFlag)) {
                strSalvageFlag = "";
            }
            try {
                blnSalvageAvailable = strSalvageFlag.equalsIgnoreCase("A");
            } catch (Exception ex) {
            }

            if (TextUtils.isEmpty(strIDVPostNegotiation)
                    && TextUtils.isEmpty(strExpectedSalvageQuote)
                    && TextUtils.isEmpty(strParkingCharges)
                    && TextUtils.isEmpty(strMaximumRepairLiability)
                    && TextUtils.isEmpty(strAssessmentCharges)
                    && TextUtils.isEmpty(strBankName)
                    && TextUtils.isEmpty(strBankLocation)
                    && TextUtils.isEmpty(strLoanAccountNo)

                    && TextUtils.isEmpty(strCurrentOutstandingForeclosureAmount)
                    && TextUtils.isEmpty(strPreClosureAmountValidityDate)
                    && TextUtils.isEmpty(strPayeeNamePayableLocation)

                    && TextUtils.isEmpty(strRegistrationDate)
                    && TextUtils.isEmpty(strManufacturingYear)
                    && TextUtils.isEmpty(strModelVariant)
                    && TextUtils.isEmpty(strVehEngineNo)
                    && TextUtils.isEmpty(strChassisNo)
                    && TextUtils.isEmpty(strVehColour)
                    && TextUtils.isEmpty(strMilageKM)
                    && TextUtils.isEmpty(strFuelType)
                    && TextUtils.isEmpty(strSuperdariStatus)
                    && TextUtils.isEmpty(strInvestigationStatus)

                    && TextUtils.isEmpty(strGarage_ID)
                    && TextUtils.isEmpty(strGd_Address)
                    && TextUtils.isEmpty(strGd_Contact_Number)
                    && TextUtils.isEmpty(strGd_Name)) {
                TextUtils.isEmpty(strGd_Person);
            }

            // The early return above means the flag is always false on every path that reaches
            // this point.
            if (!isClaimFinalBooked) {
                try{
                    // Fixed field order read by whatever consumes the "Salvage1" table; the "~~"
                    // after the investigation status leaves one empty field in that position, so
                    // moving or adding a field shifts every later position.
                    String SalvageFirst = strIDVPostNegotiation + "~" + strExpectedSalvageQuote + "~"
                            + strMaximumRepairLiability + "~" + strParkingCharges + "~"
                            + strAssessmentCharges + "~" + blnSalvagePart1 + "~" + strBankName + "~"
                            + strBankLocation + "~" + strLoanAccountNo + "~"
                            + strCurrentOutstandingForeclosureAmount + "~"
                            + strPreClosureAmountValidityDate + "~" + strPayeeNamePayableLocation + "~"
                            + strRegistrationDate + "~" + strManufacturingYear + "~"
                            + strModelVariant + "~" + strVehEngineNo + "~" + strChassisNo + "~"
                            + strVehColour + "~" + strMilageKM + "~" + strFuelType + "~"
                            + strSuperdariStatus + "~" + strInvestigationStatus + "~~"
                            + blnSalvageAvailable + "~" + strSalvageFlag + "~" + strGarage_ID + "~"
                            + strGd_Address + "~" + strGd_Contact_Number + "~" + strGd_Name + "~"
                            + strGd_Person + "";

                    // Update when a first-salvage row already exists for the claim number,
                    // otherwise insert; failures are logged and do not stop the second record.
                    appLogDB=new AppLogDB(this, "Salvage1");
                    if (appLogDB.isFilledSlvgFirst(strClaimNumber)) {
                        appLogDB.updateSlvgFirst(strClaimNumber, SalvageFirst);
                    } else {
                        appLogDB.insertSlvgfirst(strClaimNumber, SalvageFirst);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    Log.d("Error while saving salvage first=",""+ex.getMessage());
                }

            }
            //insert data in db of salvage first ends

        }catch (Exception ex) {
        }

        //insert data in db of salvage second starts here
        String blnSecSalvagePart1 = "No";
        // "Yes" when a quotation amount was given, otherwise "No"; it becomes the second field of
        // the second salvage record.
        if (strQuotationAmount != null) {
            blnSecSalvagePart1 = strQuotationAmount.length() > 0 ? "Yes" : "No";
        }

        if (TextUtils.isEmpty(strOwnershipSerialNo)
                && TextUtils.isEmpty(strQuotationAmount)
                && TextUtils.isEmpty(strExpectedQuotation)
                && TextUtils.isEmpty(strBuyerName)
                && TextUtils.isEmpty(strBuyerTelNo)
                && TextUtils.isEmpty(strUnderHypothication)
                && TextUtils.isEmpty(strVehiclePartsMissingDetails)) {
            TextUtils.isEmpty(strRemarks);
        }

        if (!isClaimFinalBooked) {
            try{
                // Nine "~"-joined fields in a fixed order; any failure while storing is silently
                // ignored.
                String SalvageSecond = strOwnershipSerialNo + "~" + blnSecSalvagePart1 + "~" + strQuotationAmount + "~" + strExpectedQuotation + "~" + strBuyerName + "~" + strBuyerTelNo + "~" + strUnderHypothication + "~" + strVehiclePartsMissingDetails + "~" + strRemarks;
                appLogDB=new AppLogDB(BaseFragmentActivity.this, "Salvage2");
                if (appLogDB.isFilledSlvgScnd(strClaimNumber)) {
                    appLogDB.updateSlvgScnd(strClaimNumber, SalvageSecond);
                } else {
                    appLogDB.insertSlvgScnd(strClaimNumber, SalvageSecond);
                }
            }catch (Exception ex){

            }

        }

    }
    /**
     * Same shape as parseAssignedClaimDetails but keyed by the Id element instead of PolicyId; a
     * missing or zero Id returns the claim with ftPkId 0 for the caller to skip. It also takes the
     * manufacturer, records the claim number in both parsed lists and writes the untag reason.
     */
    private Claim parseUnTagggedClaimDetails(Element claimE,Claim claim) {
        Integer id = XmlHelper.getIntValue(claimE, "Id");
        Log.d(TAG, "-->Ready to parse the Server Responce");
        if(id != null && id != 0)
        {
            // Appended to both lists; the untagged list later drives
            // untaggedClaimGetSearchMatchAndUpdate.
            listOfParsedClaims.add(XmlHelper.getTextValue(claimE, "ClaimNumber"));
            listOfParsedUntaggedClaimNo.add(XmlHelper.getTextValue(claimE, "ClaimNumber"));
            claim.setFtPkId(XmlHelper.getIntValue(claimE, "Id"));
            claim.setClaimNo(XmlHelper.getTextValue(claimE, "ClaimNumber"));
            claim.setClaimStatus(XmlHelper.getTextValue(claimE, "ClaimStatus"));
            claim.setDateOfLoss(XmlHelper.getTextValue(claimE, "DateOfLoss"));
            claim.setIntimationDate(XmlHelper.getTextValue(claimE, "IntimationDate"));
            claim.setManufacturerName(XmlHelper.getTextValue(claimE, "ManufactureType"));
            Log.d(TAG ,"ManufactureType = "+XmlHelper.getTextValue(claimE, "ManufactureType"));
            claim.setDriverNo(XmlHelper.getTextValue(claimE, "DriverName"));
            claim.setClaimOwner(XmlHelper.getTextValue(claimE, "ClaimOwner"));
            claim.setEngineNo(XmlHelper.getTextValue(claimE, "EngineNumber"));
            claim.setChasisNo(XmlHelper.getTextValue(claimE, "ChasisNumber"));
            claim.setVehSurRegNo(XmlHelper.getTextValue(claimE, "VehicleRegNo"));
            if(claim.getVehSurRegNo() != null && !claim.getVehSurRegNo().equals(""))
            {
                claim.setVechicleRegNo(claim.getVehSurRegNo());
            }
            else
            {
                claim.setVechicleRegNo(XmlHelper.getTextValue(claimE, "VehicleRegistrationNumber"));
            }
            claim.setInsuredName(XmlHelper.getTextValue(claimE, "InsuredName"));
            claim.setInsuredContactNumber(XmlHelper.getTextValue(claimE, "InsuredContactNumber"));
            claim.setPolicyId(XmlHelper.getTextValue(claimE, "PolicyId"));
            claim.setPolicyNumber(XmlHelper.getTextValue(claimE, "PolicyNumber"));
            claim.setAltPolicyNumber(XmlHelper.getTextValue(claimE, "AlternatePolicyNumber"));
            claim.setEstAmount(XmlHelper.getDoubleValue(claimE, "EstimatedAmount"));
            claim.setEstRepairDays(XmlHelper.getTextValue(claimE, "EstimatedDaysToRepair"));
            // Same inversion as the assigned path: "Y" is stored as "N" and anything else as "Y".
            String regType = XmlHelper.getTextValue(claimE, "RegistrationType");
            if(regType != null && regType.equals("Y"))
            {
                claim.setRegType("N");
            }
            else
            {
                claim.setRegType("Y");
            }
            claim.setSurveyType(XmlHelper.getTextValue(claimE, "SurveyType"));
            claim.setVehGarReportDate(XmlHelper.getTextValue(claimE, "VehicleReportDate"));
            claim.setUntagReason(XmlHelper.getTextValue(claimE, "TagRemark"));
            claim.setEstLiabAmount(XmlHelper.getTextValue(claimE, "EstimatedLiabilityAmount"));
            claim.setConfEstLiabAmount(XmlHelper.getTextValue(claimE, "ConfrmEstimatedLiabilityAmount"));

            try {
                claim.setInvestigationNoRemark(XmlHelper.getTextValue(claimE, "InvestigateRemark"));
            } catch (Exception e) {

            }

            // Writes the TagRemark as this claim's untag reason in the log database, keyed by
            // claim number.
            AppLogDB appLogDB = new AppLogDB(this, "log");
            appLogDB.updateUntagReason(XmlHelper.getTextValue(claimE, "ClaimNumber"), XmlHelper.getTextValue(claimE, "TagRemark"));

            // Goes through the wrapper so a malformed salvage block only prints a stack trace
            // instead of failing the whole untagged reply.
            ParseAndSave_UcdInvestigateSalvage(claimE);

        }

        return claim;
    }
    /**
     * Calls getUcdInvestigateSalvageData with the assigned-claim type code, the same as the
     * assigned path, and prints any exception instead of rethrowing it.
     */
    public void ParseAndSave_UcdInvestigateSalvage(Element claimE)
    {
        try {
            getUcdInvestigateSalvageData(claimE,
                    XmlHelper.getTextValue(claimE, "PolicyNumber"),
                    XmlHelper.getTextValue(claimE, "PolicyId"),
                    XmlHelper.getTextValue(claimE, "ClaimNumber"),
                    ClaimType.ASSIGNED_CLAIM.getTypeCode(),
                    XmlHelper.getTextValue(claimE, "ClaimOwner"));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Cannot be dismissed with back; its only button starts Login with NEW_TASK and CLEAR_TASK,
     * emptying the back stack. Errors while building or showing it are printed and ignored.
     */
    public void ShowAuUthorizedDialog() {
        try {
            final Dialog dialog = new Dialog(BaseFragmentActivity.this, R.style.dialogStyle);

            dialog.setContentView(R.layout.unauthorized_dialog);
            TextView dTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
            dTitle.setText("Invalid LoginServiceModified");
            Button loginBtn = (Button) dialog.findViewById(R.id.login_btn);
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BaseFragmentActivity.this, Login.class);
                    intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK );
                    startActivity( intent );
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Starts from the runtime-error text; a WS_RETURN_ERROR shows the server's own message and a
     * SERVICE_CONNECTION_ERROR the connection text, while any other type or a missing error
     * message keeps the default.
     */
    public void handleServiceApplicationError(ApplicationException ex) {
        //Default error message - Service Runtime Error.
        CharSequence errorMessage = getText(R.string.error_runtime_ws);

        if ((ex.getErrorMessage() != null) && ex.getErrorMessage().getType() != null) {
            if (ex.getErrorMessage().getType().equals(ErrorType.WS_RETURN_ERROR)) {
                errorMessage = ex.getErrorMessage().getMessage();

            } else if (ex.getErrorMessage().getType()
                    .equals(ErrorType.SERVICE_CONNECTION_ERROR)) {
                // Service connection error.
                errorMessage = getText(R.string.error_service_con_error);
            }
        }

        Toast.makeText(BaseFragmentActivity.this, errorMessage, Toast.LENGTH_LONG).show();
        Log.e("handSrvcApplErr", ex.getLocalizedMessage());
    }

    /**
     * Shows the same common message whatever the exception; its details are not used here.
     */
    public void handleGeneralError(Exception ex) {
        Toast.makeText(BaseFragmentActivity.this, R.string.error_common, Toast.LENGTH_LONG)
                .show();
    }
    /**
     * Reloads assigned claims into the list only when the fragment in the list slot reports the
     * ASSIGNED_CLAIM tab name; called at the end of a successful assigned sync.
     */
    public void refershAssignListFragment() {
        Log.d(TAG ,"--In refershAssignListFragment()--");
        ClaimHelper claimHelper = new ClaimHelper(this);
        BaseListFragment currentFrg = (BaseListFragment) getSupportFragmentManager().findFragmentById(
                R.id.claim_list_fragment);
        Log.d(TAG ,"currentFrg = "+currentFrg);
        if (currentFrg != null && currentFrg.getFragmentType().equals(ClaimTab.ASSIGNED_CLAIM.name())) {
            ArrayList<ClaimList> claims = claimHelper.getAssignedClaims();
            AssignClaimListFragment assListFragment = (AssignClaimListFragment) currentFrg;
            Log.d(TAG ,"assListFragment = "+assListFragment);
            assListFragment.refershListView(claims);
        }
    }
    /**
     * Same pattern for the untagged tab; called after every successful untagged reply, even an
     * empty one.
     */
    public void refershUnTaggedListFragment() {
        Log.d(TAG ,"--In refershUnTaggedListFragment()--");
        ClaimHelper claimHelper = new ClaimHelper(this);
        BaseListFragment currentFrg = (BaseListFragment) getSupportFragmentManager().findFragmentById(
                R.id.claim_list_fragment);
        if (currentFrg != null && currentFrg.getFragmentType().equals(ClaimTab.UNTAGGED_CLAIM.name())) {
            ArrayList<ClaimList> claims = claimHelper.getUnTaggedClaims();
            ((UntaggedListFragment)currentFrg).refershListView(claims);
        }
    }
    /**
     * Same pattern for the IL tab.
     */
    public void refershILListFragment() {
        ClaimHelper claimHelper = new ClaimHelper(this);
        BaseListFragment currentFrg = (BaseListFragment) getSupportFragmentManager().findFragmentById(
                R.id.claim_list_fragment);
        if (currentFrg != null && currentFrg.getFragmentType().equals(ClaimTab.IL_CLAIM.name())) {
            ArrayList<ClaimList> claims = claimHelper.getILClaims();
            ((ILListFragment)currentFrg).refershListView(claims);
        }
    }
    /**
     * Refreshes the IL list and, in dual mode, shows the first claim's details or clears the
     * detail pane when the list is empty. Both changes go into one transaction committed here.
     */
    public void refershILListFragmentLoadFirst() {
        ClaimHelper claimHelper = new ClaimHelper(this);
        BaseListFragment currentFrg = (BaseListFragment) getSupportFragmentManager().findFragmentById(
                R.id.claim_list_fragment);
        ClaimHelper claimHelper1 = new ClaimHelper(this);

        FragmentTransaction fragTransaction;
        BaseListFragment currentFrg1 = (BaseListFragment) getSupportFragmentManager().findFragmentById(
                R.id.claim_list_fragment);
        if (currentFrg1 != null && currentFrg1.getFragmentType().equals(ClaimTab.IL_CLAIM.name())) {
            ArrayList<ClaimList> claims = claimHelper.getILClaims();
            ((ILListFragment)currentFrg).refershListView(claims);
            if(dualMode){
                fragTransaction = getSupportFragmentManager().beginTransaction();
                if (claims != null && claims.size() > 0) {
                    String claimNo = claims.get(0).getClaimno();
                    loadClaimDetailFragment(fragTransaction, claimNo, claimHelper1);
                }
                else {
                    clearDetailFragment(fragTransaction);
                }
                fragTransaction.commit();
            }

        }

    }
    /**
     * Alt claims are identified by row id rather than claim number, so the first claim's id is
     * passed to loadAltDetailFragment.
     */
    public void refershAltListFragmentLoadFirst() {
        ClaimHelper claimHelper = new ClaimHelper(this);
        FragmentTransaction fragTransaction;
        BaseListFragment currentFrg = (BaseListFragment) getSupportFragmentManager().findFragmentById(
                R.id.claim_list_fragment);
        BaseListFragment currentFrg1 = (BaseListFragment) getSupportFragmentManager().findFragmentById(
                R.id.claim_list_fragment);
        if (currentFrg1 != null && currentFrg1.getFragmentType().equals(ClaimTab.ALT_CLAIM.name())) {
            ArrayList<ClaimList> claims = claimHelper.getAltClaims();
            ((AltClaimListFragment)currentFrg).refershListView(claims);
            if(dualMode){
                fragTransaction = getSupportFragmentManager().beginTransaction();
                if (claims != null && claims.size() > 0) {
                    int altClaimId = claims.get(0).getId();
                    loadAltDetailFragment(fragTransaction, altClaimId, claimHelper);
                }
                else {
                    clearDetailFragment(fragTransaction);
                }
                fragTransaction.commit();
            }
        }
    }
    /**
     * Same flow as the IL variant for the untagged tab: refresh the list, then in dual mode load
     * the first claim's details or clear the pane in one committed transaction.
     */
    public void refershUnTaggedFragmentLoadFirst() {
        ClaimHelper claimHelper = new ClaimHelper(this);
        BaseListFragment currentFrg = (BaseListFragment) getSupportFragmentManager().findFragmentById(
                R.id.claim_list_fragment);
        ClaimHelper claimHelper1 = new ClaimHelper(this);
        FragmentTransaction fragTransaction;
        BaseListFragment currentFrg1 = (BaseListFragment) getSupportFragmentManager().findFragmentById(
                R.id.claim_list_fragment);
        if (currentFrg1 != null && currentFrg1.getFragmentType().equals(ClaimTab.UNTAGGED_CLAIM.name())) {
            ArrayList<ClaimList> claims = claimHelper.getUnTaggedClaims();
            UntaggedListFragment unTaggedFrag = (UntaggedListFragment)currentFrg;
            unTaggedFrag.refershListView(claims);
            if(dualMode){
                fragTransaction = getSupportFragmentManager().beginTransaction();
                if (claims != null && claims.size() > 0) {
                    String claimNo = claims.get(0).getClaimno();
                    loadClaimDetailFragment(fragTransaction, claimNo, claimHelper1);
                }
                else {
                    clearDetailFragment(fragTransaction);
                }
                fragTransaction.commit();
            }

        }
    }
    /**
     * Same flow for the assigned tab.
     */
    public void refershAssFragmentLoadFirst() {
        ClaimHelper claimHelper = new ClaimHelper(this);
        BaseListFragment currentFrg = (BaseListFragment) getSupportFragmentManager().findFragmentById(
                R.id.claim_list_fragment);

        ClaimHelper claimHelper1 = new ClaimHelper(this);
        FragmentTransaction fragTransaction;
        BaseListFragment currentFrg1 = (BaseListFragment) getSupportFragmentManager().findFragmentById(
                R.id.claim_list_fragment);
        if (currentFrg1 != null && currentFrg1.getFragmentType().equals(ClaimTab.ASSIGNED_CLAIM.name())) {
            ArrayList<ClaimList> claims = claimHelper.getAssignedClaims();
            AssignClaimListFragment assClaimFrag = (AssignClaimListFragment)currentFrg;
            assClaimFrag.refershListView(claims);
            if(dualMode){
                fragTransaction = getSupportFragmentManager().beginTransaction();
                if (claims != null && claims.size() > 0) {
                    String claimNo = claims.get(0).getClaimno();
                    loadClaimDetailFragment(fragTransaction, claimNo, claimHelper1);
                }
                else {
                    clearDetailFragment(fragTransaction);
                }
                fragTransaction.commit();
            }
        }
    }
    /**
     * Routes to the matching LoadFirst refresh; any other tab value does nothing.
     */
    public void refreshSelectedFragment(ClaimTab claimTab){
        if (claimTab == ClaimTab.ASSIGNED_CLAIM) {
            refershAssFragmentLoadFirst();
        } else if (claimTab == ClaimTab.UNTAGGED_CLAIM) {
            refershUnTaggedFragmentLoadFirst();
        } else if (claimTab == ClaimTab.ALT_CLAIM) {
            refershAltListFragmentLoadFirst();
        }else if (claimTab == ClaimTab.IL_CLAIM) {
            refershILListFragmentLoadFirst();
        }

    }

    /**
     * Only queues the removal on the caller's transaction; nothing changes until the caller
     * commits it.
     */
    protected void clearDetailFragment(FragmentTransaction fragTransaction) {
        BaseDetailFragment claimDetailFrag = (BaseDetailFragment) getSupportFragmentManager().findFragmentById(R.id.claim_detail_fragment);
        if(claimDetailFrag != null){
            fragTransaction.remove(claimDetailFrag);
        }
    }

    /**
     * Reuses the fragment already in the detail slot when it reports "claim_detail" and was placed
     * by the layout XML, as isInLayout reports, updating it in place. Otherwise a new fragment
     * replaces the slot through the caller's transaction, which the caller must commit.
     */
    protected void loadClaimDetailFragment(FragmentTransaction fragTransaction,String claimNo,ClaimHelper helper) {
        boolean needNewInstance = true;
        BaseDetailFragment currentFrg = (BaseDetailFragment) getSupportFragmentManager().findFragmentById(R.id.claim_detail_fragment);
        if(currentFrg != null && currentFrg.getFragmentType().equals("claim_detail") && currentFrg.isInLayout()){
            needNewInstance = false;
        }
        if(needNewInstance){
            Claim claim = helper.getClaimDetail(claimNo);
            com.cyralia.surveyapp.ui.fragment.ClaimDetailFragment claimDetailFrag = com.cyralia.surveyapp.ui.fragment.ClaimDetailFragment.newInstance(claim, "claim_detail");
            fragTransaction.replace(R.id.claim_detail_fragment, claimDetailFrag);
        }else {
            com.cyralia.surveyapp.ui.fragment.ClaimDetailFragment claimDetailFrag = (com.cyralia.surveyapp.ui.fragment.ClaimDetailFragment) currentFrg;
            Claim claim = helper.getClaimDetail(claimNo);
            claimDetailFrag.updateClaimDetails(claim);
        }
    }
    /**
     * Same reuse rule as loadClaimDetailFragment, but the existing fragment must report the
     * ALT_CLAIM tab name, and the claim is read by row id before either branch.
     */
    private void loadAltDetailFragment(FragmentTransaction fragTransaction,int altClaimId, ClaimHelper helper) {
        boolean needNewInstance = true;
        Claim claim = helper.getClaimById(altClaimId);
        BaseDetailFragment currentFrg = (BaseDetailFragment) getSupportFragmentManager().findFragmentById(R.id.claim_detail_fragment);
        if(currentFrg != null && currentFrg.getFragmentType().equals(ClaimTab.ALT_CLAIM.name()) && currentFrg.isInLayout()){
            needNewInstance = false;
        }
        if(needNewInstance){
            AltClaimDetailFragment claimDetailFrag = AltClaimDetailFragment.newInstance(claim);
            fragTransaction.replace(R.id.claim_detail_fragment, claimDetailFrag);
        }else {
            AltClaimDetailFragment claimDetailFrag = (AltClaimDetailFragment) currentFrg;
            claimDetailFrag.updateFrag(claim);
        }
    }
    /**
     * Plain single-button alert used for timeout and network messages; OK only dismisses it.
     */
    private void ShowMessage(String message)
    {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("ICICI Lombard");
        alert.setMessage(message);
        alert.setIcon(R.mipmap.ic_launcher);
        alert.setButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                dialogInterface.dismiss();
            }
        });
        alert.show();
    }
    /**
     * Returns true only when storage-write, fine location and phone-state permissions are all
     * granted. If any is missing the activity is finished and false is returned, whether or not a
     * rationale would be shown.
     */
    private boolean checkPermissionCaptureImageCheckAgain(){
        List<String> permissionsListNeedToShow = new ArrayList<>();
        List<String> permissionsList = new ArrayList<>();
        if(!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            permissionsListNeedToShow.add("Write External Storage");
        }
        if(!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION)){
            permissionsListNeedToShow.add("Access Location");
        }
        if(!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE)){
            permissionsListNeedToShow.add("Read Phone State");
        }

        if(permissionsList.size() > 0){
            Log.v("LandingPageactivity","finishCalled");
            finish();
            return false;
        }else{
            return true;
        }
    }
    /**
     * Adds the permission to the list whenever it is not granted; returns false only when it is
     * not granted and no rationale should be shown, true otherwise.
     */
    private boolean addPermission(List<String> permissionsList, String permission){
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED){
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission)){
                return false;
            }
        }
        return true;
    }
    /**
     * Live checks for one registration box: shows the error drawable and message on bad input and
     * moves focus when a part is full. Part one also switches the form between the four-part and
     * three-letter layouts.
     */
    public class InputValidator implements TextWatcher {

        private EditText valid;

        public InputValidator(EditText para) {
            this.valid = para;
        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        /**
         * Empty input is ignored, so clearing a box never raises an error.
         */
        @Override
        public void onTextChanged(CharSequence input, int start, int before,
                                  int count) {
            if (input.length() == 0) {
            } else {

                switch (valid.getId()) {
                    // Only capital letters, up to three. At exactly three, parts two and three are
                    // cleared and disabled and focus jumps to part four; fewer re-enables them.
                    // Example: typing "ABC" leaves only parts one and four in use, matching the
                    // three-letter branch of validateSurveyDetails.
                    case R.id.vehRegNoPart1:

                        if (!Pattern.matches("^[A-Z]{0,3}$", input)) {
                            vehRegNo.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
                            vehRegNo.setError("UpperCase Alphabets only");
                        } else {
                            if (vehRegNo.getText().toString().length() == 3) {
                                vehRegNoPart2.setEnabled(false);
                                vehRegNoPart3.setEnabled(false);
                                vehRegNoPart4.requestFocus();
                                vehRegNoPart2.setText("");
                                vehRegNoPart3.setText("");
                            } else {
                                vehRegNoPart2.setEnabled(true);
                                vehRegNoPart3.setEnabled(true);
                            }
                        }
                        break;
                    // Up to two capitals or digits; at two characters focus moves to part three.
                    case R.id.vehRegNoPart2:
                        if (!Pattern.matches("^[0-9A-Z]{0,2}$", input)) {
                            vehRegNoPart2.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
                            vehRegNoPart2.setError("UpperCase & Numeric only");
                        } else {
                            if (vehRegNoPart2.getText().toString().length() == 2)
                                vehRegNoPart3.requestFocus();
                        }
                        break;
                    // Up to five capitals or digits; at five characters focus moves to part four.
                    case R.id.vehRegNoPart3:

                        if (!Pattern.matches("^[0-9A-Z]{0,5}$", input)) {
                            vehRegNoPart3.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
                            vehRegNoPart3.setError("UpperCase & Numeric only");
                        } else {
                            if (vehRegNoPart3.getText().toString().length() == 5)
                                vehRegNoPart4.requestFocus();
                        }
                        break;
                    // Accepts up to four capitals or digits; validateSurveyDetails later requires
                    // exactly four.
                    case R.id.vehRegNoPart4:
                        if (!Pattern.matches("^([0-9A-Z]{0,4}||[0-9]{0,4})$", input)) {
                            vehRegNoPart4.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
                            vehRegNoPart4.setError("UpperCase & Numeric only");
                        }

                        break;

                }

            }
        }
    }
}
