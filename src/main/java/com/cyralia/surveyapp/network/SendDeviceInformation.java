/*
 * Reports this device's details and the user's location to a server, and clears the saved login if
 * the server rejects the credentials. The constructor stores a user name, password and app
 * context, and each call to sendDeviceDetail builds an XML body from the user, IMEI, build fields,
 * app version, timestamps and coordinates. It posts that body with basic authentication through
 * the asynchronous HTTP client and returns at once; the results arrive later in the anonymous
 * response handler. On success the handler parses the status fields of the reply, and every
 * request logs a "Finish" entry when it ends.
 */
package com.cyralia.surveyapp.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.cyralia.surveyapp.app.OttoBuddyBase;
import com.cyralia.surveyapp.crashlytics.CrashReport;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.exception.ErrorMessage;
import com.cyralia.surveyapp.helper.XmlHelper;
import com.cyralia.surveyapp.log.XMLParser;
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp_revamp.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.StringEntity;
import org.w3c.dom.Document;

public class SendDeviceInformation 
{
	/**
	 * Supplies string resources, the IMEI, the HTTP request context, the log database and shared
	 * preferences.
	 */
	OttoBuddyBase context;
	/**
	 * The user name serves three purposes: the XML-escaped UserID and DEVICESUBTYPE values, and,
	 * unescaped, the basic-auth user.
	 */
	String userNameInModifyFunction;
	String passwordNameInModifyFunction; 
	public SendDeviceInformation(String userName,String password,OttoBuddyBase context)
	{
		this.context = context;
		userNameInModifyFunction = userName;
		passwordNameInModifyFunction = password;
	}
	public void sendDeviceDetail(final double latitude ,final double longitude)
	{
		String loginUserName = userNameInModifyFunction;
		String loginPassword = passwordNameInModifyFunction;
		
		// The IMEI comes from AdhocUtil and is sent in IMEINO1; IMEINO2 is always sent empty.
		String deviceImeiNo = AdhocUtil.getImei(context);
		// "HH" is the 24-hour clock, so 09:15 and 21:15 format as "09:15:00" and "21:15:00".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Captured once, so LASTLOGINDATE, CREATEDDATE and MODIFIEDDATE all carry the same second.
		Calendar c = Calendar.getInstance();
		// The endpoint URL is stored in the getDeviceDetails string resource rather than in code.
		String deviceInfoUrl = context.getText(R.string.getDeviceDetails).toString();
		final StringBuilder deviceInfoRequest = new StringBuilder();
		// The user name is XML-escaped; build fields are appended without escaping, so one
		// containing '<' or '&' yields a malformed body.
		deviceInfoRequest .append("<AgentCovernotesResponse>")
		.append("<UserID>")
		.append(TextUtils.htmlEncode(loginUserName))
		.append("</UserID>")
		.append("<DEVICEID>")
		.append(Build.SERIAL)
		.append("</DEVICEID>")
		.append("<IMEINO1>")
		.append(deviceImeiNo)
		.append("</IMEINO1>")
		.append("<IMEINO2></IMEINO2>")
		.append("<DEVICETOKEN ></DEVICETOKEN >")
		.append("<ISLOGGEDIN>true</ISLOGGEDIN>")
		.append("<LASTLOGINDATE>")
		.append(sdf.format(c.getTime()))
		.append("</LASTLOGINDATE>")
		.append("<PLATFORM>Android</PLATFORM>")
		.append("<ISDEVICEACTIVE>true</ISDEVICEACTIVE>")
		.append("<DEVICEOSVERSION>")
		.append(Build.VERSION.RELEASE)
		.append("</DEVICEOSVERSION>")
		.append("<APPVERSION>")
		.append(AdhocUtil.GetAppVersion(context))
		.append("</APPVERSION>")
		.append("<MANUFACTURER>")
		.append(Build.MANUFACTURER)
		.append("</MANUFACTURER>")
		.append("<MODEL>")
		.append(Build.MODEL)
		.append("</MODEL>")
		.append("<PRODUCT>")
		.append(Build.PRODUCT)
		.append("</PRODUCT>")
		.append("<DEVICESUBTYPE>")
		.append(TextUtils.htmlEncode(loginUserName))
		.append("</DEVICESUBTYPE>")
		.append("<BRAND>")
		.append(Build.BRAND)
		.append("</BRAND>")
		.append("<HARDWARE>")
		.append(Build.HARDWARE)
		.append("</HARDWARE>")
		.append("<CREATEDDATE>")
		.append(sdf.format(c.getTime()))
		.append("</CREATEDDATE>")
		.append("<MODIFIEDDATE>")
		.append(sdf.format(c.getTime()))
		.append("</MODIFIEDDATE>")
		.append("<Longitude>")
		.append(longitude)
		.append("</Longitude>")
		.append("<Latitude>")
		.append(latitude)
		.append("</Latitude>")
		.append("<APPTYPE>Claim Survey</APPTYPE>")
		.append("</AgentCovernotesResponse>");
		
		System.out.println("deviceInfoRequest  :"+deviceInfoRequest.toString());
		AsyncHttpClient client = new AsyncHttpClient();	  
		// Sets the basic-auth credentials for this client's request; the client is created fresh
		// on every call, so nothing carries over between calls.
		client.setBasicAuth(loginUserName, loginPassword);
		// The request timeout comes from GetServiceTimeOut.
		client.setTimeout(GetServiceTimeOut.getTimeOut());
		StringEntity stringEntity;
		try {
			 // The body is encoded as UTF-8 to match the charset declared in the content type
			 // passed to post.
			 stringEntity = new StringEntity(deviceInfoRequest.toString(),
					  "UTF-8");
		} 
		catch (IllegalArgumentException e) {
			// If the entity cannot be built, the method returns without sending anything, so no
			// handler callback ever runs.
			return;
		} 
		catch (UnsupportedEncodingException e) {
			return;
		}
		// The call is asynchronous: sendDeviceDetail returns before any callback, and the callers
		// learn nothing about the outcome.
		client.post(context,  deviceInfoUrl, stringEntity, "text/xml; charset=utf-8",new AsyncHttpResponseHandler()  
				{
			        // Holds the status parsed from the last successful reply; it lives only on
			        // this handler instance.
			        ErrorMessage error = null;
			        @Override
			        public void onStart() 
			        {
			        }
			
			        @Override
			        public void onFinish() 
				    {
			        	    // Logs a "Finish" entry through CrashReport after each request,
			        	    // whether it succeeded or failed.
			        	    CrashReport.logReport(SendDeviceInformation.class.getSimpleName() +" method:retriveDeviceInformation()->onfinish()", "Finish", context);
			        }
			
			        //this method will be called on success and parse the xml file
			        @SuppressWarnings("static-access")
					@Override
			        public void onSuccess(String response) 
				    {
			                try 
			                {
			                	XMLParser parser = new XMLParser();
								// Any parse or lookup failure in this block goes to the catch
								// below, which only logs it.
								Document document = parser.getDomElement(response); // getting DOM element
								error = XmlHelper.parseResponseStatus(document);  
				                // StatusCode, StatusMessage and StatusType are read by tag name
				                // under the reply's root element.
				                String statusCode = XmlHelper.getTextValue(document.getDocumentElement(),"StatusCode");
				                String statusMessage = XmlHelper.getTextValue(document.getDocumentElement(),"StatusMessage");
				                String statusType = XmlHelper.getTextValue(document.getDocumentElement(),"StatusType");
			                }
			                catch (Exception e)
			                {
							CrashReport.logReport(SendDeviceInformation.class.getSimpleName() +" method:retriveDeviceInformation()->onSuccess()", e.getMessage(), context);
							e.printStackTrace();
			              }
				  }
			
			        //this method will call on failure; an unauthorized response clears the stored login
			        @Override
			        public void onFailure(Throwable error)
				    {
				    	try
				    	{
					    	// Only HTTP status errors are examined; other failures, such as a
					    	// timeout or connection error, leave the stored login as it is.
					    	if(error instanceof HttpResponseException)
					    	{
					    		HttpResponseException httpException = (HttpResponseException) error;
								// Either test triggers the logout. If the status is not 401 and
								// the exception message is null, the equals call throws, and the
								// catch below logs that instead.
								if(httpException.getStatusCode()==401 || httpException.getLocalizedMessage().equals("Unauthorized"))
								{
									// Clears the LoginDetails and Pass tables in the "Validations"
									// database.
									AppLogDB appLogDb = new AppLogDB(context,"Validations");
									appLogDb.deleteAllRowsOfTable("LoginDetails");
									appLogDb.deleteAllRowsOfTable("Pass");
									// Blanks the stored password and userid in "demopref"; commit
									// writes the change synchronously before continuing.
									SharedPreferences Preferences = context.getSharedPreferences("demopref", Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = Preferences.edit();
									editor.putString("password", "");
									editor.putString("userid", "");
									editor.commit();
								}
							}
				    	}
				    	catch (Exception e)
				    	{
				    		
				    		CrashReport.logReport(SendDeviceInformation.class.getSimpleName() +" method:retriveDeviceInformation()->onFialure()", e.getMessage(), context);
				    		e.printStackTrace();
				    	}
			      }
		 });
	}
}
