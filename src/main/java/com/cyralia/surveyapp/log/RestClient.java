/*
 * Posts an XML string to a URL with Apache HttpClient and returns the reply body as text. The body
 * is sent as UTF-8 with a text/xml content type, and connect and read waits are each capped at 50
 * seconds. Any exception is logged and becomes an empty string, which LogReportService treats as
 * no reply.
 */
package com.cyralia.surveyapp.log;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class RestClient {

    private static final String TAG = "RestClient--->>";

    private InputStream inputStream;

    public String callWebSevicr(String username, String serviceURL, String serviceRequest) {
        Log.d(TAG, "serviceURL = " + serviceURL);
        Log.d(TAG, "serviceRequest = " + serviceRequest);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParameters = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 50000);
        HttpConnectionParams.setSoTimeout(httpParameters, 50000);
        // With expect-continue, the client sends the headers first and waits for the server's
        // go-ahead before sending the body.
        HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), true);
        HttpPost httpPost = new HttpPost(serviceURL);

        httpPost.setHeader("Content-Type", "text/xml; charset=utf-8");
        String result = "";
        try {
            StringEntity stringEntity = new StringEntity(serviceRequest, "UTF-8");
            httpPost.setEntity(stringEntity);
            // The handler returns the body whatever the status code, so an error reply also comes
            // back as a non-empty string.
            result = httpClient.execute(httpPost, new ResponseHandler<String>() {
                public String handleResponse(HttpResponse httpResponse) throws ClientProtocolException, IOException {
                    HttpEntity entity = httpResponse.getEntity();
                    StringBuffer stringBuffer = new StringBuffer();
                    byte[] bytes = EntityUtils.toByteArray(entity);
                    // Decoded with the platform default charset.
                    stringBuffer.append(new String(bytes, 0, bytes.length));
                    return stringBuffer.toString();
                }
            });
            Log.d(TAG, "serviceResponse = " + result);
        } catch (Exception e) {
            Log.d(TAG, "exception = " + e.getMessage());
        }

        return result;
    }


    public InputStream getInputStream() {
        return inputStream;
    }
}
