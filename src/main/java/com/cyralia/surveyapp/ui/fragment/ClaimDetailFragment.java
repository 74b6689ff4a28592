/*
 * Shows the fields of one claim. The claim comes from the arguments when the view is created, or
 * later from updateClaimDetails(Claim). The confirm button passes the held claim to the host's
 * onClaimConfirm. The delete button is shown only for temporary IL claims; it deletes by id, then
 * asks the host to reload the IL list. The fraud status row appears only for assigned claims with
 * a non-empty status. The host activity must implement ClaimDetailListner.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimType;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.util.AppConstants;
import com.cyralia.surveyapp_revamp.R;

public class ClaimDetailFragment extends BaseDetailFragment {

	private static String TAG = "ClaimDetailFragment--->>";

	private ClaimDetailListner detailListner;

	private Claim claim;

	private TextView t1;
	private TextView t2;
	private TextView t3;
	private TextView t4;
	private TextView t5;
	private TextView t6;
	private TextView t7;
	private TextView t8;
	private TextView t9;
	private TextView t10;
	private TextView t11;
	private TextView tContactNumber;
	private TextView tEstimateLiabilyAmount;
	private TextView txtConfirmEstimateLiability;
	private TextView headerClaimNumber;


	Button confirm,delete;
	TextView tv_fraudStatus;
	LinearLayout lay_fraudStatus;
	SharedPreferences pref;

	public ClaimDetailFragment() {
		super();
	}

	/**
	 * getClaim and getFragmentType later read the "claim_detail" and "fragment_type" keys set
	 * here.
	 */
	public static ClaimDetailFragment newInstance(Claim claim, String fragmentType) {
		ClaimDetailFragment fragment = new ClaimDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("claim_detail", claim);
		args.putString("fragment_type", fragmentType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.claim_detail_fragment, container, false);
		Log.v("ClaimDetailFragment", "onCreateView");

		// getClaim also stores the claim in the field, which the click listeners and
		// updateClaimDetails read.
		claim = this.getClaim();
		String fragmentType = this.getFragmentType();

		t1 = (TextView) view.findViewById(R.id.widget3);
		t2 = (TextView) view.findViewById(R.id.widget5);
		t3 = (TextView) view.findViewById(R.id.widget7);
		t4 = (TextView) view.findViewById(R.id.widget9);
		t5 = (TextView) view.findViewById(R.id.widget11);
		t6 = (TextView) view.findViewById(R.id.widgetint);
		t7 = (TextView) view.findViewById(R.id.widget14);
		t8 = (TextView) view.findViewById(R.id.widget16);
		t9 = (TextView) view.findViewById(R.id.widget18);
		t10 = (TextView) view.findViewById(R.id.widget20);
		tv_fraudStatus=(TextView)view.findViewById(R.id.tv_fraud_status);
		lay_fraudStatus=(LinearLayout)view.findViewById(R.id.lay_fraud);
		pref= getActivity().getSharedPreferences("MyPref",Context.MODE_PRIVATE);
		t11 = (TextView) view.findViewById(R.id.widget22);
		tContactNumber=(TextView) view.findViewById(R.id.widInsuredContactNumberdes);
		tEstimateLiabilyAmount=(TextView)view.findViewById(R.id.widEstimateliabilyamountdes);
		txtConfirmEstimateLiability = (TextView) view.findViewById(R.id.widConfirm_estimate_liability_des);
		headerClaimNumber = (TextView) view.findViewById(R.id.headerClaimNumber);
		confirm =(Button)view.findViewById(R.id.widget104);
		delete = (Button)view.findViewById(R.id.delete);

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Passes whichever claim is held at click time, which may have been replaced by
				// updateClaimDetails(Claim). click_flag is reset to false only after the host call
				// returns.
				detailListner.onClaimConfirm(claim);
				AppConstants.click_flag=false;
			}
		});

		// Delete button is shown only for temporary IL claims

		boolean isILClaimTemp = false;
		// A null claim or null claim type leaves delete without a listener and not made visible
		// here.
		if (claim != null && claim.getClaimType() != null) {
			String claimType = claim.getClaimType();
			if (claimType.equals(ClaimType.IL_CLAIM_TEMP.getTypeCode())) {
				isILClaimTemp = true;
			}
		}

		if (isILClaimTemp == true) {
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletes by the claim's id, then the host reloads the IL list from its first
					// item.
					new ClaimHelper(getActivity()).deleteClaim(claim.getId());
					detailListner.refershILListFragmentLoadFirst();
				}
			});
		}

		updateClaimDetails();

		return view;
	}

	/**
	 * A null claim leaves every view unchanged. Views are bound in onCreateView, so this must run
	 * after it.
	 */
	private void updateClaimDetails() {
		if (claim != null) {
			t1.setText(claim.getClaimNo());

			headerClaimNumber.setText(claim.getClaimNo());
			t2.setText(claim.getClaimStatus());
			t3.setText(claim.getInsuredName());
			t4.setText(claim.getEngineNo());
			t5.setText(claim.getChasisNo());
			t6.setText(claim.getIntimationDate());
			t7.setText(claim.getDateOfLoss());
			t8.setText(claim.getPolicyNumber());
			t9.setText(claim.getAltPolicyNumber());
			t10.setText(claim.getDriverNo());
			//set vehicle Number
			String vehcleNo = claim.getVechicleRegNo();
			// The survey registration number is preferred when non-empty. For example,
			// VechicleRegNo "A" with VehSurRegNo "" shows "A", and with VehSurRegNo "B" shows "B".
			if (claim.getVehSurRegNo() != null && claim.getVehSurRegNo().length() > 0)
				vehcleNo = claim.getVehSurRegNo();
			t11.setText(vehcleNo);

			tContactNumber.setText(claim.getInsuredContactNumber());
			tEstimateLiabilyAmount.setText(claim.getEstLiabAmount());
			txtConfirmEstimateLiability.setText(claim.getConfEstLiabAmount());
			try{
				if(tv_fraudStatus!=null && lay_fraudStatus!=null){
				// Type and status are both null-checked before comparing, so claims that are not
				// assigned, or have an empty status, hide the row.
				if(claim.getClaimType()!=null && claim.getClaimType().equals(ClaimType.ASSIGNED_CLAIM.getTypeCode()) && claim.FraudStatus!=null && claim.FraudStatus.length()>0) {
						lay_fraudStatus.setVisibility(View.VISIBLE);
						tv_fraudStatus.setText(claim.FraudStatus);
					}
					else{
						lay_fraudStatus.setVisibility(View.GONE);
					}
				}
			}catch (Exception ex){
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			detailListner = (ClaimDetailListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ListItemSelectedListener in Activity");
		}
	}

	public void updateClaimDetails(Claim claim) {
		this.setClaim(claim);
		// This can only hide delete; it never shows it or attaches a listener. So a view first
		// created with a non-temp claim keeps delete hidden even after switching to a temporary IL
		// claim.
		if (delete != null && (claim == null || !ClaimType.IL_CLAIM_TEMP.getTypeCode().equals(claim.getClaimType()))) {
			delete.setVisibility(View.GONE);
		}
		updateClaimDetails();
	}

	private Claim getClaim() {
		// Requires arguments to be set, as newInstance does.
		claim = (Claim) this.getArguments().getSerializable("claim_detail");
		return claim;
	}

	public void setClaim(Claim claim) {
		this.claim = claim;
		Log.d(TAG, "setClaim(), claim = " + claim);
	}

}
