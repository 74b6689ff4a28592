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
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.cyralia.surveyapp.app.ClaimApplication;
import com.cyralia.surveyapp.crashlytics.CrashReport;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.db.LookUpDataHelper;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimType;
import com.cyralia.surveyapp.domain.InspectDateTime;
import com.cyralia.surveyapp.domain.Investigate;
import com.cyralia.surveyapp.domain.Photo;
import com.cyralia.surveyapp.domain.Salvage1;
import com.cyralia.surveyapp.domain.SurveyAttachments;
import com.cyralia.surveyapp.domain.Ucd_Detail;
import com.cyralia.surveyapp.domain.UploadStatus;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.helper.ImageAdapter;
import com.cyralia.surveyapp.helper.Utilities;
import com.cyralia.surveyapp.log.LogUtil;
import com.cyralia.surveyapp.ui.TrackerDailog;
import com.cyralia.surveyapp.ui.activity.CameraWebViewActivity;
import com.cyralia.surveyapp.ui.activity.ClaimDetailActivity;
import com.cyralia.surveyapp.ui.activity.PhotoCaptureActivity;
import com.cyralia.surveyapp.ui.activity.ViewPhotosActivity_new;
import com.cyralia.surveyapp.ui.custom.MyGridView;
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;
import com.cyralia.surveyapp.userMessageDisplayHelper.ProgressBarClass;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.AppConstants;
import com.cyralia.surveyapp.util.EncrypDecryptUtil;
import com.cyralia.surveyapp.util.ImageUtils;
import com.cyralia.surveyapp_revamp.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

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
	  
	/**
	 * Set by tagImageAndStored for request codes 2890, 2891 and 2892, and only when the image
	 * bytes are non-empty.
	 */
	  boolean claimphototaken=false,brokenphototaken=false, quickphototaken=false,invest_Salv_check=true;
	 private final String ST_Initial="Initial survey";
	Bundle savedInstanceState;
	LayoutInflater inflater;
	ViewGroup container;
	

    /**
     * Destination of the camera capture. It is kept in the saved instance state so it is still
     * known if the fragment is rebuilt while the camera is open.
     */
	/**
	 * Camera output location; getOrietation and the request code 1 handling dereference it, so it
	 * must be set before those run.
	 */
	/**
	 * outputFileUri, phototag, imagename and attachedTime are the capture state that
	 * onSaveInstanceState puts in the bundle under keys of the same names.
	 */
	/**
	 * Camera output location that saveCapturePicture reads and then deletes once the image has
	 * been stored.
	 */
	public Uri outputFileUri;
	
    /**
     * Claim type code. It stays empty rather than null when the claim has none, so the
     * case-insensitive "A" checks never see null.
     */
	/**
	 * The value "A" skips the first visibility pass in ChangeVisibilityInvestigationSalvage.
	 */
	/**
	 * A value of "A" skips the investigation-remark and salvage checks in validateSurveyUpload.
	 */
	private String selectedClaimType = "", loginUserId = "";
	private Button btnAddPhoto, btnQuickPhoto;

	private ClaimHelper claimHelper;

	/**
	 * Both amount fields must be non-empty only when the application's EVR status is "Y"; see
	 * validateOtherSurveyDetails.
	 */
	private EditText vehRegNo, et_mileage_kms_meter_reading, vehRegNoPart2, vehRegNoPart3, vehRegNoPart4, et_remark_invstgt, estDays, etEstLiabilityAmt, estimatedAmt, etConfEstLiabilityAmt;
	TextView t2, t3, t4, t5, t6, t7, t8, t9, t10;
	private TextView tvEstLiabilityAmt ,tvConfEstLiabilityAmt;

	private String EVRStatus;
	private MyGridView gridview;
	
	LinearLayout lay_est_conf_est_amt, lay_ST, lay_SS, lay_DN, lay_DOL, lay_UCD, lay_loading, lay_fraud, lay_mileage_fraud, lay_mileage, lay_remark_invstgt;
    /**
     * Claim being surveyed, read from the "claim_detail" argument. Most listeners dereference it
     * without a null check, so that argument must be present before the view is created.
     */
	public Claim claim;
	Spinner suveryType;
	ProgressBar progress_imageload;
	String[] survey_typs;
	ArrayAdapter<String> reasonTypeAdapter, surveyTypeAdapter;
	/**
	 * True only while PerformSave is running; every exit path resets it.
	 */
	boolean fromPerformSave;
    /**
     * File name of the pending camera capture, built as tag, underscore, capture time and ".jpg".
     * It is restored from the saved instance state along with the tag and time.
     */
    /**
     * Tag for the next photo. For Keep-open and Re-Inspection surveys it becomes the claim number
     * or the alternate claim number, picked by the same rule as the case number.
     */
	private String _imagePath, imagename, policyNo, phototag;
	private String className = "Inside SurveyDetailFragment";
	/**
	 * encryptedImgPath1 is written by storeImageToDb and read straight after by tagImageAndStored
	 * as the new Photo's local path.
	 */
	private String encryptedImgPath, encryptedImgPath1 = "";
    /**
     * Millisecond capture time used inside the photo file name. It is restored from saved state
     * together with the file name and tag.
     */
    // variable to track event time
	/**
	 * Set after each thumbnail is added, so it holds the time the last photo was processed.
	 */
	long currentTime, attachedTime;
    /**
     * Set when the claim already has stored attachments at creation time; the same check starts
     * the background grid load.
     */
    /**
     * True while Vehicle Not Reported blocks photos during an Initial Survey. The checkbox
     * listener and both photo buttons update it.
     */
	/**
	 * Set to true when the claim's vehicle-not-reported flag is "Y"; nothing shown here sets it
	 * back to false.
	 */
	/**
	 * Set to false by checkforVideoSurvey when a stored inspection time exists for the claim.
	 */
	/**
	 * Read by the photo loader and reset to false there after one use, so the first-photo time
	 * taken from existing photos is applied once per setting.
	 */
	 boolean alreadyExistPhoto,photoClickOff;

	private ClaimDetailListner detailListner;
    /**
     * Host callbacks. investigateListner receives the claim when investigation is answered Yes and
     * salvageListner when salvage is. detailListner is used for UCD Yes and for leaving the screen
     * after a survey is saved.
     */
	private Investigate_Listner investigateListner;
	private Salvage_Listner salvageListner;
	/**
	 * Current photo and grid position for the open dialog; showPhotoDialog sets both and
	 * deleteButtonClick uses them.
	 */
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
	/**
	 * When true, the loader for an "Initial survey" fills in the claim's first-photo time if the
	 * claim has none, then clears this flag.
	 */
	private boolean captureDateTime;
	private Button claim_photo;
	private boolean click_flag;
	private boolean click_flag2;
	int count;
	Date currentDate;
	private SharedPreferences.Editor editor;
	Drawable error_indicator;
	ImageView liveStream;
	/**
	 * Keeps the cheque image URI while READ_EXTERNAL_STORAGE is being requested, so cropping can
	 * begin after the grant.
	 */
	/**
	 * Holds the image waiting on a permission answer; onRequestPermissionsResult crops it only if
	 * this is non-null.
	 */
	private Uri mCropImageUri;
	private SharedPreferences prefs;
    /**
     * When true, uploading a Documents survey stops with a toast if the stored claim has repair
     * approval "N" and reason "0".
     */
	boolean saveInitialSurvey;
	boolean isIDExternal = false;
	boolean isUserTypeGarage = false;
	int random = 0;
	int counter = 0;
    /**
     * isInvestigationAllowed and isSalvageAllowed decide two things: whether answering No on UCD
     * also resets those groups to No, and, when false, whether their Yes answer is pre-checked
     * during setup.
     */
	/**
	 * The allowed and found flags are only ever cleared in the shown code, by
	 * CheckForSalvageInvestigate_AN.
	 */
	/**
	 * These three flags start true, so no reason line is added for them until some other code
	 * clears them.
	 */
	boolean isInvestigationAllowed = true;
	boolean isSalvageAllowed = true;
	boolean isGarageDetailsFound = true;
	ProgressDialog pDialogSavePictureData = null;
	/**
	 * Written in doInBackground and read by the UI-thread runnable, which is how the encoded bytes
	 * cross threads.
	 */
	byte[] bArrOfRotatedBitmap = null;
	/**
	 * Shared between showPhotoDialog and its button listeners, which delete this file and empty
	 * this folder when the dialog closes.
	 */
	File imageFileToDisplayInAlertDialog = null;
	File imageFolderToDisplayInAlertDialog = null;
	/**
	 * When set, a cancelled camera result during an "Initial Survey" clears this flag instead of
	 * opening the tag dialog.
	 */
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
	/**
	 * Index 0 is stored when repair approval is given; otherwise the spinner position is used as
	 * the index, so this array must line up with the spinner's items.
	 */
	String[] reasonTypeValues;
	Spinner spinnerReasonType;
    /**
     * Repair-not-given reason code and repair-approval flag, copied from the claim when the view
     * is built.
     */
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
	 * Set to false by the validator when the contact number holds a non-digit and true otherwise;
	 * it does not check length, and it keeps its last value when the field is emptied.
	 */
	/**
	 * Starts true, so the contact number counts as valid until something sets it false.
	 */
	private boolean isValidInsuredContactNo=true;
    /**
     * Registration number joined with hyphens once, during onCreateView, and written into the
     * pending-sync log rows. Later edits to the four registration parts do not update it.
     */
	private String vehRegNo1;
	
