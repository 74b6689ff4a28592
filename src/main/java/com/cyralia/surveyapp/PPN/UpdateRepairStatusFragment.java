/*
 * Lets a user photograph repairs for one notification record with the device camera, keep each
 * shot as an encrypted file in a per-record folder, show them as grid thumbnails and upload them
 * as one zip in a multipart POST. The add button sets the file names and launches the camera;
 * onActivityResult runs saveCapturePicture, which reads, rotates and recompresses the shot and
 * then calls createPhotoObject to encrypt it and append its path to arrPhoto. LoadPhotosInGrid
 * then decrypts every path in arrPhoto into thumbnails for the adapter. Submit zips the adapter's
 * thumbnails through getArrayList and posts them with the record's fields. On a successful reply,
 * confirming the dialog deletes the folder's files and leaves the screen. MainFolderPath must be
 * set by CheckAndCreateFolder in onCreateView before any capture, reload or upload.
 */
package com.cyralia.surveyapp.PPN;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.cyralia.surveyapp.PPN.adapter.ImageAdapterPPN;
import com.cyralia.surveyapp.PPN.model_json.N_AC_DataModel;
import com.cyralia.surveyapp.PPN.model_json.UploadBreakinImageDataModel;
import com.cyralia.surveyapp.domain.BreakinAttachments;
import com.cyralia.surveyapp.domain.Photo;
import com.cyralia.surveyapp.domain.SurveyAttachments;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.helper.Utilities;
import com.cyralia.surveyapp.network.ApiCallAsyncTask;
import com.cyralia.surveyapp.network.ApiCallAsyncTaskDelegate;
import com.cyralia.surveyapp.network.ApiResponseModel;
import com.cyralia.surveyapp.network.ResponseParser;
import com.cyralia.surveyapp.ui.custom.MyGridView;
import com.cyralia.surveyapp.ui.fragment.BaseDetailFragment;
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;
import com.cyralia.surveyapp.userMessageDisplayHelper.ProgressBarClass;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.EncrypDecryptUtil;
import com.cyralia.surveyapp.util.ImageUtils;
import com.cyralia.surveyapp.util.NetworkUtils;
import com.cyralia.surveyapp_revamp.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telrinia.adstringocompression.CompressionTechnique;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

/**
 * Fragment screen holding the camera, grid and upload state for the record in objNotification;
 * arrPhoto and adapter are its two shared lists of the same photos.
 */
public class UpdateRepairStatusFragment extends BaseDetailFragment {
	private static final String TAG = "SubmitQuoteFrgmt--->>";

	// Temporary file which contains the image got from Camera, which should be
	// compressed
	public Uri outputFileUri;
	/**
	 * Appended only to imagename; the camera output path _imagePath has no extension, while the
	 * encrypted copy's name ends in .jpg.
	 */
	private final String FileFormat = ".jpg";

	/**
	 * Request code matched in onActivityResult to tell the camera result apart from any other.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	/**
	 * Holds the path returned by the last encryption in createPhotoObject.
	 */
	String encryptedImgPath;
	private SharedPreferences SP;

	TextView ppn_txt_custname, ppn_txt_breakinid, ppn_txt_regno,
			ppn_txt_chassisno, ppn_txt_engineno;

	LinearLayout lay_loading;
	ProgressBar progress_imageload;
	/**
	 * Paths of encrypted photo files for the current record, kept in capture or disk order;
	 * LoadPhotosInGrid builds thumbnails from it, and SubmitListener needs at least one entry.
	 */
	ArrayList<BreakinAttachments> arrPhoto;

	private List<SurveyAttachments> attach;

	// add photos
	Button addPhoto, submit;
	/**
	 * Photo picked in the preview dialog; deleteButtonClick reads its file path.
	 */
	Photo photo = new Photo();

	private ClaimHelper claimHelper;

	private MyGridView gridview;
	ImageAdapterPPN adapter;
	ResponseParser responseParser;

	Drawable error_indicator;
	Activity activity;
	/**
	 * currentTime only feeds the timing logs; attachedTime is the millisecond stamp built into the
	 * photo's file names and is saved across recreation.
	 */
	long currentTime, attachedTime;
	/**
	 * Read in onCreateView from the host activity's intent extras under "Notification"; its
	 * BreakinId names folders and files, and its fields fill the form and upload.
	 */
	N_AC_DataModel.notification_data_Class objNotification;

	/**
	 * Packs the record into the fragment arguments under "Notification", along with the
	 * "fragment_type" tag "submit_quote".
	 */
	public static UpdateRepairStatusFragment newInstance(
			N_AC_DataModel.notification_data_Class nc) {
		UpdateRepairStatusFragment myFragment = new UpdateRepairStatusFragment();

		Bundle args = new Bundle();
		args.putString("fragment_type", "submit_quote");
		args.putSerializable("Notification", nc);
		myFragment.setArguments(args);

		return myFragment;
	}

