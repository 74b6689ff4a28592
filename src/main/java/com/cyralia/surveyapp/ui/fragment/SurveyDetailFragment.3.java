/*
 * Drives the survey detail screen for one claim. Whenever the survey type changes, it shows,
 * hides, enables or locks controls based on the selected survey type, the claim type, whether the
 * user is a garage user, and flags stored on the claim or in AppLogDB. It saves the survey through
 * validation and then an image backup. Photos are taken either through PhotoCaptureActivity or
 * through a tag dialog that names the file and then opens the system camera. All methods share the
 * claim, the attachment list and the layout fields, so these must be bound before any visibility
 * method runs.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.cyralia.surveyapp.crashlytics.CrashReport;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimType;
import com.cyralia.surveyapp.domain.Investigate;
import com.cyralia.surveyapp.domain.Salvage1;
import com.cyralia.surveyapp.domain.SurveyAttachments;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.helper.Utilities;
import com.cyralia.surveyapp.ui.activity.PhotoCaptureActivity;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.AppConstants;
import com.cyralia.surveyapp_revamp.R;
import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Needs a host activity that implements ClaimDetailListner, Investigate_Listner and
 * Salvage_Listner; onAttach fails otherwise.
 */
public class SurveyDetailFragment extends BaseDetailFragment {

	Spinner suveryType;
	private Button btnQuickPhoto, btnAddPhoto;
    private String survey_type;
	private String phototag;
	/**
	 * Static, so one reported-date field is shared by every instance of this fragment.
	 */
	static EditText vehRepDate;
	public Claim claim;
	/**
	 * The value "A" skips the first visibility pass in ChangeVisibilityInvestigationSalvage.
	 */
	private String selectedClaimType = "";
	private String loginUserId = "";
	private String className = "Inside SurveyDetailFragment";
	private List<SurveyAttachments> attach;
	Date currentDate;
	private String _imagePath;
	private String imagename;
	public Uri outputFileUri;
	private ClaimDetailListner detailListner;
	private Investigate_Listner investigateListner;
	private Salvage_Listner salvageListner;
	LinearLayout lay_investigationTrigger,lay_mileage;
	LinearLayout lay_UCD,lay_fraud,lay_mileage_fraud;
	/**
	 * The allowed and found flags are only ever cleared in the shown code, by
	 * CheckForSalvageInvestigate_AN.
	 */
	boolean invest_Salv_check,isInvestigationAllowed,isSalvageAllowed,isGarageDetailsFound;
	Button btn_info_investigation,btn_info_salvage;
	RadioButton radio_invstgt_yes, radio_invstgt_no,radio_slvg_yes,radio_slvg_no;
	private LinearLayout llRepairApprovalGiven;
	private LinearLayout llVehicleNotReported;
	LinearLayout llReasonType;
	CheckBox ckRepairApprovalGiven;
	RelativeLayout lay_salvageTrigger;
	View lay_salvageTrigger_divider;
	CheckBox ckVehicleNotReported;
	Spinner spinnerReasonType;
	long attachedTime;
	/**
	 * True only while PerformSave is running; every exit path resets it.
	 */
	boolean fromPerformSave;
	long currentTime;
	TextView tv_fraud_status;
	private boolean isCameraCreateManually;
 
	private ClaimHelper claimHelper;
	boolean saveInitialSurvey;
	private EditText et_remark_invstgt;
	/**
	 * Set to true when the claim's vehicle-not-reported flag is "Y"; nothing shown here sets it
	 * back to false.
	 */
	boolean photoClickOff=false;
	boolean isUserTypeGarage=false;

