/*
 * Lets a user find claim or break-in records for a vehicle registration number typed into four
 * fields, lists them, and opens a photo screen for the row tapped. The number arrives either in
 * the intent extras, where the fields are filled in, locked and the list loads at once from
 * DBHelper or the network, or through the search button, which joins the fields into a hyphenated
 * number. Claims come from an XML POST through AsyncHttpClient and break-in cases from a JSON POST
 * inside an AsyncTask. Both write their rows to DBHelper, fill the shared claim_row list and build
 * a new ClaimListAdapter over it. photoSelection and photoSelectionFolder must be set before any
 * fetch, because they pick the service, the XML tags and the folder the adapter gets.
 * Pull-to-refresh and the refresh menu item both run the load again.
 */
package com.cyralia.surveyapp.ui.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrera.icici_lombard.claimApp.Dashboard;
import com.lanrera.icici_lombard.claimApp.Login;
import com.google.gson.Gson;
import com.cyralia.surveyapp.app.ClaimApplication;
import com.cyralia.surveyapp.crashlytics.CrashReport;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.db.DBHelper;
import com.cyralia.surveyapp.domain.BreakInResponse;
import com.cyralia.surveyapp.domain.GetBreakinIdByVehRagNoResult;
import com.cyralia.surveyapp.exception.ApplicationException;
import com.cyralia.surveyapp.helper.ViewPhotosHelper;
import com.cyralia.surveyapp.log.XMLParser;
import com.cyralia.surveyapp.photos.DrawableManager;
import com.cyralia.surveyapp.photos.GridViewAdapter;
import com.cyralia.surveyapp.ui.fragment.PhotoViewFragment;
import com.cyralia.surveyapp.uploadhelper.SSLSocketFactoryEX;
import com.cyralia.surveyapp.userMessageDisplayHelper.Bean_Claim_List;
import com.cyralia.surveyapp.userMessageDisplayHelper.ClaimListAdapter;
import com.cyralia.surveyapp.userMessageDisplayHelper.DisableButtonCounter;
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;
import com.loopj.android.http.MySSLSocketFactory;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.AppConstants;
import com.cyralia.surveyapp_revamp.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Implements ClaimInterface so each ClaimListAdapter can call back listRefresh, and PtrHandler so
 * the pull-to-refresh frame asks checkCanDoRefresh before a pull and calls onRefreshBegin after
 * one.
 */
