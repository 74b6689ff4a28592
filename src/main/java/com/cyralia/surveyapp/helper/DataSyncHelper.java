/*
 * Runs two background refreshes for the screen that created it. The assigned-claims sync runs
 * ClaimHelper on an AsyncTask, and the performance figures are fetched by chained HTTP posts, one
 * per vehicle type. Both read the stored login from shared preferences. The context doubles as the
 * callback target: its concrete screen class decides which refresh method runs when the work ends.
 * Calling syncMyPerformance with type 0 walks all types in turn, and a failure stops the chain
 * without setting the synced flag.
 */
package com.cyralia.surveyapp.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.cyralia.surveyapp.exception.ApplicationException;
import com.cyralia.surveyapp.log.XMLParser;
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.AppConstants;
import com.cyralia.surveyapp_revamp.R;
import com.lanrera.icici_lombard.claimApp.ClaimDetails;
import com.lanrera.icici_lombard.claimApp.Dashboard;
import com.lanrera.icici_lombard.claimApp.Dashboard2;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Refreshes the assigned claims and the "my performance" figures for the screen that asks.
 */
public class DataSyncHelper {

	private static final String TAG = "DataSyncHelper--->>";
	/**
	 * The instanceof checks below match only when this is the calling screen itself; an
	 * application context still runs the syncs but redraws nothing.
	 */
	private Context context;

	public DataSyncHelper(Context context) {
		this.context = context;
	}

	/**
	 * Runs ClaimHelper.syncAssignedClaims off the main thread with the stored login, then
	 * redraws the calling screen or shows the error.
	 */
	public void synchAssignedClaim() {
		// Read on the calling thread before the task starts, so the background work uses the
		// credentials stored at the moment of the call.
		final String userName = AdhocUtil.getUserNameFromSharedPref(context);
		final String password = AdhocUtil.getPasswordFromSharedPref(context);

		new AsyncTask<Void, Void, ApplicationException>() {
			@Override
			protected ApplicationException doInBackground(Void... params) {
				try {
					new ClaimHelper(context).syncAssignedClaims(userName, password);
				} catch (ApplicationException e) {
					// Returned instead of thrown so that onPostExecute, on the main thread, can
					// report it; exception types other than ApplicationException are not caught
					// here.
					return e;
				}
				return null;
			}

			@Override
			protected void onPostExecute(ApplicationException error) {
				// The error path wins: a screen is refreshed only when the sync finished without
				// an ApplicationException.
				if (error != null) {
					Log.e(TAG, "synchAssignedClaim: " + error.getMessage());
					AdhocUtil.handleServiceApplicationError(error, context);
				} else if (context instanceof Dashboard) {
					((Dashboard) context).RefreshWorkbenchCount();
				} else if (context instanceof Dashboard2) {
					((Dashboard2) context).RefreshWorkbenchCount();
				} else if (context instanceof ClaimDetails) {
					((ClaimDetails) context).RefreshAssignedList();
				}
			}
		}.execute();
	}

	/**
	 * Fetches the figures of vehicle type AppConstants.TAG_PARAM_TYPE[type] into the demopref keys
	 * MyPerformance reads (TAG_TYPE[type] + TAG_ACS/TAG_TAT_CL/TAG_TAT_NCL/TAG_SIH), then goes on
	 * with the next type. After the last one the figures count as synced and the chart is redrawn.
	 */
	public void syncMyPerformance(final int type) {
		String userName = AdhocUtil.getUserNameFromSharedPref(context);
		// The user name is HTML-encoded so characters such as & or < cannot break the XML; the
		// vehicle type is inserted from the constant table as it is. A type outside TAG_PARAM_TYPE
		// throws ArrayIndexOutOfBoundsException here.
		String request = "<MyPerformanceRequest><UserId>" + TextUtils.htmlEncode(userName)
				+ "</UserId><VehicleType>" + AppConstants.TAG_PARAM_TYPE[type]
				+ "</VehicleType></MyPerformanceRequest>";
		StringEntity entity;
		try {
			entity = new StringEntity(request, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is required on every Java platform, so this branch is not expected to run; if
			// it did, the chain would stop with the synced flag unset.
			Log.d(TAG, "StringEntity: UnsupportedEncodingException");
			return;
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.setBasicAuth(userName, AdhocUtil.getPasswordFromSharedPref(context));
		client.setTimeout(GetServiceTimeOut.getTimeOut());
		// post returns at once; the handler below runs only when the answer or a failure arrives,
		// so nothing after this call waits for the data.
		client.post(context, context.getString(R.string.performance_service), entity,
				"text/xml; charset=utf-8", new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						Document doc = new XMLParser().getDomElement(response);
						// An unparseable answer, or a ResponseStatus other than true, is logged
						// and ends the chain; values already committed for earlier types stay, but
						// isPerformanceSynced is not set.
						if (doc == null || XmlHelper.parseResponseStatus(doc) != null) {
							Log.e(TAG, "syncMyPerformance: " + response);
							return;
						}
						Element root = doc.getDocumentElement();
						// Nothing is written to "demopref" until one of the commits below runs.
						SharedPreferences.Editor editor = context.getSharedPreferences("demopref",
								Context.MODE_PRIVATE).edit();
						String typeTag = AppConstants.TAG_TYPE[type];
						putValues(editor, root, typeTag, AppConstants.TAG_ACS);
						putValues(editor, root, typeTag, AppConstants.TAG_TAT_CL);
						putValues(editor, root, typeTag, AppConstants.TAG_TAT_NCL);
						putValues(editor, root, typeTag, AppConstants.TAG_SIH);

						// With three entries in TAG_TYPE, for example, the calls run as types 0, 1
						// and 2. Each type except the last commits its own values and only then
						// requests the next, so the types are fetched one after another, never in
						// parallel.
						if (type + 1 < AppConstants.TAG_TYPE.length) {
							editor.commit();
							syncMyPerformance(type + 1);
						} else {
							// The flag is set only after the last type has succeeded, and it goes
							// out in the same commit as that type's values.
							editor.putBoolean("isPerformanceSynced", true);
							editor.commit();
							// Only a Dashboard is redrawn here; Dashboard2 and other callers get
							// the figures stored but no refresh call.
							if (context instanceof Dashboard) {
								((Dashboard) context).RefreshPerformance();
							}
						}
					}

					@Override
					public void onFailure(Throwable error) {
						// A network or HTTP failure is only logged: there is no retry and no
						// message to the user, and the remaining types are never fetched.
						Log.e(TAG, "syncMyPerformance: " + error);
					}
				});
	}

	/* Each key such as "PC_ACS_YTD" is read from the answer element of that name */
	private void putValues(SharedPreferences.Editor editor, Element root, String typeTag,
			String[] keys) {
		// keys is one of the AppConstants suffix arrays; each suffix appended to typeTag gives
		// both the element name and the preference key.
		for (String key : keys) {
			String value = XmlHelper.getTextValue(root, typeTag + key);
			// A missing element leaves any value stored earlier under that key in place instead of
			// clearing it; values that are present are trimmed before storing.
			if (value != null) {
				editor.putString(typeTag + key, value.trim());
			}
		}
	}
}
