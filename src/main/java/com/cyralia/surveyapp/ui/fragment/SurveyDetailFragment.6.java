/*
 * Validates the survey form, shows and deletes the claim's photos, and handles a few capture and
 * date helpers for a claim detail screen. validateSurveyDetails checks the contact number first,
 * then calls validateOtherSurveyDetails, then walks the four registration-number fields; each
 * failure focuses the offending field and shows a toast. showPhotoDialog records the chosen photo
 * and its grid position in fields, and deleteButtonClick later reads them to remove that photo
 * from storage and from the grid adapter. The dialog's decrypted preview goes into a temporary
 * cache file, which its two buttons remove on close. Capture state is kept in fields and written
 * to the saved-instance bundle.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.cyralia.surveyapp.app.ClaimApplication;
import com.cyralia.surveyapp.crashlytics.CrashReport;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.Photo;
import com.cyralia.surveyapp.domain.Salvage1;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.helper.ImageAdapter;
import com.cyralia.surveyapp.ui.activity.ClaimDetailActivity;
import com.cyralia.surveyapp.ui.custom.MyGridView;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.EncrypDecryptUtil;
import com.cyralia.surveyapp.util.ImageUtils;
import com.cyralia.surveyapp_revamp.R;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SurveyDetailFragment extends BaseDetailFragment {

	/**
	 * Both amount fields must be non-empty only when the application's EVR status is "Y"; see
	 * validateOtherSurveyDetails.
	 */
	private EditText etEstLiabilityAmt;
	private EditText etConfEstLiabilityAmt;
	private MyGridView gridview;
	private ClaimHelper claimHelper;
	public Claim claim;

	ImageAdapter adapter;
	/**
	 * outputFileUri, phototag, imagename and attachedTime are the capture state that
	 * onSaveInstanceState puts in the bundle under keys of the same names.
	 */
	public Uri outputFileUri;
	private String phototag;

	private String imagename;
	long attachedTime;

	private EditText vehRegNo;
	private EditText vehRegNoPart2, vehRegNoPart3, vehRegNoPart4;
	private EditText insuredContactNo;
	ToggleButton regType;
	CheckBox ckVehicleNotReported;
	private boolean isValidInsuredContactNo;
	static EditText vehRepDate;
	private String className = "Inside SurveyDetailFragment";
	/**
	 * Shared between showPhotoDialog and its button listeners, which delete this file and empty
	 * this folder when the dialog closes.
	 */
	File imageFileToDisplayInAlertDialog;
	File imageFolderToDisplayInAlertDialog;

	/**
	 * The result depends only on whether the date field is empty: an empty date fails with a toast
	 * in both branches, whatever the not-reported checkbox shows.
	 */
	public boolean isVehRepDateRequired() {
		if (ckVehicleNotReported.getVisibility() == View.VISIBLE && !ckVehicleNotReported.isChecked()) {
			if (vehRepDate.getText().toString().equals("")) {
				// Focus is cleared before it is requested so that requestFocus takes effect even
				// when the field already holds focus; the same pattern is used for every failing
				// field below.
				if (vehRepDate.isFocused())
					vehRepDate.clearFocus();
				vehRepDate.requestFocus();
				showToastMessage(R.string.msg_survey_nodetails);
				return false;
			} else
				return true;
		} else {
			if (vehRepDate.getText().toString().equals("")) {
				if (vehRepDate.isFocused())
					vehRepDate.clearFocus();
				vehRepDate.requestFocus();
				showToastMessage(R.string.msg_survey_nodetails);
				return false;
			} else
				return true;
		}
	}

	/**
	 * Returns false when there is no Salvage1 row for the claim, when its IsComplete text is
	 * anything but "true" (in any case), or when any exception occurs, such as a null claim;
	 * exceptions are logged to CrashReport.
	 */
	public boolean CheckIfSalvageIsComplete() {
		boolean isSavgComplete = false;
		try {

			Salvage1 savgDomain = null;
			AppLogDB appDb = new AppLogDB(getActivity(), "Salvage1");
			savgDomain = appDb.getSlvgFrstVal(claim.getClaimNo().toString());
			if (savgDomain != null) {
				if (savgDomain.IsComplete.equalsIgnoreCase("true")) {
					isSavgComplete = true;
				}
			}

		} catch (Exception e) {
			CrashReport.logReport(className
					+ " Method name:"
					+ "CheckIfSalvageIsComplete()", e.getMessage(),
					getActivity());

		}
		return isSavgComplete;
	}

	public boolean isStringValid(String in) {
		try {
			// Rejects null, blank and the literal text "null" in any case: " " and "NULL" both
			// give false, and "A" gives true.
			return in != null && in.trim().length() > 0 && !in.equalsIgnoreCase("null");
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Returns true only when the contact number is 10 characters long, the isValidInsuredContactNo
	 * flag is set and validateOtherSurveyDetails passes, followed by the registration rules for
	 * the current regType state.
	 */
	private boolean validateSurveyDetails() {

		if (insuredContactNo.length() == 10 && isValidInsuredContactNo) {

			if (!validateOtherSurveyDetails())
				return false;

			// When regType is unchecked, part 4 may hold letters or digits and part 3 up to five
			// characters; when it is checked, part 4 must be digits only and part 3 at most three
			// characters.
			if (!regType.isChecked()) {
				// A three-letter first part needs only part 4, and part 4 must be exactly four
				// characters: "ABC" with "1234" passes, while "ABC" with "123" shows
				// msg_vec_part4.
				if (vehRegNo.getText().toString().length() == 3) {
					if (vehRegNo.getText().toString().matches("^[A-Z]{0,3}$")
							&& vehRegNoPart4.getText().toString().matches("^[0-9A-Z]{0,4}$")) {
						if (!vehRegNoPart4.getText().toString().equals("")) {
							if (vehRegNoPart4.getText().toString().length() == 4) {
								return true;
							} else {
								if (vehRegNoPart4.isFocused())
									vehRegNoPart4.clearFocus();
								vehRegNoPart4.requestFocus();
								showToastMessage(R.string.msg_vec_part4);
								return false;
							}

						} else {
							if (vehRegNoPart4.isFocused())
								vehRegNoPart4.clearFocus();
							vehRegNoPart4.requestFocus();
							showToastMessage(R.string.msg_vec);
							return false;
						}

					} else {
						if (vehRegNo.isFocused())
							vehRegNo.clearFocus();
						vehRegNo.requestFocus();
						showToastMessage(R.string.msg_val);
						return false;

					}
				} else if (vehRegNo.getText().toString().length() > 2) {
					return true;
				} else {
					// A first part of up to two characters needs all four parts: for example "MH",
					// "12", "AB", "1234" match the patterns, are all non-empty, and part 4 has
					// length 4, so the form passes.
					if (vehRegNo.getText().toString().matches("^[A-Z]{0,3}$")
							&& vehRegNoPart2.getText().toString().matches("^[0-9A-Z]{0,2}$")
							&& vehRegNoPart3.getText().toString().matches("^[0-9A-Z]{0,5}$")
							&& vehRegNoPart4.getText().toString().matches("^[0-9A-Z]{0,4}$")) {
						if (!vehRegNoPart4.getText().toString().equals("")
								&& !vehRegNoPart2.getText().toString().equals("")
								&& !vehRegNoPart3.getText().toString().equals("")) {
							if (vehRegNoPart4.getText().toString().length() == 4) {
								return true;
							} else {
								if (vehRegNoPart4.isFocused())
									vehRegNoPart4.clearFocus();
								vehRegNoPart4.requestFocus();
								showToastMessage(R.string.msg_vec_part4);
								return false;
							}

						} else {
							// Empty parts are reported in the order part 4, part 3, part 2, so
							// only the first empty one gets focus and a toast.
							if (vehRegNoPart4.getText().toString().equals("")) {
								if (vehRegNoPart4.isFocused())
									vehRegNoPart4.clearFocus();
								vehRegNoPart4.requestFocus();
								showToastMessage(R.string.msg_vec);
								return false;

							}

							if (vehRegNoPart3.getText().toString().equals("")) {
								if (vehRegNoPart3.isFocused())
									vehRegNoPart3.clearFocus();
								vehRegNoPart3.requestFocus();
								showToastMessage(R.string.msg_vec);
								return false;

							}

							if (vehRegNoPart2.getText().toString().equals("")) {
								if (vehRegNoPart2.isFocused())
									vehRegNoPart2.clearFocus();
								vehRegNoPart2.requestFocus();
								showToastMessage(R.string.msg_vec);
								return false;

							}

						}
					} else {
						if (vehRegNo.isFocused())
							vehRegNo.clearFocus();
						vehRegNo.requestFocus();
						showToastMessage(R.string.msg_val);
						return false;

					}
				}

			}

			else
			{
				if (vehRegNo.getText().toString().length() == 3) {
					if (vehRegNo.getText().toString().matches("^[A-Z]{0,3}$")
							&& vehRegNoPart4.getText().toString().matches("^[0-9]{0,4}$")) {
						if (!vehRegNoPart4.getText().toString().equals("")) {
							if (vehRegNoPart4.getText().toString().length() == 4) {
								return true;
							} else {
								if (vehRegNoPart4.isFocused())
									vehRegNoPart4.clearFocus();
								vehRegNoPart4.requestFocus();
								showToastMessage(R.string.msg_vec_part4);
								return false;
							}

						} else {
							if (vehRegNoPart4.isFocused())
								vehRegNoPart4.clearFocus();
							vehRegNoPart4.requestFocus();
							showToastMessage(R.string.msg_vec);
							return false;
						}

					} else {
						// Here the two patterns are checked one at a time so the toast can point
						// at the field that failed.
						if (!vehRegNo.getText().toString().matches("^[A-Z]{0,3}$")) {
							if (vehRegNo.isFocused())
								vehRegNo.clearFocus();
							vehRegNo.requestFocus();
							showToastMessage(R.string.msg_val);
							return false;

						}
						if (!vehRegNoPart4.getText().toString().matches("^[A-Z]{0,3}$")) {
							if (vehRegNoPart4.isFocused())
								vehRegNoPart4.clearFocus();
							vehRegNoPart4.requestFocus();
							showToastMessage(R.string.msg_val);
							return false;

						}
					}
				} else if (vehRegNo.getText().toString().length() > 2) {
					return true;
				} else {
					if (vehRegNo.getText().toString().matches("^[A-Z]{0,3}$")
							&& vehRegNoPart2.getText().toString().matches("^[0-9A-Z]{0,2}$")
							&& vehRegNoPart3.getText().toString().matches("^[0-9A-Z]{0,3}$")
							&& vehRegNoPart4.getText().toString().matches("^[0-9]{0,4}$")) {
						if (!vehRegNoPart4.getText().toString().equals("") && !vehRegNoPart2.getText().toString().equals("")
								&& !vehRegNoPart3.getText().toString().equals("")) {
							if (vehRegNoPart4.getText().toString().length() == 4) {
								return true;
							} else {
								if (vehRegNoPart4.isFocused())
									vehRegNoPart4.clearFocus();
								vehRegNoPart4.requestFocus();
								showToastMessage(R.string.msg_vec_part4);
								return false;
							}

						} else {
							if (vehRegNoPart4.getText().toString().equals("")) {
								if (vehRegNoPart4.isFocused())
									vehRegNoPart4.clearFocus();
								vehRegNoPart4.requestFocus();
								showToastMessage(R.string.msg_vec);
								return false;

							}

							if (vehRegNoPart3.getText().toString().equals("")) {
								if (vehRegNoPart3.isFocused())
									vehRegNoPart3.clearFocus();
								vehRegNoPart3.requestFocus();
								showToastMessage(R.string.msg_vec);
								return false;

							}

							if (vehRegNoPart2.getText().toString().equals("")) {
								if (vehRegNoPart2.isFocused())
									vehRegNoPart2.clearFocus();
								vehRegNoPart2.requestFocus();
								showToastMessage(R.string.msg_vec);
								return false;

							}

						}
					} else {
						if (vehRegNo.isFocused())
							vehRegNo.clearFocus();
						vehRegNo.requestFocus();
						showToastMessage(R.string.msg_val);
						return false;

					}
				}
			}
			return true;

		} else {
			if (insuredContactNo.isFocused())
				insuredContactNo.clearFocus();
			insuredContactNo.requestFocus();
			showToastMessage(R.string.msg_valid_mobile_number);
			return false;
		}

	}	
	
	/**
	 * Stays false unless a condition below sets it, so a missing field or any exception, including
	 * a null EVR status, makes validation fail.
	 */
	private boolean validateOtherSurveyDetails() {
		boolean valid = false;
		try {
			ClaimApplication app = (ClaimApplication) getActivity().getApplicationContext();
			if (app.getEVRStatus().equals("Y")) {
				if (etEstLiabilityAmt.getText().toString().equals("")
						|| etConfEstLiabilityAmt.getText().toString().equals("")) {
					if (etEstLiabilityAmt.isFocused())
						etEstLiabilityAmt.clearFocus();
					etEstLiabilityAmt.requestFocus();
					showToastMessage(R.string.msg_survey_nodetails);
				} else
					valid = true;
			} else
				valid = true;
		} catch (Exception e) {
			CrashReport.logReport(className
					+ " Method name:"
					+ "validateOtherSurveyDetails()", e.getMessage(),
					getActivity());
			e.printStackTrace();
		}
		return valid;
	}
	
	
	/**
	 * Current photo and grid position for the open dialog; showPhotoDialog sets both and
	 * deleteButtonClick uses them.
	 */
	Photo photo = new Photo();
	int photo_position;

	/**
	 * Shows a full-screen, non-cancelable dialog for one photo, so it closes only through the OK
	 * or delete button, both of which clean up the temporary preview file.
	 */
	public void showPhotoDialog(int position, Photo photo) {
		try {
			photo_position = position;
			this.photo = photo;

			final Dialog dialogEr = new Dialog(getActivity(), android.R.style.Theme_Light);
			dialogEr.setTitle(R.string.app_name);
			// Below API 10 the older layout with a plain ImageView is used; newer versions use the
			// zoomable subsampling view, which is given a file path rather than a bitmap.
			if (Build.VERSION.SDK_INT < 10)
				dialogEr.setContentView(R.layout.photo_dialog_old);
			else
				dialogEr.setContentView(R.layout.photo_dialog);
			((TextView) dialogEr.findViewById(R.id.dialogTitle)).setText(photo.getDisplayLabel());

			byte[] array;

			// The stored photo bytes are read from the local path using the device IMEI from
			// AdhocUtil; if they come back null, bmp is null and nothing is written into the temp
			// file.
			array = EncrypDecryptUtil.getBitmapfromPath(getActivity().getApplicationContext(), photo.getLocalFilePath(),
					AdhocUtil.getImei(getActivity()));
			Bitmap bmp = ImageUtils.getBitmapFromByteArray(array);

			if (Build.VERSION.SDK_INT < 10) {
				ImageView image = (ImageView) dialogEr.findViewById(R.id.pg_Image);
				if (array != null)
					image.setImageBitmap(ImageUtils.getBitmapFromByteArray(array));
			} else {
				SubsamplingScaleImageView image = (SubsamplingScaleImageView) dialogEr.findViewById(R.id.pg_Image);
				// Zoom is capped at three times the image's native scale.
				image.setMaxScale(3);

				// The decrypted photo is written to a temporary file so the scale view can load it
				String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss")
						.format(Calendar.getInstance().getTime());
				// The temp file name has seconds resolution, so two previews in the same second
				// share a name; createNewFile then leaves the file in place and the stream
				// overwrites it.
				imageFolderToDisplayInAlertDialog = new File(getActivity().getCacheDir(), "tmpFile");
				if (!imageFolderToDisplayInAlertDialog.exists())
					imageFolderToDisplayInAlertDialog.mkdir();

				imageFileToDisplayInAlertDialog = new File(imageFolderToDisplayInAlertDialog,
						"user" + timeStamp + ".jpg");
				try {
					imageFileToDisplayInAlertDialog.createNewFile();
				} catch (IOException e) {
					CrashReport.logReport(
							className + " Method name:"
									+ "showPhotoDialog()", e.getMessage(),
							getActivity());
					e.printStackTrace();
				}

				FileOutputStream fos;
				try {
					fos = new FileOutputStream(imageFileToDisplayInAlertDialog);
					if (bmp != null) {
						bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
						fos.close();
					}
				} catch (FileNotFoundException e) {
					CrashReport.logReport(
							className + " Method name:"
									+ "showPhotoDialog()", e.getMessage(),
							getActivity());
					e.printStackTrace();
				} catch (IOException e) {
					CrashReport.logReport(
							className + " Method name:"
									+ "showPhotoDialog()", e.getMessage(),
							getActivity());
					e.printStackTrace();
				}
				image.setImageFile(imageFileToDisplayInAlertDialog.getAbsolutePath());
			}
			Button OkBtn = (Button) dialogEr.findViewById(R.id.OK_Btn);
			Button deleBtn = (Button) dialogEr.findViewById(R.id.delete_btn);
			OkBtn.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogEr.dismiss();
					// Deletes this preview and then every file left in the tmpFile folder, so
					// earlier previews that were not removed are cleared as well.
					if (imageFileToDisplayInAlertDialog.exists())
						imageFileToDisplayInAlertDialog.delete();
					if (imageFolderToDisplayInAlertDialog.exists()) {
						try {
							File[] files = imageFolderToDisplayInAlertDialog.listFiles();
							for (File childFile : files) {
								childFile.delete();
							}
						} catch (Exception e) {
							CrashReport.logReport(
									className + " Method name:"
											+ "showPhotoDialog()", e.getMessage(),
									getActivity());
							e.printStackTrace();
						}
					}
				}
			});

			deleBtn.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The photo is removed from storage and the grid before the temporary preview
					// is cleaned up and the dialog closed.
					deleteButtonClick();
					if (imageFileToDisplayInAlertDialog.exists())
						imageFileToDisplayInAlertDialog.delete();
					if (imageFolderToDisplayInAlertDialog.exists()) {
						try {
							File[] files = imageFolderToDisplayInAlertDialog.listFiles();
							for (File childFile : files) {
								childFile.delete();
							}
						} catch (Exception e) {
							CrashReport.logReport(
									className + " Method name:"
											+ "showPhotoDialog()", e.getMessage(),
									getActivity());
							e.printStackTrace();
						}
					}
					if (dialogEr != null)
						dialogEr.dismiss();
				}
			});
			dialogEr.setCancelable(false);
			dialogEr.setCanceledOnTouchOutside(false);
			dialogEr.show();
		} catch (Exception e) {
			CrashReport.logReport(className
					+ " Method name:"
					+ "showPhotoDialog()", e.getMessage(),
					getActivity());
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the photo file through ClaimHelper, removes the entry at the stored position from
	 * the adapter, then reattaches the adapter so the grid redraws with one fewer item.
	 */
	protected void deleteButtonClick() {
		claimHelper.deletePhoto(photo.getLocalFilePath());

		adapter.delete(photo_position);
		adapter.notifyDataSetChanged();
		gridview.setAdapter(adapter);
		setDelayAdapterHeight();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("outputFileUri", outputFileUri);
		outState.putString("phototag", phototag);
		outState.putString("imagename", imagename);
		outState.putLong("attachedTime", attachedTime);
		saveData(false);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Deletes one row from the shared external image store: the last row returned by an unsorted
	 * query, taken as the newest capture, and logs how many rows were removed.
	 */
	public void deleteingCapturedImageFromGallery() {

		String imageNumber;
		Cursor cursor = null;
		try {
			String columns[] = new String[] { MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME,
					MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };

			Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

			if (localUri != null) {
				cursor = getActivity().managedQuery(localUri, columns, null, null, null);
			}
			// The last row is taken as the most recently captured image
			if (cursor != null && cursor.moveToLast()) {
				// Index 3 is the _ID column because of the order given in the columns array above.
				String str = cursor.getString(3);
				int columnNumberDeleted = getActivity().getContentResolver().delete(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + str, null);

				imageNumber = String.valueOf(columnNumberDeleted);

				Log.v("SurveyDtailFrgmt--->>", "Number of column deleted : " + imageNumber);
			}
		} finally {
			// The cursor is closed in all cases; if the query returned no rows, moveToLast is
			// false and nothing is deleted.
			if (cursor != null)
				cursor.close();
		}

	}

	/**
	 * Returns "latitude|longitude" from the host activity, which must be a ClaimDetailActivity or
	 * the cast throws ClassCastException.
	 */
	public String getGPSLocation() {
		return ((ClaimDetailActivity) getActivity()).getCurrentLatitude() + "|"
				+ ((ClaimDetailActivity) getActivity()).getCurrentLongitude();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v("SurveyDtailFrgmt--->>", "onResume called: ");
		// Reattaching the adapter on resume brings the photo grid and its height up to date with
		// any photos added while the screen was paused; a null adapter or grid is caught and
		// logged.
		try {
			adapter.notifyDataSetChanged();
			gridview.setAdapter(adapter);
			setDelayAdapterHeight();

		} catch (Exception e) {
			CrashReport.logReport(
					className + " Method name:"
							+ "onResume()", e.getMessage(),
					getActivity());
		}
	}

	/**
	 * Shows DatePickerFragment under the tag "datePicker"; any failure, such as showing it after
	 * the state was saved, is logged instead of thrown.
	 */
	public void showTruitonDatePickerDialog(View v) {
		try {
			DatePickerFragment newFragment = new DatePickerFragment();
			newFragment.show(getFragmentManager(), "datePicker");

		} catch (Exception e) {
			CrashReport.logReport(className
					+ " Method name:"
					+ "showTruitonDatePickerDialog()", e.getMessage(),
					getActivity());
		}
	}
}
