/*
 * Looks up the claims or break-in cases recorded for a vehicle registration and opens the photo
 * screen for the one the user taps. There are two ways in: if the launching intent carries
 * registration extras, the fields are filled and locked, the search controls are hidden and the
 * lookup runs at once; otherwise the user types the four registration parts, picks a radio option
 * and presses search. photoSelection decides the route. Claims go as an XML POST through
 * AsyncHttpClient, and break-ins go through a JSON HttpsURLConnection AsyncTask. Both routes fill
 * the shared claim_row list and bind a new ClaimListAdapter to it, and a tapped row starts
 * PhotoViewFragment with that row's reference.
 */
package com.cyralia.surveyapp.ui.activity;

import android.Manifest;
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
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrera.icici_lombard.claimApp.BaseActivity;
import com.lanrera.icici_lombard.claimApp.Dashboard;
import com.lanrera.icici_lombard.claimApp.Login;
import com.google.gson.Gson;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.domain.BreakInResponse;
import com.cyralia.surveyapp.exception.ApplicationException;
import com.cyralia.surveyapp.log.XMLParser;
import com.cyralia.surveyapp.photos.DrawableManager;
import com.cyralia.surveyapp.photos.GridViewAdapter;
import com.cyralia.surveyapp.ui.fragment.PhotoViewFragment;

import com.cyralia.surveyapp.userMessageDisplayHelper.Bean_Claim_List;
import com.cyralia.surveyapp.userMessageDisplayHelper.ClaimListAdapter;
import com.cyralia.surveyapp.userMessageDisplayHelper.DisableButtonCounter;
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;

import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp_revamp.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Implements ClaimInterface so this activity can be passed to ClaimListAdapter, which gets
 * listRefresh, and handles the result of the permission request sent with code 102.
 */
