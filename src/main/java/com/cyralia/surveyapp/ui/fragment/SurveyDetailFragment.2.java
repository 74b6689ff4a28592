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
package com.cyralia.surveyapp.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.cyralia.surveyapp.domain.Investigate;
import com.cyralia.surveyapp.domain.Salvage1;
import com.cyralia.surveyapp.domain.SurveyAttachments;
import com.cyralia.surveyapp.domain.Ucd_Detail;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.helper.ImageAdapter;
import com.cyralia.surveyapp.log.LogUtil;
import com.cyralia.surveyapp.ui.TrackerDailog;
import com.cyralia.surveyapp.ui.activity.ClaimDetailActivity;
import com.cyralia.surveyapp.ui.activity.ViewPhotosActivity_new;
import com.cyralia.surveyapp.ui.custom.MyGridView;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp.util.AppConstants;
import com.cyralia.surveyapp_revamp.R;
import java.util.Date;
import java.util.List;

/**
 * Survey tab for one claim. onCreateView builds the view and registers every listener, and the
 * fields below hold the widgets and flags those listeners share between calls.
 */
public class SurveyDetailFragment extends BaseDetailFragment {

    /**
     * Claim being surveyed, read from the "claim_detail" argument. Most listeners dereference it
     * without a null check, so that argument must be present before the view is created.
     */
    public Claim claim;
    /**
     * Static, so one reference is shared by every instance of this fragment and always points at
     * the view inflated most recently.
     */
    static EditText vehRepDate;
    private EditText vehRegNo;
    private EditText vehRegNoPart2;
    private EditText vehRegNoPart3;
    private EditText vehRegNoPart4;
    /**
     * Registration number joined with hyphens once, during onCreateView, and written into the
     * pending-sync log rows. Later edits to the four registration parts do not update it.
     */
    private String vehRegNo1;
    private EditText insuredContactNo;
    private Button btnAddPhoto;
    private Button breaking_photo;
    private Button claim_photo;
    private EditText estimatedAmt;
    private EditText estDays;


    private EditText etEstLiabilityAmt;
    private TextView tvEstLiabilityAmt;
    private EditText etConfEstLiabilityAmt;
    private TextView tvConfEstLiabilityAmt;


    /**
     * File name of the pending camera capture, built as tag, underscore, capture time and ".jpg".
     * It is restored from the saved instance state along with the tag and time.
     */
    private String imagename;
    private MyGridView gridview;
    private ClaimHelper claimHelper;
    Button save;
    Button saveUpload;
    private SharedPreferences prefs;

    ToggleButton regType;
    /**
     * Destination of the camera capture. It is kept in the saved instance state so it is still
     * known if the fragment is rebuilt while the camera is open.
     */
    public Uri outputFileUri;
    private ClaimHelper myDbHelper;
    private Button btnQuickPhoto;
    private String _imagePath;
    /**
     * Tag for the next photo. For Keep-open and Re-Inspection surveys it becomes the claim number
     * or the alternate claim number, picked by the same rule as the case number.
     */
    private String phototag;
    private String survey_type;
    /**
     * Millisecond capture time used inside the photo file name. It is restored from saved state
     * together with the file name and tag.
     */
    long attachedTime;
    Date currentDate;
    int count;
    /**
     * Set when the claim already has stored attachments at creation time; the same check starts
     * the background grid load.
     */
    boolean alreadyExistPhoto;
    /**
     * True while Vehicle Not Reported blocks photos during an Initial Survey. The checkbox
     * listener and both photo buttons update it.
     */
    boolean photoClickOff;
    /**
     * When true, uploading a Documents survey stops with a toast if the stored claim has repair
     * approval "N" and reason "0".
     */
    boolean saveInitialSurvey;
    private boolean click_flag;
    private boolean click_flag2;
    ImageAdapter adapter;
    ImageView liveStream;
    ProgressBar progress_imageload;

