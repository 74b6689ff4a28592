/*
 * Runs a two-stage vehicle claim intimation screen: a header form takes a policy number,
 * registration parts and a mobile number, and hidden collapsible sections then show policy details
 * and collect loss, driver and FIR details. The header submit validates, then resolves the policy
 * locally through DummyRegisterationNumber when the pointing resource is "U", or posts it through
 * AsyncCall. A found policy lets loadDataForClaim build the sections, and the final submit posts
 * every collected model. Both requests report to the same onSuccess and onFailure, where
 * isFinalSubmit, set by the last button pressed, decides how a response is read.
 */
package com.cyralia.surveyapp.claim_intimation;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cyralia.surveyapp.Validation;
import com.cyralia.surveyapp.app.AppBaseActivity;
import com.cyralia.surveyapp.app.LocalStorage;
import com.cyralia.surveyapp.claim_intimation.model.DriverDetails;
import com.cyralia.surveyapp.claim_intimation.model.FIRDetails;
import com.cyralia.surveyapp.claim_intimation.model.LossDetails;
import com.cyralia.surveyapp.claim_intimation.model.PolicyAndVechileNumber;
import com.cyralia.surveyapp.claim_intimation.model.PolicyDetails;
import com.cyralia.surveyapp.claim_intimation.model.reponceModel.City;
import com.cyralia.surveyapp.claim_intimation.model.reponceModel.GetStateCityListFromXML;
import com.cyralia.surveyapp.claim_intimation.model.reponceModel.StateAndCity;
import com.cyralia.surveyapp.claim_intimation.services_class.LoadStateAndCity;
import com.cyralia.surveyapp.claim_intimation.services_class.RequestClaimIntimationSubmit;
import com.cyralia.surveyapp.claim_intimation.services_class.RequestModel;
import com.cyralia.surveyapp.claim_intimation.services_class.ResponseClaimIntimationSubmit;
import com.cyralia.surveyapp.claim_intimation.services_class.ResponseModel;
import com.cyralia.surveyapp.claim_intimation.uat_dummy.DummyRegisterationNumber;
import com.cyralia.surveyapp.gloab.AsyncCall;
import com.cyralia.surveyapp.gloab.DatePickerFragment;
import com.cyralia.surveyapp.gloab.TimePickerFragment;
import com.cyralia.surveyapp.util.AlertDialogMessage;
import com.cyralia.surveyapp_revamp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Acts as its own listener for the date and time pickers and for both network calls, so each
 * result lands in a method of this class rather than in a separate callback object.
 */
