/*
 * Turns JSON service responses into model objects and intercepts error payloads. Each typed getter
 * first runs parseIntoError, which reads the text as a MessageModel. When its type marks an error,
 * parseIntoError shows the message and the getter returns null. Otherwise the getter deserializes
 * the same text into its own model class. The message appears in an alert dialog when the object
 * was built from an Activity and dialogs are enabled, or else in a TextView set through
 * setTxtErrorMsg.
 */
package com.cyralia.surveyapp.network;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyralia.surveyapp.PPN.model_json.MessageModel;
import com.cyralia.surveyapp.PPN.model_json.N_AC_DataModel;
import com.cyralia.surveyapp.PPN.model_json.SubmitEstimationDataModel;
import com.cyralia.surveyapp.PPN.model_json.UploadBreakinImageDataModel;
import com.cyralia.surveyapp.PPN.model_json.ViewPhotoDataModel;
import com.cyralia.surveyapp.util.AlertDialogMessage;

public class ResponseParser {
	
	private Gson gson;
	private Context context;
	private Activity activity;
	/**
	 * This flag has a getter and setter, but nothing in this class reads it.
	 */
	private boolean isToSwitchActivity = true;
	private boolean isToShowErrorDailog = true;
	private com.cyralia.surveyapp.util.AlertDialogMessage.AlertDialogOkListener alertDialogListener;
	private TextView txtErrorMsg;
	private AlertDialogMessage alertDialogMessage;

	public ResponseParser(Activity activity) {
		this.activity = activity;
		// activity is set only by this constructor. An instance built from a plain Context can
		// therefore report errors only through txtErrorMsg.
		context = activity.getApplicationContext();
		gson = new Gson();
		alertDialogMessage = new AlertDialogMessage(); 
	}

	public ResponseParser(Context ctx) {
		context = ctx;
		gson = new Gson();
		alertDialogMessage = new AlertDialogMessage(); 
	}

	public boolean isToSwitchActivity() {
		return isToSwitchActivity;
	}

	public void setToSwitchActivity(boolean isToSwitchActivity) {
		this.isToSwitchActivity = isToSwitchActivity;
	}

	public void setTxtErrorMsg(TextView txtErrorMsg) {
		this.txtErrorMsg = txtErrorMsg;
	}

	public void setToShowErrorDailog(boolean isToShowErrorDailog) {
		this.isToShowErrorDailog = isToShowErrorDailog;
	}

	/**
	 * Returns null when the response is an error payload. Malformed JSON makes parseIntoError
	 * return false, so this fromJson call then throws JsonSyntaxException to the caller.
	 */
	public N_AC_DataModel.notificationData_response_Class getNotificationResponse(String jsonString){

		N_AC_DataModel.notificationData_response_Class responseData =null;

		if(!parseIntoError(jsonString)){
			Gson gson=new Gson();
			responseData =gson.fromJson(jsonString, N_AC_DataModel.notificationData_response_Class.class);
		}

		return responseData;
	}

	public SubmitEstimationDataModel.estimation_failure_response_Class getSubmitResponse(String jsonString){

		SubmitEstimationDataModel.estimation_failure_response_Class responseData =null;

		if(!parseIntoError(jsonString)){
			Gson gson=new Gson();
			responseData =gson.fromJson(jsonString, SubmitEstimationDataModel.estimation_failure_response_Class.class);
		}

		return responseData;
	}
	
	public UploadBreakinImageDataModel.ubi_response_Class getFinalUploadResponse(String jsonString){

		UploadBreakinImageDataModel.ubi_response_Class responseData =null;

		if(!parseIntoError(jsonString)){
			Gson gson=new Gson();
			responseData =gson.fromJson(jsonString, UploadBreakinImageDataModel.ubi_response_Class.class);
		}

		return responseData;
	}

	public ViewPhotoDataModel.viewPhotoData_response_Class getViewPhotoResponse(String jsonString){

		ViewPhotoDataModel.viewPhotoData_response_Class responseData =null;

		if(!parseIntoError(jsonString)){
			Gson gson=new Gson();
			responseData =gson.fromJson(jsonString, ViewPhotoDataModel.viewPhotoData_response_Class.class);
		}

		return responseData;
	}

	public AlertDialogMessage.AlertDialogOkListener getAlertDialogListener() {
		return alertDialogListener;
	}

	public void setAlertDialogListener(
			AlertDialogMessage.AlertDialogOkListener alertDialogListener) {
		this.alertDialogListener = alertDialogListener;
	}

	/**
	 * Returns true when the JSON's type marks an error, after showing the message. It returns
	 * false for non-error types, for a missing type, and for malformed JSON.
	 */
	private boolean parseIntoError(String jsonString) {
		try {
			MessageModel error = gson.fromJson(jsonString, MessageModel.class);

			if(error != null){
				if(error.getType() != null){
					// The contains("ERR") test already covers the three ERR variants. For example,
					// "ERR_BUSS" matches, while "error" matches only through the case-insensitive
					// check.
					if (error.getType().equalsIgnoreCase("error") || 
							error.getType().equalsIgnoreCase("ERR-TECH") ||
							error.getType().equalsIgnoreCase("ERR_BUSS") ||
							error.getType().equalsIgnoreCase("ERR_TECH") ||
							error.getType().contains("ERR")) {

						String msg = "Network Error";
						// If the message list is missing or throws, msg keeps "Network Error". A
						// null message becomes the longer fallback text.
						try{
							msg = error.getMessagelist().getMessage();
						}
						catch (Exception e) {
						
						}
						if(msg==null){
							msg = "Network Error! Please try again later.";
						}
						// Session-expired text (compared case-insensitively) and "No more
						// businesses found" (case-sensitive) are not displayed, but the method
						// still returns true.
						if(!msg.toLowerCase().contains("Session has been expired, please log in again".toLowerCase()) && !msg.contains("No more businesses found")){
							// The dialog takes precedence. The TextView is used only when there is
							// no Activity or dialogs are turned off.
							if (activity != null && isToShowErrorDailog) {
								alertDialogMessage.setAlertDialogOkListener(alertDialogListener);
								alertDialogMessage.showAlert(activity, msg, false);	
							} else if (txtErrorMsg != null) {
								txtErrorMsg.setVisibility(View.VISIBLE);
								txtErrorMsg.setText(msg);
							}
						} 
						return true;
					} 
				} 
			} 
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return false;
		}

		return false;
	}

	/**
	 * Returns false whether or not the JSON parses, and the parsed model is never used.
	 */
	public boolean showSuccessMsg(String jsonString) {
        MessageModel error = null;
        try {
           error = gson.fromJson(jsonString, MessageModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return false;
        }
		return false;
    }


	/**
	 * Returns null for error payloads. getSuccessModel below behaves the same way.
	 */
	public MessageModel getErrorModel(String jsonString) {
		MessageModel errorModel = null;

		if(!parseIntoError(jsonString)){
			errorModel = gson.fromJson(jsonString, MessageModel.class);
		}

		return errorModel;
	}

	public MessageModel getSuccessModel(String jsonString) {
		MessageModel errorModel = null;

		if(!parseIntoError(jsonString)){
			errorModel = gson.fromJson(jsonString, MessageModel.class);
		}

		return errorModel;
	}

}
