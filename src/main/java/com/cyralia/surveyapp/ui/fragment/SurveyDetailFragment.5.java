/*
 * Drives the claim survey form: updateFragment copies a Claim into the input fields, saveData
 * writes the edited fields back into that claim and persists them, and validateSurveyUpload checks
 * the required inputs before a survey upload. The claim field is assigned only at the end of
 * updateFragment, and saveData, getPathValues and validateSurveyUpload all read it, so
 * updateFragment must run first. Mileage is kept apart from the claim in AppLogDB, keyed by claim
 * number: updateFragment reads it and saveData writes it after the survey update. getPathValues
 * turns the stored attachment images into JPEG thumbnail bytes, setGridViewHeight sizes the photo
 * grid, and isFieldsVisibleValidation shows or hides the liability fields from the
 * application-wide EVR status.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.cyralia.surveyapp.app.ClaimApplication;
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
import com.cyralia.surveyapp.util.AppConstants;
import com.cyralia.surveyapp.util.EncrypDecryptUtil;
import com.cyralia.surveyapp.util.ImageUtils;
import com.cyralia.surveyapp_revamp.R;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class SurveyDetailFragment extends BaseDetailFragment {
	/**
	 * Static, so this field is shared by every instance of the fragment and holds whichever view
	 * was assigned to it last.
	 */
	static EditText vehRepDate;
	int count;
	ImageAdapter adapter;
	private Button breaking_photo;
	CheckBox ckRepairApprovalGiven;
	CheckBox ckVehicleNotReported;
	public Claim claim;
	private ClaimHelper claimHelper;
	private Button claim_photo;
	private boolean click_flag2;
	private EditText estDays;
	private EditText estimatedAmt;
	private EditText etConfEstLiabilityAmt;
	private EditText etEstLiabilityAmt;
	private EditText et_mileage_kms_meter_reading;
	private EditText et_remark_invstgt;
	boolean fromPerformSave;
	private MyGridView gridview;
	private EditText insuredContactNo;
	LinearLayout lay_investigationTrigger;
	LinearLayout lay_mileage;
	RadioButton radio_invstgt_no;
	RadioButton radio_slvg_yes;
	/**
	 * Index 0 is stored when repair approval is given; otherwise the spinner position is used as
	 * the index, so this array must line up with the spinner's items.
	 */
	String[] reasonTypeValues;
	ToggleButton regType;
	boolean saveInitialSurvey;
	Spinner spinnerReasonType;
	ArrayAdapter<String> surveyTypeAdapter;
	Spinner suveryType;
	private TextView tvConfEstLiabilityAmt;
	private TextView tvEstLiabilityAmt;
	private EditText vehRegNo;
	private String vehRegNo1;
	private EditText vehRegNoPart2;
	private EditText vehRegNoPart3;
	private EditText vehRegNoPart4;
	/**
	 * A value of "A" skips the investigation-remark and salvage checks in validateSurveyUpload.
	 */
	private String selectedClaimType = "";
	
	private String loginUserId = "";
	private String className = "Inside SurveyDetailFragment";
	boolean isUserTypeGarage;
	 
	public void updateFragment(Claim claim) {
		try {
			// A null report date or repair-days value leaves the field's previous text in place,
			// whereas a null estimated amount clears its field.
			if (claim.getVehGarReportDate() != null) {
				vehRepDate.setText(claim.getVehGarReportDate());
			}
			if (claim.getEstAmount() != null) {
				estimatedAmt.setText(String.valueOf(claim.getEstAmount()));
			} else {
				estimatedAmt.setText("");
			}
			if (claim.getEstRepairDays() != null) {
				estDays.setText(claim.getEstRepairDays());
			}
			
			// The locally stored mileage replaces the claim's own value; if the lookup throws, the
			// error is logged and the claim's existing value is shown instead.
			try {
				AppLogDB db = new AppLogDB(getActivity(), "");
				claim.Mileage_Kms_Meter_Reading =  db.GetMileage(claim.getClaimNo());
				
			} catch (Exception e) {
				CrashReport.logReport(className + " Method name:updateFragment()", e.getMessage(), getActivity());

			}
			
			if (claim.Mileage_Kms_Meter_Reading != null) {
				et_mileage_kms_meter_reading.setText(claim.Mileage_Kms_Meter_Reading);
			}

			if (claim.getRegType() != null && claim.getRegType().equals("Y")) {
				regType.setChecked(true);
			} else {
				regType.setChecked(false);
			}

			insuredContactNo.setText(claim.getInsuredContactNumber());
		
			if (claim.getInsuredContactNumber() != null) {
				claim.getInsuredContactNumber().length();
		
			}
			
			// The literal text "NULL" becomes empty, which sends the branch below into the empty
			// vehicle-number path: it yields no tokens, so the four fields keep their old text
			// instead of being cleared.
			if (claim.getVechicleRegNo() != null) {
				if(claim.getVechicleRegNo().equals("NULL"))
				{
				claim.setVechicleRegNo("");
				}
			
			}
		
			// The surveyor's number takes priority over the vehicle number. Hyphenated input is
			// split into at most four parts, e.g. "MH-12-AB-1234" gives MH, 12, AB, 1234. A fifth
			// token overruns the array, and the outer catch then skips the rest of this method,
			// including the claim assignment.
			if (claim.getVehSurRegNo() != null) {
				String[] regNo = new String[4];
				if (claim.getVehSurRegNo().contains("-")) {
					StringTokenizer tokenizer = new StringTokenizer(
							claim.getVehSurRegNo(), "-");
					int i = 0;
					while (tokenizer.hasMoreTokens()) {
						regNo[i] = tokenizer.nextToken();
						i++;
					}
				} else {
					String regNum = claim.getVehSurRegNo();
					// Undashed input is split only when it is exactly 10 characters, as 2/2/2/4:
					// "MH12AB1234" gives MH, 12, AB, 1234. Any other length leaves regNo[0] null,
					// so no field is touched.
					if (regNum.length() == 10) {
						regNo[0] = regNum.substring(0, 2);
						regNo[1] = regNum.substring(2, 4);
						regNo[2] = regNum.substring(4, 6);
						regNo[3] = regNum.substring(6, 10);
					}

				}

				if (regNo[0] != null) {

					// A three-character first part selects the two-part layout. For example,
					// "ABC-1234" puts ABC in the first field and 1234 in the fourth, then disables
					// and clears the middle two; saveData rebuilds the number in the same shape.
					if (regNo[0].length() == 3) {
						vehRegNo.setText(regNo[0]);
						vehRegNoPart4.setText(regNo[1]);
						vehRegNoPart2.setEnabled(false);
						vehRegNoPart3.setEnabled(false);
						vehRegNoPart4.requestFocus();
						vehRegNoPart2.setText("");
						vehRegNoPart3.setText("");
					} else {
						vehRegNo.setText(regNo[0]);
						vehRegNoPart2.setText(regNo[1]);
						vehRegNoPart3.setText(regNo[2]);
						vehRegNoPart4.setText(regNo[3]);
					}

				}
			
			}else if (claim.getVechicleRegNo() != null) {
				String[] regNo = new String[4];
				StringTokenizer tokenizer = new StringTokenizer(claim.getVechicleRegNo(), "-");
				int i = 0;
				while (tokenizer.hasMoreTokens()) {
					regNo[i] = tokenizer.nextToken();
					i++;
					
				}
				if (regNo[0] != null) {

					if (regNo[0].length() == 3) {
						vehRegNo.setText(regNo[0]);
						vehRegNoPart4.setText(regNo[1]);
						vehRegNoPart2.setEnabled(false);
						vehRegNoPart3.setEnabled(false);
						vehRegNoPart4.requestFocus();
						vehRegNoPart2.setText("");
						vehRegNoPart3.setText("");
					} else {
						vehRegNo.setText(regNo[0]);
						vehRegNoPart2.setText(regNo[1]);
						vehRegNoPart3.setText(regNo[2]);
						vehRegNoPart4.setText(regNo[3]);
					}

				}
			}
			else {
				vehRegNo.setText("");
				vehRegNoPart2.setText("");
				vehRegNoPart3.setText("");
				vehRegNoPart4.setText("");

			}

			if (claim.getSurveyType() != null
					&& !claim.getSurveyType().equals("")) {
				int spinnerPosition = surveyTypeAdapter.getPosition(claim
						.getSurveyType());

				// Garage users keep whatever survey type the spinner already shows.
				if (!isUserTypeGarage)
					suveryType.setSelection(spinnerPosition);
			}
			//To check Est Liability Amount validation if it is numeric or Alphabet
			
			if(claim.getEstLiabAmount() != null)
			{
				etEstLiabilityAmt.setText(String.valueOf(claim.getEstLiabAmount()));
				// Runs after the text is set, so it acts on the value just loaded.
				DisableFieldIfIsAlpha(etEstLiabilityAmt);
			}
			else
			{
				etEstLiabilityAmt.setText("");
			}
			if(claim.getConfEstLiabAmount() != null)
			{
			etConfEstLiabilityAmt.setText(String.valueOf(claim.getConfEstLiabAmount()));
			DisableFieldIfIsAlpha(etConfEstLiabilityAmt);
			}
			else
			{
				etConfEstLiabilityAmt.setText("");
			}
			
			// Assigned last, so if any step above throws, the fragment keeps working on the
			// previously loaded claim.
			this.claim = claim;
		} catch (Exception e) {
			CrashReport.logReport(className + " Method name:updateFragment()", e.getMessage(), getActivity());
			 
		}
	}

	/**
	 * Copies the form into the claim, but persists it through ClaimHelper.updateSurvey and
	 * AppLogDB only when both liability-amount texts match. On a mismatch a toast is shown and
	 * nothing is written to storage, although the in-memory claim has already been changed.
	 */
	private void saveData(boolean isSurveyDone) {
		try {
			ClaimHelper helper = new ClaimHelper(getActivity());

			claim.setSurveyType(String.valueOf(suveryType.getSelectedItem()));
			claim.setInsuredContactNumber(insuredContactNo.getText()
					.toString());

			loginUserId = LogUtil.getUserId(getActivity());

			String estAmt = estimatedAmt.getText().toString();
			// Non-numeric text makes Double.valueOf throw; the outer catch logs it and the rest of
			// the save is skipped.
			if (estAmt != null && !estAmt.trim().equals(""))
				claim.setEstAmount(Double.valueOf(estimatedAmt.getText()
						.toString()));
			else
				claim.setEstAmount(null);
			
			// For non-garage users, "Initial Survey" always sets both flags and the reason.
			// "Documents" always sets the not-reported flag, but sets approval and reason only
			// when saveInitialSurvey is true and fromPerformSave is false. Any other survey type
			// changes none of them. For garage users, the first-photo time comes from the
			// inspection_date_time table, keyed by claim id.
			if (!isUserTypeGarage) {
				if (suveryType.getSelectedItem().toString()
						.equalsIgnoreCase("Initial Survey")) {

					claim.setVehicleNotReported(ckVehicleNotReported
							.isChecked() ? "Y" : "N");

					claim.setRepairApprovalGiven(ckRepairApprovalGiven
							.isChecked() ? "Y" : "N");

					if (ckRepairApprovalGiven.isChecked()) {
						claim.setRANGReason(reasonTypeValues[0]);
					} else {
						claim.setRANGReason(reasonTypeValues[spinnerReasonType
								.getSelectedItemPosition()]);

					}
				} else if (suveryType.getSelectedItem().toString()
						.equalsIgnoreCase("Documents")) {

					claim.setVehicleNotReported(ckVehicleNotReported
							.isChecked() ? "Y" : "N");

					if (saveInitialSurvey && !fromPerformSave) {

						claim.setRepairApprovalGiven(ckRepairApprovalGiven
								.isChecked() ? "Y" : "N");

						if (ckRepairApprovalGiven.isChecked()) {

							claim.setRANGReason(reasonTypeValues[0]);
						} else {
							claim.setRANGReason(reasonTypeValues[spinnerReasonType
									.getSelectedItemPosition()]);
						}

					}

				}
			} else {

				AppLogDB db = new AppLogDB(getActivity(),
						"inspection_date_time");
				InspectDateTime dateTime  = db.getInspectionDateTimeIfExist(claim.getId());
				if (dateTime != null && dateTime.getInspectDateTime() != null
						&& !dateTime.getInspectDateTime().isEmpty()) {
					claim.setFirstPhotoCaptured(dateTime.getInspectDateTime());
				}
			}

			claim.setEstRepairDays(String.valueOf(estDays.getText()));
			
			claim.Mileage_Kms_Meter_Reading = String.valueOf(et_mileage_kms_meter_reading.getText());
			
			if (vehRepDate.getText() != null && !vehRepDate.getText().toString().isEmpty())

				claim.setVehGarReportDate(String.valueOf(vehRepDate.getText()));
			else
				claim.setVehGarReportDate("");

			// A first part shorter than 3 characters joins all four parts, e.g. "MH-12-AB-1234";
			// otherwise only the first and fourth parts are joined, e.g. "ABC-1234". Empty parts
			// still produce hyphens, so four empty fields give "---".
			if (vehRegNo.getText().length() < 3) {
				vehRegNo1 = vehRegNo.getText().toString().concat("-")
						+ vehRegNoPart2.getText().toString().concat("-")
						+ vehRegNoPart3.getText().toString().concat("-")
						+ vehRegNoPart4.getText().toString();
			} else {
				vehRegNo1 = vehRegNo.getText().toString().concat("-")
						+ vehRegNoPart4.getText().toString();

			}

			claim.setVehSurRegNo(String.valueOf(vehRegNo1));
			if (regType.isChecked()) {
				claim.setRegType("Y");
			} else {
				claim.setRegType("N");
			}

			if (isSurveyDone) {
				claim.setSurveyDone(true);
			} else
				claim.setSurveyDone(false);

			////Est Liability Amount validations
			
			
			String estimtAmt = etEstLiabilityAmt.getText().toString();
			// Liability amounts are stored as raw text, and blank input becomes null.
			if (estimtAmt != null && !estimtAmt.trim().equals(""))
			{	

				claim.setEstLiabAmount(estimtAmt);
					
			}
			else
			{
				claim.setEstLiabAmount(null);
			}
			
			String confEstimtAmt = etConfEstLiabilityAmt.getText().toString();
			if (confEstimtAmt != null && !confEstimtAmt
					.trim().equals(""))
			{
				claim.setConfEstLiabAmount(confEstimtAmt);
					
			}
			else
			{
				claim.setConfEstLiabAmount(null);
			}
			
			
			// Overwritten on every call, even when the amount mismatch below prevents persisting.
			claim.setDateOfSurvey(LogUtil.getCurrentDate());

			try {
				String remarks = "";
				// A remark is taken only when the investigation section is visible and "no" is
				// selected; in every other case it is empty.
				if (lay_investigationTrigger.getVisibility() == View.VISIBLE
						&& (radio_invstgt_no.isChecked())) {
					remarks = et_remark_invstgt
							.getText().toString().trim();
				}
				// When userTypeValidation passes, the remark is stored as it is, even if empty;
				// for other users a blank remark becomes "NA".
				if (loginUserId != null && !loginUserId.isEmpty() && userTypeValidation(loginUserId)) {
					claim.setInvestigationNoRemark(remarks);

				} else if (remarks != null && remarks.length() > 0) {
					claim.setInvestigationNoRemark(remarks);

				} else{
					claim.setInvestigationNoRemark("NA");

				}
			} catch (Exception e) {
				CrashReport.logReport(className + " Method name:saveData()", e.getMessage(), getActivity());

			}
			
			// The amounts are compared as text, so "1000" and "1000.0" count as a mismatch. A
			// mismatch during a perform-save of an Initial Survey also clears saveInitialSurvey.
			if(!estimtAmt.equalsIgnoreCase(confEstimtAmt))
			{
				if(fromPerformSave && suveryType.getSelectedItem().toString()
						.equalsIgnoreCase("Initial Survey"))
				{
					saveInitialSurvey = false;
				
				}
				showToastMessage(R.string.msg_est_lia_amt_conf_est_lia_amt);
			}
			else{
			helper.updateSurvey(claim);
			// Mileage is written after the survey update, so a failure here is only logged and the
			// survey update stands.
			try {
				AppLogDB db = new AppLogDB(getActivity(), "");
				db.UpdateMileage(claim.getClaimNo(), claim.Mileage_Kms_Meter_Reading);
				
			} catch (Exception e) {
				CrashReport.logReport(className + " Method name:saveData()", e.getMessage(), getActivity());

			}
			}
		} catch (Exception e) {
			CrashReport.logReport(className + " Method name:saveData()", e.getMessage(), getActivity());

			e.printStackTrace();
		}
	}
	
	
	/* Loads the survey attachments that exist on disk and builds their photo thumbnails */
	Photo photo = new Photo();
	/**
	 * Set after each thumbnail is added, so it holds the time the last photo was processed.
	 */
	long currentTime;
	
	/**
	 * Only attachments whose file exists are read. Each one is read through EncrypDecryptUtil with
	 * the value from AdhocUtil.getImei as key, decoded, scaled, and re-encoded as JPEG bytes. The
	 * bitmap and drawable are left null, so only the bytes are carried. Any exception silently
	 * ends the loop and returns the photos gathered so far.
	 */
	public ArrayList<Photo> getPathValues() {
		ArrayList<Photo> photos = new ArrayList<Photo>();
	
		
		try {
		List<SurveyAttachments> surveyAttachments = claimHelper
				.getSurveyAttachments(claim.getId());
		updateAttachmentsDetails(surveyAttachments);
		final int size = surveyAttachments.size();
		
		String uncryptKeyDecrypt = AdhocUtil.getImei(getActivity());
			if (surveyAttachments.size() > 0) {
				for (int photoCount = 0; photoCount < size; photoCount++) {
					File file = new File(surveyAttachments.get(photoCount).getAttachPath());
					if (file.exists()) {
						Photo photo = new Photo();
						byte[] mImageByteArray = EncrypDecryptUtil.getBitmapfromPath(getActivity().getApplicationContext(), 
								surveyAttachments.get(photoCount).getAttachPath(),
								uncryptKeyDecrypt);
						photo.setLocalFilePath(surveyAttachments.get(photoCount).getAttachPath());
						photo.setPhotoType(surveyAttachments.get(photoCount).getSurveyTag());
						Bitmap bitmap = BitmapFactory.decodeByteArray(mImageByteArray, 0, mImageByteArray.length);
						Bitmap btmp = ImageUtils.getScaledImage(bitmap);
						
						System.out.println("time stamp in getpathvalues"+surveyAttachments.get(photoCount).getAttach_time());
						
						photo.setAttachTime(surveyAttachments.get(photoCount).getAttach_time());
						photo.setThumbnailBitmapByteArray(ImageUtils.getBitmapAsByteArrayJpeg(btmp));
						photo.setThumbnailBitmap(null);
						photo.setThumbnailDrawable(null);
						photos.add(photo);
						currentTime = System.currentTimeMillis();
					}

				}
			}
		} catch (Exception e) {
			
		}
		return photos;

	}

	
	
	// Set GridView Height
	private void setGridViewHeight() {
		try {
			int count = adapter.getCount();
			ViewGroup.LayoutParams params = gridview.getLayoutParams();
			if (count == 0) {
				params.height = 0;
			} else if (count <= gridview.getNumColumns()) {
				float heightInPixels = getResources().getDimension(
						R.dimen.grid_view_height);
				float displayDensity = getResources().getDisplayMetrics().density;
				params.height = (int) (heightInPixels / displayDensity);

			} else if (count > gridview.getNumColumns()) {
				double rows = Math.ceil(((float) count / (float) gridview
						.getNumColumns()));
				float heightInPixels = getResources().getDimension(
						R.dimen.grid_view_height);
				float displayDensity = getResources().getDisplayMetrics().density;
				params.height = (int) ((heightInPixels) / (displayDensity) * rows);
			}
			gridview.setLayoutParams(params);
		} catch (Exception e) {
		}
	}
	
	
	private String EVRStatus ;
	
	/**
	 * Shows or hides the liability amount fields based on the EVR status.
	 * Returns true when the fields are visible.
	 **/

	private boolean isFieldsVisibleValidation() {
		boolean rstValue = false;
		try {
			EVRStatus = ((ClaimApplication) getActivity().getApplication())
					.getEVRStatus();
			
			// A missing status counts as empty, so only exactly "N" hides the fields. INVISIBLE
			// keeps their layout space.
			if(EVRStatus == null)
			{
				EVRStatus = "";
			}
			if (EVRStatus.equals("N")) {
				etEstLiabilityAmt.setVisibility(View.INVISIBLE);
				etConfEstLiabilityAmt.setVisibility(View.INVISIBLE);
				tvEstLiabilityAmt.setVisibility(View.INVISIBLE);
				tvConfEstLiabilityAmt.setVisibility(View.INVISIBLE);
				

			} else {
				etEstLiabilityAmt.setVisibility(View.VISIBLE);
				etConfEstLiabilityAmt.setVisibility(View.VISIBLE);
				tvEstLiabilityAmt.setVisibility(View.VISIBLE);
				tvConfEstLiabilityAmt.setVisibility(View.VISIBLE);
				
				rstValue = true;

			}
		} catch (Exception e) {
			CrashReport.logReport(className + " Method name:isFieldsVisibleValidation()", e.getMessage(), getActivity());

			e.printStackTrace();
		}
		return rstValue;
	}
	
	

	/**
	 * Runs the checks in a fixed order and stops at the first failure, which moves focus to the
	 * offending field and shows a toast. It has no catch, so a null claim or spinner selection
	 * throws to the caller. When every check passes, the result comes from validateSurveyDetails.
	 */
	private boolean validateSurveyUpload() {
		loginUserId = LogUtil.getUserId(getActivity());
		count = claimHelper.getPathcount(claim.getId());

		// VALIDATIONS
		if (insuredContactNo.getText().toString().equals("")) {
			// Focus is cleared first, so requestFocus moves focus onto the field again even when
			// it already has it.
			if (insuredContactNo.isFocused()) {
				insuredContactNo.clearFocus();
			}
			insuredContactNo.requestFocus();
			showToastMessage(R.string.msg_survey_nodetails);
			return false;
		}

		if (estDays.getText().toString().equals("")) {
			if (estDays.isFocused()) {
				estDays.clearFocus();
			}
			estDays.requestFocus();
			showToastMessage(R.string.msg_survey_nodetails);
			return false;
		}

		if (estimatedAmt.getText().toString().equals("")) {
			if (estimatedAmt.isFocused()) {
				estimatedAmt.clearFocus();
			}
			estimatedAmt.requestFocus();
			showToastMessage(R.string.msg_survey_nodetails);
			return false;
		}
		
		if (lay_mileage.getVisibility() == View.VISIBLE) {
			if (et_mileage_kms_meter_reading.getText().toString()
					.equals("")) {
				if (et_mileage_kms_meter_reading.isFocused()) {
					et_mileage_kms_meter_reading.clearFocus();
				}

				et_mileage_kms_meter_reading.requestFocus();
				showToastMessage(R.string.msg_survey_nodetails);
				return false;

			}
		}

		if (vehRegNo.getText().toString().equals("")) {

			if (vehRegNo.isFocused()) {
				vehRegNo.clearFocus();
			}

			vehRegNo.requestFocus();
			showToastMessage(R.string.msg_survey_nodetails);
			return false;
		}
				
		if (!isVehRepDateRequired()){
			return false;
		}

		// At least three stored photos are required. The break-in and previous-claim photo checks
		// apply only to an Initial survey, with the button enabled and userTypeValidation passing.
		// The break-in flag is the shared static AppConstants.click_flag, while the other uses
		// this fragment's click_flag2.
		if (count < 3) {

			showToastMessage(R.string.msg_atlest_onphoto);
			return false;
		} else if (breaking_photo.isEnabled() && !AppConstants.click_flag  && suveryType.getSelectedItem().toString().equalsIgnoreCase("Initial survey") &&  loginUserId != null && !loginUserId.isEmpty() && userTypeValidation(loginUserId)) {
			breaking_photo.requestFocus();
			showToastMessage(R.string.msg_break_in_mendetory);
			return false;
		} else if (claim_photo.isEnabled() && !click_flag2  && suveryType.getSelectedItem().toString().equalsIgnoreCase("Initial survey")  && loginUserId != null && !loginUserId.isEmpty() && userTypeValidation(loginUserId)) {
			claim_photo.requestFocus();
			showToastMessage(R.string.msg_previous_claim_photo_in_mandetory);
			return false;
		} 
		// Both checks apply only to Initial surveys whose claim type is not "A". The salvage check
		// runs only when the remark check did not already fail.
		if (!selectedClaimType.equalsIgnoreCase("A")
				&& suveryType.getSelectedItem().toString()
						.equalsIgnoreCase("Initial survey") 
						&& radio_invstgt_no.isChecked() && et_remark_invstgt.isEnabled()
						&& et_remark_invstgt.length() == 0 && loginUserId != null && !loginUserId.isEmpty()&& userTypeValidation(loginUserId)) {
			if (et_remark_invstgt.isFocused()) {
				et_remark_invstgt.clearFocus();
			}
			et_remark_invstgt.requestFocus();
			showToastMessage(R.string.msg_remarks_blank);
			return false;
		} else if (!selectedClaimType.equalsIgnoreCase("A")
				&& suveryType.getSelectedItem().toString()
						.equalsIgnoreCase("Initial survey") 
						&& radio_slvg_yes.isChecked()) {
			if (!CheckIfSalvageIsComplete()) {
				showToastMessage(R.string.msg_salvageIncomplete);
				return false;
			}
		}

		return validateSurveyDetails();
	}

	
}
