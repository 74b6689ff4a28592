/*
 * Handles photos taken for a claim's survey: it takes camera, crop and thumbnail-capture results,
 * turns them into JPEG bytes, encrypts and stores them against the claim, and adds a thumbnail
 * Photo to the grid adapter. onActivityResult routes each result by request code, to
 * saveCapturePicture, to the crop screen or to tagImageAndStored. tagImageAndStored builds the
 * file name from the claim's numbers and then calls storeImageToDb. That call leaves the encrypted
 * path in encryptedImgPath1, which the caller reads next. For garage users, DisableFieldIfIsAlpha
 * also disables chosen fields and hides the layouts around them.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;
import com.cyralia.surveyapp.crashlytics.CrashReport;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.Photo;
import com.cyralia.surveyapp.domain.SurveyAttachments;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.helper.ImageAdapter;
import com.cyralia.surveyapp.helper.Utilities;
import com.cyralia.surveyapp.ui.custom.MyGridView;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.EncrypDecryptUtil;
import com.cyralia.surveyapp.util.ImageUtils;
import com.cyralia.surveyapp_revamp.R;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.List;

public class SurveyDetailFragment extends BaseDetailFragment {
	/**
	 * When set, a cancelled camera result during an "Initial Survey" clears this flag instead of
	 * opening the tag dialog.
	 */
	private boolean isCameraCreateManually;
	ImageAdapter adapter;
	/**
	 * Keeps the cheque image URI while READ_EXTERNAL_STORAGE is being requested, so cropping can
	 * begin after the grant.
	 */
	private Uri mCropImageUri;
	public  Claim claim;
	boolean isUserTypeGarage;
	private MyGridView gridview;
	long attachedTime;
	private ClaimHelper myDbHelper;
	/**
	 * encryptedImgPath1 is written by storeImageToDb and read straight after by tagImageAndStored
	 * as the new Photo's local path.
	 */
	private String encryptedImgPath,encryptedImgPath1="";
	private String imagename;
	private String phototag;
	Photo photo = new Photo();
	/**
	 * Camera output location; getOrietation and the request code 1 handling dereference it, so it
	 * must be set before those run.
	 */
	public Uri outputFileUri;
	private String className="Inside SurveyDetailFragment";
	/**
	 * Set by tagImageAndStored for request codes 2890, 2891 and 2892, and only when the image
	 * bytes are non-empty.
	 */
	boolean claimphototaken, brokenphototaken, quickphototaken;
	private List<SurveyAttachments> attach;
	private String survey_type;
	private boolean captureDateTime;

	Spinner suveryType;
	LinearLayout lay_DN,lay_DOL,lay_SS,lay_ST,lay_est_conf_est_amt;


	/** Decodes the image data, scales it down to fit the required size keeping its aspect ratio
	 * and rotates it by the given orientation.
	 **/
	private Bitmap createBitmapBasedOnOrientation(byte []imageData, int reqWidth, int reqHeight, int orientation) throws FileNotFoundException{
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDensity=200;
			bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);	
			ByteArrayOutputStream baos =  new ByteArrayOutputStream();
			bitmap.setDensity(200);
			if(!survey_type.equalsIgnoreCase("Documents")){
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			}
		else
			bitmap.compress( Bitmap.CompressFormat.JPEG, 100, baos);

			/**
			 * Scaling the image down to the required size.
			 */
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			float ratio=0.0f;

			// Scaling runs only when a side is larger than the requested size; smaller images keep
			// their size.
			if(width>reqWidth || height> reqHeight) {
				double ratioWidth = width;
				double ratioHeight = height;

				double ratioReq = (double)reqWidth/(double)reqHeight;
				double ratioImg = ratioWidth/ratioHeight;

				// The image is relatively taller than the target, so height limits the scale. For
				// example, 3000x4000 into 800x600 gives 0.75 < 1.333, ratio = 600/4000 = 0.15, and
				// 450x600.
				if(ratioImg<ratioReq){
					float scaleWidth=(float) (reqHeight/ratioHeight);
					ratio=scaleWidth;
				}
				else{
					// Width limits the scale, or the ratios are equal. For example, 4000x3000 into
					// 800x600 gives ratio = 800/4000 = 0.2 and 800x600.
					float scaleHeight=(float) (reqWidth/ratioWidth);
					ratio=scaleHeight;
				}
				float  ratioWidthUsed=width*ratio;
				float ratioHeightUsed=height*ratio;

				// Second check, in case float rounding pushes a side past the limit; it pins that
				// side to the limit and derives the other side from it.
				if(ratioHeightUsed>reqHeight || ratioWidthUsed>reqWidth){

					if(ratioImg<ratioReq){
						ratioWidthUsed=(int)((reqHeight/ratioHeight)*width);
						ratioHeightUsed=reqHeight;
					}
					else if(ratioImg>ratioReq){
						ratioHeightUsed=(int)((reqWidth/ratioWidth)*height);
						ratioWidthUsed=reqWidth;
					}
					else{
						ratioHeightUsed=reqHeight;
						ratioWidthUsed=reqWidth;
					}
				}
				bitmap = Bitmap.createScaledBitmap(bitmap,(int) ratioWidthUsed,(int) ratioHeightUsed,true);
			}



			/**
			 * Rotating bitmap based on orientation
			 */
			if(orientation!=0){
				int x = bitmap.getWidth();
				int y = bitmap.getHeight();
				Matrix mat = new Matrix();
				mat.postRotate(orientation);		
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, x, y, mat, true);
			}

			return bitmap;
		}		
		catch(Exception e){
			CrashReport.logReport(className + " Method name:createBitmapBasedOnOrientation()", e.getMessage(), getActivity());
			e.printStackTrace();
		}
		// On any exception the bitmap from the last completed step is returned, which may still be
		// null if decoding failed.
		return bitmap;	
		
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode, Intent data) {
		switch (requestCode){
		case (CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE):
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			if (resultCode == Activity.RESULT_OK) {
				if(result.getUri()!=null){
					// The cropped file replaces the camera URI, so saveCapturePicture works on the
					// cropped image.
					outputFileUri=result.getUri();
				}
				new saveCapturePicture().execute(String.valueOf(resultCode));	
			}
			break;
		// Request code 0 only reloads the stored photo list and redraws the grid; the result code
		// is not checked.
		case 0:

			captureDateTime=true;
			fillPhotoListByContent();
			new LoadPhotosInGrid().execute(0.0f);

			break;
		case 1:

			captureDateTime=true;
			if (resultCode == Activity.RESULT_OK) {
				// Only URIs whose text contains "cheque" are cropped. If storage permission is
				// still needed, the URI is kept and the permission is asked for first, and
				// cropping must then continue from the permission callback.
				if(outputFileUri.toString().toLowerCase().contains("cheque") && CropImage.isReadExternalStoragePermissionsRequired(getActivity(), outputFileUri)) {
					mCropImageUri = outputFileUri;
					requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
				}
				else {
					// no permissions required or already granted, can start crop image activity
					if(outputFileUri.toString().toLowerCase().contains("cheque")){
						startCropImageActivity(outputFileUri);
					}
					else{
						new saveCapturePicture().execute(String.valueOf(resultCode));
					}
				}

			}
			// On cancel, no tag dialog is shown for "Keep-open" or "Re-Inspection". For "Initial
			// Survey" with a manually created camera, the flag is reset once instead.
			if(resultCode == Activity.RESULT_CANCELED) {
				if (survey_type.equalsIgnoreCase("Keep-open")||survey_type.equalsIgnoreCase("Re-Inspection")) {
					// No photo tag for these survey types
				} else if(survey_type.equalsIgnoreCase("Initial Survey")&&isCameraCreateManually){
					isCameraCreateManually = false;
				} else {
					// Do Photo Tag
					showTagDialog();
				}
			} else if (resultCode == Activity.RESULT_OK && data == null) {
				// Already handled above by saving or cropping the picture
			} else {
				// Also runs when RESULT_OK comes with non-null data, so in that case the grid is
				// reloaded as well as the picture being saved or cropped.
				fillPhotoListByContent();
				new LoadPhotosInGrid().execute(0.0f);
			}
			break;
		// Codes 2890 to 2893 receive the small bitmap in the "data" extra. Each is re-encoded as
		// JPEG quality 100 and recycled once the bytes are taken, then tagged with the spinner's
		// current selection as the photo type.
		case 2890:
			if (resultCode == Activity.RESULT_OK){
				try {
					Bitmap photo = (Bitmap) data.getExtras().get("data");
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
					photo.recycle();
					tagImageAndStored(out.toByteArray(),requestCode,suveryType.getSelectedItem().toString().trim());
				} catch (Exception e) {
					CrashReport.logReport(className + " Method name:onActivityResult()",e.getMessage(), getActivity());
					Toast.makeText(getActivity(),"Image path not found. Please try again.", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 2891:
			if (resultCode == Activity.RESULT_OK){
				try {
					Bitmap photo = (Bitmap) data.getExtras().get("data");
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
					photo.recycle();
					tagImageAndStored(out.toByteArray(),requestCode,suveryType.getSelectedItem().toString().trim());
				} catch (Exception e) {
					CrashReport.logReport(className + " Method name:onActivityResult()",e.getMessage(), getActivity());
					Toast.makeText(getActivity(),"Image path not found. Please try again.", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 2892:
			if (resultCode == Activity.RESULT_OK){
				try {
					Bitmap photo = (Bitmap) data.getExtras().get("data");
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
					photo.recycle();
					tagImageAndStored(out.toByteArray(),requestCode,suveryType.getSelectedItem().toString().trim());
				} catch (Exception e) {
					CrashReport.logReport(className + " Method name:onActivityResult()",e.getMessage(), getActivity());
					Toast.makeText(getActivity(),"Image path not found. Please try again.", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 2893:
			if (resultCode == Activity.RESULT_OK){
				try {
					Bitmap photo = (Bitmap) data.getExtras().get("data");
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
					photo.recycle();
					tagImageAndStored(out.toByteArray(),requestCode,suveryType.getSelectedItem().toString().trim());
				} catch (Exception e) {
					CrashReport.logReport(className + " Method name:onActivityResult()",e.getMessage(), getActivity());
					Toast.makeText(getActivity(),"Image path not found. Please try again.", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Stores one captured image for the claim and appends its thumbnail to the grid. Code 2893, or
	 * empty bytes, sets no capture flag.
	 */
	public void tagImageAndStored(byte bitmapArray[], int requestCode,
								  String photoType) {
		if ((bitmapArray != null) && (bitmapArray.length > 0)) {
			if (requestCode == 2890) {
				quickphototaken = true;
			} else if (requestCode == 2891) {
				brokenphototaken = true;
			} else if (requestCode == 2892) {
				claimphototaken = true;
			}
		}

		long attachedTime = System.currentTimeMillis();
		attachedTime = new Date().getTime();
		String claimNumber = "";
		// Claim number only when there is no alternate claim number; alternate one when there is no claim number
		if ((claim.getClaimNo() != null && !claim.getClaimNo().equals(""))
				|| (claim.getAltClaimNo() == null || claim.getAltClaimNo().isEmpty())) {
			if ((claim.getClaimNo() != null && !claim.getClaimNo().isEmpty())
					&& (claim.getAltClaimNo() == null || claim.getAltClaimNo().equals(""))) {
				claimNumber = claim.getClaimNo();
			}
		} else {
			claimNumber = claim.getAltClaimNo();
		}
		// attachedTime is the same value used for the database row and the Photo, which ties the
		// file name, stored row and grid item together.
		String imageName = claimNumber + "_" + attachedTime + ".jpg";

		long milliSeconds = System.currentTimeMillis();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 8;
			// If the bytes cannot be decoded, imgg is null and the compress call throws; the catch
			// only logs, and no row or grid item is added.
			Bitmap imgg = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			imgg.compress(Bitmap.CompressFormat.JPEG, 95, baos);

			// An empty encryptedImgPathLocal makes storeImageToDb always encrypt the bytes anew;
			// the claim number goes in as its photoType argument.
			storeImageToDb(baos.toByteArray(),claimNumber,attachedTime,imageName,photoType,"");
			Photo photo = new Photo();
			// Read after storeImageToDb because that call sets encryptedImgPath1; if encryption or
			// the store failed, this may hold an empty or earlier path.
			photo.setLocalFilePath(encryptedImgPath1);
			photo.setPhotoType(claimNumber);
			Bitmap bitmap=ImageUtils.getScaledImage(imgg);
			photo.setThumbnailBitmap(null);
			photo.setThumbnailDrawable(null);
			photo.setThumbnailBitmapByteArray((ImageUtils.getBitmapAsByteArrayJpeg(bitmap)));
			photo.setAttachTime(String.valueOf(attachedTime));		
			adapter.add(photo);
			adapter.notifyDataSetChanged();
			// The adapter is set on the grid again after each addition, and the grid height is
			// then recomputed.
			gridview.setAdapter(adapter);
			setDelayAdapterHeight();

		} catch (Exception e) {
			CrashReport.logReport(className + " Method name:tagImageAndStored()",e.getMessage(), getActivity());
			e.printStackTrace();
		}
	}


	/**
	 * Encrypts the image, unless a non-empty path is supplied, and records the path in the claim's
	 * database row. The resulting path is left in encryptedImgPath1 for the caller.
	 */
	private void storeImageToDb(byte[] imageData,String photoType,long attachedTime,String imageName,String photoTag,String encryptedImgPathLocal){
		try{
			String imegNo=AdhocUtil.getImei(getActivity());

			String fullPath= Utilities.getURI(Utilities.getClaimPhotosDataBasePath(getActivity()
					.getApplicationContext())).getPath();				
			int claimId=claim.getId();
			// A supplied path is reused as is, so the same file is not encrypted twice.
			if(encryptedImgPathLocal !=null && encryptedImgPathLocal.length()>0){
				encryptedImgPath1 = encryptedImgPathLocal;
			}else{
				// The key inputs are the device IMEI, the claim photos folder, the claim id and
				// the file name.
				encryptedImgPath1 = EncrypDecryptUtil.getEncryptedImage(imageData, imegNo, fullPath, claimId,imageName);
			}
			// An empty path means encryption produced no file, so no database row is written.
			if(encryptedImgPath1.length()>0)

			{
				// setImagePath returns false when the row is not written; the outcome is only
				// reported by a toast.
				if(myDbHelper.setImagePath(encryptedImgPath1,claimId,photoType,String.valueOf(attachedTime),photoTag))
				{
					Toast.makeText(getActivity(),"Photo captured & saved.", 0);
				}
				else{
					Toast.makeText(getActivity(),"There was a problem inserting. Try again", 0);

				}					
			}
			else
			{
				Toast.makeText(getActivity(),"Please enter a name", 0);
			}

		}
		catch(Exception e){
			CrashReport.logReport(className + " Method name:storeImageToDb()", e.getMessage(), getActivity());
			e.printStackTrace();
		}
	}

	/**
	 * Reads the EXIF orientation of the file at outputFileUri and returns it in degrees. A null
	 * outputFileUri throws before the try, but a failure to read EXIF returns 0.
	 */
	private int getOrietation() {
		int orientation = 0;
		File photos = new File(outputFileUri.getPath());
		try {
			ExifInterface exif = new ExifInterface(photos.getAbsolutePath());
			orientation = exif
					.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);// 1 is
			// default
			// orientation
			switch (orientation) {

			case ExifInterface.ORIENTATION_NORMAL:
				// 0 degrees
				orientation = 0;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				// 90 degrees
				orientation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				// 180 degrees
				orientation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				// 270 degrees
				orientation = 270;
				break;
			// Mirrored or transposed EXIF values, and a missing tag (which defaults to 1), all map
			// to no rotation.
			default:
				orientation = 0;
				break;
			}

		} catch (Exception e) {
			CrashReport.logReport(className + " Method name:getOrietation()", e.getMessage(),getActivity());
			e.printStackTrace();
		}
		return orientation;
	}


	/**
	 * Needs imagename, phototag and attachedTime to be set beforehand, since it reads them from
	 * fields. The full bytes are encrypted, and only a scaled thumbnail is kept in memory.
	 */
	private void createPhotoObject(byte[] pictureData) {
		// Replaces the shared photo field each call, so the field always refers to the most recent
		// capture.
		photo = new Photo();
		encryptedImgPath = EncrypDecryptUtil.getEncryptedImage(pictureData, AdhocUtil.getImei(getActivity()), 
				Utilities.getURI(Utilities.getClaimPhotosDataBasePath(getActivity().getApplicationContext())).getPath(), claim.getId(), imagename);

		photo.setLocalFilePath(encryptedImgPath);
		photo.setPhotoType(phototag);

		Bitmap bitmap = BitmapFactory.decodeByteArray(pictureData, 0,pictureData.length);
		Bitmap bitmapThumb=ImageUtils.getScaledImage(bitmap);

		photo.setThumbnailBitmap(null);
		photo.setThumbnailDrawable(null);
		photo.setThumbnailBitmapByteArray((ImageUtils.getBitmapAsByteArrayJpeg(bitmapThumb)));
		photo.setAttachTime(String.valueOf(attachedTime));		
		adapter.add(photo);
		adapter.notifyDataSetChanged();
		gridview.setAdapter(adapter);
		setDelayAdapterHeight();

	}

	public List<SurveyAttachments> getAttach() {
		return attach;
	}

	public void setAttach(List<SurveyAttachments> attach) {
		this.attach = attach;
	}
	/**
	 * Only replaces the attachment list; no view is refreshed here.
	 */
	public void updateAttachmentsDetails(List<SurveyAttachments> attachments) {
		setAttach(attachments);

	}
	public Claim getClaim() {
		return claim;
	}

	public void setClaim(Claim claim) {
		this.claim = claim;
	}



	/**
	 * Acts only for garage users and non-null views: the view is disabled and its surrounding
	 * layout is hidden. Both estimated-liability fields hide the same layout.
	 */
	public void DisableFieldIfIsAlpha(View id) {
		if(id!=null && isUserTypeGarage){
			id.setEnabled(false);
			try{
				switch (id.getId()) {
				case R.id.widget20:
					lay_DN.setVisibility(View.GONE);
					break;
				case R.id.widget5:
					lay_SS.setVisibility(View.GONE);
					break;
				case R.id.surveyType:
					lay_ST.setVisibility(View.GONE);
					break;
				case R.id.widget14:
					lay_DOL.setVisibility(View.GONE);
					break;
				case R.id.et_confirm_estimated_liability_amount:
				case R.id.et_estimated_liability_amount:
					lay_est_conf_est_amt.setVisibility(View.GONE);
					break;

				}
			}catch(Exception e){
				CrashReport.logReport(className + " Method name:DisableFieldIfIsAlpha()",e.getMessage(), getActivity());
				e.printStackTrace();
			}			
		}
		
	}

}
