/*
 * Supplies the outbox claim list rows and filters them by claim number or vehicle number. Two list
 * references are kept: allClaims is the source for filtering and filterClaims is what the rows
 * show. The constructor and setClaims point both at the same list, and ClaimFilter swaps only
 * filterClaims for a new list, so each filter pass starts again from the full list. The context
 * passed in must be an OutboxListActivity.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lanrera.icici_lombard.claimApp.OutboxListActivity;
import com.cyralia.surveyapp.domain.ClaimList;
import com.cyralia.surveyapp.domain.ClaimTab;
import com.cyralia.surveyapp.domain.ClaimType;
import com.cyralia.surveyapp.domain.UploadStatus;
import com.cyralia.surveyapp_revamp.R;

import java.util.ArrayList;

public class OutboxListDataAdapter extends BaseAdapter implements Filterable {
	protected LayoutInflater mInflater;

	private ClaimTab selectedTab;
	OutboxListDataAdapter claimlistdataadapter;
	private int selectedItem;
	private OutboxListActivity context;

	/**
	 * getCount, getItem and getView read filterClaims; performFiltering reads allClaims.
	 */
	protected ArrayList<ClaimList> allClaims, filterClaims;

	public OutboxListDataAdapter(Context context,
			ArrayList<ClaimList> filterClaims) {
		this.filterClaims = filterClaims;
		allClaims = filterClaims;
		// A context that is not an OutboxListActivity throws ClassCastException here.
		this.context = (OutboxListActivity) context;
		mInflater = LayoutInflater.from(context);

	}



	/**
	 * Points both lists at the new data, dropping any filtered view. notifyDataSetChanged is not
	 * called, so the caller must refresh the list.
	 */
	public void setClaims(ArrayList<ClaimList> filterClaims) {
		this.filterClaims = filterClaims;
		allClaims = filterClaims;
	}

	public Filter getFilter() {
		return new ClaimFilter();
	}

	public OutboxListDataAdapter getClaimlistdataadapter() {
		return claimlistdataadapter;
	}

	public void setClaimlistdataadapter(
			OutboxListDataAdapter claimlistdataadapter) {
		this.claimlistdataadapter = claimlistdataadapter;
	}

	@Override
	public int getCount() {
		return filterClaims.size();
	}

	@Override
	public Object getItem(int position) {
		return filterClaims.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not a claim id, so it changes whenever the filter changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClaimListHolder holder;

		// Inflates only when no recycled row is given, and caches its views in a holder stored as
		// the row's tag.
		if (convertView == null) {
			// create widgets
			convertView = mInflater.inflate(R.layout.claim_nos, null);
			holder = new ClaimListHolder();
			holder.txtClaimno = (TextView) convertView
					.findViewById(R.id.claim_no);
			holder.txtUploadStatus = (TextView) convertView
					.findViewById(R.id.uploadStatus);
			holder.claimNo_txt = (TextView) convertView
					.findViewById(R.id.claim_no_text);			
			convertView.setTag(holder);
		} else {
			holder = (ClaimListHolder) convertView.getTag();
		}
		
		final ClaimList tempClaimList = filterClaims.get(position);	
		
		// ALT_CLAIM rows show the alternate claim number; null or any other type shows claimno.
		if( tempClaimList.getClaimType() != null && tempClaimList.getClaimType().equals(ClaimType.ALT_CLAIM)){
			holder.txtClaimno.setText(filterClaims.get(position).getAltClaimNo());
		}else{
			holder.txtClaimno.setText(filterClaims.get(position).getClaimno());
		}
		
		
		String uploadStatus = filterClaims.get(position).getUploadStatus();
		// A null or "" status shows the NOT_STATRED description. Text containing "images uploaded"
		// is shown as it is. Anything else must be an UploadStatus constant name, since valueOf
		// throws IllegalArgumentException otherwise.
		if( uploadStatus == null || uploadStatus.equals("")){
			uploadStatus = UploadStatus.NOT_STATRED.getDescription();
			holder.txtUploadStatus.setText(uploadStatus);
		}else{
			if( uploadStatus.contains("images uploaded") ){
				holder.txtUploadStatus.setText(uploadStatus);			
			}else{
				holder.txtUploadStatus.setText(UploadStatus.valueOf(uploadStatus).getDescription());
			}		
		}	
		
		holder.claimNo_txt.setText(context.getResources().getString(R.string.claim_no_h));
		return convertView;

	}

	public int getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}

	public void setSelectedTab(ClaimTab selectedTab) {
		this.selectedTab = selectedTab;
	}

	/* holds the widgets of a row view for reuse */
	class ClaimListHolder {
		TextView txtClaimno;
		TextView txtUploadStatus;
		TextView claimNo_txt;
	}

	public class ClaimFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Filter runs this off the UI thread. The query is lowercased so every comparison
			// below is case-insensitive.
			String filterString = constraint.toString().toLowerCase();
			FilterResults results = new FilterResults();
			final ArrayList<ClaimList>allClaims= OutboxListDataAdapter.this.allClaims;

			int count = allClaims.size();
			final ArrayList<ClaimList> list = new ArrayList<ClaimList>();

			ClaimList filterableString;
			for (int i = 0; i < count; i++) {
				filterableString = allClaims.get(i);
				if( filterableString.getClaimType() != null && filterableString.getClaimType().equals(ClaimType.ALT_CLAIM)){
					// Hyphens are removed to build a dash-free vehicle number. For example,
					// "MH-12-AB-1234" splits into "mh", "12", "ab" and "1234", which join to
					// "mh12ab1234", so the query "12ab" matches even though the raw value does not
					// contain it.
					String[] temps = filterableString
							.getVehicleno().toLowerCase().split("-");
					String vecNoTemp = "";
					for (int k = 0; k < temps.length; k++) {
						vecNoTemp = vecNoTemp + temps[k];
					}
					// A row matches if its alternate claim number, raw vehicle number or dash-free
					// vehicle number contains the query. An empty query matches every row, since
					// contains("") is true.
					if (filterableString.getAltClaimNo().toLowerCase().contains(filterString)
							|| filterableString.getVehicleno().toLowerCase().contains(filterString)
							|| vecNoTemp.contains(filterString))
						list.add(filterableString);
				}else{
					String[] temps = filterableString
							.getVehicleno().toLowerCase().split("-");
					String vecNoTemp = "";
					for (int k = 0; k < temps.length; k++) {
						vecNoTemp = vecNoTemp + temps[k];
					}
					// Same test as the ALT_CLAIM branch, but against the regular claim number.
					if (filterableString.getClaimno().toLowerCase().contains(filterString)
							|| filterableString.getVehicleno().toLowerCase().contains(filterString)
							|| vecNoTemp.contains(filterString))
						list.add(filterableString);
				}
					
				
			}

			results.values = list;
			results.count = list.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Runs on the UI thread and replaces only filterClaims, leaving allClaims intact for
			// the next query.
			OutboxListDataAdapter.this.filterClaims = (ArrayList<ClaimList>) results.values;
			notifyDataSetChanged();

		}

	}
}