public class ClaimIntimationActiviy extends AppBaseActivity implements
        TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, OnServiesResponceListner {

    // Policy and private vechile number Header
    private RadioGroup rd_group;
    /**
     * The policy number typed in the header; it also serves as the fallback check option and as
     * the key for the local dummy lookup.
     */
    private EditText edt_policy_number;
    /**
     * The four registration parts are enabled or disabled together by setEditTextEnable and
     * cleared together by clearAllReg.
     */
    private EditText edt_reg_one;
    private EditText edt_reg_two;
    private EditText edt_reg_three;
    private EditText edt_reg_four;
    private EditText edt_mobileNumber;

    /**
     * Checking this option disables the registration fields and sets the check option to "New".
     */
    private RadioButton rd_new;
    private RadioButton rd_temp;

    //Body Framework
    private LinearLayout ll_detail_screen;
    /**
     * Each detail section is an included layout paired with a header view; loadDataForClaim
     * collapses a section by giving it zero height, and a click on its header expands it to wrap
     * its content.
     */
    private View inc_policy;
    private View inc_policy_header;
    private View inc_loss;
    private View inc_loss_header;
    private View inc_driver;
    private View inc_driver_header;
    private View inc_fir;
    private View inc_fir_header;


    /**
     * Icons on the section headers, swapped between the remove and add drawables to show whether a
     * section is open.
     */
    private ImageView img_opneclose_policy;
    private ImageView img_opneclose_loss;
    private ImageView img_opneclose_driver;
    private ImageView img_opneclose_fire;

    //Policy and Loss Details

    private EditText edt_vehno;
    private EditText edt_manuf;
    private EditText edt_model;
    private EditText edt_yearofman;
    private EditText edt_insuredname;
    private EditText edt_mobilenummber;

    /**
     * Date and time of loss are plain text views filled only by onDateSet and onTimeSet, never
     * typed by the user.
     */
    private TextView edt_date_loss;
    private TextView edt_time_loss;
    /**
     * State and city suggestion boxes; the city box gets its adapter only after a state is picked.
     */
    private AutoCompleteTextView auto_state;
    private AutoCompleteTextView auto_city;
    private EditText edt_location;
    private EditText edt_short_desc;
    private EditText edt_damage_details;

    //Driver Details
    private EditText edt_name;
    /**
     * Gender is tracked in driverGender by checked-change listeners rather than read from these
     * buttons at submit time.
     */
    private RadioButton rd_male;
    private RadioButton rd_female;

    //FIR Details
    private RadioButton rd_yes;
    /**
     * The FIR yes/no choice is tracked in firRepot, and the same listeners show or hide the police
     * station field.
     */
    private RadioButton rd_no;
    private EditText edt_policestationname;
    private Button btn_final_submit;


    /**
     * Spinner entries for the driver's relation to the insured. The first entry is a placeholder,
     * and a Spinner normally reports its initial position 0 selection, so driverRelation holds
     * "SELECT" until the user picks another entry.
     */
    String[] driverReltaion = {"SELECT",
            "AGENT",
            "FRIEND",
            "GARAGE",
            "RELATIVE",
            "LOMBARD EMPLOYEE",
            "PAID DRIVER",
            "SELF"};


    /**
     * Parsed state and city data, rebuilt on each loadDataForClaim and used by the state listener
     * to find the cities of a chosen state.
     */
    private GetStateCityListFromXML getStateCityListFromXML = null;

    //Data Model
    private PolicyAndVechileNumber policyAndVechileNumber;
    /**
     * Set either by the dummy lookup or from the server response in onSuccess. loadDataForClaim
     * reads it without a null check, so both callers test it for null first.
     */
    private PolicyDetails policyDetails;
    private LossDetails lossDetails;
    private DriverDetails driverDetails;
    private FIRDetails firDetails;

    /**
     * The state and city last picked from the suggestion lists. city is reset to null whenever a
     * state is picked, and both values are copied into LossDetails at final submit.
     */
    private StateAndCity stateAndCity;
    private City city;

    /**
     * Both adapters are created anew on each state load or state pick and replace the earlier ones
     * on the views.
     */
    private ArrayAdapter<StateAndCity> adapter = null;
    private ArrayAdapter<City> cityArrayAdapter = null;

    // Logic to start data for claimIntimation Handle
    private boolean isNewTemp = false;
    /**
     * Shared by both requests: false after the header submit and true after the final submit.
     * onSuccess reads it to decide whether the body is a policy lookup or a submit result, so it
     * reflects the last button pressed rather than the request that produced the response.
     */
    private boolean isFinalSubmit = false;
    /**
     * Null until the spinner reports a selection; copied into DriverDetails at final submit.
     */
    private String driverRelation = null;
    /**
     * Null until a gender button is checked; the listeners write only on check, never on uncheck.
     */
    private String driverGender = null;
    /**
     * "Yes" or "No" from the FIR buttons, or null if neither was checked.
     */
    private String firRepot = null;
    /**
     * Null until a header radio option is checked. It holds "New" for the new option, or the
     * policy number as it stood when the temporary option was checked, because that value is
     * captured at check time and not refreshed later.
     */
    private String checkOption = null;


    /**
     * Parsed server lookup response, set only in onSuccess for a lookup. On the local dummy path
     * it keeps the value from an earlier server lookup or stays null, and it is passed as is to
     * final validation and to the submit request.
     */
    private ResponseModel responseModel;


    // Create Progress Dailog
    private ProgressDialog progressDialog;




    /**
     * Binds the header form and wires its listeners. The detail sections' fields are bound later,
     * in loadDataForClaim, after a policy lookup succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_intimation_activiy);


        View view = findViewById(R.id.policy_tab);


        rd_group = (RadioGroup) view.findViewById(R.id.rd_group);
        // The option group starts hidden and is shown only through the toggle icon; its visibility
        // is passed to the header validation.
        rd_group.setVisibility(View.GONE);

        edt_policy_number = (EditText) view.findViewById(R.id.edt_policy_number);
        edt_reg_one = (EditText) view.findViewById(R.id.edt_reg_one);
        edt_reg_two = (EditText) view.findViewById(R.id.edt_reg_two);
        edt_reg_three = (EditText) view.findViewById(R.id.edt_reg_three);
        edt_reg_four = (EditText) view.findViewById(R.id.edt_reg_four);
        edt_mobileNumber = (EditText) view.findViewById(R.id.edt_mobilenumber);

        rd_new = (RadioButton) view.findViewById(R.id.rd_new);
        rd_new.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the newly checked button acts, and the uncheck callback of the other button
                // is ignored. Both options set isNewTemp to true, and no code here sets it back to
                // false.
                if (b) {
                    checkOption = "New";
                    isNewTemp = true;
                    setEditTextEnable(false);
                }
            }
        });

        rd_temp = (RadioButton) view.findViewById(R.id.rd_temp);
        rd_temp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // The policy number is read at the moment this option is checked; typing a
                    // different policy number afterwards does not update checkOption.
                    checkOption = edt_policy_number.getText().toString();
                    isNewTemp = true;
                    setEditTextEnable(true);
                }
            }
        });


        // init ll scroll view
        ll_detail_screen = (LinearLayout) findViewById(R.id.ll_detail_screen);
        // The detail sections stay hidden until loadDataForClaim shows them.
        ll_detail_screen.setVisibility(View.GONE);

        ImageView img_expand_collapse = (ImageView) view.findViewById(R.id.img_clear);
        img_expand_collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap on the icon switches the option group between hidden and visible.
                if (rd_group.getVisibility() == View.GONE) {
                    rd_group.setVisibility(View.VISIBLE);
                } else {
                    rd_group.setVisibility(View.GONE);
                }

            }
        });

        Button btn_reset = (Button) view.findViewById(R.id.btn_reset);
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset acts only when a policy number is present; with an empty policy number
                // nothing is cleared and the detail sections stay as they are. checkOption,
                // isNewTemp and the radio selection are not reset.
                if (edt_policy_number.getText().toString().length() != 0) {
                    edt_policy_number.setText("");
                    clearAllReg();
                    ll_detail_screen.setVisibility(View.GONE);
                }
            }
        });

        Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Marks the next response as a policy lookup before any request is made.
                isFinalSubmit = false;

                // Also stores the same object in the policyAndVechileNumber field, which the final
                // submit later sends. The final request therefore carries the header values from
                // the last header submit, not the current field contents.
                PolicyAndVechileNumber policyAndVechileNumber = getPolicyAndVechileNumber();

                // The lookup proceeds only when this returns false, so a true result stops the
                // submit here.
                boolean isValidate = new Validation(ClaimIntimationActiviy.this).
                        claimFirstBlockValidation(policyAndVechileNumber, rd_temp.isChecked(),
                                rd_group.getVisibility(), isNewTemp);

                if (!isValidate) {
                    // Call Service

                    if (getString(R.string.pointing).equalsIgnoreCase("U")) {
                        // When the pointing resource is "U" (compared ignoring case), the policy
                        // is resolved locally with no network call and no progress dialog, and the
                        // result comes straight back as policyDetails.
                        DummyRegisterationNumber registerationNumber = new DummyRegisterationNumber();
                        policyDetails = registerationNumber.checkForRegNumber(edt_policy_number.getText().toString());

                        // A null result means no registration number was found for the policy, so
                        // the user sees an alert and the detail sections are not built.
                        if (policyDetails != null) {
                            loadDataForClaim();

                        } else {
                            // show validation message

                            AlertDialogMessage.showAlert(ClaimIntimationActiviy.this, "There is no vehicle registration number mapped to this policy number. Cannot proceed ahead.");
                        }
                    } else {

                        // Server path: the request entity carries only the policy number, and the
                        // reply arrives in onSuccess or onFailure. No progress dialog is created
                        // for this request; the dismiss call in those callbacks checks for that.
                        RequestModel requestModel = new RequestModel(ClaimIntimationActiviy.this);
                        AsyncCall asyncCall = new AsyncCall();
                        HttpEntity httpEntity = requestModel.getRequestModel(policyAndVechileNumber.getPolicyNumber());
                        asyncCall.callPostWithEntitiy(ClaimIntimationActiviy.this, getString(R.string.ClaimIntimation), ClaimIntimationActiviy.this, httpEntity);

                    }
                }

            }
        });


        // Include Layout fetch data.
        inc_policy = findViewById(R.id.inc_policy);
        // Each section and its header are looked up here, but they are used only once
        // loadDataForClaim runs.
        inc_policy_header = findViewById(R.id.inc_policy_header);

        inc_loss = findViewById(R.id.inc_loss);
        inc_loss_header = findViewById(R.id.inc_loss_header);

        inc_driver = findViewById(R.id.inc_driver);
        inc_driver_header = findViewById(R.id.inc_driver_header);


        inc_fir = findViewById(R.id.inc_fir);
        inc_fir_header = findViewById(R.id.inc_fir_header);

        // The state and city suggestions come from the list this service keeps in LocalStorage.
        if (LocalStorage.getInstance(this).getResponse() == null)
            startService(new Intent(this, LoadStateAndCity.class));

    }

    /**
     * Enables or disables the four registration parts together; the policy number and mobile
     * number fields are not affected.
     */
    private void setEditTextEnable(boolean isEnable) {
        edt_reg_one.setEnabled(isEnable);
        edt_reg_two.setEnabled(isEnable);
        edt_reg_three.setEnabled(isEnable);
        edt_reg_four.setEnabled(isEnable);
    }

    /**
     * Builds a fresh model from the header fields on each call. All values are raw text, so empty
     * fields give empty strings.
     */
    @NonNull
    private PolicyAndVechileNumber getPolicyAndVechileNumber() {
        policyAndVechileNumber = new PolicyAndVechileNumber();
        policyAndVechileNumber.setPolicyNumber(edt_policy_number.getText().toString());
        policyAndVechileNumber.setRegOne(edt_reg_one.getText().toString());
        policyAndVechileNumber.setRegTwo(edt_reg_two.getText().toString());
        policyAndVechileNumber.setRegThree(edt_reg_three.getText().toString());
        policyAndVechileNumber.setRegFour(edt_reg_four.getText().toString());
        // Falls back to the policy number only when no radio option set checkOption. The fallback
        // is read from the policy number field on every call.
        policyAndVechileNumber.setCheckOption(checkOption == null ? edt_policy_number.getText().toString() : checkOption);
        policyAndVechileNumber.setMobileNumber(edt_mobileNumber.getText().toString());
        return policyAndVechileNumber;
    }

    /**
     * Shows the detail area and rebuilds it from policyDetails: it collapses all four sections,
     * labels the headers, attaches the toggles and field listeners, and fills the policy fields.
     * It runs again on each successful lookup, so listeners, adapters and state data are recreated
     * each time. Text already entered in the loss, driver and FIR sections is kept, while the
     * policy fields are overwritten.
     */
    private void loadDataForClaim() {


        if (ll_detail_screen.getVisibility() == View.GONE)
            ll_detail_screen.setVisibility(View.VISIBLE);

        // Zero height inside a LinearLayout hides a section's content but keeps the view in the
        // layout, and that is the state the header toggles test with getHeight.
        inc_fir.setLayoutParams(new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                0));

        inc_policy.setLayoutParams(new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                0));

        inc_loss.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0));

        inc_driver.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0));


        // bind data
        TextView lblListHeader = (TextView) inc_policy_header.findViewById(R.id.lblListHeader);
        lblListHeader.setText("Policy Details");

        lblListHeader = (TextView) inc_loss_header.findViewById(R.id.lblListHeader);
        lblListHeader.setText("Loss Details(Detail Area)");

        lblListHeader = (TextView) inc_driver_header.findViewById(R.id.lblListHeader);
        lblListHeader.setText("Driver Details");


        lblListHeader = (TextView) inc_fir_header.findViewById(R.id.lblListHeader);
        lblListHeader.setText("FIR Details");

        img_opneclose_policy = (ImageView) inc_policy_header.findViewById(R.id.img_opneclose);
        inc_policy_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getHeight reports the last laid-out height, so a section reads as collapsed only
                // after the zero-height params have been laid out. WRAP_CONTENT expands the
                // section to its content, and the icon switches to the remove drawable.
                if (inc_policy.getHeight() == 0) {
                    img_opneclose_policy.setImageResource(R.drawable.ic_remove_black_24dp);
                    inc_policy.setLayoutParams(new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    img_opneclose_policy.setImageResource(R.drawable.ic_add_black_24dp);
                    inc_policy.setLayoutParams(new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            0));
                }

            }
        });

        img_opneclose_loss = (ImageView) inc_loss_header.findViewById(R.id.img_opneclose);
        inc_loss_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same toggle as the policy section, applied to the loss section.
                if (inc_loss.getHeight() == 0) {
                    img_opneclose_loss.setImageResource(R.drawable.ic_remove_black_24dp);
                    inc_loss.setLayoutParams(new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    img_opneclose_loss.setImageResource(R.drawable.ic_add_black_24dp);
                    inc_loss.setLayoutParams(new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            0));
                }

            }
        });

        img_opneclose_driver = (ImageView) inc_driver_header.findViewById(R.id.img_opneclose);
        inc_driver_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same toggle, applied to the driver section.
                if (inc_driver.getHeight() == 0) {
                    img_opneclose_driver.setImageResource(R.drawable.ic_remove_black_24dp);
                    inc_driver.setLayoutParams(new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    img_opneclose_driver.setImageResource(R.drawable.ic_add_black_24dp);
                    inc_driver.setLayoutParams(new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            0));
                }

            }
        });

        img_opneclose_fire = (ImageView) inc_fir_header.findViewById(R.id.img_opneclose);
        inc_fir_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Same toggle, applied to the FIR section, which also holds the final submit
                // button.
                if (inc_fir.getHeight() == 0) {
                    img_opneclose_fire.setImageResource(R.drawable.ic_remove_black_24dp);
                    inc_fir.setLayoutParams(new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    img_opneclose_fire.setImageResource(R.drawable.ic_add_black_24dp);
                    inc_fir.setLayoutParams(new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            0));
                }
            }
        });


        // policy details
        edt_vehno = (EditText) inc_policy.findViewById(R.id.edt_vehno);
        edt_manuf =(EditText) inc_policy.findViewById(R.id.edt_manuf);
        edt_model =(EditText) inc_policy.findViewById(R.id.edt_model);
        edt_yearofman =(EditText) inc_policy.findViewById(R.id.edt_yearofman);
        edt_insuredname =(EditText) inc_policy.findViewById(R.id.edt_insuredname);
        edt_mobilenummber = (EditText) inc_policy.findViewById(R.id.edt_mobilenummber);

        // Fills the policy section from the looked-up details. These fields are not read back at
        // final submit, which sends policyDetails itself, so edits made here are not sent.
        edt_vehno.setText(policyDetails.getVechileNo());
        edt_manuf.setText(policyDetails.getManufacturer());
        edt_model.setText(policyDetails.getModel());
        edt_yearofman.setText(policyDetails.getYearOfManufacturing());
        edt_insuredname.setText(policyDetails.getInsuredName());
        edt_mobilenummber.setText(policyDetails.getCustomerMobileNumber());


        // Loss Details
        edt_date_loss = (TextView) inc_loss.findViewById(R.id.edt_date_loss);

        edt_date_loss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The activity, which implements OnDateSetListener, is passed in, and onDateSet is
                // the method here that writes edt_date_loss.
                DialogFragment newFragment = DatePickerFragment.newInstance(ClaimIntimationActiviy.this);
                newFragment.show(getFragmentManager(), "datepicker");
            }
        });
        edt_time_loss = (TextView) inc_loss.findViewById(R.id.edt_time_loss);

        edt_time_loss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Likewise the activity is passed as the time listener, and onTimeSet writes
                // edt_time_loss.
                DialogFragment newFragment = TimePickerFragment.newInstance(ClaimIntimationActiviy.this);
                newFragment.show(getFragmentManager(), "timepicker");
            }
        });


        auto_state = (AutoCompleteTextView) inc_loss.findViewById(R.id.auto_state);
        // Suggestions appear only after two characters have been typed.
        auto_state.setThreshold(2);
        auto_city = (AutoCompleteTextView) inc_loss.findViewById(R.id.auto_city);
        auto_city.setThreshold(2);

        getStateCityListFromXML = new GetStateCityListFromXML(this);

        // The state adapter is set only when at least one state was parsed. With an empty list the
        // state box offers no suggestions, and no city list can be loaded.
        if (getStateCityListFromXML != null && getStateCityListFromXML.getStateAndCities().size() > 0) {
            adapter = new ArrayAdapter<StateAndCity>
                    (this, android.R.layout.simple_list_item_activated_1, android.R.id.text1, getStateCityListFromXML.getStateAndCities());
            auto_state.setAdapter(adapter);
        }

        auto_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a state replaces the city suggestions with that state's list. The city
                // chosen earlier is cleared, so a city of the new state must be picked.
                stateAndCity = (StateAndCity) adapterView.getItemAtPosition(i);
                city = null;

                if (stateAndCity != null) {
                    // The map is keyed by numeric state id. The chosen state's string id is parsed
                    // with Integer.parseInt, which throws NumberFormatException for a non-numeric
                    // id, and each key is compared by unboxing, so key 12 matches id "12". If no
                    // key matches, auto_city keeps the adapter it had before.
                    HashMap<Integer, List<City>> integerListHashMap = getStateCityListFromXML.getIntegerListHashMap();
                    Set<Integer> integers = integerListHashMap.keySet();

                    for (Integer integer : integers) {
                        System.out.println(integer);
                        if (integer == Integer.parseInt(stateAndCity.getId())) {
                            // Get city List
                            List<City> cities = integerListHashMap.get(integer);
                            cityArrayAdapter = new ArrayAdapter<City>
                                    (ClaimIntimationActiviy.this, android.R.layout.simple_list_item_activated_1, android.R.id.text1, cities);
                            auto_city.setAdapter(cityArrayAdapter);
                        }
                    }

                }
            }
        });

        auto_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // city stays null if the user types a city without picking a suggestion, and
                // LossDetails then receives a null city.
                city = (City) adapterView.getItemAtPosition(i);
            }
        });

        edt_location = (EditText) inc_loss.findViewById(R.id.edt_location);
        edt_short_desc = (EditText) inc_loss.findViewById(R.id.edt_short_desc);
        edt_damage_details = (EditText) inc_loss.findViewById(R.id.edt_damage_details);


        edt_name = (EditText) inc_driver.findViewById(R.id.edt_name);

        rd_male = (RadioButton) inc_driver.findViewById(R.id.rd_male);

        rd_male.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Checking a gender button overwrites driverGender; unchecking leaves the last
                    // value in place.
                    driverGender = "Male";
                }
            }
        });

        rd_female = (RadioButton) inc_driver.findViewById(R.id.rd_female);

        rd_female.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    driverGender = "Female";
                }
            }
        });

        Spinner auto_relation = (Spinner) inc_driver.findViewById(R.id.auto_relation);
        auto_relation.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, android.R.id.text1, driverReltaion));

        auto_relation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Stores the entry's text, including the "SELECT" placeholder when position 0 is
                // selected.
                driverRelation = (String) adapterView.getItemAtPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // getdata fir
        edt_policestationname = (EditText) inc_fir.findViewById(R.id.edt_policestationname);
        // The police station field starts hidden and appears only after "Yes" is chosen. Its text
        // is still read at final submit, even when it is hidden after "No".
        edt_policestationname.setVisibility(View.GONE);
        rd_yes = (RadioButton) inc_fir.findViewById(R.id.rd_yes);

        rd_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    firRepot = "Yes";
                    edt_policestationname.setVisibility(View.VISIBLE);
                }
            }
        });


        rd_no = (RadioButton) inc_fir.findViewById(R.id.rd_no);

        rd_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    firRepot = "No";
                    edt_policestationname.setVisibility(View.GONE);
                }
            }
        });


        btn_final_submit = (Button) inc_fir.findViewById(R.id.btn_final_submit);

        btn_final_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before validation, so a failed validation still leaves the flag true.
                // Responses are then read as submit results until the header submit clears it.
                isFinalSubmit = true;


                boolean validation = finalSubmitValidation();

                if (!validation) {

                    // The non-cancelable dialog stays on screen until onSuccess or onFailure
                    // dismisses it.
                    createProgressDailog();


                    // Combines the lookup response, the stored header model and the models just
                    // built by finalSubmitValidation into one request entity.
                    RequestClaimIntimationSubmit claimIntimationSubmit = new RequestClaimIntimationSubmit
                            (ClaimIntimationActiviy.this, responseModel, policyAndVechileNumber, policyDetails, lossDetails, driverDetails, firDetails);

                    AsyncCall asyncCall = new AsyncCall();
                    HttpEntity httpEntity = claimIntimationSubmit.getFinalRequest();

                    asyncCall.callPostWithEntitiy(ClaimIntimationActiviy.this, getString(R.string.submitclaimIntimation), ClaimIntimationActiviy.this, httpEntity);


                }

            }
        });
    }

    /**
     * Builds fresh LossDetails, DriverDetails and FIRDetails from the current inputs into the
     * fields the submit request uses, then delegates the check; as with the header, a true result
     * stops the submit. Blank text fields give empty strings, while state, city, relation, gender
     * and the FIR choice may be null.
     */
    private boolean finalSubmitValidation() {


        Validation validation = new Validation(this);

        lossDetails = new LossDetails();
        lossDetails.setDateOfLoss(edt_date_loss.getText().toString());
        lossDetails.setTimeOfLoss(edt_time_loss.getText().toString());
        lossDetails.setState(stateAndCity);
        lossDetails.setCity(city);
        lossDetails.setLossArea(edt_location.getText().toString());
        lossDetails.setDamageDetails(edt_damage_details.getText().toString());
        lossDetails.setShortDescriptionOfAccident(edt_short_desc.getText().toString());

        driverDetails = new DriverDetails();
        driverDetails.setName(edt_name.getText().toString());
        driverDetails.setDriversRelationWithInsured(driverRelation);
        driverDetails.setGender(driverGender);

        firDetails = new FIRDetails();
        firDetails.setIsIncidentReported(firRepot);
        firDetails.setPolicyStationname(edt_policestationname.getText().toString());

        return validation.claimFinalSubmitValidation(policyDetails, lossDetails, driverDetails, firDetails, responseModel);
    }


    /**
     * Dismisses any progress dialog first, then reads the body as text in the platform default
     * charset. The HTTP status and headers are not examined.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        destoryProgressDailog();

        if (isFinalSubmit) {
            // The submit result is handed to ResponseClaimIntimationSubmit together with the
            // activity and is not kept, so any reaction to it happens inside that constructor.
            ResponseClaimIntimationSubmit responseClaimIntimationSubmit = new ResponseClaimIntimationSubmit(ClaimIntimationActiviy.this, new String(responseBody));
        } else {
            // A lookup response is parsed, and its policy details become the source for
            // loadDataForClaim. When none are found, nothing visible happens, because no alert is
            // shown on this path.
            responseModel = new ResponseModel(new String(responseBody));
            policyDetails = responseModel.getPolicyDetails();

            if (policyDetails != null) {
                loadDataForClaim();
            }
        }
    }

    /**
     * Every failed request, whether a lookup or a submit, ends with the same generic alert after
     * the dialog is dismissed; the status code, body and error are not used.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        destoryProgressDailog();
        AlertDialogMessage.showAlert(ClaimIntimationActiviy.this, "Unable to complete the request. Please try again.");
    }


    // Clear Edittext
    private void clearAllReg() {

        // Each registration part and the header mobile number is cleared only if it has text. The
        // policy number is cleared by the reset handler itself.
        if (edt_reg_one.getText().toString().length() != 0) {
            edt_reg_one.setText("");
        }

        if (edt_reg_two.getText().toString().length() != 0) {
            edt_reg_two.setText("");

        }
        if (edt_reg_three.getText().toString().length() != 0) {
            edt_reg_three.setText("");

        }

        if (edt_reg_four.getText().toString().length() != 0) {
            edt_reg_four.setText("");

        }

        if (edt_mobileNumber.getText().toString().length() != 0) {
            edt_mobileNumber.setText("");
        }
    }

    /**
     * Formats a 24-hour time with a two-digit hour and minute; for example, hour 9 and minute 5
     * give "09:05".
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        edt_time_loss.setText(String.format("%02d:%02d", hourOfDay, minute));
    }

    /**
     * Builds a day/month/year string. The picker's month is zero-based, so one is added before
     * printing.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {


        String date = String.valueOf(dayOfMonth);

        // Pads the day to two digits: day 7 becomes "07", and day 15 stays "15".
        if (dayOfMonth < 10)
            date = "0" + dayOfMonth;


        String month = String.valueOf(monthOfYear + 1);
        // Testing monthOfYear below 9 pads exactly the displayed months 1 to 9: monthOfYear 2
        // gives "03", while monthOfYear 9 gives "10" with no padding.
        if (monthOfYear < 9)
            month = "0" + (monthOfYear + 1);


        edt_date_loss.setText(date + "/" + month + "/" + year);
    }

    /**
     * Creates a new dialog on each final submit and replaces the reference to any earlier one;
     * setCancelable(false) keeps the back button from closing it.
     */
    private void createProgressDailog() {
        progressDialog = new ProgressDialog(ClaimIntimationActiviy.this);
        progressDialog.setMessage("Submitting...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Dismisses only a dialog that exists and is showing, so calling it after a header lookup,
     * which never creates a dialog, does nothing.
     */
    private void destoryProgressDailog() {

        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
    }


}