    private LinearLayout llVehicleNotReported, llRepairApprovalGiven;
    LinearLayout llReasonType;
    LinearLayout lay_ST, lay_SS, lay_DOL, lay_DN, lay_UCD, lay_fraud, lay_investigationTrigger, lay_est_conf_est_amt;
    LinearLayout lay_mileage, lay_mileage_fraud, lay_loading;
    RelativeLayout lay_salvageTrigger;
    View lay_salvageTrigger_divider;
    TextView tv_fraud_status;
    RadioButton radio_ucd_yes, radio_ucd_no, radio_slvg_yes, radio_slvg_no, radio_invstgt_yes, radio_invstgt_no;
    RadioGroup radio_group_ucd, radio_group_slvg, radio_group_invstgt;
    private EditText et_remark_invstgt;
    private EditText et_mileage_kms_meter_reading;
    TextView t2, t3, t4, t5, t6, t7, t8, t9, t10;
    /**
     * Repair-not-given reason code and repair-approval flag, copied from the claim when the view
     * is built.
     */
    String reasonType, repairApprovalFlag;
    String[] reasonTypeValues;
    ArrayAdapter<String> reasonTypeAdapter;
    ArrayAdapter<String> surveyTypeAdapter;
    String[] survey_typs;
    LinearLayout lay_remark_invstgt;
    CheckBox ckVehicleNotReported, ckRepairApprovalGiven;
    Spinner suveryType, spinnerReasonType;

    Button btn_info_investigation, btn_info_salvage;
    /**
     * Claim type code. It stays empty rather than null when the claim has none, so the
     * case-insensitive "A" checks never see null.
     */
    private String selectedClaimType = "";
    // variable to track event time
    long currentTime;

    /**
     * Host callbacks. investigateListner receives the claim when investigation is answered Yes and
     * salvageListner when salvage is. detailListner is used for UCD Yes and for leaving the screen
     * after a survey is saved.
     */
    private Investigate_Listner investigateListner;
    private Salvage_Listner salvageListner;
    private ClaimDetailListner detailListner;
    private String loginUserId = "";
    private String className = "Inside SurveyDetailFragment";
    /**
     * isInvestigationAllowed and isSalvageAllowed decide two things: whether answering No on UCD
     * also resets those groups to No, and, when false, whether their Yes answer is pre-checked
     * during setup.
     */
    boolean isIDExternal, isUserTypeGarage, isInvestigationAllowed, isSalvageAllowed, isGarageDetailsFound;
    Drawable error_indicator;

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
        // A saved UCD record for this claim number is what allows the other two groups to be
        // answered Yes. Without one, the else branch disables both Yes buttons.
        if (claim != null && claim.getClaimNo() != null && appLogDB.isFilledUCDDetail(claim.getClaimNo().toString())) {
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
                if (!(claim.getClaimNo() == null || claim.getClaimNo().equals("")) || (claim.getAltClaimNo() == null && claim.getAltClaimNo().isEmpty())) {
                    if ((claim.getClaimNo() != null || !claim.getClaimNo().isEmpty()) && (claim.getAltClaimNo() == null || claim.getAltClaimNo().equals(""))) {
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
                                if (!(claim.getClaimNo() == null || claim.getClaimNo().equals("")) || (claim.getAltClaimNo() == null && claim.getAltClaimNo().isEmpty())) {
                                    if ((claim.getClaimNo() != null || !claim.getClaimNo().isEmpty()) && (claim.getAltClaimNo() == null || claim.getAltClaimNo().equals(""))) {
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
                                if (!(claim.getClaimNo() == null || claim.getClaimNo().equals("")) || (claim.getAltClaimNo() == null && claim.getAltClaimNo().isEmpty())) {
                                    if ((claim.getClaimNo() != null || !claim.getClaimNo().isEmpty()) && (claim.getAltClaimNo() == null || claim.getAltClaimNo().equals(""))) {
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
                            if (!(claim.getClaimNo() == null || claim.getClaimNo().equals("")) || (claim.getAltClaimNo() == null && claim.getAltClaimNo().isEmpty())) {
                                if ((claim.getClaimNo() != null || !claim.getClaimNo().isEmpty()) && (claim.getAltClaimNo() == null || claim.getAltClaimNo().equals(""))) {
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

                            if (!(claim.getClaimNo() == null || claim.getClaimNo().equals("")) || (claim.getAltClaimNo() == null && claim.getAltClaimNo().isEmpty())) {
                                if ((claim.getClaimNo() != null || !claim.getClaimNo().isEmpty()) && (claim.getAltClaimNo() == null || claim.getAltClaimNo().equals(""))) {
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


}
