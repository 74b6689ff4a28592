/*
 * A background Android service that, when started while the device is online, reads the stored
 * user id and password from the local log database. It builds an untagged-claim XML request and
 * posts it with basic authentication to a URL taken from string resources. onStartCommand decides
 * whether to send; callWebSevicrModified posts asynchronously, and its handler parses the reply.
 * When the summary's ResponseStatus is "true", each claim element goes through
 * parseUnTagggedClaimDetails, which stores the claim's TagRemark and collects its ClaimNumber in a
 * shared list, and the whole list is then passed to the database for matching. A 401 reply wipes
 * the stored login data.
 */
package com.cyralia.surveyapp.log;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.helper.XmlHelper;
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp_revamp.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UntaggedService extends Service {
	private static final String TAG = "UntaggedService--->>";
	 /**
	  * Overwritten by callWebSevicrModified with the user id of the most recent request.
	  */
	 String ServiceUserId = "";
	private AppLogDB appLogDB;
	/**
	 * Connectivity captured when the asynchronous request is sent; the success callback checks
	 * this value, not the connectivity at the time the response arrives.
	 */
	boolean isOnline1 = false;
	/**
	 * Shared between the response parsing and parseUnTagggedClaimDetails, which appends one claim
	 * number per claim element. The asynchronous path clears it before each parse; callWebSevicr
	 * does not, so there it keeps growing across calls on the same service instance.
	 */
	private ArrayList<String> listOfParsedUntaggedClaimNo = new ArrayList<String>();
	/**
	 * These two fields hold the last URL and request XML, copied in by callWebSevicrModified.
	 */
	String serviceURL = "";
	String serviceRequest = "";

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service only runs through start requests.
		return null;
	}


	/**
	 * Joins the lines without separators, so line breaks are dropped. On an IOException it returns
	 * whatever was read so far, and the reader is closed in finally either way.
	 */
	private static String getStringFromInputStream(InputStream is) {

		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		String line;
		try {

			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Log.d(TAG, "stringBuilder.toString() = " + sb.toString());
		return sb.toString();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "->Event received in service: " + new Date().toString());
		try {
			Context context = this.getApplicationContext();
			boolean isOnline = AdhocUtil.isOnline(context);
			Log.d(TAG, "isOnline = " + isOnline);
			// When offline nothing is sent, and the start request simply ends.
			if (isOnline) {
				appLogDB = new AppLogDB(context, "log");
				// A null id or password would throw at length() below and be caught by the outer
				// catch, so no request is made.
				String userId = appLogDB.selectLogin();
				String pwd = appLogDB.selectPass();
				Log.d(TAG, "userId = " + userId);
				String untaggedXML = XmlHelper.buildUntaggedClaimXml(userId);
				String url = context.getResources().getString(R.string.untagged_claims_summary_service_for_auto_call);
				
				Log.d("called", "beforecalled");
				Log.d("called", "userid length: "+userId.length());
				Log.d("called", "password length: "+pwd.length());
				
				   // Session check, for example: last login at 1,000,000 ms, now 1,600,000 ms,
				   // timeout 500,000 ms gives a difference of 600,000 ≥ 500,000, so flag becomes 1
				   // and no request is made. A stored value of 0 (never set) leaves flag at 0.
				   long timeOut = 0;
				   long lastlogindate  = 0 ;
				   // set to 1 when the last online login is older than the allowed session time
				   int flag = 0;
				   try{
				  SharedPreferences sp = getSharedPreferences("demopref",Context.MODE_PRIVATE);
				  lastlogindate = sp.getLong("latLoginTime", (long) 0);
				  long currentTime = System.currentTimeMillis();
				  timeOut = GetServiceTimeOut.getTimeOutOfOnlineLogin();
				   flag = 0;
				  if(lastlogindate>0)
				  {
				   if((currentTime - lastlogindate)>=timeOut)
				   {
				    flag = 1;
				   }
				  }
				 }catch(Exception e)
				 {
				  // Since flag is set to 1 only as the last step, any failure while reading
				  // preferences or the timeout leaves it at 0 and lets the request go ahead.
				  Log.d("", "");
				 }
				 

				 // Sends only with a non-empty id and password and a login session that has not
				 // yet timed out.
				 if(userId.length()>0 && pwd.length()>0 && flag==0)
				{
				callWebSevicrModified(userId, pwd, url, untaggedXML);
				Log.d("called", "aftercalled");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// START_NOT_STICKY tells Android not to recreate the service after it is killed, until it
		// is explicitly started again.
		return Service.START_NOT_STICKY;
	}

	/**
	 * Synchronous variant of the request using DefaultHttpClient. It blocks the calling thread for
	 * up to 80 s to connect and 70 s between reads, then parses the reply the same way as the
	 * asynchronous handler.
	 */
	private void callWebSevicr(String userId, String pwd, String serviceURL,
			String serviceRequest) {
		String responseStatus = "";
		Context context = this.getApplicationContext();
		boolean isOnline = AdhocUtil.isOnline(context);
		Log.d(TAG, "userId = " + userId);
		Log.d(TAG, "serviceURL = " + serviceURL);
		Log.d(TAG, "serviceRequest = " + serviceRequest);
		
		String returnResponse = "";
		DefaultHttpClient httpClient = new DefaultHttpClient();
		CredentialsProvider credProvider = new BasicCredentialsProvider();
		credProvider.setCredentials(new AuthScope(AuthScope.ANY_HOST,
				AuthScope.ANY_PORT), new UsernamePasswordCredentials(userId,
				pwd));
		httpClient.setCredentialsProvider(credProvider);
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 80000);
		HttpConnectionParams.setSoTimeout(params, 70000);
		// With expect-continue, the client sends the headers first and waits for the server's
		// go-ahead before sending the XML body.
		HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), true);
		HttpPost httppost = new HttpPost(serviceURL);
		httppost.setHeader("Content-Type", "text/xml; charset=utf-8");

		try {
			httppost.setEntity(new StringEntity(serviceRequest, "UTF-8"));
			ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
				public String handleResponse(final HttpResponse response)
						throws ClientProtocolException, IOException {
					HttpEntity entity = response.getEntity();
					StringBuffer responsebyte = new StringBuffer();
					byte[] data = EntityUtils.toByteArray(entity);
					// Decodes the reply bytes with the platform default charset, not the UTF-8
					// used for the request body.
					responsebyte.append(new String(data, 0, data.length));
					return responsebyte.toString();
				}
			};
			if (isOnline) {

				returnResponse = httpClient.execute(httppost, responseHandler);

				XMLParser xmlParser = new XMLParser();
				if (! returnResponse.equals("")) {
					Document docTemp = xmlParser.getDomElement(returnResponse);

					NodeList nodeList = docTemp
							.getElementsByTagName("UntaggedClaimResponseSummary");
					Log.d(TAG, "nodeList.getLength() = " + nodeList.getLength());
					// If there are several summary nodes, the ResponseStatus of the last one is
					// the one kept.
					for (int i = 0; i < nodeList.getLength(); i++) {
						Element e = (Element) nodeList.item(i);

						responseStatus = xmlParser.getValue(e,"ResponseStatus");
						Log.d(TAG, "responseStatus = " + responseStatus);

					}
				}
				Log.d(TAG, "responseStatus1 = " + responseStatus);
				if (responseStatus.equals("true")){
					Log.d(TAG, "responseStatus2 = " + responseStatus);
					
					
				
					Document dom = xmlParser.getDomElement(returnResponse);
					// From DOM to Element object for further assignments

					Element unTaggedClaims = (Element) dom
							.getElementsByTagName("UntaggedClaims").item(0);
					Log.d(TAG, "->Assigned dom's data to unTaggedClaims Element");
					
					// Only the first child of UntaggedClaims is read, and each of its children is
					// cast to Element. A missing UntaggedClaims or a whitespace text node would
					// throw, and the catch below only logs it.
					Element claimNode = (Element) unTaggedClaims.getFirstChild();
					if (claimNode != null && claimNode.getChildNodes() != null && claimNode.getChildNodes().getLength() > 0) {
						NodeList claimChildNode = claimNode.getChildNodes();

						Log.d(TAG, "claimChildNode.getLength() = " + claimChildNode.getLength());
						for (int i = 0; i < claimChildNode.getLength(); i++) {
							Element e = (Element) claimChildNode.item(i);
							parseUnTagggedClaimDetails(e);
						}
						// After all claims are parsed, the collected claim numbers go to the
						// database in one call.
						AppLogDB db = new AppLogDB(this.getApplicationContext(),
								"log");
						db.untaggedClaimGetSearchMatchAndUpdate(listOfParsedUntaggedClaimNo);
					
					}
					

				}

			}
			Log.d(TAG, "listOfParsedUntaggedClaimNo.size() = " + listOfParsedUntaggedClaimNo.size());
		} catch (Exception e) {
			Log.d(TAG, "exception = " + e.getMessage());
			e.printStackTrace();
		}
		
	}

	/**
	 * Appends the ClaimNumber to the shared list and stores that claim's TagRemark through
	 * updateUntagReason. It opens a new AppLogDB for every claim, and the text lookups run again
	 * for logging.
	 */
	private void parseUnTagggedClaimDetails(Element e) {
		Log.d(TAG, "-->Ready to parse the Server Responce");
		
		listOfParsedUntaggedClaimNo.add(XmlHelper.getTextValue(e, "ClaimNumber"));

		Log.d(TAG, "ClaimNumber = " + XmlHelper.getTextValue(e, "ClaimNumber"));
		Log.d(TAG, "TagRemark = " + XmlHelper.getTextValue(e, "TagRemark"));
		
		Log.d(TAG, "-->Parseing complete");
		
		AppLogDB db = new AppLogDB(this.getApplicationContext(),
				"log");
		db.updateUntagReason(XmlHelper.getTextValue(e, "ClaimNumber"), XmlHelper.getTextValue(e, "TagRemark"));
	
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only logs; there is no request or connection here to release.
		System.out.println("UntaggedService.onDestroy");
		
		
	}
	/**
	 * Stores the arguments in fields, captures connectivity, and returns right after queuing the
	 * POST. Results arrive in the callbacks after onStartCommand has already returned.
	 */
	private  void callWebSevicrModified(String userId, String pwd, String url,
			String serviceXML) {
		
		ServiceUserId = userId ;
		serviceURL = url;
		serviceRequest = serviceXML;
		isOnline1 = AdhocUtil.isOnline(getApplicationContext());
		Log.d(TAG, "userId = " + userId);
		String servicerequest = serviceRequest;
		Log.d(TAG,"untagged_claims_summary_service request-->" + servicerequest);
		url = serviceURL;
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.setBasicAuth(userId, pwd);
		client.setTimeout(GetServiceTimeOut.getTimeOut());
		Log.d(TAG, "untagged_claims_summary_service URL" + url);

		StringEntity entity;
		try {
			// If the entity cannot be built, the method returns and nothing is sent.
			entity = new StringEntity(servicerequest, "UTF-8");
		} catch (IllegalArgumentException e) {
			Log.d("HTTP", "StringEntity: IllegalArgumentException");
			return;
		} catch (UnsupportedEncodingException e) {
			Log.d("HTTP", "StringEntity: UnsupportedEncodingException");
			return;
		}
		// Passes the service as the request's context, with the XML content type stated
		// explicitly.
		client.post(this, url, entity, "text/xml; charset=utf-8",
				new AsyncHttpResponseHandler() {
					// Stays empty unless a summary node supplies a status, so an empty or
					// status-less reply never reaches the claim update.
					String responseStatus = "";

					// When the response returned by REST has Http response code
					// '200'
					@Override
					public void onSuccess(String response) {

						try {
							XMLParser xmlParser = new XMLParser();

						
							Log.d(TAG,"untagged_claims_summary_service Response" + response);

							// If the device was offline when the request was sent, the response
							// body is ignored.
							if (isOnline1) {
								if (!response.equals("")) {
									Document docTemp = xmlParser
											.getDomElement(response);

									NodeList nodeList = docTemp
											.getElementsByTagName("UntaggedClaimResponseSummary");
									Log.d(TAG, "nodeList.getLength() = "
											+ nodeList.getLength());
									for (int i = 0; i < nodeList.getLength(); i++) {
										Element e = (Element) nodeList.item(i);

										responseStatus = xmlParser.getValue(e,
												"ResponseStatus");
										Log.d(TAG, "responseStatus = "
												+ responseStatus);

									}
								}

								Log.d(TAG, "responseStatus1 = "
										+ responseStatus);
								if (responseStatus.equals("true")) {
									Log.d(TAG, "responseStatus2 = "
											+ responseStatus);

									Document dom = xmlParser
											.getDomElement(response);
									// From DOM to Element object for further
									// assignments

									Element unTaggedClaims = (Element) dom
											.getElementsByTagName(
													"UntaggedClaims").item(0);
									Log.d(TAG,
											"->Assigned dom's data to unTaggedClaims Element");

									Element claimNode = (Element) unTaggedClaims
											.getFirstChild();
									if (claimNode != null
											&& claimNode.getChildNodes() != null
											&& claimNode.getChildNodes()
													.getLength() > 0) {
										NodeList claimChildNode = claimNode
												.getChildNodes();

										Log.d(TAG,
												"claimChildNode.getLength() = "
														+ claimChildNode
																.getLength());
										// Clearing first means the database receives only the
										// claims from this response.
										listOfParsedUntaggedClaimNo.clear();
										for (int i = 0; i < claimChildNode
												.getLength(); i++) {
											Element e = (Element) claimChildNode
													.item(i);
											parseUnTagggedClaimDetails(e);
										}
										AppLogDB db = new AppLogDB(
												getApplicationContext(), "log");
										db.untaggedClaimGetSearchMatchAndUpdate(listOfParsedUntaggedClaimNo);

									}

								}

							}
							Log.d(TAG,
									"listOfParsedUntaggedClaimNo.size() = "
											+ listOfParsedUntaggedClaimNo
													.size());

						} catch (Exception e) {
							Log.d(TAG, "" + e.getMessage());
						}
					}

					// When the response returned by REST has Http response
					// code other than '200' such as '404', '500' or anyother
					// error code.
					@Override
					public void onFailure(Throwable error) {
						try {
							Log.d(TAG, "exception = " + error.getMessage());
							error.printStackTrace();

							// Only HttpResponseException carries a status code; other errors such
							// as timeouts are only logged.
							if (error instanceof HttpResponseException) {
								HttpResponseException HttpError = (HttpResponseException) error;
								// A 401 status, or the message "Unauthorized", counts as rejected
								// credentials. The LoginDetails and Pass tables in the
								// "Validations" database are emptied, and the saved user id and
								// password in the demopref preferences are blanked.
								if (HttpError.getStatusCode() == 401 || HttpError.getLocalizedMessage().equals("Unauthorized")) {
									AppLogDB db = new AppLogDB(getApplicationContext(),"Validations");
									db.deleteAllRowsOfTable("LoginDetails");
									db.deleteAllRowsOfTable("Pass");
									SharedPreferences sp = getApplicationContext().getSharedPreferences("demopref", Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = sp.edit();
									editor.putString("password","");
									editor.putString("userid","");
									// commit writes synchronously, so the blanked values are saved
									// before the callback returns.
									editor.commit();
								}
								
								// Status code and message are logged for every HTTP error, not
								// just 401.
								Log.v("UntaggedServiceClass",
										"failureErrorStatusCode"
												+ HttpError.getStatusCode());
								Log.v("UntaggedServiceClass",
										"failureErrorDetailMessage"
												+ HttpError
														.getLocalizedMessage());

							}
						} catch (Exception ex) {
							Log.d(TAG, ex.getMessage() + "");
						}

					}

					// This method gets called when client successfully sends
					// the
					// request to server
					@Override
					public void onStart() {
					}

					// This method gets called when the request has completed
					// its cycle, irrespective of success or failure
					@Override
					public void onFinish() {

					}
				});
	}

}
