/*
 * Posts an HTTP entity with the loopj async client and relays the outcome to an
 * OnServiesResponceListner. It also offers a factory for an SSL socket factory built on an empty
 * key store.
 */
package com.cyralia.surveyapp.gloab;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cyralia.surveyapp.claim_intimation.OnServiesResponceListner;
import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class AsyncCall {

	/**
	 * Content-type header sent with every post made by callPostWithEntitiy.
	 */
	String contentType = "text/xml; charset=utf-8";

	/**
	 * Creates a fresh client on each call, so no settings or connections are shared between
	 * requests.
	 */
	@NonNull
	public static AsyncHttpClient getAsyncHttpClient() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		return asyncHttpClient;
	}

	@NonNull
	public static MySSLSocketFactory getMySSLSocketFactory() throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException, KeyManagementException, UnrecoverableKeyException {
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with a null stream initialises an empty key store; a KeyStore must be loaded
		// before it can be used.
		keyStore.load(null, null);
		MySSLSocketFactory socketFactory = new MySSLSocketFactory(keyStore);
		socketFactory.setHostnameVerifier(MySSLSocketFactory
				.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		return socketFactory;
	}

	public void callPostWithEntitiy(Context context, String URL,
			final OnServiesResponceListner onServiesResponceListner,
			HttpEntity entity) {

		// The post runs asynchronously, and the handler's callbacks forward to the given listener.
		getAsyncHttpClient().post(context, URL, entity, contentType,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						onServiesResponceListner.onFailure(statusCode,
								headers, responseBody, error);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						// Only status 200 is forwarded, so any other success status reaches
						// neither listener callback.
						if (statusCode == 200) {

							onServiesResponceListner.onSuccess(statusCode, headers, responseBody);
						}
					}
				});
	}

}
