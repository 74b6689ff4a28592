/*
 * Backs a filterable list of garages, one row per garage showing its name, contact number,
 * address, total count and a collapsible panel that splits that count into claims and surveys. Two
 * list references are kept: allGarage holds every garage and filterGarages holds what the list
 * currently shows, and both point at the same list until a filter publishes a new one. The filter
 * from getFilter searches allGarage and swaps filterGarages on the UI thread, after which getView
 * rebinds rows from it. Each garage's isExpand flag carries its panel's open or closed state, and
 * a string resource equal to "U" both prepends two sample garages and shows two extra table rows
 * in each row.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lanrera.icici_lombard.claimApp.GarageList;
import com.cyralia.surveyapp.domain.ClaimTab;
import com.cyralia.surveyapp.domain.Garage;
import com.cyralia.surveyapp_revamp.R;

import java.util.ArrayList;

public class GarageListDataAdapter extends BaseAdapter implements Filterable {

	/**
	 * The rows currently shown; getCount, getItem and getView all index this list.
	 */
	protected ArrayList<Garage> filterGarages;
	/**
	 * Unfiltered source for every search, replaced only by the constructor and setClaims.
	 */
	protected ArrayList<Garage> allGarage;

	GarageListDataAdapter claimlistdataadapter;
	protected LayoutInflater mInflater;
	/**
	 * Used for resource and drawable lookups; the constructor's cast throws ClassCastException for
	 * any Context that is not a GarageList.
	 */
	private GarageList context;
	private ClaimTab selectedTab;
	private int selectedItem;

	public GarageListDataAdapter(Context context, ArrayList<Garage> garages) {
		// The resource is read from the incoming Context because the field is not set yet, and the
		// sample rows go into the caller's own list, so the caller sees them too.
		if(context.getResources().getString(R.string.pointing).equalsIgnoreCase("U"))
			addDataInClaims(garages);// adds dummy garages when the pointing flag is "U"
		// Both fields share one list, so until a search publishes results the shown rows are the
		// full list.
		filterGarages = garages;
		allGarage = garages;
		this.context = (GarageList) context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Clears any active filter, since both fields again point at the new list; it does not call
	 * notifyDataSetChanged, so the caller must do so for the list to redraw.
	 */
	public void setClaims(ArrayList<Garage> garages) {
		filterGarages = garages;
		allGarage = garages;
	}

	@Override
	public Filter getFilter() {
		// A new filter is returned on each call, and every one reads allGarage and writes
		// filterGarages of this adapter.
		return new ClaimFilter();
	}

	public GarageListDataAdapter getClaimlistdataadapter() {
		return claimlistdataadapter;
	}

	public void setClaimlistdataadapter(
			GarageListDataAdapter claimlistdataadapter) {
		this.claimlistdataadapter = claimlistdataadapter;
	}

	public class ClaimFilter extends Filter {

		// Invoked in a worker thread to filter the data according to the
		// constraint
		// Filter happen on base of name, Contact number, Address
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// An empty constraint matches every garage, because contains("") is always true. A
			// null constraint throws here; a null name, contact number or address never matches.
			String filteredString = constraint.toString().toLowerCase();
			// Matches are added in allGarage order, so the result keeps the source ordering.
			ArrayList<Garage> tempList = new ArrayList<Garage>();

			for (int garageCounter = 0; garageCounter < allGarage.size(); garageCounter++) {
				Garage garage = allGarage.get(garageCounter);
				// Case-insensitive substring match on any of the three fields: the constraint "Ab"
				// becomes "ab" and matches a name such as "Lab Works" even when contact and
				// address do not match.
				if ((garage.Gd_Name != null && garage.Gd_Name.toLowerCase().contains(filteredString))
						|| (garage.Gd_Contact_Number != null && garage.Gd_Contact_Number.toLowerCase().contains(
								filteredString))
						|| (garage.Gd_Address != null && garage.Gd_Address.toLowerCase().contains(filteredString))) {
					tempList.add(garage);
				}
			}
			FilterResults filterResults = new FilterResults();
			filterResults.count = tempList.size();
			filterResults.values = tempList;
			return filterResults;
		}
		// Invoked in the UI thread to publish the filtering results in the user
		// interface
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Only the shown list is replaced; allGarage stays intact, so a shorter or empty query
			// can widen the results again.
			filterGarages = (ArrayList<Garage>) results.values;
			notifyDataSetChanged();

		}

	}

	@Override
	public Object getItem(int position) {
		return filterGarages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the row's position in the current filtered list, so the same garage gets
		// a different id when filtering moves it.
		return position;
	}

	// row views are never recycled, so each row keeps the view inflated for its own position
	@Override
	public int getItemViewType(int position) {
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		// Must agree with getItemViewType; a single type is declared even though every row opts
		// out of recycling.
		return 1;
	}

	@Override
	public int getCount() {
		return filterGarages.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final GarageListHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so layout parameters on the root of per_garage_view are
			// not resolved against the list.
			convertView = mInflater.inflate(R.layout.per_garage_view, null);
			holder = new GarageListHolder();
			holder.txtGarageName = (TextView) convertView
					.findViewById(R.id.company_name);
			holder.txtCount = (Button) convertView.findViewById(R.id.case_count);
			holder.txtContact = (TextView) convertView
					.findViewById(R.id.garageList_contact);
			holder.txtAddress = (TextView) convertView
					.findViewById(R.id.garageList_address);

			holder.ivExpandLayout = (ImageView) convertView
					.findViewById(R.id.ivExpandLayout);
			holder.rlExpandableLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlExpandableLayout);
			holder.llExpand = (LinearLayout) convertView
					.findViewById(R.id.llExpand);
			holder.tvClaim = (TextView) convertView
					.findViewById(R.id.tvClaimCount);
			holder.tvSurveyLabel = (TextView) convertView
					.findViewById(R.id.tvSurveyLabel);

			holder.tvSurveyCount = (TextView) convertView
					.findViewById(R.id.tvSurveyCount);
			
			holder.tbSecondRow = (TableRow) convertView.findViewById(R.id.tbSecondRow);
			holder.tbThirdRow = (TableRow) convertView.findViewById(R.id.tbThirdRow);
			
			// Tapping the header toggles the panel, flips the arrow and writes the new state into
			// the garage, so the next getView draws it the same way.
			holder.rlExpandableLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// The garage is looked up when the tap happens, at the position this
							// row view was created for.
							Garage garage = filterGarages.get(position);

							if (garage.isExpand) {
								garage.isExpand = false;
								holder.llExpand.setVisibility(View.GONE);
								setBackgroundImage(holder.ivExpandLayout, true);
							} else {
								garage.isExpand = true;
								holder.llExpand.setVisibility(View.VISIBLE);
								setBackgroundImage(holder.ivExpandLayout, false);
							}
						}
					});
			// The extra rows are set only when a row is first inflated, because the resource value
			// cannot change while the adapter lives.
			if(context.getResources().getString(R.string.pointing).equalsIgnoreCase("U"))
			{
				holder.tbThirdRow.setVisibility(View.VISIBLE);
				holder.tbSecondRow.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.tbThirdRow.setVisibility(View.GONE);
				holder.tbSecondRow.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (GarageListHolder) convertView.getTag();
		}
		try {
			Garage garage = filterGarages.get(position);

			System.out.println("garage.IsMobile :"+garage.IsMobile);

			String compName = garage.Gd_Name;
			// Null, empty or whitespace-only names such as "  " fall back to "Other", which is
			// then shown upper-cased as "OTHER".
			if (compName == null
					|| (compName != null && compName.trim().length() == 0)) {

				compName = "Other";

			}
			holder.txtGarageName.setText(compName.toUpperCase());
			holder.txtCount.setText("" + garage.count);

			String garageContact = garage.Gd_Contact_Number;
			if (garageContact == null
					|| (garageContact != null && garageContact.trim().length() == 0)) {

				garageContact = "NA";

			}
			// A missing or blank contact number or address shows "NA" after its label.
			holder.txtContact.setText("Contact No. " + garageContact);

			String garageAddress = garage.Gd_Address;
			if (garageAddress == null
					|| (garageAddress != null && garageAddress.trim().length() == 0)) {

				garageAddress = "NA";

			}
			holder.txtAddress.setText("Address: " + garageAddress);

			GradientDrawable countDrawable = null;

			// Recolours the count button's own background shape; the cast needs that background to
			// be a GradientDrawable, and any exception in this block is caught below, leaving the
			// row partly bound.
			countDrawable = (GradientDrawable) holder.txtCount.getBackground();
			countDrawable.setColor(context.getResources().getColor(
					R.color.garageList_top_mov_color));

			// Claims shown are the total minus surveys: a garage with count 21 and IsSurveyCount 1
			// shows 20 claims and 1 survey.
			holder.tvClaim.setText(""+(garage.count - garage.IsSurveyCount));
			holder.tvSurveyCount.setText(""+garage.IsSurveyCount);
			// Reapplies the stored expand state so a rebound row follows the garage's isExpand
			// rather than whatever state the view was last left in.
			if (!garage.isExpand) {
				holder.llExpand.setVisibility(View.GONE);
				setBackgroundImage(holder.ivExpandLayout, true);
			} else {

				holder.llExpand.setVisibility(View.VISIBLE);
				setBackgroundImage(holder.ivExpandLayout, false);

			}

		} catch (Exception e) {
			Log.d("", "");
		}

		return convertView;
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}

	class GarageListHolder {

		TextView txtGarageName;
		TextView txtContact;
		TextView txtAddress;
		Button txtCount;

		ImageView ivExpandLayout;
		RelativeLayout rlExpandableLayout;
		LinearLayout llExpand;
		TextView tvClaim;
		TextView tvSurveyLabel;
		TextView tvSurveyCount;
		
		TableRow tbSecondRow;
		TableRow tbThirdRow;
	}

	/**
	 * Picks the arrow for the panel state: true means collapsed and shows the down arrow, false
	 * means expanded and shows the up arrow. Below API 16 the older setBackgroundDrawable is used,
	 * because setBackground exists only from API 16.
	 */
	public void setBackgroundImage(ImageView ivExpandLayout, boolean clickable) {

		if (clickable) {
			if (Build.VERSION.SDK_INT < 16) {
				ivExpandLayout
						.setBackgroundDrawable(ContextCompat.getDrawable(context,
								R.drawable.down_arrow));
			} else {
				ivExpandLayout
						.setBackground(ContextCompat.getDrawable(context,
								R.drawable.down_arrow));
			}

		} else {

			if (Build.VERSION.SDK_INT < 16) {
				ivExpandLayout.setBackgroundDrawable(ContextCompat.getDrawable(
						context, R.drawable.up_arrow));
			} else {
				ivExpandLayout.setBackground(ContextCompat.getDrawable(
						context, R.drawable.up_arrow));
			}

		}
	}

	public void setSelectedTab(ClaimTab tab) {
		selectedTab = tab;
	}
	
	/**
	 * Inserts sample garages at the front of the given list, which must be non-null and
	 * modifiable.
	 */
	public void addDataInClaims(ArrayList<Garage> garage)
	{
		// The loop runs for i equal to 0 and 1, inserting at index 0 and then 1, so [A, B] becomes
		// [DEMO GARAGE ONE, DEMO GARAGE TWO, A, B].
		for(int i=0;i<2;i++)
		{
			switch(i)
			{
			case 0:
				Garage firstGarage=new Garage();
				firstGarage.Gd_Name="DEMO GARAGE ONE";
				firstGarage.Gd_Contact_Number = "5550100001";
				firstGarage.Gd_Address = "1 SAMPLE STREET,SAMPLE AREA,SAMPLE TOWN,000001,SAMPLE STATE,SAMPLE CITY";
				firstGarage.count=21;
				firstGarage.IsMobile="Y";
				firstGarage.IsSurveyCount=1;
				garage.add(0,firstGarage);
				
				break;

			case 1:  
				Garage secondGarage=new Garage();
				secondGarage.Gd_Name="DEMO GARAGE TWO";
				secondGarage.Gd_Contact_Number = "NA";
				secondGarage.Gd_Address = "2 SAMPLE STREET,SAMPLE AREA,SAMPLE TOWN,000002,SAMPLE STATE,SAMPLE CITY";
				secondGarage.count=1;
				secondGarage.IsMobile="Y";
				secondGarage.IsSurveyCount=1;
				garage.add(1,secondGarage);
				break;
				
case 2:  
				Garage thirdGarage=new Garage();
	thirdGarage.Gd_Name="DEMO GARAGE THREE";
	thirdGarage.Gd_Contact_Number = "5550100003";
	thirdGarage.Gd_Address = "3 SAMPLE STREET,SAMPLE AREA,SAMPLE TOWN,000003,SAMPLE STATE,SAMPLE CITY";
	thirdGarage.IsMobile="N";
	thirdGarage.count=3;
	thirdGarage.IsSurveyCount=1;
	garage.add(2,thirdGarage);
				break;
				
				case 3: 
				
				Garage fourthGarage=new Garage();
				fourthGarage.Gd_Name="DEMO GARAGE FOUR";
				fourthGarage.Gd_Contact_Number = "NA";
				fourthGarage.Gd_Address = "DEMO GARAGE FOUR,DEMO GARAGE FOUR,DEMO GARAGE FOUR,NA,NA,SAMPLE STATE,SAMPLE CITY";
				fourthGarage.IsMobile="N";
				fourthGarage.count=1;
				fourthGarage.IsSurveyCount=1;
				
				garage.add(3,fourthGarage);
				break;
				
			}
		}
		
	}

}
