/*
 * Builds and saves a list of unassigned reasons for one claim's investigation. On attach,
 * Download_Reason fetches reason names and ids as XML in the background, fills the name-to-id map
 * and the name list, then binds the names to the spinner. On view creation, reasons saved earlier
 * are read from AppLogDB and split on underscores to rebuild the on-screen list. The add button
 * appends the selected reason if it is neither the placeholder nor already listed. The assign
 * button joins the list back into underscore-separated strings, updates or inserts the claim's
 * row, and shows a dialog whose OK hands the claim to the hosting Investigate_Listner.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.Investigate;
import com.cyralia.surveyapp.helper.Helper;
import com.cyralia.surveyapp.log.HandleXML;
import com.cyralia.surveyapp.userMessageDisplayHelper.Bean_Unassigned_Reason;
import com.cyralia.surveyapp.userMessageDisplayHelper.SNEListAdopterClass;
import com.cyralia.surveyapp_revamp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InvestigateUcdFragment3 extends BaseDetailFragment {

	Spinner spin_unassigned_reason;
	Button add_reason_remark_list, bt_assign_investigator, bt_exit;

	private TextView headerClaimNumber;
	private Claim claim;

	private Investigate_Listner detailListner;
	AppLogDB appLogDB;

	ListView remarks_list;
	static final String KEY_ITEM = "Reason";
	static final String KEY_ID = "Id";
	static final String KEY_NAME = "Name";
	ProgressDialog mProgressDialog;
	/**
	 * Maps each downloaded reason name to its id; filled by Download_Reason and read by the add
	 * handler to find the id of the chosen name.
	 */
	HashMap<String, String> stateItems;
	/**
	 * Reason names in download order, used directly as the spinner's items.
	 */
	List<String> statesList = new ArrayList<String>();
	ArrayAdapter stateAdapter;

	private TextView tv_assigned_reason, tv_unassigned_reason;
	SpannableStringBuilder text_Value;

	private String reason, remark;
	/**
	 * Reasons the user has added, each with id, name and optional remark; it backs the list view
	 * and is what the assign button saves.
	 */
	ArrayList<Bean_Unassigned_Reason> remarks_array = new ArrayList<Bean_Unassigned_Reason>();
	ScrollView scrollbar;
	/**
	 * Holds the claim's saved row once onCreateView loads it; its InvestigateRemark and
	 * InvestigationFlag are written back as they are when the reasons are saved.
	 */
	Investigate investigate2 = new Investigate();
	String[] city_Array;
	String invstVal;

	public InvestigateUcdFragment3() {
		super();

	}

	/**
	 * The claim is stored under "claim_detail", the key getClaim reads, and also under
	 * "investigate_frg3".
	 */
	public static InvestigateUcdFragment3 newInstance(Claim claim) {
		InvestigateUcdFragment3 fragment = new InvestigateUcdFragment3();
		Bundle args = new Bundle();

		args.putSerializable("claim_detail", claim);
		args.putSerializable("investigate_frg3", claim);
		args.putString("fragment_type", "investigate_frg3");
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		detailListner = (Investigate_Listner) activity;

		// The reason download is started before the view exists; statesList is created with the
		// fragment, so the names it adds are kept whichever of the two runs first.
		new Download_Reason().execute();
		appLogDB = new AppLogDB(getActivity(), "Investigate2");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.invstgt_ucd_fragment3, container, false);
		Log.v("InvestigateUcdFragment3", "onCreateView");
		claim = getClaim();
		getFragmentType();

		tv_unassigned_reason = (TextView) view.findViewById(R.id.tv_unassigned_reason);
		// Adds a red asterisk after the label text to mark the spinner as required.
		text_Value = textWithMandatory(tv_unassigned_reason.getText().toString());
		tv_unassigned_reason.setText(text_Value);
		headerClaimNumber = (TextView) view.findViewById(R.id.headerClaimNumber);
		headerClaimNumber.setText(claim.getClaimNo());
		spin_unassigned_reason = (Spinner) view.findViewById(R.id.spin_unassigned_reason);
		remarks_list = (ListView) view.findViewById(R.id.remarks_list);
		add_reason_remark_list = (Button) view.findViewById(R.id.add_reason_remark_list);
		bt_assign_investigator = (Button) view.findViewById(R.id.bt_assign_investigator);
		bt_exit = (Button) view.findViewById(R.id.bt_exit);

		// Restore reasons already saved for this claim

		try {

			investigate2 = appLogDB.getInvestigate1(claim.getClaimNo().toString());
			String Reason_ID = investigate2.UnassignedReason_id;
			String ReasonList = investigate2.UnassignedReason;
			String RemarkList = investigate2.Remarks;

			// Ids, names and remarks are stored as three underscore-joined strings and split into
			// parallel arrays matched by index, e.g. ids "3_7" with names "A_B" rebuild the two
			// entries (3, A) and (7, B).
			if (Reason_ID.length() > 0) {

				String[] Reason_id_Value = Reason_ID.split("_");
				String[] Reason_Value = ReasonList.split("_");
				String[] Remark_Value = RemarkList.split("_");
				for (int i = 0; i < Reason_id_Value.length; i++) {
					Bean_Unassigned_Reason bean_forsne_list = new Bean_Unassigned_Reason();
					bean_forsne_list.setReason_id(Reason_id_Value[i]);
					bean_forsne_list.setReason(Reason_Value[i]);
					// The remark array can be shorter than the id array, since String.split drops
					// trailing empty pieces; the index error is caught so that entry is still
					// added without a remark.
					try {
						bean_forsne_list.setRemark(Remark_Value[i]);
					} catch (Exception e) {
						e.printStackTrace();
					}

					remarks_array.add(bean_forsne_list);
					SNEListAdopterClass sneListAdopterClass = new SNEListAdopterClass(view.getContext(),
							remarks_array);
					remarks_list.setAdapter(sneListAdopterClass);
					Helper.getListViewSize(remarks_list);
					// Puts the spinner back on its first item, the placeholder, so the next add
					// starts from an empty choice.
					resetfields();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		spin_unassigned_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		bt_assign_investigator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// validate shows an alert and returns false when no reason has been added, so
				// nothing is saved for an empty list.
				if (validate()) {
					String Reason_ID = "", ReasonList = "", RemarkList = "";

					// Each field gets a trailing underscore and the last one is cut off below,
					// e.g. ids 3 and 7 give "3_7_" and then "3_7"; the three strings stay aligned
					// by position, the format the restore code splits.
					for (Bean_Unassigned_Reason r : remarks_array) {

						RemarkList = RemarkList + r.getRemark() + "_";
						Reason_ID = Reason_ID + r.getReason_id() + "_";
						ReasonList = ReasonList + r.getReason() + "_";
					}

					Reason_ID = Reason_ID.substring(0, Reason_ID.length() - 1);
					RemarkList = RemarkList.substring(0, RemarkList.length() - 1);
					ReasonList = ReasonList.substring(0, ReasonList.length() - 1);

					// One row per claim number: an existing row is updated, otherwise a new one is
					// inserted.
					if (appLogDB.isFilledinvstScnd(claim.getClaimNo().toString())) {
						appLogDB.updateInvstremarks(claim.getClaimNo().toString(), Reason_ID, RemarkList, ReasonList,
								investigate2.InvestigateRemark, investigate2.InvestigationFlag);
					} else {
						appLogDB.insertInvstScnd(claim.getClaimNo().toString(), Reason_ID, RemarkList, ReasonList,
								investigate2.InvestigateRemark, investigate2.InvestigationFlag);
					}

					// Shown only after the save; its OK button calls surveyShow.
					alert1(("Are you sure you want to Assign to Case For Investigation?"));

				}
				// Runs after every press, whether or not the save happened, and moves focus to the
				// spinner while it still shows the placeholder.
				if (spin_unassigned_reason.getSelectedItem() != null) {
					if (spin_unassigned_reason.getSelectedItem().toString().trim()
							.equals("Select Unassigned Reason")) {
						spin_unassigned_reason.requestFocus();
					}
				}
			}
		});

		bt_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Leaves through the listener without writing anything to the database.
				detailListner.surveyShow(claim);
			}
		});

		add_reason_remark_list.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// The duplicate check runs first; validate_reason_remark then sets the reason
					// field as a side effect, and the id lookup below depends on that order.
					if (validateforduplicate()) {
						if (validate_reason_remark()) {
							Bean_Unassigned_Reason bean_forsne_list = new Bean_Unassigned_Reason();

							// The id comes from stateItems by name; no remark is set for entries
							// added here.
							bean_forsne_list.setReason_id(stateItems.get(reason));
							bean_forsne_list.setReason(reason);
							remarks_array.add(bean_forsne_list);

							SNEListAdopterClass sneListAdopterClass = new SNEListAdopterClass(v.getContext(),
									remarks_array);
							remarks_list.setAdapter(sneListAdopterClass);
							Helper.getListViewSize(remarks_list);

							resetfields();
						}
					} else {

						alert("This Reason is already in list.");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		return view;
	}

	protected void resetfields() {
		spin_unassigned_reason.setSelection(0);
	}

	protected boolean validateforduplicate() {

		// Trimmed, case-insensitive match against each listed reason, so "fire " counts as a
		// duplicate of "Fire".
		String reas = spin_unassigned_reason.getSelectedItem().toString().trim();

		Boolean valid = true;

		for (Bean_Unassigned_Reason r : remarks_array) {

			if (reas.equalsIgnoreCase(r.getReason().trim())) {

				valid = false;
				break;
			}

		}

		return valid;
	}

	protected boolean validate_reason_remark() {
		boolean valid = true;

		// Reason
		reason = spin_unassigned_reason.getSelectedItem().toString();

		// A blank item or the placeholder text (compared case-insensitively) is rejected with an
		// alert.
		if (reason.trim().length() == 0 || reason.equalsIgnoreCase("Select Unassigned Reason")) {

			valid = false;
			alert("Please select Unassigned Reason.");

		}

		return valid;
	}

	// to get claim details
	private Claim getClaim() {
		claim = (Claim) getArguments().getSerializable("claim_detail");
		return claim;
	}

	private boolean validate() {
		boolean valid = true;

		if (remarks_array.size() == 0) {
			spin_unassigned_reason.requestFocus();
			valid = false;
			alert("Please Add Unassigned Reason");
		}

		return valid;
	}

	// Display alert dialog; OK returns to the survey screen
	private void alert1(String s) {
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setTitle("Alert");
		alertDialog.setMessage(s);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				detailListner.surveyShow(claim);
			}
		});
		alertDialog.show();
	}

	// Display alert dialog
	private void alert(String s) {
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setTitle("Alert");
		alertDialog.setMessage(s);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alertDialog.show();
	}

	public SpannableStringBuilder textWithMandatory(String label) {
		SpannableStringBuilder text = new SpannableStringBuilder();
		text.append(label);
		// end holds the label length, start the length after the asterisk, so the span covers only
		// the asterisk; for "Reason" it runs from 6 to 7, in opaque red (0xFFFF0000).
		int end = text.length();
		text.append("*");
		int start = text.length();
		text.setSpan(new ForegroundColorSpan(0xFFFF0000), end, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}

	/**
	 * Shows a progress dialog on the UI thread, fetches and parses the reasons on a worker thread,
	 * then binds them to the spinner back on the UI thread.
	 */
	public class Download_Reason extends AsyncTask<Void, String, Void> {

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
		protected Void doInBackground(Void... getTagId) {
			try {

				// The request URL comes from a string resource; every element named "Reason" is
				// then read for its "Name" and "Id" child values.
				HandleXML obj = new HandleXML(getResources().getString(R.string.getUnAssignedReasons));
				NodeList nl = obj.getDomElement(obj.getXmlFromUrl("")).getElementsByTagName(KEY_ITEM);

				// A repeated name keeps only its last id in the map but is added to statesList
				// once per element.
				stateItems = new HashMap<String, String>();

				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					stateItems.put(obj.getValue(e, KEY_NAME).toString(), obj.getValue(e, KEY_ID).toString());
					statesList.add(obj.getValue(e, KEY_NAME).toString());
				}

			} catch (Exception e) {
				// Any network or parse failure is only logged; names added before the failure stay
				// in the list.
				Log.d("Error=", "" + e.getMessage());
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			// Once the fragment is detached there is no activity for the adapter or dialogs, so
			// the rest is skipped.
			if (getActivity() == null) {
				return;
			}
			mProgressDialog.dismiss();
			if (statesList != null) {
				stateAdapter = new ArrayAdapter(getActivity(), R.layout.spinnerlayout, statesList);
				stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spin_unassigned_reason.setAdapter(stateAdapter);
			}
			// An empty list after the fetch is reported to the user instead of leaving a silently
			// empty spinner.
			if (statesList.isEmpty()) {
				alert("Unable to load Unassigned Reasons. Please check your connection and try again.");
			}

		}
	}
}
