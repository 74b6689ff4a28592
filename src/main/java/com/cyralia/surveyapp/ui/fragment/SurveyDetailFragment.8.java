/*
 * Shows a claim's survey details: it checks typed input for amounts, day counts, a contact number
 * and a four-part vehicle registration number, sets the repair date from a date picker, and loads
 * the claim's survey photos into a grid in the background. The loader reads the claim's
 * attachments through claimHelper and may set the claim's first-photo-captured time. It then
 * decrypts and decodes each stored file, scales it into a JPEG thumbnail and hands the list to
 * adapter before the grid is redrawn. claim, claimHelper, adapter, gridview and the form fields
 * must be assigned before the loader or validator runs.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.ToggleButton;
import com.cyralia.surveyapp.crashlytics.CrashReport;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.InspectDateTime;
import com.cyralia.surveyapp.domain.Photo;
import com.cyralia.surveyapp.domain.SurveyAttachments;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.helper.ImageAdapter;
import com.cyralia.surveyapp.log.LogUtil;
import com.cyralia.surveyapp.ui.custom.MyGridView;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.EncrypDecryptUtil;
import com.cyralia.surveyapp.util.ImageUtils;
import com.cyralia.surveyapp_revamp.R;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class SurveyDetailFragment extends BaseDetailFragment
{
	private EditText estimatedAmt, estDays;
	ToggleButton regType;

	/**
	 * Static so that the static DatePickerFragment can write into it; it must point at the
	 * repair-date field before the picker is shown.
	 */
	static EditText vehRepDate;

	LinearLayout lay_loading;
	ProgressBar progress_imageload;
	private EditText etEstLiabilityAmt;
	private EditText etConfEstLiabilityAmt;

	private MyGridView gridview;

	Drawable error_indicator;
	Photo photo = new Photo();
	private String className = "Inside SurveyDetailFragment";

	long currentTime;
	boolean isUserTypeGarage;
	private ClaimHelper claimHelper;

	private EditText vehRegNo;
	private EditText vehRegNoPart2;
	private EditText vehRegNoPart3;

	private EditText vehRegNoPart4;
	Spinner suveryType;
	ImageAdapter adapter;
	/**
	 * Read by the photo loader and reset to false there after one use, so the first-photo time
	 * taken from existing photos is applied once per setting.
	 */
	boolean alreadyExistPhoto;


	private EditText insuredContactNo;

	/**
	 * Set to false by the validator when the contact number holds a non-digit and true otherwise;
	 * it does not check length, and it keeps its last value when the field is emptied.
	 */
	private boolean isValidInsuredContactNo;


	public Claim claim;


	/**
	 * When true, the loader for an "Initial survey" fills in the claim's first-photo time if the
	 * claim has none, then clears this flag.
	 */
	private boolean captureDateTime;


	/**
	 * Validates field input as the user types.
	 * **/
	private class InputValidator implements TextWatcher
	{
		private EditText valid;

		private InputValidator(EditText valid)
		{
			this.valid = valid;
		}

		@Override
		public void afterTextChanged(Editable arg0)
		{

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, final int len)
		{
			// Empty text skips every check, so clearing a field never raises an error.
			if (s.length() != 0)
			{
				switch (valid.getId())
				{
					case R.id.estAmount:
						// Digits and dots only: "12.50" passes, while "12,50" fails.
						if (!Pattern.matches("^[0-9.]*$", s))
						{
							estimatedAmt.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
							estimatedAmt.setError("Numeric Decimal only");

						}
						break;
					case R.id.estDays:
						if (!Pattern.matches("^[0-9 ]*$", s))
						{
							estDays.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
							estDays.setError("Numeric only");
						}
						break;
					case R.id.insuredContactNo:
						if (!Pattern.matches("^[0-9]*$", s))
						{
							insuredContactNo.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
							insuredContactNo.setError("Enter 10 digit valid mobile number");
							isValidInsuredContactNo = false;


						} else
							isValidInsuredContactNo = true;
						break;

					case R.id.et_estimated_liability_amount:
						if (!Pattern.matches("^[0-9.]*$", s))
						{
							etEstLiabilityAmt.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
							etEstLiabilityAmt.setError("Numeric Decimal only");

						}
						break;
					case R.id.et_confirm_estimated_liability_amount:
						if (!Pattern.matches("^[0-9.]*$", s))
						{
							etConfEstLiabilityAmt.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
							etConfEstLiabilityAmt.setError("Numeric Decimal only");

						}
						break;
					case R.id.vehRegNoPart1:
						// Up to three uppercase letters; with exactly three (e.g. "ABC") parts 2
						// and 3 are emptied and disabled and focus jumps to part 4, while fewer
						// letters enable them again.
						if (!Pattern.matches("^[A-Z]{0,3}$", s))
						{
							vehRegNo.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
							vehRegNo.setError("UpperCase Alphabets only");
						} else
						{
							if (vehRegNo.getText().toString().length() == 3)
							{
								vehRegNoPart2.setEnabled(false);
								vehRegNoPart3.setEnabled(false);
								vehRegNoPart4.requestFocus();
								vehRegNoPart2.setText("");
								vehRegNoPart3.setText("");
							} else
							{
								vehRegNoPart2.setEnabled(true);
								vehRegNoPart3.setEnabled(true);
							}

						}
						break;
					case R.id.vehRegNoPart2:
						// Up to two uppercase letters or digits; reaching two moves focus to part
						// 3.
						if (!Pattern.matches("^[0-9A-Z]{0,2}$", s))
						{
							vehRegNoPart2.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
							vehRegNoPart2.setError("UpperCase & Numeric only");
						} else
						{
							if (vehRegNoPart2.getText().toString().length() == 2)
								vehRegNoPart3.requestFocus();
						}
						break;
					case R.id.vehRegNoPart3:
						// The toggle changes the part 3 limit: when checked it allows up to five
						// characters and moves focus at five, otherwise it allows up to three and
						// moves focus at three.
						if (regType.isChecked())
						{
							if (!Pattern.matches("^[0-9A-Z]{0,5}$", s))
							{
								vehRegNoPart3.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
								vehRegNoPart3.setError("UpperCase & Numeric only");
							} else if (vehRegNoPart3.getText().toString().length() == 5)
								vehRegNoPart4.requestFocus();
						} else
						{
							if (!Pattern.matches("^[0-9A-Z]{0,3}$", s))
							{
								vehRegNoPart3.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
								vehRegNoPart3.setError("UpperCase & Numeric only");
							} else
							{
								if (vehRegNoPart3.getText().toString().length() == 3)
									vehRegNoPart4.requestFocus();
							}
						}
						break;
					case R.id.vehRegNoPart4:
						// When the toggle is checked, part 4 takes digits only; otherwise it also
						// takes uppercase letters, four characters at most in both cases.
						if (regType.isChecked())
						{
							if (!Pattern.matches("^[0-9]{0,4}$", s))
							{
								vehRegNoPart4.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
								vehRegNoPart4.setError("Numeric only");
							}

						} else
						{
							if (!Pattern.matches("^[0-9A-Z]{0,4}$", s))
							{
								vehRegNoPart4.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
								vehRegNoPart4.setError("UpperCase & Alpha Numeric only");
							}
						}
						break;

				}
			}
		}
	}

	/**
	 * Opens a date picker on today's date and writes the chosen date into the static vehRepDate
	 * field.
	 */
	@SuppressLint("ValidFragment")
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
	{

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		public void onDateSet(DatePicker view, int year, int month, int day)
		{
			// Show the chosen date as day/MON/year
			final Calendar c = Calendar.getInstance();
			int currentyear = c.get(Calendar.YEAR);
			int currentmonth = c.get(Calendar.MONTH);
			int currentday = c.get(Calendar.DAY_OF_MONTH);

			Integer.parseInt(String.valueOf(year));
			Integer.parseInt(String.valueOf(month));
			Integer.parseInt(String.valueOf(day));

			String[] months =
			{ "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };

			// DatePicker months are zero-based, which matches the array index: month 11 and day 5
			// give "5/DEC/<year> ", with a trailing space.
			String inspectDate = day + "/" + (months[month]) + "/" + (year) + " ";
			vehRepDate.setText(inspectDate);
		}
	}




	/**
	 * Progress values run from 0 to 100 as percentages; the task produces no result, and the
	 * photos reach the grid through adapter.
	 */
	public class LoadPhotosInGrid extends AsyncTask<Float, Float, Void>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if (lay_loading != null)
				lay_loading.setVisibility(View.VISIBLE);
			if (progress_imageload != null)
				progress_imageload.setProgress(0);
		}

		@Override
		protected void onProgressUpdate(final Float... values)
		{
			super.onProgressUpdate(values);
			if (progress_imageload != null)
				if (values != null && values.length > 0)
				{
					// Each progress value is applied 100 ms later through a Handler and rounded to
					// a whole percent for the bar.
					new Handler().postDelayed(new Runnable()
					{
						public void run()
						{

							progress_imageload.setProgress(Math.round(values[0]));
						}
					}, 100);

				}
		}

		@Override
		protected Void doInBackground(Float... params)
		{

			try
			{

				Date _start = new Date();
				publishProgress(0f);
				ArrayList<Photo> images = new ArrayList<Photo>();
				try
				{
					// Failures inside this inner try are logged, and adapter still receives the
					// photos decoded so far.
					List<SurveyAttachments> photos = claimHelper.getSurveyAttachments(claim.getId());
					updateAttachmentsDetails(photos);
					int size = photos.size();
					String imei = AdhocUtil.getImei(getActivity());
					if (photos.size() > 0)
					{
						// Garage users take the first-photo time from the stored inspection
						// record, and only when alreadyExistPhoto is set; other users set it only
						// for an "Initial survey".
						if (isUserTypeGarage)
						{
							if (alreadyExistPhoto)
							{
								AppLogDB appLogDB = new AppLogDB(getActivity(), "inspection_date_time");
								InspectDateTime inspectDateTime = appLogDB.getInspectionDateTimeIfExist(claim.getId());
								if (inspectDateTime != null && inspectDateTime.getInspectDateTime() != null && !inspectDateTime.getInspectDateTime().isEmpty())
								{
									claim.setFirstPhotoCaptured(inspectDateTime.getInspectDateTime());
								}
								alreadyExistPhoto = false;
							}
						} else
						{
							if (suveryType.getSelectedItem().toString().equalsIgnoreCase("Initial survey"))
							{
								if (captureDateTime)
								{
									if (claim != null && (claim.getFirstPhotoCaptured() == null || claim.getFirstPhotoCaptured().isEmpty()))
									{
										// The first attachment's time is passed through
										// ImageUtils.getNewfilename; if that gives null or empty,
										// a new timestamp comes from LogUtil instead.
										String timeAttach = photos.get(0).getAttach_time();
										String oldTimeStamp = ImageUtils.getNewfilename(timeAttach);
										if (oldTimeStamp == null || oldTimeStamp.isEmpty())
										{
											String firstPhotoTimstamp = LogUtil.getFirstPhotoDateAndTimeStamp();
											claim.setFirstPhotoCaptured(firstPhotoTimstamp);
										} else
										{
											claim.setFirstPhotoCaptured(oldTimeStamp);
										}
									}
									captureDateTime = false;
								} else
								{
									// Without captureDateTime, existing photos still overwrite the
									// first-photo time, but only with a non-empty converted value.
									if (alreadyExistPhoto)
									{
										String photoTimeStamp = photos.get(0).getAttach_time();
										String oldTimeStamp = ImageUtils.getNewfilename(photoTimeStamp);
										if (oldTimeStamp != null && !oldTimeStamp.isEmpty())
										{
											Log.d("timetamp", oldTimeStamp);
											claim.setFirstPhotoCaptured(oldTimeStamp);
										}
										alreadyExistPhoto = false;
									}
								}
							}
						}

						for (int i = 0; i < size; i++)
						{
							String file_path = photos.get(i).getAttachPath();
							// Attachments whose file is missing are skipped, and so are files
							// whose bytes do not decode to a bitmap.
							if ((new File(file_path)).exists())
							{
								Photo photo = new Photo();
								// Stored files are decrypted with the device IMEI before
								// BitmapFactory decodes them.
								byte[] attchByte = EncrypDecryptUtil.getBitmapfromPath(getActivity().getApplicationContext(), photos.get(i).getAttachPath(), imei);
								photo.setLocalFilePath(photos.get(i).getAttachPath());
								photo.setPhotoType(photos.get(i).getSurveyTag());
								Bitmap bm = BitmapFactory.decodeByteArray(attchByte, 0, attchByte.length);
								if (bm != null)
								{
									Bitmap _img = ImageUtils.getScaledImage(bm);
									System.out.println("time stamp in getpathvalues" + photos.get(i).getAttach_time());
									photo.setAttachTime(photos.get(i).getAttach_time());
									photo.setThumbnailBitmapByteArray(ImageUtils.getBitmapAsByteArrayJpeg(_img));
									// Each Photo keeps only the JPEG thumbnail bytes and holds no
									// bitmap or drawable reference.
									photo.setThumbnailBitmap(null);
									photo.setThumbnailDrawable(null);

									images.add(photo);
									currentTime = System.currentTimeMillis();
								}
							}
							// Progress is i/size×100 and index 0 is skipped: with 4 photos it
							// reports 25, 50 and 75, then 100 after the loop.
							if (i > 0)
							{
								try
								{
									publishProgress(((float) i / (float) size) * 100);
								} catch (Exception e)
								{
									CrashReport.logReport(className + " Method name:LoadPhotoInGrid->doInBackground()", e.getMessage(), getActivity());
								}

							}
						}
					}
				} catch (Exception e)
				{
					CrashReport.logReport(className + " Method name:LoadPhotoInGrid->doInBackground()", e.getMessage(), getActivity());
				} catch (OutOfMemoryError e)
				{
					CrashReport.logReport(className + " Method name:LoadPhotoInGrid->doInBackground()", e.getMessage(), getActivity());
					e.printStackTrace();
				}

				// The adapter's list is replaced even when it is empty, so a claim with no
				// readable photos shows an empty grid.
				adapter.setupArray(images);

				Date end = new Date();
				long milsecond = end.getTime() - _start.getTime();

				publishProgress(100f);
			} catch (Exception e)
			{
				CrashReport.logReport(className + " Method name:LoadPhotoInGrid->doInBackground()", e.getMessage(), getActivity());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			try
			{

				// Runs on the UI thread after loading: it refreshes and reattaches the adapter,
				// adjusts the grid height, then hides the loading layout.
				adapter.notifyDataSetChanged();
				gridview.setAdapter(adapter);
				setDelayAdapterHeight();

				if (lay_loading != null)
					lay_loading.setVisibility(View.GONE);
			} catch (Exception e)
			{
				CrashReport.logReport(className + " Method name:LoadPhotoInGrid->onPostExecute()", e.getMessage(), getActivity());
			}
		}

	}
}
