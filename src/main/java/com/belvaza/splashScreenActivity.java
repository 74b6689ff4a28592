/*
 * Runs the launch screen: it shows the installed version name, then either opens MainActivity at
 * once or, when the stored refresh time is more than three days old and the device is online,
 * first refreshes three lookup tables in the local SQLite database BelvaZa. The refresh is a
 * strict chain: manufacturers are fetched and stored, their onFinish starts the garage request,
 * SaveDataInBG stores the garage XML, its onPostExecute starts the state request, and that
 * request's onFinish records the refresh time and navigates. Each stage reopens the shared
 * database field and closes it when its request ends. The later stages rely on ctxBelvaZa having
 * been set by FetchDataOfManufacturer. A stage whose StatusCode is not 1 stops the chain, and
 * shows a message when the code is 0. A separate version check compares a server-reported version
 * with the installed one and can download a newer APK and offer to install it.
 */
package com.belvaza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.belvaza.asynctask.DownloadTask;
import com.belvaza.helper.CheckNotNullValue;
import com.belvaza.helper.ConnectionDetector;
import com.belvaza.helper.Utilities;
import com.belvaza.helper.xmlParserSecond;
import com.loopj.android.http.MySSLSocketFactory;
import com.belvaza.util.SSLCertificateAuth;
import com.belvaza.util.XMLParser;
import com.cyralia.surveyapp_revamp.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;

