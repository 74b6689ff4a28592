/*
 * Shows the outbox claims in a list that filters as the user types, with a footer naming the claim
 * being uploaded and its status. The list comes from saved state, else from the arguments, else it
 * is empty. Two broadcast receivers are registered on the activity: a status update carries a
 * Claim whose row status and footer are refreshed, and a case-complete broadcast reloads the whole
 * outbox from the database through ClaimHelper. Tapping a row passes its id to the activity's
 * ClaimListItemListener and marks the row selected in the adapter. The receivers and the text
 * watcher are removed in onDestroy.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralia.surveyapp.app.ClaimApplication;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimList;
import com.cyralia.surveyapp.domain.ClaimTab;
import com.cyralia.surveyapp.domain.ClaimType;
import com.cyralia.surveyapp.domain.UploadStatus;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp_revamp.R;

import java.util.ArrayList;

public class OutBoxListFragment extends BaseListFragment  {
	ListView claimListView;
	EditText filterText = null;
	OutboxListDataAdapter claimListDataAdapter = null;
	private ClaimListItemListener listItemListner;
	private String TAG="OutBoxListFragment--->>";
	private ArrayList<ClaimList> claimList;
	TextView claim_num_display_lpa, claim_current_status_display_lpa;
	LinearLayout ll_landingpage_footermsg_lpa;
	Activity activity;
	
	private ResponseReceiver receiver;
	private IntentFilter filter;
	
	private CompleteReceiver c_receiver;
	private IntentFilter c_filter;
	
	/**
	 * Every edit passes the whole text to the adapter's filter, so the adapter must exist before
	 * the user can type; onCreateView creates it right after attaching the watcher.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			claimListDataAdapter.getFilter().filter(s);

		}

	};

	public OutBoxListFragment(){
		super();
		// updateOutboxClaimUploadStatus compares getFragmentType() against this OUTBOX name before
		// changing any row.
		fragmentType = ClaimTab.OUTBOX.name();
	}
	
	public static OutBoxListFragment newInstance(ArrayList<ClaimList> claims) {
		OutBoxListFragment fragment = new OutBoxListFragment();
		Bundle args = new Bundle();
		
		args.putSerializable("claim_list", claims);
		fragment.setArguments(args);

		return fragment;
	}
	
	@Override

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A list restored from saved state takes precedence over the one passed in the arguments.
		if (savedInstanceState != null) {
			claimList = (ArrayList<ClaimList>) savedInstanceState.get("claim_list");
			Log.d(TAG,"claimList loaded from saved instance");
		}else{
			claimList = getClaimList();
		}
		View v = inflater.inflate(R.layout.outbox_list_fragment, container,
				false);
		activity = getActivity();
		Log.v("OutBoxListFragment", "onCreateView");
		filterText = (EditText) v.findViewById(R.id.claimFilterEditText);

		ll_landingpage_footermsg_lpa = (LinearLayout) v
				.findViewById(R.id.ll_landingpage_footermsg_lpa);
		ll_landingpage_footermsg_lpa.setVisibility(View.GONE);
		claim_num_display_lpa = (TextView) v
				.findViewById(R.id.claim_num_display_lpa);
		claim_current_status_display_lpa = (TextView) v
				.findViewById(R.id.claim_current_status_display_lpa);

		filterText.addTextChangedListener(filterTextWatcher);
		claimListDataAdapter = new OutboxListDataAdapter(getActivity(),
				getClaimList());
		claimListView = (ListView) v.findViewById(R.id.listView1);
		claimListView.setAdapter(claimListDataAdapter);
		claimListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		claimListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The item is taken from the list view at the tapped position, so it matches what
				// the filtered adapter is showing; its id goes to the activity before the row is
				// marked selected.
				ClaimList item = (ClaimList) claimListView.getItemAtPosition(position);
				listItemListner.onListItemSelected(item.getId());
				claimListDataAdapter.setSelectedItem(position);
				claimListDataAdapter.notifyDataSetChanged();
				return;
			}
		});
		claimListView.setTextFilterEnabled(true);
		try{
			// Only broadcasts with exactly this action and the default category reach the status
			// receiver.
			filter = new IntentFilter("com.cyralia.surveyapp.action.UPLOAD_STATUS_UPDATE");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			// Receivers are registered on the activity here and unregistered in onDestroy. A
			// recreated view first unregisters the pair registered for the previous view.
			if (receiver != null) {
				activity.unregisterReceiver(receiver);
				activity.unregisterReceiver(c_receiver);
			}
			receiver = new ResponseReceiver();
			registerAppReceiver(receiver, filter);
			
			c_filter = new IntentFilter("com.cyralia.surveyapp.action.UPLOAD_CASE_COMPLETE");
			c_filter.addCategory(Intent.CATEGORY_DEFAULT);
			c_receiver = new CompleteReceiver();
			registerAppReceiver(c_receiver, c_filter);
		}catch(Exception ex){
			Log.d("","");
		}
		return v;
	}

	private void registerAppReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
		// From Android 13 on, a flag is passed and RECEIVER_NOT_EXPORTED keeps broadcasts from
		// other apps from being delivered; older versions use the plain call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(broadcastReceiver, intentFilter);
		}
	}
	
	/**
	 * Reloads the outbox from the database into a new adapter. The claimList field is pointed
	 * at the new list as well.
	 */
	public void RefreshList(){
		try{
			ClaimHelper cHelper = new ClaimHelper(getActivity());
			ArrayList<ClaimList> claimsnew = cHelper.getOutboxList();
			claimList = claimsnew;
			claimListDataAdapter = new OutboxListDataAdapter(getActivity(),claimsnew);
			// Setting a new adapter drops the old one's filter and selected row.
			claimListView.setAdapter(claimListDataAdapter);
		}catch(Exception ex){
			Log.d("","");
		}
	}
	
	private class ResponseReceiver extends BroadcastReceiver
	{
	   @Override
	   public void onReceive(Context context, android.content.Intent intent) {
		   try{
		    // The claim arrives as the "Claim" extra; a missing extra throws here and is caught
		    // and printed, so neither the row nor the footer changes.
		    Claim claim = (Claim) intent.getExtras().get("Claim");
		    updateOutboxClaimUploadStatus(claim);
			Log.v("ClaimHomeActivity", "loadClaimDetailFragment1 called");
			PopulateClaimStatus(claim);
		   }
		   catch(Exception ex){
			   ex.printStackTrace();
		   }
	   }
	}
	
	public void onResume() {
		super.onResume();
		// Restores the footer for an upload that is still running, read from the claim held in
		// ClaimApplication.
		if(ClaimApplication.CurrentClaimUnderUpload != null) {
			PopulateClaimStatus(ClaimApplication.CurrentClaimUnderUpload);
		}
	}
	
	public void PopulateClaimStatus(Claim claim) {
		try{
			if(claim != null) {	
				ll_landingpage_footermsg_lpa.setVisibility(View.VISIBLE);			
				// ALT_CLAIM claims show their alternate number, every other type its claim number.
				String claim_no = claim.getClaimType().equals(ClaimType.ALT_CLAIM.getTypeCode())? claim.getAltClaimNo() : claim.getClaimNo();
				claim_num_display_lpa.setText(claim_no);
				claim_current_status_display_lpa.setText((claim.getUploadStatus()));
				} else {
					ll_landingpage_footermsg_lpa.setVisibility(View.GONE);
				}
		}catch(Exception ex){
			Log.d("","");
		}
	}
	
	public void onDestroy()
	{
		super.onDestroy();
		try{
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch keeps onDestroy from failing in that case.
		filterText.removeTextChangedListener(filterTextWatcher);
		activity.unregisterReceiver(receiver);
		activity.unregisterReceiver(c_receiver);
		}catch(Exception ex){
			Log.d("","");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The activity must implement ClaimListItemListener; otherwise the cast fails here
			// with a message naming the activity.
			listItemListner = (ClaimListItemListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ListItemSelectedListener in Activity");
		}
	}

	/**
	 * Loaded from the arguments on first use and never returns null, falling back to an empty
	 * list.
	 */
	private ArrayList<ClaimList> getClaimList() {
		if (claimList == null) {
			claimList = (ArrayList<ClaimList>) getArguments()
					.getSerializable("claim_list");
		}

		if (claimList == null) {
			claimList = new ArrayList<ClaimList>();
		}
		return claimList;
	}

	public void setClaimList(ArrayList<ClaimList> claimList) {
		this.claimList = claimList;
	}
	
	public void updateListViewForClaim(Claim claim) {
		for(int i = 0 ; i < claimList.size(); i++) {
			ClaimList list = claimList.get(i);
			// Every row with the claim's id gets the new status, and then the adapter is told to
			// redraw.
			if(list.getId() == claim.getId()) {
				// Text containing "images uploaded" is copied as is; any other text must be an
				// UploadStatus constant name, otherwise valueOf throws and the caller's catch logs
				// it.
				if(claim.getUploadStatus().contains("images uploaded")){
					list.setUploadStatus(claim.getUploadStatus());
				}
				else{
					
					list.setUploadStatus(UploadStatus.valueOf(claim.getUploadStatus()).name());
				}
			}
		}
		claimListDataAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The fragment's field and the adapter now share the same new list.
	 */
	public void refershListView(ArrayList<ClaimList> claimList) {
		this.claimList = claimList;
		claimListDataAdapter.setClaims(this.claimList);
		claimListDataAdapter.notifyDataSetChanged();
	}
	
	public void updateListViewClaims(ArrayList<ClaimList> claimList) {
		
	}

		private class CompleteReceiver extends BroadcastReceiver
		   {
		     @Override
		   public void onReceive(Context context, android.content.Intent intent) {
			   try{
				   // A finished upload reloads the whole outbox from the database instead of
				   // editing single rows.
				   RefreshList();
			   }
			   catch(Exception ex){
				   Log.d("","");
			   }
		   }
		}

	public void updateOutboxClaimUploadStatus(Claim claim){
		try{
			Log.d(TAG,"--updateOutboxClaimUploadStatus()--");
			Log.d(TAG,"currentFrg = "+this);
			
			// Rows change only while this fragment is the outbox, and a COMPLETE status leaves the
			// row as it is.
			if(this !=null && getFragmentType().equals(ClaimTab.OUTBOX.name())) {
				OutBoxListFragment outboxFragment = this;
				Log.d(TAG,"outboxFragment = "+outboxFragment);
				if(!claim.getUploadStatus().equals(UploadStatus.COMPLETE.name())) {
					outboxFragment.updateListViewForClaim(claim);
				}
				
			}
		}catch(Exception ex){
			Log.d("Error=",""+ex.getMessage());
		}	}
}
