/*
 * Shows the details of one outbox claim and lets the user edit it or queue it for upload. The
 * claim comes from the fragment arguments written by newInstance. onCreateView binds the views,
 * wires both buttons, sets whether editing is allowed, and then fills the text through
 * updateOutBoxDetail. The host activity is cast to ClaimDetailListner in onAttach, and the edit,
 * upload and status callbacks all go through it. The activity can later call updateUploadStatus to
 * turn the buttons off once the shown claim stops being upload-ready.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimTab;
import com.cyralia.surveyapp.domain.ClaimType;
import com.cyralia.surveyapp.domain.UploadStatus;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.log.LogUtil;
import com.cyralia.surveyapp.ui.activity.BaseFragmentActivity;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp_revamp.R;

public class OutboxDetailFragment extends BaseDetailFragment {

	/**
	 * Claim currently shown; updateOutBoxDetail replaces it, and both button handlers act on
	 * whatever it holds when clicked.
	 */
	private Claim claim;
	/**
	 * Host activity cast in onAttach; the edit and upload handlers call it.
	 */
	private ClaimDetailListner detailListner;
	private Button editButton;

	private TextView headerClaimNumber, claimNumberText, driverNoText,
			vehicleRegNoText, claimStatusText, insuredNameText,
			engineNoText, chasisNoText, intimationDateText,
			dateOfLossText, policyNumberText, altPolicyNumberText;
	
	private Button uploadButton;
	
	ClaimHelper claimHelper = null;
	
	private String TAG = "OutboxDetailFragment--->>";

	/**
	 * Stores the claim under "claim_detail" and the tab name under "fragment_type". onCreateView
	 * reads the claim back from the arguments, so the fragment needs arguments built this way.
	 */
	public static OutboxDetailFragment newInstance(Claim claim) {
		OutboxDetailFragment newFragment = new OutboxDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("claim_detail", claim);
		args.putSerializable("fragment_type", ClaimTab.OUTBOX.name());
		newFragment.setArguments(args);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		claim = (Claim) args.getSerializable("claim_detail");

		View view = inflater
				.inflate(R.layout.outbox_detail_fragment, container, false);
		Log.v("OutboxDetailFragment", "onCreateView");
		claimNumberText= (TextView) view.findViewById(R.id.widget3);
		claimStatusText = (TextView) view.findViewById(R.id.widget5);
		insuredNameText = (TextView) view.findViewById(R.id.widget7);
		engineNoText = (TextView) view.findViewById(R.id.widget9);
		chasisNoText = (TextView) view.findViewById(R.id.widget11);
		intimationDateText= (TextView) view.findViewById(R.id.widgetint);
		dateOfLossText = (TextView) view.findViewById(R.id.widget14);
		policyNumberText = (TextView) view.findViewById(R.id.widget16);
		altPolicyNumberText = (TextView) view.findViewById(R.id.widget18);
		driverNoText = (TextView) view.findViewById(R.id.widget20);
		vehicleRegNoText = (TextView) view.findViewById(R.id.widget22);
		
		headerClaimNumber = (TextView) view.findViewById(R.id.headerClaimNumber);
		
		
		editButton = (Button) view.findViewById(R.id.edit_btn);
		
		if (LogUtil.getOutboxClaimCount() > 0 && LogUtil.isDifferentUser()) {
			// Disable editing while the outbox holds another user's claims
			editButton.setEnabled(false);
		}else{
			editButton.setEnabled(true);
		}
		editButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d(TAG, "--editButton clicked--");
				detailListner.onClaimConfirm(claim);
			}
		});

		uploadButton = (Button) view.findViewById(R.id.upload_btn);		
		uploadButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The online check runs first. When offline, the claim is left untouched and a
				// message dialog is shown, which needs the host to be a BaseFragmentActivity.
				if (AdhocUtil.isOnline(getActivity())) {
					try {
						Log.d(TAG, "--uploadButton clicked--");
						claimHelper = new ClaimHelper(getActivity());				
						// The QUEUE status is set and saved before the listener receives only the
						// claim id. The listener then gets the updated object so the outbox can
						// refresh its status display.
						claim.setUploadStatus(UploadStatus.QUEUE.name());
						claimHelper.saveClaim(claim);
						
						detailListner.uploadClaimUsingService(claim.getId());
						detailListner.updateOutboxClaimUploadStatus(claim);
					} catch (Exception e) {
						e.printStackTrace();
						Log.d(TAG, "Error in uploadButton->"+e.getMessage());
					}
				} else {
					((BaseFragmentActivity) getActivity()).showMsgDialog(
							String.valueOf(getText(R.string.error_not_online)),
							null);
				}

			}
		});
		
		// Runs after the user check above, so a claim that is not upload-ready keeps editing
		// disabled whichever user is signed in.
		if(!UploadStatus.isUploadReady(claim.getUploadStatus())){
			editButton.setEnabled(false);
		}
		
		updateOutBoxDetail(claim);
		return view;
	}

	public Claim getClaim() {
		return claim;
	}

	/**
	 * Fills every text view from clmy and makes it the current claim, so it can only run after
	 * onCreateView has bound the views. When the type equals the ALT_CLAIM type code, the
	 * alternate claim number is shown; a null or any other type shows claimNo.
	 */
	public void updateOutBoxDetail(Claim clmy) {

		if( clmy.getClaimType() != null && clmy.getClaimType().equals(ClaimType.ALT_CLAIM.getTypeCode())){
			claimNumberText.setText(clmy.getAltClaimNo());	
		}else{
			claimNumberText.setText(clmy.getClaimNo());
		}
		
		claimStatusText.setText(clmy.getClaimStatus());
		insuredNameText.setText(clmy.getInsuredName());
		engineNoText.setText(clmy.getEngineNo());
		chasisNoText.setText(clmy.getChasisNo());
		intimationDateText.setText(clmy.getIntimationDate());
		dateOfLossText.setText(clmy.getDateOfLoss());
		policyNumberText.setText(clmy.getPolicyNumber());
		altPolicyNumberText.setText(clmy.getAltPolicyNumber());
		driverNoText.setText(clmy.getDriverNo());
		// A non-empty survey registration number replaces the vehicle registration number. A null
		// or "" value keeps the vehicle registration number.
		String vehicleRegNo = clmy.getVechicleRegNo(); 	
		if( clmy.getVehSurRegNo() != null && clmy.getVehSurRegNo().length() > 0){
			vehicleRegNo = clmy.getVehSurRegNo();
		}
		vehicleRegNoText.setText(vehicleRegNo);
		if( clmy.getClaimType() != null && clmy.getClaimType().equals(ClaimType.ALT_CLAIM.getTypeCode())){
			headerClaimNumber.setText(clmy.getAltClaimNo());
		}else{
			headerClaimNumber.setText(clmy.getClaimNo());
		}
		claim = clmy;
	}

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		// Fails at attach time when the host does not implement ClaimDetailListner, rethrowing
		// with the host's toString in the message.
		try {
			detailListner = (ClaimDetailListner) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement ListItemSelectedListener in Activity");
		}
	}

	/**
	 * Acts only when a claim is shown and its id matches loaclClaim's. Not upload-ready turns off
	 * both buttons; ready turns editing back on but leaves upload as it is, so upload stays
	 * disabled once turned off.
	 */
	public void updateUploadStatus(Claim loaclClaim) {
		if( claim != null ){
		if( getClaim().getId() == loaclClaim.getId()){
			if(!UploadStatus.isUploadReady(loaclClaim.getUploadStatus())){
				uploadButton.setEnabled(false);
				editButton.setEnabled(false);
			}else{
				editButton.setEnabled(true);
			}
		}
		}
	}
}
