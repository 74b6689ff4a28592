/*
 * Binds claim summaries to list rows, showing each claim's number, vehicle, chassis, insured name,
 * garage name, fraud status and repair-approval row, plus the latest tracker status for garage
 * users who have tracking turned on. Two fields hold the data: allClaims is the full set and
 * filterClaims is what the list shows, and both refer to the same list until a filter result
 * replaces filterClaims. getCount and getItem read filterClaims, and ClaimFilter rebuilds it from
 * allClaims by a case-insensitive substring match. Tapping a row loads the full claim and opens
 * the detail screen, the tracking button opens a tracker dialog once a contact number is found,
 * and temporary IL claims get a delete button that removes them from the store and from both
 * lists.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralia.surveyapp.db.AppLogDB;
import com.cyralia.surveyapp.db.DBHelper;
import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.domain.ClaimList;
import com.cyralia.surveyapp.domain.ClaimTab;
import com.cyralia.surveyapp.domain.ClaimTrackerDetails;
import com.cyralia.surveyapp.domain.ClaimType;
import com.cyralia.surveyapp.domain.Salvage1;
import com.cyralia.surveyapp.domain.Ucd_Detail;
import com.cyralia.surveyapp.helper.ClaimHelper;
import com.cyralia.surveyapp.ui.TrackerDailog;
import com.cyralia.surveyapp.ui.activity.ClaimDetailActivity;
import com.cyralia.surveyapp.util.AdhocUtil;
import com.cyralia.surveyapp_revamp.R;

import java.util.ArrayList;

public class ClaimListDataAdapter extends BaseAdapter implements Filterable {
	private static String TAG = "ClaimListDataAdapter--->>";
	protected LayoutInflater mInflater;
	/**
	 * The rows currently shown; getView, getCount, getItem and the delete button all index into
	 * this list.
	 */
	protected ArrayList<ClaimList> filterClaims;
	/**
	 * The unfiltered source that ClaimFilter searches; publishResults never replaces it, so each
	 * new filter starts from the full set.
	 */
	protected ArrayList<ClaimList> allClaims;
	private int selectedItem;
	/**
	 * Null until setSelectedTab is called, in which case the IL confirmation on row tap never
	 * runs.
	 */
	private ClaimTab selectedTab;
	Activity context;
	ClaimHelper claimHelper;
	ClaimListHolder holder;
	ClaimListDataAdapter claimlistdataadapter;
	DBHelper dbHelper;
	/**
	 * Static, so it is shared by every adapter instance; the filter overwrites it with the id of
	 * each matching non-alternate claim.
	 */
	public static int iInd = 0;
	String date, time;
	int mYear;
	int mMonth;
	int mDay;
	int mHour;
	int mMinute;
	AppLogDB appLogDB;

	/**
	 * Both list fields start as the same reference to the list passed in. The log database helper
	 * serves the salvage and UCD lookups made during binding and on button taps.
	 */
	public ClaimListDataAdapter(Activity context, ArrayList<ClaimList> claims) {
		super();
		this.filterClaims = claims;
		this.allClaims = filterClaims;
		this.context = context;
		appLogDB = new AppLogDB(this.context, "Salvage1");
		this.claimHelper = new ClaimHelper(context);
		this.dbHelper = new DBHelper( context);
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Does not call notifyDataSetChanged, so the list only redraws once a refresh is triggered
	 * elsewhere.
	 */
	public void setClaims(ArrayList<ClaimList> claims) {
		this.filterClaims = claims;
		this.allClaims = filterClaims;

	}

	/**
	 * Caches the row's child views, found once per inflated view and stored as the view's tag, so
	 * recycled rows skip findViewById.
	 */
	class ClaimListHolder {


		CheckBox statusone;
		TextView txtClaimno;
		TextView txtVehicleno;
		TextView txtChassisNo;
		TextView txtInsuredName;
		TextView txtGarageName;
		TableLayout tableLayout;
		TableRow tb_row_tracking, tb_row_tracking_status,lay_fraud, table_row_garage_name,table_row_repair_approval_given;
		Button txt_tracking_status;
		TextView txt_tracking_current;
		TextView tv_fraud_status;
		Button btnDelete;


	}

	/**
	 * A recycled view reuses its tagged holder. Because views are recycled, every visibility that
	 * one claim can change must be set again for the next claim, or it carries over.
	 */
	public View getView(final int position, View view, ViewGroup parent) {

		final ClaimList claimList = filterClaims.get(position);
		if (view == null) {
			view = mInflater.inflate(R.layout.claim_details_peruser, null);
			holder = new ClaimListHolder();
			holder.txtClaimno = (TextView) view.findViewById(R.id.claim_no_value);
			holder.txt_tracking_status = (Button) view.findViewById(R.id.txt_tracking_status);
			holder.txtVehicleno = (TextView) view.findViewById(R.id.location_value);
			holder.txtGarageName = (TextView) view.findViewById(R.id.txt_garage_name);
			holder.txtChassisNo = (TextView) view.findViewById(R.id.chassis_value);
			holder.txtInsuredName = (TextView) view.findViewById(R.id.name_value);
			holder.tableLayout = (TableLayout) view.findViewById(R.id.tableLayout);
			holder.tv_fraud_status = (TextView) view.findViewById(R.id.tv_fraud_status);
			holder.lay_fraud = (TableRow) view.findViewById(R.id.lay_fraud);



			holder.tb_row_tracking = (TableRow) view.findViewById(R.id.tb_row_tracking);
			holder.tb_row_tracking_status= (TableRow) view.findViewById(R.id.tb_row_tracking_status);
			holder.table_row_garage_name= (TableRow) view.findViewById(R.id.table_row_garage_name);
			// Hidden only when the row is first inflated; the binding below only ever makes it
			// visible.
			holder.tb_row_tracking.setVisibility(View.GONE);

			holder.btnDelete = (Button) view.findViewById(R.id.btn_delete);
			holder.txt_tracking_current =	(TextView) view.findViewById(R.id.txt_tracking_current);
			holder.table_row_repair_approval_given = (TableRow)view.findViewById(R.id.table_row_repair_approval_given);
			view.setTag(holder);
		} else {
			holder = (ClaimListHolder) view.getTag();


		}

		// Alternate claims display their alternate number, and every other type displays the
		// regular claim number.
		if (claimList.getClaimType() != null && claimList.getClaimType().equals(ClaimType.ALT_CLAIM)) {
			holder.txtClaimno.setText(filterClaims.get(position).getAltClaimNo());
		} else {
			holder.txtClaimno.setText(filterClaims.get(position).getClaimno());
		}

		// The row is shown only when the value equals "y" in any case; null, empty or any other
		// value hides it.
		if(claimList.getRepairApprovalGiven()!=null && !claimList.getRepairApprovalGiven().isEmpty())
		{
			if(claimList.getRepairApprovalGiven().equalsIgnoreCase("y"))
			{
				holder.table_row_repair_approval_given.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.table_row_repair_approval_given.setVisibility(View.GONE);
			}
		}
		else
		{
			holder.table_row_repair_approval_given.setVisibility(View.GONE);
		}

		// Read on every bind. Missing keys default to false and "", so without stored values
		// neither the tracking branch nor the internal-user branch below runs.
		SharedPreferences sharedPreferences=	context.getSharedPreferences("demopref", Context.MODE_PRIVATE);
		boolean isTrackingEnabled=sharedPreferences.getBoolean("isTrakingEnabled",false);
		String getType =  sharedPreferences.getString("IEUserType","");

		// Both conditions are required. The status name and its update time appear on two lines,
		// and "No Status" appears when the stored record has no status name.
		if(getType.equalsIgnoreCase("GARAGE") && isTrackingEnabled)
		{
			holder.tb_row_tracking.setVisibility(View.VISIBLE);
			holder.tb_row_tracking_status.setVisibility(View.VISIBLE);
			ClaimTrackerDetails claim =  dbHelper.getCurrentStatus(filterClaims.get(position).getClaimno());
			System.out.println("claimList :"+claimList.getClaimno()+ "currentStatus :"+claim.getStatusUpdatedOn());
			if(claim.getClaimStatusName()!=null)
				holder.txt_tracking_current.setText(claim.getClaimStatusName()+" \n"+claim.getStatusUpdatedOn());
			else
				holder.txt_tracking_current.setText("No Status");
		}




		// The fraud row is visible only for assigned claims with a non-empty fraud status; every
		// other case hides it so recycled rows don't keep stale text.
		if (claimList.getClaimType()!=null &&claimList.getClaimType().equals(ClaimType.ASSIGNED_CLAIM) &&
		claimList.FraudStatus!=null && claimList.FraudStatus.length()>0) {
			holder.lay_fraud.setVisibility(View.VISIBLE);
			holder.tv_fraud_status.setText(claimList.FraudStatus);


		}
		else {

			holder.lay_fraud.setVisibility(View.GONE);


		}

		holder.txtVehicleno.setText(filterClaims.get(position).getVehicleno());
		holder.txtChassisNo.setText(filterClaims.get(position).getChassisNo());

		holder.txtInsuredName.setText(filterClaims.get(position).getInsuredName());
		// Starts as "Other" and is replaced only when the first salvage record has a non-empty
		// garage name. With no such name, internal users have the row hidden and other users keep
		// its current visibility.
		holder.txtGarageName.setText("Other");
		try {
			Salvage1 salvage1 = appLogDB.getSlvgFrstVal(filterClaims.get(position).getClaimno().toString());
			if (salvage1 != null && salvage1.Gd_Name != null && salvage1.Gd_Name.length() > 0) {
				holder.txtGarageName.setText(salvage1.Gd_Name);
				holder. table_row_garage_name.setVisibility(View.VISIBLE);

			}
			else
			{
				String userType = sharedPreferences.getString( "IEUserType","");

				if (userType.equalsIgnoreCase("INTERNAL")) {
					holder.  table_row_garage_name.setVisibility(View.GONE);

				}



			}

		} catch (Exception e) {
			// Any failure in the salvage lookup is swallowed, so the row keeps the "Other"
			// default.
			Log.d("","");
		}
		// The row is reloaded by id rather than taken from the summary, so the detail screen
		// receives the full stored claim.
		holder.tableLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int id = claimList.getId();
				Claim claim = claimHelper.getClaimById(id);
				// The confirmation runs before the intent is built, so the claim passed as an
				// extra already carries the current user as owner.
				if (ClaimTab.IL_CLAIM.equals(selectedTab)
						&& ClaimType.IL_CLAIM_TEMP.getTypeCode().equals(claim.getClaimType())) {

					claim.setClaimOwner(AdhocUtil.getUserNameFromSharedPref(context));
					claimHelper.confirmILClaim(claim);

				}
				Intent intent = new Intent(context, ClaimDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("id", id);
				intent.putExtra("claim_detail", claim);

				context.startActivity(intent);
			}
		});


		// Keep this row's holder; the shared field points to whichever row was bound last.
		final ClaimListHolder rowHolder = holder;
		// Garage name and id are filled in from the salvage record and the insured contact from
		// the UCD record before deciding whether to show the dialog.
		holder.txt_tracking_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Claim claim = claimHelper.getClaimById(filterClaims.get(position).getId());

				Salvage1 salvage1 = appLogDB.getSlvgFrstVal(filterClaims.get(position).getClaimno().toString());
				if(salvage1!=null){
					if (salvage1.Gd_Name != null && salvage1.Gd_Name.length() > 0) {
						rowHolder.txtGarageName.setText(salvage1.Gd_Name);
						claim.setGarageName(salvage1.Gd_Name);

					}
					// When a salvage record exists but has no garage id, the id is set to ""
					// instead of keeping the claim's stored value.
					if (salvage1.Garage_ID != null) {
						claim.setGarageId(salvage1.Garage_ID);
					}
					else {
						claim.setGarageId("");

					}

				}
				Ucd_Detail  ucd_detail  =  appLogDB.getUCDDetail(filterClaims.get(position).getClaimno().toString());
				if(ucd_detail!=null)
				{
					// The UCD mobile number replaces the claim's contact only when it is
					// non-empty; otherwise the stored number is kept.
					if(ucd_detail.MobileNo!=null && !ucd_detail.MobileNo.isEmpty())
					{
						claim.setInsuredContactNumber(ucd_detail.MobileNo);
					}

				}

				// Without a non-empty contact number, from either the claim or the UCD record, no
				// dialog opens and a toast tells the user to add one.
				if(claim.getInsuredContactNumber()!=null && !claim.getInsuredContactNumber().isEmpty()){
					TrackerDailog dailog = new TrackerDailog(context, claim);
					dailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
					dailog.show();
				}
				else
				{
					Toast.makeText(context, "Please update the contact number. By inserting mobile number in survey detail screen", Toast.LENGTH_LONG).show();
				}

			}
		});


		if (holder.btnDelete != null) {
			holder.btnDelete.setVisibility(View.GONE);
		}
		// The claim is looked up by number to test for the temporary IL type code; if the claim is
		// missing or any exception occurs, the button stays hidden.
		try {
			String claimNo = filterClaims.get(position).getClaimno();
			Claim claim = claimHelper.getClaimDetail(claimNo);
			boolean isIlClaim = (claim != null && claim.getClaimType() != null && claim.getClaimType().equals(ClaimType.IL_CLAIM_TEMP.getTypeCode())) ? true : false;

			// Temporary IL claims can be deleted from the list
			if (isIlClaim && holder.btnDelete != null) {

				// The button is hidden above on every bind, so only this branch shows it on a
				// recycled view.
				holder.btnDelete.setVisibility(View.VISIBLE);
				holder.btnDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The claim is deleted from the store first, then removed from the shown
						// list by position and from the full list by object. When both fields are
						// still the same list, the first removal already takes it out.
						claimHelper.deleteClaim(claim.getId());
						if (filterClaims != null && filterClaims.size() > position) {
							filterClaims.remove(position);
						}
						if (allClaims != null) {
							allClaims.remove(claimList);
						}

						notifyDataSetChanged();

					}
				});

			}
		} catch (Exception e) {
			Log.d("","");
		}




		return view;

	}


	/**
	 * A new filter is created on each call, and its results are written back to this adapter.
	 */
	public Filter getFilter() {
		return new ClaimFilter();
	}

	public class ClaimFilter extends Filter {
		/**
		 * A claim matches if the lower-cased constraint appears in its claim number (the alternate
		 * number for alternate claims), vehicle number, hyphen-free vehicle number, chassis number
		 * or insured name. An empty constraint matches every claim, since every string contains
		 * "".
		 */
		protected FilterResults performFiltering(CharSequence constraint) {
			String str = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			ArrayList<ClaimList> filteredClaims = new ArrayList<>();
			for (int i = 0; i < allClaims.size(); i++) {
				ClaimList claimDetail = allClaims.get(i);
				if (claimDetail.getClaimType() != null && claimDetail.getClaimType().equals(ClaimType.ALT_CLAIM)) {

					Log.d(TAG,"inif, claimDetail.getChassisNo() = " + claimDetail.getChassisNo());
					// Hyphens are removed so that typing without them still matches: "AB-12-CD"
					// becomes "ab12cd", which contains "ab12".
					String[] vno = claimDetail.getVehicleno().toLowerCase().split("-");
					String vNoWithoutHifen = "";
					for (int l = 0; l < vno.length; l++) {
						vNoWithoutHifen = vNoWithoutHifen + vno[l];
					}

					if (claimDetail.getAltClaimNo().toLowerCase().contains(str) || claimDetail.getVehicleno().toLowerCase().
							contains(str) || vNoWithoutHifen.contains(str) ||
							claimDetail.getChassisNo().toLowerCase().contains(str) || claimDetail.getInsuredName().toLowerCase().contains(str)) {
						filteredClaims.add(claimDetail);
					}

				} else {
					String[] vno = claimDetail.getVehicleno().toLowerCase().split("-");
					String vNoWithoutHifen = "";
					for (int l = 0; l < vno.length; l++) {
						vNoWithoutHifen = vNoWithoutHifen + vno[l];
					}

					if (claimDetail.getClaimno().toLowerCase().contains(str) || claimDetail.getVehicleno().toLowerCase().
							contains(str) || vNoWithoutHifen.contains(str) ||
							claimDetail.getChassisNo().toLowerCase().contains(str) || claimDetail.getInsuredName().toLowerCase().contains(str)) {
						// After the loop this holds the id of the last matching non-alternate
						// claim, or keeps its previous value when none matched.
						iInd = claimDetail.getId();
						filteredClaims.add(claimDetail);
					}
				}

			}

			result.count = filteredClaims.size();
			result.values = filteredClaims;
			return result;
		}

		protected void publishResults(CharSequence constraint, FilterResults results) {
			// From here on, filterClaims is a separate list from allClaims.
			filterClaims = (ArrayList<ClaimList>) results.values;
			notifyDataSetChanged();
		}
	}

	public ClaimListDataAdapter getClaimlistdataadapter() {
		return claimlistdataadapter;
	}

	public void setClaimlistdataadapter(ClaimListDataAdapter claimlistdataadapter) {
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
		// Ids are positions, so they change whenever the filter changes the shown list.
		return position;
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}

	/**
	 * Checked on row tap: only with IL_CLAIM selected are temporary IL claims confirmed before
	 * they open.
	 */
	public void setSelectedTab(ClaimTab selectedTab) {
		this.selectedTab = selectedTab;
	}
}