public class ViewPhotosActivity_new extends AppCompatActivity implements ClaimInterface, ActivityCompat.OnRequestPermissionsResultCallback, PtrHandler {
    private static String TAG = "ViewPhotosActivity--->>";
    Context context;
    /**
     * Handed to every ClaimListAdapter built here, so the adapter can reach listRefresh through
     * the interface.
     */
    ClaimInterface claimInterface = this;
    private RadioGroup radGroupPhotos;
    private RadioButton radButtonPhoto;
    private RadioButton radio_ft_claims_photo, radio_breakin_case_photo;
    private String[] urls = {};
    private List<String> photoUrl;
    /**
     * True only when getValuesfromBundle received a non-empty VEHREGNO. It then shows the refresh
     * menu item and makes pull-to-refresh call PopulateList instead of pressing the hidden search
     * button.
     */
    private boolean flag = false;
    private ListView vehclaim_list;
    /**
     * Set from the intent extra; "claim" and "break" are the only values PopulateList acts on.
     * With null or any other value, PopulateList only rebuilds the adapter over an empty list.
     */
    private String datatype = "";
    /**
     * Backing list for every adapter built in this class. Search and PopulateList clear it,
     * PopulateList may replace it with the list returned by DBHelper, and both network callbacks
     * add to it.
     */
    private List<Bean_Claim_List> claim_row = new ArrayList<>();
    private DrawableManager drawableManager;
    private Button clickSearch, homebtn;
    private PtrClassicFrameLayout pullToRefreshLayout;
    private MenuItem itemRefresh;
    private ProgressDialog dialog;
    private TextView claim_header, date_created;
    /**
     * photoSelection is compared with the literal "FT Claims Photo" throughout to choose the claim
     * path over the break-in path. photoSelectionFolder is passed to each adapter.
     */
    private String photoSelection, photoSelectionFolder;
    private ClaimListAdapter claimAdapter;
    LinearLayout lay_btnSearch;
    private String className = "Inside ViewPhotosActivity_new";
    private GridViewAdapter gridAdapter;
    /**
     * Replaced on every valid search press and started with 4000 and 1000 along with the pressed
     * view.
     */
    private DisableButtonCounter countDownTimer;
    EditText vehRegNo, vehRegNoPart2, vehRegNoPart3, vehRegNoPart4;
    /**
     * Hyphen-joined registration number used both as the DBHelper key and as the service
     * parameter; built in the search click or in getValuesfromBundle.
     */
    String vehRegNo1;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes an existing Dashboard in the back stack come forward with the
     * activities above it, this one included, closed.
     */
    private View.OnClickListener clickHomeBtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ViewPhotosActivity_new.this, Dashboard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Passes the tapped row's ClaimRefNo together with vehRegNo1 and the current photo selection
     * and folder to PhotoViewFragment, which is started as an activity; the row object must be a
     * Bean_Claim_List for the cast to hold.
     */
    private AdapterView.OnItemClickListener listclickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            vehclaim_list.getItemAtPosition(i).toString();
            String claimrefNO = ((Bean_Claim_List) vehclaim_list.getItemAtPosition(i)).getClaimRefNo();
            Log.d("ClaimRefNo", claimrefNO);
            Bundle bundle = new Bundle();
            bundle.putString("CLAIMREFNO", claimrefNO);
            bundle.putString("VEHREGNO1", vehRegNo1);
            bundle.putString("photoSelection", photoSelection);
            bundle.putString("photoSelectionFolder", photoSelectionFolder);
            Intent intent = new Intent(ViewPhotosActivity_new.this, PhotoViewFragment.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    private View.OnClickListener clickSearchButton = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Adapter reset before search
            try {
                // Empties the list and attaches a fresh adapter before validating, so the old
                // results disappear and cannot be tapped while a new request runs or after the
                // input is rejected.
                claim_row.clear();
                claimAdapter = new ClaimListAdapter(ViewPhotosActivity_new.this, claim_row, photoSelectionFolder, claimInterface);
                claimAdapter.setdrawableManager(drawableManager);
                vehclaim_list.setAdapter(claimAdapter);
                vehclaim_list.setOnItemClickListener(listclickListener);
            } catch (Exception e) {
                CrashReport.logReport(className + " clickSearchButton", e.getMessage(), ViewPhotosActivity_new.this);
                e.printStackTrace();
            }
            // Hides the soft keyboard from the pressed button's window before any alert or
            // progress dialog appears.
            InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null)
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            // Each of the four parts must be non-blank after trimming; otherwise an alert is shown
            // and no request is sent.
            if (TextUtils.isEmpty(vehRegNo.getText().toString().trim()) || TextUtils.isEmpty(vehRegNoPart2.getText().toString().trim()) || TextUtils.isEmpty(vehRegNoPart3.getText().toString().trim()) || TextUtils.isEmpty(vehRegNoPart4.getText().toString().trim())) {
                ShowMessage("Please enter valid Vehicle number.");
                return;
            }
            // A new counter is created on each accepted press, with a total of 4000 ms and a tick
            // of 1000 ms, and is given the pressed view.
            countDownTimer = new DisableButtonCounter(4000, 1000, v);
            countDownTimer.start();
            // When offline only a toast is shown; the list stays empty from the reset above.
            if (AdhocUtil.isOnline(ViewPhotosActivity_new.this)) {
                try {
                    // The label of the checked radio button becomes photoSelection, and the folder
                    // below is chosen by a case-insensitive match on that label.
                    int selectedId = radGroupPhotos.getCheckedRadioButtonId();
                    radButtonPhoto = (RadioButton) findViewById(selectedId);
                    photoSelection = radButtonPhoto.getText().toString();

                    // Selection and set the folder Photo from R.String
                    if (photoSelection.equalsIgnoreCase("FT Claims Photo")) {
                        photoSelectionFolder = getResources().getString(R.string.folderFTClaimPhoto);
                    } else {
                        photoSelectionFolder = getResources().getString(R.string.folderBreakInPhoto);
                    }
                    Log.d(TAG, "vehRegNo = " + vehRegNo);

                    // Example: part 1 "MH" (length 2, under 3) with "12", "AB" and "1234" gives
                    // "MH-12-AB-1234". Part 1 "NEW" (length 3) with part 4 "5678" gives
                    // "NEW-5678", leaving out parts 2 and 3.
                    if (vehRegNo.getText().length() < 3) {
                        vehRegNo1 = vehRegNo.getText().toString().concat("-") + vehRegNoPart2.getText().toString().concat("-") + vehRegNoPart3.getText().toString().concat("-") + vehRegNoPart4.getText().toString();
                        Log.d(TAG, "In if, vehRegNo1 = " + vehRegNo1);
                    } else {
                        vehRegNo1 = vehRegNo.getText().toString().concat("-") + vehRegNoPart4.getText().toString();
                        Log.d(TAG, "In else, vehRegNo1 = " + vehRegNo1);
                    }
                    // Sends either the XML claim request or the break-in task, depending on
                    // photoSelection. Results arrive later in callbacks, so nothing after this
                    // call can see them.
                    getDownloadClaimList(vehRegNo1);
                    Log.d(TAG, "urls = " + urls);

                } catch (SAXException e) {
                    CrashReport.logReport(className + " clickSearchButton", e.getMessage(), ViewPhotosActivity_new.this);
                    Toast.makeText(getApplicationContext(), R.string.error_common, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                } catch (IOException e) {
                    CrashReport.logReport(className + " clickSearchButton", e.getMessage(), ViewPhotosActivity_new.this);
                    Toast.makeText(getApplicationContext(), R.string.error_common, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                } catch (ParserConfigurationException e) {
                    CrashReport.logReport(className + " clickSearchButton", e.getMessage(), ViewPhotosActivity_new.this);
                    Toast.makeText(getApplicationContext(), R.string.error_common, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                } catch (ApplicationException e) {
                    CrashReport.logReport(className + " clickSearchButton", e.getMessage(), ViewPhotosActivity_new.this);
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.error_common, Toast.LENGTH_SHORT).show();
                }


            } else {
                Toast.makeText(getApplicationContext(), R.string.error_not_online, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the views have to exist before getIds looks them up, and getIds has
        // to run before getValuesfromBundle writes into the fields it finds.
        setContentView(R.layout.grid_view_photo_new);
        Log.v("ViewPhotoActivity", "onCreate");
        context = ViewPhotosActivity_new.this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pullToRefreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pt_frame);
        inflater.inflate(R.layout.pull_to_refresh_header, null);
        // Registers this activity as the frame's handler, so pulls are gated by checkCanDoRefresh
        // and end in onRefreshBegin.
        pullToRefreshLayout.setPtrHandler(this);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        try {
            title.setText(getResources().getString(R.string.viewphoto));
        } catch (Exception e) {
            CrashReport.logReport(className + " Method name:onCreate()", e.getMessage(), ViewPhotosActivity_new.this);
            e.printStackTrace();
        }
        // Asks for the runtime permissions up front; the answer arrives asynchronously in
        // onRequestPermissionsResult while setup goes on.
        checkPermissionCaptureImage();
        getIds();
        try {
            // When the intent carries no extras, getExtras returns null, the resulting exception
            // is logged here, and the screen stays in manual search mode.
            getValuesfromBundle();
        } catch (Exception e) {
            CrashReport.logReport(className + " Method name:onCreate()", e.getMessage(), ViewPhotosActivity_new.this);
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_viewphoto, menu);
        // The refresh item is shown only in prefilled mode (flag true), where the search controls
        // are hidden.
        itemRefresh = menu.findItem(R.id.refresh);
        if (flag)
            itemRefresh.setVisible(true);
        else
            itemRefresh.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Refresh forces a network download even when DBHelper already holds rows. The up
            // arrow simply finishes the activity.
            case R.id.refresh:
                PopulateList(true);
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (flag)
            PopulateList(true);
        else
            clickSearch.performClick();
        pullToRefreshLayout.refreshComplete();
    }

    /**
     * True when the list has no children, or when item 0 is the first visible one and its top sits
     * exactly at 0. Scrolling down by a single pixel makes the top negative and returns false.
     */
    private boolean listIsAtTop() {
        if (vehclaim_list.getChildCount() == 0) return true;
        return vehclaim_list.getFirstVisiblePosition() == 0 && vehclaim_list.getChildAt(0).getTop() == 0;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        if (listIsAtTop()) {
            return true;
        }
        return false;
    }

    /**
     * Reads the prefilled number parts and datatype from the intent. The number has to arrive
     * split across four keys, plus an optional combined one that defaults to "".
     */
    private void getValuesfromBundle() {
        Bundle bundle = getIntent().getExtras();
        final String vehRegNo_Value = bundle.getString("VEHREGNO");
        String VehRegNoPart2_Value = bundle.getString("VEHREGNOPART2");
        String VehRegNoPart3_Value = bundle.getString("VEHREGNOPART3");
        String VehRegNoPart4_Value = bundle.getString("VEHREGNOPART4");
        final String vehRegNoComplete_Value = bundle.getString("VehRegNoComplete","");
        //set value type
        datatype = bundle.getString("datatype");
        // For "claim", photoSelection is set to the exact label getDownloadClaimList checks for.
        // Every other datatype sets "Break-inRefNo.", which routes getDownloadClaimList to the
        // break-in task.
        if (datatype != null && datatype.equals("claim")) {
            photoSelection = "FT Claims Photo";
            photoSelectionFolder = getResources().getString(R.string.folderFTClaimPhoto);

        } else {
            photoSelection = "Break-inRefNo.";
            photoSelectionFolder = getResources().getString(R.string.folderBreakInPhoto);
        }
        // Only a non-empty VEHREGNO switches to prefilled mode: the fields are locked, the radio
        // group and search controls are hidden, flag is set, and the list loads at once.
        if (vehRegNo_Value != null && vehRegNo_Value.length() > 0) {
            flag = true;
            // The combined number goes into the static ClaimApplication.ViewPhotoRegNo;
            // getDownloadClaimList later overwrites it with vehRegNo1 whenever it runs.
            ClaimApplication.ViewPhotoRegNo = vehRegNoComplete_Value;
            vehRegNo.setText(vehRegNo_Value);
            vehRegNo.setEnabled(false);
            vehRegNoPart2.setText(VehRegNoPart2_Value);
            vehRegNoPart2.setEnabled(false);
            vehRegNoPart3.setText(VehRegNoPart3_Value);
            vehRegNoPart3.setEnabled(false);
            vehRegNoPart4.setText(VehRegNoPart4_Value);
            vehRegNoPart4.setEnabled(false);
            radGroupPhotos.setVisibility(View.GONE);

            clickSearch.setVisibility(View.INVISIBLE);
            lay_btnSearch.setVisibility(View.GONE);
            homebtn.setVisibility(View.INVISIBLE);
            // When part 1 is "NEW", vehRegNo1 is not built here and keeps its previous value,
            // which is null on a freshly created activity.
            if (!vehRegNo.getText().toString().equals("NEW")) {
                if (vehRegNo.getText().toString() != null && vehRegNoPart2.getText().toString() != null && vehRegNoPart3.getText().toString() != null && vehRegNoPart4.getText().toString() != null) {
                    vehRegNo1 = vehRegNo.getText().toString().concat("-") + vehRegNoPart2.getText().toString().concat("-") + vehRegNoPart3.getText().toString().concat("-") + vehRegNoPart4.getText().toString();
                    Log.d(TAG, "In if, vehRegNo1 = " + vehRegNo1);
                }
            }
            // The fields are disabled in this mode, so the soft keyboard is kept hidden.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            PopulateList(false);
        }
    }

    /**
     * Shows rows from DBHelper for vehRegNo1 when they exist. It downloads when IsForceRefresh is
     * true or the stored list is null or empty. A download fills claim_row later from its
     * callback, and the adapter built here then shows an empty list in the meantime.
     */
    public void PopulateList(boolean IsForceRefresh) {
        DBHelper obj = new DBHelper(context);
        // Cleared first, so a forced refresh never mixes old rows with the ones the download
        // appends.
        claim_row.clear();
        try {
            if (datatype != null && datatype.equals("claim")) {
                List<Bean_Claim_List> claimList = obj.GetFT_Claims(vehRegNo1);
                if (IsForceRefresh || claimList == null || claimList.size() <= 0) {
                    getDownloadClaimList(vehRegNo1);
                } else {
                    // claim_row now refers to the list returned by DBHelper, so later clear and
                    // add calls act on that list object.
                    claim_row = claimList;
                }

                // The header text and date column are set for claims whether the rows came from
                // storage or a download is still pending.
                claim_header.setText("ClaimRefNo.");
                date_created.setVisibility(View.VISIBLE);
            }
        } catch (SAXException e) {
            CrashReport.logReport(className + " Method name:PopualateList()", e.getMessage(), ViewPhotosActivity_new.this);
            e.printStackTrace();
        } catch (IOException e) {
            CrashReport.logReport(className + " Method name:PopualateList()", e.getMessage(), ViewPhotosActivity_new.this);
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            CrashReport.logReport(className + " Method name:PopualateList()", e.getMessage(), ViewPhotosActivity_new.this);
            e.printStackTrace();
        }

        // The break-in branch sits outside the try because getDownloadBreakInList declares no
        // checked exceptions.
        if (datatype != null && datatype.equals("break")) {
            List<Bean_Claim_List> claimList = obj.GetBreakin_Cases(vehRegNo1);
            if (IsForceRefresh || claimList == null || claimList.size() <= 0) {
                getDownloadBreakInList(vehRegNo1);
            } else {
                claim_row = claimList;
            }

            claim_header.setText("Break-inRefNo.");
            date_created.setVisibility(View.GONE);
        }
        // The adapter is rebuilt on every path, over claim_row as it stands at that moment.
        try {
            claimAdapter = new ClaimListAdapter(ViewPhotosActivity_new.this, claim_row, photoSelectionFolder, claimInterface);
            claimAdapter.setdrawableManager(drawableManager);
            vehclaim_list.setAdapter(claimAdapter);
            vehclaim_list.setOnItemClickListener(listclickListener);
        } catch (Exception e) {
            CrashReport.logReport(className + " Method name:PopualateList()", e.getMessage(), ViewPhotosActivity_new.this);
            e.printStackTrace();
        }
    }

    /**
     * Returns the VINphotos directory inside the app's internal files directory, creating it if
     * missing; if it already exists it is deleted and created again. getIds hands the result to
     * DrawableManager as its image path once per activity creation.
     */
    public String getVinPhotoPath() {
        String string = getApplicationContext().getFilesDir().getAbsolutePath();
        File file = new File(string, "VINphotos");
        if (!file.exists()) {
            file.mkdirs();
        } else {
            file.delete();
            file.mkdirs();
        }
        return file.toString();
    }


    /**
     * Records the number in ClaimApplication.ViewPhotoRegNo before choosing a path. The claim
     * label posts the XML request; any other label starts the break-in task and switches the
     * header to break-in mode, with the date column hidden.
     */
    protected void getDownloadClaimList(String vehRegNo1) throws SAXException, IOException, ParserConfigurationException {

        ClaimApplication.ViewPhotoRegNo = vehRegNo1;
        if (photoSelection.equals("FT Claims Photo")) {
            ServiceDowloadedUrl(getString(R.string.GetClaimsByVehNo), vehRegNo1);
        } else {
            getDownloadBreakInList(vehRegNo1);
            claim_header.setText("Break-inRefNo.");
            date_created.setVisibility(View.GONE);
        }
    }

    /**
     * Sends an XML POST to url for the given number and handles the reply in the callbacks below:
     * progress dialog on start, parsing and storing on success, clearing credentials on a 401
     * failure, and closing the dialog on finish.
     */
    private void ServiceDowloadedUrl(final String url, final String VehRegNo) {

        try {
            final Context context = getApplicationContext();
            AsyncHttpClient client = new AsyncHttpClient();   //create an asyn http client object:
            client.setTimeout(GetServiceTimeOut.getTimeOut());           //set timeout same as service
            String input = null;

            if (photoSelection.equals("FT Claims Photo")) {
                // Example: for "MH-12-AB-1234" the body is
                // "<request><VehRegNo>MH-12-AB-1234</VehRegNo></request>". For any other
                // photoSelection, input stays null.
                input = "<request><VehRegNo>" + VehRegNo + "</VehRegNo></request>";
            }

            Log.d("request", "" + input);
            Log.d("URL", "" + url);

            StringEntity se = null;     //create entity object with appropriate value
            try {
                // A null input makes StringEntity throw IllegalArgumentException, which is caught
                // below, so the method returns without sending anything when the claim label is
                // not selected.
                se = new StringEntity(input, "UTF-8");
            } catch (IllegalArgumentException e) {
                CrashReport.logReport(className + " Method name:ServiceDowloadedUrl()", e.getMessage(), ViewPhotosActivity_new.this);
                Log.d("HTTP", "StringEntity: IllegalArgumentException");
                return;
            } catch (UnsupportedEncodingException e) {
                CrashReport.logReport(className + " Method name:ServiceDowloadedUrl()", e.getMessage(), ViewPhotosActivity_new.this);
                Log.d("HTTP", "StringEntity: UnsupportedEncodingException");
                return;
            }

            // Custom SSL socket factory with host name verification
            try {
                // Builds an SSLSocketFactory with a null KeyStore and strict hostname
                // verification. If any step throws, the failure is only logged and the client
                // keeps its own socket factory.
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null, null);
                SSLSocketFactory sslFactory = new SSLSocketFactory((KeyStore) null);
                sslFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                client.setSSLSocketFactory(sslFactory);
            } catch (Exception e) {
                CrashReport.logReport(className + " Method name:ServiceDowloadedUrl()", e.getMessage(), ViewPhotosActivity_new.this);
            }   //end of try-catch

            // Below lines ---Hit the service get http response
            client.post(context, url, se, "text/xml", new AsyncHttpResponseHandler() {

                //overriding the methods to check the progress throw service response:

                String Error = "0", ResponseStatus = "";

                // The dialog is stored in the activity field, not a local, so onPause and
                // onDestroy can dismiss it if the screen goes away mid-request.
                @Override
                public void onStart() {
                    Log.d("ABC", "Started");
                    dialog = new ProgressDialog(ViewPhotosActivity_new.this);
                    dialog.setCancelable(false);
                    dialog.setMessage("Please wait...");
                    dialog.show();
                }     //start


                @Override
                public void onSuccess(String response) {
                    Log.d("ABC", "OnSuccess");
                    Log.d("response", "" + response);
                    // Local copy of the activity's className, with the same value, used in the log
                    // calls inside this callback.
                    String className = ViewPhotosActivity_new.this.className;

                    // The full response body is sent to CrashReport on every success.
                    CrashReport.logReport(className + " Method name:ServiceDowloadedUrl()->onSuccess()", "Service Response :" + response, ViewPhotosActivity_new.this);
                    try {
                        XMLParser parser = new XMLParser();
                        Document doc = parser.getDomElement(response); // getting DOM element
                        NodeList nl;
                        if (photoSelection.equals("FT Claims Photo"))
                            nl = doc.getElementsByTagName("ClaimByVehicleRegNo");
                        else
                            nl = doc.getElementsByTagName("ClaimByBrkInNo");
                        // Cleared before the element count is checked, so an empty reply also
                        // empties claim_row.
                        claim_row.clear();
                        if (nl.getLength() > 0) {
                            DBHelper obj = new DBHelper(context);
                            // The delete call runs only after the reply has at least one row, so
                            // an empty reply leaves the stored rows for this number in place.
                            obj.DeleteFT_Claims(VehRegNo);
                            for (int i = 0; i < nl.getLength(); i++) {
                                Element e = (Element) nl.item(i);
                                String claim_no = null;
                                String dateCreated;
                                String VehReno;
                                // claim_no is read only for the claim label; under any other label
                                // the row is stored with a null ClaimRefNo.
                                if (photoSelection.equals("FT Claims Photo"))
                                    claim_no = parser.getValue(e, "ClaimRefNo").toString();
                                dateCreated = parser.getValue(e, "DateCreated").toString();
                                VehReno = parser.getValue(e, "VehRegNo").toString();

                                Bean_Claim_List bcl = new Bean_Claim_List(claim_no, dateCreated, VehReno);


                                ViewPhotosHelper.FT_Claims ftclaim = new ViewPhotosHelper.FT_Claims();
                                ftclaim.ClaimRefNo = claim_no;
                                ftclaim.DateCreated = dateCreated;
                                ftclaim.VehRegNo = VehReno;

                                // Created and modified stamps both take the current time,
                                // formatted by AppConstants.sdf.
                                ftclaim.CreatedDateTime =
                                        AppConstants.sdf.format(new Date());
                                ftclaim.ModifiedDateTime =
                                        AppConstants.sdf.format(new Date());

                                obj.InsertUpdateFT_Claims(ftclaim);
                                claim_row.add(bcl);
                            }
                            if (photoSelection.equals("FT Claims Photo")) {
                                claim_header.setText("ClaimRefNo.");
                                date_created.setVisibility(View.VISIBLE);
                            }
                            claimAdapter = new ClaimListAdapter(ViewPhotosActivity_new.this, claim_row, photoSelectionFolder, claimInterface);
                            claimAdapter.setdrawableManager(drawableManager);
                            vehclaim_list.setAdapter(claimAdapter);
                        } else {
                            ShowMessage("No Data Found");
                        }
                    } catch (Exception e) {
                        CrashReport.logReport(className + " Method name:ServiceDowloadedUrl()->onSuccess()", e.getMessage(), ViewPhotosActivity_new.this);
                        e.printStackTrace();
                    }
                }

                //onsuccess


                @Override
                public void onFailure(Throwable e) {
                    // Any exception message may be null, so "Failure" is logged in that case. The
                    // progress dialog is closed here as well as in onFinish.
                    CrashReport.logReport(className + " Method name:ServiceDowloadedUrl()->onFailure()", e.getMessage() == null ? "Failure" : e.getMessage(), ViewPhotosActivity_new.this);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Log.d("ABC", "OnFailure");
                    Log.e("TAG", "Error : " + e);
                    if (e instanceof HttpResponseException) {
                        HttpResponseException myException = (HttpResponseException) e;
                        // On status 401, or on a message of exactly "Unauthorized", the method
                        // empties the LoginDetails and Pass tables through AppLogDB and blanks the
                        // saved userid and password in the "demopref" preferences. commit writes
                        // the preferences synchronously.
                        if (myException.getStatusCode() == 401 || myException.getLocalizedMessage().equals("Unauthorized")) {
                            AppLogDB appLogDB = new AppLogDB(getApplicationContext(), "Validations");
                            appLogDB.deleteAllRowsOfTable("LoginDetails");
                            appLogDB.deleteAllRowsOfTable("Pass");
                            SharedPreferences pref = getApplicationContext().getSharedPreferences("demopref", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("password", "");
                            editor.putString("userid", "");
                            editor.commit();
                        }
                        Log.v("GETClaimsBYVEHNo", "failureErrorStatusCode" + myException.getStatusCode());
                        Log.v("GETClaimsBYVEHNo", "failureErrorDetailMessage" + myException.getLocalizedMessage());
                    }
                    // The retry alert is shown only for the claim label, the only label for which
                    // this request is ever sent.
                    if (photoSelection.equals("FT Claims Photo"))
                        ShowMessage("Error occoured please retry");

                }

                @Override
                public void onFinish() {
                    CrashReport.logReport(className + " Method name:ServiceDowloadedUrl()->onfinish()", "Finish", ViewPhotosActivity_new.this);
                    try {
                        Log.d("ABC", "OnFinish");
                        Log.d("Finish=", "Finish");
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        CrashReport.logReport(className + " Method name:ServiceDowloadedUrl()->onfinish()", e.getMessage(), ViewPhotosActivity_new.this);
                        e.printStackTrace();
                    }
                }           //finish
            });

        } catch (Resources.NotFoundException e) {
            CrashReport.logReport(className + " Method name:ServiceDowloadedUrl()->onfinish()", e.getMessage(), ViewPhotosActivity_new.this);
            e.printStackTrace();
        } catch (Exception e) {
            CrashReport.logReport(className + " Method name:ServiceDowloadedUrl()->onfinish()", e.getMessage(), ViewPhotosActivity_new.this);
            e.printStackTrace();
        }
    }

    /**
     * Opens Login with FLAG_ACTIVITY_CLEAR_TOP; it does not touch stored credentials itself.
     */
    public void logoutButtonClicked(View view) {
        Intent intent = new Intent(this, Login.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    private Drawable getErrorImage() {
        return getResources().getDrawable(R.drawable.imagenotfound);
    }

    /**
     * Shows a simple alert with the given text and one OK button that only dismisses it. Any
     * exception while building or showing it is logged, not thrown.
     */
    private void ShowMessage(String msg) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(ViewPhotosActivity_new.this).create();
            alertDialog.setTitle("ICICI Lombard");
            alertDialog.setMessage(msg);
            alertDialog.setIcon(R.mipmap.ic_launcher);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                    return;
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            CrashReport.logReport(className + " Method name:ShowMessage()", e.getMessage(), this);
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view and attaches the listeners. It has to run before getValuesfromBundle or
     * any search, because those write to and read from the fields assigned here.
     */
    private void getIds() {
        clickSearch = (Button) findViewById(R.id.search_btn);
        lay_btnSearch = (LinearLayout) findViewById(R.id.lay_btnSearch);
        clickSearch.setOnClickListener(clickSearchButton);
        homebtn = (Button) findViewById(R.id.home_btn);
        homebtn.setOnClickListener(clickHomeBtn);
        drawableManager = new DrawableManager();
        // Each creation of the activity calls getVinPhotoPath, which recreates the directory
        // before DrawableManager gets its path.
        drawableManager.setImagePath(getVinPhotoPath());
        TextWatcher textWatcher;
        vehRegNo = (EditText) findViewById(R.id.vehRegNoPart1);
        // Each field gets its own InputValidator, which switches on the field's view id to apply
        // that part's pattern and focus rule.
        textWatcher = new ViewPhotosActivity_new.InputValidator(vehRegNo);
        vehRegNo.addTextChangedListener(textWatcher);
        vehRegNoPart2 = (EditText) findViewById(R.id.vehRegNoPart2);
        textWatcher = new ViewPhotosActivity_new.InputValidator(vehRegNoPart2);
        vehRegNoPart2.addTextChangedListener(textWatcher);
        vehRegNoPart3 = (EditText) findViewById(R.id.vehRegNoPart3);
        textWatcher = new ViewPhotosActivity_new.InputValidator(vehRegNoPart3);
        vehRegNoPart3.addTextChangedListener(textWatcher);
        vehRegNoPart4 = (EditText) findViewById(R.id.vehRegNoPart4);
        textWatcher = new ViewPhotosActivity_new.InputValidator(vehRegNoPart4);
        vehRegNoPart4.addTextChangedListener(textWatcher);
        radGroupPhotos = (RadioGroup) findViewById(R.id.radio_group_photos);
        radio_ft_claims_photo = (RadioButton) findViewById(R.id.radio_ft_claims_photo);
        radio_breakin_case_photo = (RadioButton) findViewById(R.id.radio_breakin_case_photo);
        claim_header = (TextView) findViewById(R.id.claim_header);
        date_created = (TextView) findViewById(R.id.date_Created);
        vehclaim_list = (ListView) findViewById(R.id.claim_list);
    }


    /**
     * Collects storage, fine location and phone-state permissions not yet granted and requests
     * them together with request code 102, which onRequestPermissionsResult handles. When all
     * three are granted, nothing is requested.
     */
    private void checkPermissionCaptureImage() {

        List<String> permissionNeeded = new ArrayList<String>();

        final List<String> permissionList = new ArrayList<String>();
        if (!addPermission(permissionList, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionNeeded.add("Write External Storage");
        if (!addPermission(permissionList, android.Manifest.permission.ACCESS_FINE_LOCATION))
            permissionNeeded.add("Access Location");
        if (!addPermission(permissionList, android.Manifest.permission.READ_PHONE_STATE))
            permissionNeeded.add("Read Phone State");

        if (permissionList.size() > 0) {

            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]),
                    102);
            return;
        }
    }

    /**
     * Adds the permission to the list when it is not granted, and then returns false only if no
     * rationale would be shown; a granted permission returns true and is not added. For example, a
     * permission never asked for, with no rationale, is added and returns false.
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

    @Override
    public void onResume() {
        // Tells the adapter to redraw its rows whenever the activity returns to the foreground.
        super.onResume();
        if (claimAdapter != null)
            claimAdapter.notifyDataSetChanged();


    }

    @Override
    public void listRefresh() {
        if (claimAdapter != null) {
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    claimAdapter.notifyDataSetChanged();
                }
            }, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 102:
                // All three start as granted, so permissions left out of this request because they
                // were already granted count as granted; the loop then overwrites them with the
                // actual results.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if (perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || perms.get(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    if (perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED || perms.get(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                        // Finishes only when a rationale would be shown for all three. A
                        // permission that is already granted yields false here, so with one
                        // denial, such as location only, control goes to the settings dialog
                        // instead.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE) && ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {

                            finish();

                        } else {
                            // Re-checks the live state, so the dialog appears only while at least
                            // one of the three is still not granted.
                            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ViewPhotosActivity_new.this);
                                alertDialog.setTitle("ICICI Lombard");
                                alertDialog.setMessage("We need to access your location,contacts and storage for Claim Surevy. Please enable it in your device settings.");
                                alertDialog.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                // Opens this app's details page in system settings,
                                                // where the user can grant the permissions by hand;
                                                // Cancel instead closes the activity.
                                                Intent intent = new Intent();
                                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                                intent.setData(uri);
                                                startActivity(intent);
                                            }
                                        }

                                );
                                alertDialog.setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        }

                                ).show();
                            }

                        }
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Example: for "MH-12-AB-1234" the task posts to the GetBrkInByVehRegNo string followed by
     * "/MH-12-AB-1234". The number is also passed on its own, so the task can use it as the
     * storage key.
     */
    public void getDownloadBreakInList(final String vehRegNo1) {

        new BreakInListTask().execute(getString(R.string.GetBrkInByVehRegNo) + "/" + vehRegNo1, vehRegNo1);
    }


    /**
     * param[0] is the full URL and param[1] the registration number. doInBackground returns the
     * body, "Unauthorized", "Failure" or null, and onPostExecute turns that into stored rows,
     * alerts and a rebuilt adapter.
     */
    private class BreakInListTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog = null;
        String VehRegNo = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ViewPhotosActivity_new.this);
            progressDialog.setMessage("Please Wait.");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... param) {
            HttpURLConnection httpCon = null;
            int server_response = -1;
            String url = param[0];
            VehRegNo = param[1];
            StringBuffer response = null;
            try {
                URL url1 = new URL(url);
                httpCon = (HttpsURLConnection) url1.openConnection();

                // Custom SSL socket factory with host name verification
                try {
                    // Besides setting this connection's factory and strict hostname check, this
                    // also replaces the process-wide default factory for HttpsURLConnection. A
                    // failure here is logged and the request goes on without these settings.
                    KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    trustStore.load(null, null);
                    SSLSocketFactoryEX sslFactory = null;
                    sslFactory = new SSLSocketFactoryEX(null);
                    HttpsURLConnection.setDefaultSSLSocketFactory(sslFactory);
                    ((HttpsURLConnection) httpCon).setSSLSocketFactory(sslFactory);
                    ((HttpsURLConnection) httpCon).setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                } catch (Exception e) {
                    CrashReport.logReport(className + " BreakInListTask->doInBackground()", e.getMessage(), ViewPhotosActivity_new.this);
                    e.printStackTrace();
                }

                // POST with a JSON content type and no body, since the number travels in the URL
                // path. Only the connect timeout is set, to 60 seconds.
                httpCon.setRequestMethod("POST");
                httpCon.setConnectTimeout(60 * 1000);
                httpCon.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                httpCon.setUseCaches(false);
                httpCon.connect();
                // getting response
                server_response = httpCon.getResponseCode();
                Log.d("reponse_code", "" + server_response);
                // On HTTP 200 the lines are read and joined without separators, which keeps a JSON
                // body intact; the reader is closed even if reading fails.
                if (server_response == httpCon.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpCon.getInputStream()));
                    try {
                        String res = "";
                        response = new StringBuffer();
                        while ((res = reader.readLine()) != null) {
                            response.append(res);
                        }
                    } finally {
                        reader.close();
                    }
                    return response.toString();
                } else {
                    // A 401 maps to "Unauthorized" and every other non-200 code to "Failure";
                    // onPostExecute matches these exact strings.
                    if (server_response == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        return "Unauthorized";
                    } else {
                        return "Failure";
                    }
                }

            } catch (Exception e) {
                CrashReport.logReport(className + " BreakInListTask->doInBackground()", e.getMessage(), ViewPhotosActivity_new.this);
                e.printStackTrace();
            } finally {
                // The connection is disconnected on every exit, including the early returns above.
                if (httpCon != null)
                    httpCon.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String convertedObj) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if (convertedObj != null && !convertedObj.equals("Unauthorized") && !convertedObj.equals("Failure")) {
                try {
                    BreakInResponse breakInResponse = new Gson().fromJson(convertedObj, BreakInResponse.class);
                    // DeleteBreakin_Cases runs only when the reply holds at least one result, so
                    // an empty reply keeps the stored cases for this number.
                    if (breakInResponse != null && breakInResponse.getGetBreakinIdByVehRagNoResults() != null && breakInResponse.getGetBreakinIdByVehRagNoResults().size() != 0) {
                        DBHelper obj = new DBHelper(context);
                        obj.DeleteBreakin_Cases(VehRegNo);
                        for (int i = 0; i < breakInResponse.getGetBreakinIdByVehRagNoResults().size(); i++) {
                            GetBreakinIdByVehRagNoResult caseDetail = (GetBreakinIdByVehRagNoResult) breakInResponse.getGetBreakinIdByVehRagNoResults().get(i);
                            // The numeric BreakinID serves as the row's reference number, and the
                            // date is left "" because the date column is hidden for break-in
                            // cases.
                            String claim_no = String.valueOf(caseDetail.getBreakinID());
                            caseDetail.getYear_of_Manufacture();
                            String VehReno = caseDetail.getVehicleRegNo();
                            Bean_Claim_List bcl = new Bean_Claim_List(claim_no, "", VehReno);

                            ViewPhotosHelper.Breakin_Cases breakinCase = new ViewPhotosHelper.Breakin_Cases();
                            breakinCase.BreakinID = String.valueOf(caseDetail.getBreakinID());
                            breakinCase.ChassisNo = caseDetail.getChassisNo();
                            breakinCase.CustomerName = caseDetail.getCustomerName();
                            breakinCase.EngineCrank = caseDetail.getEngineCrank();
                            breakinCase.EngineNo = caseDetail.getEngineNo();
                            breakinCase.Message = caseDetail.getMessage();
                            breakinCase.MobileNo = caseDetail.getMobileNo();
                            breakinCase.PhotoIndex = caseDetail.getPhotoIndex();
                            breakinCase.PhotoName = caseDetail.getPhotoName();
                            breakinCase.PhotoUploadFlag = caseDetail.getPhotoUploadFlag();
                            breakinCase.UploadId = caseDetail.getUploadId();
                            // The stored VehicleRegNo is upper-cased, while the list row keeps the
                            // value as received.
                            breakinCase.VehicleRegNo = caseDetail.getVehicleRegNo().toUpperCase();
                            breakinCase.Vehicle_Make_Name = caseDetail.getVehicle_Make_Name();
                            breakinCase.Vehicle_Make_id = String.valueOf(caseDetail.getVehicle_Make_id());
                            breakinCase.Vehicle_Model_Name = caseDetail.getVehicle_Model_Name();
                            breakinCase.Vehicle_Model_id = String.valueOf(caseDetail.getVehicle_Model_id());
                            breakinCase.Year_of_Manufacture = caseDetail.getYear_of_Manufacture();
                            breakinCase.CreatedDateTime =
                                    AppConstants.sdf.format(new Date());
                            breakinCase.ModifiedDateTime =
                                    AppConstants.sdf.format(new Date());
                            obj.InsertUpdateBreakin_Cases(breakinCase);
                            claim_row.add(bcl);
                        }
                    } else {
                        ShowMessage("No Data Found");
                    }
                } catch (Exception e) {
                    CrashReport.logReport(className + " BreakInListTask->onPostExecute()", e.getMessage(), ViewPhotosActivity_new.this);
                    Log.d("", "");
                    // A parse or storage error shows the retry alert, and the adapter is still
                    // rebuilt over any rows added before the error.
                    ShowMessage("Error occoured please retry");
                }
                claimAdapter = new ClaimListAdapter(ViewPhotosActivity_new.this, claim_row, photoSelectionFolder, claimInterface);
                claimAdapter.setdrawableManager(drawableManager);
                vehclaim_list.setAdapter(claimAdapter);
            }else if (convertedObj != null && convertedObj.equals("Unauthorized")){
                ShowMessage("No Data Found");
                Toast.makeText(ViewPhotosActivity_new.this, convertedObj,Toast.LENGTH_LONG).show();
            }
            else if (convertedObj != null && convertedObj.equals("Failure")){
                ShowMessage("No Data Found");

                Toast.makeText(ViewPhotosActivity_new.this, convertedObj,Toast.LENGTH_LONG).show();

            }

