/*
 * Shows an editable address and contact form for one claim, prefilled from a locally stored
 * Ucd_Detail record, with state and city spinners backed by a local state/city table that is
 * downloaded from an XML service when empty or when refresh is pressed. Choosing a state loads
 * that state's cities and records its id, and choosing a city records the city id. Pressing next
 * runs ValidationAsync, which checks the fields in a fixed order and finally asks a remote service
 * whether the PIN fits the chosen state. Only when every check passes does saveUcdData store a
 * '~'-joined record keyed by claim number and pass the claim to the hosting activity's listener.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimType;
import com.cyralia.surveyapp.domain.Ucd_Detail;
import com.cyralia.surveyapp.log.HandleXML;
import com.cyralia.surveyapp.ui.activity.ClaimDetailActivity;
import com.cyralia.surveyapp.userMessageDisplayHelper.Bean_State_City;
import com.cyralia.surveyapp_revamp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The hosting activity must implement Investigate_Listner, because onAttach casts it and
 * saveUcdData calls it after a successful save.
 */
public class InvestigateUcdFragment extends BaseDetailFragment {

	private View v;
	private TextView tv_state, tv_city, tv_pin, tv_landmark, tv_cntct1,
			tv_cntct2, tv_mobile, tv_cust_stsfy_indx, headerClaimNumber,
			address1, address2, address3;
	private Button bt_nxt, refresh_btn;
	private EditText et_adrs1, et_adrs2, et_adrs3, et_lndmrk, et_pin,
			et_cntct1, et_cntct2, et_mobile;
	private String[] vlaues;
	/**
	 * XML tag names for the state/city download: each StateCity element carries a Name and an Id
	 * plus nested City elements with their own Name and Id.
	 */
	private static final String KEY_ITEM = "StateCity";
	private static final String KEY_NAME = "Name";
	private static final String KEY_ID = "Id";

	private static final String KEY_ITEM_1 = "City";
	private static final String KEY_NAME_1 = "Name";
	private static final String KEY_ID_1 = "Id";
	/**
	 * Element in the PIN validation response whose IsValid child decides the final validation
	 * step.
	 */
	private static final String KEY_PIN_TAG = "PINResponse";
	private ProgressDialog mProgressDialog;
	private List<String> statesList;
	private HashMap<String, String> cityItems;
	private List<String> cityList;
	private List<State> states = null;
	private String stateposition, cityposition, custposition;
	private ArrayAdapter stateAdapter;
	private ArrayAdapter cityAdapter;
	private HashMap<String, String> stateItems;
	private Investigate_Listner detailListner;
	private AppLogDB appLogDB;
	private Claim claim;
	/**
	 * Ids of the currently selected state and city, set by the spinner handlers and written into
	 * the saved record; they stay empty until a selection resolves an id.
	 */
	private String stateId = "";
	private String CityID = "";
	private Spinner spinner_state, spinner_city, spinner_custmr_stsfctn;
	private String ucdValue;
	private String[] city_Array;
	private String city_str;
	private String state_str;
	private String customersatisfactionindex;
	private SpannableStringBuilder text_Value;
	private String validstring;
	/**
	 * Position the city spinner falls back to when the state spinner reports nothing selected.
	 */
	private int cityPos = 0;
	private List<Bean_State_City> CitystatesList;
	private ClaimDetailActivity claimDetailActivity;
	private String nameCity;
	private String nameSate;
	/**
	 * Position of the satisfaction spinner, saved as the last field of the record and read back as
	 * a spinner position on the next load.
	 */
	private int custpositionint;

	private ArrayAdapter<String> dataAdapter;

	/**
	 * The claim is stored under both "claim_detail" and "investigate_frg"; onCreateView and
	 * getClaim read only "claim_detail".
	 */
	public static InvestigateUcdFragment newInstance(Claim claim) {

		final InvestigateUcdFragment frag = new InvestigateUcdFragment();
		Bundle args = new Bundle();
		args.putSerializable("claim_detail", claim);
		args.putSerializable("investigate_frg", claim);
		args.putString("fragment_type", "investigate_frg");
		frag.setArguments(args);
		return frag;
	}