/*
 * Builds and wires the survey screen for one claim taken from the fragment arguments. It fills
 * read-only claim facts and restores the UCD, investigation and salvage answers from local
 * AppLogDB tables. It then loads the survey types and reason types into spinners. Answering Yes in
 * a radio group first saves the form with PerformSave(false) and then hands the claim to a host
 * listener; if the save fails, the answer flips back to No. Save-and-upload validates the form,
 * checks the photo tags, writes a pending-sync log row and marks which side records go up with the
 * claim. The photo buttons allow the camera only with automatic date and time set and only for
 * certain survey types, and a grid shows the stored attachments.
 */

/**
 * Survey tab for one claim. onCreateView builds the view and registers every listener, and the
 * fields below hold the widgets and flags those listeners share between calls.
 */

    /**
     * Static, so one reference is shared by every instance of this fragment and always points at
     * the view inflated most recently.
     */
	/**
	 * Static, so one reported-date field is shared by every instance of this fragment.
	 */
	/**
	 * Static, so this field is shared by every instance of the fragment and holds whichever view
	 * was assigned to it last.
	 */
	/**
	 * Static so that the static DatePickerFragment can write into it; it must point at the
	 * repair-date field before the picker is shown.
	 */
    static EditText vehRepDate;

    /**
     * Builds the screen in a fixed order: restore camera state, read the claim, fill read-only
     * facts, and restore the radio answers while no radio listener exists. Only then are the radio
     * listeners attached, followed by the spinners, text validators and buttons. Moving a
     * setChecked call below its group's listener would make it run PerformSave and a host callback
     * during setup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // currentTime is reset at several points during setup and again before the camera opens.
        // Each reset overwrites the previous value.
        currentTime = System.currentTimeMillis();

        // Non-null only when the system rebuilds the fragment, for example while the camera
        // activity was in front. The four values let the pending photo keep its file name, tag and
        // capture time.
        if (savedInstanceState != null) {
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
            imagename = savedInstanceState.getString("imagename");
            phototag = savedInstanceState.getString("phototag");
            attachedTime = savedInstanceState.getLong("attachedTime");
        }

        // Both checks read the signed-in user. isUserTypeGarage later locks the survey type to its
        // first entry and hides two checkboxes.
        isIDExternal = AdhocUtil.isUserIDExternal(getActivity());
        isUserTypeGarage = AdhocUtil.isUserIDGarage(getActivity());
        // These preferences later supply "IEUserType" and "isTrakingEnabled", which together gate
        // the tracking button at the end.
        prefs = getActivity().getSharedPreferences("demopref",
                Context.MODE_PRIVATE);

        currentTime = System.currentTimeMillis();

        View view = inflater
                .inflate(R.layout.survey_fragment, container, false);

        String tag = (String) view.getTag();

        // Required argument. Later uses such as claim.isSurveyDone() and claim.getId() are not
        // guarded against null.
        claim = (Claim) getArguments().getSerializable("claim_detail");
        TextView toolbar_three = ((TextView) getActivity().findViewById(R.id.toolbar_title));

        // Show the claim number in the toolbar
        try {
            // Alternate claims show their alternate number, and the mandatory marker string is
            // appended. Any exception here, such as a null claim type, is only logged and leaves
            // the title unchanged.
            if (claim.getClaimType().equals(ClaimType.ALT_CLAIM.getTypeCode())) {
                toolbar_three.setText(claim.getAltClaimNo() + getResources().getString(R.string.mandatory));
            } else {
                toolbar_three.setText(claim.getClaimNo() + getResources().getString(R.string.mandatory));
            }
        } catch (Exception ex) {
            CrashReport.logReport(className + " Method name:onCreateView()", ex.getMessage(), getActivity());
            ex.printStackTrace();
        }


        myDbHelper = new ClaimHelper(getActivity());


        suveryType = (Spinner) view.findViewById(R.id.surveyType);
        lay_ST = (LinearLayout) view.findViewById(R.id.lay_survey_type);
        vehRepDate = (EditText) view.findViewById(R.id.vehRepDate);
        estimatedAmt = (EditText) view.findViewById(R.id.estAmount);
        estDays = (EditText) view.findViewById(R.id.estDays);
        et_mileage_kms_meter_reading = (EditText) view.findViewById(R.id.et_mileage_kms_meter_reading);
        regType = (ToggleButton) view.findViewById(R.id.regType);

        lay_investigationTrigger = (LinearLayout) view.findViewById(R.id.lay_investigationTrigger);
        lay_salvageTrigger = (RelativeLayout) view.findViewById(R.id.lay_salvageTrigger);
        lay_salvageTrigger_divider = view.findViewById(R.id.lay_salvageTrigger_divider);
        lay_UCD = (LinearLayout) view.findViewById(R.id.lay_UCD);

        lay_mileage = (LinearLayout) view.findViewById(R.id.lay_mileage);
        lay_fraud = (LinearLayout) view.findViewById(R.id.lay_fraud);
        lay_mileage_fraud = (LinearLayout) view.findViewById(R.id.lay_mileage_fraud);
        tv_fraud_status = (TextView) view.findViewById(R.id.tv_fraud_status);
        lay_est_conf_est_amt = (LinearLayout) view.findViewById(R.id.lin_layout_of_est_liab_and_conf_est_liab_amnt);

        t2 = (TextView) view.findViewById(R.id.widget5);
        lay_SS = (LinearLayout) view.findViewById(R.id.lay_sys_status);
        t3 = (TextView) view.findViewById(R.id.widget7);
        t4 = (TextView) view.findViewById(R.id.widget9);
        t5 = (TextView) view.findViewById(R.id.widget11);
        t6 = (TextView) view.findViewById(R.id.widgetint);
        t7 = (TextView) view.findViewById(R.id.widget14);
        lay_DOL = (LinearLayout) view.findViewById(R.id.lay_date_loss);
        t8 = (TextView) view.findViewById(R.id.widget16);
        t9 = (TextView) view.findViewById(R.id.widget18);
        t10 = (TextView) view.findViewById(R.id.widget20);
        lay_DN = (LinearLayout) view.findViewById(R.id.lay_driver_name);
        btn_info_investigation = (Button) view.findViewById(R.id.info_investigation);
        btn_info_salvage = (Button) view.findViewById(R.id.info_salvage);

        SetInfoButtonFunctionality();

        /* set the mileage and accident type field visibility*/
        try {
            if (claim.getClaimType() != null) {
                selectedClaimType = claim.getClaimType();
            }
            // Claim type "A", compared ignoring case, hides the investigation, salvage, UCD and
            // mileage rows. The user check a few lines below can show the investigation and
            // salvage rows again.
            if (selectedClaimType.equalsIgnoreCase(("A"))) {
                lay_investigationTrigger.setVisibility(View.GONE);
                lay_salvageTrigger.setVisibility(View.GONE);
                lay_salvageTrigger_divider.setVisibility(View.GONE);
                lay_UCD.setVisibility(View.GONE);
                lay_mileage.setVisibility(View.GONE);
                CheckAndSetVisibilityOfMileageFraudParent();
            }
        } catch (Exception ex) {
            CrashReport.logReport(className + " Method name:onCreateView()", ex.getMessage(), getActivity());
        }

        // Null views are skipped one at a time. An exception from any claim getter stops the
        // remaining fields in this block and is only logged.
        try {
            reasonType = claim.getRANGReason();
            repairApprovalFlag = claim.getRepairApprovalGiven();

            if (t2 != null)
                t2.setText("" + getStringFormatted(claim.getClaimStatus()));

            DisableFieldIfIsAlpha(t2);

            if (t3 != null)
                t3.setText("" + getStringFormatted(claim.getInsuredName()));
            if (t4 != null)
                t4.setText("" + getStringFormatted(claim.getEngineNo()));
            if (t5 != null)
                t5.setText("" + getStringFormatted(claim.getChasisNo()));
            if (t6 != null)
                t6.setText("" + getStringFormatted(claim.getIntimationDate()));
            if (t7 != null) {
                t7.setText("" + getStringFormatted(claim.getDateOfLoss()));
            }
            DisableFieldIfIsAlpha(t7);

            if (t8 != null) {
                t8.setText("" + getStringFormatted(claim.getPolicyNumber()));
            }
            if (t9 != null)
                t9.setText("" + getStringFormatted(claim.getAltPolicyNumber()));

            if (t10 != null)
                t10.setText("" + getStringFormatted(claim.getDriverNo()));

            DisableFieldIfIsAlpha(t10);
        } catch (Exception ex) {
            CrashReport.logReport(className + " Method name:onCreateView()", ex.getMessage(), getActivity());
        }
        loginUserId = LogUtil.getUserId(getActivity());
        // This runs after the claim-type block, so its result decides whether the investigation
        // and salvage rows are visible, even for type "A" claims. A missing or empty user id hides
        // them.
        if (loginUserId != null && !loginUserId.isEmpty() && userTypeValidation(loginUserId)) {
            lay_investigationTrigger.setVisibility(View.VISIBLE);
            lay_salvageTrigger.setVisibility(View.VISIBLE);
            lay_salvageTrigger_divider.setVisibility(View.VISIBLE);
        } else {
            lay_investigationTrigger.setVisibility(View.GONE);
            lay_salvageTrigger.setVisibility(View.GONE);
            lay_salvageTrigger_divider.setVisibility(View.GONE);
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();


        int i = dm.densityDpi;

        radio_group_ucd = (RadioGroup) view.findViewById(R.id.radio_group_ucd);
        radio_group_slvg = (RadioGroup) view.findViewById(R.id.radio_group_slvg);
        radio_group_invstgt = (RadioGroup) view.findViewById(R.id.radio_group_invstgt);

        et_remark_invstgt = (EditText) view.findViewById(R.id.et_remark_invstgt);
        lay_remark_invstgt = (LinearLayout) view.findViewById(R.id.lay_remark_invstgt);
        radio_ucd_yes = (RadioButton) view.findViewById(R.id.radio_ucd_yes);
        // All three groups default to No here, before any group listener is attached, so these
        // calls never trigger a save or a callback.
        radio_ucd_yes.setChecked(false);
        radio_ucd_no = (RadioButton) view.findViewById(R.id.radio_ucd_no);
        radio_ucd_no.setChecked(true);

        radio_invstgt_yes = (RadioButton) view.findViewById(R.id.radio_invstgt_yes);
        radio_invstgt_yes.setChecked(false);
        radio_invstgt_no = (RadioButton) view.findViewById(R.id.radio_invstgt_no);
        radio_invstgt_no.setChecked(true);

        radio_slvg_yes = (RadioButton) view.findViewById(R.id.radio_slvg_yes);
        radio_slvg_yes.setChecked(false);
        radio_slvg_no = (RadioButton) view.findViewById(R.id.radio_slvg_no);
        radio_slvg_no.setChecked(true);

        ckVehicleNotReported = (CheckBox) view.findViewById(R.id.ckVehicleApproval);
        // This listener uses ckRepairApprovalGiven, spinnerReasonType and llReasonType, which are
        // assigned a few lines below. It works because nothing changes this checkbox before they
        // are set.
        ckVehicleNotReported.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // During an Initial Survey, ticking Vehicle Not Reported locks the reporting date,
                // clears and locks repair approval, hides the reason picker and blocks photos.
                // Unticking restores them and shows the reason picker only when repair approval is
                // off. For other survey types the box only keeps the date editable.
                if (suveryType.getSelectedItem().toString().equalsIgnoreCase("Initial Survey")) {
                    if (isChecked) {
                        vehRepDate.setEnabled(false);
                        ckRepairApprovalGiven.setEnabled(false);
                        spinnerReasonType.setEnabled(false);
                        llReasonType.setVisibility(View.GONE);
                        //repair Approval given will be automatically unchecked
                        ckVehicleNotReported.setChecked(true);
                        ckRepairApprovalGiven.setChecked(false);
                        photoClickOff = true;
                    } else {
                        vehRepDate.setEnabled(true);
                        ckRepairApprovalGiven.setEnabled(true);
                        if (!ckRepairApprovalGiven.isChecked()) {
                            llReasonType.setVisibility(View.VISIBLE);
                            spinnerReasonType.setEnabled(true);
                        }
                        photoClickOff = false;
                    }
                } else {
                    if (isChecked) {
                        vehRepDate.setEnabled(true);
                        // Setting the box to the state it already holds does not call this
                        // listener again, because a checkbox only reports real changes.
                        ckVehicleNotReported.setChecked(true);
                    } else {
                        vehRepDate.setEnabled(true);
                        ckVehicleNotReported.setChecked(false);
                    }
                }

            }
        });
        ckRepairApprovalGiven = (CheckBox) view.findViewById(R.id.ckRepairApprovalGiven);
        llReasonType = (LinearLayout) view.findViewById(R.id.llReasonType);
        spinnerReasonType = (Spinner) view.findViewById(R.id.spinnerReasonType);
        llVehicleNotReported = (LinearLayout) view.findViewById(R.id.llVehicleNotReported);
        llRepairApprovalGiven = (LinearLayout) view.findViewById(R.id.llRepairApprovalGiven);
        // Ticking repair approval hides the reason picker; unticking shows it again, so a reason
        // is only offered while approval is not given.
        ckRepairApprovalGiven.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    llReasonType.setVisibility(View.GONE);
                } else {
                    llReasonType.setVisibility(View.VISIBLE);
                }


            }
        });

        // Each AppLogDB handle is bound to one local table. appLogDBSlvg1 is also captured by the
        // tracking button listener at the end of this method.
        AppLogDB appLogDB = new AppLogDB(getActivity(), "Ucd_Detail");
        AppLogDB appLogDBInvest = new AppLogDB(getActivity(), "Investigate2");
        AppLogDB appLogDBSlvg1 = new AppLogDB(getActivity(), "Salvage1");
        // A saved UCD record for this claim's number (the alternate number of an ALT claim, as
        // InvestigateUcdFragment saves it) is what allows the other two groups to be answered
        // Yes. Without one, the else branch disables both Yes buttons.
        if (claim != null && appLogDB.isFilledUCDDetail(ClaimType.ALT_CLAIM.getTypeCode().equals(claim.getClaimType()) ? claim.getAltClaimNo() : claim.getClaimNo())) {
            radio_ucd_yes.setChecked(true);
            radio_group_ucd.setFocusable(true);
            radio_group_ucd.setFocusableInTouchMode(true);

            // Status matching is a substring test, so any status text containing "Accepted"
            // enables both Yes buttons. Otherwise they stay disabled and the two info buttons are
            // shown.
            if (claim.getClaimStatus() != null && claim.getClaimStatus().contains("Accepted")) {
                radio_slvg_yes.setEnabled(true);
                radio_invstgt_yes.setEnabled(true);
            } else {
                radio_slvg_yes.setEnabled(false);
                radio_invstgt_yes.setEnabled(false);
                btn_info_investigation.setVisibility(View.VISIBLE);
                btn_info_salvage.setVisibility(View.VISIBLE);
            }

            AppLogDB appLogDBSlvg2 = new AppLogDB(getActivity(), "Salvage2");
            // A completed second investigation record marks Yes and hides the No remark. Otherwise
            // the remark is prefilled from the claim, falling back to the stored first
            // investigation record.
            if (appLogDBInvest.isFilledinvstScnd(claim.getClaimNo())) {
                radio_group_invstgt.setFocusable(true);
                radio_invstgt_yes.setChecked(true);
                et_remark_invstgt.setVisibility(View.GONE);
                lay_remark_invstgt.setVisibility(View.GONE);
            } else {
                if (claim.getInvestigationNoRemark() != null && claim.getInvestigationNoRemark().length() > 0) {
                    et_remark_invstgt.setText(claim.getInvestigationNoRemark());
                } else {
                    Investigate investigate = appLogDBInvest.getInvestigate1(claim.getClaimNo());
                    if (investigate.InvestigateRemark != null && investigate.InvestigateRemark.length() > 0) {
                        et_remark_invstgt.setText(investigate.InvestigateRemark);
                    }
                }
            }

            // Salvage counts as answered Yes only when both salvage records exist and the first
            // one reports IsComplete as "true", compared ignoring case.
            if (appLogDBSlvg1.isFilledSlvgFirst(claim.getClaimNo())) {
                if (appLogDBSlvg2.isFilledSlvgScnd(claim.getClaimNo())) {
                    Salvage1 salvage1 = appLogDB.getSlvgFrstVal(claim.getClaimNo().toString());
                    if (salvage1 != null) {
                        if (salvage1.IsComplete != null && salvage1.IsComplete.equalsIgnoreCase("true")) {
                            radio_group_slvg.setFocusable(true);
                            radio_slvg_yes.setChecked(true);
                        }
                    }
                }
            }
        } else {
            // Without a UCD record, Yes stays unavailable for salvage and investigation. The No
            // remark is still prefilled the same way, with errors only logged.
            radio_slvg_yes.setEnabled(false);
            radio_invstgt_yes.setEnabled(false);
            if (claim != null) {
                if (claim.getClaimStatus() != null && !claim.getClaimStatus().contains("Accepted")) {
                    btn_info_investigation.setVisibility(View.VISIBLE);
                    btn_info_salvage.setVisibility(View.VISIBLE);
                }
                try {
                    if (claim.getInvestigationNoRemark() != null && claim.getInvestigationNoRemark().length() > 0) {
                        et_remark_invstgt.setText(claim.getInvestigationNoRemark());
                    } else {
                        Investigate investigate = appLogDBInvest.getInvestigate1(claim.getClaimNo());
                        if (investigate.InvestigateRemark != null && investigate.InvestigateRemark.length() > 0) {
                            et_remark_invstgt.setText(investigate.InvestigateRemark);
                        }
                    }
                } catch (Exception ex) {
                    CrashReport.logReport(className + " Method name:onCreateView()", ex.getMessage(), getActivity());
                }
            }
        }

        try {
            // If isSalvageAllowed or isInvestigationAllowed is false after this call, the matching
            // Yes is pre-checked. This still happens before the group listeners exist, so no save
            // or callback runs.
            CheckForSalvageInvestigate_AN();

            if (!isSalvageAllowed) {
                radio_slvg_yes.setChecked(true);
            }
            if (isGarageDetailsFound) {
            }
            if (!isInvestigationAllowed) {
                radio_invstgt_yes.setChecked(true);
            }
        } catch (Exception ex) {
            CrashReport.logReport(className + " Method name:onCreateView()", ex.getMessage(), getActivity());
        }


        etEstLiabilityAmt = (EditText) view.findViewById(R.id.et_estimated_liability_amount);
        tvEstLiabilityAmt = (TextView) view.findViewById(R.id.tv_estimated_liability_amount);
        etConfEstLiabilityAmt = (EditText) view.findViewById(R.id.et_confirm_estimated_liability_amount);
        tvConfEstLiabilityAmt = (TextView) view.findViewById(R.id.tv_confirm_estimated_liability_amount);

        // UCD Yes saves the form without the Save-button flag and then opens the UCD step through
        // detailListner. If the save fails the group is set back to No, which re-enters this
        // listener on the No path.
        radio_group_ucd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (radio_ucd_yes.isChecked()) {
                    if (PerformSave(false))
                        detailListner
                                .onInvestigateYes(claim);
                    else
                        radio_ucd_no.setChecked(true);
                } else {
                    // Answering No on UCD during an Initial Survey also resets investigation and
                    // salvage to No, but only where those answers are allowed. Where they are not,
                    // the pre-checked Yes stays.
                    if (suveryType.getSelectedItem().toString().trim().equalsIgnoreCase("Initial Survey")) {
                        if (isInvestigationAllowed) {
                            radio_invstgt_no.setChecked(true);
                        }
                        if (isSalvageAllowed) {
                            radio_slvg_no.setChecked(true);
                        }
                    }
                }
            }
        });

        // Investigation Yes saves, hides the No remark and hands the claim to investigateListner.
        // A failed save flips the group back to No, which shows the remark box and prefills it
        // from the claim or the stored record.
        radio_group_invstgt.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (radio_invstgt_yes.isChecked()) {
                    if (PerformSave(false)) {
                        et_remark_invstgt.setVisibility(View.GONE);
                        lay_remark_invstgt.setVisibility(View.GONE);
                        investigateListner.rsnForInvestigation(claim);
                    } else
                        radio_invstgt_no.setChecked(true);
                } else if (radio_invstgt_no.isChecked()) {
                    et_remark_invstgt.setVisibility(View.VISIBLE);
                    lay_remark_invstgt.setVisibility(View.VISIBLE);
                    try {
                        if (claim.getInvestigationNoRemark() != null && claim.getInvestigationNoRemark().length() > 0) {
                            et_remark_invstgt.setText(claim.getInvestigationNoRemark());
                        } else {
                            AppLogDB appLogDBInvest = new AppLogDB(getActivity(), "Investigate2");
                            Investigate investigate = appLogDBInvest.getInvestigate1(claim.getClaimNo());
                            if (investigate.InvestigateRemark != null && investigate.InvestigateRemark.length() > 0) {
                                et_remark_invstgt.setText(investigate.InvestigateRemark);
                            }
                        }

                    } catch (Exception ex) {
                        CrashReport.logReport(className + " Method name:onCreateView()", ex.getMessage(), getActivity());
                        ex.printStackTrace();
                    }
                }
            }
        });

        // Salvage Yes follows the same save-then-callback rule and also hides the investigation
        // remark. Choosing No has no extra effect here.
        radio_group_slvg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (radio_slvg_yes.isChecked()) {
                    if (PerformSave(false)) {
                        et_remark_invstgt.setVisibility(View.GONE);
                        lay_remark_invstgt.setVisibility(View.GONE);
                        salvageListner.setSalvageFragmnet(claim);
                    } else
                        radio_slvg_no.setChecked(true);
                }
            }
        });
        // Show the estimated liability amount fields when the EVR status is Y
        try {
            // A null EVR status throws here and is only logged. In that case the liability fields
            // keep their layout visibility and isFieldsVisibleValidation is skipped.
            if (((ClaimApplication) getActivity().getApplication()).getEVRStatus().equals("Y")) {
                etEstLiabilityAmt.setVisibility(View.VISIBLE);
                etConfEstLiabilityAmt.setVisibility(View.VISIBLE);

                tvEstLiabilityAmt.setVisibility(View.VISIBLE);
                tvConfEstLiabilityAmt.setVisibility(View.VISIBLE);

            }
            isFieldsVisibleValidation();
        } catch (Exception ex) {
            CrashReport.logReport(className + " Method name:onCreateView()", ex.getMessage(), getActivity());
            ex.printStackTrace();
        }


        error_indicator = getResources().getDrawable(
                R.drawable.indicator_input_error);
        final int intrinsicHeight = error_indicator.getIntrinsicHeight();
        final int intrinsicWidth = error_indicator.getIntrinsicWidth();
        error_indicator.setBounds(new Rect(0, 0, intrinsicHeight, intrinsicWidth));

        vehRegNo = (EditText) view.findViewById(R.id.vehRegNoPart1);
        vehRegNoPart2 = (EditText) view.findViewById(R.id.vehRegNoPart2);
        vehRegNoPart3 = (EditText) view.findViewById(R.id.vehRegNoPart3);
        vehRegNoPart4 = (EditText) view.findViewById(R.id.vehRegNoPart4);

        insuredContactNo = (EditText) view.findViewById(R.id.insuredContactNo);


        liveStream = (ImageView) view.findViewById(R.id.liveStream);
        save = (Button) view.findViewById(R.id.save);

        saveUpload = (Button) view.findViewById(R.id.saveUpload);

        claimHelper = new ClaimHelper(getActivity());

        // Survey type names come from the local lookup table under the key "survey_type".
        LookUpDataHelper lookUpDataHelper = new LookUpDataHelper(getActivity().getApplicationContext());
        survey_typs = lookUpDataHelper.getLookValues("survey_type");
        // Put "Documents" first, followed by the other survey types
        try {
            // Rebuilds the list with "Documents" first and the others in their original order; for
            // example, [Initial Survey, Documents, Re-Inspection] becomes [Documents, Initial
            // Survey, Re-Inspection]. The new array has the same length, so an empty list, or one
            // without "Documents", throws. The catch then keeps the original order.
            String[] ss = new String[survey_typs.length];
            ss[0] = "Documents";
            int a = 1;

            for (int i1 = 0; i1 < survey_typs.length; i1++) {
                if (!survey_typs[i1].equals(ss[0])) {
                    ss[a] = survey_typs[i1];
                    a++;
                }

            }
            survey_typs = ss;
        } catch (Exception ex) {
            CrashReport.logReport(className + " Method name:onCreateView()", ex.getMessage(), getActivity());
        }



        /*---------------Set Adapter for Survey Type---------------*/

        surveyTypeAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinnerlayout, survey_typs);
        surveyTypeAdapter.setDropDownViewResource(R.layout.selecter_color);
        suveryType.setAdapter(surveyTypeAdapter);

        /*------------------------------------*/

        String[] values1 = getResources().getStringArray(R.array.dd_RANG_Text);
        // Only the display texts feed the reason adapter. The value array is kept in a field for
        // use outside this method.
        reasonTypeValues = getResources().getStringArray(R.array.dd_RANG_Values);

        reasonTypeAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.dropdown_layout, values1);
        reasonTypeAdapter.setDropDownViewResource(R.layout.selecter_color);

        spinnerReasonType.setAdapter(reasonTypeAdapter);

        // Garage users always get the first survey type, which after the reordering above is
        // "Documents". They never see the vehicle-not-reported or repair-approval boxes.
        if (isUserTypeGarage) {
            suveryType.setSelection(0);
            DisableFieldIfIsAlpha(suveryType);
            llVehicleNotReported.setVisibility(View.GONE);
            llRepairApprovalGiven.setVisibility(View.GONE);
        }

        // Runs after both spinners have adapters. The registration parts are read only after this
        // call, so vehRegNo1 reflects whatever it loads into them.
        updateFragment(claim);

        currentTime = System.currentTimeMillis();

        // The watchers are added after the fields are filled, so loading the claim's own values
        // does not trigger them.
        vehRegNo.addTextChangedListener(new InputValidator(vehRegNo));
        vehRegNoPart2.addTextChangedListener(new InputValidator(vehRegNoPart2));
        vehRegNoPart3.addTextChangedListener(new InputValidator(vehRegNoPart3));
        vehRegNoPart4.addTextChangedListener(new InputValidator(vehRegNoPart4));
        insuredContactNo.addTextChangedListener(new InputValidator(insuredContactNo));
        estDays.addTextChangedListener(new InputValidator(estDays));
        estimatedAmt.addTextChangedListener(new InputValidator(estimatedAmt));
        etEstLiabilityAmt.addTextChangedListener(new InputValidator(etEstLiabilityAmt));
        etConfEstLiabilityAmt.addTextChangedListener(new InputValidator(etConfEstLiabilityAmt));


        // A first part shorter than three characters joins all four parts: "MH", "12", "AB",
        // "1234" gives "MH-12-AB-1234". A longer first part keeps only parts one and four: "ABCD"
        // and "1234" give "ABCD-1234".
        if (vehRegNo.getText().length() < 3) {
            vehRegNo1 = vehRegNo.getText().toString().concat("-") + vehRegNoPart2.getText().toString().concat("-") +
                    vehRegNoPart3.getText().toString().concat("-") + vehRegNoPart4.getText().toString();
        } else {
            vehRegNo1 = vehRegNo.getText().toString().concat("-") + vehRegNoPart4.getText().toString();
        }

        // Confirm the estimated liability amount against the master min/max values
        etEstLiabilityAmt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs when the field loses focus; an empty field is ignored. With a master range
                // of 1000 to 50000, both 1000 and 50000 get the plain confirmation, 60000 gets the
                // exceeds-max dialog and 500 the below-min dialog. In every dialog Cancel clears
                // the field and Ok keeps the value.
                if (!hasFocus) {
                    try {
                        String est_liability_amt = etEstLiabilityAmt.getText().toString();
                        if (est_liability_amt.equals(null) || est_liability_amt.equals("")) {
                            return;
                        } else {
                            int minAmount = ((ClaimApplication) getActivity().getApplication()).getMinValue();
                            int maxAmount = ((ClaimApplication) getActivity().getApplication()).getMaxValue();
                            // Both bounds are inclusive. Text that is not a whole number throws
                            // NumberFormatException, which is logged, and no dialog is shown.
                            if ((Long.parseLong(est_liability_amt) >= minAmount) && (Long.parseLong(est_liability_amt) <= maxAmount)) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

                                // Setting Dialog Title
                                alertDialog.setTitle("Confirm");

                                // Setting Dialog Message
                                alertDialog.setMessage(R.string.msg_est_lia_amt_confirmation);

                                // Setting Icon to Dialog
                                alertDialog.setIcon(R.drawable.ic_menu_confirm_small);

                                // Setting Positive "Ok" Button
                                alertDialog.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                return;
                                            }
                                        });

                                // on pressing cancel button
                                alertDialog.setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                etEstLiabilityAmt.setText("");
                                                dialog.cancel();
                                            }
                                        });
                                alertDialog.show();

                            } else if (Long.parseLong(est_liability_amt) > maxAmount) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

                                // Setting Dialog Title
                                alertDialog.setTitle("Confirm");

                                // Setting Dialog Message
                                alertDialog.setMessage("Entered Estimated IL liability amount exceeds Rs. " + maxAmount + " (MAX amount from master), same will reflect against the claim. Please press 'OK' to confirm or 'Cancel' to Re-Enter.");

                                // Setting Icon to Dialog
                                alertDialog.setIcon(R.drawable.ic_menu_confirm_small);

                                // Setting Positive "Ok" Button
                                alertDialog.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                return;
                                            }
                                        });

                                // on pressing cancel button
                                alertDialog.setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                etEstLiabilityAmt.setText("");
                                                dialog.cancel();
                                            }
                                        });
                                alertDialog.show();
                            } else if (Long.parseLong(est_liability_amt) < minAmount) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

                                // Setting Dialog Title
                                alertDialog.setTitle("Confirm");

                                // Setting Dialog Message
                                alertDialog.setMessage("Entered Estimated IL liability amount is less than Rs. " + minAmount + " (MIN amount from master), same will reflect against the claim. Please press 'OK' to confirm or 'Cancel' to Re-Enter.");

                                // Setting Icon to Dialog
                                alertDialog.setIcon(R.drawable.ic_menu_confirm_small);

                                // Setting Positive "Ok" Button
                                alertDialog.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                return;
                                            }
                                        });

                                // on pressing cancel button
                                alertDialog.setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                etEstLiabilityAmt.setText("");
                                                dialog.cancel();
                                            }
                                        });
                                alertDialog.show();
                            }
                        }
                    } catch (NumberFormatException nfe) {
                        CrashReport.logReport(className + " Method name:onCreateView()", nfe.getMessage(), getActivity());
                        nfe.printStackTrace();
                    } catch (Exception ex) {
                        CrashReport.logReport(className + " Method name:onCreateView()", ex.getMessage(), getActivity());
                        ex.printStackTrace();
                    }
                }
            }
        });

        // Leaving the confirmation field compares the two amounts as text, ignoring case, so "100"
        // and "0100" count as different. A mismatch only shows a toast; focus stays where the user
        // moved it.
        etConfEstLiabilityAmt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String est_liability_amt = etEstLiabilityAmt.getText().toString();
                    String conf_est_liability_amt = etConfEstLiabilityAmt.getText().toString();

                    if (!est_liability_amt.equalsIgnoreCase(conf_est_liability_amt)) {
                        showToastMessage(R.string.msg_est_lia_amt_conf_est_lia_amt);
                        return;
                    }
                }
            }
        });

        liveStream.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String VideoUserId = "";
                // With a claim number and no alternate number, the claim number is used. With a
                // blank claim number and an alternate number present, the alternate number is
                // used. When both are present, the id passed on stays empty. caseNo and phototag
                // below are chosen by the same rule.
                if (!(claim.getClaimNo() == null || claim.getClaimNo().equals("")) || (claim.getAltClaimNo() == null || claim.getAltClaimNo().isEmpty())) {
                    if ((claim.getClaimNo() != null && !claim.getClaimNo().isEmpty()) && (claim.getAltClaimNo() == null || claim.getAltClaimNo().equals(""))) {
                        VideoUserId = claim.getClaimNo();
                    }
                } else {
                    VideoUserId = claim.getAltClaimNo();
                }
                AuthenticateVideoCallUser(VideoUserId);

            }
        });

        // Plain Save calls PerformSave with true, whereas the radio listeners pass false before
        // their callbacks. Nothing is uploaded here.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                PerformSave(true);
            }
        };

        // Save-and-upload stores nothing until three checks pass: the form validates, the two
        // liability amounts match as text, and at least one photo is attached to the claim.
        OnClickListener saveAndUploadOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateSurveyUpload()) {
                    String est_liability_amt = etEstLiabilityAmt.getText().toString();
                    String conf_est_liability_amt = etConfEstLiabilityAmt.getText().toString();
                    if (!est_liability_amt.equalsIgnoreCase(conf_est_liability_amt)) {
                        // Dropping and then re-requesting focus puts the cursor back in the
                        // confirmation field whether or not it already had focus.
                        if (etConfEstLiabilityAmt.isFocused()) {
                            etConfEstLiabilityAmt.clearFocus();
                        }
                        etConfEstLiabilityAmt.requestFocus();
                        showToastMessage(R.string.msg_est_lia_amt_conf_est_lia_amt);
                        return;
                    }

                    count = claimHelper.getPathcount(claim.getId());
                    if (count > 0) {
                        List<SurveyAttachments> ar = claimHelper
                                .getSurveyAttachments(claim.getId());
                        // Tags are joined as "_tag" pieces and split on "_". Tags Chassis No,
                        // Vehicle Reg No and Odometer Reading give "_Chassis No_Vehicle Reg
                        // No_Odometer Reading", which splits into an empty first piece plus the
                        // three names. A tag that itself contains an underscore is split apart and
                        // cannot match.
                        String str = "";
                        for (int i = 0; i < ar.size(); i++) {
                            SurveyAttachments sa = ar.get(i);
                            str = str + "_" + sa.getSurveyTag();
                        }
                        String[] a = str.split("_");
                        int flag1 = 0;
                        int flag2 = 0;
                        int flag3 = 0;
                        // Each flag becomes 1 when its exact, case-sensitive tag name appears
                        // among the pieces. Repeated tags make no difference.
                        for (int i = 0; i < a.length; i++) {
                            if (a[i].equals("Chassis No")) {
                                flag1 = 1;
                            }
                        }
                        for (int i = 0; i < a.length; i++) {
                            if (a[i].equals("Vehicle Reg No")) {
                                flag2 = 1;
                            }
                        }
                        for (int i = 0; i < a.length; i++) {
                            if (a[i].equals("Odometer Reading")) {
                                flag3 = 1;
                            }
                        }

                        // An Initial Survey needs one of three things: repair approval given,
                        // vehicle not reported, or a reason other than the first spinner entry. It
                        // then needs all three mandatory photo tags. If either check fails, a
                        // toast explains and nothing is saved.
                        if (suveryType.getSelectedItem().toString().trim().equalsIgnoreCase("Initial Survey")) {
                            if (ckRepairApprovalGiven.isChecked() || ckVehicleNotReported.isChecked() || spinnerReasonType.getSelectedItemPosition() > 0) {

                            } else {
                                showToastMessage(R.string.msg_repair_approval_not_given);
                                return;
                            }

                            if (flag1 == 1 && flag2 == 1 && flag3 == 1) {
                                // The form is saved and the images backed up before the
                                // pending-sync log row is written and the upload starts.
                                saveData(true);
                                claimHelper.backupImage(claim);

                                // Passed to the save dialog; a message delivered to it leaves the
                                // survey screen through detailListner.
                                Handler handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        // navigate away once the survey is saved
                                        detailListner.navigationAfterSurvey();
                                    }
                                };

                                String date = LogUtil.getCurrentDateAndTimeStamp();
                                String location = getGPSLocation();
                                String userId = ClaimDetailActivity.getUserId_2();
                                AppLogDB appLogs = new AppLogDB(getActivity(), "log");
                                String created_date = LogUtil.getCurrentDateAndTimeStamp();
                                String caseNo = "";
                                if (!(claim.getClaimNo() == null || claim.getClaimNo().equals("")) || (claim.getAltClaimNo() == null || claim.getAltClaimNo().isEmpty())) {
                                    if ((claim.getClaimNo() != null && !claim.getClaimNo().isEmpty()) && (claim.getAltClaimNo() == null || claim.getAltClaimNo().equals(""))) {
                                        caseNo = claim.getClaimNo();
                                    }
                                } else {
                                    caseNo = claim.getAltClaimNo();
                                }
                                String PolicyNumber;
                                // A null or empty policy number is logged as a single space.
                                if (claim.getPolicyNumber() == null) {
                                    PolicyNumber = "";
                                } else {
                                    PolicyNumber = claim.getPolicyNumber();
                                }
                                if (PolicyNumber.equals("") || PolicyNumber.equals(null)) {
                                    PolicyNumber = " ";
                                }
                                // The log row records state "PendingSyncClaim" with the
                                // registration string built during setup and the selected survey
                                // type.
                                String state = "PendingSyncClaim";
                                appLogs.insertLog(state, userId, location, date, caseNo, vehRegNo1, "", created_date, suveryType.getSelectedItem().toString().trim(), "Claim move to outbox and pending for syncing", " ", PolicyNumber, 1);

                                try {
                                    // Per-table upload flags: accident claims never send salvage,
                                    // investigation or UCD. Salvage and investigation are sent
                                    // only when Yes is both checked and enabled, while UCD needs
                                    // only its Yes checked. The flags are stored as the strings
                                    // "true" or "false".
                                    boolean isAccident = selectedClaimType.equalsIgnoreCase("A");
                                    boolean isSlvgFlag = (!isAccident && radio_slvg_yes.isChecked() && radio_slvg_yes.isEnabled());
                                    appLogs.UpdateIsToBeUploaded(caseNo, isSlvgFlag + "", "Salvage1");
                                    appLogs.UpdateIsToBeUploaded(caseNo, isSlvgFlag + "", "Salvage2");
                                    appLogs.UpdateIsToBeUploaded(caseNo, (!isAccident && radio_invstgt_yes.isChecked() && radio_invstgt_yes.isEnabled()) + "", "Investigate2");
                                    appLogs.UpdateIsToBeUploaded(caseNo, (!isAccident && radio_ucd_yes.isChecked()) + "", "Ucd_Detail");
                                } catch (Exception ex) {
                                    CrashReport.logReport(className + " Method name:onCreateView()", ex.getMessage(), getActivity());
                                }
                                // Navigation is requested directly here as well as through the
                                // dialog handler. uploadAndSaveData then receives the same user id
                                // and policy number that were written to the log.
                                showSaveAndMsgDialog(getActivity(), getString(R.string.msg_survey_save1), handler);
                                detailListner.navigationAfterSurvey();
                                uploadAndSaveData(userId, PolicyNumber);

                            } else {
                                showToastMessage(R.string.msg_mandatory_tags);
                            }
                        } else {
                            // Other survey types save first. For Documents with saveInitialSurvey
                            // set, a claim with repair approval "N" and reason "0" then stops with
                            // a toast, after the local save has already happened.
                            saveData(true);
                            if (suveryType.getSelectedItem().toString().equalsIgnoreCase("Documents")) {
                                if (saveInitialSurvey) {
                                    if (claim.getRepairApprovalGiven().equalsIgnoreCase("N") && claim.getRANGReason().equalsIgnoreCase("0")) {
                                        showToastMessage(R.string.msg_repair_approval_not_given);
                                        return;
                                    }
                                }
                            }
                            if (suveryType.getSelectedItem().toString().equalsIgnoreCase("Re-Inspection")) {
                                if (!(claim.getClaimNo() == null || claim.getClaimNo().equals("")) || (claim.getAltClaimNo() == null || claim.getAltClaimNo().isEmpty())) {
                                    if ((claim.getClaimNo() != null && !claim.getClaimNo().isEmpty()) && (claim.getAltClaimNo() == null || claim.getAltClaimNo().equals(""))) {
                                        String message = claim.getClaimNo() + "Time Captured: " + claim.getFirstPhotoCaptured();
                                    }
                                } else {
                                    String message = claim.getAltClaimNo() + "Time Captured: " + claim.getFirstPhotoCaptured();
                                }
                            }

                            // The analytics event name depends on the R.string.pointing resource:
                            // "V" logs LiveReinspection and anything else logs UATReinspection.
                            // Each event carries the survey type and the stored user name.
                            if (suveryType.getSelectedItem().toString() != null) {
                                String suveryTyp = suveryType.getSelectedItem().toString();
                                if (getResources().getString(R.string.pointing).equalsIgnoreCase("V")) {
                                    Answers.getInstance().logContentView(new ContentViewEvent()
                                            .putContentName("LiveReinspection")
                                            .putCustomAttribute("suveryType", suveryTyp)
                                            .putCustomAttribute("LiveReinspectionUserIds", AdhocUtil.getUserNameFromSharedPref(getActivity())));
                                } else {
                                    Answers.getInstance().logContentView(new ContentViewEvent()
                                            .putContentName("UATReinspection")
                                            .putCustomAttribute("suveryType", suveryTyp)
                                            .putCustomAttribute("UATReinspectionUserIds", AdhocUtil.getUserNameFromSharedPref(getActivity())));
                                }
                            }

                            claimHelper.backupImage(claim);

                            Handler handler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    // navigate away once the survey is saved
                                    detailListner.navigationAfterSurvey();
                                }
                            };

                            String date = LogUtil.getCurrentDateAndTimeStamp();
                            String userId = ClaimDetailActivity.getUserId_2();
                            String location = getGPSLocation();
                            AppLogDB appLogs = new AppLogDB(getActivity(), "log");
                            String created_date = LogUtil.getCurrentDateAndTimeStamp();
                            String caseNo = "";
                            if (!(claim.getClaimNo() == null || claim.getClaimNo().equals("")) || (claim.getAltClaimNo() == null || claim.getAltClaimNo().isEmpty())) {
                                if ((claim.getClaimNo() != null && !claim.getClaimNo().isEmpty()) && (claim.getAltClaimNo() == null || claim.getAltClaimNo().equals(""))) {
                                    caseNo = claim.getClaimNo();
                                }
                            } else {
                                caseNo = claim.getAltClaimNo();
                            }
                            String pn;
                            if (claim.getPolicyNumber() == null) {
                                pn = "";
                            } else {
                                pn = claim.getPolicyNumber();
                            }
                            if (pn.equals("") || pn.equals(null)) {
                                pn = " ";
                            }

                            String state = "PendingSyncClaim";
                            appLogs.insertLog(state, userId, location, date, caseNo, vehRegNo1, "", created_date, suveryType.getSelectedItem().toString().trim(), "Claim move to outbox and pending for syncing", " ", pn, 1);

                            // For survey types other than Initial Survey, every side table is
                            // flagged "false", so only the claim itself is queued for upload.
                            try {
                                appLogs.UpdateIsToBeUploaded(caseNo, false + "", "Salvage1");
                                appLogs.UpdateIsToBeUploaded(caseNo, false + "", "Salvage2");
                                appLogs.UpdateIsToBeUploaded(caseNo, false + "", "Investigate2");
                                appLogs.UpdateIsToBeUploaded(caseNo, false + "", "Ucd_Detail");
                            } catch (Exception ex) {
                                CrashReport.logReport(className + " Method name:onCreateView()", ex.getMessage(), getActivity());
                            }

                            showSaveAndMsgDialog(getActivity(), getString(R.string.msg_survey_save1), handler);
                        }
                    } else {
                        showToastMessage(R.string.msg_atlest_onphoto);
                    }
                }
            }
        };

        // Used once the survey is marked done. It still validates the form and requires at least
        // one photo, but it only saves locally.
        OnClickListener listener3 = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateSurveyUpload()) {
                    count = claimHelper.getPathcount(claim.getId());
                    if (count > 0) {
                        saveData(true);
                        showToastMessage(R.string.msg_survey_save);
                    } else {
                        showToastMessage(R.string.msg_atlest_onphoto);
                    }
                }
            }
        };

        // A finished survey gets the save-only listener and loses the upload button; otherwise
        // Save and Save-and-upload keep their normal listeners.
        if (claim.isSurveyDone()) {
            save.setOnClickListener(listener3);
            saveUpload.setVisibility(View.GONE);
        } else {
            save.setOnClickListener(listener);
            saveUpload.setOnClickListener(saveAndUploadOnClickListener);
        }
        btnAddPhoto = (Button) view.findViewById(R.id.addphoto);
        btnQuickPhoto = (Button) view.findViewById(R.id.quickPhoto);
        btnAddPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Settings.Global.getInt throws when a setting is missing. That lands in the catch
                // below, is only logged, and no photo is taken.
                try {
                    if (Settings.Global.getInt(getActivity().getContentResolver(),
                            Settings.Global.AUTO_TIME) == 1 &&
                            Settings.Global.getInt(getActivity().getContentResolver(),
                                    Settings.Global.AUTO_TIME_ZONE) == 1) {
                        survey_type = (String) suveryType.getSelectedItem();


                        // Initial Survey and Documents photos go through the tag dialog, but
                        // Initial Survey is blocked while Vehicle Not Reported is ticked.
                        // Keep-open and Re-Inspection open the camera directly. Any other survey
                        // type does nothing.
                        if (survey_type.equalsIgnoreCase("Initial Survey") || survey_type.equalsIgnoreCase("Documents")) {
                            if (survey_type.equalsIgnoreCase("Initial Survey")) {
                                if (ckVehicleNotReported.isChecked()) {
                                    photoClickOff = true;
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.vehicleReported), Toast.LENGTH_LONG).show();
                                } else {
                                    photoClickOff = false;
                                    showTagDialog();
                                }
                            } else {
                                photoClickOff = false;
                                showTagDialog();
                            }
                        } else if (survey_type.equalsIgnoreCase("Keep-open") || survey_type.equalsIgnoreCase("Re-Inspection")) {
                            currentDate = new Date();
                            attachedTime = currentDate.getTime();
                            _imagePath = Environment.getExternalStorageDirectory() + "/" + phototag + "_" + attachedTime;

                            if (!(claim.getClaimNo() == null || claim.getClaimNo().equals("")) || (claim.getAltClaimNo() == null || claim.getAltClaimNo().isEmpty())) {
                                if ((claim.getClaimNo() != null && !claim.getClaimNo().isEmpty()) && (claim.getAltClaimNo() == null || claim.getAltClaimNo().equals(""))) {
                                    phototag = claim.getClaimNo();
                                }
                            } else {
                                phototag = claim.getAltClaimNo();
                            }
                            // For claim "C1" and a capture time of 5000 ms, the file name becomes
                            // "C1_5000.jpg".
                            imagename = phototag + "_" + attachedTime + ".jpg";

                            currentTime = System.currentTimeMillis();
                            startCameraActivity();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please Enable Automatic Date & Time and Automatic Time Zone From Settings", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    CrashReport.logReport(className + " Method name:onCreateView()", ex.getMessage(), getActivity());
                    ex.printStackTrace();
                }

            }
        });
        Button restoreFromBackupButton = (Button) view.findViewById(R.id.restoreFromBackup);
        restoreFromBackupButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Restores this survey type's images from backup. On success the grid reloads
                    // in the background, and the photo list is refilled whatever the outcome.
                    if (claimHelper.RestoreFromBackup(claim, suveryType.getSelectedItem().toString().trim())) {
                        showToastMessage(R.string.restoreImagesFromBackup);
                        new LoadPhotosInGrid().execute(0f);
                    } else
                        showToastMessage(R.string.ImageNotFound);

                    fillPhotoListByContent();
                } catch (Exception ex) {
                    CrashReport.logReport(className + " Method name:onCreateView()", ex.getMessage(), getActivity());
                }
            }
        });
        // Show a date picker instead of the keyboard for the reporting date
        vehRepDate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // TYPE_NULL keeps the soft keyboard closed, so the date comes only from the picker
                // dialog.
                vehRepDate.setInputType(InputType.TYPE_NULL);
                showTruitonDatePickerDialog(arg0);
            }
        });

        currentTime = System.currentTimeMillis();

        gridview = (MyGridView) view.findViewById(R.id.gridview);

        lay_loading = (LinearLayout) view.findViewById(R.id.lay_loading);
        progress_imageload = (ProgressBar) view.findViewById(R.id.progress_imageload);
        // The loading row starts hidden, with its progress bar at 0 out of 100.
        progress_imageload.setMax(100);
        progress_imageload.setProgress(0);
        lay_loading.setVisibility(View.GONE);

        adapter = new ImageAdapter(getActivity().getApplicationContext());

        // Existing attachments are loaded into the grid in the background. The adapter is attached
        // just below, without waiting for that load to finish.
        if (claimHelper.getPathcount(claim.getId()) != 0) {
            alreadyExistPhoto = true;
            new LoadPhotosInGrid().execute(0f);
        }

        currentTime = System.currentTimeMillis();
        adapter.notifyDataSetChanged();
        gridview.setAdapter(adapter);

        setDelayAdapterHeight();

        gridview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position,
                                    long id) {
                // Tapping a tile opens the photo at that grid position in a dialog.
                showPhotoDialog(position, adapter.getPhoto(position));
            }
        });

        currentTime = System.currentTimeMillis();
        // Registered after updateFragment, so SurveyTypeChanged runs both when the spinner reports
        // its initial selection after layout and on every later change.
        suveryType.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                SurveyTypeChanged();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Quick photo checks automatic time and the vehicle-not-reported box only for Initial
        // Survey. Every other survey type goes straight to callPhotoCapture.
        btnQuickPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                survey_type = (String) suveryType.getSelectedItem();
                try {
                    if (survey_type.equalsIgnoreCase("Initial Survey")) {
                        if (Settings.Global.getInt(getActivity().getContentResolver(),
                                Settings.Global.AUTO_TIME) == 1 &&
                                Settings.Global.getInt(getActivity().getContentResolver(),
                                        Settings.Global.AUTO_TIME_ZONE) == 1) {
                            if (ckVehicleNotReported.isChecked()) {
                                photoClickOff = true;
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.vehicleReported), Toast.LENGTH_LONG).show();
                            } else {
                                photoClickOff = false;
                                callPhotoCapture();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please Enable Automatic Date & Time and Automatic Time Zone From Settings", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        callPhotoCapture();
                    }
                } catch (Exception ex) {
                    CrashReport.logReport(className + " Method name:onCreateView()", ex.getMessage(), getActivity());
                    ex.printStackTrace();
                }

            }
        });

        // show break-in photos
        breaking_photo = (Button) view.findViewById(R.id.breaking_photo);
        breakInPhotoCheck();
        breaking_photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // AppConstants.click_flag is static and shared across the app, unlike click_flag2,
                // which the claim-photo button sets on this instance. Both viewers receive the
                // four registration parts, the joined number and a datatype of "break" or "claim".
                AppConstants.click_flag = true;
                Intent intent = new Intent(getActivity(), ViewPhotosActivity_new.class);
                intent.putExtra("VEHREGNO", vehRegNo.getText().toString());
                intent.putExtra("VEHREGNOPART2", vehRegNoPart2.getText().toString());
                intent.putExtra("VEHREGNOPART3", vehRegNoPart3.getText().toString());
                intent.putExtra("VEHREGNOPART4", vehRegNoPart4.getText().toString());
                intent.putExtra("photoSelection", "Break-inRefNo.");
                intent.putExtra("VehRegNoComplete", GetCurrentRegNo());
                intent.putExtra("datatype", "break");
                startActivity(intent);
            }
        });

        claim_photo = (Button) view.findViewById(R.id.claim_photo);
        claimPhotoCheck();
        claim_photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                click_flag2 = true;

                Intent intent = new Intent(getActivity(), ViewPhotosActivity_new.class);
                intent.putExtra("VEHREGNO", vehRegNo.getText().toString());
                intent.putExtra("VEHREGNOPART2", vehRegNoPart2.getText().toString());
                intent.putExtra("VEHREGNOPART3", vehRegNoPart3.getText().toString());
                intent.putExtra("VEHREGNOPART4", vehRegNoPart4.getText().toString());
                intent.putExtra("photoSelection", "FT Claims Photo");
                intent.putExtra("VehRegNoComplete", GetCurrentRegNo());

                intent.putExtra("datatype", "claim");
                startActivity(intent);

            }
        });

        adapter.notifyDataSetChanged();
        gridview.setAdapter(adapter);
        setDelayAdapterHeight();
        LinearLayout tracking_layout = (LinearLayout) view.findViewById(R.id.tracking_layout);
        tracking_layout.setVisibility(View.GONE);
        // The tracking button appears only for users whose stored "IEUserType" is "GARAGE",
        // ignoring case, with "isTrakingEnabled" stored as true.
        boolean isTrackingVisible = prefs.getBoolean("isTrakingEnabled", false);
        String userType = prefs.getString("IEUserType", "");
        if (userType.equalsIgnoreCase("GARAGE") && isTrackingVisible) {
            tracking_layout.setVisibility(View.VISIBLE);
            Button trackingclick = (Button) view.findViewById(R.id.trackingclick);
            trackingclick.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A mobile number from the saved UCD record replaces the claim's contact
                    // number before the check. The tracker therefore opens whenever either source
                    // has a number; otherwise a toast asks for one.
                    Ucd_Detail uD = appLogDBSlvg1.getUCDDetail(claim.getClaimNo());
                    if (uD != null) {
                        if (uD.MobileNo != null && !uD.MobileNo.isEmpty()) {
                            claim.setInsuredContactNumber(uD.MobileNo);
                        }

                    }
                    if (claim.getInsuredContactNumber() != null && !claim.getInsuredContactNumber().isEmpty()) {
                        TrackerDailog tdd = new TrackerDailog(getActivity(), claim);
                        tdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                        tdd.show();
                    } else {
                        Toast.makeText(getActivity(), "Please update the contact number. By inserting mobile number in survey detail screen", Toast.LENGTH_LONG).show();
                    }

                }
            });
        } else {
            tracking_layout.setVisibility(View.GONE);
        }

        return view;
    }
