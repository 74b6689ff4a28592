/*
 * Shows the list of assigned claims for one tab. The list and an index come from the fragment
 * arguments, or from saved state after recreation. They are bound to a ClaimListDataAdapter in a
 * ListView and filtered as the user types in the filter box. Pull-to-refresh is allowed only while
 * the list is scrolled to the top; a refresh runs a DataSyncHelper sync of assigned claims, then
 * ends the indicator. While the fragment is started, an "Updated" broadcast makes the adapter
 * redraw. The host activity must implement ClaimListItemListener, or attaching fails.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrera.icici_lombard.claimApp.ClaimDetailsMapsActivity;
import com.cyralia.surveyapp.domain.ClaimList;
import com.cyralia.surveyapp.domain.ClaimTab;
import com.cyralia.surveyapp.helper.DataSyncHelper;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp_revamp.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class AssignClaimListFragment extends BaseListFragment implements PtrHandler{

	private static String TAG = "AssignClaimListFragment--->>";

	/**
	 * Listens for item selection (single tap)
	 */
	private ClaimListItemListener listItemListner;
	/**
	 * The list on screen. The adapter is given this same reference in onCreateView.
	 * refershListView and setClaimList replace it, and onSaveInstanceState persists it.
	 */
	private ArrayList<ClaimList> claimList;
	ListView lv;
	/**
	 * Chooses the divider label in onCreateView: 1 shows "Today", 2 shows "Yesterday", and any
	 * other value hides the divider.
	 */
	int index;
	String claimno;
	EditText filterText = null;
	ClaimListDataAdapter claimListDataAdapter = null;
	private PtrClassicFrameLayout pullToRefreshLayout;


	/**
	 * Sends every edit of the filter box to the adapter's filter. If the adapter is not yet built,
	 * the exception is only logged.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			try {
				claimListDataAdapter.getFilter().filter(s);
			} catch (Exception e) {
				Log.d("Error=", "" + e.getMessage());
			}
		}

	};

	@Override
	public void onStart() {
		super.onStart();
		// Registered in onStart and unregistered in onStop, so it is only active while started.
		getActivity().registerReceiver(broadcastReceiver, new IntentFilter("Updated"));
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "Bluetooth connect");
			// Only redraws the rows already held; no data is reloaded. The adapter is non-null
			// here because onCreateView runs before onStart registers this receiver.
			claimListDataAdapter.notifyDataSetChanged();
		}
	};

	public AssignClaimListFragment() {
		super();
		// getFragmentType in the base class returns this enum constant's name for every instance
		// of this fragment.
		super.fragmentType = ClaimTab.ASSIGNED_CLAIM.name();
	}

	/**
	 * getClaimList later reads the "claim_list" and "index" keys, so instances must get their
	 * arguments from here or use the same keys.
	 */
	public static AssignClaimListFragment newInstance(ArrayList<ClaimList> claimList, int index) {
		AssignClaimListFragment fragment = new AssignClaimListFragment();
		Bundle args = new Bundle();
		args.putSerializable("claim_list", claimList);
		args.putInt("index", index);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		//Initializing global variable
		if (savedInstanceState != null) {
			// Saved state wins over the arguments, so a list that refershListView swapped in
			// survives recreation.
			claimList = (ArrayList<ClaimList>) savedInstanceState.get("claim_list");
			index=Integer.valueOf(savedInstanceState.getInt("index"));
			Log.d(TAG, "claimList loaded from saved instance");
		} else {
			// Reads claimList and index from the arguments; a missing list becomes an empty one.
			getClaimList();
		}

		View view = inflater.inflate(R.layout.claim_list_fragment, container, false);
		Log.v("AssignClaimListFragment", "onCreateView");

		TextView toolbarTextView=(TextView)getActivity().findViewById(R.id.toolbar_title);
		try{

			// The toolbar title belongs to the activity layout; if it is absent, the null
			// dereference is caught and printed.
			toolbarTextView.setText(getResources().getString(R.string.assign_task));
		}catch (Exception e){

			e.printStackTrace();
		}

		// To adjust  top margin of the header for external user
		LinearLayout lay_marginTop=(LinearLayout)view.findViewById(R.id.lay_marginTop);
		if(lay_marginTop!=null){

			if(AdhocUtil.isUserIDExternal(getActivity())){
				lay_marginTop.setVisibility(View.GONE);
			}
		}


		filterText = (EditText) view.findViewById(R.id.claimFilterEditText);
		filterText.addTextChangedListener(filterTextWatcher);

		// The adapter holds the claimList reference taken at this moment, so later field changes
		// need setClaims to reach it.
		claimListDataAdapter = new ClaimListDataAdapter(this.getActivity(), claimList);
		claimListDataAdapter.setSelectedTab(ClaimTab.ASSIGNED_CLAIM);

		lv = (ListView) view.findViewById(R.id.listView1);
		lv.setAdapter(claimListDataAdapter);
		lv.setTextFilterEnabled(true);

		// Show the "Today" or "Yesterday" divider depending on the index
		LinearLayout divider = (LinearLayout) view.findViewById(R.id.divider);
		TextView dayOfWeek = (TextView) view.findViewById(R.id.day);
		switch (index) {
			case 1:
				divider.setVisibility(View.VISIBLE);
				dayOfWeek.setText("Today");
				break;
			case 2:
				divider.setVisibility(View.VISIBLE);
				dayOfWeek.setText("Yesterday");
				break;
			default:
				divider.setVisibility(View.GONE);
		}
		ImageView byDayButton = (ImageView) view.findViewById(R.id.by_day_button);
		if (byDayButton != null) {
			byDayButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ClaimDetailsMapsActivity.class);
					// The whole current list is sent as the serializable extra "Claims", and
					// ShowFooter is passed as the string "true", not a boolean.
					intent.putExtra("Claims", claimList);
					intent.putExtra("ShowFooter", "true");
					startActivity(intent);
				}
			});

		}

		//pull refresh list
		LayoutInflater inflater1 = (LayoutInflater) getActivity().getApplicationContext().getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		pullToRefreshLayout=(PtrClassicFrameLayout)view.findViewById(R.id.pt_frame);

		View header =inflater1.inflate(R.layout.pull_to_refresh_header,null);
		// Makes this fragment the handler, so the frame calls checkCanDoRefresh before a pull and
		// onRefreshBegin once it is released.
		pullToRefreshLayout.setPtrHandler(this);
		pullToRefreshLayout.setLastUpdateTimeRelateObject(this);

		final TextView title=(TextView)pullToRefreshLayout.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
		final TextView lastUpdatedText=(TextView)pullToRefreshLayout.findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
		final ImageView arrow=(ImageView)pullToRefreshLayout.findViewById(R.id.ptr_classic_header_rotate_view);


		return view;
	}


	/**
	 * An empty list counts as at the top. Otherwise the first row must be position 0 with its top
	 * edge at 0. For example, position 0 with top -12 returns false, so a partly scrolled first
	 * row blocks the pull.
	 */
	private boolean listIsAtTop() {
		if(lv.getChildCount() == 0) return true;
		return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() == 0;
	}



	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

		return listIsAtTop();
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// An AsyncTask instance can run only once, so each pull creates a new task.
		new GetDataTask().execute();
	}
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {

			return null;
		}


		@Override
		protected void onPostExecute(String[] result) {
			// onPostExecute runs on the main thread. The sync and then refreshComplete, which
			// closes the pull header, both run here, after the empty background step.
			new DataSyncHelper(getActivity()).synchAssignedClaim();

			pullToRefreshLayout.refreshComplete();

			super.onPostExecute(result);
		}


	}


	/**
	 * Re-reads claimList and index from the arguments, which drops any list set through
	 * refershListView or setClaimList. The adapter is not handed the new reference here; it is
	 * only notified.
	 */
	public void  RefreshList(){

		getClaimList();

		claimListDataAdapter.notifyDataSetChanged();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			// filterText is null if onCreateView never ran; the catch absorbs that case.
			filterText.removeTextChangedListener(filterTextWatcher);
		}catch (Exception e){

			e.printStackTrace();
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Checks the host contract at attach time, so a wrong host fails at once rather than
			// on first use.
			listItemListner = (ClaimListItemListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ListItemSelectedListener in Activity");
		}
	}

	private ArrayList<ClaimList> getClaimList() {
		// Requires arguments to be set, as newInstance does; without them getArguments() is null
		// and this throws.
		claimList = (ArrayList<ClaimList>) this.getArguments().getSerializable("claim_list");
		index=Integer.valueOf(this.getArguments().getInt("index"));
		if (claimList == null) {
			claimList = new ArrayList<ClaimList>();
		}
		Log.d(TAG, "claimList.size() = " + claimList.size());
		return claimList;
	}

	/**
	 * Replaces only the field; the adapter keeps the old list until refershListView or setClaims
	 * is called.
	 */
	public void setClaimList(ArrayList<ClaimList> claimList) {
		this.claimList = claimList;
	}

	public void refershListView(ArrayList<ClaimList> claimList) {

		this.claimList = claimList;
		Log.d(TAG, "--In refershListView()--");
		// Passes the new list to the adapter and selects row 0 only when the list is non-empty. A
		// null list still goes to the adapter.
		claimListDataAdapter.setClaims(claimList);
		if (claimList != null && claimList.size() > 0) {
			claimListDataAdapter.setSelectedItem(0);
		}
		claimListDataAdapter.notifyDataSetChanged();
	}

	public void updateListViewClaims(ArrayList<ClaimList> claimList) {

	}

	public void onSaveInstanceState(Bundle bundle) {
		// Uses the same keys as the arguments, so the restore in onCreateView reads back exactly
		// these values.
		bundle.putSerializable("claim_list", claimList);
		bundle.putInt("index",index);
		super.onSaveInstanceState(bundle);
	}

}
