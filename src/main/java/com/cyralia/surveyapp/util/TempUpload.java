/*
 * Uploads one video file from external storage to a remote service as a multipart form POST.
 * UploadVideo builds the form from two fixed credential fields and the file bytes, then hands it
 * to an AsyncHttpClient. An anonymous response handler shows a progress dialog when the request
 * starts and dismisses it when the request finishes, logging progress, retries, the response or
 * the failure in between. Any exception thrown while the form is built or queued is caught and
 * dropped.
 */
package com.cyralia.surveyapp.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.cyralia.surveyapp.exception.ErrorMessage;
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

public class TempUpload {
	Context context;
	String TAG = "TempUpload";
	public TempUpload(Context context){
		this.context = context;
	}
	/**
	 * Returns as soon as the request is queued; the outcome reaches only the handler callbacks,
	 * and they only log it.
	 */
	public void UploadVideo() {
		try{
		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);

		String Userid = "MTY0MTI1NDRfc011b2JtUWRmTDNPV3BReHlGTTJZZEx5YkZrVU1mSVVIVWpaT0UrT3cxVT0=";
		String Passkey = "NThiM2E5NWMtZTkyMy00MWEyLWIwOWMtZGFhOWFiYTJiZDNk";

		String fileName;

		reqEntity.addPart("UserID", new StringBody(Userid));
		reqEntity.addPart("PassKey", new StringBody(Passkey));

		String path = Environment.getExternalStorageDirectory().toString()
				+ File.separator + "file.mp4";
		File fl = new File(path);

		// The whole file is read into one array sized from its length. If the file is missing, its
		// length is 0, the stream constructor throws FileNotFoundException, which is printed, and
		// an empty file part is still sent.
		int size = (int) fl.length();

		byte[] bytes = new byte[size];
		try {
			BufferedInputStream buf = new BufferedInputStream(
					new FileInputStream(fl));
			buf.read(bytes, 0, bytes.length);
			buf.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (bytes != null) {
			fileName = "1234567_1.mp4";
			// The form field name and the file name inside the part are the same fixed string.
			reqEntity.addPart(fileName, new ByteArrayBody(bytes, fileName));

			String strServiceRequest = String
					.valueOf("https://www.insurer-portal.example/mobile/SaveProposal.svc/UploadAzureService");

			Log.d(TAG, "strServiceRequest" +" il_upload_service"
					+ strServiceRequest);

			// Uses the default SSL socket factory, which verifies certificates and host names
			AsyncHttpClient client = new AsyncHttpClient();

			client.setTimeout(GetServiceTimeOut.getTimeOut2Min());

			// Each attempt uses the same timeout value from GetServiceTimeOut, and a failed
			// attempt may be retried up to two more times, each retry firing onRetry.
			client.setMaxRetriesAndTimeout(2, GetServiceTimeOut.getTimeOut2Min());
			Log.v("ReqEntityInString1", reqEntity.toString());
			 client.post(context, strServiceRequest,reqEntity,null,new AsyncHttpResponseHandler() {
				String statusCode = "";
				ErrorMessage error = null;
				boolean isResponseOK = false;
				boolean success = false;
				boolean isFailed = false;
				ProgressDialog PD;

				@Override
				public void onStart() {
					Log.d(TAG,"onStartCalled "+reqEntity.toString());
					super.onStart();
					// The dialog is created only here, so dismissing it in onFinish depends on
					// onStart having run first; showing it needs a context that can display
					// windows, such as an Activity.
					PD = new ProgressDialog(context);
					PD.setMessage("Loading...");
					PD.show();

				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) {
					Log.d(TAG,"inside onProgress bytesWritten== " + bytesWritten
							+ " totalSize == " + totalSize);
					super.onProgress(bytesWritten, totalSize);
				}

				@Override
				public void onRetry() {
					Log.d(TAG,"inside onretry");
					super.onRetry();
				}

				@Override
				public void onSuccess(final String response) {
					try {
						Log.d(TAG, "il_uploadfile_service" + " Upload Response "+ response);

					} catch (Exception e) {
						Log.e(TAG, "SERVICE_CONNECTION_ERROR: "+ e.getMessage());
						
					}
				}

				@Override
				public void onFailure(Throwable e, String response) {
					e.printStackTrace();
					Log.d(TAG, "inside Failure "+e.getLocalizedMessage());
					Log.d("TAG", "inside Failure" + response);
					isFailed = true;
				}

				@Override
				public void onFinish() {
					Log.d(TAG,"inside onFinish");
					PD.dismiss();
				}
			});

		}

	}catch(Exception e){
		Log.d("","");
	}
	}
}
