package com.cyralia.surveyapp.network;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cyralia.surveyapp.crashlytics.CrashReport;
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;
import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;

/**
 * Helper for building loopj AsyncHttpClient requests with a UTF-8 body and basic authentication.
 */
public class AsyncHttpClientAndHttpEnttity {
	Context context;

	public AsyncHttpClientAndHttpEnttity(Context context) {
		this.context = context;
	}

	/**
	 * Get Entity from request string
	 *
	 * @param request request body
	 * @return the entity, or null if it could not be created
	 */
	@Nullable
	public HttpEntity getHttpEntity(String request) {
		HttpEntity entity2 = null;
		try {
			// A null request string makes StringEntity throw IllegalArgumentException, which is
			// logged and turned into a null return.
			entity2 = new StringEntity(request, "UTF-8");

		} catch (IllegalArgumentException ex) {
			CrashReport.logReport(AsyncHttpClientAndHttpEnttity.class.getSimpleName() + " AsyncHttpClientAndHttpEnttity", ex.getMessage(), context);
			entity2 = null;
		} catch (final UnsupportedEncodingException e) {
			CrashReport.logReport(AsyncHttpClientAndHttpEnttity.class.getSimpleName() + " AsyncHttpClientAndHttpEnttity", e.getMessage(), context);
			entity2 = null;
		}
		return entity2;
	}

	/**
	 * Creates the AsyncHTTP client with basic authentication
	 *
	 * @param Username basic auth user name
	 * @param Password basic auth password
	 * @return the client
	 */
	@NonNull
	public AsyncHttpClient getAsyncHttpClient(String Username,
			String Password) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setBasicAuth(Username, Password);

		// The timeout comes from GetServiceTimeOut and is used as is.
		int timeOut = GetServiceTimeOut.getTimeOut();
		client.setTimeout(timeOut);

		try {

			// Uses the library's default socket factory with standard certificate checks. If it
			// fails, the client keeps its own factory.
			SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();

			client.setSSLSocketFactory(socketFactory);

		} catch (final Exception e) {
			// the client is returned without the custom socket factory
		}
		return client;
	}
}
