/*
 * Shows and edits an alternate claim: its claim number, a vehicle registration typed into four
 * fields, and a manufacturer chosen from a spinner. The claim comes from the fragment arguments,
 * and updateFrag copies it into the views. Validation then gates both save and proceed, and each
 * writes the fields back, saves through ClaimHelper and reports to the host activity. Upload marks
 * the claim queued, saves it and asks the host to upload it by id. The host must implement
 * ClaimDetailListner, which onAttach checks. updateUploadStatus enables or disables the buttons as
 * the claim's upload status changes.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyralia.surveyapp.db.LookUpDataHelper;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimTab;
import com.cyralia.surveyapp.domain.ClaimType;
import com.cyralia.surveyapp.domain.UploadStatus;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp_revamp.R;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class AltClaimDetailFragment extends BaseDetailFragment {

	private static String TAG = "AltClaimDetailFragment---->>";
	private Claim claim;
	/**
	 * Set in onAttach, so every button handler relies on the fragment being attached before it is
	 * clicked.
	 */
	private ClaimDetailListner detailListner;
	EditText altClmNo, vehRegNo, vehRegNoPart2, vehRegNoPart3, vehRegNoPart4;
	Button save, proceed, uploadButton;
	ClaimHelper claimHelper = null;
	TextView headerClaimNumber;
	Spinner manName;
	String manufacturerName;
	ArrayAdapter<String> adapter;
	/**
	 * Shown at the right of a registration field whose text fails its pattern; its bounds are set
	 * once per onCreateView.
	 */
	Drawable error_indicator;

	public static AltClaimDetailFragment newInstance(Claim claim) {
		AltClaimDetailFragment fragment = new AltClaimDetailFragment();
		Bundle args = new Bundle();
		// getClaim reads the claim back from this same "claim_detail" key, so the claim must be
		// Serializable.
		args.putSerializable("claim_detail", claim);
		args.putSerializable("fragment_type", ClaimTab.ALT_CLAIM.name());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		error_indicator = getResources().getDrawable(R.drawable.indicator_input_error);
		int ind_h = error_indicator.getIntrinsicHeight();
		int ind_w = error_indicator.getIntrinsicWidth();
		error_indicator.setBounds(new Rect(0, 0, ind_h, ind_w));
		View view = inflater.inflate(R.layout.alt_detail_fragment, container, false);
		Log.v("AltClaimDetailFragment", "onCreateView");
		vehRegNo = (EditText) view.findViewById(R.id.vehRegNoPart1);
		// Each registration part gets its own watcher, which switches on the field id to pick its
		// pattern.
		vehRegNo.addTextChangedListener(new InputValidator(vehRegNo));
		vehRegNoPart2 = (EditText) view.findViewById(R.id.vehRegNoPart2);
		vehRegNoPart2.addTextChangedListener(new InputValidator(vehRegNoPart2));
		vehRegNoPart3 = (EditText) view.findViewById(R.id.vehRegNoPart3);
		vehRegNoPart3.addTextChangedListener(new InputValidator(vehRegNoPart3));
		vehRegNoPart4 = (EditText) view.findViewById(R.id.vehRegNoPart4);
		vehRegNoPart4.addTextChangedListener(new InputValidator(vehRegNoPart4));
		altClmNo = (EditText) view.findViewById(R.id.editText2);
		headerClaimNumber = (TextView) view.findViewById(R.id.headerClaimNumber);

		claim = getClaim();
		LinearLayout linearOutBox = (LinearLayout) view.findViewById(R.id.linearoutbox);

		// The outbox section with the upload button is shown only once the survey is done.
		if (claim.isSurveyDone()) {
			linearOutBox.setVisibility(View.VISIBLE);
		} else {
			linearOutBox.setVisibility(View.GONE);
		}
		save = (Button) view.findViewById(R.id.save_btn);
		proceed = (Button) view.findViewById(R.id.proceed_btn);

		// Builds the spinner entries from the "manufact_type" lookup values, in the order they are
		// returned.
		String[] temp = new LookUpDataHelper(getActivity().getApplicationContext()).getLookValues("manufact_type");

		ArrayList<String> listOfManfactName = new ArrayList<String>();
		for (int i = 0; i < temp.length; i++) {
			listOfManfactName.add(temp[i]);
		}
		// Nissan is always offered in addition to the looked-up manufacturers.
		listOfManfactName.add("Nissan");
		for (int s = 0; s < listOfManfactName.size(); s++) {
			Log.d(TAG, "listOfManfactName[" + s + "] = " + listOfManfactName.get(s));
		}

		manName = (Spinner) view.findViewById(R.id.spinner1);
		adapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinnerlayout,
				listOfManfactName);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		manName.setAdapter(adapter);
		manName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {

				// Keeps manufacturerName in step with the spinner, though saving reads the spinner
				// selection directly.
				manufacturerName = (String) manName.getSelectedItem();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Runs after the adapter is set, because updateFrag looks up the stored manufacturer's
		// position in it.
		updateFrag(claim);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validateSurveyUpload()) {
					claimHelper = new ClaimHelper(getActivity());
					String vecRegPart1 = vehRegNo.getText().toString();
					String vecRegPartAll = null;
					// A first part shorter than three characters means the four-part format, e.g.
					// "AB","12","C5","1234" gives "AB-12-C5-1234". Three characters means the
					// two-part format, e.g. "ABC","1234" gives "ABC-1234".
					if (vehRegNo.getText().length() < 3) {
						vecRegPartAll = vecRegPart1.concat("-")
								+ vehRegNoPart2.getText().toString().concat("-")
								+ vehRegNoPart3.getText().toString().concat("-") + vehRegNoPart4.getText().toString();
					} else {
						vecRegPartAll = vehRegNo.getText().toString().concat("-") + vehRegNoPart4.getText().toString();
					}
					claim.setVechicleRegNo(vecRegPartAll);

					claim.setAltClaimNo(altClmNo.getText().toString());
					claim.setManufacturerName(manName.getSelectedItem().toString());
					claim.setClaimType(ClaimType.ALT_CLAIM.getTypeCode());
					claimHelper.saveClaim(claim);
					// Save stays on this screen, showing a toast and refreshing the alternate
					// claim list. Proceed instead hands the claim to onClaimConfirm.
					detailListner.showToastMessage(R.string.msg_survey_save);
					detailListner.refershAltListFragment();
				}
			}
		});

		proceed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validateSurveyUpload()) {
					claimHelper = new ClaimHelper(getActivity());
					String vecRegPart1 = vehRegNo.getText().toString();
					String vecRegPartAll = null;
					if (vehRegNo.getText().length() < 3) {
						vecRegPartAll = vecRegPart1.concat("-")
								+ vehRegNoPart2.getText().toString().concat("-")
								+ vehRegNoPart3.getText().toString().concat("-") + vehRegNoPart4.getText().toString();
					} else {
						vecRegPartAll = vehRegNo.getText().toString().concat("-") + vehRegNoPart4.getText().toString();
					}
					claim.setVechicleRegNo(vecRegPartAll);
					claim.setAltClaimNo(altClmNo.getText().toString());
					claim.setManufacturerName(manName.getSelectedItem().toString());
					claim.setClaimType(ClaimType.ALT_CLAIM.getTypeCode());
					claimHelper.saveClaim(claim);
					// Passes the claim read from the fragment arguments, not the field set in
					// onCreateView.
					detailListner.onClaimConfirm(getClaim());
				}
			}
		});

		uploadButton = (Button) view.findViewById(R.id.widget104);
		uploadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				claimHelper = new ClaimHelper(getActivity());
				Log.d(TAG, "claimHelper = " + claimHelper);
				// The claim is saved as queued before the host is asked to upload it by id and to
				// update the outbox status.
				claim.setUploadStatus(UploadStatus.QUEUE.name());
				claimHelper.saveClaim(claim);
				detailListner.uploadClaimUsingService(claim.getId());
				detailListner.updateOutboxClaimUploadStatus(claim);
			}
		});
		// Save and proceed start disabled unless the claim's upload status is upload-ready; the
		// upload button is left as laid out.
		if (!UploadStatus.isUploadReady(claim.getUploadStatus())) {
			proceed.setEnabled(false);
			save.setEnabled(false);
		}
		return view;
	}

	private Claim getClaim() {
		return ((Claim) getArguments().get("claim_detail"));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			detailListner = (ClaimDetailListner) activity;
		} catch (ClassCastException e) {
			// Rethrows with the activity's name so a host that lacks the listener fails at attach
			// time rather than on the first click.
			throw new ClassCastException(activity.toString() + " must implement ListItemSelectedListener in Activity");
		}

	}

	/**
	 * Checks each registration field as the user types, marking bad input with the error drawable
	 * and an error message. It also moves focus forward or switches the format once a part is
	 * full.
	 */
	private class InputValidator implements TextWatcher {

		private EditText valid;

		private InputValidator(EditText valid) {
			this.valid = valid;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Empty text skips every check. So clearing parts two and three from the first field's
			// branch does not set off their own validation.
			if (s.length() != 0) {
				switch (valid.getId()) {
				// Up to three uppercase letters are allowed. Exactly three switches to the
				// two-part format, where parts two and three are disabled and emptied. Fewer than
				// three enables them again.
				case R.id.vehRegNoPart1:
					String zeroTothree = "^[A-Z]{0,3}$";
					if (!Pattern.matches(zeroTothree, s)) {
						vehRegNo.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
						vehRegNo.setError("UpperCase Alphabets only");
					} else {
						vehRegNo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						if (vehRegNo.getText().toString().length() == 3) {
							vehRegNoPart2.setEnabled(false);
							vehRegNoPart3.setEnabled(false);

							vehRegNoPart2.setText("");
							vehRegNoPart3.setText("");
						} else {
							vehRegNoPart2.setEnabled(true);
							vehRegNoPart3.setEnabled(true);
						}
					}
					break;
				case R.id.vehRegNoPart2:
					String zeroTocombi = "^[0-9A-Z]{0,2}$";
					if (!Pattern.matches(zeroTocombi, s)) {
						vehRegNoPart2.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
						vehRegNoPart2.setError("UpperCase & Numeric only");
					} else if (vehRegNoPart2.getText().toString().length() == 2) {
						// Two characters fill part two, so focus moves on to part three.
						vehRegNoPart3.requestFocus();
					}
					break;
				case R.id.vehRegNoPart3:
					String zeroTocombiFive = "^[0-9A-Z]{0,5}$";
					if (!Pattern.matches(zeroTocombiFive, s)) {
						vehRegNoPart3.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
						vehRegNoPart3.setError("UpperCase & Numeric only");
					} else if (vehRegNoPart3.getText().toString().length() == 5) {
						// Five characters fill part three, so focus moves on to part four.
						vehRegNoPart4.requestFocus();
					}
					break;
				case R.id.vehRegNoPart4:
					String zeroTocombiFour = "^([0-9A-Z]{0,4}||[0-9]{0,4})$";
					if (!Pattern.matches(zeroTocombiFour, s)) {
						vehRegNoPart4.setCompoundDrawablesWithIntrinsicBounds(null, null, error_indicator, null);
						vehRegNoPart4.setError("UpperCase & Numeric only");
					}
					break;
				}
			}
		}
	}

	/**
	 * Shows a toast naming the first problem found and returns false; otherwise returns true. The
	 * claim number and the first part are both required.
	 */
	private boolean validateSurveyDetails() {
		String part1Vechicle = "^[A-Z]{0,3}$";
		String part2Vechicle = "^[0-9A-Z]{0,2}$";
		String part3Vechicle = "^[0-9A-Z]{0,5}$";
		String part4Vechicle = "^[0-9A-Z]{0,4}$";
		if (altClmNo.getText().toString().equals("") || vehRegNo.getText().toString().equals("")) {
			detailListner.showToastMessage(R.string.msg_survey_nodetails);
			return false;

		} else if (vehRegNo.getText().toString().length() == 3) {
			if (!vehRegNo.getText().toString().matches(part1Vechicle)
					|| !vehRegNoPart4.getText().toString().matches(part4Vechicle)) {
				detailListner.showToastMessage(R.string.msg_val);
				return false;
			} else {
				if (vehRegNoPart4.getText().toString().equals("")) {
					detailListner.showToastMessage(R.string.msg_vec);
					return false;
				} else if (vehRegNoPart4.getText().toString().length() != 4) {
					detailListner.showToastMessage(R.string.msg_vec_part4);
					return false;
				}
			}
		} else if (vehRegNo.getText().toString().length() <= 2) {
			if (!vehRegNo.getText().toString().matches(part1Vechicle)
					|| !vehRegNoPart2.getText().toString().matches(part2Vechicle)
					|| !vehRegNoPart3.getText().toString().matches(part3Vechicle)
					|| !vehRegNoPart4.getText().toString().matches(part4Vechicle)) {
				detailListner.showToastMessage(R.string.msg_val);
				return false;
			} else {
				if (vehRegNoPart4.getText().toString().equals("") || vehRegNoPart2.getText().toString().equals("")
						|| vehRegNoPart3.getText().toString().equals("")) {
					detailListner.showToastMessage(R.string.msg_vec);
					return false;
				} else if (vehRegNoPart4.getText().toString().length() != 4) {
					detailListner.showToastMessage(R.string.msg_vec_part4);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Both save and proceed validate through this method, so changing the rules here affects both.
	 */
	private boolean validateSurveyUpload() {
		return validateSurveyDetails();
	}

	public void updateFrag(Claim claim) {
		if (claim != null) {
			String[] split_vec = new String[4];
			// The stored number is split on "-". The array holds four parts, so the stored value
			// is expected to have at most four of them.
			StringTokenizer vec = new StringTokenizer(claim.getVechicleRegNo(), "-");
			int i = 0;
			while (vec.hasMoreTokens()) {

				split_vec[i] = vec.nextToken();
				i++;
			}
			// A three-character first token means the two-part format, so its second token belongs
			// in part four and parts two and three are disabled.
			if ((split_vec[0].length()==3)) {

				vehRegNo.setText(split_vec[0]);
				vehRegNoPart4.setText(split_vec[1]);
				vehRegNoPart2.setEnabled(false);
				vehRegNoPart3.setEnabled(false);
				vehRegNoPart4.requestFocus();
				vehRegNoPart2.setText("");
				vehRegNoPart3.setText("");
			} else {
				vehRegNo.setText(split_vec[0]);
				vehRegNoPart2.setText(split_vec[1]);
				vehRegNoPart3.setText(split_vec[2]);
				vehRegNoPart4.setText(split_vec[3]);
			}

			altClmNo.setText(claim.getAltClaimNo());
			headerClaimNumber.setText(claim.getAltClaimNo());

			// The spinner is moved only when a manufacturer is stored, to the position of that
			// name in the adapter.
			if (claim.getManufacturerName() != null && !claim.getManufacturerName().equals("")) {

				int spinnerPositionManufact = adapter.getPosition(claim.getManufacturerName());
				manName.setSelection(spinnerPositionManufact);
			}

		} else {
			// With no claim, only the first registration part and the claim number are cleared.
			vehRegNo.setText("");
			altClmNo.setText("");
		}
	}

	public void updateUploadStatus(Claim claim) {

		// Acts only once onCreateView has loaded a claim, and only when the given claim has the
		// same id as the one in the arguments.
		if (this.claim != null && getClaim().getId() == claim.getId()) {
			if (!UploadStatus.isUploadReady(claim.getUploadStatus())) {
				// The upload button is disabled here and enabled again in the other branch.
				uploadButton.setEnabled(false);
				proceed.setEnabled(false);
				save.setEnabled(false);
			}

			else {
				uploadButton.setEnabled(true);
				proceed.setEnabled(true);
				save.setEnabled(true);

			}

		}

	}

}
