/*
 * Survey-detail screen for one insurance claim: the static factory packs the claim into the
 * argument bundle, and the many view and flag fields hold the form's widgets and state.
 * SetInfoButtonFunctionality hides the investigation and salvage info buttons and wires click
 * handlers that build a numbered list of reasons from the claim status and the three allow/found
 * flags, then show it in a dialog. breakInPhotoCheck and claimPhotoCheck switch the photo buttons
 * on or off from the policy number and the garage-user flag. The claim, breaking_photo and
 * claim_photo fields must already be assigned before these checks run, since they are dereferenced
 * without null checks.
 */
package com.cyralia.surveyapp.ui.fragment;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.cyralia.surveyapp.crashlytics.CrashReport;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.Photo;
import com.cyralia.surveyapp.domain.SurveyAttachments;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.helper.ImageAdapter;
import com.cyralia.surveyapp.ui.custom.MyGridView;
import com.cyralia.surveyapp_revamp.R;
import java.io.File;
import java.util.Date;
import java.util.List;

public class SurveyDetailFragment extends BaseDetailFragment {
	private static final int PICK_FROM_CAMERA = 1;
	private static final String TAG = "SurveyDtailFrgmt--->>";
	Button saveUpload,save;
	RadioButton radio_invstgt_no, radio_invstgt_yes, radio_ucd_no,
	radio_ucd_yes, radio_slvg_no, radio_slvg_yes;
	RadioGroup radio_group_invstgt, radio_group_slvg, radio_group_ucd;
	ToggleButton regType;
	  /**
	   * Four consecutive request codes, 2890 to 2893, one per camera capture kind, kept distinct
	   * from one another.
	   */
	  protected static final int CAMERA_IMAGE_REQUEST            = 2890;
      protected static final int CAMERABRK_IMAGE_REQUEST         = 2891;
      protected static final int CAMERACLAIM_IMAGE_REQUEST       = 2892;
      protected static final int CAMERAADD_REQUEST       		 = 2893; 
      private final String FileFormat = ".jpg";
	  private final String TabALTClaim = "A"; 
	  
	  boolean claimphototaken=false,brokenphototaken=false, quickphototaken=false,invest_Salv_check=true;
	 private final String ST_Initial="Initial survey";
	Bundle savedInstanceState;
	LayoutInflater inflater;
	ViewGroup container;
	

	public Uri outputFileUri;
	
	private String selectedClaimType = "", loginUserId = "";
	private Button btnAddPhoto, btnQuickPhoto;

	private ClaimHelper claimHelper;

	private EditText vehRegNo, et_mileage_kms_meter_reading, vehRegNoPart2, vehRegNoPart3, vehRegNoPart4, et_remark_invstgt, estDays, etEstLiabilityAmt, estimatedAmt, etConfEstLiabilityAmt;
	TextView t2, t3, t4, t5, t6, t7, t8, t9, t10;
	private TextView tvEstLiabilityAmt ,tvConfEstLiabilityAmt;

	private String EVRStatus;
	private MyGridView gridview;
	
	LinearLayout lay_est_conf_est_amt, lay_ST, lay_SS, lay_DN, lay_DOL, lay_UCD, lay_loading, lay_fraud, lay_mileage_fraud, lay_mileage, lay_remark_invstgt;
	public Claim claim;
	Spinner suveryType;
	ProgressBar progress_imageload;
	String[] survey_typs;
	ArrayAdapter<String> reasonTypeAdapter, surveyTypeAdapter;
	boolean fromPerformSave;
	private String _imagePath, imagename, policyNo, phototag;
	private String className = "Inside SurveyDetailFragment";
	private String encryptedImgPath, encryptedImgPath1 = "";
	long currentTime, attachedTime;
	 boolean alreadyExistPhoto,photoClickOff;

	private ClaimDetailListner detailListner;
	private Investigate_Listner investigateListner;
	private Salvage_Listner salvageListner;
	Photo photo = new Photo();
	private String survey_type;
	int photo_position;
	private ClaimHelper myDbHelper;
	LinearLayout llReasonType;