	/**
	 * The list and the database helper are created here so they already exist when onCreateView
	 * and the download task use them.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			CitystatesList = new ArrayList<Bean_State_City>();
			appLogDB = new AppLogDB(getActivity(), "Ucd_Detail");
			detailListner = (Investigate_Listner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement " + "ListItemSelectedListener in Activity");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.invstgt_ucd_fragment, container,
				false);
		Log.v("InvestigateUcdFragment", "onCreateView");
		claim = getClaim();
		claim = (Claim) getArguments().getSerializable("claim_detail");

		getFragmentType();
		Ucd_Detail ucd_details = new Ucd_Detail();
		// If the lookup throws, the empty Ucd_Detail created above is kept and the form opens with
		// whatever defaults its fields hold.
		try {
			ucd_details = appLogDB.getUCDDetail(GetClaimNo(claim));
		} catch (Exception e) {
		}
		String et_add1 = ucd_details.Address1;
		String et_add2 = ucd_details.Address2;
		String et_add3 = ucd_details.Address3;
		String et_landmark = ucd_details.Landmark;
		String pin = ucd_details.Pin;
		String et_contct1 = ucd_details.ContactNo1;
		String et_contct2 = ucd_details.ContactNo2;
		String mobile = ucd_details.MobileNo;
		customersatisfactionindex = ucd_details.CustomerSatisfactionIndex;
		state_str = ucd_details.State;
		city_str = ucd_details.City;

		// Each required label gets a red asterisk appended; the two contact labels are left plain,
		// matching ValidationAsync, which never checks those fields.
		address1 = (TextView) v.findViewById(R.id.address1);
		text_Value = textWithMandatory(address1.getText().toString());
		address1.setText(text_Value);

		address2 = (TextView) v.findViewById(R.id.address2);
		text_Value = textWithMandatory(address2.getText().toString());
		address2.setText(text_Value);

		address3 = (TextView) v.findViewById(R.id.address3);
		text_Value = textWithMandatory(address3.getText().toString());
		address3.setText(text_Value);

		tv_landmark = (TextView) v.findViewById(R.id.tv_landmark);
		text_Value = textWithMandatory(tv_landmark.getText().toString());
		tv_landmark.setText(text_Value);

		tv_state = (TextView) v.findViewById(R.id.tv_state);
		text_Value = textWithMandatory(tv_state.getText().toString());
		tv_state.setText(text_Value);

		tv_city = (TextView) v.findViewById(R.id.tv_city);
		text_Value = textWithMandatory(tv_city.getText().toString());
		tv_city.setText(text_Value);

		tv_pin = (TextView) v.findViewById(R.id.tv_pin);
		text_Value = textWithMandatory(tv_pin.getText().toString());
		tv_pin.setText(text_Value);

		tv_cntct1 = (TextView) v.findViewById(R.id.tv_cntct1);

		tv_cntct2 = (TextView) v.findViewById(R.id.tv_cntct2);

		tv_mobile = (TextView) v.findViewById(R.id.tv_mobile);
		text_Value = textWithMandatory(tv_mobile.getText().toString());
		tv_mobile.setText(text_Value);

		tv_cust_stsfy_indx = (TextView) v.findViewById(R.id.tv_cust_stsfy_indx);
		text_Value = textWithMandatory(tv_cust_stsfy_indx.getText().toString());
		tv_cust_stsfy_indx.setText(text_Value);

		headerClaimNumber = (TextView) v.findViewById(R.id.headerClaimNumber);
		headerClaimNumber.setText(claim.getClaimNo());

		et_mobile = (EditText) v.findViewById(R.id.et_mobile);
		et_mobile.setText(mobile);
		// This second call replaces the stored mobile, so the field shows the claim's insured
		// contact number.
		et_mobile.setText(claim.getInsuredContactNumber());

		et_cntct2 = (EditText) v.findViewById(R.id.et_cntct2);
		et_cntct2.setText(et_contct2);

		et_cntct1 = (EditText) v.findViewById(R.id.et_cntct1);
		et_cntct1.setText(et_contct1);

		et_pin = (EditText) v.findViewById(R.id.et_pin);
		et_pin.setText(pin);

		et_lndmrk = (EditText) v.findViewById(R.id.et_lndmrk);
		et_lndmrk.setText(et_landmark);

		et_adrs3 = (EditText) v.findViewById(R.id.et_adrs3);
		et_adrs3.setText(et_add3);

		et_adrs2 = (EditText) v.findViewById(R.id.et_adrs2);
		et_adrs2.setText(et_add2);

		et_adrs1 = (EditText) v.findViewById(R.id.et_adrs1);
		et_adrs1.setText(et_add1);

		refresh_btn = (Button) v.findViewById(R.id.refresh_btn);

		spinner_state = (Spinner) v.findViewById(R.id.spinner_state);
		spinner_city = (Spinner) v.findViewById(R.id.spinner_city);
		spinner_custmr_stsfctn = (Spinner) v.findViewById(R.id.spinner_custmr_stsfctn);

		// The stored index is a spinner position; text that does not parse leaves 0, the first
		// entry. For example, a stored "3" selects the fourth item.
		int satisfactionIndex = 0;
		try {
			satisfactionIndex = Integer.parseInt(customersatisfactionindex);
		} catch (Exception e) {
		}
		spinner_custmr_stsfctn.setSelection(satisfactionIndex);
		bt_nxt = (Button) v.findViewById(R.id.bt_nxt);
		// With an empty local table the spinner is filled only after the download finishes, in its
		// onPostExecute; otherwise it is filled right away from the database.
		if (!appLogDB.isFilledStateCity()) {
			new Download_State_with_City().execute();

		} else {
			statesList = appLogDB.getStateList();
			stateSpinnerList();
		}

		refresh_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v1) {

				 new Download_State_with_City().execute();

			}
		});

		spinner_custmr_stsfctn
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 is the selected position; it goes through a string and back to an
						// int, so custpositionint always ends up equal to arg2.
						custposition = String.valueOf(arg2);
						try {
							custpositionint = Integer.parseInt(custposition);
						} catch (Exception e) {
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}

				});

		// A state selection rebuilds the city adapter through getCityItem, which in turn makes the
		// city spinner report a new selection and update CityID.
		spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				try {
					stateposition = String.valueOf(arg2);
					getCityItem();

				} catch (Exception e) {

					e.printStackTrace();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

				spinner_city.setSelection(cityPos);

			}

		});

		spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				cityposition = String.valueOf(arg2);
				// The city id is found from the displayed name, so the name shown must match a
				// name in the local table.
				nameCity = spinner_city.getSelectedItem().toString();
				 CityID = appLogDB.getCityid(nameCity);
		       	Log.e("CityID", CityID);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		// Validation runs as a background task; saving happens only from its onPostExecute when
		// every check passed.
		bt_nxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v1) {

				try {
					new ValidationAsync().execute();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		return v;

	}

	/**
	 * Reads the current field values, stores them as one '~'-separated record for the claim and
	 * then moves on through the listener.
	 */
	protected void saveUcdData() {
		String et_add1 = et_adrs1.getText().toString().trim();
		String et_add2 = et_adrs2.getText().toString().trim();
		String et_add3 = et_adrs3.getText().toString().trim();
		String landmark = et_lndmrk.getText().toString().trim();
		String pin = et_pin.getText().toString().trim();

		String et_contct1 = et_cntct1.getText().toString().trim();
		if (et_contct1 == null || TextUtils.isEmpty(et_contct1)) {
			et_contct1 = "";
		}
		String et_contct2 = et_cntct2.getText().toString().trim();
		if (et_contct2 == null || TextUtils.isEmpty(et_contct2)) {
			et_contct2 = "";
		}

		String mobile = et_mobile.getText().toString().trim();
		// The claim object itself takes the edited mobile, so the listener receives the updated
		// number.
		claim.setInsuredContactNumber(mobile);
		Ucd_Detail ucd_details;

		try {
			ucd_details = new Ucd_Detail();
			ucd_details.Address1 = et_add1;
			ucd_details.Address2 = et_add2;
			ucd_details.Address3 = et_add3;
			ucd_details.Landmark = landmark;
			ucd_details.City = CityID;
			ucd_details.State = stateId;
			ucd_details.Pin = pin;
			ucd_details.ContactNo1 = et_contct1;
			ucd_details.ContactNo2 = et_contct2;
			ucd_details.MobileNo = mobile;
		} catch (Exception e) {
		}

		// UCD record stored as a '~'-separated string
		ucdValue = claim.getPolicyId() + "~" + claim.getClaimType() + "~"
				+ claim.getClaimOwner() + "~" + et_add1.replace("~", "") + "~" + et_add2.replace("~", "") + "~"
				+ et_add3.replace("~", "") + "~" + landmark.replace("~", "") + "~" + stateId + "~" + CityID
				+ "~" + pin + "~" + et_contct1 + "~" + et_contct2 + "~"
				+ mobile + "~" + custpositionint;

		// Fields, in order: policy id, claim type, claim owner, three address lines, landmark,
		// state id, city id, PIN, two contacts, mobile and satisfaction position. Only the address
		// and landmark texts have '~' removed, so "A~B" is stored as "AB". The same GetClaimNo key
		// chooses between updating an existing record and inserting a new one.
		if (appLogDB.isFilledUCDDetail(GetClaimNo(claim))) {

			appLogDB.updateUcdDetail(GetClaimNo(claim), ucdValue);

		} else {

			appLogDB.insertUcdDetails(GetClaimNo(claim), ucdValue);
		}

		// Called last, after the record is written, so the next screen sees the stored data.
		detailListner.surveyShow(claim);
	}

