/*
 * Handles photo capture and the video-call start for a claim's survey screen. A captured image at
 * outputFileUri is decoded, oriented and re-encoded as JPEG on a background task, then handed on
 * the UI thread to createPhotoObject and storeImageToDb, after which the temporary file is deleted
 * and the photo grid reloaded. The video-call path posts a JSON request, keeps the returned token
 * in shared preferences under "VideoToken", records the claim's first-capture time and opens
 * CameraWebViewActivity. checkforVideoSurvey decides whether the live-stream button shows, and the
 * message dialogs can queue the claim for upload through the detail listener.
 */
package com.cyralia.surveyapp.ui.fragment;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.cyralia.surveyapp.crashlytics.CrashReport;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.InspectDateTime;
import com.cyralia.surveyapp.domain.UploadStatus;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.helper.ImageAdapter;
import com.cyralia.surveyapp.helper.Utilities;
import com.cyralia.surveyapp.log.LogUtil;
import com.cyralia.surveyapp.ui.activity.CameraWebViewActivity;
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;
import com.cyralia.surveyapp.userMessageDisplayHelper.ProgressBarClass;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.ImageUtils;
import com.cyralia.surveyapp_revamp.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class SurveyDetailFragment extends BaseDetailFragment {
	ImageAdapter adapter;

	ProgressDialog pDialogSavePictureData;

	/**
	 * Camera output location that saveCapturePicture reads and then deletes once the image has
	 * been stored.
	 */
	public Uri outputFileUri;
	
	/**
	 * Set to false by checkforVideoSurvey when a stored inspection time exists for the claim.
	 */
	boolean alreadyExistPhoto;

	/**
	 * Returns false in this class and does not read its parameters.
	 */
	public boolean uploadAndSaveData(String password, String claimtxt) {
		return false;
	}

	/**
	 * Called from saveCapturePicture.onPostExecute just before the grid reload; its body is empty
	 * in this class.
	 */
	public void fillPhotoListByContent() {
	}


	private String loginUserId = "";


	private String className = "Inside SurveyDetailFragment";
	ImageView liveStream;
	boolean isUserTypeGarage;
	public Claim claim;
	boolean isIDExternal;
	private ClaimDetailListner detailListner;
	private ClaimHelper claimHelper;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * Sends clientNumber (the passed userid), clientId (the logged-in user from LogUtil) and appId
	 * 3 to the videocall_host resource plus "authenticateuser". If building the entity fails, the
	 * method logs and returns before any request, so no dialog is shown. The work after the call
	 * happens in the handler callbacks: onStart shows the progress dialog, onSuccess parses the
	 * reply and onFinish acts on it.
	 */
	private void AuthenticateVideoCallUser(String userid) {
		try {
			loginUserId = LogUtil.getUserId(getActivity());
			FragmentActivity activity = getActivity();
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(GetServiceTimeOut.getTimeOut());

			String jsontoSend="{ \"clientNumber\":\""+userid+"\", \"clientId\":\""+loginUserId+"\", \"appId\":3}";

			StringEntity entity = null;

			try {

				entity = new StringEntity(jsontoSend, "UTF-8");

			} catch (IllegalArgumentException e) {
				CrashReport.logReport(className+" Method name:AuthenticateVideoCallUser()", e.getMessage(), getActivity());
				return;
			} catch (UnsupportedEncodingException e) {
				CrashReport.logReport(className+" Method name:AuthenticateVideoCallUser()", e.getMessage(), getActivity());
				return;
			}
			String URL_VIDEOCALL_USER_AUTHENTICATE =getActivity().getResources().getString(R.string.videocall_host)+"authenticateuser";

			try {
				client.post(activity, URL_VIDEOCALL_USER_AUTHENTICATE,
						entity, "application/json",
						new AsyncHttpResponseHandler() {
							// Default text for the failure toast; onSuccess replaces it with the
							// server's "message" whenever the JSON parses that far.
							String message = "Something went wrong! Please try again.";
							boolean success = false;
							ProgressDialog PD;
							String token="";
							@Override
							public void onStart() {
								PD = new ProgressDialog(getActivity());
								PD.setMessage("Please wait...");
								PD.show();
							}

							@Override
							public void onSuccess(String response) {

								// the raw response carries the auth token, so it is not logged
								CrashReport.logReport(className+" Method name:AuthenticateVideoCallUser()->onSuccess()", "Service Response received", getActivity());
								try {
									JSONObject jsar = new JSONObject(response);
									String status = jsar.getString("message");
									// The comparison ignores case because of the uppercasing, so
									// "success" and "Success" both pass; only this branch stores
									// the token and sets success.
									if (status.toUpperCase().equals("SUCCESS")) {
										token = jsar.getString("token");

										SharedPreferences.Editor editor = prefs.edit();
										editor.putString("VideoToken", token+"");
										editor.commit();
										success = true;
									}
									
									// Runs for non-success replies too, so a reply such as
									// {"message":"FAILED"} makes onFinish toast "FAILED". A parse
									// error before this line leaves the default text.
									message = jsar.getString("message");
								} catch (Exception e) {
									CrashReport.logReport(className+" Method name:AuthenticateVideoCallUser()->onSuccess()", e.getMessage(), getActivity());
									e.fillInStackTrace();
								}

							}

							@Override
							public void onFailure(Throwable arg) {
								CrashReport.logReport(className+" Method name:AuthenticateVideoCallUser()->onFailure()", arg.getMessage()==null?"Failure":arg.getMessage(), getActivity());
							}

							@Override
							public void onFinish() {
								CrashReport.logReport(className+" Method name:AuthenticateVideoCallUser()->onFinish()", "Finish", getActivity());
								try {
									// onFinish runs after either onSuccess or onFailure, so this
									// single check covers network failures as well as rejected
									// replies.
									if (!success) {
										Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
									} else {
										try {
											
											
											// The first-capture time comes from
											// ImageUtils.getNewfilename applied to the current
											// epoch milliseconds. It is written to
											// inspection_date_time with flag 1 and to the claim
											// only when the result is non-empty.
											String currentTime=ImageUtils.getNewfilename(String.valueOf(new Date().getTime()));
											if(currentTime!=null && !currentTime.isEmpty()){
												AppLogDB log = new AppLogDB(
														getActivity(),
														"inspection_date_time");

												log.insertInstaspectDateTime1(claim.getId(), currentTime,1);
												claim.setFirstPhotoCaptured(currentTime);
											}

											String url="https://www.instaspectchat.com/?&authToken="+token;
											
											Intent WebViewActivity = new Intent(
													getActivity(),
													CameraWebViewActivity.class);
											WebViewActivity.putExtra("url", url);
											startActivity(WebViewActivity);
										} catch (Exception e) {
											CrashReport.logReport(className+" Method name:AuthenticateVideoCallUser()->onFinish()", e.getMessage(), getActivity());
											Toast.makeText(getActivity(), "Error="+e.getMessage(), Toast.LENGTH_LONG).show();
										}
									}
									// Reached in both branches, because a failure while launching
									// the web view is caught by the inner handler.
									PD.dismiss();
								} catch (Exception e) {
									CrashReport.logReport("Inside SurveyDetailFragment Method name:AuthenticateVideoCallUser()->onFinish()", e.getMessage(), getActivity());
									e.printStackTrace();
								}
							}

						});
			} catch (Exception e) {
				CrashReport.logReport(className+" Method name:AuthenticateVideoCallUser()", e.getMessage(), getActivity());
				e.printStackTrace();
			}
		} catch (Resources.NotFoundException e1) {
			CrashReport.logReport(className+" Method name:AuthenticateVideoCallUser()", e1.getMessage(), getActivity());
			e1.printStackTrace();
		} catch (Exception e1) {
			CrashReport.logReport(className+" Method name:AuthenticateVideoCallUser()", e1.getMessage(), getActivity());
			e1.printStackTrace();
		}
	
	}
	/**
	 * The button shows only when the spinner reads "Documents" (any case) and isIDExternal is set.
	 * For a garage user whose claim IsMobile value is "Y" it always shows, and any stored
	 * inspection time is copied to the claim. Otherwise it needs at least three adapter items:
	 * with 2 photos it is GONE, with 3 it is VISIBLE. If liveStream is null, nothing changes.
	 */
	private void checkforVideoSurvey() {
		try {
			if(liveStream!=null)
			{
				if(suveryType!=null)
				{
					if(	suveryType
							.getSelectedItem().toString()
							.equalsIgnoreCase("Documents"))
					{
						if(isIDExternal){
							if(isUserTypeGarage && AdhocUtil.GetStringValue(claim.IsMobile).equalsIgnoreCase("Y"))
							{
								liveStream.setVisibility(View.VISIBLE);
								AppLogDB log = new AppLogDB(
										getActivity(),
										"inspection_date_time");
								InspectDateTime obDateTime=log.getInspectionDateTimeIfExist(claim.getId());
								if(obDateTime!=null)
								{

									if (obDateTime.getInspectDateTime() != null
											&& !obDateTime.getInspectDateTime()
											.isEmpty()) {
										claim.setFirstPhotoCaptured(obDateTime.getInspectDateTime());
									}
									alreadyExistPhoto=false;
								}

							}else
							{
								if (adapter != null
										&& adapter.getCount() >= 3) {

									liveStream.setVisibility(View.VISIBLE);
								} else {
									liveStream.setVisibility(View.GONE);
								}
							}
						}else
						{
							liveStream.setVisibility(View.GONE);	
						}

					}else
					{
						liveStream.setVisibility(View.GONE);	
					}

				}else
				{
					liveStream.setVisibility(View.GONE);
				}


			}




		} catch (Exception e) {
			CrashReport.logReport(className+" Method name:checkforVideoSurvey()", e.getMessage(), getActivity());
		}
	}
	private void setDelayAdapterHeight() {

		// Visibility is refreshed right away, not when the 500 ms post fires.
		checkforVideoSurvey();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
			}
		}, 500);
	}
	
	
	/**
	 * This method is used to display message.
	 * 
	 * @param context
	 *            - Context
	 * @param message
	 *            - Display Message
	 * @param okMsg
	 *            - Handler object
	 * */
	private void showSaveAndMsgDialog(final Context context ,
			final String message, final Handler okMsg) {
		// Works like showMsgDialog, but pressing OK with a non-null handler also tries to queue
		// the claim for upload. The dialog cannot be cancelled, so OK is the only way to close it.
		final Dialog dialogEr = new Dialog(context, R.style.dialogStyle);
		dialogEr.setContentView(R.layout.msg_dialog);
		((TextView) dialogEr.findViewById(R.id.dialogTitle)).setText("Message");
		((TextView) dialogEr.findViewById(R.id.msg_text)).setText(message);
		((Button) dialogEr.findViewById(R.id.ok_btn))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Call handleMessage method
						if (okMsg != null) {
							okMsg.handleMessage(null);
	
							// Reloads the claim from the "claim_detail" argument, so the upload
							// works on that serialized copy, not on whatever the field held
							// before.
							claim=(Claim) getArguments().getSerializable(
									"claim_detail");
							
							Log.v("context", "is : " +getActivity());
							// When offline, nothing is saved or queued here; the dialog still
							// closes.
							if (AdhocUtil.isOnline(context)) {
								try {
									Log.v("SurveyDtailFrgmt--->>", "--saveAndupload--");
									
									claimHelper = new ClaimHelper(context);
									// The status is set to QUEUE before saveClaim, so the stored
									// row already carries it when the upload service is asked to
									// start.
									claim.setUploadStatus(UploadStatus.QUEUE.name());
									claimHelper.saveClaim(claim);
										detailListner.uploadClaimUsingService(claim.getId());
										detailListner.updateOutboxClaimUploadStatus(claim);
								} catch (Exception e) {
									CrashReport.logReport(className+" Method name:showSaveAndMsgDialog()", e.getMessage(), getActivity());
									e.printStackTrace();

								}
							}
							
						}

						// dismiss dialog
						dialogEr.dismiss();

					}

				});

		dialogEr.setCancelable(false);
		dialogEr.setCanceledOnTouchOutside(false);
		dialogEr.show();

	}

	
	/**
	 * Holds the image waiting on a permission answer; onRequestPermissionsResult crops it only if
	 * this is non-null.
	 */
	private Uri mCropImageUri;
	private String survey_type;

	Spinner suveryType;
	private String phototag;
	private String imagename;
	/**
	 * Written in doInBackground and read by the UI-thread runnable, which is how the encoded bytes
	 * cross threads.
	 */
	byte[] bArrOfRotatedBitmap;
	long currentTime;
	private String encryptedImgPath;


	/**
	 * Reads the fields outputFileUri, survey_type, phototag, imagename, encryptedImgPath and
	 * suveryType, so all of them must be set before execute is called. It shares
	 * bArrOfRotatedBitmap and currentTime with the fragment.
	 */
	class saveCapturePicture extends AsyncTask<String, String, String> {

		byte[] compressedByteArray = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// displaying pre loader progress dialog box
			try {

				// A dialog is created only when none exists, and onPostExecute clears the field,
				// so overlapping runs share one dialog.
				if (pDialogSavePictureData == null) {
					pDialogSavePictureData = ProgressBarClass.showProgressDialog(getActivity(),"","Please wait...");
					pDialogSavePictureData
							.show();
				}
			} catch (Exception e) {
				CrashReport.logReport(className+" Method name:saveCapturePicture->onPreExecute()", e.getMessage(), getActivity());

			}

		}

		@Override
		protected String doInBackground(String... params) {

			try {
				currentTime = System.currentTimeMillis();
				byte[] outputByteArray = ImageUtils
						.getBitmapArrayFromPath(outputFileUri.getPath());

				bArrOfRotatedBitmap = null;

				if (outputByteArray != null) {
					Bitmap bitmap = null;
					currentTime = System.currentTimeMillis();

					try {
						// Passes 1280, 960 and getOrietation() to Utilities. On
						// FileNotFoundException bitmap stays null, so nothing is stored and the
						// temporary file stays in place.
						bitmap = Utilities.createBitmapBasedOnOrientation(
								outputByteArray, 1280, 960, getOrietation());
					} catch (FileNotFoundException e) {
						CrashReport.logReport(className+" Method name:saveCapturePicture->doInBackground()", e.getMessage(), getActivity());

					}

					if (bitmap != null) {
						
						currentTime = System.currentTimeMillis();
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bitmap.setDensity(200);

						// survey_type must not be null here; if it is, the exception is caught
						// below and the save is skipped.
						if (survey_type.equalsIgnoreCase("Documents")) {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
									baos);

						} else {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
									baos);
						}
						currentTime = System.currentTimeMillis();
						bArrOfRotatedBitmap = baos.toByteArray();
						
						currentTime = System.currentTimeMillis();
						// This is posted to the main thread before doInBackground returns, so it
						// runs ahead of onPostExecute and the grid reload can see the new row.
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// creating the new photo object
								createPhotoObject(bArrOfRotatedBitmap);

								// saving the image data to the photo database
								currentTime = System.currentTimeMillis();

								storeImageToDb(
										bArrOfRotatedBitmap,
										phototag,
										currentTime,
										imagename,
										suveryType.getSelectedItem().toString()
												.trim(), encryptedImgPath);
					
								getActivity().getCacheDir();
								// The temporary capture file is deleted only after storeImageToDb
								// has been called.
								File imageFiletobeDeleted = new File(
										outputFileUri.getPath());
								if (imageFiletobeDeleted.exists()) {
									imageFiletobeDeleted.delete();
								}
							}
						});

					}
				}
			} catch (Exception e) {
				CrashReport.logReport(className+" Method name:saveCapturePicture->doInBackground()", e.getMessage(), getActivity());

			}

			// Always null; onPostExecute does not read its argument.
			return null;
		}

		/**
		 * Dismisses the progress dialog and reloads the photo grid.
		 **/
		@Override
		protected void onPostExecute(String file_url) {
			try {
				// Setting the field to null after dismissing lets the next onPreExecute create a
				// fresh dialog.
				if (pDialogSavePictureData != null
						&& pDialogSavePictureData.isShowing()) {
					pDialogSavePictureData.dismiss();
					pDialogSavePictureData = null;
				}
			
				fillPhotoListByContent();
				new LoadPhotosInGrid().execute(0f);
			} catch (Exception e) {
				CrashReport.logReport(className+" Method name:saveCapturePicture->onPostExecute()", e.getMessage(), getActivity());

			}
		}

	}

	/**
	 * Returns true only when every character is a digit: "123" gives true and "12a" gives false.
	 * An empty string also returns true, and a null argument throws.
	 */
	public boolean userTypeValidation(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
	public void showToastMessage(int resID) {
		Toast.makeText(getActivity(), resID, Toast.LENGTH_LONG).show();
	}

	public void showToastMessage(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	/**
	 * This method is used to display message.
	 * 
	 * @param message
	 *            - Display Message
	 * @param okMsg
	 *            - Handler object
	 * */
	public void showMsgDialog(final String message, final Handler okMsg) {

		// The OK button runs the handler synchronously, if one is given, and then closes the
		// dialog. Back and outside taps are disabled.
		final Dialog dialogEr = new Dialog(getActivity(), R.style.dialogStyle);
		dialogEr.setContentView(R.layout.msg_dialog);
		((TextView) dialogEr.findViewById(R.id.dialogTitle)).setText("Message");
		((TextView) dialogEr.findViewById(R.id.msg_text)).setText(message);
		((Button) dialogEr.findViewById(R.id.ok_btn))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Call handleMessage method
						if (okMsg != null) {

							okMsg.handleMessage(null);
						}

						// dismiss dialog
						dialogEr.dismiss();

					}

				});
		dialogEr.setCancelable(false);
		dialogEr.setCanceledOnTouchOutside(false);

		dialogEr.show();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// requestCode is not checked. An empty grantResults array, as after an interrupted
		// request, falls through to the cancel toast.
		if (mCropImageUri != null && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startCropImageActivity(mCropImageUri);
		} else {
			Toast.makeText(getActivity(),
					"Cancelling, required permissions are not granted",
					Toast.LENGTH_LONG).show();
		}
	}

	private void startCropImageActivity(Uri imageUri) {
		// Passing this fragment means the crop result is delivered to the fragment's
		// onActivityResult rather than to the activity's.
		CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON)
				.setMultiTouchEnabled(true).start(getActivity(), this);
	}

	/**
	 * Returns "" for null, for the literal text "null" in any case, and for blank text. Anything
	 * else is returned untrimmed, so " a " comes back as " a ".
	 */
	public String getStringFormatted(String content) {
		try {
			if (content == null) {
				return "";
			} else if (content.equalsIgnoreCase("null")
					|| content.trim().length() == 0) {
				return "";
			} else {
				return content;
			}
		} catch (Exception e) {
			CrashReport.logReport(className+" Method name:getStringFormatted()", e.getMessage(), getActivity());
			return content;
		}

	}

}
