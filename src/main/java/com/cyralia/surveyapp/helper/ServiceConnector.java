/*
 * Makes one blocking XML POST with basic authentication per executePostMethod call and keeps the
 * outcome on the instance: either the whole answer body in memory or an error text. getInputStream
 * then hands out a fresh stream over the stored bytes. Each call resets both results first, and
 * none of this state is synchronized.
 */
package com.cyralia.surveyapp.helper;

import android.util.Base64;
import android.util.Log;

import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts an XML request with basic authentication and waits for the answer; for use off the main
 * thread.
 */
public class ServiceConnector {

	private static final String TAG = "ServiceConnector--->>";

	private String userName;
	private String password;
	private String errorMessage;
	private byte[] response;

	public ServiceConnector(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	/**
	 * Afterwards getErrorMessage() is null and getInputStream() holds the answer, or
	 * getErrorMessage() tells why the call failed.
	 */
	public void executePostMethod(String serviceUrl, String request) {
		// Cleared first so that no result from an earlier call survives into this one.
		errorMessage = null;
		response = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(serviceUrl).openConnection();
			// The same time-out value bounds connecting and also each read.
			connection.setConnectTimeout(GetServiceTimeOut.getTimeOut());
			connection.setReadTimeout(GetServiceTimeOut.getTimeOut());
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			String credentials = userName + ":" + password;
			// NO_WRAP keeps the Base64 text on one line; a line break inside it would split the
			// header.
			connection.setRequestProperty("Authorization",
					"Basic " + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));

			OutputStream out = connection.getOutputStream();
			out.write(request.getBytes("UTF-8"));
			out.close();

			// Sends the request and reads the status. For example, 200 and 204 count as success
			// because statusCode / 100 == 2, while 301 and 500 fall into the error branch.
			int statusCode = connection.getResponseCode();
			if (statusCode / 100 == 2) {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int length;
				while ((length = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, length);
				}
				in.close();
				response = bytes.toByteArray();
			} else {
				// The error text is the status and reason phrase, for example "401 Unauthorized";
				// the body of an error answer is not read.
				errorMessage = statusCode + " " + connection.getResponseMessage();
			}
		} catch (IOException e) {
			// Some IOExceptions carry no message, so toString keeps at least the exception's class
			// name.
			errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		Log.d(TAG, serviceUrl + " -> " + (errorMessage == null ? "OK" : errorMessage));
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public InputStream getInputStream() {
		// Each call wraps the same bytes in a new stream, so the answer can be read more than
		// once; it is null after a failed call.
		return response == null ? null : new ByteArrayInputStream(response);
	}
}