	/**
	 * Alternative claims use their alternative number as the key; loading and saving both go
	 * through this method, so a record is always read back under the key it was written with.
	 */
	public String GetClaimNo(Claim claimP) {

		if (claimP.getClaimType().equals(ClaimType.ALT_CLAIM.getTypeCode())) {
			return claimP.getAltClaimNo();

		} else {
			return claimP.getClaimNo();
		}
	}

	/**
	 * Order matters: the selected state name picks the city list and the state id, and only then
	 * is the city spinner rebuilt. Any exception, such as nothing being selected, leaves the city
	 * spinner as it was.
	 */
	public void getCityItem() {
		try {
			nameSate = spinner_state.getSelectedItem().toString();
			cityList = appLogDB.getCityListforState(nameSate);
			stateId = appLogDB.getStateid(nameSate);
			Log.d("stateId", stateId);
			citySpinnerList();
		} catch (Exception e) {

		}
	}

	/**
	 * Installs the same city handler that onCreateView sets, replacing whichever handler the
	 * spinner had.
	 */
	public void getCityPosition() {

		spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				cityposition = String.valueOf(arg2);

				nameCity = spinner_city.getSelectedItem().toString();
				 CityID = appLogDB.getCityid(nameCity);
		       	Log.e("CityID", CityID);
		
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
	}