import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class splashScreenActivity extends Activity implements
		DownloadTask.OnCertificateResponse {

	/**
	 * Shared by every refresh stage: each stage reopens it before its request and closes it in
	 * onFailure, onFinish or onPostExecute, so a stage must not use it after the next stage has
	 * started.
	 */
	private SQLiteDatabase database = null;
	private static final String TAG = "MainActivity";
	private ProgressDialog pDialogManu1;
	private ProgressDialog pDialogGarage;
	private ProgressDialog pDialogGetStateDetails;
	/**
	 * Set by initDb; its activity preferences receive the refresh time once the state stage
	 * succeeds.
	 */
	Activity activityNameForSharePrefernce;

	/**
	 * Read only by the fallback in the state stage's onFinish, which calls InitData on it when
	 * settings is null.
	 */
	public Activity mainActivity;
	/**
	 * Holds the most recent connectivity check, and each stage overwrites it before starting the
	 * next request.
	 */
	boolean Connection_status = false;
	ConnectionDetector connection;

	private static final String PREFS_NAME = "MyProjectPreferences";
	SharedPreferences settings;

	/**
	 * Filled from PackageInfo in onCreate; versionName_global_var is the value
	 * check_Cover_Note_version compares against.
	 */
	private int versionCode_global_var = 0;
	private String versionName_global_var = "";
	/**
	 * Context used by every request callback and dialog after the first stage. It is assigned only
	 * in FetchDataOfManufacturer, so getGarageData and getGetStateDetails need that method to have
	 * run first.
	 */
	Context ctxBelvaZa = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gt_activity_splash);

		connection = new ConnectionDetector(splashScreenActivity.this);
		// settings is set here, so it is non-null for the rest of the activity's life, and the
		// state stage's onFinish takes its CheckAutoLoginAndNavigate branch.
		Connection_status = connection.isConnectToInternet();
		settings = getApplicationContext().getSharedPreferences(PREFS_NAME, 0);

		PackageInfo info = null;
		TextView tvAppVersion = (TextView) findViewById(R.id.tvAppVersion);
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		versionName_global_var = info.versionName;
		tvAppVersion.setText(versionName_global_var);
		versionCode_global_var = info.versionCode;

		// Decides whether this launch runs the data refresh chain or navigates straight away.
		CallUpdateDataBaseEveryWeek();

	}

	/**
	 * Chooses between a refresh and direct navigation. It reads this activity's own preferences,
	 * the same file initDb later writes to because it is passed this activity.
	 */
	public void CallUpdateDataBaseEveryWeek() {

		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		long lastupdatedate = prefs.getLong("lastUpdateTimeUpdateRTOLocation",
				0);
		// 1000*60*60*24*3 = 259,200,000 ms, which still fits in an int, so there is no overflow
		// before it is widened to long.
		long THREE_DAYS_IN_MS = 1000 * 60 * 60 * 24 * 3;

		// Refreshes when the last refresh plus three days lies in the past. With no stored value
		// the default 0 always qualifies, so a first launch always refreshes.
		if ((lastupdatedate + THREE_DAYS_IN_MS) < (System.currentTimeMillis())) {

			connection = new ConnectionDetector(splashScreenActivity.this);
			Connection_status = connection.isConnectToInternet();
			if (Connection_status) {
				// Call InitDB
				try {
					this.initDb(splashScreenActivity.this, this);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				// Offline with stale data, the screen only shows a message and does not navigate,
				// so the user stays on the splash screen.
				Utilities.ShowMessage(
						getResources().getString(
								R.string.NetAvaibleMessage),
						splashScreenActivity.this);
			}
		} else {
			CheckAutoLoginAndNavigate();
		}
	}

	/**
	 * Stores the activity whose preferences get the refresh time, checks connectivity again, and
	 * starts the first stage. Any exception thrown here is swallowed, and the chain then never
	 * starts.
	 */
	public void initDb(Context ctx, Activity mainActivity) {
		this.activityNameForSharePrefernce = mainActivity;
		try {

			connection = new ConnectionDetector(ctx);
			Connection_status = connection.isConnectToInternet();
			if (Connection_status) {

				// Call Service for getting Manufacturer Data
				FetchDataOfManufacturer(ctx);

			} else {
				Utilities.ShowMessage(
						ctx.getResources().getString(
								R.string.NetAvaibleMessage), ctx);
			}
		} catch (Exception e) {
		}

	}

	// Get Manufacture Data, Save and continue with the Garage List
	public void FetchDataOfManufacturer(final Context ctx) {
		ctxBelvaZa = ctx;

		// Opened before the request so that onSuccess can write the Manufacture table; onFailure
		// or onFinish closes it.
		database = ctx.openOrCreateDatabase("BelvaZa",
				Context.MODE_PRIVATE, null);

		AsyncHttpClient client = new AsyncHttpClient();
			
		String urlcov = ctx.getResources().getString(R.string.getManufactures);
		StringEntity entity = null;
		try {
			// An empty UTF-8 body: the endpoint is called by POST without any payload.
			entity = new StringEntity("", "UTF-8");
		} catch (IllegalArgumentException e) {
			return;
		} catch (UnsupportedEncodingException e) {
			return;
		}

		try {
			// Builds an SSL socket factory from the KeyStore that SSLCertificateAuth provides. If
			// that throws, the client keeps its default SSL handling and the request still goes
			// ahead.
			KeyStore localTrustStore = SSLCertificateAuth
					.socketFactoryCerticate(this);
			MySSLSocketFactory sslSocketFactory = new MySSLSocketFactory(
					localTrustStore);
			client.setSSLSocketFactory(sslSocketFactory);
		} catch (Exception e) {
		}

		client.setTimeout(Utilities.getTimeOut());

		// The callbacks run in this order: onStart shows the dialog, onSuccess or onFailure
		// handles the result, and onFinish branches on the fields set in between.
		client.post(ctxBelvaZa, urlcov, entity, "text/xml; charset=utf-8",
				new AsyncHttpResponseHandler() {

					String Mobile = "";
					// Stays "0" unless a parsed StatusCode element replaces it; onFinish continues
					// the chain only on "1".
					public String statusCode = "0";
					public String statusMessage = "";
					// Filled only by onFailure, so a non-empty value in onFinish means the request
					// failed rather than returning a bad status.
					String failureMessage = "";

					@Override
					public void onStart() {
						pDialogManu1 = new ProgressDialog(ctxBelvaZa);
						pDialogManu1
								.setMessage("Loading manufacturers, please wait...");
						pDialogManu1.setIndeterminate(false);
						pDialogManu1.setCancelable(false);
						pDialogManu1.show();
						return;

					}

					@Override
					public void onSuccess(String xmlResponse) {
						XMLParser parser = new XMLParser();
						String xml = xmlResponse; // getting XML
						Document doc = parser.getDomElement(xml); // getting DOM
																	// element

						NodeList nl12 = doc.getElementsByTagName("StatusCode");
						// With several StatusCode elements the last one wins. One element with
						// text "1" gives "1", an empty element gives "0", and no element leaves
						// the earlier value.
						if (nl12 != null) {
							for (int i = 0; i < nl12.getLength(); i++) {
								Element e = (Element) nl12.item(i);
								if (e.getChildNodes().getLength() > 0) {
									statusCode = e.getChildNodes().item(0)
											.getNodeValue().toString();
								} else {
									statusCode = "0";
								}
							}
						}
						if (statusCode.equals("1")) {

							// Dropped and recreated so that each successful refresh replaces every
							// earlier manufacturer row instead of adding to them.
							database.execSQL("DROP TABLE IF EXISTS Manufacture");
							String sql = "CREATE TABLE IF NOT EXISTS Manufacture (";
							sql += "ManufactureName VARCHAR, ManufactureId VARCHAR)";
							database.execSQL(sql);

							NodeList nl = doc.getElementsByTagName("ManufacturerList");
							for (int i = 0; i < nl.getLength(); i++) {
								Element e = (Element) nl.item(i);
								// Entries whose ManufactureID fails
								// CheckNotNullValue.findNotNullValue are skipped, so they produce
								// no row.
								boolean checkNotNull = CheckNotNullValue
										.findNotNullValue(parser.getValue(e,
												"ManufactureID").toString());

								if (checkNotNull) {

									String ManufactureID = parser.getValue(e,
											"ManufactureID").toString();

									String ManufactureName = parser.getValue(e,
											"ManufactureName").toString();

									String sql2 = "";
									try {
										// Name and id are trimmed and passed as bind arguments. A
										// failed insert is swallowed, so that entry is skipped and
										// the loop goes on.
										sql2 = "INSERT INTO Manufacture VALUES(?,?)";
										database.execSQL(sql2, new Object[] {
												ManufactureName.trim(),
												ManufactureID.trim() });
									} catch (Exception ex) {
										// do nothing
									}

								}

							}

						}

					}

					@Override
					public void onFailure(Throwable error) {

						doDismissDialog(pDialogManu1);

						if (database != null) {
							database.close();
						}

						Log.e(TAG, "Error : " + error.getLocalizedMessage());
						// Leaves statusCode at "0", so onFinish shows this timeout text and stops
						// the chain.
						failureMessage = ctxBelvaZa.getResources().getString(
								R.string.timeout);

					}

					@Override
					public void onFinish() {
						doDismissDialog(pDialogManu1);

						if (database != null) {
							database.close();
						}

						// Only a status of 1 moves on to the garage stage. Any value other than
						// "0" or "1" ends here with no message.
						if (this.statusCode.equals("1")) {

							// Call Service Here of Get Garage List
							Connection_status = connection
									.isConnectToInternet();
							if (Connection_status) {
								getGarageData(ctxBelvaZa);
							} else {
								Utilities
										.ShowMessage(
												ctxBelvaZa
														.getResources()
														.getString(
																R.string.NetAvaibleMessage),
												ctxBelvaZa);
							}

						} else if (this.statusCode.equals("0")) {

							if (failureMessage != null
									&& failureMessage.length() > 0) {
								Utilities.ShowMessage(failureMessage,
										ctxBelvaZa);
							} else {
								Utilities
										.ShowMessage(
												ctxBelvaZa
														.getResources()
														.getString(
																R.string.timeout),
												ctxBelvaZa);
							}

						}

					}
				});

	}

	// Get Garage List and its detials
	public void getGarageData(final Context ctx) {

		// Opened here and closed in onFailure or onFinish. SaveDataInBG reopens it before it
		// stores the rows.
		database = ctx.openOrCreateDatabase("BelvaZa",
				Context.MODE_PRIVATE, null);
		AsyncHttpClient client = new AsyncHttpClient();
		
		String urlcov = ctx.getResources().getString(R.string.getGarageList);
		StringEntity entity = null;
		try {
			entity = new StringEntity("", "UTF-8");
		} catch (IllegalArgumentException e) {
			return;
		} catch (UnsupportedEncodingException e) {
			return;
		}

		try {
			KeyStore localTrustStore = SSLCertificateAuth
					.socketFactoryCerticate(this);
			MySSLSocketFactory sslSocketFactory = new MySSLSocketFactory(
					localTrustStore);
			client.setSSLSocketFactory(sslSocketFactory);

		} catch (Exception e) {
		}

		client.setTimeout(Utilities.getTimeOut());

		client.post(ctxBelvaZa, urlcov, entity, "text/xml; charset=utf-8",
				new AsyncHttpResponseHandler() {

			// Never assigned in this handler. The garage status is parsed later by SaveDataInBG.
			public String statusCode = "0";
					String failureMessage = "";

					// The raw XML is only kept here. Parsing and inserting happen off the UI
					// thread in SaveDataInBG, which onFinish starts.
					String ServiceResponse = "";
					boolean isSuccess = false;

					@Override
					public void onStart() {

						pDialogGarage = new ProgressDialog(ctxBelvaZa);
						pDialogGarage
								.setMessage("Loading garage data, please wait...");
						pDialogGarage.setIndeterminate(false);
						pDialogGarage.setCancelable(false);
						pDialogGarage.show();

						return;

					}

					@Override
					public void onSuccess(String xmlResponse) {
						ServiceResponse = xmlResponse;
						isSuccess = true;
					}

					@Override
					public void onFailure(Throwable error) {
						failureMessage = ctxBelvaZa.getResources().getString(
								R.string.timeout);
						doDismissDialog(pDialogGarage);
						Log.e(TAG, "Error : " + error.getLocalizedMessage());

						if (database != null) {
							database.close();
						}

					}

					@Override
					public void onFinish() {
						doDismissDialog(pDialogGarage);

						if (database != null) {
							database.close();
						}

						// isSuccess is set only by onSuccess, so the garage XML is stored only
						// after an HTTP success. Otherwise the failure or timeout text is shown
						// and the chain stops.
						if (isSuccess) {
							SaveDataInBG InserDataInDatabase = new SaveDataInBG();
							InserDataInDatabase.execute(ServiceResponse);

						} else {
							if (failureMessage != null
									&& failureMessage.length() > 0) {
								Utilities.ShowMessage(failureMessage,
										ctxBelvaZa);
							} else {
								Utilities
										.ShowMessage(
												ctxBelvaZa
														.getResources()
														.getString(
																R.string.timeout),
												ctxBelvaZa);
							}
						}

					}
				});

	}

	@Override
	public void onResponseSuccess() {
		Toast.makeText(this, "Download Successful", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResponseFailure() {
		Toast.makeText(this, "Download Failed.. try again", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Stores the garage XML on a background thread and then starts the state stage. onPreExecute
	 * opens the database on the UI thread, doInBackground writes to it, and onPostExecute closes
	 * it before moving on.
	 */
	public class SaveDataInBG extends AsyncTask<String, String, Void> {

		/**
		 * Written by doInBackground and read by onPostExecute; it stays "0" when no StatusCode is
		 * found or parsing throws.
		 */
		private String statusCode = "0";

		public SaveDataInBG() {

		}

		@Override
		protected void onPreExecute() {

			database = ctxBelvaZa.openOrCreateDatabase("BelvaZa",
					Context.MODE_PRIVATE, null);

			// Reuses the pDialogGarage field. The request's own dialog was already dismissed in
			// onFinish before this task started.
			pDialogGarage = new ProgressDialog(ctxBelvaZa);
			pDialogGarage
					.setMessage("Saving garage data, please wait...");
			pDialogGarage.setIndeterminate(false);
			pDialogGarage.setCancelable(false);
			pDialogGarage.show();

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... xmlResponse) {
			try {

				// Only the first argument is read; onFinish passes exactly one XML string.
				String xml = xmlResponse[0]; // getting XML
				XMLParser parser = new XMLParser();
				Document doc = parser.getDomElement(xml); // getting DOM root
															// element
				NodeList nl = doc.getElementsByTagName("StatusCode");
				Log.i("TAG", "status list " + nl.toString());
				// As in the manufacturer stage, the last StatusCode element decides the status.
				if (nl != null) {
					for (int i = 0; i < nl.getLength(); i++) {
						Element e = (Element) nl.item(i);
						if (e.getChildNodes().getLength() > 0) {
							statusCode = e.getChildNodes().item(0)
									.getNodeValue().toString();
							Log.d("StatusCode  =", statusCode);
						} else {
							statusCode = "0";
						}

					}
				}
				if (statusCode.equals("1")) {

					// The table is rebuilt on each successful refresh, so duplicates can only come
					// from the same response.
					database.execSQL("DROP TABLE IF EXISTS GarageList");
					String sql = "CREATE TABLE IF NOT EXISTS GarageList (";
					sql += "GarageName VARCHAR, GarageID VARCHAR)";
					database.execSQL(sql);

					NodeList nlGarage = doc
							.getElementsByTagName("GarageListDetails");
					for (int i = 0; i < nlGarage.getLength(); i++) {
						Element e = (Element) nlGarage.item(i);

						String garageId = parser.getValue(e, "GARAGE_ID")
								.toString();

						String garageName = parser.getValue(e, "GARAGE_NAME")
								.toString();


						// Each garage id is checked against rows already inserted from this
						// response. A repeated GARAGE_ID keeps only its first name, and a failing
						// row is logged and skipped.
						try {
							// If a row having same garage id will not be inseted
							if (!checkExistGarageId(database, garageId)) {
								String sql2 = "";
								sql2 = "INSERT INTO GarageList VALUES(?,?)";

								database.execSQL(sql2, new Object[] {
										garageName.trim(), garageId.trim() });
							}

						} catch (Exception ex) {
							Log.d("Tag", ex.getMessage());

						}

					}

				}

			} catch (Exception ex) {
				// Any exception ends the parsing early. Rows already inserted stay, and statusCode
				// keeps whatever value it had reached.
				Log.d("Exception=", "" + ex.getMessage());

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {

				doDismissDialog(pDialogGarage);

				if (database != null) {
					database.close();
				}

				// On "1" the state stage starts if the device is still online. On "0" a timeout
				// message is shown. Any other value ends the chain without a message.
				if (this.statusCode.equals("1")) {

					// Call Service Here of Get State List

					Connection_status = connection.isConnectToInternet();
					if (Connection_status) {
						getGetStateDetails(ctxBelvaZa);
					} else {
						Utilities.ShowMessage(
								ctxBelvaZa.getResources().getString(
										R.string.NetAvaibleMessage),
								ctxBelvaZa);
					}

				} else if (this.statusCode.equals("0")) {

					Utilities.ShowMessage(ctxBelvaZa.getResources()
							.getString(R.string.timeout), ctxBelvaZa);
				}

			} catch (Exception ex) {

			}

			super.onPostExecute(result);

		}

	}

	// Check Garage id already exists or not
	private boolean checkExistGarageId(SQLiteDatabase db,
			String garageID) {

		// Uses a bound parameter and returns true when at least one GarageList row already has
		// this id. The cursor is closed on both paths.
		String sqlnew = "SELECT * FROM GarageList WHERE GarageID=?";

		Cursor checkRow = db.rawQuery(sqlnew,
				new String[] { garageID });
		if (checkRow.getCount() > 0) {
			checkRow.close();
			return true;
		} else {
			checkRow.close();
			return false;
		}
	}

	/**
	 * Dismisses only a dialog that is showing, and only once ctxBelvaZa is set. The cast to Dialog
	 * assumes a Dialog subclass, and any exception is swallowed so that cleanup in the callbacks
	 * cannot throw.
	 */
	public void doDismissDialog(DialogInterface dialog) {
		try {
			if (ctxBelvaZa != null && ((Dialog) dialog) != null
					&& ((Dialog) dialog).isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {

		}
	}

	// Get Garage State LIst and Store to Database
	public void getGetStateDetails(final Context ctx) {

		// The last stage. It stores states, records the refresh time, and navigates.
		database = ctx.openOrCreateDatabase("BelvaZa",
				Context.MODE_PRIVATE, null);

		AsyncHttpClient client = new AsyncHttpClient();

		String urlcov = ctx
				.getResources()
				.getString(R.string.getStateDetails);
		StringEntity entity = null;
		try {
			entity = new StringEntity("", "UTF-8");
		} catch (IllegalArgumentException e) {
			return;
		} catch (UnsupportedEncodingException e) {
			return;
		}

		try {
			KeyStore localTrustStore = SSLCertificateAuth
					.socketFactoryCerticate(this);
			MySSLSocketFactory sslSocketFactory = new MySSLSocketFactory(
					localTrustStore);
			client.setSSLSocketFactory(sslSocketFactory);

		} catch (Exception e) {
		}

		client.setTimeout(Utilities.getTimeOut());

		client.post(ctxBelvaZa, urlcov, entity, "text/xml; charset=utf-8",
				new AsyncHttpResponseHandler() {

			public String statusCode = "0";
					String failureMessage = "";

					@Override
					public void onStart() {

						pDialogGetStateDetails = new ProgressDialog(
								ctxBelvaZa);
						pDialogGetStateDetails
								.setMessage("Loading states, please wait...");
						pDialogGetStateDetails.setIndeterminate(false);
						pDialogGetStateDetails.setCancelable(false);

						pDialogGetStateDetails.show();

						return;

					}

					@Override
					public void onSuccess(String xmlResponse) {
						String xml = xmlResponse; // getting XML
						XMLParser parser = new XMLParser();
						Document doc = parser.getDomElement(xml); // getting DOM
																	// root
																	// element
						NodeList nl1 = doc.getElementsByTagName("StatusCode");

						if (nl1 != null) {
							for (int i = 0; i < nl1.getLength(); i++) {
								Element e = (Element) nl1.item(i);
								if (e.getChildNodes().getLength() > 0) {
									statusCode = e.getChildNodes().item(0)
											.getNodeValue().toString();
									Log.d("StatusCode  =", statusCode);
								} else {
									statusCode = "0";
								}

							}
						}
						// StateList is rebuilt from GarageStateList entries. A failed insert skips
						// only that entry.
						if (statusCode.equals("1")) {

							database.execSQL("DROP TABLE IF EXISTS StateList");
							String sql = "CREATE TABLE IF NOT EXISTS StateList (";
							sql += "StateName VARCHAR, StateID VARCHAR)";
							database.execSQL(sql);

							NodeList nlState = doc
									.getElementsByTagName("GarageStateList");
							for (int i = 0; i < nlState.getLength(); i++) {
								Element e = (Element) nlState.item(i);

								String StateID = parser.getValue(e, "StateID")
										.toString();

								String StateName = parser.getValue(e,
										"StateName").toString();

								String sql2 = "";

								try {

									sql2 = "INSERT INTO StateList VALUES(?,?)";

									database.execSQL(sql2, new Object[] {
											StateName.trim(), StateID.trim() });
								} catch (Exception ex) {

									// do nothing
								}

							}

						}

					}

					@Override
					public void onFailure(Throwable error) {

						failureMessage = ctxBelvaZa.getResources().getString(
								R.string.timeout);
						doDismissDialog(pDialogGetStateDetails);

						if (database != null) {
							database.close();
						}
					}

					@Override
					public void onFinish() {
						doDismissDialog(pDialogGetStateDetails);

						if (database != null) {
							database.close();
						}

						// Success writes the current time under lastUpdateTimeUpdateRTOLocation,
						// but only when the stored time is still older than three days. A refresh
						// that started as stale therefore always renews the time, and the next
						// refresh falls due three days later.
						if (this.statusCode.equals("1")) {

							// store last update date
							SharedPreferences prefs = activityNameForSharePrefernce
									.getPreferences(Context.MODE_PRIVATE);
							long lastupdatedate = prefs
									.getLong(
											"lastUpdateTimeUpdateRTOLocation", 0);
							long THREE_DAYS_IN_MS = 1000 * 60 * 60 * 24 * 3;
							if ((lastupdatedate + THREE_DAYS_IN_MS) < (System
									.currentTimeMillis())) {
								Long tsLong = System.currentTimeMillis();

								SharedPreferences prefs1 = activityNameForSharePrefernce
										.getPreferences(Context.MODE_PRIVATE);
								SharedPreferences.Editor edit = prefs1.edit();
								edit.putLong("lastUpdateTimeUpdateRTOLocation",
										tsLong);
								edit.commit();
							}
							// settings is non-null after onCreate, so the splash flow ends in
							// CheckAutoLoginAndNavigate. The MainActivity fallback is used only
							// when settings is null.
							if (settings != null) {
								CheckAutoLoginAndNavigate();
							} else {
								if (mainActivity != null) {
									try {
										((MainActivity) mainActivity).InitData();
									} catch (Exception e) {
									}

								}
							}

						} else if (this.statusCode.equals("0")) {

							if (failureMessage != null
									&& failureMessage.length() > 0) {
								Utilities.ShowMessage(failureMessage,
										ctxBelvaZa);
							} else {
								Utilities
										.ShowMessage(
												ctxBelvaZa
														.getResources()
														.getString(
																R.string.timeout),
												ctxBelvaZa);
							}

						}

					}
				});

	}

	/**
	 * Posts an XML version request and, when the server reports success, hands its version and
	 * download link to check_Cover_Note_version. UserID is the only parameter that goes into the
	 * request body.
	 */
	private void VersionCodeCheck(String SUBMISSION, String TransactionID,
			String UserID) {
		String ProductID = "5";
		String POST = "https://belvaza-updates.example:9005/MloggerUAT/mUserAuthentication.svc/ApplicationVersion";
		String ApplicationUpdateType = "COB";

		// Builds the XML by string concatenation. UserID is inserted unescaped, so any markup
		// characters in it become part of the document.
		String str = "<ApplicationVersionRequest>";
		str += "<UserID>" + UserID + "</UserID>";
		str += "<ApplicationUpdateType>" + ApplicationUpdateType
				+ "</ApplicationUpdateType>";
		str += "<ApplicationID>" + ProductID + "</ApplicationID>";
		str += "</ApplicationVersionRequest>";

		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(Utilities.getTimeOut());

		MySSLSocketFactory sf;
		try {
			KeyStore trustStore = SSLCertificateAuth
					.socketFactoryCerticate(this);
			sf = new MySSLSocketFactory(trustStore);

			client.setSSLSocketFactory(sf);
		} catch (Exception e) {
		}

		StringEntity entity = null;
		try {
			entity = new StringEntity(str, "UTF-8");
		} catch (IllegalArgumentException e) {
			return;
		} catch (UnsupportedEncodingException e) {
			return;
		}

		// make an HTTP post request to the url with xml
		client.post(this, POST, entity, "text/xml; charset=utf-8",
				new AsyncHttpResponseHandler() {

					private ProgressDialog progressDialog;

					@Override
					public void onStart() {

						// Creates the dialog only once per handler, so a repeated onStart shows no
						// second dialog.
						if (progressDialog == null) {
							progressDialog = new ProgressDialog(
									splashScreenActivity.this);

							progressDialog.setTitle("Cover Note");
							progressDialog
									.setMessage("Authenticating User\nIt may take few minutes,\n\nplease wait ...");
							progressDialog.setCancelable(false);
							progressDialog.show();

						}
					}

					@Override
					public void onSuccess(String xmlResponse) {
						progressDialog.dismiss();

						// An empty body dismisses the dialog and does nothing else, so the screen
						// neither navigates nor shows a message.
						if (!xmlResponse.equals("")) {
							xmlParserSecond parser = new xmlParserSecond();
							String xml = xmlResponse;
							Document doc = parser.getDomElement(xml);
							String StatusType = "";
							String StatusMessage = "";
							NodeList nl = doc
									.getElementsByTagName("mLoggerResponse");
							// With several mLoggerResponse elements, the last one supplies
							// StatusType and StatusMessage.
							for (int i = 0; i < nl.getLength(); i++) {
								Element e = (Element) nl.item(i);
								StatusType = parser.getValue(e, "StatusType");
								StatusMessage = parser
										.getValue(e, "StatusMessage");
							}

							if (StatusType.equals("Success")) {

								// StatusMessage holds "version|download url"
								String[] separated = StatusMessage.split("\\|");

								// StatusMessage is expected as "version|url": "2.1|<url>" splits
								// into "2.1" and the link. A message without "|" has no second
								// element, and reading it throws.
								String str1 = separated[0];
								String Version = str1;
								String str2 = separated[1];
								final String download_url_final = str2;
								check_Cover_Note_version(download_url_final,
										Version);

							} else {
								// A StatusType other than "Success" skips the update and
								// navigates.
								CheckAutoLoginAndNavigate();

							}
						}
					}

					@Override
					public void onFailure(Throwable e, String response) {
						progressDialog.dismiss();

						// Only socket timeouts and failed host connections show a message. Other
						// failures dismiss the dialog and leave the user on the splash screen.
						if (e instanceof SocketTimeoutException) {

							Utilities.ShowMessage(
									"Check internet connection on this device.",
									splashScreenActivity.this);

						}
						if (e instanceof HttpHostConnectException) {

							Utilities.ShowMessage(
									"Check internet connection on this device.",
									splashScreenActivity.this);
						}
					}

					@Override
					public void onFinish() {
						// Guards against dismissing twice, since onSuccess or onFailure has
						// usually dismissed the dialog already.
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}

				});

	}

	/**
	 * Background Async Task to download file
	 * */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			// showDialog goes through onCreateDialog, which creates pDialogProgress_Bar. The field
			// is therefore set before onProgressUpdate uses it.
			super.onPreExecute();
			showDialog(progress_bar_type);
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			InputStream input = null;
			OutputStream output = null;
			try {

				URL url = new URL(f_url[0]);
				Log.d("TAG", "f_url" + url);
				// The first connection supplies the content length. The bytes are read through
				// url.openStream().
				URLConnection conection = url.openConnection();
				conection.connect();
				// getting file length
				int lenghtOfFile = conection.getContentLength();

				// input stream to read file - with 8k buffer
				input = new BufferedInputStream(url.openStream(),
						8192);

				// Output stream to write file

				output = new FileOutputStream(
						Utilities.getURI(Environment.getExternalStorageDirectory()+"/BelvaZa.apk").getPath());

				// The file is copied in 1 KB chunks through an 8 KB buffered stream, to
				// BelvaZa.apk at the root of external storage.
				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					// Percent done is total*100/length, using long maths: 512,000 of 1,024,000
					// bytes gives 50. When the length is unknown (-1 or 0), no progress is
					// published.
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					if (lenghtOfFile > 0)
						publishProgress(""+(int)((total*100)/lenghtOfFile));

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
				// Returning the exception text marks failure; onPostExecute treats any non-null
				// result as an error.
				return e.toString();
			} finally {
				// Closes the streams again on every path. Any close that throws is ignored,
				// including a repeat close after the normal path.
				try { if (output != null) output.close(); } catch (Exception ignored) { }
				try { if (input != null) input.close(); } catch (Exception ignored) { }
			}

			return null;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			try {

				// The percent string from doInBackground is parsed back to an int for the 0–100
				// bar; a parse failure is only printed.
				pDialogProgress_Bar.setProgress(Integer.parseInt(progress[0]));

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after the file was downloaded
			dismissDialog(progress_bar_type);
			// A non-null result is the error text from doInBackground, so no install prompt is
			// shown after a failed download.
			if (file_url != null) return;

			// Ask the system to install the downloaded APK
			Intent promptInstall = new Intent(Intent.ACTION_VIEW)
					.setDataAndType(
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory()
									+ "/BelvaZa.apk")),
							"application/vnd.android.package-archive");
			// Opens the package installer on the APK written to the same path the download used.
			promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(promptInstall); // installation prompt
		}

	}

	public void check_Cover_Note_version(final String download_url_final,
			String version) {
		// Exact string comparison with the installed versionName: "1.2" against "1.2" navigates,
		// while "1.2" against "1.3" (or "1.10") offers the upgrade.
		if (versionName_global_var.equals(version)) {
			CheckAutoLoginAndNavigate();

		} else {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);
			alertDialogBuilder
					.setMessage(
							"There is newer version of this application available, click OK to upgrade now?")
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int arg1) {

											// Starts the APK download. This path does not
											// navigate; the download ends in the install prompt.
											new DownloadFileFromURL()
													.execute(download_url_final);

										}
									}).setNegativeButton("Remind Later",
											new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int id) {
											// Declining the update continues to the main screen as
											// if the versions matched.
											CheckAutoLoginAndNavigate();

										}
									});
					AlertDialog alertDialog = alertDialogBuilder
							.create();

					alertDialog.show();

		}

	}

	/**
	 * Showing Dialog
	 * */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// progress_bar_type is 0, the only id that DownloadFileFromURL passes to showDialog and
		// dismissDialog.
		case progress_bar_type: // we set this to 0
			pDialogProgress_Bar = new ProgressDialog(this);
			pDialogProgress_Bar.setMessage("Downloading file, please wait...");
			pDialogProgress_Bar.setIndeterminate(false);
			// A maximum of 100 matches the percent values published during the download.
			pDialogProgress_Bar.setMax(100);
			pDialogProgress_Bar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialogProgress_Bar.setCancelable(false);
			pDialogProgress_Bar.show();
			return pDialogProgress_Bar;
		default:
			return null;
		}
	}

	// Navigate to the main screen
	public void CheckAutoLoginAndNavigate() {
		// Always opens MainActivity. finish() removes the splash screen from the back stack; any
		// exception is swallowed, which leaves the user here.
		try {
			SharedPreferences prefs = getSharedPreferences("myPrefs",
					Context.MODE_PRIVATE);
			prefs.getString("IsLoggedIn", "");
			startActivity(new Intent(splashScreenActivity.this, MainActivity.class));
			finish();
		} catch (Exception ex) {
		}

	}

	/**
	 * Created only in onCreateDialog and updated from DownloadFileFromURL's progress callbacks.
	 */
	private ProgressDialog pDialogProgress_Bar;

	// Progress Dialog Type (0 - for Horizontal progress bar)
	public static final int progress_bar_type = 0;

}
