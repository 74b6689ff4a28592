/*
 * Posts a fixed JSON body naming the app id and platform to the download-app service URL with
 * basic auth, and reports the outcome to the Activity, which must implement OnVersionCheckListner.
 * On success the response text is passed on together with the credentials, the device IP address
 * and the attempt count. Every failure is logged through CrashReport. A 401 response also deletes
 * the stored login rows and blanks the saved user id and password before the failure is reported.
 */
package com.cyralia.surveyapp.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.cyralia.surveyapp.crashlytics.CrashReport;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.exception.ErrorMessage;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp_revamp.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpResponseException;

public class CheckLatestVersionAPK extends AsyncHttpClientAndHttpEnttity {

	private Activity activity;
	private OnVersionCheckListner onVersionCheckListner;
	String ipAddress = AdhocUtil.getIpAddress();

	/**
	 * Passed to the listener; nothing in this class changes it from 0.
	 */
	private int loginAttempt = 0;

	/**
	 * Instantiates a new CheckLatestVersionAPK object
	 **/

	public CheckLatestVersionAPK(Activity context) {
		super(context);
		activity = context;
		// Throws ClassCastException if the activity does not implement OnVersionCheckListner.
		onVersionCheckListner = (OnVersionCheckListner) activity;
	}

	public void checkApplicationVersion(final String userName,
			final String password) {

		String request = "{    \"AppId\": \"45\",    \"AppType\": \"Android\"}";

		String uri = activity.getString(R.string.il_download_app_service);
		AsyncHttpClient Client = getAsyncHttpClient(userName, password);
		HttpEntity entity =  getHttpEntity(request);

		// context is the inherited field, which here holds the same activity.
		Client.post(context, uri, entity,
				"application/json", new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
					}

					ErrorMessage error = null;
					String errormessage = "Failure";

					@Override
					public void onSuccess(String data) {

						onVersionCheckListner.onVersionCheckSucessListner(userName, password, data, ipAddress, loginAttempt);

					}

					@Override
					public void onFailure(Throwable e) {
						CrashReport.logReport(getClass().getSimpleName() + " method:authenticateWithOnlineModify()->onFailure()", e.getMessage() == null ? errormessage : e.getMessage(), context);
						if (e instanceof HttpResponseException) {
							HttpResponseException exception = (HttpResponseException) e;
							int statusCode = exception.getStatusCode();
							
							// Either status 401 or the message "Unauthorized" counts as rejected
							// credentials.
							if (statusCode == 401 || exception.getLocalizedMessage().equals("Unauthorized")) {

								AppLogDB db = new AppLogDB(context,
										"Validations");
								db.deleteAllRowsOfTable("LoginDetails");
								db.deleteAllRowsOfTable("Pass");

								SharedPreferences preferences = context
										.getSharedPreferences("demopref",
												Context.MODE_PRIVATE);

								SharedPreferences.Editor editer = preferences
										.edit();

								// commit writes the blanked credentials synchronously, before the
								// failure is reported.
								editer.putString("password", "");
								editer.putString("userid", "");
								editer.commit();

							}

							onVersionCheckListner.onVersionCheckFaliuerListner();

						} else {
							onVersionCheckListner.onVersionCheckFaliuerListner();

						}

					}
				});
	}

}
