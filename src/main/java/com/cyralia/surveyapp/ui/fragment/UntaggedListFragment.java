/*
 * Shows the untagged claims passed in through the arguments and narrows them as the user types in
 * the filter box. After a background sync that uses the stored user name and password, it replaces
 * them with the database's untagged claims. The adapter is created in onCreateView, so both the
 * filter and the refresh depend on that having run.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralia.surveyapp.domain.ClaimList;
import com.cyralia.surveyapp.domain.ClaimTab;
import com.cyralia.surveyapp.exception.ApplicationException;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp_revamp.R;

import java.util.ArrayList;

/**
 * Claim list for the untagged-claims tab, filtered from the text box; a tapped row opens the claim
 * through ClaimListDataAdapter.
 */
public class UntaggedListFragment extends BaseListFragment {

	private ArrayList<ClaimList> claimList;
	EditText filterText = null;
	ListView claimListView;
	ClaimListDataAdapter claimListDataAdapter = null;

	private TextWatcher filterTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs the adapter's own filter on every keystroke. The adapter must already exist,
			// which onCreateView ensures before any text can be typed.
			claimListDataAdapter.getFilter().filter(s);
		}

	};

	public UntaggedListFragment() {
		super();
		// Marks this fragment for the untagged tab through the field inherited from
		// BaseListFragment.
		fragmentType = ClaimTab.UNTAGGED_CLAIM.name();
	}

	public static UntaggedListFragment newInstance(ArrayList<ClaimList> claims) {
		UntaggedListFragment fragment = new UntaggedListFragment();
		Bundle args = new Bundle();
		// The list travels in the arguments, so a recreated fragment gets it back.
		args.putSerializable("claim_list", claims);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		claimList = (ArrayList<ClaimList>) getArguments().getSerializable("claim_list");
		// A missing list becomes an empty one, so the adapter always has a list.
		if (claimList == null) {
			claimList = new ArrayList<ClaimList>();
		}
		View view = inflater.inflate(R.layout.claim_list_fragment, container, false);
		Log.v("UntaggedListFragment", "onCreateView");

		TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
		// The title view belongs to the activity and may be absent; any failure here is printed
		// and ignored.
		try {
			toolbar_title.setText("Untagged Claims");
		} catch (Exception e) {
			e.printStackTrace();
		}
		filterText = (EditText) view.findViewById(R.id.claimFilterEditText);
		filterText.addTextChangedListener(filterTextWatcher);

		claimListDataAdapter = new ClaimListDataAdapter(getActivity(), claimList);
		claimListDataAdapter.setSelectedTab(ClaimTab.UNTAGGED_CLAIM);
		claimListView = (ListView) view.findViewById(R.id.listView1);
		claimListView.setAdapter(claimListDataAdapter);
		claimListView.setTextFilterEnabled(true);
		// the list is refreshed from the server each time it opens; the sync keeps the application
		// context, and a view that has left its activity by the end is not refreshed
		final Context context = getActivity().getApplicationContext();
		new AsyncTask<Void, Void, ApplicationException>() {
			@Override
			protected ApplicationException doInBackground(Void... params) {
				// The exception is returned rather than thrown, so onPostExecute can handle it on
				// the main thread.
				try {
					new ClaimHelper(context).syncUnTagggedClaims(AdhocUtil.getUserNameFromSharedPref(context),
							AdhocUtil.getPasswordFromSharedPref(context));
				} catch (ApplicationException e) {
					return e;
				}
				return null;
			}

			@Override
			protected void onPostExecute(ApplicationException error) {
				// A fragment detached before the sync ends does nothing, since both branches need
				// its activity.
				if (getActivity() == null) {
					return;
				}
				if (error != null) {
					AdhocUtil.handleServiceApplicationError(error, getActivity());
				} else {
					// On success, the list is read again from the database and replaces both the
					// list from the arguments and any rows shown so far.
					refershListView(new ClaimHelper(getActivity()).getUnTaggedClaims());
				}
			}
		}.execute();
		return view;
	}

	public void refershListView(ArrayList<ClaimList> claimList) {
		this.claimList = claimList;
		// The adapter receives the new list and is told to redraw.
		claimListDataAdapter.setClaims(claimList);
		claimListDataAdapter.notifyDataSetChanged();
	}
}
