/*
 * Fetches the state and city list as a started service: each start posts once to the address in
 * the StateAndCityList string resource, stores a 200 reply body through LocalStorage, and stops
 * the service from either callback.
 */
package com.cyralia.surveyapp.claim_intimation.services_class;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyralia.surveyapp.app.LocalStorage;
import com.cyralia.surveyapp.gloab.AsyncCall;
import com.cyralia.surveyapp_revamp.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class LoadStateAndCity extends Service {

	public LoadStateAndCity() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so callers must start this service instead.
		throw new UnsupportedOperationException("Not yet implemented");
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The post returns at once and the reply arrives later on a callback, so a second start
		// while a request is pending sends another request.
		AsyncCall.getAsyncHttpClient().post(getResources().getString(R.string.StateAndCityList), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// Only a 200 reply is stored; the service stops itself whatever the
				// outcome.
				if(statusCode==HttpStatus.SC_OK){
					LocalStorage.getInstance(LoadStateAndCity.this)
					.createResponse(new String(responseBody));
					
					String response = LocalStorage.getInstance(LoadStateAndCity.this).getResponse();
					System.out.println("LocalStorageResponce:"+response);
				}
				stopSelf();
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				stopSelf();
			}
		});
		return super.onStartCommand(intent, flags, startId);
	}

}