	static EditText vehRegDate;
	ImageAdapter adapter;
	private List<SurveyAttachments> attach;
	private Button breaking_photo;
	Button btn_info_investigation;
	Button btn_info_salvage;
	private boolean captureDateTime;
	private Button claim_photo;
	private boolean click_flag;
	private boolean click_flag2;
	int count;
	Date currentDate;
	private SharedPreferences.Editor editor;
	Drawable error_indicator;
	ImageView liveStream;
	private Uri mCropImageUri;
	private SharedPreferences prefs;
	boolean saveInitialSurvey;
	boolean isIDExternal = false;
	boolean isUserTypeGarage = false;
	int random = 0;
	int counter = 0;
	/**
	 * These three flags start true, so no reason line is added for them until some other code
	 * clears them.
	 */
	boolean isInvestigationAllowed = true;
	boolean isSalvageAllowed = true;
	boolean isGarageDetailsFound = true;
	ProgressDialog pDialogSavePictureData = null;
	byte[] bArrOfRotatedBitmap = null;
	File imageFileToDisplayInAlertDialog = null;
	File imageFolderToDisplayInAlertDialog = null;
	private boolean isCameraCreateManually = false;
	
	
/**
 * Both buttons are hidden here but keep their listeners, so the dialog only appears once something
 * makes a button visible again. Each button is null-checked, so a layout without it is simply
 * skipped. Any exception is sent to CrashReport instead of propagating.
 */
public void SetInfoButtonFunctionality() {
		
		try {
			
			if(btn_info_investigation != null) {
				btn_info_investigation.setVisibility(View.GONE);
				btn_info_investigation.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						
						try {
							String alertMsg = "Investigation not allowed because:\n";
							// i numbers the reasons from 1. For a claim with status "Pending" and
							// isInvestigationAllowed false, the text reads the header, then 1 with
							// the first reason, then 2 with the second.
							int i=1;
				
							// A null status adds no reason. contains matches a substring, so any
							// status that includes "Accepted" counts as accepted.
							if (claim.getClaimStatus() != null && !claim.getClaimStatus().contains("Accepted")) {
								
								alertMsg += i+ getActivity().getResources().getString(R.string.investigate_reason1) + "\n";
								i++;
							}
							
							if(!isInvestigationAllowed) {
								
								alertMsg += i + getActivity().getResources().getString(R.string.investigate_reason2) + "\n";
							}
							
							// If neither condition holds, the dialog still opens, showing only the
							// header line.
							showMsgDialog(alertMsg, null);
							
						}
						
						catch(Exception ex) {
							
							CrashReport.logReport(className + " Method name:SetInfoButtonFunctionality()", ex.getMessage(),
									getActivity());
						}
						
						
					}
				});
			}
			
			if(btn_info_salvage != null) {
				
				btn_info_salvage.setVisibility(View.GONE);
				btn_info_salvage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						
						try {
							String alertMsg = "Salvage not allowed because:\n";
							int i=1;
				
							// Same status test as the investigation dialog, so both dialogs agree
							// on whether the claim counts as accepted.
							if (claim.getClaimStatus() != null && !claim.getClaimStatus().contains("Accepted")) {

								alertMsg += i+ getActivity().getResources().getString(R.string.salvage_reason1) + "\n";
								i++;
							}
							
							if(!isSalvageAllowed) {

								alertMsg += i+ getActivity().getResources().getString(R.string.salvage_reason2) + "\n";
								i++;
							}
							
							// This is the last reason, so i is not advanced afterwards. When all
							// three apply, the reasons are numbered 1, 2 and 3.
							if(!isGarageDetailsFound) {

								alertMsg += i+ getActivity().getResources().getString(R.string.salvage_reason3) + "\n";
							}
							
							showMsgDialog(alertMsg, null);
						}
						
						catch(Exception ex) {
							
							CrashReport.logReport(className + " Method name:SetInfoButtonFunctionality()", ex.getMessage(),
									getActivity());
						}
					}
				});
			}
		}
		
		catch(Exception ex) {
			
			CrashReport.logReport(className + " Method name:SetInfoButtonFunctionality()", ex.getMessage(),
					getActivity());
		}
		
	}

	/**
	 * The claim is stored as a Serializable under "claim_detail", and "survey_frg" under
	 * "fragment_type". Both travel in the fragment arguments, so they are restored with the
	 * fragment.
	 */
	public static SurveyDetailFragment newInstance(Claim c) {
		SurveyDetailFragment fragment = new SurveyDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("claim_detail", c);
		args.putString("fragment_type", "survey_frg");
		fragment.setArguments(args);
		return fragment;
	}
	
	
	/**
	 * Enables the break-in photo button only for policy numbers ending with "B00";
	 * garage users never get it.
	 */
	public void breakInPhotoCheck() {
		// policyNo must have at least three characters for the substring call. For example,
		// "1234B00" yields "B00", so the button is enabled with black text. A null policy number
		// leaves the button state unchanged.
		policyNo = claim.getPolicyNumber();
		if (policyNo != null) {
			if ("B00".equals(policyNo.substring(policyNo.length() - 3,
					policyNo.length()))) {
				breaking_photo.setClickable(true);
				breaking_photo.setEnabled(true);
				breaking_photo.setTextColor(Color.BLACK);
			}

			else {
				breaking_photo.setClickable(false);
				breaking_photo.setEnabled(false);
				breaking_photo.setTextColor(Color.WHITE);
			}
			
		}
		
		// This check runs after the policy test, so a garage user ends up with the button disabled
		// even when the policy ends in "B00".
		if (isUserTypeGarage == true) {
			
			breaking_photo.setClickable(false);
			breaking_photo.setEnabled(false);
			breaking_photo.setTextColor(Color.WHITE);
		}

	}

	public void claimPhotoCheck() {
		
		// This method only ever disables the button. For a non-garage user it leaves claim_photo
		// in whatever state it already had.
		if (isUserTypeGarage == true) {
			
			claim_photo.setClickable(false);
			claim_photo.setEnabled(false);
			claim_photo.setTextColor(Color.WHITE);
		}

	}
	String[] reasonTypeValues;
	Spinner spinnerReasonType;
	String reasonType;
	TextView tv_fraud_status;
	CheckBox ckRepairApprovalGiven,ckVehicleNotReported;
	View lay_salvageTrigger_divider;
	RelativeLayout lay_salvageTrigger;
	private LinearLayout llRepairApprovalGiven,llVehicleNotReported;
	LinearLayout lay_investigationTrigger;
	String repairApprovalFlag;
	private EditText insuredContactNo;
	/**
	 * Starts true, so the contact number counts as valid until something sets it false.
	 */
	private boolean isValidInsuredContactNo=true;
	private String vehRegNo1;
	
}