	/**
	 * Builds both file names from BreakinId and the current time in milliseconds, e.g. BreakinId
	 * "B12" at 12345 gives _imagePath "<external storage>/B12_12345" and imagename
	 * "B12_12345.jpg", then opens the camera.
	 */
	View.OnClickListener AddListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				phototag = objNotification.BreakinId;
				currentDate = new Date();
				attachedTime = currentDate.getTime();
				_imagePath = Environment.getExternalStorageDirectory() + "/"
						+ phototag + "_" + attachedTime;

				imagename = phototag + "_" + attachedTime + FileFormat;
				startCameraActivity();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The camera runs in another activity, so this fragment may be rebuilt before the result comes
	 * back; these four values let onActivityResult still find the captured file and its name.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("outputFileUri", outputFileUri);
		outState.putString("phototag", phototag);
		outState.putString("imagename", imagename);
		outState.putLong("attachedTime", attachedTime);

		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Restores the capture state written by onSaveInstanceState, before any other setup.
		if (savedInstanceState != null) {

			Log.d(TAG, "--saved instance called--");

			outputFileUri = (Uri) savedInstanceState.getParcelable("outputFileUri");
			imagename = savedInstanceState.getString("imagename");
			phototag = savedInstanceState.getString("phototag");
			attachedTime = savedInstanceState.getLong("attachedTime");
			Log.d(TAG, "attachedTime = " + attachedTime);
		}

		activity = getActivity();
		// Private preferences; the garage id is sent as "UploadedBy" and is empty when never
		// stored.
		SP = getActivity().getSharedPreferences("demopref", 0);
		arrPhoto = new ArrayList<BreakinAttachments>();
		GarageID = SP.getString("USER_GARAGE_ID", "");

		// Must run before CheckAndShowPhotos and any capture, since both build paths from
		// MainFolderPath.
		CheckAndCreateFolder();

		View rootView = inflater.inflate(R.layout.fragment_ppn_update_status,
				container, false);
		Log.v("SurveyDetailFragment", "onCreateView");

		String resourceType = (String) rootView.getTag();
		System.out.println("resourceType ==>" + resourceType);

		TextView header = (TextView) getActivity().findViewById(
				R.id.toolbar_title);

