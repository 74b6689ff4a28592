/*
 * Background task that downloads the first given URL to the external storage root, naming the file
 * from the apk_name string plus .apk. A horizontal progress dialog shows the percentage done, and
 * ClaimApplication.isDownloadAlertShowing is true while the task runs. On success it opens the
 * file with a package-archive view intent; on failure it only closes the dialog.
 */
package com.cyralia.surveyapp.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.cyralia.surveyapp.app.ClaimApplication;
import com.cyralia.surveyapp_revamp.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadAPKFromURL extends AsyncTask<String, String, String> {

	ProgressDialog pDialog;
	Context context;
	String TAG = "DownloadFileFromURL";

	public DownloadAPKFromURL(Context context) {
		this.context = context;

	}

	/**
	 * Before starting background thread Show Progress Bar Dialog
	 * */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(context);
		pDialog.setTitle("Downloading...");
		pDialog.setMessage("Please wait...While Application is Downloading.");
		pDialog.setIndeterminate(false);
		pDialog.setMax(100);
		pDialog.setIcon(R.drawable.ic_download);
		pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDialog.setCancelable(false);
		pDialog.show();
		// Cleared in onPostExecute whether or not the download worked.
		ClaimApplication.isDownloadAlertShowing = true;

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

			URLConnection conection = url.openConnection();
			conection.connect();
			// getting file length
			int lenghtOfFile = conection.getContentLength();

			// input stream to read file - with 8k buffer
			input = new BufferedInputStream(url.openStream(), 8192);

			// Output stream to write file
			output = new FileOutputStream(
					Utilities.getURI(Environment.getExternalStorageDirectory()
							+ "/"
							+context.getResources().getString(R.string.apk_name)
							+ ".apk").getPath());

			byte data[] = new byte[1024];

			long total = 0;

			// Reads 1 KB chunks; total counts the bytes read so far.
			while ((count = input.read(data)) != -1) {
				total += count;
				// getContentLength gives -1 when no length is sent, so progress is skipped rather
				// than divided by it; for example, 500,000 of 2,000,000 bytes publishes "25".
				if (lenghtOfFile > 0)
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
				output.write(data, 0, count);
			}

			// flushing output
			output.flush();

			// closing streams
			output.close();
			input.close();
			// Returned only as a non-null success marker for onPostExecute.
			return f_url[0];

		} catch (Exception e) {
			Log.e("Error: ", e.getMessage());
		} finally {
			// Runs on both paths, and any error from a second close is ignored.
			try { if (output != null) output.close(); } catch (Exception ignored) { }
			try { if (input != null) input.close(); } catch (Exception ignored) { }
		}

		return null;
	}

	/**
	 * Updating progress bar
	 * */
	protected void onProgressUpdate(String... progress) {
		try {
			// Runs on the UI thread and parses the published text back into the bar value.
			pDialog.setProgress(Integer.parseInt(progress[0]));
			Log.d(TAG, "Inside Progress - " + progress[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After completing background task Dismiss the progress dialog
	 * **/

	@Override
	protected void onPostExecute(String file_url) {
		try {
			Log.d("TAG", "--onPostExecute--");

			if (pDialog != null) {
				pDialog.dismiss();
			}
			ClaimApplication.isDownloadAlertShowing = false;
			// A null result means the download failed, so no install intent is started.
			if (file_url == null) return;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.fromFile(new File(android.os.Environment.getExternalStorageDirectory()
							+ "/" +
							context.getResources().getString(R.string.apk_name) + ".apk")),
					"application/vnd.android.package-archive");
			// Needed when the given Context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		} catch (Exception e) {
			Log.d("Error=", "" + e.getMessage());
		}
	}

}