/*
 * Drives the survey detail screen for one claim. Whenever the survey type changes, it shows,
 * hides, enables or locks controls based on the selected survey type, the claim type, whether the
 * user is a garage user, and flags stored on the claim or in AppLogDB. It saves the survey through
 * validation and then an image backup. Photos are taken either through PhotoCaptureActivity or
 * through a tag dialog that names the file and then opens the system camera. All methods share the
 * claim, the attachment list and the layout fields, so these must be bound before any visibility
 * method runs.
 */

/**
 * Needs a host activity that implements ClaimDetailListner, Investigate_Listner and
 * Salvage_Listner; onAttach fails otherwise.
 */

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
				if (!etEstLiabilityAmt.getText().toString().equalsIgnoreCase(etConfEstLiabilityAmt.getText().toString())) {
					fromPerformSave=false;
					return false;
				}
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
		if ((claim.getClaimNo() != null) && (!claim.getClaimNo().equals("")) || (claim.getAltClaimNo() == null) || (claim.getAltClaimNo().equals(""))) {
			if (((claim.getClaimNo() != null) && (!claim.getClaimNo().equals(""))) && ((claim.getAltClaimNo() == null) || (claim.getAltClaimNo().equals("")))) {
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
			   
				if ((claim.getClaimNo() != null) && (!claim.getClaimNo().equals("")) || (claim.getAltClaimNo() == null) || (claim.getAltClaimNo().equals(""))) {
					if (((claim.getClaimNo() != null) && (!claim.getClaimNo().equals(""))) && ((claim.getAltClaimNo() == null) || (claim.getAltClaimNo().equals("")))) {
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
/*
 * Handles photos taken for a claim's survey: it takes camera, crop and thumbnail-capture results,
 * turns them into JPEG bytes, encrypts and stores them against the claim, and adds a thumbnail
 * Photo to the grid adapter. onActivityResult routes each result by request code, to
 * saveCapturePicture, to the crop screen or to tagImageAndStored. tagImageAndStored builds the
 * file name from the claim's numbers and then calls storeImageToDb. That call leaves the encrypted
 * path in encryptedImgPath1, which the caller reads next. For garage users, DisableFieldIfIsAlpha
 * also disables chosen fields and hides the layouts around them.
 */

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
		case CAMERA_IMAGE_REQUEST:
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
		case CAMERABRK_IMAGE_REQUEST:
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
		case CAMERACLAIM_IMAGE_REQUEST:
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
		case CAMERAADD_REQUEST:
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
			if (requestCode == CAMERA_IMAGE_REQUEST) {
				quickphototaken = true;
			} else if (requestCode == CAMERABRK_IMAGE_REQUEST) {
				brokenphototaken = true;
			} else if (requestCode == CAMERACLAIM_IMAGE_REQUEST) {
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
					Toast.makeText(getActivity(),"Photo captured & saved.", 0).show();
				}
				else{
					Toast.makeText(getActivity(),"There was a problem inserting. Try again", 0).show();

				}					
			}
			else
			{
				Toast.makeText(getActivity(),"Please enter a name", 0).show();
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
						if (!vehRegNoPart4.getText().toString().matches("^[0-9]{0,4}$")) {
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

				FileOutputStream fos = null;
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
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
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
		if (claim != null && !claim.isSurveyDone()) {
			saveData(false);
		}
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
/*
 * Handles photo capture and the video-call start for a claim's survey screen. A captured image at
 * outputFileUri is decoded, oriented and re-encoded as JPEG on a background task, then handed on
 * the UI thread to createPhotoObject and storeImageToDb, after which the temporary file is deleted
 * and the photo grid reloaded. The video-call path posts a JSON request, keeps the returned token
 * in shared preferences under "VideoToken", records the claim's first-capture time and opens
 * CameraWebViewActivity. checkforVideoSurvey decides whether the live-stream button shows, and the
 * message dialogs can queue the claim for upload through the detail listener.
 */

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
/*
 * Shows a claim's survey details: it checks typed input for amounts, day counts, a contact number
 * and a four-part vehicle registration number, sets the repair date from a date picker, and loads
 * the claim's survey photos into a grid in the background. The loader reads the claim's
 * attachments through claimHelper and may set the claim's first-photo-captured time. It then
 * decrypts and decodes each stored file, scales it into a JPEG thumbnail and hands the list to
 * adapter before the grid is redrawn. claim, claimHelper, adapter, gridview and the form fields
 * must be assigned before the loader or validator runs.
 */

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
		private ArrayList<Photo> loadedImages = null;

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

				// The adapter's list is replaced in onPostExecute even when it is empty, so a
				// claim with no readable photos shows an empty grid.
				loadedImages = images;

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
				if (loadedImages != null)
					adapter.setupArray(loadedImages);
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
