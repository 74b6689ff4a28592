/*
 * Fetches the tracking status master list with a GET to the URL held in the
 * GetStatusTrackerMasterList resource, using the shared service timeout. A non-empty response body
 * is stored through SessionManager. Failures and empty bodies are ignored, so any previously saved
 * status remains.
 */
package com.cyralia.surveyapp.network;

import android.content.Context;

import com.cyralia.surveyapp.SessionManager;
import com.cyralia.surveyapp.exception.ErrorMessage;
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;
import com.cyralia.surveyapp_revamp.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class GetTrackingMaster 
{

	public static void getMasterTrackingStatus(final Context context)
	{
		String getTrackingStatusURL = context.getText(R.string.GetStatusTrackerMasterList).toString();
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(GetServiceTimeOut.getTimeOut());

		client.get(context, getTrackingStatusURL, new AsyncHttpResponseHandler() 
		{
			ErrorMessage error = null;
			
			@Override
			public void onStart() {

			}
			@Override
			public void onSuccess(String response) 
			{
				if(response.length() != 0)
				{
					SessionManager srmng = new SessionManager(context);
					srmng.saveTrakingStatus(response);
				}
			}
			@Override
			public void onFailure(Throwable error) 
			{

			}
			@Override
			public void onFinish() {

			}
		});
	}
}
