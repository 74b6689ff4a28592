/*
 * Runs as an AsyncTask that shows a "Please wait..." progress dialog on the UI thread before its
 * background step. When the task finishes, it dismisses the dialog and hands doInBackground's
 * result string to the fragment's activity through SavePictureListner. The constructor copies the
 * claim, survey type and file URI into fields for use in the background step.
 */
package com.cyralia.surveyapp.network;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;

import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.ui.fragment.SurveyDetailFragment;
import com.cyralia.surveyapp.userMessageDisplayHelper.ProgressBarClass;

public class saveCapturePicture extends AsyncTask<String,String,String>
{

	SurveyDetailFragment surveyDetailFragment;
	String survey_type;
	Uri outputFileUri;
	SavePictureListner savePictureListner;
	byte [] compressedByteArray = null;
	byte [] bArrOfRotatedBitmap = null;
	long startTime;

	int claimID;
	ClaimHelper claimDataHelper;
	
	public saveCapturePicture(SurveyDetailFragment surveyDetailFragment,String survey_type,Uri fileUri,int claimid,ClaimHelper claimDataHelper) 
	{
	this.survey_type = survey_type;
	this.outputFileUri = fileUri;
	this.claimID = claimid;
	this.claimDataHelper = claimDataHelper;
	// The fragment's activity must implement SavePictureListner, or this cast throws
	// ClassCastException. The fragment must also be attached, so that getActivity is non-null.
	this.savePictureListner = (SavePictureListner) surveyDetailFragment.getActivity();
	this.surveyDetailFragment = surveyDetailFragment;
	}
	
	ProgressDialog pDialogSavePictureData = null;
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		pDialogSavePictureData = ProgressBarClass.showProgressDialog(surveyDetailFragment.getActivity(), "", "Please wait...");
		pDialogSavePictureData.show();
	}

	@Override
	protected String doInBackground(String... params)
	{
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) 
	{
		// The dialog may already have been dismissed elsewhere, so it is only dismissed while
		// still showing.
		if (pDialogSavePictureData.isShowing()) 
		{
			pDialogSavePictureData.dismiss();
		}
		// The listener is called even when the result is null.
		savePictureListner.onPostExcuteListner(result);
	}
}
