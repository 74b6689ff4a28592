/*
 * Sends one claim's tracking status to the SaveClaimTrackerDetails service as an escaped XML
 * document and records the result locally. sendTrackingDetails first fills the garage details from
 * the claim's first salvage row, then builds the XML and logs an analytics event. It then posts
 * the XML while a progress dialog is shown. A "true" ResponseStatus stores the tracker detail in
 * the local database. onFinish reports success only if no failure alert was raised earlier on this
 * object.
 */
package com.cyralia.surveyapp.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.db.ClaimDataHelper;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimTrackerDetails;
import com.cyralia.surveyapp.domain.Salvage1;
import com.cyralia.surveyapp.exception.ErrorMessage;
import com.cyralia.surveyapp.log.XMLParser;
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;
import com.cyralia.surveyapp.util.AlertDialogMessage;
import com.cyralia.surveyapp_revamp.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SaveTrackingDetail 
{
	Context context;
	ClaimTrackerDetails claimTrackerDetails;
	Claim claim;
	ProgressDialog progressDialog;
	
	int getYear = 0;
	int getMonth = 0;
	int getDate = 0;
	String getTime = null;
	String submitDate = null;
	/**
	 * Set by both failure paths and never reset, so after one failure this instance never runs the
	 * onFinish success branch.
	 */
	boolean isExpectionShown = false;
	

	/**
	 * The dialog is created up front and shown only when the request starts.
	 */
	public SaveTrackingDetail(Context context,Claim claim,ClaimTrackerDetails claimTrackerDetails, String submitDate) 
	{
		this.context = context;
		this.claimTrackerDetails = claimTrackerDetails;
		this.claim = claim;
		this.submitDate = submitDate;
		this.progressDialog = new ProgressDialog(context);
	}

	// Escapes a value for use as XML element text
	private static String escapeXml(Object value)
	{
		// A null value becomes the literal text "null", and other values have XML special
		// characters encoded. For example, "A&B" becomes "A&amp;B".
		return value == null ? "null" : TextUtils.htmlEncode(String.valueOf(value));
	}

	public void sendTrackingDetails()
	{
		// Missing input returns silently, with no dialog and no request.
		if(claim == null || claimTrackerDetails == null)
			return;
		
		AppLogDB db = new AppLogDB(context, "Salvage1");
		// The salvage row overrides the garage name only when its name is non-empty, but always
		// sets the garage id, using "" when the row has none.
		Salvage1 slvg = db.getSlvgFrstVal(claim.getClaimNo());
		
		if(slvg != null)
		{
			if(slvg.Gd_Name != null && slvg.Gd_Name.length() > 0)
				claim.setGarageName(slvg.Gd_Name);
			
			if(slvg.Garage_ID != null)
				claim.setGarageId(slvg.Garage_ID);
			else
				claim.setGarageId("");
		}

		String getTrackingStatusURL = context.getText(R.string.SaveClaimTrackerDetails).toString();

		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(GetServiceTimeOut.getTimeOut());


		// The claim number is substituted into the StatusTracker format to give the LongUrl field.
		String longURL = String.format(context.getString(R.string.StatusTracker),claim.getClaimNo());
		
		String dataOfXml = "<SaveClaimTrackerDetails>"+
				"<UserID>"+escapeXml(claim.getId())+"</UserID>"+
				"<ClaimNumber>"+escapeXml(claim.getClaimNo())+"</ClaimNumber>"+
				"<ClaimStatusID>"+escapeXml(claimTrackerDetails.getClaimStatusID())+"</ClaimStatusID>"+
				"<ClaimStatusName>"+escapeXml(claimTrackerDetails.getClaimStatusName())+"</ClaimStatusName>"+
				"<VehicleRegNumber>"+escapeXml(claim.getVehSurRegNo())+"</VehicleRegNumber>"+
				"<CustomerName>"+escapeXml(claim.getInsuredName())+"</CustomerName>"+
				"<MobileNumber>"+escapeXml(claim.getInsuredContactNumber())+"</MobileNumber>"+
				"<GarageName>"+escapeXml(claim.getGarageName())+"</GarageName>"+
				"<GarageID>"+escapeXml(claim.getGarageId())+"</GarageID>"+
				"<GaragePersonName>"+escapeXml(slvg != null ? slvg.Gd_Person : "")+"</GaragePersonName>"+
				"<GarageContactNumber>"+escapeXml(slvg != null ? slvg.Gd_Contact_Number : "")+"</GarageContactNumber>"+
				"<StatusUpdatedOn>"+escapeXml(submitDate)+"</StatusUpdatedOn>"+
				"<LongUrl>"+escapeXml(longURL)+"</LongUrl>"+
				"</SaveClaimTrackerDetails>";
		
		
		// The "V" pointing resource selects the Live analytics names and the LiveTrackinguserid
		// key. Either key falls back to userid, and then to null.
		SharedPreferences shared = context.getSharedPreferences("demopref", 0);
		
		if (context.getResources().getString(R.string.pointing).equalsIgnoreCase("V")) {
			String userName = shared.getString("LiveTrackinguserid", shared.getString("userid", null));
			
		Answers.getInstance().logContentView(new ContentViewEvent()
				 .putContentName("LivesendTrackingDetails")
				 .putContentType("LiveTracking")
				 .putContentId(userName)
				 .putCustomAttribute("LiveClaimStatusName", claimTrackerDetails.getClaimStatusName()).
				 putCustomAttribute("LiveStatusUpdatedOn", submitDate));
		}
		else
		{
			String userName = shared.getString("Trackinguserid", shared.getString("userid", null));
			
		Answers.getInstance().logContentView(new ContentViewEvent()
				 .putContentName("sendTrackingDetails")
				 .putContentType("Tracking")
				 .putContentId(userName)
				 .putCustomAttribute("ClaimStatusName", claimTrackerDetails.getClaimStatusName()).
				 putCustomAttribute("StatusUpdatedOn", submitDate));
		}
		// If the entity cannot be built, the method returns without posting or showing anything.
		StringEntity entity = null;

		try 
		{
			entity = new StringEntity(dataOfXml, "UTF-8");	
		} 
		catch (IllegalArgumentException e) 
		{
			return;
		}
		catch (UnsupportedEncodingException e) 
		{
			return;
		}


		client.post(context, getTrackingStatusURL, entity, "text/xml; charset=utf-8", new AsyncHttpResponseHandler() 
		{
			ErrorMessage error = null;

			@Override
			public void onStart() 
			{
				// The dialog stays up until a success or failure path dismisses it.
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Tracking status updating...");
				progressDialog.show();
			}
			@Override
			public void onSuccess(String response) 
			{
				
				// saved becomes true only when ResponseStatus equals "true" ignoring case. A
				// missing element, a missing status, or a database error ends in the catch with
				// saved still false.
				boolean saved = false;
				try
				{
					XMLParser parser = new XMLParser();
					Document doc = parser.getDomElement(response);

					NodeList nl = doc.getElementsByTagName("SaveClaimTrackerDetailsResponse");

					Element e1 = (Element) nl.item(0);
					String Responce = parser.getValue(e1, "ResponseStatus");

					if(Responce.equalsIgnoreCase("true"))
					{
						saved = true;
						Claim cl = new Claim();
						List<ClaimTrackerDetails> claimTrkrDetaillst1 = new ArrayList<ClaimTrackerDetails>();
						claimTrkrDetaillst1.add(claimTrackerDetails);
						cl.setClaimNo(claim.getClaimNo());
						cl.setClaimTrackerDetailsList(claimTrkrDetaillst1);

						ClaimDataHelper cdh = new ClaimDataHelper(context);
						// Only the single current tracker detail is stored, wrapped in a new Claim
						// that carries just the claim number.
						cdh.insertTrackerDetails(cl);
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				if(!saved)
				{
					if((progressDialog != null) && (progressDialog.isShowing()))
						progressDialog.dismiss();

					// Marking the failure keeps onFinish from showing the success alert
					// afterwards.
					isExpectionShown = true;
					AlertDialogMessage.showAlert(context, "Status update failed...");
				}
			}
			@Override
			public void onFailure(Throwable error) 
			{
				if((progressDialog != null) && (progressDialog.isShowing()))
					progressDialog.dismiss();

				isExpectionShown = true;
				AlertDialogMessage.showAlert(context, error.getMessage());
			}
			@Override
			public void onFinish() 
			{
				// onFinish runs after success or failure. On the success path it dismisses the
				// dialog and sets the claim's upload status to the status name directly followed
				// by submitDate, with no separator.
				if(!isExpectionShown)
				{
					if((progressDialog != null) && (progressDialog.isShowing()))
					progressDialog.dismiss();
					
					claim.setUploadStatus(claimTrackerDetails.getClaimStatusName()+submitDate);
					
					// The "Updated" broadcast lets registered receivers refresh after a successful
					// update.
					Intent intent = new Intent("Updated");
					intent.setAction("Updated");
					context.sendBroadcast(intent);
					AlertDialogMessage.showAlert(context, "Status updated successfully...");
				}
			}
		}); 
	}
}