	/**
	 * Also assigns the claim field as a side effect before returning it.
	 */
	private Claim getClaim() {

		claim = (Claim) getArguments().getSerializable("claim_detail");
		return claim;
	}


	/**
	 * Downloads every state with its cities, stores them through bulkInsert and then refills the
	 * state spinner on the UI thread while a progress dialog blocks input.
	 */
	public class Download_State_with_City extends
			AsyncTask<Void, String, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... args) {
			try {
				HandleXML obj = new HandleXML(getResources().getString(
						R.string.getStateAndCities));
				// The request body is empty; the service URL comes from the getStateAndCities
				// string resource.
				NodeList nl = obj.getDomElement(obj.getXmlFromUrl(""))
						.getElementsByTagName(KEY_ITEM);

				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					String state_name = obj.getValue(e, KEY_NAME).toString();
					// This local stateId hides the field, so downloading never changes the
					// currently selected state id.
					String stateId = obj.getValue(e, KEY_ID).toString();

					// One Bean_State_City is built per city, each carrying its state's name and
					// id; a state with no City elements adds no rows.
					NodeList nl1 = e.getElementsByTagName(KEY_ITEM_1);
					try {
						for (int j = 0; j < nl1.getLength(); j++) {
							Element e1 = (Element) nl1.item(j);
							String city_name = obj.getValue(e1, KEY_NAME_1)
									.toString();
							String cityId = obj.getValue(e1, KEY_ID_1)
									.toString();

							Bean_State_City bean_state_city = new Bean_State_City();

							bean_state_city.setCityId(cityId);
							bean_state_city.setStateId(stateId);
							bean_state_city.setCityName(city_name);
							bean_state_city.setStateName(state_name);
							CitystatesList.add(bean_state_city);

						}

					} catch (Exception e2) {
						e2.printStackTrace();
					}

				}
				// An exception anywhere before this call skips the insert, yet onPostExecute still
				// refills the spinner from whatever the database holds.
				appLogDB.bulkInsert(CitystatesList);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			stateSpinnerList();
		}

	}

	
	/**
	 * Runs the checks in order and stops at the first failure, which focuses the field and shows
	 * an alert on the UI thread. Cancelling the task means onPostExecute is not called, so each
	 * failure path dismisses the progress dialog itself.
	 */
	class ValidationAsync extends AsyncTask<Void, Void, Boolean> {

		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(getActivity(), "",
					"Validating");

		};

		protected Boolean doInBackground(Void... params) {
			boolean valid = true;
			try {
				// UI work such as focus changes and alerts is posted with runOnUiThread because
				// doInBackground runs off the main thread.
				if (TextUtils.isEmpty(et_adrs1.getText().toString().trim())) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							et_adrs1.requestFocus();
							alert("Please Provide Address1");
							ValidationAsync.this.cancel(true);
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
					});
					return false;
				}

				else if (TextUtils.isEmpty(et_adrs2.getText().toString()
						.trim())) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							et_adrs2.requestFocus();
							alert("Please Fill Address 2");
							ValidationAsync.this.cancel(true);
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
					});
					return false;
				}

				else if (TextUtils.isEmpty(et_adrs3.getText().toString()
						.trim())) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							et_adrs3.requestFocus();
							alert("Please Fill Address 3");
							ValidationAsync.this.cancel(true);
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
					});
					return false;
				}

				else if (TextUtils
						.isEmpty(et_lndmrk.getText().toString().trim())) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							et_lndmrk.requestFocus();
							alert("Please Fill Landmark");
							ValidationAsync.this.cancel(true);
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
					});
					return false;

				} else if ((et_adrs3.getText().length() + et_lndmrk.getText()
						.length()) > 34) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							et_lndmrk.requestFocus();
							et_adrs3.requestFocus();
							alert("Combined length of Address3 & Landmark field should not exceed 34 character.");
							ValidationAsync.this.cancel(true);
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
					});
					return false;

				} else if (TextUtils.isEmpty(et_pin.getText().toString().trim())
						|| et_pin.getText().toString().trim().length() < 6) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							et_pin.requestFocus();
							alert("Please Fill Pin");
							ValidationAsync.this.cancel(true);
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
					});
					return false;
				}

				else if (TextUtils.isEmpty(et_mobile.getText().toString()
						.trim())) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							et_mobile.requestFocus();
							alert("Please Fill Mobile");
							ValidationAsync.this.cancel(true);
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
					});
					return false;
				}

				else if (et_mobile.getText().toString().trim().length() < 10) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							et_mobile.requestFocus();
							alert("Please Provide Correct Mobile Number");
							ValidationAsync.this.cancel(true);
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
					});
					return false;
				}

				else if ((spinner_state.getSelectedItem().equals("Select State"))) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							alert("Please select State");
							ValidationAsync.this.cancel(true);
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
					});
					return false;
				}

				else if ((spinner_city.getSelectedItem().equals("Select City"))) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							alert("Please select City");
							ValidationAsync.this.cancel(true);
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
					});
					return false;
				}
				else if ((spinner_custmr_stsfctn.getSelectedItem().equals("Select Satisfaction Index"))) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							alert("Please select Satisfaction Index");
							ValidationAsync.this.cancel(true);
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
					});
					return false;
				}

				else if (!pincodeValidation()) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							et_pin.requestFocus();
							alert("Please enter the valid Pin Code");
							ValidationAsync.this.cancel(true);
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
					});
					return false;
				}

			} catch (Exception e) {
				e.printStackTrace();
				valid = false;
			}

			return valid;

		}

		@Override
		protected void onPostExecute(Boolean valid) {
			super.onPostExecute(valid);
			try {
				mProgressDialog.dismiss();

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (valid) {
				saveUcdData();
			}
		}
	}

	/**
	 * Posts an XML request holding the state id and the HTML-encoded PIN and reads IsValid from
	 * the last PINResponse element. Boolean.valueOf is true only for "true" in any letter case, so
	 * a missing element, an error or a value such as "1" gives false.
	 */
	private boolean pincodeValidation() {
		validstring = null;
		try {
			
			String url = getResources().getString(R.string.IsValidPIN);
			HandleXML obj = new HandleXML(url);
			String xml = "<request><StateId>" + stateId + "</StateId><PIN>"
					+ TextUtils.htmlEncode(et_pin.getText().toString().trim()) + "</PIN></request>";
			NodeList nl = obj.getDomElement(obj.getXmlFromUrl(xml))
					.getElementsByTagName(KEY_PIN_TAG);
			for (int i = 0; i < nl.getLength(); i++) {

				Element e = (Element) nl.item(i);
				validstring = obj.getValue(e, "IsValid");

			}
			return Boolean.valueOf(validstring);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return Boolean.valueOf(validstring);

	}

	/**
	 * Shows a titled message whose OK button only closes the dialog.
	 */
	private void alert(String msg) {
		AlertDialog alertDialog = new AlertDialog.Builder(
				getActivity()).create();
		alertDialog.setTitle("Alert");
		alertDialog.setMessage(msg);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alertDialog.show();

	}

	/**
	 * Appends a red "*" after the text; for "Pin" the span covers positions 3 to 4, colouring just
	 * the asterisk.
	 */
	public SpannableStringBuilder textWithMandatory(String strings) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(strings);
		int start = ssb.length();
		ssb.append("*");
		int end = ssb.length();
		ssb.setSpan(new ForegroundColorSpan(Color.RED), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}

	/**
	 * Reloads the states from the database when the table is filled, keeps the old adapter when no
	 * list is available, preselects the stored state and then fills the cities. A null state_str
	 * throws here, which is logged and reported to Crashlytics and skips the city fill.
	 */
	public void stateSpinnerList() {
		try {
			if (appLogDB.isFilledStateCity()) {
				statesList = appLogDB.getStateList();
			}
			spinner_state.setPrompt("Select State");
			if (statesList != null) {
				stateAdapter = new ArrayAdapter<String>(getActivity(),
						R.layout.autocomplete_item, statesList);
				stateAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				stateAdapter.notifyDataSetChanged();
				spinner_state.setAdapter(stateAdapter);
			}

			// Setting a position here also makes the state handler fire later, which rebuilds the
			// cities again for the same state.
			if (!state_str.isEmpty()) {

				spinner_state.setSelection(Get_state_pos());
			}
			getCityItem();

		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}

	/**
	 * A new adapter is built on every call, so the city selection resets unless a stored city is
	 * matched below.
	 */
	public void citySpinnerList() {
		spinner_city.setPrompt("Select City");
		cityAdapter = new ArrayAdapter<String>(getActivity(),
				R.layout.autocomplete_item, cityList);
		cityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cityAdapter.notifyDataSetChanged();
		spinner_city.setAdapter(cityAdapter);
		// city_str holds the stored city id, which Get_city_pos turns back into a position.
		if (!city_str.isEmpty()) {

			spinner_city.setSelection(Get_city_pos());
		}

	}

	/**
	 * The stored state is an id, so it is mapped to a name and matched ignoring case. For example,
	 * if the id maps to "kerala" and the list holds "KERALA" at index 5, 5 is returned; no match
	 * or any error gives 0.
	 */
	private int Get_state_pos() {

		int ss_pos = 0;

		try {
			String stateNamebyId_state = appLogDB.getStateName(state_str);
			for (String item : statesList) {

				if (item.equalsIgnoreCase(stateNamebyId_state)) {

					ss_pos = statesList.indexOf(item);
					break;
				}
			}

		} catch (Exception e) {
		}

		return ss_pos;

	}

	/**
	 * Works like Get_state_pos on the current city list, turning the stored city id into a name;
	 * no match or an error selects position 0.
	 */
	private int Get_city_pos() {

		int cs_pos = 0;

		try {
			String cityNamebyId = appLogDB.getcityName(city_str);
			for (String item : cityList) {

				if (item.equalsIgnoreCase(cityNamebyId)) {

					cs_pos = cityList.indexOf(item);
					break;
				}
			}

		} catch (Exception e) {
		}

		return cs_pos;

	}

}
