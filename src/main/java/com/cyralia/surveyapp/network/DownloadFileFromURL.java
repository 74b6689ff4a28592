/*
 * Downloads the file at the URL passed as the first argument into external storage, then opens the
 * system package installer on it. The file is named from the apk_name string resource plus ".apk".
 * onPreExecute shows a non-cancelable horizontal progress dialog on the UI thread. doInBackground
 * copies the stream in 1024-byte chunks and publishes whole-number percentages, which
 * onProgressUpdate applies to the dialog. onPostExecute dismisses the dialog and starts the
 * installer only when doInBackground returned the URL, so the Context given to the constructor
 * must be able to host a dialog and start an activity.
 */
package com.cyralia.surveyapp.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.cyralia.surveyapp.helper.Utilities;
import com.cyralia.surveyapp_revamp.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileFromURL extends AsyncTask<String, String, String> {

	private static final String TAG = "DownloadFileFromURL";
	ProgressDialog pDialog;  
    Context context; 
    
    public DownloadFileFromURL(Context context){this.context = context;} 
     
   @Override  
   protected void onPreExecute() {  
       super.onPreExecute();  
       // The dialog is built here rather than in the constructor, so it exists only once the task
       // has been executed.
       pDialog = new ProgressDialog(this.context);  
       pDialog.setTitle("Downloading...");  
       pDialog.setMessage("Please wait...While Application is Downloading.");  
       pDialog.setIndeterminate(false);  
       pDialog.setMax(100);  
       pDialog.setIcon(R.drawable.ic_download);
       pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
       pDialog.setCancelable(false);  
       pDialog.show();  
   }  
           
   @Override  
   protected String doInBackground(String... f_url) {  
   InputStream input = null;
   OutputStream output = null;
   try {  
       // Only the first argument is read, and any further URLs are ignored.
       URL url = new URL(f_url[0]);  
       URLConnection connection = url.openConnection();  
       connection.connect();  
       // this will be useful to display download percentage  
       // might be -1: server did not report the length  
       int lenghtOfFile = connection.getContentLength();  
       // download the file  
       input = new BufferedInputStream(connection.getInputStream(),8192);  
       // Output stream                    

       output = new FileOutputStream(Utilities.getURI(Environment.getExternalStorageDirectory()+"/"+this.context.getResources().getString(R.string.apk_name)+".apk").getPath());
       
       // The buffer size sets how often progress is published: once per read of up to 1024 bytes.
       byte data[] = new byte[1024];  
       long total = 0;  
       int count;
       while ((count = input.read(data)) != -1) {  
           // total is a long, so total*100 cannot overflow int on large files. For example, 512000
           // of 1024000 bytes publishes "50". No progress is published when the length is unknown
           // (-1) or zero.
           total += count;  
           // publishing the progress....  
           if (lenghtOfFile > 0) publishProgress(""+(int)((total*100)/lenghtOfFile));  
           output.write(data, 0, count);  
       }  
       // flushing output  
       output.flush();  
       // closing streams  
       output.close();  
       input.close();  
       // Returning the URL signals success to onPostExecute. Any exception instead falls through
       // to the null return below.
       return f_url[0];
 
   } catch (Exception e) {  
		Crashlytics.logException(e);
   } finally {
       // Both streams are closed here whatever path the copy took, and errors from these closes
       // are swallowed.
       try { if (output != null) output.close(); } catch (IOException ignored) { }
       try { if (input != null) input.close(); } catch (IOException ignored) { }
   }
return null;  
}

   @Override  
   protected void onProgressUpdate(String... progress) {  
        // Progress arrives as a String, so it is parsed back to an int. A parse failure is only
        // printed.
        try {  
			// setting progress percentage  
			pDialog.setProgress(Integer.parseInt(progress[0]));
			Log.d(TAG,"Inside Progress - "+progress[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
   }  
  
   @Override  
   protected void onPostExecute(String file_url) {  
       pDialog.dismiss();    
       // A null result means the download threw, so the dialog closes without launching the
       // installer.
       if (file_url == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);  
        // The path is rebuilt the same way as in doInBackground. The two must stay identical or
        // the installer opens a different file.
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+ "/"+this.context.getResources().getString(R.string.apk_name)+".apk")),  
                  "application/vnd.android.package-archive");  
        context.startActivity(intent);  
   }  

}
