/*
 * Turns notification records into list rows with five text fields and filters them by free text.
 * It keeps two lists: allClaims is the full set and filterClaims is what the list shows. The
 * constructor and setClaims point both fields at the same list, while ClaimFilter replaces only
 * filterClaims with a new list of matches. Row views are recycled through a ClaimListHolder stored
 * as each view's tag.
 */
package com.cyralia.surveyapp.PPN.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cyralia.surveyapp.PPN.model_json.N_AC_DataModel.notification_data_Class;
import com.cyralia.surveyapp.domain.ClaimTab;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp_revamp.R;

import java.util.ArrayList;

public class NotificationListDataAdapter extends BaseAdapter implements Filterable {
	private static String TAG = "ClaimListDataAdapter--->>";
	Context context;
	/**
	 * The full unfiltered rows, searched by ClaimFilter.
	 */
	protected ArrayList<notification_data_Class> allClaims;
	/**
	 * The rows currently shown; getCount, getItem and getView all read this list.
	 */
	protected ArrayList<notification_data_Class> filterClaims;
	NotificationListDataAdapter claimlistdataadapter;
	protected LayoutInflater mInflater;
	ClaimHelper claimHelper;
	private int selectedItem;
	private ClaimTab selectedTab;
	public static int iInd = 0;

	public NotificationListDataAdapter(Context context, ArrayList<notification_data_Class> claims) {
		// Both fields start as the same list, so no filter is in effect at first.
		this.filterClaims=claims;
		this.allClaims=claims;
		this.context = context;
		claimHelper = new ClaimHelper(context);
		mInflater = LayoutInflater.from(context);

	}

	/**
	 * Drops any active filter because both fields become the given list; the caller must still
	 * call notifyDataSetChanged for the rows to redraw.
	 */
	public void setClaims(ArrayList<notification_data_Class> claims) {
		this.filterClaims = claims;
		this.allClaims = claims;
	}

	@Override
	public Filter getFilter() {
		Filter claimFilter = new ClaimFilter();
		return claimFilter;
	}

	public NotificationListDataAdapter getClaimlistdataadapter() {
		return claimlistdataadapter;
	}

	public void setClaimlistdataadapter(NotificationListDataAdapter claimlistdataadapter) {
		this.claimlistdataadapter = claimlistdataadapter;
	}

	/**
	 * After filtering, this counts only the matches, not the full set.
	 */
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

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClaimListHolder holder;
		// Child views are looked up once per inflated row and then reused through the holder on
		// recycled rows.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ppn_notificationitem,null);
			holder = new ClaimListHolder();
			holder.txtCustomerName = (TextView) convertView.findViewById(R.id.ppn_txt_custname);
			holder.txtBreakinID = (TextView) convertView.findViewById(R.id.ppn_txt_breakinid);
			holder.txtRegNo = (TextView) convertView.findViewById(R.id.ppn_txt_regno);
			holder.txtChassisNo = (TextView) convertView.findViewById(R.id.ppn_txt_chassisno);
			holder.txtEngineNo =  (TextView)convertView.findViewById(R.id.ppn_txt_engineno);
			convertView.setTag(holder);

		} else {
			holder = (ClaimListHolder) convertView.getTag();
		}

		notification_data_Class noti= filterClaims.get(position);

		holder.txtCustomerName.setText(noti.CustomerName);
		holder.txtBreakinID.setText(noti.BreakinId);
		holder.txtRegNo.setText(noti.RegistrationNo);
		holder.txtChassisNo.setText(noti.ChasisNo);
		holder.txtEngineNo.setText(noti.EngineNo);

		return convertView;
	}

	class ClaimListHolder {

		TextView txtCustomerName;
		TextView txtBreakinID;
		TextView txtRegNo;
		TextView txtChassisNo;
		TextView txtEngineNo;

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

	public class ClaimFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			String filterString = constraint.toString().toLowerCase();

			notification_data_Class claim;
			ArrayList<notification_data_Class> filterList = new ArrayList<>();
			// The loop keeps every claim whose shown fields contain the search text.
			for (int i = 0; i < allClaims.size(); i++) {
				claim = allClaims.get(i);
				if (matches(claim.CustomerName, filterString) || matches(claim.BreakinId, filterString)
						|| matches(claim.RegistrationNo, filterString) || matches(claim.ChasisNo, filterString)
						|| matches(claim.EngineNo, filterString)) {
					filterList.add(claim);
				}
			}

			results.count = filterList.size();
			results.values = filterList;

			return results;
		}

		private boolean matches(String value, String filterString) {
			// A null field never matches. An empty search text matches any claim that has at least
			// one non-null field.
			return value != null && value.toLowerCase().contains(filterString);
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread and swaps in the new list while allClaims stays whole, so a
			// later search still looks at every row.
			filterClaims = (ArrayList<notification_data_Class>) results.values;
			notifyDataSetChanged();

		}

	}
}
