/*
 * Builds a two-section salvage form for one Claim taken from the fragment arguments, fills it from
 * records kept per claim number in AppLogDB, and writes it back as two tilde-separated strings.
 * onCreateView binds the first section, restores it through setValues and the spinner setup
 * methods, then calls InitiateIntemation2View to bind and restore the second section in the same
 * layout. Save stores both strings without checks as a partial record, while submit runs validate
 * and validate2 first, stores them with a submit flag and hands the claim back to the host's
 * Salvage_Listner. The dateButton field tells the nested DatePickerFragment which button gets a
 * picked date, and ServiceDowloadedUrl can fill the model variant and manufacturing year from a
 * vehicle-details web service.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.Salvage1;
import com.cyralia.surveyapp.domain.Salvage2;
import com.cyralia.surveyapp.log.XMLParser;
import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;
import com.cyralia.surveyapp_revamp.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressLint("ValidFragment")
public class Salvage_Intimation1 extends BaseDetailFragment {

    /**
     * Holds the last value given to ChangeMandatoryForQuotation; validate2 reads the quotation
     * radio button rather than this flag.
     */
    boolean isQuotationMandatory = false;
    private Button et_reg_date, et_preclsr_date;
    /**
     * Button that the next picked date goes to; each date button's click handler sets it just
     * before opening DatePickerFragment, which reads it back through its target fragment.
     */
    private Button dateButton;
    private EditText et_idvpostnegotiation, et_expctdSlvgQuote, et_mxmumRprLiablty, et_parking_charge, et_assessment_charge, et_model_variant, et_superdari_status, et_investigate_stratus, et_engineNo, et_chassisNo, et_loan_account_num, et_crnt_outstndng_amnt, et_payee_name, et_mileage_kms_meter_reading, et_ownership_srl_num, et_quotation_amount, et_expected_quotation, et_buyer_name, et_buyer_tel_num, et_bank_location, tv_remarks_edit, tv_vehicle_parts_msng_edit;
    private List<String> fuelTypeList, manufactureyear_list;
    /**
     * One-based fuel code written into the saved record: the spinner position plus one, so Petrol
     * is 1 and Electric is 5.
     */
    private String fuelPos;
    private ArrayAdapter<String> fuelTypeAdapter, manufactureyearAdapter;

    private Spinner spinner_fuelType, spinner_manufactrng, spinner_colour;
    /**
     * quotationSelected and vehiclePartsSelected hold the label text of the checked radio button
     * and go into the second saved string; slvgFirstVal and salvageScndVal hold the last record
     * strings built by SaveSalvageData.
     */
    private String spinnerPosition, spinnerFueltypePosition, quotationSelected, vehiclePartsSelected, salvageScndVal, slvgFirstVal;
    private RadioGroup rg_quotation_avlbl, rg_vehicle_under_suprdri, radio_group_VUH;
    private RadioButton radio_qotatn_yes, radio_qotatn_no, radio_vehicle_yes, radio_vehicle_no, radio_VUH_yes, radio_VHU_no;
    private Button bt_nxt, bt_submit_release, bt_exit, bt_save;
    private AutoCompleteTextView et_bank_name;
    private SpannableStringBuilder text_Value, text_Value2;

    private LinearLayout ll_vehicleUH;
    private Salvage_Listner detailListner;
    private Claim claim;
    private TextView headerClaimNumber, tv_expctdSlvgQuote, tv_mxmumRprLiablty, tv_bank_name, tv_reg_date, tv_manufctr_year, tv_fuelType, tv_expected_quotation, tv_quotation_amount, tv_buyer_name, tv_buyer_tel_num, tv_vehicle_under_suprdri, tv_vehicle_parts_msng, tv_remarks, tv_ownership_srl_num, tv_vehicleUH;
    /**
     * First-section record loaded by setValues; it stays null for a claim with nothing saved, and
     * fuelDataset, manufactureYearSpinnerList and SaveSalvageData all read it.
     */
    private Salvage1 listOfUCDData;
    /**
     * Manufacturing year taken from the vehicle-details response; manufactureYearSpinnerList
     * selects it unless a saved year overrides it.
     */
    private String MfgYear;

    private AppLogDB appLogDB, appLogDB2;
    /**
     * cityArray holds the bank names from R.array.bank_arrays that the bank autocomplete offers.
     */
    private String[] cityArray, cityArray2;

    /**
     * Stores the claim as a Serializable under two keys, plus a fragment_type marker; getClaim
     * reads it back from claim_detail.
     */
    public static Salvage_Intimation1 newInstance(Claim claim) {

        Salvage_Intimation1 surveyorActivity = new Salvage_Intimation1();
        Bundle args = new Bundle();
        args.putSerializable("claim_detail", claim);
        args.putSerializable("salvage_frg1", claim);
        args.putString("fragment_type", "salvage_frg1");
        surveyorActivity.setArguments(args);

        return surveyorActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must implement Salvage_Listner, because Exit and a full submit call its
        // surveyPage; any other host fails here with a ClassCastException. Both AppLogDB helpers
        // are created here so they exist before onCreateView queries them.
        super.onAttach(activity);

        try {

            detailListner = (Salvage_Listner) activity;
            appLogDB = new AppLogDB(getActivity(), "Salvage1");
            appLogDB2 = new AppLogDB(getActivity(), "Salvage2");

        } catch (ClassCastException e) {

            throw new ClassCastException(activity.toString() + " must implement ListItemSelectedListener in Activity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.salvage_fragment1, container, false);
        Log.v("Salvage_Intimation1", "onCreateView");

        // The claim must be loaded first, because the header, the engine and chassis fields and
        // every AppLogDB lookup below use it.
        claim = getClaim();
        getFragmentType();
        // Each label below is rewritten by textWithMandatory with a red trailing asterisk, which
        // marks the first section's required fields.
        tv_expctdSlvgQuote = ((TextView) rootView.findViewById(R.id.tv_expctdSlvgQuote));
        String expctdSlvgQuote_text = tv_expctdSlvgQuote.getText().toString();
        text_Value = textWithMandatory(expctdSlvgQuote_text);
        tv_expctdSlvgQuote.setText(text_Value);
        tv_mxmumRprLiablty = (TextView) rootView.findViewById(R.id.tv_mxmumRprLiablty);
        String mxmumRprLiablty_text = tv_mxmumRprLiablty.getText().toString();
        text_Value = textWithMandatory(mxmumRprLiablty_text);
        tv_mxmumRprLiablty.setText(text_Value);

        tv_vehicleUH = (TextView) rootView.findViewById(R.id.tv_vehicleUH);
        String vehicleUH_text = tv_vehicleUH.getText().toString();
        text_Value = textWithMandatory(vehicleUH_text);
        tv_vehicleUH.setText(text_Value);

        tv_bank_name = (TextView) rootView.findViewById(R.id.tv_bank_name);
        String bank_name_text = tv_bank_name.getText().toString();
        text_Value = textWithMandatory(bank_name_text);
        tv_bank_name.setText(text_Value);

        tv_reg_date = (TextView) rootView.findViewById(R.id.tv_reg_date);
        String reg_date_text = tv_reg_date.getText().toString();
        text_Value = textWithMandatory(reg_date_text);
        tv_reg_date.setText(text_Value);

        tv_manufctr_year = (TextView) rootView.findViewById(R.id.tv_manufctr_year);
        String manufctr_year_text = tv_manufctr_year.getText().toString();
        text_Value = textWithMandatory(manufctr_year_text);
        tv_manufctr_year.setText(text_Value);

        tv_fuelType = (TextView) rootView.findViewById(R.id.tv_fuelType);
        String fuelType_text = tv_fuelType.getText().toString();
        text_Value = textWithMandatory(fuelType_text);
        tv_fuelType.setText(text_Value);

        headerClaimNumber = (TextView) rootView.findViewById(R.id.headerClaimNumber);
        headerClaimNumber.setText(claim.getClaimNo());

        radio_group_VUH = (RadioGroup) rootView.findViewById(R.id.radio_group_VUH);
        radio_VUH_yes = (RadioButton) rootView.findViewById(R.id.radio_VUH_yes);
        radio_VHU_no = (RadioButton) rootView.findViewById(R.id.radio_VHU_no);

        ll_vehicleUH = (LinearLayout) rootView.findViewById(R.id.ll_vehicleUH);

        et_idvpostnegotiation = (EditText) rootView.findViewById(R.id.et_idvpostnegotiation);
        et_expctdSlvgQuote = (EditText) rootView.findViewById(R.id.et_expctdSlvgQuote);
        et_mxmumRprLiablty = (EditText) rootView.findViewById(R.id.et_mxmumRprLiablty);
        et_parking_charge = (EditText) rootView.findViewById(R.id.et_parking_charge);
        et_assessment_charge = (EditText) rootView.findViewById(R.id.et_assessment_charge);

        et_bank_name = (AutoCompleteTextView) rootView.findViewById(R.id.et_bank_name);
        cityArray = getResources().getStringArray(R.array.bank_arrays);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, cityArray);
        // Suggestions appear after one typed character, and picking one writes the whole bank name
        // into the field.
        et_bank_name.setThreshold(1);
        et_bank_name.setAdapter(adapter);
        et_bank_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                et_bank_name.setText(arg0.getItemAtPosition(arg2).toString());
            }

        });

        et_engineNo = (EditText) rootView.findViewById(R.id.et_engineNo);
        et_chassisNo = (EditText) rootView.findViewById(R.id.et_chassisNo);
        spinner_colour = (Spinner) rootView.findViewById(R.id.spinner_colour);
        et_mileage_kms_meter_reading = (EditText) rootView.findViewById(R.id.et_mileage_kms_meter_reading);

        // Engine and chassis numbers start from the claim; setValues may replace them with saved
        // values.
        et_engineNo.setText(claim.getEngineNo());
        et_chassisNo.setText(claim.getChasisNo());

        et_bank_location = (EditText) rootView.findViewById(R.id.et_bank_location);
        et_loan_account_num = (EditText) rootView.findViewById(R.id.et_loan_account_num);
        et_model_variant = (EditText) rootView.findViewById(R.id.et_model_variant);

        et_crnt_outstndng_amnt = (EditText) rootView.findViewById(R.id.et_crnt_outstndng_amnt);

        // The date buttons use the text Calender to mean no date: setValues writes it for an empty
        // saved date, and validate and SaveSalvageData compare against it.
        et_preclsr_date = (Button) rootView.findViewById(R.id.btn_preclsr_date);
        et_preclsr_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dateButton = et_preclsr_date;
                showTruitonDatePickerDialog(v);
            }
        });
        et_payee_name = (EditText) rootView.findViewById(R.id.et_payee_name);

        et_reg_date = (Button) rootView.findViewById(R.id.et_reg_date);
        spinner_fuelType = (Spinner) rootView.findViewById(R.id.spinner_fuelType);

        et_reg_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dateButton = et_reg_date;
                showTruitonDatePickerDialog(v);
            }
        });
        spinner_manufactrng = (Spinner) rootView.findViewById(R.id.spinner_manufactrng);
        // Years run from 1980 up to the current calendar year, so a list index is the year minus
        // 1980 (2005 is index 25).
        manufactureyear_list = new ArrayList<String>();

        manufactureyear_list.add("1980");
        manufactureyear_list.add("1981");
        manufactureyear_list.add("1982");
        manufactureyear_list.add("1983");
        manufactureyear_list.add("1984");
        manufactureyear_list.add("1985");
        manufactureyear_list.add("1986");
        manufactureyear_list.add("1987");
        manufactureyear_list.add("1988");
        manufactureyear_list.add("1989");

        manufactureyear_list.add("1990");
        manufactureyear_list.add("1991");
        manufactureyear_list.add("1992");
        manufactureyear_list.add("1993");
        manufactureyear_list.add("1994");
        manufactureyear_list.add("1995");
        manufactureyear_list.add("1996");
        manufactureyear_list.add("1997");
        manufactureyear_list.add("1998");
        manufactureyear_list.add("1999");

        manufactureyear_list.add("2000");
        manufactureyear_list.add("2001");
        manufactureyear_list.add("2002");
        manufactureyear_list.add("2003");
        manufactureyear_list.add("2004");
        manufactureyear_list.add("2005");
        manufactureyear_list.add("2006");
        manufactureyear_list.add("2007");
        manufactureyear_list.add("2008");
        manufactureyear_list.add("2009");

        manufactureyear_list.add("2010");
        manufactureyear_list.add("2011");
        manufactureyear_list.add("2012");
        manufactureyear_list.add("2013");
        manufactureyear_list.add("2014");
        manufactureyear_list.add("2015");
        // Adds every year after 2015 up to the current one, so the list keeps growing with the
        // calendar.
        for (int year = 2016; year <= Calendar.getInstance().get(Calendar.YEAR); year++) {
            manufactureyear_list.add(String.valueOf(year));
        }

        et_superdari_status = (EditText) rootView.findViewById(R.id.et_superdari_status);
        et_investigate_stratus = (EditText) rootView.findViewById(R.id.et_investigate_stratus);

        // With a saved first-section record, setValues must run before fuelDataset because
        // fuelDataset reads listOfUCDData to restore the fuel choice. setValues also sets the bank
        // block visibility itself, since the hypothecation listener below isn't attached yet.
        if (appLogDB.isFilledSlvgFirst(claim.getClaimNo().toString())) {

            setValues();
            fuelDataset();

        } else

        {

            // For a claim with no saved record listOfUCDData is still null, so fuelDataset's
            // restore step throws after the adapter is set. This catch logs it, and the first fuel
            // type stays selected.
            try {

                ((Claim) getArguments().getSerializable("claim_detail")).getClaimNo();
                fuelDataset();

            } catch (Exception e) {
                Log.d("ModelVarient", e.toString());
            }

        }

        // Runs after the optional restore so that a saved manufacturing year can be selected; the
        // item listener is attached only afterwards.
        manufactureYearSpinnerList();
        spinner_manufactrng.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Keeps the index as text; saving reads the selected item text instead.
                spinnerPosition = String.valueOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Shows the bank and loan fields only while hypothecation is Yes; validate and
        // SaveSalvageData read the same radio button.
        radio_group_VUH.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (radio_VUH_yes.isChecked()) {
                    ll_vehicleUH.setVisibility(View.VISIBLE);

                } else {

                    ll_vehicleUH.setVisibility(View.GONE);
                }
            }
        });

        bt_nxt = (Button) rootView.findViewById(R.id.bt_nxt);

        spinner_fuelType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // fuelPos is set only by this listener, and SaveSalvageData writes it into the
                // record.
                spinnerFueltypePosition = String.valueOf(position);
                int i = Integer.valueOf(spinnerFueltypePosition) + 1;
                fuelPos = String.valueOf(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        bt_nxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Runs only the first-section checks, which raise an alert for the first missing
                // field; this button saves nothing.
                validate();

            }
        });

        // The second section is part of the same inflated layout and is bound and restored here,
        // after the first.
        InitiateIntemation2View(rootView);

        return rootView;
    }

    /**
     * Fills the fuel spinner with five fixed types and restores a saved code by subtracting one,
     * so a stored 3 selects index 2, CNG. A non-numeric code falls back to the first item, and a
     * null or literal null code leaves the selection as it is.
     */
    private void fuelDataset() {

        fuelTypeList = new ArrayList<String>();
        fuelTypeList.add("Petrol");
        fuelTypeList.add("Diesel");
        fuelTypeList.add("CNG");
        fuelTypeList.add("LPG");
        fuelTypeList.add("Electric");

        fuelTypeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, fuelTypeList);
        fuelTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fuelTypeAdapter.notifyDataSetChanged();
        spinner_fuelType.setAdapter(fuelTypeAdapter);

        try {

            if (listOfUCDData.FueltypeString != null && !listOfUCDData.FueltypeString.equalsIgnoreCase("null")) {

                int id = Integer.valueOf(listOfUCDData.FueltypeString) - 1;
                spinner_fuelType.setSelection(id);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
            spinner_fuelType.setSelection(0);
        }

    }

    /**
     * Copies the saved first-section record into the views. Any exception ends the copying at that
     * point and is swallowed, so later fields keep whatever they already showed.
     */
    private void setValues() {

        try {
            if (appLogDB.isFilledSlvgFirst(claim.getClaimNo().toString())) {

                listOfUCDData = appLogDB.getSlvgFrstVal(claim.getClaimNo().toString());

                et_idvpostnegotiation.setText(listOfUCDData.IdvPostNegotiation + "");
                et_expctdSlvgQuote.setText(listOfUCDData.ExpectedSalvageQuote + "");
                et_mxmumRprLiablty.setText(listOfUCDData.MaximumRepairLiability + "");
                et_parking_charge.setText(listOfUCDData.ParkingCharges + "");
                et_assessment_charge.setText(listOfUCDData.AssessmentCharges + "");

                // Yes both checks the radio and shows the bank block directly, because when this
                // runs from onCreateView the hypothecation listener isn't attached yet.
                if (listOfUCDData.VehicleUnderHypothication.equalsIgnoreCase("yes")) {

                    radio_VUH_yes.setChecked(true);
                    ll_vehicleUH.setVisibility(View.VISIBLE);
                    et_bank_name.setText(listOfUCDData.BankName);
                    et_bank_location.setText(listOfUCDData.BankLocation);
                    et_loan_account_num.setText(listOfUCDData.LoanAccountNo + "");
                    et_crnt_outstndng_amnt.setText(listOfUCDData.CurrentOutstandingForeclosureAmount + "");
                    String date = listOfUCDData.PreClosureAmountValidityDate;
                    // An empty or null saved date puts back the Calender text, so validate still
                    // sees the date as missing.
                    et_preclsr_date.setText(date == null || date.length() <= 0 ? "Calender" : date);
                    et_payee_name.setText(listOfUCDData.PayeeNamePayableLocation + "");

                } else {

                    radio_VHU_no.setChecked(true);
                    ll_vehicleUH.setVisibility(View.GONE);
                }

                String date1 = listOfUCDData.RegistrationDate;
                et_reg_date.setText(date1 == null || date1.length() <= 0 ? "Calender" : date1);
                et_model_variant.setText(listOfUCDData.ModelVariant + "");

                String str1 = claim.getEngineNo();
                // TextUtils.isEmpty covers both null and empty, so an engine number that was never
                // saved falls back to the claim's.
                String engineNo = TextUtils.isEmpty(listOfUCDData.EngineNo) ? str1 : listOfUCDData.EngineNo;
                et_engineNo.setText(engineNo + "");

                str1 = claim.getChasisNo();
                String chassisNo = TextUtils.isEmpty(listOfUCDData.ChassisNo) ? str1 : listOfUCDData.ChassisNo;
                et_chassisNo.setText(chassisNo + "");

                try {

                    String colour_changed = listOfUCDData.Colour;
                    boolean varient_flag = false;
                    String[] arraySpinner = getActivity().getResources().getStringArray(R.array.color_arrays);

                    // A blank or Select colour leaves the spinner where it is; otherwise the loop
                    // stops at the first entry that matches case-insensitively.
                    if (colour_changed != null && colour_changed.length() > 0 && !colour_changed.equalsIgnoreCase("Select")) {

                        for (int i = 0; i < arraySpinner.length; i++) {

                            if (arraySpinner[i].equalsIgnoreCase(colour_changed)) {

                                spinner_colour.setSelection(i);
                                varient_flag = true;
                            }
                            if (varient_flag)
                                break;
                        }
                    }

                } catch (Exception e) {

                }

                et_mileage_kms_meter_reading.setText(listOfUCDData.Mileage_Kms_Meter_Reading + "");

                if (listOfUCDData.SuperdariStatus != null && !listOfUCDData.SuperdariStatus.equalsIgnoreCase("")) {
                    et_superdari_status.setText(listOfUCDData.SuperdariStatus + "");
                } else {
                    et_superdari_status.setText("");
                }


                et_investigate_stratus.setText(listOfUCDData.InvestigationStatus + "");
            }
        } catch (Exception e) {

        }

    }

    /**
     * Reads the claim back from the arguments set by newInstance and caches it in the claim field.
     */
    private Claim getClaim() {

        claim = (Claim) getArguments().getSerializable("claim_detail");
        return claim;
    }

    /**
     * Checks the first-section fields in a fixed order and stops at the first failure, which gets
     * focus and an alert. Among the bank fields only the bank name is required, and only when
     * hypothecation is Yes. The spinner checks compare against the placeholder texts Select Year
     * and Select Fuel Type, and the registration check against Calender.
     */
    private boolean validate() {

        if (TextUtils.isEmpty(et_expctdSlvgQuote.getText().toString().trim())) {
            et_expctdSlvgQuote.requestFocus();
            String msg = "Please Fill Expected Salvage Quote";
            alert(msg);
            return false;
        } else if (TextUtils.isEmpty(et_mxmumRprLiablty.getText().toString().trim())) {
            et_mxmumRprLiablty.requestFocus();
            String msg = "Please Fill Maximum Repair Liabilit";
            alert(msg);
            return false;
        } else if (spinner_manufactrng.getSelectedItem().toString().trim().equals("Select Year")) {
            spinner_manufactrng.requestFocus();
            String msg = "Please Select Manufacturing Year";
            alert(msg);
            return false;
        } else if (spinner_fuelType.getSelectedItem().toString().trim().equals("Select Fuel Type")) {
            spinner_fuelType.requestFocus();
            String msg = "Please Select Fuel Type";
            alert(msg);
            return false;
        } else if (et_reg_date.getText().toString().trim().equals("Calender")) {
            et_reg_date.requestFocus();
            String msg = "Please Fill Registration Date";
            alert(msg);
            return false;
        } else if (radio_VUH_yes.isChecked()) {
            if (TextUtils.isEmpty(et_bank_name.getText().toString().trim())) {
                et_bank_name.requestFocus();
                String msg = "Please Fill Bank Name";
                alert(msg);
                return false;
            }
        }

        return true;
    }

    /**
     * Removes every asterisk already in the text and appends one asterisk in opaque red, so
     * calling it again on its own output still leaves a single marker: Bank Name* becomes Bank
     * Name followed by a red *.
     */
    public SpannableStringBuilder textWithMandatory(String str) {

        String text = str;
        String astrix = "*";

        if (str.contains(astrix)) {
            text = text.replaceAll(Pattern.quote(astrix), "");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        int start = builder.length();
        builder.append(astrix);
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(0xFFFF0000), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Removes every asterisk from the text, which gives the unmarked form of a label that
     * textWithMandatory had marked.
     */
    public SpannableStringBuilder textWithoutMandatory(String str) {

        String text = str;
        String astrix = "*";

        if (str.contains(astrix)) {
            text = text.replaceAll(Pattern.quote(astrix), "");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        int start = builder.length();
        builder.append("");
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(0xFFFF0000), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    private void alert(String msg) {
        // Shows a message with a single OK button; the empty handler means the button only closes
        // the dialog.
        AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
        alert.setTitle("Alert");
        alert.setMessage(msg);
        alert.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.show();
    }

    public void showTruitonDatePickerDialog(View v) {

        // The caller must set dateButton first. Making this fragment the target lets
        // DatePickerFragment reach dateButton and et_reg_date when a date is set.
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.setTargetFragment(this, 0);
        newFragment.show(getFragmentManager(), "datePicker");
    }

    /**
     * Date picker shown for both date buttons. The dateButton field of the fragment that showed it
     * (its target), set just before the dialog is shown, decides which button gets the picked date.
     * Only the registration date is checked against today.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }


        /**
         * A registration date after today is rejected by comparing year, then month, then day; a
         * toast is shown and the button is left unchanged. Any date is accepted for other buttons.
         * An accepted date is written as day/month/year, with the zero-based month made one-based
         * and padded to two digits but the day left unpadded: 5 March 2021 arrives as month 2 and
         * becomes 5/03/2021.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            boolean flag = false;
            int present_year, present_month, present_day, ipyear, ipmonth, ipday;

            final Calendar c = Calendar.getInstance();
            present_year = c.get(Calendar.YEAR);
            present_month = c.get(Calendar.MONTH);
            present_day = c.get(Calendar.DAY_OF_MONTH);
            ipyear = Integer.parseInt(String.valueOf(year));
            ipmonth = Integer.parseInt(String.valueOf(month));
            ipday = Integer.parseInt(String.valueOf(day));

            // Registration date must not lie in the future
            Salvage_Intimation1 shownBy = (Salvage_Intimation1) getTargetFragment();
            // Reference comparison: only the registration button gets the future-date check.
            if (shownBy.dateButton == shownBy.et_reg_date) {

                if (ipyear > present_year) {
                    flag = true;
                    Toast.makeText(getActivity(), "Please select proper date.", Toast.LENGTH_LONG).show();
                } else if (ipmonth > present_month && ipyear == present_year) {
                    flag = true;
                    Toast.makeText(getActivity(), "Please select proper date.", Toast.LENGTH_LONG).show();
                } else if (ipday > present_day && ipyear == present_year && ipmonth == present_month) {
                    flag = true;
                    Toast.makeText(getActivity(), "Please select proper date.", Toast.LENGTH_LONG).show();
                } else {
                    flag = false;
                }

            } else {
                flag = false;
            }

            if (!flag) {
                String month2 = "" + (month + 1);
                if (month2.length() == 1) {
                    month2 = "0" + month2;
                }

                shownBy.dateButton.setText(day + "/" + month2 + "/" + year);

            }
        }
    }

    /**
     * Resets the year spinner adapter and then selects in two passes: first the service-supplied
     * MfgYear, then the saved ManufacturingYear, which wins when present. A saved year missing
     * from the list selects index 0 (1980). With no saved record, the null listOfUCDData throws
     * inside the outer try, so the MfgYear selection stays.
     */
    public void manufactureYearSpinnerList() {

        manufactureyearAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, manufactureyear_list);
        manufactureyearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        manufactureyearAdapter.notifyDataSetChanged();
        spinner_manufactrng.setAdapter(manufactureyearAdapter);
        int pos = 0;

        if (MfgYear != null && !MfgYear.equalsIgnoreCase("")) {
            for (String str : manufactureyear_list) {
                if (str.equalsIgnoreCase(MfgYear)) {
                    pos = manufactureyear_list.indexOf(str);
                    break;
                }
            }
        }
        spinner_manufactrng.setSelection(pos);
        try {

            if (listOfUCDData.ManufacturingYear != null)
            {
                try {

                    String abc = listOfUCDData.ManufacturingYear;
                    int xyz = 0;

                    for (String str : manufactureyear_list) {

                        if (str.equalsIgnoreCase(abc)) {
                            xyz = manufactureyear_list.indexOf(str);
                            break;
                        }
                    }

                    spinner_manufactrng.setSelection(xyz);


                } catch (Exception e) {

                    e.printStackTrace();
                    spinner_manufactrng.setSelection(0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts an XML request to the vehicle-details service, with the given value as ClaimRefNo and
     * the shared timeout. onSuccess reads ModelVariant and MfgYear from each
     * VehicleDetailsResponse element, so the last element wins. onFinish fills or clears the model
     * variant and re-runs manufactureYearSpinnerList so MfgYear can be selected. If the request
     * body can't be built, the method returns before any request is sent.
     */
    private void ServiceDowloadedUrl(String url) {

        try {

            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(GetServiceTimeOut.getTimeOut());

            String req_str = "<request><ClaimRefNo>" + url + "</ClaimRefNo></request>";

            Log.d("request", "" + req_str);
            StringEntity entity = null;
            try {
                entity = new StringEntity(req_str, "UTF-8");
            } catch (IllegalArgumentException e) {

                Log.d("HTTP", "StringEntity: IllegalArgumentException");
                return;
            } catch (UnsupportedEncodingException e) {

                Log.d("HTTP", "StringEntity: UnsupportedEncodingException");
                return;
            }

            client.post(getActivity(), "https://mobileservices.example/MobileServices/UploadUISService.svc/GetVehicleDetails", entity, "text/xml", new AsyncHttpResponseHandler() {

                // The dialog is created in onStart and closed by onFailure or onFinish, whichever
                // finds it still showing.
                private ProgressDialog dialog; // Progress dialog
                String Error = "0";
                String ResponseStatus = "";
                private String ModelVariant;

                @Override
                public void onStart() {
                    Log.d("ABC", "Started");
                    dialog = new ProgressDialog(getActivity());
                    dialog.setMessage("Please wait...");
                    dialog.show();

                }

                @Override
                public void onSuccess(String result) {

                    Log.d("ABC", "OnSuccess");
                    Log.d("response", "" + result);
                    try {
                        XMLParser parser = new XMLParser();

                        // A parse error is printed and leaves ModelVariant and MfgYear unchanged,
                        // so onFinish then clears the model variant field.
                        NodeList nl = parser.getDomElement(result).getElementsByTagName("VehicleDetailsResponse");

                        if (nl.getLength() > 0) {
                            for (int i = 0; i < nl.getLength(); i++) {

                                Element e = (Element) nl.item(i);

                                ModelVariant = parser.getValue(e, "ModelVariant").toString();
                                MfgYear = parser.getValue(e, "MfgYear").toString();
                            }
                        } else {
                            Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Throwable error) {

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    Log.d("ABC", "OnFailure");
                    Log.e("TAG", "Error : " + error);
                }

                @Override
                public void onFinish() {
                    // onFinish follows both success and failure, so the view updates below happen
                    // whether or not the call worked.
                    Log.d("ABC", "OnFinish");
                    Log.d("Finish=", "Finish");

                    // Dismiss dialog when request completed and if it is showing
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    if (ModelVariant != null && !ModelVariant.equals("")) {
                        et_model_variant.setText(ModelVariant);
                        manufactureYearSpinnerList();
                    } else {
                        et_model_variant.setText("");
                        manufactureYearSpinnerList();
                    }

                }
            });

        } catch (Resources.NotFoundException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }


/*  Beginning of 2nd Intimation View  */

    public void ChangeMandatoryForQuotation(boolean isMandatory) {

        // Adds or removes the required marker on the four quotation-related labels and records the
        // choice in isQuotationMandatory. Each label's current text is fed back in, so repeated
        // calls don't stack asterisks. An exception is logged, and any labels after that point
        // keep their old text.
        try {

            isQuotationMandatory = isMandatory;

            if (isMandatory)
                text_Value2 = textWithMandatory(tv_quotation_amount.getText().toString());
            else
                text_Value2 = textWithoutMandatory(tv_quotation_amount.getText().toString());
            tv_quotation_amount.setText(text_Value2);

            if (isMandatory)
                text_Value2 = textWithMandatory(tv_expected_quotation.getText().toString());
            else
                text_Value2 = textWithoutMandatory(tv_expected_quotation.getText().toString());
            tv_expected_quotation.setText(text_Value2);

            if (isMandatory)
                text_Value2 = textWithMandatory(tv_buyer_name.getText().toString());
            else
                text_Value2 = textWithoutMandatory(tv_buyer_name.getText().toString());
            tv_buyer_name.setText(text_Value2);

            if (isMandatory)
                text_Value2 = textWithMandatory(tv_buyer_tel_num.getText().toString());
            else
                text_Value2 = textWithoutMandatory(tv_buyer_tel_num.getText().toString());
            tv_buyer_tel_num.setText(text_Value2);

        } catch (Exception e) {
            Log.d("Error=", e.getMessage() + "");
        }

    }

    public void InitiateIntemation2View(View view) {

        // getIds must run first because every listener below is attached to views it binds. The
        // radio listeners are registered before setValues2, so restoring saved choices also
        // updates the label marks, quotationSelected and vehiclePartsSelected. Any exception is
        // swallowed, which can leave the later wiring undone.
        try {

            getIds(view);
            rg_quotation_avlbl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {


                    if (radio_qotatn_yes.isChecked()) {

                        ChangeMandatoryForQuotation(true);
                        // The radio button's own label text is what goes into the saved record.
                        quotationSelected = radio_qotatn_yes.getText().toString();

                    } else {

                        ChangeMandatoryForQuotation(false);
                        quotationSelected = radio_qotatn_no.getText().toString();
                    }

                }
            });

            rg_vehicle_under_suprdri.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {


                    if (radio_vehicle_yes.isChecked()) {
                        vehiclePartsSelected = radio_vehicle_yes.getText().toString();

                    } else {
                        vehiclePartsSelected = radio_vehicle_no.getText().toString();
                    }

                }
            });

            bt_submit_release.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Submit needs both validations to pass in order, then saves as a full
                    // submission, which also leaves the page through the listener.
                    if (validate()) {
                        if (validate2()) {

                            SaveSalvageData(false);
                        }
                    }

                }
            });

            bt_save.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    try {

                        // Save skips validation and stores a partial record, and the user stays on
                        // the form.
                        SaveSalvageData(true);

                    } catch (Exception e) {
                    }

                }
            });

            bt_exit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Exit leaves the page without saving anything.
                    detailListner.surveyPage(claim);

                }
            });

            if (appLogDB.isFilledSlvgScnd(claim.getClaimNo().toString())) {

                setValues2();
            }

            // Both touch listeners return false, so normal touch handling such as focusing the
            // field still happens.
            tv_remarks_edit.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    tv_remarks_edit.length();
                    return false;
                }
            });


            tv_vehicle_parts_msng_edit.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    tv_vehicle_parts_msng_edit.length();
                    return false;
                }
            });

        } catch (Exception e) {
        }

    }

    /**
     * Builds the first-section record as 25 tilde-separated fields and the second as 9, then
     * inserts or updates each one by claim number. Free-text values go through stripSeparator so a
     * typed tilde can't shift later fields; values from pickers and spinners go in as they are.
     * With hypothecation No, the six bank fields are saved empty. An exception is only logged,
     * which can leave the first record saved without the second.
     */
    public void SaveSalvageData(boolean isPartial) {

        try {

            String data_0 = et_expctdSlvgQuote.getText().toString();
            String data_1 = et_mxmumRprLiablty.getText().toString();
            String data_2 = et_parking_charge.getText().toString();

            if (data_2 == null || TextUtils.isEmpty(data_2))
                data_2 = "";

            String data_3 = et_assessment_charge.getText().toString();

            if (data_3 == null || TextUtils.isEmpty(data_3))
                data_3 = "";

            String data_4 = et_idvpostnegotiation.getText().toString();

            if (data_4 == null || TextUtils.isEmpty(data_4))
                data_4 = "";

            String data_5 = et_engineNo.getText().toString();

            if (data_5 == null || TextUtils.isEmpty(data_5))
                data_5 = "";

            String data_6 = et_chassisNo.getText().toString();

            if (data_6 == null || TextUtils.isEmpty(data_6))
                data_6 = "";

            // The Select placeholder colour is saved as an empty field.
            String data_7 = spinner_colour.getSelectedItem().toString();

            if (data_7 == null || TextUtils.isEmpty(data_7) || data_7.equalsIgnoreCase("Select"))
                data_7 = "";

            String data_8 = et_mileage_kms_meter_reading.getText().toString();

            if (data_8 == null || TextUtils.isEmpty(data_8))
                data_8 = "";

            String data_9 = null, data_10 = null, data_11 = null, data_12 = null, data_13 = null, data_14 = null, data_15 = null;

            if (radio_VUH_yes.isChecked()) {

                data_9 = "Yes";
                data_10 = et_bank_name.getText().toString();
                data_11 = et_bank_location.getText().toString();
                if (data_11 == null || TextUtils.isEmpty(data_11))
                    data_11 = "";
                data_12 = et_loan_account_num.getText().toString();
                if (data_12 == null || TextUtils.isEmpty(data_12))
                    data_12 = "";
                data_13 = et_crnt_outstndng_amnt.getText().toString();
                if (data_13 == null || TextUtils.isEmpty(data_13))
                    data_13 = "";
                data_14 = et_preclsr_date.getText().toString();
                if (data_14 == null || TextUtils.isEmpty(data_14) || data_14.equalsIgnoreCase("Calender"))
                    data_14 = "";
                data_15 = et_payee_name.getText().toString();
                if (data_15 == null || TextUtils.isEmpty(data_15))
                    data_15 = "";

            } else {

                data_9 = "No";
                data_10 = "";
                data_11 = "";
                data_12 = "";
                data_13 = "";
                data_14 = "";
                data_15 = "";

            }

            // A registration date that was never picked is saved as an empty field.
            String data_16 = et_reg_date.getText().toString();

            if (data_16.equalsIgnoreCase("Calender"))
                data_16 = "";

            // The year is saved as the selected list text, such as 2005, not as its index.
            String data_17 = spinner_manufactrng.getSelectedItem().toString().trim();
            String data_18 = et_model_variant.getText().toString();

            if (data_18 == null || TextUtils.isEmpty(data_18))
                data_18 = "";

            spinner_fuelType.getSelectedItem().toString().trim();

            String data_21 = et_superdari_status.getText().toString();


            if (data_21 == null || TextUtils.isEmpty(data_21))
                data_21 = "";

            String data_22 = et_investigate_stratus.getText().toString();

            if (data_22 == null || TextUtils.isEmpty(data_22))
                data_22 = "";

            // A partial save writes IsPartial true and an empty submit flag. A submit keeps the
            // previously stored IsPartial (empty when there is none) and writes submit true.
            // SalvageFlag is carried over unchanged from the loaded record.
            String isPartial_Flag = "";
            String submitFlag = "";

            if (isPartial) {
                isPartial_Flag = "true";
                submitFlag = "";
            } else {
                isPartial_Flag = (listOfUCDData != null ? listOfUCDData.IsPartial : "");
                submitFlag = "true";
            }

            // Field order: IDV, expected quote, maximum liability, parking, assessment,
            // hypothecation Yes/No, six bank fields, registration date, year, model variant,
            // engine, chassis, colour, mileage, fuel code, superdari, investigation, IsPartial,
            // submit flag, SalvageFlag. For example, a record with empty charges and no
            // hypothecation begins 450000~120000~80000~~~No~~~~~~~ and the registration date
            // follows.
            slvgFirstVal = (stripSeparator(data_4) + "~" + stripSeparator(data_0) + "~" + stripSeparator(data_1) + "~" + stripSeparator(data_2) + "~" + stripSeparator(data_3) + "~" + data_9 + "~" + stripSeparator(data_10) + "~" + stripSeparator(data_11) + "~" + stripSeparator(data_12) + "~" + stripSeparator(data_13) + "~" + stripSeparator(data_14) + "~" + stripSeparator(data_15) + "~" + data_16 + "~" + data_17 + "~" + stripSeparator(data_18) + "~" + stripSeparator(data_5) + "~" + stripSeparator(data_6) + "~" + data_7 + "~" + stripSeparator(data_8) + "~" + fuelPos + "~" + stripSeparator(data_21) + "~" + stripSeparator(data_22) + "~" + isPartial_Flag + "~" + submitFlag + "~" + (listOfUCDData != null ? listOfUCDData.SalvageFlag : ""));

            if (appLogDB.isFilledSlvgFirst(claim.getClaimNo().toString())) {

                appLogDB.updateSlvgFirst(claim.getClaimNo().toString(), slvgFirstVal);

            } else {

                appLogDB.insertSlvgfirst(claim.getClaimNo().toString(), slvgFirstVal);
            }

            String datainfo_0 = et_ownership_srl_num.getText().toString();
            String datainfo_1 = et_quotation_amount.getText().toString();
            String datainfo_2 = et_expected_quotation.getText().toString();
            String datainfo_3 = et_buyer_name.getText().toString();
            String datainfo_4 = et_buyer_tel_num.getText().toString();
            String datainfo_5 = tv_vehicle_parts_msng_edit.getText().toString();
            String datainfo_6 = tv_remarks_edit.getText().toString();

            // Second-record order: ownership serial, quotation radio label, quotation amount,
            // expected quotation, buyer name, buyer phone, superdari radio label, missing parts,
            // remarks.
            salvageScndVal = (stripSeparator(datainfo_0) + "~" + quotationSelected + "~" + stripSeparator(datainfo_1) + "~" + stripSeparator(datainfo_2) + "~" + stripSeparator(datainfo_3) + "~" + stripSeparator(datainfo_4) + "~" + vehiclePartsSelected + "~" + stripSeparator(datainfo_5) + "~" + stripSeparator(datainfo_6));

            if (appLogDB.isFilledSlvgScnd(claim.getClaimNo().toString())) {

                appLogDB.updateSlvgScnd(claim.getClaimNo().toString(), salvageScndVal);

            } else {

                appLogDB.insertSlvgScnd(claim.getClaimNo().toString(), salvageScndVal);
            }

            // Only a full submit returns to the survey page; a partial save keeps the form open.
            if (!isPartial) {

                detailListner.surveyPage(claim);
            }

        } catch (Exception e) {
            Log.d("error", "" + e.getMessage());
        }
    }

    /**
     * Removes every tilde so a value can't add fields to the record strings, so A~B becomes AB;
     * null passes through unchanged.
     */
    private String stripSeparator(String value) {
        return value == null ? null : value.replace("~", "");
    }

    /**
     * Binds the second-section views and marks all its labels as required, then clears the mark
     * from the four quotation labels so they start optional. The two selection strings default to
     * the No button labels, so a record saved without touching the radios still holds a value.
     */
    private void getIds(View view) {

        tv_ownership_srl_num = (TextView) view.findViewById(R.id.tv_ownership_srl_num);
        String ownership_srl_num_text = tv_ownership_srl_num.getText().toString();
        text_Value2 = textWithMandatory(ownership_srl_num_text);
        tv_ownership_srl_num.setText(text_Value2);

        tv_quotation_amount = (TextView) view.findViewById(R.id.tv_quotation_amount);
        String quotation_amount_text = tv_quotation_amount.getText().toString();
        text_Value2 = textWithMandatory(quotation_amount_text);
        tv_quotation_amount.setText(text_Value2);

        tv_expected_quotation = (TextView) view.findViewById(R.id.tv_expected_quotation);
        String expected_quotation_text = tv_expected_quotation.getText().toString();
        text_Value2 = textWithMandatory(expected_quotation_text);
        tv_expected_quotation.setText(text_Value2);

        tv_buyer_name = (TextView) view.findViewById(R.id.tv_buyer_name);
        String buyer_name_text = tv_buyer_name.getText().toString();
        text_Value2 = textWithMandatory(buyer_name_text);
        tv_buyer_name.setText(text_Value2);

        tv_buyer_tel_num = (TextView) view.findViewById(R.id.tv_buyer_tel_num);
        String buyer_tel_num_text = tv_buyer_tel_num.getText().toString();
        text_Value2 = textWithMandatory(buyer_tel_num_text);
        tv_buyer_tel_num.setText(text_Value2);

        tv_vehicle_under_suprdri = (TextView) view.findViewById(R.id.tv_vehicle_under_suprdri);
        String vehicle_under_suprdri_text = tv_vehicle_under_suprdri.getText().toString();
        text_Value2 = textWithMandatory(vehicle_under_suprdri_text);
        tv_vehicle_under_suprdri.setText(text_Value2);

        tv_vehicle_parts_msng = (TextView) view.findViewById(R.id.tv_vehicle_parts_msng);
        String vehicle_parts_msng_text = tv_vehicle_parts_msng.getText().toString();
        text_Value2 = textWithMandatory(vehicle_parts_msng_text);
        tv_vehicle_parts_msng.setText(text_Value2);

        tv_remarks = (TextView) view.findViewById(R.id.tv_remarks);
        String remarks_text = tv_remarks.getText().toString();
        text_Value2 = textWithMandatory(remarks_text);
        tv_remarks.setText(text_Value2);

        ChangeMandatoryForQuotation(false);

        tv_vehicle_parts_msng_edit = (EditText) view.findViewById(R.id.tv_vehicle_parts_msng_edit);
        tv_remarks_edit = (EditText) view.findViewById(R.id.tv_remarks_edit);

        headerClaimNumber = (TextView) view.findViewById(R.id.headerClaimNumber);
        headerClaimNumber.setText(claim.getClaimNo());

        rg_quotation_avlbl = (RadioGroup) view.findViewById(R.id.rg_quotation_avlbl);
        radio_qotatn_yes = (RadioButton) view.findViewById(R.id.radio_qotatn_yes);
        radio_qotatn_no = (RadioButton) view.findViewById(R.id.radio_qotatn_no);
        quotationSelected = radio_qotatn_no.getText().toString();

        rg_vehicle_under_suprdri = (RadioGroup) view.findViewById(R.id.rg_vehicle_under_suprdri);
        radio_vehicle_yes = (RadioButton) view.findViewById(R.id.radio_vehicle_yes);
        radio_vehicle_no = (RadioButton) view.findViewById(R.id.radio_vehicle_no);
        vehiclePartsSelected = radio_vehicle_no.getText().toString();

        et_ownership_srl_num = (EditText) view.findViewById(R.id.et_ownership_srl_num);
        et_quotation_amount = (EditText) view.findViewById(R.id.et_quotation_amount);
        et_expected_quotation = (EditText) view.findViewById(R.id.et_expected_quotation);
        et_buyer_name = (EditText) view.findViewById(R.id.et_buyer_name);
        et_buyer_tel_num = (EditText) view.findViewById(R.id.et_buyer_tel_num);

        bt_submit_release = (Button) view.findViewById(R.id.bt_submit_release);
        bt_exit = (Button) view.findViewById(R.id.bt_exit);
        bt_save = (Button) view.findViewById(R.id.bt_save);
    }

    /**
     * Restores the saved second-section record. The quotation fields are filled in both branches;
     * only the checked radio and the label marks differ. Checking a radio here also fires the
     * listeners set in InitiateIntemation2View.
     */
    private void setValues2() {

        if (appLogDB.isFilledSlvgScnd(claim.getClaimNo().toString())) {

            Salvage2 listInfoData = appLogDB.getSlvgScndVal(claim.getClaimNo().toString());
            et_ownership_srl_num.setText(listInfoData.OwnershipSerialNo);


            if (listInfoData.QuotationAvailableAny.equalsIgnoreCase("yes")) {

                radio_qotatn_yes.setChecked(true);
                ChangeMandatoryForQuotation(true);
                et_quotation_amount.setText(listInfoData.QuotationAmount);
                et_expected_quotation.setText(listInfoData.ExpectedQuotation);
                et_buyer_name.setText(listInfoData.BuyerName);
                et_buyer_tel_num.setText(listInfoData.BuyerTelNo);

            } else {

                radio_qotatn_no.setChecked(true);
                ChangeMandatoryForQuotation(false);
                et_quotation_amount.setText(listInfoData.QuotationAmount);
                et_expected_quotation.setText(listInfoData.ExpectedQuotation);
                et_buyer_name.setText(listInfoData.BuyerName);
                et_buyer_tel_num.setText(listInfoData.BuyerTelNo);

            }

            if (listInfoData.IsVehicleSuperdari.equalsIgnoreCase("yes")) {

                radio_vehicle_yes.setChecked(true);
            } else {

                radio_vehicle_no.setChecked(true);
            }

            tv_vehicle_parts_msng_edit.setText(listInfoData.VehiclePartsMissingDetails);
            tv_remarks_edit.setText(listInfoData.Remarks);

        }
    }

    /**
     * Checks the second section in order: ownership serial, missing parts and remarks always, then
     * the four quotation fields only when quotation is Yes. The first empty field gets focus and
     * an alert, and the method returns false.
     */
    private boolean validate2() {

        if (TextUtils.isEmpty(et_ownership_srl_num.getText().toString().trim())) {
            et_ownership_srl_num.requestFocus();
            String msg = "Please Fill Owenership Serial Number";
            alert(msg);
            return false;

        } else if (TextUtils.isEmpty(tv_vehicle_parts_msng_edit.getText().toString().trim())) {
            tv_vehicle_parts_msng_edit.requestFocus();
            String msg = "Please enter vehicle part missing details. ";
            alert(msg);
            return false;

        } else if (TextUtils.isEmpty(tv_remarks_edit.getText().toString().trim())) {
            tv_remarks_edit.requestFocus();
            String msg = "Please enter remarks field.";
            alert(msg);
            return false;

        } else if (radio_qotatn_yes.isChecked()) {

            if (TextUtils.isEmpty(et_quotation_amount.getText().toString().trim())) {
                et_quotation_amount.requestFocus();
                String msg = "Please Fill Quotation Amount";
                alert(msg);
                return false;
            } else if (TextUtils.isEmpty(et_expected_quotation.getText().toString().trim())) {
                et_expected_quotation.requestFocus();
                String msg = "Please Fill Expected Quotation";
                alert(msg);
                return false;
            } else if (TextUtils.isEmpty(et_buyer_name.getText().toString().trim())) {
                et_buyer_name.requestFocus();
                String msg = "Please Fill Buyer Name";
                alert(msg);
                return false;
            } else if (TextUtils.isEmpty(et_buyer_tel_num.getText().toString().trim())) {
                et_buyer_tel_num.requestFocus();
                String msg = "Please Fill Buyer Telephone Number";
                alert(msg);
                return false;
            }
        }

        return true;
    }


}
