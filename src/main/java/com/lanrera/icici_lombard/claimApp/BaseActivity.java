/*
 * Provides the login, local-schema upgrade and app-update behaviour that screen activities
 * inherit. A login click first creates any missing local tables and adds missing columns, then
 * branches. Offline, it checks the typed credentials against the user id and password kept in the
 * demopref SharedPreferences, and only if the last online login is within the service timeout.
 * Online, it chains asynchronous posts: a version request, then the login request, then device
 * details and validation rules, and it opens Dashboard from the login's onFinish callback or from
 * the different-user confirmation. Because these callbacks arrive later on the UI thread, they
 * hand state to each other through instance fields (dialog, online, the InModifyFunction fields,
 * download version and URL) and through static fields that carry the user to Dashboard. A Version
 * comparator and an AsyncTask that downloads and opens an APK support upgrades.
 */
package com.lanrera.icici_lombard.claimApp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyralia.surveyapp.app.OttoBuddyBase;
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
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;
import com.cyralia.surveyapp.userMessageDisplayHelper.ProgressBarClass;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.CommonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Subclasses inherit the login flow. Its input views are looked up by the ids pwd_txt and
 * usr_name_txt, either in the subclass layout or inside the login dialog built by onCreateDialog.
 */
public class BaseActivity extends OttoBuddyBase {
	private static final String TAG = "BaseActivity--->>";
	
	/**
	 * Ids passed to showDialog and built in onCreateDialog. HTTP_UNAUTHORIZED serves both as a
	 * dialog id and as the status code the failure handlers compare against.
	 */
	static final int 			LOGIN_DIALOG_ID 			= 1;
	static final int 			FIRST_TIME_LOGIN_ERROR_DIALOG = 2;
	static final int 			INCOMPLETE_LOGIN			 = 3;
	static final int			INVALID_LOGIN				 = 4;
	static final int 			LOGIN_ERROR 				 = 5;
	static final int 			SERVICE_CONNECTION_ERROR	 = 6;
	/**
	 * NEEDONLINE_LOGIN is shown when the last online login is older than the timeout;
	 * NEEDONLINE_LOGIN1 is shown when no online login was ever stored.
	 */
	static final int			NEEDONLINE_LOGIN			 = 11;
	static final int			NEEDONLINE_LOGIN1			 = 12;
	static final int 			HTTP_UNAUTHORIZED			 = 401;
	/**
	 * Dialog id for the horizontal download progress bar that DownloadFileFromURL shows and
	 * updates.
	 */
	private static final int	PROGRESS_BAR_TYPE			 = 0;
	 /**
	  * Chooses between the local and the server login path, and decides whether a successful login
	  * is written back to storage. onResume and loginButtonClick both refresh it from
	  * AdhocUtil.isOnline.
	  */
	 protected boolean online = false;
	
	/**
	 * Assigned in loginButtonClick. getValidationsFromServerModify reads credentials from these
	 * views, so it must only run after a login click has set them.
	 */
	private EditText passwordEditText;
	private EditText userEditText;
	LoginHelper 				ObjLoginHelper;
	ProgressDialog 				pDialogUserLogin;
	/**
	 * Kept non-null while the version-request progress is showing, so onStart does not open a
	 * second one. onFinish and onFailure reset it to null after dismissing it.
	 */
	ProgressDialog 				pDialogauthenticateWithOnline = null;
	/**
	 * Holds the dialog most recently built by onCreateDialog. When it is non-null,
	 * loginButtonClick reads the credentials from inside it; each error dialog's OK button sets it
	 * back to null.
	 */
	private Dialog 				dialog;
	/**
	 * Built only for PROGRESS_BAR_TYPE and updated by the download task's onProgressUpdate.
	 */
	private ProgressDialog 		pDialog;

	/**
	 * These carry one server login attempt across its asynchronous callbacks. onStart sets the
	 * result back to false, and only a LoginStatus of true sets it.
	 */
	boolean loginResultInModifyFunction = false;
	String userNameInModifyFunction = "";
	String passwordInModifyFunction = "";
	/**
	 * Filled from the version response and forwarded to Dashboard and to the download task. Both
	 * stay null until an online attempt in this instance reaches onSuccess.
	 */
	private String appDownloadVersion;
	private String appDownloadURL;

	/**
	 * Set in onPause so that onResume only measures the pause time after a real pause.
	 */
	private boolean paused = false;
	
	private DBHelper myDbHelper;

	//This is for track a user logs into the app
	private boolean isDifferentUser = false;
	/**
	 * These are static, so every instance shares them. callLoginSuccessIntent sends these fields,
	 * not its callers' arguments, to Dashboard. loginButtonClick sets userId to the previously
	 * stored user, and onFinish overwrites all three before asking about a different user.
	 */
	private static String userId = "";
	private static String userPassword = "";
	private static boolean isValidLogin;
	
	/**
     * Reads all lines of the stream into one string.
     */
    private static String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            br = new BufferedReader(new InputStreamReader(is));
            // readLine strips line terminators, so the lines are joined with nothing between them:
            // "a\nb" becomes "ab". On an IOException the text read so far is returned.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    // Closing the reader also closes the stream that was passed in.
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    public static  String getUserId_2() {
		return userId;
	}
    
	public static void setUserId(String userId) {
		BaseActivity.userId = userId;
	}
	private String currentActivity;
	
	
	public String getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(String currentActivity) {
		this.currentActivity = currentActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
	
	/**
	 * Calls the parent's onCreate directly, so subclasses use it in place of onCreate. Calling
	 * both would run the parent's onCreate twice.
	 */
	protected void initialize(Bundle savedInstanceState,int resLayoutId) {
		super.onCreate(savedInstanceState);
		setContentView(resLayoutId);
	}
	
	@Override
	protected void onPause() {
		paused = true;
		// Stores SystemClock.elapsedRealtime, which counts from boot and includes deep sleep. The
		// value therefore stays comparable across pauses but not across a reboot.
		SharedPreferences mPrefs = getSharedPreferences("demopref", 0);
		SharedPreferences.Editor mEditor = mPrefs.edit();
		String actName = this instanceof BaseActivity ? "BaseActivity" : "";
		mEditor.putLong("pauseTimeStamp", SystemClock.elapsedRealtime());
		mEditor.commit();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
			// Connectivity is re-read on every resume, so a value set by onlineToggleButtonClick
			// does not survive a pause.
			online = AdhocUtil.isOnline(this);
			if (paused) {
				SharedPreferences mPrefs = getSharedPreferences("demopref", 0);
				long pauseTimeStamp = mPrefs.getLong("pauseTimeStamp", 0);
				long currentTime = SystemClock.elapsedRealtime();
				String curActivity = this instanceof BaseActivity ? "BaseActivity" : "";
				if (!curActivity.equals("LoginActivity")) {
					// Gives whole seconds between pause and resume: paused at 100000 ms and
					// resumed at 160500 ms gives 60.
					long diff = (currentTime - pauseTimeStamp) / 1000;
				}
			}
			super.onResume();
	}	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater();
		return true;
	}