	/**
	 * Re-applies every survey-type-dependent rule in a fixed order: button states, then
	 * investigation and salvage visibility, then fraud visibility, then the vehicle-reported and
	 * repair-approval controls. It reads the spinner's current item each time, so the spinner must
	 * have a selection or getSelectedItem returns null.
	 */
	private void SurveyTypeChanged() {
		if (suveryType.getSelectedItem().toString().equalsIgnoreCase("Documents")) {
			btnQuickPhoto.setEnabled(false);
			btnQuickPhoto.setTextColor(Color.WHITE);
		}
		else {
			btnQuickPhoto.setEnabled(true);
			btnQuickPhoto.setTextColor(Color.BLACK);
		}
			
		// Keep-open and Re-Inspection surveys cannot add photos; Documents surveys cannot take
		// quick photos but relabel Add Photo as Scan Doc.
		if (suveryType.getSelectedItem().toString().equalsIgnoreCase("Keep-open")
				|| suveryType.getSelectedItem().toString().equalsIgnoreCase("Re-Inspection")){
			btnAddPhoto.setEnabled(false);
			btnAddPhoto.setTextColor(Color.WHITE);
		}
		else{
			btnAddPhoto.setEnabled(true);
			btnAddPhoto.setTextColor(Color.BLACK);
		}
			
		if (suveryType.getSelectedItem().toString().equalsIgnoreCase("Documents")) {
			
			btnAddPhoto.setText("Scan Doc");
		}
		else{
			btnAddPhoto.setText("Add Photo");
		}
		
		ChangeVisibilityInvestigationSalvage();
		// Logs a content-view event with the claim's fraud status on every survey-type change,
		// even when the fraud panel ends up hidden.
		Answers.getInstance().logContentView(new ContentViewEvent()
		               .putContentName("FraudStatus")
		               .putCustomAttribute("claim.FraudStatus", claim.FraudStatus));
		if (lay_fraud != null && tv_fraud_status != null) {
			// The fraud panel appears only for assigned claims during an Initial Survey with a
			// non-empty fraud status; every other case hides it.
			if (claim.getClaimType() != null && claim.getClaimType().equals(ClaimType.ASSIGNED_CLAIM.getTypeCode())
					&& suveryType.getSelectedItem().toString().equalsIgnoreCase("Initial Survey") && claim.FraudStatus != null && claim.FraudStatus.length() > 0) {
				lay_fraud.setVisibility(View.VISIBLE);
				tv_fraud_status.setText(claim.FraudStatus);
			}
			else{
				lay_fraud.setVisibility(View.GONE);
			}
			
			// Must run after the fraud visibility is settled, because the parent layout's
			// visibility depends on it.
			CheckAndSetVisibilityOfMileageFraudParent();
		}
		// Vehicle-reported and repair-approval controls apply to initial survey and documents, except for garage users
		if (suveryType.getSelectedItem().toString().equalsIgnoreCase("Initial Survey")
				|| suveryType.getSelectedItem().toString().equalsIgnoreCase("Documents")) 
		{
			
			// Garage users always get an editable reported date and never see the
			// vehicle-not-reported or repair-approval rows.
			if(isUserTypeGarage){
				vehRepDate.setEnabled(true);
				llVehicleNotReported.setVisibility(View.GONE);
				llRepairApprovalGiven.setVisibility(View.GONE);
			}
			else{
				llVehicleNotReported.setVisibility(View.VISIBLE);
				ckVehicleNotReported.setEnabled(true);
				ckRepairApprovalGiven.setEnabled(true);
				if (suveryType.getSelectedItem().toString().equalsIgnoreCase("Initial Survey")) {
					llRepairApprovalGiven.setVisibility(View.VISIBLE);
					ckRepairApprovalGiven.setVisibility(View.VISIBLE);
					// Once a garage report date is stored, both the date and the not-reported box
					// are locked for Initial Survey.
					if(claim.getVehGarReportDate()!=null && !claim.getVehGarReportDate().isEmpty()){
						ckVehicleNotReported.setEnabled(false);
						vehRepDate.setEnabled(false);
					}
					// A stored "Y" forces the not-reported box on, forces repair approval off and
					// locks it, and hides the reason row.
					if (claim.getVehicleNotReported() != null && !claim.getVehicleNotReported().isEmpty()
							&& claim.getVehicleNotReported().equalsIgnoreCase("Y")) {
						// Vehicle reported date is disabled when vehicle not reported is checked
						  vehRepDate.setEnabled(false);
						  ckVehicleNotReported.setChecked(true);
						  ckRepairApprovalGiven.setChecked(false); 
						  ckRepairApprovalGiven.setEnabled(false);
						  spinnerReasonType.setEnabled(false);
						  llReasonType.setVisibility(View.GONE);
						  photoClickOff=true;
					} 
				
					// Only "n" (any case) counts as not approved and shows the reason row. Any
					// other non-empty value counts as approved and locks the related controls. An
					// empty value shows the reason row with no stored selection. A null value
					// changes nothing.
					if(claim.getRepairApprovalGiven()!=null){
						if(!claim.getRepairApprovalGiven().isEmpty()){
							if (claim.getRepairApprovalGiven().equalsIgnoreCase("n")) {
								llReasonType.setVisibility(View.VISIBLE);
								if(claim.getRANGReason()!=null && !claim.getRANGReason().isEmpty()){
									// RANGReason holds the spinner position as a decimal string,
									// so "2" selects the third reason.
									spinnerReasonType.setSelection(Integer.parseInt(claim.getRANGReason()));
									// In case of "na" the field stays enabled so the user can enter a reason
									if(spinnerReasonType.getSelectedItem().toString().equalsIgnoreCase("na")){
										spinnerReasonType.setEnabled(true);
									}
									else{
										spinnerReasonType.setEnabled(false);
										ckVehicleNotReported.setEnabled(false);
									}
								}
								else{
									spinnerReasonType.setEnabled(true);
								}
							} 
							else {
								llReasonType.setVisibility(View.GONE);
								// Check box is checked when repair approval is given
								ckRepairApprovalGiven.setChecked(true);
								ckRepairApprovalGiven.setEnabled(false);
								// Vehicle reported date is disabled when repair approval is given
								vehRepDate.setEnabled(false);
								ckVehicleNotReported.setChecked(false);
								ckVehicleNotReported.setEnabled(false);
							}
						}else{
							llReasonType.setVisibility(View.VISIBLE);
						}
					}
				} 
				else {
					// Reached only for Documents. The date stays editable and a stored "Y" leaves
					// the not-reported box checked but still editable.
					vehRepDate.setEnabled(true);
					if (claim.getVehicleNotReported() != null && !claim.getVehicleNotReported().isEmpty()
							&& claim.getVehicleNotReported().equalsIgnoreCase("Y")) {
						// Check box is checked and enabled when survey type is not Initial Survey
						ckVehicleNotReported.setChecked(true);
						ckVehicleNotReported.setEnabled(true);
						photoClickOff=true;
					}
					llRepairApprovalGiven.setVisibility(View.GONE);
				}
			}
		} 
		else {
			// Survey types other than Initial Survey and Documents hide both rows and unlock the
			// date.
			vehRepDate.setEnabled(true);
			llVehicleNotReported.setVisibility(View.GONE);
			llRepairApprovalGiven.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Matches each attachment's survey type against "Initial survey", ignoring case, and stops at
	 * the first hit. Returns false for a null or empty list, and also when any exception is
	 * caught.
	 */
	public boolean isInitialSurveyPhotoPresent() {
		
		boolean isInitialPhoto = false;
		try{
			boolean isInitialPhotoPresent = false;
			if (attach != null && attach.size() > 0) {
				int size = attach.size();
				for (int i = 0; i < size; i++) {
					if (attach.get(i).getSurveytype().equalsIgnoreCase("Initial survey")) {
						isInitialPhotoPresent = true;
						break;
					}
				}
			}
			isInitialPhoto = false;
			if (isInitialPhotoPresent) {
				isInitialPhoto = true;
			}
		}
		  catch (Exception e) {
			 
			CrashReport.logReport(className + " Method name:isInitialSurveyPhotoPresent()", e.getMessage(), getActivity());
			e.printStackTrace();
		}
		return isInitialPhoto;
	}
	
	/**
	 * The survey registration number takes precedence over the vehicle registration number; only
	 * null counts as absent, so an empty survey number is still returned. Gives "" when both are
	 * null.
	 */
	public String GetCurrentRegNo() {
		if (this.claim.getVehSurRegNo() != null) {
			return this.claim.getVehSurRegNo();
		} else if (this.claim.getVechicleRegNo() != null) {
			return this.claim.getVechicleRegNo();
		} else {
			return "";
		}
	}
		
	/**
	 * Validates first and saves only on success, then backs up images for the claim.
	 * saveInitialSurvey is set for Initial Survey but never cleared here. Returns false on a
	 * validation failure or a caught exception; in the exception case the save may have partly
	 * run.
	 */
	public boolean PerformSave(boolean showSuccessToast) {
		try{
			fromPerformSave=true;
			if (this.validateSurveyDetails()) {
				if(suveryType.getSelectedItem().toString().equalsIgnoreCase("Initial Survey")){
					saveInitialSurvey=true;
				}
				this.saveData(false);
				claimHelper.backupImage(claim);
				if (showSuccessToast) {
					this.showToastMessage(R.string.msg_survey_save);
					}
				fromPerformSave=false;
				return true;
			} else {
				fromPerformSave=false;
				return false;
			}
			}
		 catch (Exception e) {
			 
			CrashReport.logReport(className + " Method name:PerformSave()", e.getMessage(), getActivity());
			fromPerformSave=false;
			return false;
		}
	}
	
	/**
	 * Runs two passes. The first (skipped for claim type "A") ties the trigger layouts, UCD and
	 * mileage to Initial survey. The second overrides the trigger layouts: they stay visible only
	 * when the login id is non-empty, userTypeValidation passes and the survey is Initial survey.
	 */
	public void ChangeVisibilityInvestigationSalvage() {
		try {
				if (!(selectedClaimType.equalsIgnoreCase("A"))) {
					if (suveryType.getSelectedItem().toString()
							.equalsIgnoreCase("Initial survey")) {
						invest_Salv_check = true;
						lay_investigationTrigger.setVisibility(View.VISIBLE);
						lay_salvageTrigger.setVisibility(View.VISIBLE);
						lay_salvageTrigger_divider.setVisibility(View.VISIBLE);
						lay_UCD.setVisibility(View.VISIBLE);
						lay_mileage.setVisibility(View.VISIBLE);
					} else {
						invest_Salv_check = false;
						lay_investigationTrigger.setVisibility(View.GONE);
						lay_salvageTrigger.setVisibility(View.GONE);
						lay_salvageTrigger_divider.setVisibility(View.GONE);
						lay_UCD.setVisibility(View.GONE);
						lay_mileage.setVisibility(View.GONE);
					}
				}
				
			
				if (loginUserId != null && !loginUserId.isEmpty() && userTypeValidation(loginUserId) && 
						suveryType.getSelectedItem().toString().equalsIgnoreCase("Initial survey")) {
					lay_investigationTrigger.setVisibility(View.VISIBLE);
					lay_salvageTrigger.setVisibility(View.VISIBLE);
					lay_salvageTrigger_divider.setVisibility(View.VISIBLE);
					lay_UCD.setVisibility(View.VISIBLE);
					lay_mileage.setVisibility(View.VISIBLE);
					
				} else {
					lay_investigationTrigger.setVisibility(View.GONE);
					lay_salvageTrigger.setVisibility(View.GONE);
					lay_salvageTrigger_divider.setVisibility(View.GONE);
					lay_UCD.setVisibility(View.VISIBLE);
					// Outside Initial survey, the second pass hides UCD and mileage even for claim
					// type "A", which the first pass left untouched.
					if (!(suveryType.getSelectedItem().toString().equalsIgnoreCase("Initial survey"))) {
						lay_UCD.setVisibility(View.GONE);
						lay_mileage.setVisibility(View.GONE);
					}
				}
				
				// Runs last, so the parent reflects the final mileage visibility.
				CheckAndSetVisibilityOfMileageFraudParent();								
		} catch (Exception e) { 
			CrashReport.logReport(className + " Method name:ChangeVisibilityInvestigationSalvage()", e.getMessage(), getActivity());
		}
	}
	
	/**
	 * The wrapper is visible when either mileage or fraud is visible. If any of the three layouts
	 * is null, nothing changes.
	 */
	public void CheckAndSetVisibilityOfMileageFraudParent() {
		try {
			if (lay_mileage != null && lay_mileage_fraud != null && lay_fraud != null) {
				if (lay_mileage.getVisibility() == View.VISIBLE || lay_fraud.getVisibility() == View.VISIBLE ) {				
					lay_mileage_fraud.setVisibility(View.VISIBLE);
				} else {
					lay_mileage_fraud.setVisibility(View.GONE);
				}							
			}
			}
		 catch (Exception e) { 
			
			CrashReport.logReport(className + " Method name:CheckAndSetVisibilityOfMileageFraudParent()", e.getMessage(), getActivity());
		}
	}
	/**
	 * Reads the stored investigation and salvage records for the claim number. A flag of "A" locks
	 * that section's controls and shows its info button. With no record, the section stays
	 * untouched.
	 */
	public void CheckForSalvageInvestigate_AN() { 
		try {
			//to check if investigation flag = A
			Investigate investigate1;
			// Each lookup builds its own AppLogDB with a different name argument.
			investigate1 = new AppLogDB(getActivity(), "Investigate2").getInvestigate1(claim.getClaimNo());
			if (investigate1 != null){
				if((investigate1.InvestigationFlag != null) 
						&& (investigate1.InvestigationFlag.equalsIgnoreCase("A"))){
					 radio_invstgt_yes.setEnabled(false);
					 radio_invstgt_no.setEnabled(false);
					 et_remark_invstgt.setEnabled(false);
					 isInvestigationAllowed=false;
					 btn_info_investigation.setVisibility(View.VISIBLE);
				}
			}

			//to check if salvage flag = A
			Salvage1 salvage1 = new AppLogDB(getActivity(), "Salvage1").getSlvgFrstVal(claim.getClaimNo());
			if(salvage1 != null){
				if((salvage1.SalvageFlag != null) 
						&& (salvage1.SalvageFlag.equalsIgnoreCase("A"))){
					radio_slvg_yes.setEnabled(false);
					radio_slvg_no.setEnabled(false);
					isSalvageAllowed=false;
					btn_info_salvage.setVisibility(View.VISIBLE);
				}
				// A missing garage ID also locks the salvage radios. The literal text "null" is
				// treated the same as an absent or empty ID.
				if((salvage1.Garage_ID == null) 
						|| (salvage1.Garage_ID.equalsIgnoreCase("")) || (salvage1.Garage_ID.equalsIgnoreCase("null"))){
					radio_slvg_yes.setEnabled(false);
					radio_slvg_no.setEnabled(false);
					isGarageDetailsFound=false;
					btn_info_salvage.setVisibility(View.VISIBLE);
				}
				
			}
		}
		
		catch (Exception e) {
			 
			CrashReport.logReport(className + " Method name:CheckForSalvageInvestigate_AN()", e.getMessage(), getActivity());
		}
	}
	
	/**
	 * Passes the survey type twice, once raw as "phototag" and once trimmed as "surveytype". It
	 * also passes the photo folder path, the claim id and a device-derived encryptkey, and chooses
	 * between the claim number and the alternate claim number as "claimNo". Uses request code 0.
	 */
	private void callPhotoCapture() {
		survey_type = (String) suveryType.getSelectedItem();
		Intent intentCapture1 = new Intent(getActivity().getApplicationContext(), PhotoCaptureActivity.class);
		intentCapture1.putExtra("phototag", survey_type);
		intentCapture1.putExtra("surveytype", suveryType.getSelectedItem().toString().trim());
		intentCapture1.putExtra("filepath", Utilities.getURI(Utilities.getClaimPhotosDataBasePath(getActivity().getApplicationContext())).getPath());
		intentCapture1.putExtra("claimid", claim.getId());
		Date date = new Date();
		intentCapture1.putExtra("encryptkey", AdhocUtil.getImei(getActivity()));
		if ((claim.getClaimNo() != null) && (!claim.getClaimNo().equals("")) || (claim.getAltClaimNo() == null) && (claim.getAltClaimNo().equals(""))) {
			if (((claim.getClaimNo() != null) || (!claim.getClaimNo().equals(""))) && ((claim.getAltClaimNo() == null) || (claim.getAltClaimNo().equals("")))) {
				intentCapture1.putExtra("claimNo", claim.getClaimNo());
			}
		}
		else {
			intentCapture1.putExtra("claimNo", claim.getAltClaimNo());
		}
		// Set before the launch so the flag is in place when the result returns.
		isCameraCreateManually = true;
		startActivityForResult(intentCapture1, 0);
		}

	/** Launches the camera to capture a photo into _imagePath */
	private void startCameraActivity() {
		try {
			// Runs before the URI is built; _imagePath must already be set by the tag dialog's OK
			// handler, otherwise new File(null) throws and the catch below logs it.
			fillPhotoListByContent();
			outputFileUri = Uri.fromFile(new File(_imagePath));
			int sdkVersion = Build.VERSION.SDK_INT;
			currentTime = System.currentTimeMillis();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION,
					ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.putExtra("return-data", true);
			// Uses request code 1, where callPhotoCapture uses 0, so the two kinds of result can
			// be told apart.
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			
			CrashReport.logReport(className + " Method name:startCameraActivity()", e.getMessage(), getActivity());
			e.printStackTrace();
		}
	}
	
	public void showTagDialog() {
		survey_type = (String) suveryType.getSelectedItem();
		final Dialog dialog = new Dialog(getActivity(), R.style.dialogStyle);
		dialog.setContentView(R.layout.photo_tag_dialog);
		TextView dialogTitle = (TextView) dialog
				.findViewById(R.id.dialogTitle);
		dialogTitle.setText("Tag the Photo");
		final Button okButton, cancelButton;
		final Spinner tagspinner;

		tagspinner = (Spinner) dialog.findViewById(R.id.tagspinner);
		okButton = (Button) dialog.findViewById(R.id.ok);
		cancelButton = (Button) dialog.findViewById(R.id.cancel);

		// Documents surveys offer the document tag list; every other survey type offers the
		// general photo tags.
		String[] tag_list;
		if (survey_type.equalsIgnoreCase("Documents"))
			tag_list = AppConstants.DOCUMENT_PHOTO_TAGS;
		else
			tag_list = AppConstants.OTHER_PHOTO_TAGS;

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity()
				.getApplicationContext(),
				android.R.layout.simple_spinner_item, tag_list);		
		
		arrayAdapter.setDropDownViewResource(R.layout.selecter_color);
		tagspinner.setAdapter(arrayAdapter);
		tagspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				// phototag always holds the last selected tag; the OK handler then appends the
				// claim number to it.
				phototag = (String) tagspinner.getSelectedItem();
				((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		currentTime = System.currentTimeMillis();

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentDate = new Date();
				  attachedTime = currentDate.getTime();				
				// The path uses the bare tag, before the claim number is added, and has no
				// extension. For example, tag "Front" at time 1700000000000 gives "<external
				// storage>/Front_1700000000000".
				_imagePath = Environment.getExternalStorageDirectory() + "/"+ phototag + "_" + attachedTime;
			   
				if ((claim.getClaimNo() != null) && (!claim.getClaimNo().equals("")) || (claim.getAltClaimNo() == null) && (claim.getAltClaimNo().equals(""))) {
					if (((claim.getClaimNo() != null) || (!claim.getClaimNo().equals(""))) && ((claim.getAltClaimNo() == null) || (claim.getAltClaimNo().equals("")))) {
						phototag= phototag + "_" + claim.getClaimNo();
					}
				}
				else {
					phototag= phototag + "_" + claim.getAltClaimNo();
				}
				
				// Continuing the example with claim number C1 gives "Front_C1_1700000000000.jpg",
				// so the file name and the path share the same timestamp.
				imagename = phototag+ "_" + attachedTime + ".jpg";
				currentTime = System.currentTimeMillis();
				startCameraActivity();
				dialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		// Not cancelable, so only the OK or Cancel button closes it.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Casts the activity to all three listener types; any failed cast is logged and rethrown with
	 * a message.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			detailListner = (ClaimDetailListner) activity;
			investigateListner = (Investigate_Listner) activity;
			salvageListner = (Salvage_Listner)activity;
		} catch (ClassCastException e) {
			 
			CrashReport.logReport(className + " Method name:onAttach()", e.getMessage(), getActivity());
			throw new ClassCastException(activity.toString()
					+ " must implement ListItemSelectedListener in Activity");
		}
	}
	}