		// The title view belongs to the host activity's toolbar; a missing view is only logged.
		try {
			header.setText("Upload Repair Photos");
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		Intent i = getActivity().getIntent();
		Bundle b = i.getExtras();
		objNotification = (N_AC_DataModel.notification_data_Class) b
				.getSerializable("Notification");

		lay_loading = (LinearLayout) rootView.findViewById(R.id.lay_loading);
		progress_imageload = (ProgressBar) rootView
				.findViewById(R.id.progress_imageload);
		progress_imageload.setMax(100);
		progress_imageload.setProgress(0);
		lay_loading.setVisibility(View.GONE);

		Init(rootView);

		SetFields();

		claimHelper = new ClaimHelper(getActivity());
		gridview = (MyGridView) rootView.findViewById(R.id.gridview);
		// The adapter starts empty and is filled by LoadPhotosInGrid.setupArray.
		adapter = new ImageAdapterPPN(getActivity()
				.getApplicationContext());
		adapter.notifyDataSetChanged();
		gridview.setAdapter(adapter);

		// Tapping a thumbnail opens the full-size preview with view and delete choices for that
		// position.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					android.view.View v, int position, long id) {
				showPhotoDialog(position, adapter.getPhoto(position));
			}
		});

		// If the compressor cannot be built, comp stays null and saveCapturePicture skips that
		// step.
		try {
			comp = new CompressionTechnique(getActivity());
			comp.inIt();
		} catch (Exception ee) {
			Log.d("", "");
		}

		setDelayAdapterHeight();
		// Reloads any encrypted photos already in the record's folder from an earlier session.
		CheckAndShowPhotos();
		return rootView;

	}

	/**
	 * Writes each adapter thumbnail to "<MainFolderPath><BreakinId>ttm/<BreakinId>_<i>.jpg" and
	 * returns the absolute paths in adapter order, for zipping. Files are overwritten on each
	 * call, a thumbnail that fails is left out, and an empty adapter gives an empty list. The
	 * uploaded images are these thumbnails, not the full encrypted files.
	 */
	public ArrayList<String> getArrayList() {
		ArrayList<String> arr_files = new ArrayList<String>();
		if (adapter.getCount() >= 1) {
			File folder = new File(MainFolderPath + objNotification.BreakinId
					+ "ttm");
			if (!folder.exists()) {
				folder.mkdir();
			}
			for (int i = 0; i < adapter.getCount(); i++) {
				try {
					File myFile = new File(folder.getAbsolutePath() + "/"
							+ objNotification.BreakinId + "_" + i + ".jpg");

					FileOutputStream fos = new FileOutputStream(myFile);
					byte[] thumbnailBitmap = adapter.getPhoto(i)
							.getThumbnailBitmapByteArray();
					Bitmap bitmap = BitmapFactory.decodeByteArray(
							thumbnailBitmap, 0, thumbnailBitmap.length);
					// Stores PNG data under a .jpg name; PNG is lossless, so the quality value 90
					// has no effect.
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.flush();
					fos.close();
					arr_files.add(myFile.getAbsolutePath());
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}

		return arr_files;

	}

	private void setDelayAdapterHeight() {
		Handler handle = new Handler();
		handle.postDelayed(new Runnable() {
			@Override
			public void run() {

			}
		}, 500);

	}

	/**
	 * Upload only starts when arrPhoto holds at least one photo and the device is online;
	 * otherwise a toast explains why.
	 */
	View.OnClickListener SubmitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				if (arrPhoto.size() >= 1) {

					if (AdhocUtil.isOnline(getActivity())) {
						uploadDataMultipart();
					} else {
						Toast.makeText(getActivity(), "No Internet Available",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getActivity(), "Add atleast one photo",
							Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// Photo Path Code

	String _imagePath = "";
	String imagename = "", phototag = "";
	ProgressDialog pDialogSavePictureData = null;
	byte[] bArrOfRotatedBitmap = null;
	CompressionTechnique comp;

	/**
	 * Asks the camera app to write the full-size picture to outputFileUri (a file: URI built from
	 * _imagePath) rather than return only a small bitmap; "output" is the standard extra for that
	 * target.
	 */
	private void startCameraActivity() {
		Log.d(TAG, "--In startCameraActivity()--");
		outputFileUri = Uri.fromFile(new File(_imagePath));
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		Log.e(TAG,
				"2. Going to show camera "
						+ (System.currentTimeMillis() - currentTime));
		currentTime = System.currentTimeMillis();

		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra("output", outputFileUri);
		intent.putExtra("android.intent.extra.screenOrientation", -1);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		intent.putExtra("return-data", true);
		startActivityForResult(intent, PICK_FROM_CAMERA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// -1 is Activity.RESULT_OK, so a cancelled or failed capture does nothing.
		if (requestCode == PICK_FROM_CAMERA && resultCode == -1) {
			new saveCapturePicture().execute(String.valueOf(resultCode));
		}
	}// onActivtyResult ends

	/**
	 * Background pipeline for one capture: read the camera file, rotate and scale it, re-encode it
	 * as JPEG, then encrypt and register it on the UI thread. Any exception is logged and the
	 * photo is dropped.
	 */
	class saveCapturePicture extends AsyncTask<String, String, String> {
		byte[] compressedByteArray = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// Creates at most one progress dialog; onPostExecute dismisses it and resets the
				// field to null.
				if (pDialogSavePictureData == null) {
					pDialogSavePictureData = ProgressBarClass
							.showProgressDialog(getActivity(), "",
									"Please wait...");
					pDialogSavePictureData.show();
				}
			} catch (Exception ex) {
				Log.e(TAG,
						"onPreExecute saveCapturePicture Error"
								+ ex.getMessage());
			}
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				currentTime = System.currentTimeMillis();
				byte[] byteData = null;
				// Reads the raw camera file named by the URI saved before the camera opened.
				byteData = ImageUtils.getBitmapArrayFromPath(outputFileUri
						.getPath());
				bArrOfRotatedBitmap = null;
				if (byteData != null) {
					currentTime = System.currentTimeMillis();

					Bitmap rotatedBitmap = null;
					try {
						// Passes the bounds 1280 and 960 and the EXIF rotation in degrees, so the
						// stored image is upright.
						rotatedBitmap = Utilities.createBitmapBasedOnOrientation(byteData, 1280, 960, getOrietation());
					} catch (FileNotFoundException e1) {
						Log.d(TAG, "Error 3.1  byteData called:"
								+ e1.getLocalizedMessage());
					}

					if (rotatedBitmap != null) {
						currentTime = System.currentTimeMillis();
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						rotatedBitmap.setDensity(200);
						// Re-encodes at JPEG quality 100, so no quality is lost before the next
						// step.
						rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
								stream);
						Log.e(TAG,
								"3.3  rotatedBitmap  called "
										+ (System.currentTimeMillis() - currentTime));

						// start of preprocessing
						currentTime = System.currentTimeMillis();
						bArrOfRotatedBitmap = stream.toByteArray();
						// Only runs when comp was built in onCreateView; its returned array
						// replaces bArrOfRotatedBitmap.
						if (comp != null) {
							bArrOfRotatedBitmap = comp
									.gC(
											bArrOfRotatedBitmap,
											MainFolderPath
													+ objNotification.BreakinId
													+ imagename, 70);
						}

						Log.e(TAG,
								"3.4  bArrOfRotatedBitmap  called "
										+ (System.currentTimeMillis() - currentTime));
						// end of preprocessing

						Log.e(TAG,
								"4. Image converted to a byte array "
										+ (System.currentTimeMillis() - currentTime));
						currentTime = System.currentTimeMillis();
						// createPhotoObject changes arrPhoto and starts an AsyncTask, so it runs
						// on the UI thread. The unencrypted camera file is deleted right after,
						// leaving only the encrypted copy.
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								createPhotoObject(bArrOfRotatedBitmap);

								Log.e(TAG,
										"5. Photo object created "
												+ (System.currentTimeMillis() - currentTime));
								currentTime = System.currentTimeMillis();
								Log.e(TAG,
										"6. Photo stored to database "
												+ (System.currentTimeMillis() - currentTime));
								File cache = getActivity().getCacheDir();
								File file = new File(outputFileUri.getPath());
								if (file.exists()) {
									Log.d("Original Deleted?", ""
											+ file.delete());
								}

							}
						});

					}
				}// if byteArray not null ends
			} catch (Exception ex) {
				Log.e(TAG,
						"doInBackground saveCapturePicture Error"
								+ ex.getMessage());
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (pDialogSavePictureData != null) {
					if (pDialogSavePictureData.isShowing()) {
						pDialogSavePictureData.dismiss();
						pDialogSavePictureData = null;
					}
				}
				// Refreshes the grid once the dialog is gone; createPhotoObject also starts a
				// refresh after adding the path.
				new LoadPhotosInGrid()
				.execute(Float.parseFloat("0.00"));
			} catch (Exception ex) {
				Log.e(TAG,
						"onPostExecute saveCapturePicture Error"
								+ ex.getMessage());
			}
		}
	}

	/**
	 * Turns the EXIF orientation of the camera file into clockwise degrees, e.g.
	 * ORIENTATION_ROTATE_90 gives 90. Any other value, including mirrored ones, gives 0, and so
	 * does a failed read.
	 */
	private int getOrietation() {
		File file = new File(outputFileUri.getPath());

		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			}
			Log.d(TAG, "rotate = " + rotate);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rotate;
	}

	/**
	 * Encrypts the bytes with the device IMEI as key material, in the record's folder under
	 * imagename, and appends the returned path to arrPhoto with an empty attach time.
	 */
	private void createPhotoObject(final byte[] bArrOfRotatedBitmap) {
		Log.d(TAG, "--in createPhotoObject()--");
		encryptedImgPath = EncrypDecryptUtil.getEncryptedImageNew(
				bArrOfRotatedBitmap, AdhocUtil.getImei(getActivity()),
				MainFolderPath, objNotification.BreakinId,imagename);

		BreakinAttachments Attach = new BreakinAttachments();
		Attach.setAttachPath(encryptedImgPath);
		Attach.setAttach_time("");
		arrPhoto.add(Attach);
		new LoadPhotosInGrid()
				.execute(Float.parseFloat("0.00"));

	}

	// Folder for captured photos
	String MainFolderPath = "";
	String GarageID = "";
	int count;

	/**
	 * Joins the external storage path with the app's files directory path and a folder name from
	 * resources, e.g. "/sd" + "/data/files" + "/" + "Photos" + "/" gives "/sd/data/files/Photos/",
	 * then creates missing parent folders. The trailing slash lets callers append BreakinId
	 * directly.
	 */
	public void CheckAndCreateFolder() {
		try {
			String Folder = Environment.getExternalStorageDirectory().getPath()
					+ getActivity().getFilesDir();

			MainFolderPath = Folder
					+ "/"
					+ getActivity().getString(
							R.string.folderPPNBreakInPhotoUpload) + "/";

			File folder = new File(MainFolderPath);

			if (!folder.exists()) {
				folder.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds the form views and attaches AddListener and SubmitListener. A failure is only logged,
	 * so views after the failing lookup stay null.
	 */
	public void Init(View currentview) {
		try {
			ppn_txt_custname = (TextView) currentview
					.findViewById(R.id.ppn_txt_custname);
			ppn_txt_breakinid = (TextView) currentview
					.findViewById(R.id.ppn_txt_breakinid);
			ppn_txt_regno = (TextView) currentview
					.findViewById(R.id.ppn_txt_regno);
			ppn_txt_chassisno = (TextView) currentview
					.findViewById(R.id.ppn_txt_chassisno);
			ppn_txt_engineno = (TextView) currentview
					.findViewById(R.id.ppn_txt_engineno);

			addPhoto = (Button) currentview.findViewById(R.id.addPhoto);
			addPhoto.setOnClickListener(AddListener);

			submit = (Button) currentview.findViewById(R.id.submit);
			submit.setOnClickListener(SubmitListener);

		} catch (Exception e) {
			Log.d("", "");
		}
	}

	/**
	 * Fills the form from objNotification, with each value cleaned by GetFormattedString; nothing
	 * is shown when there is no record.
	 */
	public void SetFields() {
		try {

			if (objNotification != null) {

				ppn_txt_custname.setText(GetFormattedString(objNotification.CustomerName));
				ppn_txt_breakinid.setText(GetFormattedString(objNotification.BreakinId));
				ppn_txt_regno.setText(GetFormattedString(objNotification.RegistrationNo));
				ppn_txt_chassisno.setText(GetFormattedString(objNotification.ChasisNo));
				ppn_txt_engineno.setText(GetFormattedString(objNotification.EngineNo));
			}

		} catch (Exception ee) {
			Log.d("", "");
		}
	}

	/**
	 * Builds a browser-compatible multipart body with the record's fields, "PPN" as repair type
	 * and the garage id as uploader. It adds a zip of the grid thumbnails and posts it to the URL
	 * held in a string resource. The reply sets the message and success flag that onFinish shows.
	 */
	public void uploadDataMultipart() {
		try {
			if (objNotification != null) {
				FragmentActivity activity = getActivity();
				AsyncHttpClient client = new AsyncHttpClient();
				client.setTimeout(GetServiceTimeOut.getTimeOut());
				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				try {
					try {
						entity.addPart(
								"BreakinId",
								new StringBody(GetFormattedString(objNotification.BreakinId)));
						entity.addPart("RepairType", new StringBody("PPN"));
						entity.addPart(
								"RegistrationNo",
								new StringBody(GetFormattedString(objNotification.RegistrationNo)));
						entity.addPart(
								"ChasisNo",
								new StringBody(GetFormattedString(objNotification.ChasisNo)));
						entity.addPart(
								"EngineNo",
								new StringBody(GetFormattedString(objNotification.EngineNo)));
						entity.addPart("Remarks", new StringBody(""));
						entity.addPart("UploadedBy", new StringBody(GarageID));
						entity.addPart("SelfRectificationUploadType",
								new StringBody("Image"));

						Log.d("seperator", File.separator);
						Log.d("request123", "" + entity);

						// The zip is written inside the record's photo folder; CheckAndShowPhotos
						// skips ".zip" files so it never appears as a photo.
						if (arrPhoto.size() >= 1) {
							String ZipFileName = ImageUtils
									.getNewfilenamePPN("" + System.currentTimeMillis())
									+ "_Photo" + ".zip";
							String ZipFilePath = MainFolderPath
									+ objNotification.BreakinId
									+ File.separator
									+ objNotification.BreakinId + "_MEZY_"
									+ ZipFileName;
							File zipfile = new File(ZipFilePath);
							// The zip's contents are the thumbnail files written by getArrayList,
							// taken in adapter order.
							ImageUtils.zip(zipfile, getArrayList());
							try {
								entity.addPart("File", new FileBody(zipfile));
								entity.addPart("FileName", new StringBody(
										ZipFileName));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						String KeyStoreurl = getActivity().getResources().getString(R.string.PPN_BreakinPhoto_Upload);


						try {

							// Replaces the earlier timeout with the two-minute value and allows up
							// to 2 retries.
							client.setTimeout(GetServiceTimeOut.getTimeOut2Min());
							client.setMaxRetriesAndTimeout(2,GetServiceTimeOut.getTimeOut2Min());
						} catch (Exception e) {

						}

						// A one-element array lets the response handler set a flag that the
						// dialog's OK listener reads later, since a captured local must be
						// effectively final.
						final boolean[] successflag = new boolean[1];
						client.post(activity, KeyStoreurl, entity, null,new AsyncHttpResponseHandler() {

								ProgressDialog PD;
								// Default text, shown when the request fails or the reply cannot
								// be parsed.
								String message = "Something went wrong! Please try again.";
								boolean success = false;
								String token = "";

								@Override
								public void onStart() {
									Log.d("ABC", "Started");
									PD = new ProgressDialog(getActivity());
									PD.setMessage("Please wait...");
									PD.setCancelable(false);
									PD.setCanceledOnTouchOutside(false);
									PD.show();
								}

								@Override
								public void onSuccess(String response) {
									try {
										Log.d("TAG", "success "+ response);
										JSONObject jsonObj = new JSONObject(response);
										if (jsonObj != null) {
											String status = jsonObj.getString("StatusCode");
											// Counts as success when StatusCode is "1", or when
											// StatusMessage equals "success" in any case;
											// StatusMessage is only read when the code is not "1".
											// A missing key throws, which leaves the flag false
											// and the default message.
											if (status.equalsIgnoreCase("1")|| (jsonObj.getString("StatusMessage").equalsIgnoreCase("success"))) {
												successflag[0] = true;
												message = jsonObj.getString("StatusDesc");
											} else {
												message = jsonObj.getString("StatusDesc");
												successflag[0] = false;
											}
										}
									} catch (Exception e) {
										e.fillInStackTrace();
										Log.d("TAG", "Excepiton");
									}
								}

								@Override
								public void onFailure(Throwable error) {
									Log.d("TAG", "FAilure");
								}

								// Runs after either success or failure, so the user always gets a
								// result dialog. Local files are removed only after OK on a
								// successful upload.
								@Override
								public void onFinish() {
									try {
										PD.dismiss();
										final String message1 = message;

										final Dialog dialog = new Dialog(getActivity(), R.style.dialogStyle);

										dialog.setContentView(R.layout.invalidlogin_dialog);

										TextView title = (TextView) dialog.findViewById(R.id.dialogTitle);
										title.setText("Upload Message");

										TextView text = (TextView) dialog.findViewById(R.id.dialogMessage);
										text.setText(message1);

										Button btnOk = (Button) dialog.findViewById(R.id.login_btn);

										btnOk.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												dialog.dismiss();
												if (successflag[0]) {
													deleteFiles();
												}
											}
										});
										dialog.setCancelable(false);
										dialog.show();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void ShowToast(String Message) {
		Toast.makeText(activity, Message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Maps null and the literal text "null" in any case to "", and otherwise trims. The check
	 * comes before trimming, so " null " comes back as "null".
	 */
	public String GetFormattedString(String strData) {
		try {
			if (strData == null) {
				strData = "";
			}

			if (strData.equalsIgnoreCase("null")) {
				strData = "";
			}

			return strData.trim();
		} catch (Exception e) {
			Log.d("", "");
		}
		return "";
	}

	// -------------delete popup code
		int photo_position;
		File imageFileToDisplayInAlertDialog = null;
		File imageFolderToDisplayInAlertDialog = null;
		Date currentDate;
		
		
	/**
	 * Decrypts the chosen photo with the IMEI key and shows it full screen. Before Gingerbread MR1
	 * it goes into a plain ImageView. Newer devices write the decrypted bitmap to a timestamped
	 * JPEG in cache "tmpFile", because SubsamplingScaleImageView loads from a file path. OK and
	 * Delete both clear that temp folder.
	 */
	public void showPhotoDialog(int position, Photo _photo) {
			this.photo_position = position;
			this.photo = _photo;
			
			final Dialog dialogEr = new Dialog(getActivity(),
					android.R.style.Theme_Light);
			dialogEr.setTitle(R.string.app_name);

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
				dialogEr.setContentView(R.layout.photo_dialog_old);
			} else {
				dialogEr.setContentView(R.layout.photo_dialog);
			}

			TextView tv_DialogTitle = (TextView) dialogEr
					.findViewById(R.id.dialogTitle);
			tv_DialogTitle.setText(photo.getDisplayLabel2());

			byte[] Imagebyte = EncrypDecryptUtil.getBitmapfromPath(getActivity()
					.getApplicationContext(), photo.getLocalFilePath(),
					AdhocUtil.getImei(getActivity()));

			Bitmap bitmap = ImageUtils.getBitmapFromByteArray(Imagebyte);

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
				ImageView pg_Image = (ImageView) dialogEr
						.findViewById(R.id.pg_Image);

				if (Imagebyte != null) {
					pg_Image.setImageBitmap(ImageUtils
							.getBitmapFromByteArray(Imagebyte));
				}
			} else {
				SubsamplingScaleImageView pg_Image = (SubsamplingScaleImageView) dialogEr
						.findViewById(R.id.pg_Image);
				pg_Image.setMaxScale(3);

				// Timestamp to the second, so each dialog opening normally gets its own temp file
				// name.
				String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss")
						.format(Calendar.getInstance().getTime());

				imageFolderToDisplayInAlertDialog = new File(
						getActivity().getCacheDir(), "tmpFile");

				if (!imageFolderToDisplayInAlertDialog.exists()) {

					imageFolderToDisplayInAlertDialog.mkdir();
				}
				imageFileToDisplayInAlertDialog = new File(
						imageFolderToDisplayInAlertDialog, "user" + timeStamp
								+ ".jpg");

				try {
					imageFileToDisplayInAlertDialog.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				FileOutputStream ostream = null;
				try {

					ostream = new FileOutputStream(
							imageFileToDisplayInAlertDialog);

					if (bitmap != null) {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
								ostream);

						ostream.flush();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (ostream != null) {
						try {
							ostream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				pg_Image.setImageFile(imageFileToDisplayInAlertDialog
						.getAbsolutePath());

			}

			
				Button btn_OK = (Button) dialogEr.findViewById(R.id.OK_Btn);

				Button btn_Delete = (Button) dialogEr
						.findViewById(R.id.delete_btn);
				btn_OK.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialogEr.dismiss();

						if (imageFileToDisplayInAlertDialog.exists()) {

							imageFileToDisplayInAlertDialog.delete();
						}
						if (imageFolderToDisplayInAlertDialog.exists()) {
							try {

								File[] files = imageFolderToDisplayInAlertDialog
										.listFiles();
								// Empties the whole temp folder, which also removes leftovers from
								// earlier previews.
								for (File file : files) {

									file.delete();

								}
							} catch (Exception e) {

								e.printStackTrace();
							}
						}

					}

				});

				btn_Delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						deleteButtonClick();

						if (imageFileToDisplayInAlertDialog.exists()) {

							imageFileToDisplayInAlertDialog.delete();

						}

						if (imageFolderToDisplayInAlertDialog.exists()) {

							try {

								File[] files = imageFolderToDisplayInAlertDialog
										.listFiles();

								for (File file : files) {

									file.delete();

								}
							} catch (Exception e) {

								e.printStackTrace();

							}
						}

						if (dialogEr != null) {

							dialogEr.dismiss();
						}

					}

				});

			dialogEr.setCancelable(false);

			dialogEr.setCanceledOnTouchOutside(false);
			dialogEr.show();
		}

	        /**
	         * Removes the previewed photo from disk through claimHelper, then drops the same
	         * position from both adapter and arrPhoto. The two lists must line up index for index.
	         */
	        protected void deleteButtonClick() {
				// This method handles Delete button clicks
	       		  	
	       		  Log.d(TAG, "photo.getLocalFilePath() = " + photo.getLocalFilePath());
	       		  claimHelper.deletePhoto(photo.getLocalFilePath());
	       		  Log.d(TAG, "photo_position = " + photo_position);
	             adapter.delete(photo_position);
	             arrPhoto.remove(photo_position);
	             adapter.notifyDataSetChanged();
	             gridview.setAdapter(adapter);
	             setDelayAdapterHeight();
			}

	/**
	 * Rebuilds arrPhoto from the files directly inside the record's folder, skipping subfolders
	 * and ".zip" files, in the order listFiles returns. The grid reloads only when at least one
	 * photo is found; a missing folder leaves arrPhoto as it was.
	 */
	public void CheckAndShowPhotos(){
		try {

			File Folder = new File(MainFolderPath + objNotification.BreakinId);
			if (Folder.exists()) {
				File[] CapturedPhotoFiles = Folder.listFiles();
				
				arrPhoto.clear();
				if(CapturedPhotoFiles!=null && CapturedPhotoFiles.length>0){
					for (File singleFile : CapturedPhotoFiles) {
						if (!singleFile.isDirectory()) {
							if (!singleFile.getName().toString().toLowerCase().endsWith(".zip")) {
								BreakinAttachments Attach = new BreakinAttachments();
								Attach.setAttachPath(singleFile.getAbsolutePath());
								Attach.setAttach_time("");
								arrPhoto.add(Attach);
							}
						}
					}
					
					if (arrPhoto.size()!=0) {

						new LoadPhotosInGrid()
								.execute(Float.parseFloat("0.00"));
					}

				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Deletes each entry in the record's photo folder, including the uploaded zip, then leaves the
	 * screen through the activity's back handling.
	 */
	public void deleteFiles(){
		try {

			File Folder = new File(MainFolderPath + objNotification.BreakinId);

			if (Folder.exists()) {

				File[] CapturedPhotoFiles = Folder.listFiles();
				
				
				for (File singleFile : CapturedPhotoFiles) {
					singleFile.delete();
				}
				
			}
			getActivity().onBackPressed();
		} catch (Exception ex) {

			ex.printStackTrace();
		}

	}

	/**
	 * Builds the request model from BreakinId, with RegistrationNo as the folder name, and sends
	 * it through UploadBreakinImageApi.
	 */
	public void UploadBreakinImageData() {
		UploadBreakinImageDataModel.ubi_data_Class UBIobjpost = new UploadBreakinImageDataModel.ubi_data_Class();

		UBIobjpost.BreakinId = objNotification.BreakinId;
		UBIobjpost.FolderName = objNotification.RegistrationNo;

		UploadBreakinImageApi(UBIobjpost);
	}

	/**
	 * Runs the upload as a non-cancellable task with a progress message when the network is
	 * available, and hands the reply to finalApiResult; otherwise it shows the no-internet
	 * message.
	 */
	public void UploadBreakinImageApi(
			UploadBreakinImageDataModel.ubi_data_Class requestModel) {
		try {

			boolean isNetworkAvailable = NetworkUtils
					.isNetworkAvailable(activity);

			if (isNetworkAvailable) {

				ApiCallAsyncTask apiCallAsyncTask = new UploadBreakinImageDataModel()
						.UploadBreakinImageDataAsyncTask(activity, requestModel);

				apiCallAsyncTask.setProgressBarCancellable(false);
				String message = "Uploading photos please wait...";
				apiCallAsyncTask.setProgressBarMessage(message);
				apiCallAsyncTask.setApiCallAsyncTaskDelegate(new finalApiResult());
				apiCallAsyncTask.execute();

			} else {

				AdhocUtil.ShowNoInternetMessage(activity);
			}

		} catch (Exception e) {

			Log.d("", "");
		}
	}

	/**
	 * Shows msg in an alert; when tobeclose is true, OK sets result code 105 on the activity and
	 * finishes it.
	 */
	private void ShowMessage(String msg, final boolean tobeclose) {
		AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setTitle("ICICI Lombard");
		alertDialog.setMessage(msg);
		alertDialog.setIcon(R.mipmap.ic_launcher);

		alertDialog.setButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						if (tobeclose) {
							activity.setResult(105);
							activity.finish();
						}
					}
				});
		alertDialog.show();
	}

	/**
	 * Treats any reply whose text contains "data submitted successfully" in any case as success
	 * and shows it in a closing alert. Otherwise it shows the Message field parsed by
	 * ResponseParser in a toast.
	 */
	private class finalApiResult implements ApiCallAsyncTaskDelegate {
		@Override
		public void apiCallResult(ApiResponseModel apiResponseModel) {
			try {

				responseParser = new ResponseParser(activity);
				String responseData = apiResponseModel.getResponseData()
						.toString();

				if (responseData != null
						&& (responseData.toLowerCase()
								.contains("data submitted successfully"))) {
					ShowMessage(responseData, true);
				} else {

					String errormessage = responseParser
							.getFinalUploadResponse(apiResponseModel
									.getResponseData()).Message;
					Toast.makeText(activity, errormessage, Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {

				Log.d("", "");
			}

		}

		@Override
		public void onApiCancelled() {

		}

	}

	/**
	 * Reads the whole file in 1024-byte chunks into memory and returns null when opening or
	 * reading fails.
	 */
	public byte[] getBytes(final File file) {
		try {

			FileInputStream fin = new FileInputStream(file);

			ByteArrayOutputStream yourByteArrayOutputStream = new ByteArrayOutputStream();

			byte[] storeByteData = new byte[1024];
			int counter = 0;
			try {
				while ((counter = fin.read(storeByteData)) != -1) {
					yourByteArrayOutputStream
							.write(storeByteData, 0, counter);

					System.out.println("read " + counter + " bytes,");
				}

				return yourByteArrayOutputStream.toByteArray();
			} catch (IOException ioe) {
				return null;
			} finally {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	/**
	 * Rebuilds the whole thumbnail list from arrPhoto on every run, so running it again after
	 * adding or removing a path fully refreshes the grid.
	 */
	public class LoadPhotosInGrid extends AsyncTask<Float, Float, Void> {
		private ArrayList<Photo> loadedPhotos;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				if (lay_loading != null) {
					lay_loading.setVisibility(View.VISIBLE);
				}

				if (progress_imageload != null) {
					progress_imageload.setProgress(0);
				}
			} catch (Exception e) {

			}

		}

		@Override
		protected void onProgressUpdate(final Float... values) {
			super.onProgressUpdate(values);
			try {
				if (progress_imageload != null) {
					if (values != null && values.length > 0) {
						// Each progress value is applied 100 ms later on the UI thread.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								progress_imageload.setProgress(Math
										.round(values[0]));
							}
						},100);
					}
				}
			} catch (Exception e) {

			}
		}

		@Override
		protected Void doInBackground(Float... params) {
			try {
				Date d1 = new Date();
				publishProgress(0f);
				ArrayList<Photo> arrphoto = new ArrayList<Photo>();
				try {
					// Counts the entries once, before the loop, for both the loop bound and the
					// progress fraction.
					int count = arrPhoto.size();

					String imei = AdhocUtil.getImei(getActivity());											
					if (arrPhoto.size() > 0) {

						for (int i = 0; i < count; ++i) {
							File file = new File(arrPhoto.get(i).getAttachPath());
							// Entries whose file no longer exists are left out of the grid.
							if (file.exists()) {
								Photo photo = new Photo();
								// The display label is the last path segment, e.g.
								// ".../B12/B12_12345.jpg" gives "B12_12345.jpg".
								String[] t = file.getAbsolutePath().split("/");
								String imageName = t[t.length - 1];
								byte[] byteData = EncrypDecryptUtil
										.getBitmapfromPath(getActivity().getApplicationContext(), arrPhoto.get(i).getAttachPath(), imei);
								photo.setLocalFilePath(arrPhoto.get(i).getAttachPath());
								
									// Decrypts and scales the image, then keeps only its JPEG
									// bytes; both bitmap fields are set to null.
									Bitmap img = BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
									img = ImageUtils.getScaledImage(img);
	
									System.out.println("time stamp in getpathvalues"+ arrPhoto.get(i).getAttach_time());
	
									photo.setAttachTime(arrPhoto.get(i).getAttach_time());
	
									photo.setThumbnailBitmapByteArray(ImageUtils.getBitmapAsByteArrayJpeg(img));
									photo.setThumbnailBitmap(null);
									photo.setThumbnailDrawable(null);
									photo.setDisplayLabel(imageName);
									arrphoto.add(photo);
								
							}// if exist ends
							// Reports the share of entries done, e.g. i = 2 of count = 4 gives 50;
							// the first pass is skipped because 0 was already sent, and 100
							// follows the loop.
							if (i > 0) {
								try {
									publishProgress((((float) i / (float) count) * 100.0F));
								} catch (Exception e) {
									Log.d("", "");
								}
							}
						}// for ends

					}

				} catch (Exception e) {
					Log.d(TAG, "Error in getPathValues()->" + e.getMessage());
				}

				loadedPhotos = arrphoto;
				Date d2 = new Date();

				long diff = d2.getTime() - d1.getTime();
				publishProgress(100f);
				Log.d("Time Taken=", "" + diff);
				
			} catch (Exception e) {
				Log.d("", "");
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {

				// Replaces the adapter's contents with the new list and re-attaches it so the grid
				// redraws; loadedPhotos is null only when the outer step failed.
				if (loadedPhotos != null) {
					adapter.setupArray(loadedPhotos);
				}
				adapter.notifyDataSetChanged();
				gridview.setAdapter(adapter);

				setDelayAdapterHeight();

				if (lay_loading != null) {
					lay_loading.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				Log.d("", "");
			}

		}

	}
}
