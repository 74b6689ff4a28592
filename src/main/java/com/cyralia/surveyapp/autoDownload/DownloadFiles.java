/*
 * Asks the server for a user's images and hands a non-empty answer to AutoDownloadServices. The
 * constructor logs an analytics event, then, for a non-empty user id, builds the endpoint URL and
 * posts an XML request through an AsyncHttpClient while a progress dialog covers the call. On
 * success, a response holding an ImageUrl element is passed whole to the service as the "response"
 * extra; an empty response goes back to the activity through OnAutoDownloadListner, and a failure
 * is shown in an alert. getSampleCode returns a fixed response in the format the service parses.
 */
package com.cyralia.surveyapp.autoDownload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.cyralia.surveyapp.claim_intimation.OnAutoDownloadListner;
import com.cyralia.surveyapp.exception.ErrorMessage;
import com.cyralia.surveyapp.log.XMLParser;
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;
import com.cyralia.surveyapp.util.AlertDialogMessage;
import com.cyralia.surveyapp_revamp.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class DownloadFiles {

    private String userID;
    private ProgressDialog progressDialog;
    private String finalUrl;
    private String responseStatus;
    /**
     * Host activity; it must also implement OnAutoDownloadListner, or the cast in the constructor
     * throws ClassCastException.
     */
    Activity activity;
    OnAutoDownloadListner onAutoDownloadListner;

    public DownloadFiles(Activity context, String userID) {

        this.activity = context;
        onAutoDownloadListner = (OnAutoDownloadListner) context;
        this.userID = userID;
        // The event name and attribute key depend on whether the pointing resource equals "V",
        // ignoring case; both variants record the user id.
        if (context.getResources().getString(R.string.pointing).equalsIgnoreCase("V")) {

            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("LiveAutoDownload")
                    .putCustomAttribute("LiveAutoDownloadUserIds", userID));
        } else {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName("AutoDownload")
                    .putCustomAttribute("AutoDownloadUserIds", userID));
        }
        // An empty user id sends no request and shows nothing, so the object then does no further
        // work.
        if (this.userID.length() != 0) {
            this.finalUrl = context.getResources().getString(R.string.autoDownloadURL) + "/AutodownloadImages";
            makeNetworkCall();
        }
    }

    private void makeNetworkCall() {
        AsyncHttpClient client = new AsyncHttpClient();
        // The request timeout comes from GetServiceTimeOut.
        client.setTimeout(GetServiceTimeOut.getTimeOut());

        StringEntity Stringentity = null;


        // the user id is escaped so it cannot alter the request XML
        String safeUserID = userID.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        // "&" is replaced first so the "&" inside the entities added for "<" and ">" is not
        // escaped again; the user id "a<b&c" becomes "a&lt;b&amp;c".
        String requestXml = "<Request><UserId>" + safeUserID + "</UserId></Request>";
        // If the entity cannot be built, the method returns quietly with no request and no dialog.
        try {
            Stringentity = new StringEntity(requestXml, "UTF-8");
        } catch (IllegalArgumentException ex) {
            return;
        } catch (UnsupportedEncodingException e) {
            return;
        }

        // The body is sent with content type text/xml in UTF-8 to the endpoint set in the
        // constructor.
        client.post(activity, finalUrl, Stringentity, "text/xml; charset=utf-8", new AsyncHttpResponseHandler() {
            ErrorMessage error = null;

            @Override
            public void onStart() {
                // The user cannot dismiss the dialog; onSuccess and onFailure both close it.
                progressDialog = new ProgressDialog(activity);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Loading please wait...");
                progressDialog.show();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                System.out.println(response);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // A null or empty body goes to the listener; a non-empty body with no ImageUrl
                // element neither starts the service nor calls the listener.
                if (response != null && response.length() != 0) {
                    Document doc = new XMLParser().getDomElement(response);
                    NodeList errorMessage = doc.getElementsByTagName("ImageUrl");
                    if (errorMessage != null && errorMessage.getLength() != 0) {
                        // The raw XML is passed on, so AutoDownloadServices parses it again; the
                        // element check here only decides whether to start it.
                        Intent intent = new Intent(activity, AutoDownloadServices.class);
                        intent.putExtra("response", response);
                        activity.startService(intent);
                    }
                } else {
                    Toast.makeText(activity, "No images to download", Toast.LENGTH_LONG).show();
                    onAutoDownloadListner.noImageFoundListner();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The alert shows only the throwable's message; the response body in content is
                // not shown.
                AlertDialogMessage.showAlert(activity, error.getMessage());
            }
        });
    }

    /**
     * Fixed sample response: one ImageUrl element whose a:string children each hold a
     * "/folder/sub/file" path, the shape both download services split on "/".
     */
    public static String getSampleCode() {
        return "<AutoDownloadResponse xmlns=\"http://schemas.example.com/ILModel\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">\n" +
                "    <ImageUrl xmlns:a=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\">\n" +
                "        <a:string>/GJ-06-KH-2086/MOT08272495/57126325_RC_MOT08272495_001_28_12_2018_11_07_55_568.png</a:string>\n" +
                "        <a:string>/GJ-06-KH-2086/MOT08272495/57126325_RC_MOT08272495_002_28_12_2018_11_08_06_273.png</a:string>\n" +
                "        <a:string>/GJ-06-KH-2086/MOT08272495/57126325_DL_MOT08272495_003_28_12_2018_11_08_15_025.png</a:string>\n" +
                "        <a:string>/GJ-06-KH-2086/MOT08272495/57126325_Policy_MOT08272495_004_28_12_2018_11_11_09_007.png</a:string>\n" +
                "        <a:string>/GJ-06-LE-3391/MOT08274078/57125794_RC_MOT08274078_001_28_12_2018_11_04_35_203.png</a:string>\n" +
                "        <a:string>/GJ-06-LE-3391/MOT08274078/57125794_RC_MOT08274078_002_28_12_2018_11_04_47_985.png</a:string>\n" +
                "        <a:string>/GJ-06-LE-3391/MOT08274078/57125794_DL_MOT08274078_003_28_12_2018_11_04_59_817.png</a:string>\n" +
                "        <a:string>/GJ-06-LE-3391/MOT08274078/57125794_DL_MOT08274078_004_28_12_2018_11_05_08_056.png</a:string>\n" +
                "        <a:string>/GJ-06-LE-3391/MOT08274078/57125794_Policy_MOT08274078_005_28_12_2018_11_05_28_400.png</a:string>\n" +
                "        <a:string>/GJ-06-LE-3391/MOT08274078/57125794_Others_MOT08274078_006_28_12_2018_11_05_39_974.png</a:string>\n" +
                "        <a:string>/GJ-06-LE-3391/MOT08274078/57125794_Others_MOT08274078_007_28_12_2018_11_05_58_367.png</a:string>\n" +
                "    </ImageUrl>\n" +
                "</AutoDownloadResponse>";

    }
}