	@SuppressWarnings("deprecation")
	private void setWindowBackground(int drawable) {
		this.getWindow().setBackgroundDrawableResource(drawable);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The old managed-dialog API caches the dialog it gets back for each id. That is why each
		// OK handler calls removeDialog, so the next showDialog builds it again.
		switch (id) {
		case PROGRESS_BAR_TYPE:
			// This dialog is returned directly and never stored in the dialog field, so
			// loginButtonClick is not affected while a download runs.
			pDialog = new ProgressDialog(this);
			pDialog.setTitle("Downloading...");
			pDialog.setMessage("Please wait...While Application is Downloading.");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setIcon(R.drawable.ic_download);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(false);
			pDialog.show();
			return pDialog;

		// The OK button runs loginButtonClick. Because the dialog field now points at this dialog,
		// the credentials are read from its own input fields.
		case(LOGIN_DIALOG_ID):
			try {
				dialog = new Dialog(this,R.style.dialogStyle);
				dialog.setContentView(R.layout.login_dialog);
				TextView dialogTitle = (TextView)dialog.findViewById(R.id.dialogTitle);
				dialogTitle.setText("LoginServiceModified Dialog");
				Button okButton = (Button)dialog.findViewById(R.id.login_btn);
				okButton.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {						
						loginButtonClick(v);
					}
				});	
				dialog.setCancelable(false);
				// This break leaves the switch from inside the try; the break after the catch only
				// runs when building the dialog threw.
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case(NEEDONLINE_LOGIN):
			try {
				dialog = new Dialog(this,R.style.dialogStyle);
				dialog.setContentView(R.layout.loginonline_dialog);
				TextView dialogTitle = (TextView)dialog.findViewById(R.id.dialogTitle);
				dialogTitle.setText("Re-LoginServiceModified Required");
				Button okButton = (Button)dialog.findViewById(R.id.login_btn);
				okButton.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						removeDialog(NEEDONLINE_LOGIN);
						dialog=null;
					}
				});
				dialog.setCancelable(false);
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Like NEEDONLINE_LOGIN but with a different title; loginButtonClick shows it when no
		// online login time has ever been stored.
		case(NEEDONLINE_LOGIN1):
			try {
				dialog = new Dialog(this,R.style.dialogStyle);
				dialog.setContentView(R.layout.loginonline_dialog);
				TextView dialogTitle = (TextView)dialog.findViewById(R.id.dialogTitle);
				dialogTitle.setText("Online LoginServiceModified Required");
				Button okButton = (Button)dialog.findViewById(R.id.login_btn);
				okButton.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						removeDialog(NEEDONLINE_LOGIN1);
						dialog=null;
					}
				});
				dialog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// authenticateLocally shows this when no password has been stored yet, meaning no online
		// login has succeeded or the stored credentials were cleared.
		case(FIRST_TIME_LOGIN_ERROR_DIALOG):
			try {
				dialog = new Dialog(this,R.style.dialogStyle);
				dialog.setContentView(R.layout.firsttimeloginerror_dialog);
				TextView dialogTitle = (TextView)dialog.findViewById(R.id.dialogTitle);
				dialogTitle.setText("First time login");
				Button okButton = (Button)dialog.findViewById(R.id.login_btn);
				okButton.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						removeDialog(FIRST_TIME_LOGIN_ERROR_DIALOG);
						dialog=null;
					}
				});
				dialog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case(INCOMPLETE_LOGIN):
			try {
				dialog = new Dialog(this,R.style.dialogStyle);
				dialog.setContentView(R.layout.incomplete_dialog);
				TextView dialogTitle = (TextView)dialog.findViewById(R.id.dialogTitle);
				dialogTitle.setText("Invalid LoginServiceModified");
				Button okButton = (Button)dialog.findViewById(R.id.login_btn);
				okButton.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						removeDialog(INCOMPLETE_LOGIN);
						dialog=null;
					}
				});
				dialog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case(INVALID_LOGIN):
			try {
				dialog = new Dialog(this,R.style.dialogStyle);
				dialog.setContentView(R.layout.invalidlogin_dialog);
				TextView dialogTitle = (TextView)dialog.findViewById(R.id.dialogTitle);
				dialogTitle.setText("Invalid LoginServiceModified");
				Button okButton = (Button)dialog.findViewById(R.id.login_btn);
				okButton.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						removeDialog(INVALID_LOGIN);
						dialog=null;
					}
				});
				dialog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case(LOGIN_ERROR):
			try {
				dialog = new Dialog(this,R.style.dialogStyle);
				dialog.setContentView(R.layout.loginerror2_dialog);
				TextView dialogTitle = (TextView)dialog.findViewById(R.id.dialogTitle);
				dialogTitle.setText("LoginServiceModified Error");
				Button okButton = (Button)dialog.findViewById(R.id.login_btn);
				okButton.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						removeDialog(LOGIN_ERROR);
						dialog=null;
					}
				});
				dialog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case(SERVICE_CONNECTION_ERROR):
			try {
				dialog = new Dialog(this,R.style.dialogStyle);
				dialog.setContentView(R.layout.serviceerror_dialog);
				TextView dialogTitle = (TextView)dialog.findViewById(R.id.dialogTitle);
				dialogTitle.setText("Service Connection Error");
			
				Button okButton = (Button)dialog.findViewById(R.id.login_btn);
				okButton.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						removeDialog(SERVICE_CONNECTION_ERROR);
						dialog=null;
					}
				});
				dialog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// The OK button restarts the Login activity with NEW_TASK and CLEAR_TASK, so the back
		// stack that led here is dropped.
		case(HTTP_UNAUTHORIZED):
			try {
				dialog = new Dialog(this,R.style.dialogStyle);
				dialog.setContentView(R.layout.unauthorized_dialog);
				TextView dialogTitle = (TextView)dialog.findViewById(R.id.dialogTitle);
				dialogTitle.setText("Invalid LoginServiceModified");
				Button okButton = (Button)dialog.findViewById(R.id.login_btn);
				okButton.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						removeDialog(HTTP_UNAUTHORIZED);
						dialog=null;
						Intent loginScreen = new Intent(BaseActivity.this, Login.class);
						loginScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(loginScreen);					
					}
				});
				dialog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		// For an id outside the switch this returns whatever the dialog field currently holds.
		return dialog;		
	}
	
	
	protected String roundTwoDecimals(double d) {
	    // Always gives exactly two decimals with no grouping: 2 becomes "2.00" and 1234.5 becomes
	    // "1234.50". The separator follows the default locale.
	    DecimalFormat twoDForm = new DecimalFormat("#0.00");
	    twoDForm.setMinimumFractionDigits(2);
	    twoDForm.setMaximumFractionDigits(2);

	    return twoDForm.format(d);
	}
	
	public void loginButtonClick(View v){
		try {

			
			 // Tables are created before anything reads or alters them. AlterTables below reads
			 // their columns, and the offline check relies on LoginDetails and Pass.
			 AppLogDB objAppLogDB = new AppLogDB(this, "Validations");
             
	           List <String> TablesName = new ArrayList <String> (); 
	              
	           // isTableExists returns the names of the existing tables; each create call below
	           // runs only when its table's name is missing from that list.
	           TablesName=objAppLogDB.isTableExists();
	            
	           if (!TablesName.contains("LoginDetails"))
	           {
	        	   objAppLogDB.createTableLoginDetails();
	           }
	           
	           if (!TablesName.contains("Untag_Claim_Veh_Manuf_Type"))
	           {
	        	   objAppLogDB.createTableUntag_Claim_Veh_Manuf_Type();
	           }
	      	 if (!TablesName.contains("Validations"))
	           {
	        	   objAppLogDB.createTableValidations();
	           }
	      	 
	      	if (!TablesName.contains("Pass"))
	           {
	        	   objAppLogDB.createTablePass();
	           }
	      	if (!TablesName.contains("Ucd_Detail"))
	           {
	        	   objAppLogDB.createTableUcdDetail();
	           }
	      	if (!TablesName.contains("Investigate2"))
	           {
	        	   objAppLogDB.createTableInvestScndData();
	           }
	      	if (!TablesName.contains("Salvage1"))
			{
				objAppLogDB.createSlvgFirstData();
			}
	      	 if (!TablesName.contains("Document_Validations"))
			{
			    objAppLogDB.createDocumentValidations();
			}
	      	if (!TablesName.contains("Salvage2"))
			{
				objAppLogDB.createTableSlvgScndData();
			}
			
			// Connectivity is checked again at click time, so the branch chosen below overrides
			// any value set by onlineToggleButtonClick.
			online = AdhocUtil.isOnline(this);
			// A null dialog means the credentials are typed into the activity's own layout;
			// otherwise they come from the login dialog.
			if(dialog==null)
			{
				passwordEditText = (EditText) findViewById(R.id.pwd_txt);
				userEditText = (EditText)findViewById(R.id.usr_name_txt);
			}
			else
			{
				passwordEditText = (EditText) dialog.findViewById(R.id.pwd_txt);
				userEditText = (EditText)dialog.findViewById(R.id.usr_name_txt);
			}
			String password="";
			// Whitespace-only input counts as empty, and kept values are trimmed: "  abc " becomes
			// "abc".
			if(passwordEditText.getText().toString()!=null && !passwordEditText.getText().toString().trim().equals("") && passwordEditText.getText().toString().length()>0)
				password = passwordEditText.getText().toString().trim();
			String userId = "";
			if(userEditText.getText().toString()!=null && !userEditText.getText().toString().trim().equals("") && userEditText.getText().toString().length()>0)
				userId = userEditText.getText().toString().trim();
			
			objAppLogDB.selectLogin();
			objAppLogDB.selectPass();	
			// LogUtil gets the id just typed, while the static userId gets the previously stored
			// one from SharedPreferences. The two can differ until a login succeeds.
			LogUtil.setUserId(userId);
			BaseActivity.setUserId(getUserNameFromSharedPref());
			// Either field empty stops here with INCOMPLETE_LOGIN; nothing is authenticated.
			if(password==null || password.equals("") || userId==null || userId.equals(""))
			{
				showDialog(INCOMPLETE_LOGIN);
			}
			else
			{
				// Runs before either login path, so upgraded columns exist whether or not the
				// server is reachable.
				AlterTables();
				
				if (!online)
				{
					try
					{
					SharedPreferences mPrefs = getSharedPreferences("demopref", 0);
					// latLoginTime is wall-clock milliseconds written by StoreLoginData after an
					// online login. A value of 0 means that has never happened, so an online login
					// is demanded.
					long latMillisecondsts = mPrefs.getLong("latLoginTime", 0);
					long currentTime = System.currentTimeMillis();
					long timeOut = GetServiceTimeOut.getTimeOutOfOnlineLogin();
					long diff = currentTime - latMillisecondsts;
	
					if(latMillisecondsts==0)
					{
						showDialog(NEEDONLINE_LOGIN1);
						return;
					}			
					
					// Example: with a timeout of 3600000 ms and a last login 4000000 ms ago, diff
					// is at least timeOut and NEEDONLINE_LOGIN is shown. An exception here is
					// swallowed and falls through to the local check.
					if(latMillisecondsts > 0 && diff >= timeOut)
					{
						showDialog(NEEDONLINE_LOGIN);
						return;
					}
					}catch(Exception ex)
					{
						
					}
				
					boolean loginResult = authenticateLocally(userId, password);
					// authenticateLocally has already shown FIRST_TIME_LOGIN_ERROR_DIALOG when no
					// password is stored. Returning here keeps handleLoginReturn from also showing
					// INVALID_LOGIN.
					if(!loginResult && getPasswordFromSharedPref().equals(""))
						return;

					// With online false, handleLoginReturn stores nothing. It only dismisses the
					// login dialog on success, or shows INVALID_LOGIN on failure.
					handleLoginReturn(userId, password, loginResult);
					if(loginResult)
					{
						//Call Dashboard intent
						callLoginSuccessIntent();
					}
				}
				else
				{
					/**hits the service for login and perform all functionality sub task**/
					authenticateWithOnlineModify(userId, password);
					
					List<String> ColumnNames = new ArrayList<String>();
					String[] columns = getAllColumnName("claims");				
					// getAllColumnName returns null when the query fails, and then the claims
					// upgrade is skipped.
					if (columns!=null &&columns.length>0)
					{
						for (int i = 0; i < columns.length; i++) 
						{
							ColumnNames.add(columns[i]);												
						}
						for (int i = 0; i < ColumnNames.size(); i++) 
						{
						}
						alterTable(ColumnNames);
					}
				}
			}

		} catch (Exception e) {
		}
	}
	/**
	 * Reads the live column names of Salvage1, Salvage2, Investigate2, Ucd_Detail and log, and
	 * hands each list to the AppLogDB alter helpers. Each list is a snapshot taken before that
	 * table's alterations. One try covers every table, so an exception on an earlier table skips
	 * all later ones.
	 */
	public void AlterTables() {
		 
		try
		    
		{
			
			List<String> ColumnNames = new ArrayList<String>();
		AppLogDB objAppLogDB = new AppLogDB(BaseActivity.this, "Salvage1");
		String[] columns = objAppLogDB.getAllColumnName("Salvage1");
		// A table whose columns cannot be read, or that has none, is left unaltered.
		if (columns!=null &&columns.length>0)
			
		{
			for (int i = 0; i < columns.length; i++) 
			{
				ColumnNames.add(columns[i]);												
			}
					
			objAppLogDB.alterTableSalvage( ColumnNames,"Salvage1");
			objAppLogDB.alterTableAddIsToBeUploaded( ColumnNames,"Salvage1");
			objAppLogDB.alterTableLog( ColumnNames,"Salvage1","SalvageFlag");
			
			objAppLogDB.alterTableLog( ColumnNames,"Salvage1","Garage_ID");
			
			objAppLogDB.alterTableLog( ColumnNames,"Salvage1","Gd_Address");
			
			objAppLogDB.alterTableLog( ColumnNames,"Salvage1","Gd_Contact_Number");
			
			objAppLogDB.alterTableLog( ColumnNames,"Salvage1","Gd_Name");
			
			objAppLogDB.alterTableLog( ColumnNames,"Salvage1","Gd_Person");

		}	
		
			// IMPORTANT Add isTobeUploaded column in Salvage second table
			List<String> ColumnNames_salvage2 = new ArrayList<String>();

			AppLogDB objAppLogDB_Salvage2 = new AppLogDB(BaseActivity.this, "Salvage2");
			String[] columns_Salvage2 = objAppLogDB_Salvage2.getAllColumnName("Salvage2");
			if (columns_Salvage2 != null && columns_Salvage2.length > 0) {
				for (int i = 0; i < columns_Salvage2.length; i++) {
					ColumnNames_salvage2.add(columns_Salvage2[i]);
				}

				objAppLogDB_Salvage2.alterTableSalvage(ColumnNames_salvage2, "Salvage2");
				objAppLogDB_Salvage2.alterTableAddIsToBeUploaded(ColumnNames_salvage2, "Salvage2");
			}

			// IMPORTANT Add isTobeUploaded column in Investigation second
			// table
			List<String> ColumnNames_Investigatate2 = new ArrayList<String>();

			AppLogDB objAppLogDB_Investigate2 = new AppLogDB(
					BaseActivity.this, "Investigate2");
			String[] columns_Talk = objAppLogDB_Investigate2
					.getAllColumnName("Investigate2");
			if (columns_Talk != null && columns_Talk.length > 0) {
				for (int i = 0; i < columns_Talk.length; i++) { 
					ColumnNames_Investigatate2.add(columns_Talk[i]);
				}
				objAppLogDB_Investigate2.alterTableAddIsToBeUploaded(
						ColumnNames_Investigatate2,
						"Investigate2");
				objAppLogDB_Investigate2.alterTableLog(
						ColumnNames_Investigatate2,
						"Investigate2",
						"InvestigateRemark");
				objAppLogDB_Investigate2.alterTableLog(
						ColumnNames_Investigatate2,
						"Investigate2",
						"InvestigationFlag");
			}

			// IMPORTANT Add isTobeUploaded column in Ucd table
			List<String> ColumnNames_UCD = new ArrayList<String>();

			AppLogDB objAppLogDB_UCD = new AppLogDB(BaseActivity.this, "Ucd_Detail");
			String[] columns_UCD = objAppLogDB_UCD.getAllColumnName("Ucd_Detail");
			if (columns_UCD != null && columns_UCD.length > 0) {
				for (int i = 0; i < columns_UCD.length; i++) {
					ColumnNames_UCD.add(columns_UCD[i]);
				}
				objAppLogDB_UCD.alterTableAddIsToBeUploaded(ColumnNames_UCD,
						"Ucd_Detail");
			}

			/*
			IMPORTANT Add TypeOfSurvey and PolicyNo columns in log table
			*/
			List<String> ColumnNames_Log = new ArrayList<String>();

			AppLogDB objAppLogDB_Log = new AppLogDB(BaseActivity.this,
					"log");
				String[] columns_Log = objAppLogDB_Log
						.getAllColumnName("log");
					if (columns_Log != null && columns_Log.length > 0) {
						for (int i = 0; i < columns_Log.length; i++) {
							ColumnNames_Log.add(columns_Log[i]);
						}
						objAppLogDB_Log.alterTableLog(ColumnNames_Log,"log", "TypeOfSurvey");
						objAppLogDB_Log.alterTableLog(ColumnNames_Log,"log", "PolicyNo");
					}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	

	private void alterTable(List<String> ColumnNames) {

		// Each missing column is added as text. The contains checks matter because SQLite rejects
		// ADD COLUMN for a name that already exists. An SQLException stops the remaining
		// additions, and the finally block closes the database either way.
		myDbHelper = DBUtils.getDatabaseHelper(getApplicationContext()); 
		SQLiteDatabase myDb = myDbHelper.getWritableDatabase();
		try 
		{
			if(!ColumnNames.contains("EstLiabAmt"))
			{
				String alterTable = "ALTER TABLE claims ADD COLUMN EstLiabAmt text";
				myDb.execSQL(alterTable);
			}
			if(!ColumnNames.contains("ConfEstLiabAmt"))
			{
				String alterTable = "ALTER TABLE claims ADD COLUMN ConfEstLiabAmt text";
				myDb.execSQL(alterTable);
			}
			if(!ColumnNames.contains("NOL"))
			{
				String alterTable = "ALTER TABLE claims ADD COLUMN NOL text";
				myDb.execSQL(alterTable);
			}
			if(!ColumnNames.contains("SubProductCode"))
			{
				String alterTable = "ALTER TABLE claims ADD COLUMN SubProductCode text";
				myDb.execSQL(alterTable);
			}
			
			if(!ColumnNames.contains("DateOfSurvey"))
			{
				String alterTable = "ALTER TABLE claims ADD COLUMN DateOfSurvey text";
				myDb.execSQL(alterTable);
			}
			if(!ColumnNames.contains("InvestigationNoRemark"))
			{
				String alterTable = "ALTER TABLE claims ADD COLUMN InvestigationNoRemark text";
				myDb.execSQL(alterTable);
			}
			if(!ColumnNames.contains("IsDataUploaded"))
			{
				String alterTable = "ALTER TABLE claims ADD COLUMN IsDataUploaded text";
				myDb.execSQL(alterTable);
			}
			if(!ColumnNames.contains("FraudStatus"))
			{
				String alterTable = "ALTER TABLE claims ADD COLUMN FraudStatus text";
				myDb.execSQL(alterTable);
			}
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally
		{
			if(myDb!=null)
			{
				myDb.close();
			}
		}
	}
	public String[] getAllColumnName(String TableName) {
		Cursor cursor = null;
		String[] columnName = null;
		SQLiteDatabase myDb = null;
		try {
			myDbHelper = DBUtils.getDatabaseHelper(getApplicationContext()); 
			myDb = myDbHelper.getReadableDatabase(); 
			// An unfiltered query is enough because a cursor reports its column names even when
			// the table has no rows. A missing table makes the query throw, and the method returns
			// null.
			cursor = myDb.query(TableName, null, null, null, null, null, null);
			String[] column = cursor.getColumnNames();
			columnName = column;
			for( int i=0;i<column.length;i++)
			{
				
			}
			myDb.close();
		} catch (Exception ex) {
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
			if(myDb!=null)
			{
				myDb.close();
			}
		}
		return columnName;
	}


	private void showDifferentUserLoginDialog(final String userIdForTest, final String userPassForTest, final boolean loginResultForTest)
	{
		// On Yes, it wipes the local claim data, runs the usual validity step, writes the new
		// credentials to storage and opens Dashboard, in that order. StoreLoginData therefore
		// replaces the previous owner's stored credentials only after the data is cleared. On No,
		// it only closes, and the user stays on the current screen.
		final Dialog differentUserLoginDialog = new Dialog(this,R.style.dialogStyle);
		differentUserLoginDialog.setContentView(R.layout.different_user_login_dialog);

		TextView tvDialogTitle = (TextView)differentUserLoginDialog.findViewById(R.id.tv_different_user_login_dialog_title);
		tvDialogTitle.setText("Different User LoginServiceModified");

		TextView tvDialogMessage = (TextView)differentUserLoginDialog.findViewById(R.id.tv_different_user_login_dialog_message);
		// getUserNameFromSharedPref still returns the previous owner here, because the new user is
		// not stored until Yes is pressed.
		tvDialogMessage.setText(getUserNameFromSharedPref() + " is the owner of the data. Do you want to proceed?");
		Button btnYes = (Button)differentUserLoginDialog.findViewById(R.id.btn_yes);
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				differentUserLoginDialog.dismiss();
				ClaimDataHelper claimDH = new ClaimDataHelper(BaseActivity.this);
				claimDH.clearMyData();
				isValidUserIdAndPassword(userIdForTest,
						userPassForTest, loginResultForTest);
				StoreLoginData(userIdForTest, userPassForTest);
				callLoginSuccessIntent();
			}
		});
		Button btnNo = (Button)differentUserLoginDialog.findViewById(R.id.btn_no);
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				differentUserLoginDialog.dismiss();
			}
		});
		differentUserLoginDialog.setCancelable(false);
		differentUserLoginDialog.show();
	}

	//Checks whether a user other than the stored one is logging in
	private boolean isDiffrentUserLogging(String userIdForTest, String userPassForTest)
	{
		// Returns true only when the clean_data_differ_user string resource is "true" and a
		// non-empty stored user differs from the new id. For example, stored "A123" and typed
		// "B456" give true, while an empty stored id gives false on a first login. The password
		// argument plays no part, and the match is case-sensitive.
		if(getText(R.string.clean_data_differ_user).equals("true"))
		{
			String previousUserName = getUserNameFromSharedPref();
			if(previousUserName != null && !previousUserName.equals("")&&
					!previousUserName.equals(userIdForTest))
			{
				return true;
			}
		}
		return false;
	}

	public void isValidUserIdAndPassword(String userIdForTest, String userPassForTest, boolean loginResultForTest)
	{
		// On the online path it checks the credentials locally again and closes any login dialog.
		// A false result shows INVALID_LOGIN instead.
		if(loginResultForTest)
		{
			if(online)
			{
				authenticateLocally(userIdForTest, userPassForTest);
			}
			if(dialog!=null)
			{
				dialog.dismiss();
				dialog=null;
			}
		}
		else
		{
			showDialog(INVALID_LOGIN);
		}
	}

	//Store logged in data to SharedPreff and local DB
	public void StoreLoginData(String userIdForTest, String userPassForTest)
	{
		// Each of Pass and LoginDetails is inserted when empty, and cleared and rewritten only
		// when the value changed, so one current row is kept. The SharedPreferences write comes
		// last in the same try, so if a database step throws, the stored credentials and
		// latLoginTime stay unchanged.
		try
		{
			AppLogDB appLogESBL= new AppLogDB( BaseActivity.this, "Validations");
			String login = appLogESBL.selectLogin();
			String password = appLogESBL.selectPass();

			if(password.equals("") || password.equals(null))
			{
				appLogESBL.insertPass(userPassForTest);
			}
			else
			{
				if(!password.equals(userPassForTest))
				{
					appLogESBL.deleteAllRowsOfTable("Pass");
					appLogESBL.insertPass(userPassForTest);
				}
			}
			if(login.equals("") || login.equals(null))
			{
				appLogESBL.insertLoginDetails(userIdForTest);
			}
			else
			{
				if(!login.equals(userIdForTest))
				{
					appLogESBL.deleteAllRowsOfTable("LoginDetails");
					appLogESBL.insertLoginDetails(userIdForTest);
				}
			}
			// Wall-clock time, which the offline branch of loginButtonClick later subtracts from
			// System.currentTimeMillis.
			long currentTime = System.currentTimeMillis();

			SharedPreferences mPrefs = getSharedPreferences("demopref", 0);
			SharedPreferences.Editor mEditor = mPrefs.edit();
			mEditor.putString("password", userPassForTest);
			mEditor.putString("userid", userIdForTest);
			mEditor.putLong("latLoginTime", currentTime);
			mEditor.commit();
		}
		catch(Exception ex)
		{

		}
	}
	private void handleLoginReturn(String userId, String password , boolean loginResult)
	{
		try
		{			
			
			// Only an online success writes credentials and latLoginTime. An offline success
			// leaves the stored time untouched, so the online-login timeout keeps running from the
			// last server login.
			if(loginResult)
			{
				if(online)
				{
					//this block cleans local data in case of a different user
					if(getText(R.string.clean_data_differ_user).equals("true")){
						String previousUserName = getUserNameFromSharedPref();
						if (previousUserName != null && !previousUserName.equals("")
								&& !previousUserName.equals(userId)) {
							 ClaimHelper claimHelper = new ClaimHelper(
							 BaseActivity.this);
							 claimHelper.clearAllData();
							Log.i(TAG, "All local data have been deleted");
						}
					}

					StoreLoginData(userId, password);
				}
				if(dialog!=null)
				{
					dialog.dismiss();
					dialog=null;
				}
			}
			else
			{
				showDialog(INVALID_LOGIN);
			}
			
		}
		catch(Exception ex)
		{
			
		}	
	}
    
    /*
     * Method for authenticating a user with local established credential.
     * Will return true on successful authentication.
     */
	protected boolean authenticateLocally(String userId, String password) {
		// A missing stored password shows FIRST_TIME_LOGIN_ERROR_DIALOG and returns false. A user
		// id mismatch returns false with no dialog. Only an exact, case-sensitive id match goes on
		// to compare passwords.
		SharedPreferences mPrefs = getSharedPreferences("demopref", 0);
		String passwordStored = mPrefs.getString("password","");
		String useridStored = mPrefs.getString("userid","");
		
		if(passwordStored==null || passwordStored.equals(""))
		{
			showDialog(FIRST_TIME_LOGIN_ERROR_DIALOG);
			return false;
		}
		if (useridStored.equals(userId))
		{
			return isPasswordSame(password,passwordStored);
		}
		else
		{
			return false;
		}
	}

	private boolean isPasswordSame(String newpassword, String passwordStored) {
		try {			
			// setEncryptionKey runs before the comparison. Any exception from it or from the
			// comparison makes the result false.
			setEncryptionKey();
			if(newpassword.equals(passwordStored))
				return true;
			else
				return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	protected void setEncryptionKey() {
		// This is protected so subclasses can override it. The returned key is not kept here.
		EncryptionKey.getEncryptionKey();
	}
	
	private void  callLoginSuccessIntent()
	{
		// Sends the static userId, userPassword and isValidLogin, not the credentials of the
		// current call. On the offline path the two download fields go as null unless an earlier
		// online attempt in this instance set them.
		Intent clmIntent;

		clmIntent = new Intent(this, Dashboard.class);
		clmIntent.putExtra("isDifferentUser", isDifferentUser);
		clmIntent.putExtra("userId", userId);
		clmIntent.putExtra("userPassword", userPassword);
		clmIntent.putExtra("isValidLogin", isValidLogin);
		clmIntent.putExtra("AppDownloadVersion", appDownloadVersion);
		clmIntent.putExtra("AppDownloadURL", appDownloadURL);
		startActivity(clmIntent);
	}
	public void getValidationsFromServerModify() {
		String url=null;
		// The credentials come from the views set in loginButtonClick and are sent as basic auth.
		// The post itself has no body.
		String UserId = userEditText.getText().toString();
		String Password = passwordEditText.getText().toString();
		String str = getApplicationContext().getString(R.string.il_validations_service);
		url = str;
		AsyncHttpClient client = new AsyncHttpClient();
		client.setBasicAuth(UserId, Password);
		client.setTimeout(GetServiceTimeOut.getTimeOut());
		try
        {
                // Loads an empty KeyStore and installs the default SSLSocketFactory with the
                // browser-compatible hostname verifier. Any exception in this setup is ignored,
                // and the post still goes out.
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null, null);

                SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
                sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                client.setSSLSocketFactory(sf);               
        }
        catch (Exception e) {
        }
		client.post(this, url, null, "text/xml; charset=utf-8", new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String responseXml) {
				try {
					XMLParser xml = new XMLParser();
					Document doc = xml.getDomElement(responseXml); // getting DOM element
					NodeList nodeList = doc.getElementsByTagName("ClaimValidationResponse");
					AppLogDB objAppLogDB = new AppLogDB(getApplicationContext(), "Validations");

					// Existing rules are deleted before the status is checked, so a response
					// without a true ResponseStatus leaves the Validations table empty.
					if(objAppLogDB.selectValidations() > 0)
					{
						objAppLogDB.deleteAllRowsOfTable("Validations");
					}

					for (int i = 0; i < nodeList.getLength(); i++) {

						if (xml.getValue((Element) nodeList.item(i), "ResponseStatus").equals("true")) {
							// The rule list is read from the whole document, not from the matching
							// status element. Each status element reading "true" therefore inserts
							// the full list once.
							NodeList ns = doc.getElementsByTagName("ClaimValidationListResponse");

							for (int j = 0; j < ns.getLength(); j++) {
								Element e = (Element) ns.item(j);
								String eVRStatus = xml.getValue(e, "EVRStatus");
								String maxValue = xml.getValue(e, "MaxValue");
								String minValue = xml.getValue(e, "MinValue");
								String nOL = xml.getValue(e, "NOL");
								String nOL_NAME = xml.getValue(e, "NOL_NAME");
								String sUB_PRODUCT_CODE = xml.getValue(e, "SubProductCode");
								String sUB_PRODUCT_NAME = xml.getValue(e, "SubProductName");
								
								// A MinValue or MaxValue that is not an integer throws here. The
								// catch ends the loop and keeps the rows already inserted.
								objAppLogDB.insertValidations(eVRStatus, Integer.parseInt(minValue),
										Integer.parseInt(maxValue), nOL, nOL_NAME, sUB_PRODUCT_CODE, sUB_PRODUCT_NAME);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(Throwable error) {
				
				if(error instanceof HttpResponseException)
				{
				    HttpResponseException httpEx = (HttpResponseException)error;
				    // A 401 status or an "Unauthorized" message wipes the stored credentials in
				    // both the database and SharedPreferences. The next offline login then meets
				    // FIRST_TIME_LOGIN_ERROR_DIALOG.
				    if(httpEx.getStatusCode()==HTTP_UNAUTHORIZED || httpEx.getLocalizedMessage().equals("Unauthorized"))
				    {
				    	
				    	AppLogDB objAppLogDB = new AppLogDB(getApplicationContext(), "Validations");
				    	objAppLogDB.deleteAllRowsOfTable("LoginDetails");
				    	objAppLogDB.deleteAllRowsOfTable("Pass");
				    	
				    	SharedPreferences mPrefs = getApplicationContext().getSharedPreferences("demopref", 0);
				    	SharedPreferences.Editor mEditor = mPrefs.edit();
				    	mEditor.putString("password", "");
				    	mEditor.putString("userid", "");
				    	mEditor.commit();				    	
				    }
				}
			}

		});
	}	
	public void onlineToggleButtonClick(View v) {
		// loginButtonClick and onResume both reset this from the actual connectivity state, so the
		// flip only lasts until one of them runs.
		online = !online;
	}
	
	protected String getPasswordFromSharedPref() {
		SharedPreferences mPrefs = getSharedPreferences("demopref", 0);
		return mPrefs.getString("password","");
	}
	
	
	protected String getUserNameFromSharedPref() {
		SharedPreferences mPrefs = getSharedPreferences("demopref", 0);
		return mPrefs.getString("userid","");
	}
	
	protected void authenticateWithOnlineModify(final String userId, final String password) {
		// The version request must succeed before the real login is sent: LoginServiceModified is
		// only called from this request's onSuccess. Only the user id is escaped; the download
		// type and application id are inserted from resources as they are.
		final String ipAddress = AdhocUtil.getIpAddress();
		String req;
		String downloadType;
		// Reading the type of download from Resource file.
		downloadType = getApplicationContext().getString(R.string.app_regular_download);
		req = "<ApplicationVersionRequest>" + "<UserID>" + escapeXml(userId) + "</UserID>"
				+ "<ApplicationUpdateType>" + downloadType + "</ApplicationUpdateType>"
				+ "<ApplicationID>"+ getApplicationContext().getString(R.string.app_id)+ "</ApplicationID></ApplicationVersionRequest>";

		String loginUrl = getApplicationContext().getString(R.string.il_download_app_service);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setBasicAuth(userId, password);
		client.setTimeout(GetServiceTimeOut.getTimeOut());
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			client.setSSLSocketFactory(sf);
		} catch (Exception e) {
		}

		StringEntity entity = null;
		try {
			entity = new StringEntity(req, "UTF-8");
		} catch (IllegalArgumentException e) {
			return;
		} catch (UnsupportedEncodingException e) {
			return;
		}
		client.post(this, loginUrl, entity, "text/xml; charset=utf-8",
				new AsyncHttpResponseHandler() {
					ErrorMessage error = null;

					@Override
					public void onStart() {
						// The progress dialog is opened only while the activity is alive and only
						// if none from this method is already showing.
						if (!isFinishing()) {
							if (pDialogauthenticateWithOnline == null) {
								pDialogauthenticateWithOnline = ProgressBarClass.showProgressDialog(BaseActivity.this, "", "LoginServiceModified in progress. Please wait...");
								pDialogauthenticateWithOnline.show();
								
							}
						}
					}

					@Override
					public void onSuccess(String responseXml) {
						// An empty body skips both the version handling and the login call;
						// onFinish still dismisses the progress dialog.
						if (!responseXml.equals("")) {
							XMLParser xml = new XMLParser();

							Document doc = xml.getDomElement(responseXml); // getting DOM element
							NodeList nodeList = doc.getElementsByTagName("mLoggerResponse");
							String StatusType = "";
							String StatusMessage = "";
							
							// When several mLoggerResponse elements are present, the last one's
							// values win.
							for (int i = 0; i < nodeList.getLength(); i++) {

								Element e = (Element) nodeList.item(i);

								StatusType = xml.getValue(e, "StatusType");
								StatusMessage = xml.getValue(e, "StatusMessage");
							}

							if (StatusType.equals("Success")) {
								// A success message is expected as "version|url": "2.1.0|X" gives
								// the version "2.1.0" and the URL "X". A message without a "|" has
								// no second part, so indexing it throws before the login call is
								// reached.
								String[] stringSeparators = StatusMessage.split("\\|");
								appDownloadVersion = stringSeparators[0];
								appDownloadURL = stringSeparators[1];								
							} else {
								try {
									// On any other status, the installed version is used, so
									// CheckVersion later compares equal. The URL field gets a
									// plain message instead of an address.
									String newversion = AdhocUtil.GetAppVersion(getApplicationContext());
									appDownloadVersion = newversion;
									appDownloadURL = "URL Not comming from server";
									
								} catch (Exception e) {
									
									e.printStackTrace();
								}

							}
							
							// For PassWord check
							try {
								try {
									// Approval number 0 is passed for every login started from
									// here.
									LoginServiceModified(userId, password, ipAddress, 0);
								
									
								} catch (IOException e) {
									e.printStackTrace();
								} catch (ParserConfigurationException e) {
									e.printStackTrace();
								} catch (SAXException e) {
									e.printStackTrace();
								}
							} catch (ApplicationException e) {
								ShowMessage(e.getMessage());
							}

						}

					}

					@Override
					public void onFinish() {
						if (!isFinishing()) {
							if (pDialogauthenticateWithOnline != null
									&& pDialogauthenticateWithOnline.isShowing()) {
								pDialogauthenticateWithOnline.dismiss();
								pDialogauthenticateWithOnline = null;
							}
						}						
					}

					@Override
					public void onFailure(Throwable error) {						
						if (!isFinishing()) {
							if (pDialogauthenticateWithOnline != null
									&& pDialogauthenticateWithOnline.isShowing()) {
								pDialogauthenticateWithOnline.dismiss();
								pDialogauthenticateWithOnline = null;
							}
						}

						// The same 401 handling as in getValidationsFromServerModify clears the
						// stored credentials. The timeout message below is shown for every
						// failure, including a 401.
						if (error instanceof HttpResponseException) {
							HttpResponseException httpEx = (HttpResponseException) error;
							if (httpEx.getStatusCode() == HTTP_UNAUTHORIZED
									|| httpEx.getLocalizedMessage()
											.equals("Unauthorized")) {

								AppLogDB objAppLogDB = new AppLogDB(
										getApplicationContext(),
										"Validations");
								objAppLogDB
										.deleteAllRowsOfTable("LoginDetails");
								objAppLogDB
										.deleteAllRowsOfTable("Pass");

								SharedPreferences mPrefs = getApplicationContext()
										.getSharedPreferences("demopref",
												0);
								SharedPreferences.Editor mEditor = mPrefs
										.edit();
								mEditor.putString("password", "");
								mEditor.putString("userid", "");
								mEditor.commit();
							}
						}

						ShowMessage(getString(R.string.timeout));
					}
				});
	}	

	//Compares the installed app version with the given server version
	public int CheckVersion(String serverVersion)
	{
		// Returns a negative value when the installed version is older than serverVersion, 0 when
		// they are equal, and positive when newer. An invalid format on either side throws inside
		// the try and yields 0, the same as equal.
		int check = 0;
		try {
			String curVersion = AdhocUtil.GetAppVersion(getApplicationContext());
			
			Version appcurversion =new Version(curVersion);
			Version servverversion =new Version(serverVersion);
			check = appcurversion.compareTo(servverversion);
		} catch (Exception e) {
			
		}
		return check;
	}
	
	public class Version implements Comparable<Version>
	{

		private String version;
		public final String get() {
			return this.version;
		}
		public Version(String version) 
		{
			if(version == null)
		    	throw new IllegalArgumentException("Version can not be null");
		    // Only dot-separated digit groups are accepted. "1.2.3" passes, while "1.2a" and
		    // "1..2" throw.
		    if(!version.matches("[0-9]+(\\.[0-9]+)*"))
		    	throw new IllegalArgumentException("Invalid version format");
		    	this.version = version;
		}

		@Override
		public int compareTo(Version that) 
		{
			// A null argument sorts below any version.
			if(that == null)
				return 1;
			// Parts are compared as integers, left to right. Missing parts count as 0, so "1.10"
			// is greater than "1.2", and "1.0" equals "1.0.0".
			String[] thisParts = this.get().split("\\.");
			String[] thatParts = that.get().split("\\.");
			int length = Math.max(thisParts.length, thatParts.length);
			for(int i = 0; i < length; i++) 
			{
				int thisPart = i < thisParts.length ?
				Integer.parseInt(thisParts[i]) : 0;
				int thatPart = i < thatParts.length ?
				Integer.parseInt(thatParts[i]) : 0;
			if(thisPart < thatPart)
				return -1;
			if(thisPart > thatPart)
				return 1;
			}
			return 0;
		}

		@Override
		public boolean equals(Object that) 
		{
			if(this == that)
				return true;
				if(that == null)
					return false;
				if(this.getClass() != that.getClass())
					return false;
				// Equality uses compareTo, so "1.0" and "1.0.0" are equal even though their
				// strings differ.
				return this.compareTo((Version) that) == 0;
		}

	}
	
	public void ShowOldVersionAlert()
	{
		String message = "There is newer version of this application available, click OK to upgrade now.";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// OK starts the background download of appDownloadURL; the saved file name comes from the
		// apk_name resource inside doInBackground. If the version call fell back, the URL field
		// holds a plain message, and the download ends with an error that is only logged.
		builder.setMessage(message)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								// Run Download service in
								// Background	
								
								new DownloadFileFromURL().execute(appDownloadURL,"Claim_Survey_"+appDownloadVersion);
							}
						})
				.setNegativeButton(
						"Remind Later",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
				
	}
	public void LoginServiceModified(String userId, String pass, String ipAddress,
			int approvalNumber) throws IOException, ParserConfigurationException, SAXException {
		ObjLoginHelper = new LoginHelper(getApplicationContext());
		// The callbacks below read these fields, because they run after this method has returned.
		userNameInModifyFunction = userId;
		passwordInModifyFunction = pass;
		String req = "";
		try {
			// When the pointing resource is "U", ignoring case, the id and password are encrypted
			// by CommonUtils.encrypt3DESLogin before the XML is built. Otherwise they are sent as
			// typed. If building fails, req stays "" and an empty body is posted.
			if (getResources().getString(R.string.pointing)
					.equalsIgnoreCase("U")) {

				req = XmlHelper.buildLoginReqXml(
						CommonUtils.encrypt3DESLogin(userId, this),
						CommonUtils.encrypt3DESLogin(pass, this), ipAddress, approvalNumber);
			} else {
				req = XmlHelper.buildLoginReqXml(userId, pass, ipAddress, approvalNumber);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		String loginUrl = getText(R.string.login_service).toString();

		AsyncHttpClient client = new AsyncHttpClient();
		// Basic auth always uses the plain credentials, even when the body carries encrypted ones.
		client.setBasicAuth(userNameInModifyFunction, passwordInModifyFunction);
		client.setTimeout(GetServiceTimeOut.getTimeOut());
		try
        {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null, null);

                SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
                sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                client.setSSLSocketFactory(sf);
                
                
        }
        catch (Exception e) {
        }

		StringEntity entity = null;
		try {
			entity = new StringEntity(req, "UTF-8");
		} catch (IllegalArgumentException e) {
			return;
		} catch (UnsupportedEncodingException e) {
			return;
		}
		client.post(this, loginUrl, entity, "text/xml; charset=utf-8",
				new AsyncHttpResponseHandler() {
					ErrorMessage error = null;

					@Override
					public void onStart() {
						
						loginResultInModifyFunction = false;
						if (!isFinishing()) {
							pDialogUserLogin = ProgressBarClass.showProgressDialog(BaseActivity.this, "", "LoginServiceModified in progress. Please wait...");
							pDialogUserLogin.show();
						}
					}

					@Override
					public void onSuccess(String responseXml) {
						
						XMLParser xml = new XMLParser();

						Document doc = xml.getDomElement(responseXml); // getting DOM element
						// Kept in the handler field. onFailure shows the timeout message only
						// while this field is still null.
						error = XmlHelper.parseResponseStatus(doc);
						String loginStatus = XmlHelper
								.getTextValue(doc.getDocumentElement(),
										"LoginStatus");
						// A LoginStatus other than "true" leaves the result false. LoginFailureMsg
						// is shown when present, and the local ErrorMessage shadows the handler
						// field, which keeps the parsed status.
						if (!loginStatus.equals("true"))// If login fail
						{
							String msg = XmlHelper.getTextValue(doc
									.getDocumentElement(), "LoginFailureMsg");
							if (msg != null && !msg.equals("")) {
								ErrorMessage error = new ErrorMessage();
								error.setType(ErrorType.LOGIN_FAILURE);
								error.setMessage(msg);
								ShowMessage(msg);
							}
						}
						if (loginStatus.equals("true")) {
							loginResultInModifyFunction = true;
							// Each of the five access flags is granted only when its text is
							// exactly "true". A missing element or any other text revokes that
							// view through updateRoleAccess.
							Element roleAccessEle = (Element) doc
									.getElementsByTagName("RoleAccess").item(0);
							String UntaggedClaims = XmlHelper.getTextValue(
									roleAccessEle, "HasAccessToUntaggedClaims");
							String AssignedTasks = XmlHelper.getTextValue(
									roleAccessEle, "HasAccessToAssignedTasks");
							String ILSearch = XmlHelper.getTextValue(
									roleAccessEle, "HasAccessToILSearch");
							String ALTClaim = XmlHelper.getTextValue(
									roleAccessEle, "HasAccessToALTClaim");
							String HasAccessToViewPhotos=XmlHelper.getTextValue(roleAccessEle, "HasAccessToViewPhotos");
							try {
								if (UntaggedClaims != null
										&& UntaggedClaims.equals("true")) {
									ObjLoginHelper.updateRoleAccess(
											ViewName.UntaggedClaims, true);
								} else {
									ObjLoginHelper.updateRoleAccess(
											ViewName.UntaggedClaims, false);
								}
								if (AssignedTasks != null
										&& AssignedTasks.equals("true")) {
									ObjLoginHelper.updateRoleAccess(
											ViewName.AssignedTasks, true);

								} else {
									ObjLoginHelper.updateRoleAccess(
											ViewName.AssignedTasks, false);

								}
								if (ILSearch != null && ILSearch.equals("true")) {
									ObjLoginHelper.updateRoleAccess(
											ViewName.ILSearch, true);

								} else {
									ObjLoginHelper.updateRoleAccess(
											ViewName.ILSearch, false);

								}
								if (ALTClaim != null && ALTClaim.equals("true")) {
									ObjLoginHelper.updateRoleAccess(
											ViewName.ALTClaim, true);

								} else {
									ObjLoginHelper.updateRoleAccess(
											ViewName.ALTClaim, false);

								}
								if (HasAccessToViewPhotos != null
										&& HasAccessToViewPhotos.equals("true")) {
									ObjLoginHelper.updateRoleAccess(
											ViewName.ViewPhoto, true);

								} else {
									ObjLoginHelper.updateRoleAccess(
											ViewName.ViewPhoto, false);

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							 try 
							 {
									// The device report is sent only after a successful login and
									// only with the credentials of this attempt.
									retriveDeviceInformation( userNameInModifyFunction,   passwordInModifyFunction);
										
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
							
						}
					}

					@Override
					public void onFinish() {
						
						// onFinish runs after onSuccess or onFailure. A failed request therefore
						// arrives here with a false result, and handleLoginReturn then shows
						// INVALID_LOGIN as well.
						if(!isFinishing())
						{
							if (pDialogUserLogin != null && pDialogUserLogin.isShowing())
							{
								pDialogUserLogin.dismiss();
							}
						}
						// Computed on every finish, so isDifferentUser also reaches Dashboard
						// after a same-user login.
						isDifferentUser = isDiffrentUserLogging(userNameInModifyFunction, passwordInModifyFunction);
						if(loginResultInModifyFunction && isDifferentUser)
						{
							//Store information temporarily
							BaseActivity.userId = userNameInModifyFunction;
							userPassword = passwordInModifyFunction;
							isValidLogin = loginResultInModifyFunction;
							showDifferentUserLoginDialog(userNameInModifyFunction,
									passwordInModifyFunction,
									loginResultInModifyFunction);
						}
						else
						{
							handleLoginReturn(userNameInModifyFunction, passwordInModifyFunction,loginResultInModifyFunction);
						}

						// Only a same-user success goes straight on: it fetches validation rules
						// when still online and opens Dashboard without waiting for them.
						if(loginResultInModifyFunction && !isDifferentUser)
						{
						if(AdhocUtil.isOnline(getApplicationContext()))
						{
							getValidationsFromServerModify();
						}

							callLoginSuccessIntent();
						}

						ClaimHelper claimHelper = new ClaimHelper(
								BaseActivity.this);
						// These cleanup calls run after every attempt, whether it succeeded or
						// not.
						claimHelper.cleanMonthOldFolder();
						claimHelper.cleanMonthOldLogFile();
						claimHelper.cleaWeekOldViewPhotoFolder("FT");
						claimHelper.cleaWeekOldViewPhotoFolder("Breakin");
					}

					@Override
					public void onFailure(Throwable e) {
						// The result is forced false so that onFinish treats the attempt as a
						// failed login.
						loginResultInModifyFunction = false;						

						if(!isFinishing())
						{
							if (pDialogUserLogin != null && pDialogUserLogin.isShowing())
							{
								pDialogUserLogin.dismiss();
							}
						}
						if (error == null) {
							ShowMessage(getString(R.string.timeout));
							
						} 
					}
				});
	}
	
	private void ShowMessage(String Message) {
		try
		{
		// Any exception while building or showing the alert is ignored, so a message can be lost
		// without notice.
		AlertDialog alertDialog = new AlertDialog.Builder(BaseActivity.this).create();
		alertDialog.setTitle("ICICI Lombard");

		// Setting Dialog Message
		alertDialog.setMessage(Message);

		// Setting Icon to Dialog
		alertDialog.setIcon(R.mipmap.ic_launcher);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();

			}
		});

		// Showing Alert Message
		alertDialog.show();
		}
		catch(Exception e)
		{
			
		}
	}
    private boolean checkPermissionCaptureImageCheckAgain()
    {
        String writeExtStrName="Write External Storage";
        String  accessLocationStrName="Access Location";
        String  readPhoneStateStrName="Read Phone State";

        String permission1 = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String permission2 = android.Manifest.permission.ACCESS_FINE_LOCATION;
        String permission4 = android.Manifest.permission.READ_PHONE_STATE;

        List<String> listPermissionsNeeded = new ArrayList<>();
        List<String> permissionString = new ArrayList<>();

        // addPermission returns false only when a permission is denied and no rationale should be
        // shown. The display names collected here cover only those cases.
        if(!addPermission(listPermissionsNeeded,permission1))
        {
            permissionString.add(writeExtStrName);
        }
        if(!addPermission(listPermissionsNeeded,permission2))
        {
            permissionString.add(accessLocationStrName);
        }
        if(!addPermission(listPermissionsNeeded,permission4))
        {
            permissionString.add(readPhoneStateStrName);
        }
        // listPermissionsNeeded gets every denied permission whatever the rationale state, so any
        // one of the three denied finishes the activity and returns false.
        if (listPermissionsNeeded.size() > 0) {
            finish();
            return false;
        }
        return true;

    }

    @TargetApi(23)
    private boolean addPermission(List<String> permissionsList, String permission)
    {
        // A granted permission returns true. A denied one returns true only when the system says a
        // rationale should be shown; that check needs API 23, hence the annotation.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

	// Escapes XML special characters so a value can be embedded in a request body
	private static String escapeXml(String value)
	{
		// The ampersand is replaced first, so entities made by the later replacements are not
		// escaped again: "a<b&c" becomes "a&lt;b&amp;c". A null id comes back as null and is
		// concatenated as the text "null".
		if (value == null)
			return null;
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/*fetch data from phone and stor to server*/
	//This function sends the phone information to the device details service.
		@SuppressLint("SimpleDateFormat")
		public void retriveDeviceInformation(String userId,String pass)
		{ 
		// The three date fields are formatted from the same Calendar instant in the device's
		// default time zone, for example "2020-01-31 14:05:09" each time. Only the user id is
		// escaped; the build and app values are inserted as they are.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		String url = getText(R.string.getDeviceDetails).toString();

		String req;
		req = "<AgentCovernotesResponse>" +
						"<UserID>"+ escapeXml(userId) +"</UserID>" +
						"<DEVICEID>"+ android.os.Build.SERIAL +"</DEVICEID>" +
						"<IMEINO1>"+ AdhocUtil.getImei(this) +"</IMEINO1>" +
						"<IMEINO2></IMEINO2>" +
						"<DEVICETOKEN ></DEVICETOKEN >" +
						"<ISLOGGEDIN>true</ISLOGGEDIN>"+
						"<LASTLOGINDATE>"+ dateFormat.format(cal.getTime())  +"</LASTLOGINDATE>" +						 	
						"<PLATFORM>Android</PLATFORM>" +
						"<ISDEVICEACTIVE>true</ISDEVICEACTIVE>"+
						"<DEVICEOSVERSION>"+ Build.VERSION.RELEASE +"</DEVICEOSVERSION>" +
						"<APPVERSION>"+ AdhocUtil.GetAppVersion(this.getApplicationContext()) +"</APPVERSION>" +
						"<MANUFACTURER>"+ android.os.Build.MANUFACTURER +"</MANUFACTURER>" +
						"<MODEL>"+ android.os.Build.MODEL +"</MODEL>"+
						"<PRODUCT>"+ android.os.Build.PRODUCT +"</PRODUCT>" +
						"<DEVICESUBTYPE>"+escapeXml(userId)+"</DEVICESUBTYPE>"+						
						"<BRAND>"+ android.os.Build.BRAND +"</BRAND>" +
						"<HARDWARE>"+ android.os.Build.HARDWARE +"</HARDWARE>" +
						"<CREATEDDATE>"+ dateFormat.format(cal.getTime()) +"</CREATEDDATE>" +
						"<MODIFIEDDATE>"+ dateFormat.format(cal.getTime()) +"</MODIFIEDDATE>" +
						"<Longitude>0.0</Longitude>" +
						"<Latitude>0.0</Latitude>" +
						"<APPTYPE>Claim Survey</APPTYPE>" +
						"</AgentCovernotesResponse>";

		AsyncHttpClient client = new AsyncHttpClient();
		client.setBasicAuth(userId,pass);
		client.setTimeout(GetServiceTimeOut.getTimeOut());
		try
	      {
	              KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
	              trustStore.load(null, null);

	              SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
	              sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

	              client.setSSLSocketFactory(sf);
	              
	              
	      }
	      catch (Exception e) {
	      }


		StringEntity entity = null;
		try 
		{
		entity = new StringEntity(req, "UTF-8");
		} 
		catch (IllegalArgumentException e) 
		{
		return;
		} 
		catch (UnsupportedEncodingException e) 
		{
		return;
		}
		client.post(this, url, entity,"text/xml; charset=utf-8", new AsyncHttpResponseHandler() 
		{
		ErrorMessage error = null;

		public void onStart()
		{
			
		}		

		public void onSuccess(String responseXml) 
		{	
			try {
				XMLParser xml = new XMLParser();

				Document doc = xml.getDomElement(responseXml);
				error = XmlHelper.parseResponseStatus(doc);
				XmlHelper.getTextValue(
						doc.getDocumentElement(), "StatusCode");
				XmlHelper.getTextValue(
						doc.getDocumentElement(), "StatusMessage");
				XmlHelper.getTextValue(
						doc.getDocumentElement(), "StatusType");

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onFailure(Throwable error) 
		{				
			try 
			{
			if(error instanceof HttpResponseException)
			{
			HttpResponseException httpEx = (HttpResponseException)error;
				// A 401 status or an "Unauthorized" message clears the stored credentials, as the
				// other request handlers do; any exception in this handler is only printed.
				if(httpEx.getStatusCode()==HTTP_UNAUTHORIZED || httpEx.getLocalizedMessage().equals("Unauthorized"))
				{	AppLogDB objAppLogDB = new AppLogDB(BaseActivity.this, "Validations");
			    	objAppLogDB.deleteAllRowsOfTable("LoginDetails");
			    	objAppLogDB.deleteAllRowsOfTable("Pass");
			    	
			    	SharedPreferences mPrefs = getApplicationContext().getSharedPreferences("demopref", 0);
			    	SharedPreferences.Editor mEditor = mPrefs.edit();
			    	mEditor.putString("password", "");
			    	mEditor.putString("userid", "");
			    	mEditor.commit();				    	
				}
			}
			} catch (Exception e) {
			e.printStackTrace();
			}			
		}
		});
		} 
	/*--------------Download Application---------------------*/
	class DownloadFileFromURL extends AsyncTask<String, String, String> 
	{
	        /**
	         * The task runs on the background thread only inside doInBackground. onPreExecute,
	         * onProgressUpdate and onPostExecute run on the UI thread, which is why they can touch
	         * pDialog.
	         */
	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            showDialog(PROGRESS_BAR_TYPE);
	        }

	        @Override
	        protected String doInBackground(String... f_url) {
	            int count;
	            InputStream input = null;
	            OutputStream output = null;
	            try {
	            	
                            URL url = new URL(f_url[0]);//Url of New download Application
                	    	URLConnection conection = url.openConnection();
                	    	// The length comes from this first connection, while the bytes are
                	    	// read from a separate stream opened by url.openStream().
                	    	conection.connect();
                	    	// getting file length
                	    	int lenghtOfFile = conection.getContentLength();

                	    	// input stream to read file - with 8k buffer                	    	
                	    	input = new BufferedInputStream(url.openStream(), 8192);//open stream

                	    	// Output stream to write file                	    	
                	    	String fileName = "/"+getResources().getString(R.string.apk_name)+".apk";
                	    	// The file goes in the root of external storage under the apk_name
                	    	// resource plus ".apk", replacing any earlier download there.
                	    	output = new FileOutputStream(Utilities.getURI(Environment.getExternalStorageDirectory()+ fileName).getPath());

                            byte data[] = new byte[1024];                	    	
                	    	long total = 0;

                	    	while ((count = input.read(data)) != -1)                	    	
                	    	{
                	    		total += count;
                	    		// publishing the progress....                	                
                	    		// After this onProgressUpdate will be called
                	    		publishProgress(""+(int)((total*100)/lenghtOfFile));
                	    		// writing data to file
                	    		output.write(data, 0, count);
                	    	}
                	    	// flushing output
                	        output.flush();
                	        // closing streams
                	        output.close();
                	        input.close();

                	    } 
                         catch (Exception e) 
                         {
                             // Any failure returns the exception text. onPostExecute treats any
                             // non-null result as an error.
                             return e.toString();
                         }
                         finally
                         {
                             try { if (output != null) output.close(); } catch (IOException ex) { }
                             try { if (input != null) input.close(); } catch (IOException ex) { }
                         }
                         // A null result means success and lets onPostExecute launch the
                         // installer.
                         return null;
                	    }

                	@Override
                	protected void onProgressUpdate(String... progress) 
                	{
                		try
                		{
                			// setting progress percentage
                			pDialog.setProgress(Integer.parseInt(progress[0]));
                		}
                		catch(Exception e)
                		{
                			e.printStackTrace();
                		}
                	}

                	@Override
                	protected void onPostExecute(String file_url) 
                	{
                	    // dismiss the dialog after the file was downloaded
                	    dismissDialog(PROGRESS_BAR_TYPE);
                	    // An error string is logged, and the installer is not started; the
                	    // progress dialog has already been dismissed.
                	    if (file_url != null)
                	    {
                	        Log.e(TAG, file_url);
                	        return;
                	    }
                	    // Launch the package installer for the downloaded APK
                	    Intent intent = new Intent("android.intent.action.VIEW");
                	    // Opens the saved APK with a VIEW intent and the package-archive MIME
                	    // type. The path must match the one written in doInBackground.
                	    intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/"+getResources().getString(R.string.apk_name)+".apk")), "application/vnd.android.package-archive");                	 	                	    
                	    startActivity(intent);                	    	
                	}
	    }
}