public class ViewPhotosActivity extends BaseActivity implements
		ClaimInterface, ActivityCompat.OnRequestPermissionsResultCallback {
	
	private static String TAG = "ViewPhotosActivity--->>";

	private GridViewAdapter gridAdapter;
	private RadioGroup radGroupPhotos;
	private RadioButton radButtonPhoto, radio_ft_claims_photo, radio_breakin_case_photo;
	/**
	 * photoSelection holds "FT Claims Photo" for the claims route; any other text, such as
	 * "Break-inRefNo." or another radio label, takes the break-in route and selects the break-in
	 * XML tag.
	 */
	private String photoSelection, photoSelectionFolder;
	private DrawableManager drawableManager;
	private List<String> photoUrl;
	EditText vehRegNo, vehRegNoPart2, vehRegNoPart3, vehRegNoPart4;
	/**
	 * Registration joined with dashes, for example "MH-12-AB-1234"; it is sent in the lookup and
	 * handed to the photo screen on a row tap.
	 */
	String vehRegNo1;
	private Button clickSearch, homebtn;
	LinearLayout lay_btnSearch;
	private ProgressDialog dialog;
	private ClaimListAdapter claimAdapter;
	private ListView vehclaim_list;
	private TextView claim_header, date_created;
	private DisableButtonCounter countDownTimer;
	/**
	 * Same object as this; it is passed to every ClaimListAdapter built here.
	 */
	ClaimInterface claimInterface = this;
	private String[] urls = {};
	private boolean flag = false;
	private String datatype = "";

	/**
	 * Shared rows behind the list view: cleared before each lookup and filled by the claims
	 * response handler or the break-in task on the main thread.
	 */
	private List<Bean_Claim_List> claim_row = new ArrayList<Bean_Claim_List>();

	/**
	 * getIds must run before getValuesfromBundle because the latter writes into the views it
	 * binds. The permission request only starts the system dialog and does not block the rest of
	 * onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.grid_view_photo);
		Log.v("ViewPhotoActivity", "onCreate");
		checkPermissionCaptureImage();

		getIds();
		
		try {
			// Any exception here is logged and swallowed, including when the intent carries no
			// extras, so the screen stays in manual-search mode.
			getValuesfromBundle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A datatype of "claim" selects the claims route and any other value selects break-in. The
	 * automatic lookup runs only when VEHREGNO is non-empty.
	 */
	private void getValuesfromBundle(){
		Bundle extras = this.getIntent().getExtras();
		String vehNo =    extras.getString("VEHREGNO");
		String vehNo2 =    extras.getString("VEHREGNOPART2");
		String vehNo3 =    extras.getString("VEHREGNOPART3");
		String vehNo4 =    extras.getString("VEHREGNOPART4");
		datatype = extras.getString("datatype");
		if(datatype!=null && datatype.equals("claim")) {
			photoSelection = "FT Claims Photo";
		}else{
			photoSelection = "Break-inRefNo.";
		}

		if(vehNo != null && vehNo.length()>0){

			flag = true ;

			vehRegNo.setText(vehNo);
			vehRegNo.setEnabled(false);
			vehRegNoPart2.setText(vehNo2);
			vehRegNoPart2.setEnabled(false);
			vehRegNoPart3.setText(vehNo3);
			vehRegNoPart3.setEnabled(false);
			vehRegNoPart4.setText(vehNo4);
			vehRegNoPart4.setEnabled(false);
			// Search controls are hidden because the registration is fixed by the caller in this
			// mode.
			radGroupPhotos.setVisibility(View.INVISIBLE);
			clickSearch.setVisibility(View.INVISIBLE);
			lay_btnSearch.setVisibility(View.GONE);
			homebtn.setVisibility(View.INVISIBLE);

			// A first part of "NEW" leaves vehRegNo1 unset. Otherwise all four parts are joined,
			// so "MH", "12", "AB", "1234" becomes "MH-12-AB-1234".
			if (vehRegNo.getText().toString().equals("NEW") || vehRegNo.getText().toString() == null
					|| vehRegNoPart2.getText().toString() == null
					|| vehRegNoPart3.getText().toString() == null
					|| vehRegNoPart4.getText().toString() == null) {
			} else {
				vehRegNo1 = vehRegNo.getText().toString().concat("-") + vehRegNoPart2.getText().toString().concat("-")
						+ vehRegNoPart3.getText().toString().concat("-") + vehRegNoPart4.getText().toString();
				Log.d(TAG, "In if, vehRegNo1 = " + vehRegNo1);
			}
			// The keyboard is kept hidden because every input field was just disabled.
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


			try {
				// With datatype "claim", photoSelection is "FT Claims Photo", so
				// getDownloadClaimList takes the XML route.
				if(datatype!=null && datatype.equals("claim")) {
					getDownloadClaimList(vehRegNo1);
					claim_header.setText("ClaimRefNo.");
					date_created.setVisibility(View.VISIBLE);
				}
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			// The "break" case starts the JSON break-in task directly instead of going through
			// getDownloadClaimList.
			if("break".equals(datatype)) {
				getDownloadBreakInList(vehRegNo1);
				claim_header.setText("Break-inRefNo.");
				date_created.setVisibility(View.GONE);

			}

			try {

				// Binds an empty list while the request is still in flight. The response callbacks
				// run later on the main thread, so this clear cannot remove rows they add.
				claim_row.clear();
				claimAdapter = new ClaimListAdapter(
						this, claim_row, photoSelection, claimInterface);
				vehclaim_list.setAdapter(claimAdapter);
				vehclaim_list.setOnItemClickListener(listclickListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * Returns the VINphotos directory under the app's internal files dir. getIds hands it to
	 * DrawableManager.
	 */
	public String getVinPhotoPath() {
		File rootDir = null;
		File appImageDir = null;
		String rootPath = null;
		String appImageFolder = "VINphotos";

		rootPath = this.getApplicationContext().getFilesDir().getAbsolutePath();

		rootDir = new File(rootPath);
		appImageDir = new File(rootDir, appImageFolder);

		// If the directory already exists, a delete is attempted and mkdirs runs again, so the
		// same path is returned either way.
		if (!appImageDir.exists()) {
			appImageDir.mkdirs();
		} else {
			appImageDir.delete();
			appImageDir.mkdirs();
		}

		return appImageDir.toString();
	}

	/**
	 * Routes on photoSelection. The declared exceptions are not raised by the network work itself,
	 * because both routes are asynchronous and report parse errors inside their own callbacks.
	 */
	protected void getDownloadClaimList(String vehicleNo) throws SAXException,
			IOException, ParserConfigurationException {
		if (photoSelection.equals("FT Claims Photo")) {
			ServiceDowloadedUrl(getString(R.string.GetClaimsByVehNo), vehicleNo);
		} else {
			getDownloadBreakInList(vehicleNo);
			claim_header.setText("Break-inRefNo.");
			date_created.setVisibility(View.GONE);
		}
	}

	/**
	 * ClaimInterface callback: it only redraws the current adapter and does nothing before the
	 * first adapter exists.
	 */
	@Override
	public void listRefresh() {
		if (claimAdapter != null) {
			claimAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds and sends the claims lookup. The progress dialog is shown in onStart and dismissed on
	 * finish or failure.
	 */
	private void ServiceDowloadedUrl(String URL, final String vehicleNo1) {
		try {
			Context context = getApplicationContext();
			AsyncHttpClient client = new AsyncHttpClient();
			// The request timeout comes from GetServiceTimeOut rather than the library default.
			client.setTimeout(GetServiceTimeOut.getTimeOut());

			String entityContent = null;

			// The vehicle number is HTML-escaped, so "A&B" is sent as "A&amp;B". A body is built
			// only for "FT Claims Photo", which is the only route getDownloadClaimList sends here.
			if (photoSelection.equals("FT Claims Photo")) {
				// escape the vehicle number so it cannot alter the XML request
				entityContent = "<request><VehRegNo>"
						+ (vehicleNo1 != null ? TextUtils.htmlEncode(vehicleNo1) : vehicleNo1)
						+ "</VehRegNo></request>";
			} else {

			}
			Log.d("request", "" + entityContent);
			Log.d("URL", "" + URL);
			StringEntity stringEntity = null;
			try {
				// For "MH-12-AB-1234" the body is
				// "<request><VehRegNo>MH-12-AB-1234</VehRegNo></request>". If the entity cannot be
				// built, the method returns before any request or dialog.
				stringEntity = new StringEntity(entityContent, HTTP.UTF_8);
			} catch (IllegalArgumentException e) {
				Log.d("HTTP", "StringEntity: IllegalArgumentException");
				return;
			} catch (UnsupportedEncodingException e) {
				Log.d("HTTP", "StringEntity: UnsupportedEncodingException");
				return;
			}

			// The handler callbacks run as onStart, then onSuccess or onFailure, then onFinish.
			// They share the activity's dialog field.
			client.post(context, URL, stringEntity, "text/xml",
					new AsyncHttpResponseHandler() {

						String ResponseStatus = "";
						String Error = "0";

						@Override
						public void onStart() {
							Log.d("ABC", "Started");
							dialog = new ProgressDialog(ViewPhotosActivity.this);
							dialog.setCancelable(false);
							dialog.setMessage("Please wait...");
							dialog.show();
						}

						// Dismisses the dialog after both success and failure. The isShowing guard
						// allows onFailure to have dismissed it already.
						@Override
						public void onFinish() {
							Log.d("ABC", "OnFinish");
							Log.d("Finish=", "Finish");
							// Completed the request (either success or failure)
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}

						// Parses the XML reply into rows. Any parse or missing-element exception
						// is logged, and the list then keeps whatever rows were added before it.
						@Override
						public void onSuccess(String response) {
							Log.d("ABC", "OnSuccess");
							Log.d("response", "" + response);

							try {
								XMLParser parser = new XMLParser();
								Document doc = parser.getDomElement(response);
								NodeList nl = null;
								// The element tag depends on the route: "ClaimByVehicleRegNo" for
								// claims and "ClaimByBrkInNo" otherwise.
								if (photoSelection.equals("FT Claims Photo")) {
									nl = doc.getElementsByTagName("ClaimByVehicleRegNo");
								} else {
									nl = doc.getElementsByTagName("ClaimByBrkInNo");
								}


								// Cleared so that a repeated search replaces the earlier results
								// instead of adding to them.
								claim_row.clear();

								// Zero matching elements shows "No Data Found" and leaves the
								// previously bound adapter in place.
								if (nl.getLength() > 0) {
									for (int i = 0; i < nl.getLength(); i++) {

										Element e = (Element) nl.item(i);
										String claimrefNo = null;

										// The claim reference is read only on the claims route; on
										// the other route the row keeps a null reference.
										if (photoSelection.equals("FT Claims Photo")) {
											claimrefNo = parser.getValue(e, "ClaimRefNo").toString();
										}

										String dateCreated = parser.getValue(e,"DateCreated").toString();
										String vehicleNo = parser.getValue(e,"VehRegNo").toString();
										Bean_Claim_List claimrow = new Bean_Claim_List(claimrefNo,dateCreated,vehicleNo);
										claim_row.add(claimrow);

									}
									if (photoSelection.equals("FT Claims Photo")) {
										claim_header.setText("ClaimRefNo.");
										date_created.setVisibility(View.VISIBLE);
									}

									// A fresh adapter is bound on each response instead of calling
									// notifyDataSetChanged on the old one.
									claimAdapter = new ClaimListAdapter(
											ViewPhotosActivity.this, claim_row,
											photoSelection, claimInterface);
									vehclaim_list.setAdapter(claimAdapter);

								} else {
									ShowMessage("No Data Found");
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Also dismisses the dialog here, before onFinish, so it is gone before
						// any credential cleanup or message.
						@Override
						public void onFailure(Throwable error) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							Log.d("ABC", "OnFailure");
							Log.e("TAG", "Error : " + error);
							// A 401 status, or the message "Unauthorized", wipes the stored
							// LoginDetails and Pass tables and blanks userid and password in the
							// "demopref" preferences.
							if (error instanceof HttpResponseException) {

								HttpResponseException err = (HttpResponseException) error;
								if (err.getStatusCode() == 401 || err
										.getLocalizedMessage().equals("Unauthorized")) {
									AppLogDB adb=new AppLogDB(getApplicationContext(),"Validations");
									adb.deleteAllRowsOfTable("LoginDetails");
									adb.deleteAllRowsOfTable("Pass");
									Context context = getApplicationContext();
									SharedPreferences sp = context
											.getSharedPreferences(
													"demopref", MODE_PRIVATE);
									SharedPreferences.Editor Ed = sp.edit();
									Ed.putString("password", "");
									Ed.putString("userid", "");
									Ed.commit();
								}

								Log.v("GETClaimsBYVEHNo",
										"failureErrorStatusCode"
												+ err.getStatusCode());
								Log.v("GETClaimsBYVEHNo",
										"failureErrorDetailMessage"
												+ err.getLocalizedMessage());



							}
							// The retry message appears only on the claims route; other routes
							// fail silently apart from the log.
							if (photoSelection.equals("FT Claims Photo")) {
								ShowMessage("Error occoured please retry");
							}

						}
					});
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing Login instance in the task
	 * instead of stacking a new one on top.
	 */
	public void logoutButtonClicked(View view) {

		Intent intent = new Intent(this, Login.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private Drawable getErrorImage() {
		Drawable drawable = getResources().getDrawable(
				R.drawable.imagenotfound);
		return drawable;
	}

	/**
	 * Returns to Dashboard with the same CLEAR_TOP behaviour as logout.
	 */
	private OnClickListener clickHomeBtn = new OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(ViewPhotosActivity.this, Dashboard.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		}
	};

	/**
	 * Simple alert with one OK button. A failure to show it, for example when the window is gone,
	 * is only logged.
	 */
	private void ShowMessage(String message) {
		try{
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("ICICI Lombard");
			alertDialog.setMessage(message);
			alertDialog.setIcon(R.mipmap.ic_launcher);
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
			alertDialog.show();
		}catch (Exception e){
			e.printStackTrace();
		}
		

	}

	/**
	 * Every row is a Bean_Claim_List. Its reference, which for break-in rows is the break-in ID as
	 * text, goes with vehRegNo1 and photoSelection to PhotoViewFragment, which is started as an
	 * activity.
	 */
	private OnItemClickListener listclickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			String claimNumber = vehclaim_list.getItemAtPosition(position)
					.toString();
			String claimRefNo = ((Bean_Claim_List)vehclaim_list.getItemAtPosition(position)).getClaimRefNo();
			Log.d("ClaimRefNo", claimRefNo);

			Bundle extras = new Bundle();
			extras.putString("CLAIMREFNO", claimRefNo);
			extras.putString("VEHREGNO1", vehRegNo1);
			extras.putString("photoSelection", photoSelection);
			extras.putString("photoSelectionFolder", photoSelectionFolder);

			Intent intent = new Intent(ViewPhotosActivity.this,
					PhotoViewFragment.class);
			intent.putExtras(extras);
			startActivity(intent);
		}
	};

	/**
	 * Binds views and listeners once per creation. It also recreates the VIN photo directory
	 * through getVinPhotoPath each time the screen is built.
	 */
	private void getIds() {

		clickSearch = (Button) findViewById(R.id.search_btn);
		lay_btnSearch = (LinearLayout) findViewById(R.id.lay_btnSearch);
		clickSearch.setOnClickListener(clickSearchButton);

		homebtn = (Button)findViewById(R.id.home_btn);
		homebtn.setOnClickListener(clickHomeBtn);

		drawableManager = new DrawableManager();
		String vinImagePath = getVinPhotoPath();
		drawableManager.setImagePath(vinImagePath);

		// Each registration field gets its own InputValidator, which switches on that field's id.
		vehRegNo = (EditText) findViewById(R.id.vehRegNoPart1);
		vehRegNo.addTextChangedListener(new InputValidator(vehRegNo));

		vehRegNoPart2 = (EditText) findViewById(R.id.vehRegNoPart2);
		vehRegNoPart2.addTextChangedListener(new InputValidator(
				vehRegNoPart2));

		vehRegNoPart3 = (EditText) findViewById(R.id.vehRegNoPart3);
		vehRegNoPart3.addTextChangedListener(new InputValidator(
				vehRegNoPart3));

		vehRegNoPart4 = (EditText) findViewById(R.id.vehRegNoPart4);
		vehRegNoPart4.addTextChangedListener(new InputValidator(
				vehRegNoPart4));

		radGroupPhotos = (RadioGroup) findViewById(R.id.radio_group_photos);
		radio_ft_claims_photo = (RadioButton) findViewById(R.id.radio_ft_claims_photo);
		radio_breakin_case_photo = (RadioButton) findViewById(R.id.radio_breakin_case_photo);

		claim_header = (TextView) findViewById(R.id.claim_header);
		date_created = (TextView) findViewById(R.id.date_Created);
		vehclaim_list = (ListView) findViewById(R.id.claim_list);

	}

	/**
	 * Search flow: reset the list, hide the keyboard, require all four parts, then build the
	 * registration and start the lookup chosen by the checked radio button.
	 */
	private OnClickListener clickSearchButton = new OnClickListener() {
		@Override
		public void onClick(View v) {

			try {

				// The list is emptied before validation, so even a rejected search clears the old
				// results.
				claim_row.clear();
				claimAdapter = new ClaimListAdapter(
						ViewPhotosActivity.this, claim_row, photoSelection,
						claimInterface);
				vehclaim_list.setAdapter(claimAdapter);
				vehclaim_list.setOnItemClickListener(listclickListener);
			} catch (Exception e) {
				e.printStackTrace();
			}

			InputMethodManager inputManager = (InputMethodManager) v
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			if (inputManager != null)
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

			// Each part is trimmed before the check, so a field holding only spaces counts as
			// empty.
			if (TextUtils.isEmpty(vehRegNo.getText().toString().trim()) || TextUtils.isEmpty(vehRegNoPart2.getText().toString().trim()) || TextUtils.isEmpty(vehRegNoPart3.getText().toString().trim()) || TextUtils.isEmpty(vehRegNoPart4.getText().toString().trim())) {
				ShowMessage("Please enter valid Vehicle number.");
			} else {

				// The clicked view is handed to DisableButtonCounter with 4000 and 1000 before the
				// network check.
				countDownTimer = new DisableButtonCounter(4000, 1000, v);
				countDownTimer.start();

				if (AdhocUtil.isOnline(ViewPhotosActivity.this)) {

					// The label text of the checked radio button becomes photoSelection. Only the
					// text "FT Claims Photo" selects the claims route.
					int selectedId = radGroupPhotos.getCheckedRadioButtonId();
					radButtonPhoto = (RadioButton) findViewById(selectedId);
					photoSelection = radButtonPhoto.getText().toString();
					Log.d(TAG, "vehRegNo = " + vehRegNo);

					// A first part shorter than three characters joins all four parts, as in
					// "MH-12-AB-1234".
					if (vehRegNo.getText().length() < 3) {
						vehRegNo1 = vehRegNo.getText().toString().concat("-") + vehRegNoPart2.getText().toString()
								.concat("-") + vehRegNoPart3.getText().toString().concat("-")+ vehRegNoPart4.getText().toString();
						Log.d(TAG, "In if, vehRegNo1 = " + vehRegNo1);
					} else {
						// A three-character first part joins only parts one and four: "ABC" and
						// "0001" give "ABC-0001".
						vehRegNo1 = vehRegNo.getText().toString().concat("-") + vehRegNoPart4.getText().toString();
						Log.d(TAG, "In else, vehRegNo1 = " + vehRegNo1);
					}

					try {
						getDownloadClaimList(vehRegNo1);
						Log.d(TAG, "urls = " + urls);
					} catch (SAXException e) {
						Toast.makeText(getApplicationContext(),
								R.string.error_common, Toast.LENGTH_SHORT)
								.show();
						e.printStackTrace();
					} catch (IOException e) {
						Toast.makeText(getApplicationContext(),
								R.string.error_common, Toast.LENGTH_SHORT)
								.show();
						e.printStackTrace();
					} catch (ParserConfigurationException e) {
						Toast.makeText(getApplicationContext(),
								R.string.error_common, Toast.LENGTH_SHORT)
								.show();
						e.printStackTrace();
					} catch (ApplicationException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(),R.string.error_common,Toast.LENGTH_SHORT).show();
					}

					setEncryptionKey();
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.error_not_online, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};




	/**
	 * Asks in one request for any of storage, fine location and phone state not yet granted. Code
	 * 102 ties the answer to onRequestPermissionsResult.
	 */
	private void checkPermissionCaptureImage() {
		List<String> listPermissionsNeeded = new ArrayList<String>();
		List<String> permissionsString = new ArrayList<String>();

		if (!addPermission(listPermissionsNeeded,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			permissionsString.add("Write External Storage");
		}
		if (!addPermission(listPermissionsNeeded,
				Manifest.permission.ACCESS_FINE_LOCATION)) {
			permissionsString.add("Access Location");
		}
		if (!addPermission(listPermissionsNeeded,
				Manifest.permission.READ_PHONE_STATE)) {
			permissionsString.add("Read Phone State");
		}

		// Nothing is requested when all three are already granted, so no result callback arrives
		// in that case.
		if (listPermissionsNeeded.size() > 0) {
			ActivityCompat.requestPermissions(
					this,
					listPermissionsNeeded
							.toArray(new String[listPermissionsNeeded.size()]),
					102);
		}

	}

	/**
	 * Adds the permission to the list when it is not granted. It returns true when the permission
	 * is already granted or a rationale should be shown; a false result adds a readable label to
	 * permissionsString.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean addPermission(List<String> permissionsList,
			String permission) {
		if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(permission);
			// Check for Rationale Option
			return shouldShowRequestPermissionRationale(permission);
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 102:

			// Every permission starts as granted, so a permission missing from the result arrays
			// counts as granted. Then the real results overwrite the entries.
			Map<String, Integer> perms = new HashMap<String, Integer>();
			// Initial
			perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);

			// Fill with results
			for (int i = 0; i < permissions.length; i++)
				perms.put(permissions[i], grantResults[i]);
			// Nothing is done when all three are granted.
			if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

			} else {

				// Permission Denied
				if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1 
						|| perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == -1 
						|| perms.get(Manifest.permission.READ_PHONE_STATE) == -1) {

					// Permission is denied (and never ask again is not
					// checked)
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
							&& ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_PHONE_STATE) 
							&& ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_FINE_LOCATION)) {
						// When the system would show a rationale for all three, the user denied
						// without choosing never-ask-again, and the screen simply closes.
						finish();
					} else {
						// Otherwise, if any permission is still missing, a dialog offers the app's
						// system settings page. Cancel closes the screen.
						if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED 
								|| checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED 
								|| checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

							AlertDialog.Builder builder = new AlertDialog.Builder(
									ViewPhotosActivity.this);
							builder.setTitle("ICICI Lombard");
							builder.setMessage("We need to access your location,contacts and storage for Claim Surevy. Please enable it in your device settings.");

							builder.setPositiveButton("Enable",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
											final Intent intent1 = new Intent();
											intent1.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
											// A "package:" URI with this app's package name opens
											// its details page in system settings.
											intent1.setData(Uri.fromParts("package",getPackageName(), null));
											startActivity(intent1);

										}
									});

							builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											finish();

										}
									}).show();

						}

					}

				}
			}

			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	/**
	 * Builds the break-in URL from the GetBrkInByVehRegNo string, a slash and the encoded
	 * registration. "MH-12-AB-1234" stays unchanged because letters, digits and '-' are not
	 * escaped by Uri.encode.
	 */
	public void getDownloadBreakInList(String vehicleNo) {

		BreakInListTask vehNoListSchedularTask = new BreakInListTask();

		vehNoListSchedularTask.execute(new String[] { getString(R.string.GetBrkInByVehRegNo) + "/" + Uri.encode(vehicleNo) });
	}

	/**
	 * Runs the break-in lookup off the main thread and turns the JSON reply into list rows in
	 * onPostExecute.
	 */
	private class BreakInListTask extends AsyncTask<String, String, String> {
		ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ViewPhotosActivity.this);
			progressDialog.setMessage("Please Wait.");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		/**
		 * Returns the response body on HTTP 200, "Unauthorized" on 401, "Failure" on any other
		 * status, and null when an exception is thrown, for example on no network.
		 */
		@Override
		protected String doInBackground(String... params) {

			String result = null;
			HttpsURLConnection urlConnection = null;
			BufferedReader reader = null;
			try {

				String BreakIn_Url = params[0];

				URL url = new URL(BreakIn_Url);

				urlConnection = (HttpsURLConnection) url.openConnection();

				// Sends a POST with no body. The registration travels in the URL path only, and
				// only the connect timeout is set, at 60 seconds.
				urlConnection.setRequestMethod("POST");
				urlConnection.setConnectTimeout(60000);
				urlConnection.setRequestProperty("Content-Type",
						"application/json; charset=utf-8");
				urlConnection.setUseCaches(false);
				urlConnection.connect();

				int res_code = urlConnection.getResponseCode();
				Log.d("reponse_code", "" + res_code);
				if (res_code == 200) { // 200 = HttpURLConnection.HTTP_OK

					reader = new BufferedReader(new InputStreamReader(
							urlConnection.getInputStream()));

					// Lines are joined without separators, which is harmless for a JSON body.
					StringBuffer buffer = new StringBuffer();
					String line = "";

					while ((line = reader.readLine()) != null) {
						buffer.append(line);
					}

					reader.close();

					result = buffer.toString();

				} else {
					if (res_code == 401) {
						result = "Unauthorized";
					} else {
						result = "Failure";
					}

				}
			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			return result;
		}
		/**
		 * Handles the sentinel results. Every non-success case shows "No Data Found", and
		 * "Unauthorized" or "Failure" is also shown as a toast.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Rows are appended without clearing claim_row here; each caller clears the list
			// before starting the task.
			if (result != null && !result.equals("Unauthorized") && !result.equals("Failure")) {
				Gson gson = new Gson();
				BreakInResponse breakInResponse = gson.fromJson(result, BreakInResponse.class);
				if (breakInResponse != null && breakInResponse.getGetBreakinIdByVehRagNoResults().size() != 0) {
					for (int i = 0; i < breakInResponse.getGetBreakinIdByVehRagNoResults().size(); i++) {

						// The numeric break-in ID is turned into text so it can fill the reference
						// column.
						String claimrefNo = String.valueOf(breakInResponse.getGetBreakinIdByVehRagNoResults().get(i).getBreakinID());
						breakInResponse.getGetBreakinIdByVehRagNoResults().get(i).getYear_of_Manufacture();
						String vehicleNo = breakInResponse.getGetBreakinIdByVehRagNoResults().get(i).getVehicleRegNo();
						// Break-in rows carry an empty date, matching the date column that is
						// hidden on this route.
						Bean_Claim_List claimrow = new Bean_Claim_List(claimrefNo, "", vehicleNo);
						claim_row.add(claimrow);
					}
				} else {
					ShowMessage("No Data Found");
				}
				// Rebinding happens even when no results came back, so an empty list replaces the
				// old adapter.
				claimAdapter = new ClaimListAdapter(ViewPhotosActivity.this, claim_row, photoSelection, claimInterface);
				vehclaim_list.setAdapter(claimAdapter);
			} else if (result != null && result.equals("Unauthorized")) {
				ShowMessage("No Data Found");
				Toast.makeText(ViewPhotosActivity.this, result, Toast.LENGTH_LONG).show();
			} else if (result != null && result.equals("Failure")) {
				ShowMessage("No Data Found");
				Toast.makeText(ViewPhotosActivity.this, result, Toast.LENGTH_LONG).show();
			} else {
				ShowMessage("No Data Found");
			}

		}
	}

	/**
	 * Checks each registration part as it is typed and moves focus forward once a part is full. An
	 * error is only flagged on the field; the text typed is kept.
	 */
	private class InputValidator implements TextWatcher {

		private EditText valid;

		private InputValidator(EditText e) {
			valid = e;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {

			// An empty field is skipped, so clearing a field never sets an error.
			if (s.length() != 0) {

				switch (valid.getId()) {

					case R.id.vehRegNoPart1:
						// Part one accepts up to three uppercase letters. At exactly three, focus
						// moves to part two; parts two and three are enabled in both cases.
						if (!Pattern.matches("^[A-Z]{0,3}$", s)) {
							vehRegNo.setError(Html.fromHtml("<font color='black'>UpperCase Alphabets only</font>"));
						} else {
							if (vehRegNo.getText().toString().length() == 3) {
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
						// Part two accepts up to two uppercase letters or digits, and focus moves
						// to part three when it holds two.
						if (!Pattern.matches("^[0-9A-Z]{0,2}$", s)) {
							vehRegNoPart2.setError(Html.fromHtml("<font color='black'>UpperCase & Numeric only</font>"));
							vehRegNoPart2.requestFocus();
						} else {
							if (vehRegNoPart2.getText().toString().length() == 2) {
								vehRegNoPart3.requestFocus();
							}
						}
						break;

					case R.id.vehRegNoPart3:
						// Part three accepts up to five uppercase letters or digits, and focus
						// moves to part four at five.
						if (!Pattern.matches("^[0-9A-Z]{0,5}$", s)) {
							vehRegNoPart3.setError(Html.fromHtml("<font color='black'>UpperCase & Numeric only</font>"));
							vehRegNoPart3.requestFocus();
						} else {
							if (vehRegNoPart3.getText().toString().length() == 5) {
								vehRegNoPart4.requestFocus();
							}
						}
						break;

					case R.id.vehRegNoPart4:
						// Part four accepts up to four uppercase letters or digits. It is the last
						// field, so no focus change follows.
						if (!Pattern.matches("^([0-9A-Z]{0,4}||[0-9]{0,4})$", s)) {
							vehRegNoPart4.setError(Html.fromHtml("<font color='black'>UpperCase & Numeric only</font>"));
							vehRegNoPart4.requestFocus();
						}
						break;

					default:
						break;

				}
			}
		}

	}
}