            else
                ShowMessage("No Data Found");


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * One instance watches each registration field, and the field's view id picks its rule. Only
     * onTextChanged does work: it enables the next fields or moves focus, and never rejects or
     * changes the typed text.
     */
    private class InputValidator implements TextWatcher {
        private EditText valid;

        private InputValidator(EditText vehRegNo) {
            this.valid = vehRegNo;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text is ignored, so clearing a field never moves focus.
            if (s.length() != 0) {
                switch (valid.getId()) {

                    case R.id.vehRegNoPart1:
                        // Part 1 accepts zero to three uppercase letters. Exactly two letters,
                        // such as "MH", enable parts 2 and 3 and move focus to part 2; one or
                        // three letters only enable them. Text that does not match, such as "mh",
                        // changes nothing.
                        if (Pattern.matches("^[A-Z]{0,3}$", s)) {
                            if (vehRegNo.getText().toString().length() == 2) {
                                vehRegNoPart2.setEnabled(true);
                                vehRegNoPart3.setEnabled(true);
                                vehRegNoPart2.requestFocus();
                            } else {
                                vehRegNoPart2.setEnabled(true);
                                vehRegNoPart3.setEnabled(true);
                            }
                        }
                        break;
                    case R.id.vehRegNoPart2:
                        // Part 2 accepts up to two uppercase letters or digits, and focus moves to
                        // part 3 once it holds two characters; text that does not match only
                        // requests focus on part 2 again.
                        if (Pattern.matches("^[0-9A-Z]{0,2}$", s)) {
                            if (vehRegNoPart2.getText().toString().length() == 2) {
                                vehRegNoPart3.requestFocus();
                            }
                        } else {
                            vehRegNoPart2.requestFocus();
                        }
                        break;
                    case R.id.vehRegNoPart3:
                        // Part 3 accepts up to five uppercase letters or digits, but focus already
                        // jumps to part 4 when the second character is typed, for example after
                        // "AB".
                        if (Pattern.matches("^[0-9A-Z]{0,5}$", s)) {
                            if (vehRegNoPart3.getText().toString().length() == 2) {
                                vehRegNoPart4.requestFocus();
                            }
                        } else {
                            vehRegNoPart3.requestFocus();
                        }
                        break;
                    case R.id.vehRegNoPart4:
                        // Part 4 accepts zero to four uppercase letters or digits; non-matching
                        // text only requests focus on part 4 again.
                        if (Pattern.matches("^([0-9A-Z]{0,4}||[0-9]{0,4})$", s)) {
                        } else {
                            vehRegNoPart4.requestFocus();
                        }
                        break;

                }
            }
        }

        /**
         * Required by TextWatcher; no work is done before or after a change.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
