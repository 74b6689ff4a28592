/*
 * Collects the second salvage form for one claim: an ownership serial number, whether a quotation
 * is available with its amount, expected quotation and buyer details, a yes/no choice on the
 * vehicle, missing-part details and remarks. The claim arrives in the fragment arguments, and the
 * host activity must implement Salvage_Listner, which gets the claim back after a save or on exit.
 * onAttach creates the AppLogDB that onCreateView then uses. onCreateView binds the views and
 * attaches the listeners, then prefills the form when the database already holds a row for the
 * claim number. Submit validates the fields, joins the values into one tilde-separated string and
 * inserts or updates it under the claim number.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.Salvage2;
import com.cyralia.surveyapp_revamp.R;

public class Salvage_Intimation2 extends BaseDetailFragment{

	/**
	 * Read from the arguments in onCreateView before getIds runs, because getIds writes its claim
	 * number into the header.
	 */
	private Claim claim;
	/**
	 * The host activity, cast in onAttach; it receives the claim after a successful save or when
	 * the user exits.
	 */
	private Salvage_Listner detailListner;
	private Button bt_submit_release;
	private Button bt_exit;
	private EditText et_ownership_srl_num,et_quotation_amount,et_expected_quotation,et_buyer_name,et_buyer_tel_num;
	private TextView headerClaimNumber,tv_ownership_srl_num,tv_quotation_amount,tv_expected_quotation,tv_buyer_name,tv_buyer_tel_num,tv_vehicle_under_suprdri,tv_vehicle_parts_msng,tv_remarks;
	/**
	 * Each holds the text of the checked radio button in its group, not a yes/no flag, and that
	 * text goes straight into the saved string.
	 */
	private String quotationSelected,vehiclePartsSelected;
	private RadioGroup rg_quotation_avlbl,rg_vehicle_under_suprdri;
	private RadioButton radio_qotatn_yes,radio_qotatn_no,radio_vehicle_yes,radio_vehicle_no;
	private EditText tv_vehicle_parts_msng_edit,tv_remarks_edit;
	private LinearLayout ll_qoutation;	
	private String[] city_Array;
	/**
	 * Scratch value that getIds reuses for each label in turn.
	 */
	private SpannableStringBuilder text_Value;
	private AppLogDB appLogDB;
	/**
	 * The string built on the last submit; the same value is passed to the database.
	 */
	private String salvageScndVal;

	/**
	 * Puts the claim under two keys, but getClaim reads only claim_detail.
	 */
	public static Salvage_Intimation2 newInstance(Claim claim){
		Salvage_Intimation2 frag=new Salvage_Intimation2();
		Bundle args = new Bundle();
		args.putSerializable("claim_detail",claim);
		args.putSerializable("salvage_frg2", claim);
		args.putString("fragment_type", "salvage_frg2");
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast must succeed first: a host that does not implement Salvage_Listner gets a
			// ClassCastException with a clearer message, and no AppLogDB is created.
			detailListner = (Salvage_Listner) activity;
			// Built here because onAttach runs before onCreateView, which queries the database to
			// decide whether to prefill the form.
			appLogDB = new AppLogDB(getActivity(), "Salvage2");
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ListItemSelectedListener in Activity");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.salvage_fragment2, container, false);
		Log.v("Salvage_Intimation2", "onCreateView");
		// getIds must run after claim is set, and before the listeners below, which use the views
		// it binds.
		claim = getClaim();
		getFragmentType();

		getIds(view);

		// The quotation block is shown only for Yes, and validate and submit check the same radio
		// button, so hidden fields are neither required nor saved.
		rg_quotation_avlbl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(radio_qotatn_yes.isChecked()) {
					ll_qoutation.setVisibility(LinearLayout.VISIBLE);
					quotationSelected=radio_qotatn_yes.getText().toString();
				}else{
					ll_qoutation.setVisibility(LinearLayout.GONE);
					quotationSelected=radio_qotatn_no.getText().toString();

				}
			}});

		// Only records the label of the checked button; no views depend on this choice.
		rg_vehicle_under_suprdri.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(radio_vehicle_yes.isChecked()) {				
					vehiclePartsSelected=radio_vehicle_yes.getText().toString();
				}else {
					vehiclePartsSelected=radio_vehicle_no.getText().toString();
				}
			}});

		bt_submit_release.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				// validate stops at the first empty required field, so nothing is written until
				// every check passes.
				if(validate()){
					String ownershipSrlNum=et_ownership_srl_num.getText().toString();
					// The four quotation parts stay empty unless Yes is checked, so text left in
					// the hidden fields is not saved. With No chosen and both labels reading No,
					// the result looks like S1~No~~~~~No~none~ok: nine parts joined by eight
					// tildes.
					String quotationAmount="";
					String expectedQuotation="";
					String buyerName="";
					String buyerTelNum="";
					if (radio_qotatn_yes.isChecked()) {
						quotationAmount=et_quotation_amount.getText().toString();
						expectedQuotation=et_expected_quotation.getText().toString();
						buyerName=et_buyer_name.getText().toString();
						buyerTelNum=et_buyer_tel_num.getText().toString();
					}
					String vehiclePartsMsng=tv_vehicle_parts_msng_edit.getText().toString();
					String remarks=tv_remarks_edit.getText().toString();
					// Field order here must match how getSlvgScndVal splits it into Salvage2; a
					// "~" typed into a text field is dropped so it cannot shift the later parts.
					salvageScndVal=ownershipSrlNum.replace("~","")+"~"+quotationSelected+"~"+quotationAmount+"~"+expectedQuotation+"~"+buyerName.replace("~","")+"~"+buyerTelNum+"~"+vehiclePartsSelected+"~"+vehiclePartsMsng.replace("~","")+"~"+remarks.replace("~","");
					// Keeps one row per claim number: an existing row is overwritten rather than a
					// second one inserted.
					if(appLogDB.isFilledSlvgScnd(claim.getClaimNo().toString())){
						appLogDB.updateSlvgScnd(claim.getClaimNo().toString(), salvageScndVal);
					}else{
						appLogDB.insertSlvgScnd(claim.getClaimNo().toString(), salvageScndVal);
					}
					detailListner.surveyPage(claim);
				}
			}
		});

		bt_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				detailListner.setSalvageFragmnet(claim);
			}});

		// Runs after the radio listeners are attached, so the setChecked calls in setValues also
		// update quotationSelected, vehiclePartsSelected and the block's visibility, and a re-save
		// without changes keeps the stored choices.
		if(appLogDB.isFilledSlvgScnd(claim.getClaimNo().toString())){
			setValues();
		}

		// A touch on a remarks box holding only spaces clears them, while typed or prefilled text
		// is kept; returning false lets the EditText still take focus and the cursor.
		tv_remarks_edit.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(tv_remarks_edit.length() > 0 && TextUtils.isEmpty(tv_remarks_edit.getText().toString().trim())){
					tv_remarks_edit.setText("");
				}
				return false;
			}
		});

		// Same whitespace clearing as the remarks box.
		tv_vehicle_parts_msng_edit.setOnTouchListener(new View.OnTouchListener() {			
			public boolean onTouch(View v, MotionEvent event) {
				if(tv_vehicle_parts_msng_edit.length() > 0 && TextUtils.isEmpty(tv_vehicle_parts_msng_edit.getText().toString().trim())){
					tv_vehicle_parts_msng_edit.setText("");
				}
				return false;
			}
		});

		return view;
	}

	/**
	 * Each mandatory label gets a red asterisk appended to its layout text. Both radio choices
	 * start as the No labels, so a submit without touching a group still records a value.
	 */
	private void getIds(View view){

		tv_ownership_srl_num=(TextView)view.findViewById(R.id.tv_ownership_srl_num);
		text_Value=textWithMandatory(tv_ownership_srl_num.getText().toString());
		tv_ownership_srl_num.setText(text_Value);

		tv_quotation_amount=(TextView)view.findViewById(R.id.tv_quotation_amount);
		text_Value=textWithMandatory(tv_quotation_amount.getText().toString());
		tv_quotation_amount.setText(text_Value);

		tv_expected_quotation=(TextView)view.findViewById(R.id.tv_expected_quotation);
		text_Value=textWithMandatory(tv_expected_quotation.getText().toString());
		tv_expected_quotation.setText(text_Value);

		tv_buyer_name=(TextView)view.findViewById(R.id.tv_buyer_name);
		text_Value=textWithMandatory(tv_buyer_name.getText().toString());
		tv_buyer_name.setText(text_Value);

		tv_buyer_tel_num=(TextView)view.findViewById(R.id.tv_buyer_tel_num);
		text_Value=textWithMandatory(tv_buyer_tel_num.getText().toString());
		tv_buyer_tel_num.setText(text_Value);

		tv_vehicle_under_suprdri=(TextView)view.findViewById(R.id.tv_vehicle_under_suprdri);
		text_Value=textWithMandatory(tv_vehicle_under_suprdri.getText().toString());
		tv_vehicle_under_suprdri.setText(text_Value);

		tv_vehicle_parts_msng=(TextView)view.findViewById(R.id.tv_vehicle_parts_msng);
		text_Value=textWithMandatory(tv_vehicle_parts_msng.getText().toString());
		tv_vehicle_parts_msng.setText(text_Value);

		tv_remarks=(TextView)view.findViewById(R.id.tv_remarks);
		text_Value=textWithMandatory(tv_remarks.getText().toString());	
		tv_remarks.setText(text_Value);
		ll_qoutation=(LinearLayout)view.findViewById(R.id.ll_qoutation);
		tv_vehicle_parts_msng_edit=(EditText)view.findViewById(R.id.tv_vehicle_parts_msng_edit);
		tv_remarks_edit=(EditText)view.findViewById(R.id.tv_remarks_edit);

		headerClaimNumber=(TextView)view.findViewById(R.id.headerClaimNumber);
		headerClaimNumber.setText(claim.getClaimNo());
		rg_quotation_avlbl=(RadioGroup)view.findViewById(R.id.rg_quotation_avlbl);
		radio_qotatn_yes=(RadioButton)view.findViewById(R.id.radio_qotatn_yes);
		radio_qotatn_no=(RadioButton)view.findViewById(R.id.radio_qotatn_no);
		quotationSelected=radio_qotatn_no.getText().toString();	//by default select
		rg_vehicle_under_suprdri=(RadioGroup)view.findViewById(R.id.rg_vehicle_under_suprdri);
		radio_vehicle_yes=(RadioButton)view.findViewById(R.id.radio_vehicle_yes);
		radio_vehicle_no=(RadioButton)view.findViewById(R.id.radio_vehicle_no);
		vehiclePartsSelected=radio_vehicle_no.getText().toString();	//by default select

		et_ownership_srl_num=(EditText)view.findViewById(R.id.et_ownership_srl_num);
		et_quotation_amount=(EditText)view.findViewById(R.id.et_quotation_amount);
		et_expected_quotation=(EditText)view.findViewById(R.id.et_expected_quotation);
		et_buyer_name=(EditText)view.findViewById(R.id.et_buyer_name);
		et_buyer_tel_num=(EditText)view.findViewById(R.id.et_buyer_tel_num);
		bt_submit_release=(Button)view.findViewById(R.id.bt_submit_release);
		bt_exit=(Button)view.findViewById(R.id.bt_exit);
	}

	/**
	 * The yes/no fields of Salvage2 hold the radio labels captured at submit, so the Yes branch is
	 * taken only when that label equals yes, ignoring case; any other value checks No. The
	 * quotation fields are filled only in the Yes branch, which matches the empty parts saved for
	 * No.
	 */
	private void setValues(){

		if(appLogDB.isFilledSlvgScnd(claim.getClaimNo().toString())){			
			Salvage2 slvgScndVal=appLogDB.getSlvgScndVal(claim.getClaimNo().toString());			
			et_ownership_srl_num.setText(slvgScndVal.OwnershipSerialNo);
			if (slvgScndVal.QuotationAvailableAny.equalsIgnoreCase("yes")) {
				radio_qotatn_yes.setChecked(true);
				ll_qoutation.setVisibility(View.VISIBLE);
				et_quotation_amount.setText(slvgScndVal.QuotationAmount);
				et_expected_quotation.setText(slvgScndVal.ExpectedQuotation);
				et_buyer_name.setText(slvgScndVal.BuyerName);			
				et_buyer_tel_num.setText(slvgScndVal.BuyerTelNo);
			}else {
				radio_qotatn_no.setChecked(true);
				ll_qoutation.setVisibility(View.GONE);
			}

			if (slvgScndVal.IsVehicleSuperdari.equalsIgnoreCase("yes")) {
				radio_vehicle_yes.setChecked(true);
			}else {
				radio_vehicle_no.setChecked(true);
			}
			tv_vehicle_parts_msng_edit.setText(slvgScndVal.VehiclePartsMissingDetails);
			tv_remarks_edit.setText(slvgScndVal.Remarks);
		}		
	}

	/**
	 * Assigns the field as well as returning it.
	 */
	private Claim getClaim() {
		return claim = (Claim) getArguments().getSerializable("claim_detail");
	}

	/**
	 * Checks run in a fixed order and return at the first empty or whitespace-only field, focusing
	 * it and showing one alert. The four quotation fields are checked only when Yes is checked.
	 * For example, an empty serial number together with empty remarks shows only the serial number
	 * alert.
	 */
	private boolean validate() {

		if(TextUtils.isEmpty(et_ownership_srl_num.getText().toString().trim())) {
			et_ownership_srl_num.requestFocus();
			alert("Please Fill Owenership Serial Number");
			return false;
		}
		if(TextUtils.isEmpty(tv_vehicle_parts_msng_edit.getText().toString().trim())) {
			tv_vehicle_parts_msng_edit.requestFocus();
			alert("Please enter vehicle part missing details. ");
			return false;
		}
		if(TextUtils.isEmpty(tv_remarks_edit.getText().toString().trim())) {
			tv_remarks_edit.requestFocus();
			alert("Please enter remarks field.");
			return false;
		}
		if (radio_qotatn_yes.isChecked()) {
			if(TextUtils.isEmpty(et_quotation_amount.getText().toString().trim())) {
				et_quotation_amount.requestFocus();
				alert("Please Fill Quotation Amount");
				return false;
			}

			if(TextUtils.isEmpty(et_expected_quotation.getText().toString().trim())) {
				et_expected_quotation.requestFocus();
				alert("Please Fill Expected Quotation");
				return false;
			}
			if(TextUtils.isEmpty(et_buyer_name.getText().toString().trim())) {
				et_buyer_name.requestFocus();
				alert("Please Fill Buyer Name");
				return false;
			}

			if(TextUtils.isEmpty(et_buyer_tel_num.getText().toString().trim())) {
				et_buyer_tel_num.requestFocus();
				alert("Please Fill Buyer Telephone Number");
				return false;
			}			
		}
		return true;
	}

	/**
	 * Appends a red asterisk. For "Remarks" (length 7) the span runs from index 7 to 8, covering
	 * only the asterisk; SPAN_EXCLUSIVE_EXCLUSIVE keeps text added later at either edge
	 * uncoloured.
	 */
	public SpannableStringBuilder textWithMandatory(String textValue) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(textValue);
		int start = builder.length();
		builder.append("*");
		int end = builder.length();
		builder.setSpan(new ForegroundColorSpan(Color.RED), start, end,	Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * Shows a one-button message; the empty OK handler relies on the dialog dismissing itself when
	 * a button is clicked.
	 */
	private void alert(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setTitle("Alert");     
		alertDialog.setMessage(message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {			
			}
		}); 	
		alertDialog.show();
	}
}
