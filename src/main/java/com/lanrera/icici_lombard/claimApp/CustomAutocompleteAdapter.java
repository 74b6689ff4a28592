/*
 * Supplies claim rows to a list or autocomplete view and narrows them by typed words. allClaims
 * holds the full list and filterClaims the list currently shown; both start as the same list
 * object passed in. ClaimFilter builds a new list from allClaims in performFiltering, which the
 * Filter framework runs off the main thread, and publishResults swaps it into filterClaims.
 * getCount, getItem and getView then read from that list. Each row shows the claim number, insured
 * name, chassis number and vehicle number through a recycled holder.
 */
package com.lanrera.icici_lombard.claimApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cyralia.surveyapp.domain.ClaimList;
import com.cyralia.surveyapp.domain.ClaimTab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class CustomAutocompleteAdapter extends BaseAdapter implements
        Filterable {
    CustomAutocompleteAdapter claimlistdataadapter;

    Context context;

    /**
     * Filtering never narrows this list, so each new query starts again from every claim.
     */
    protected ArrayList<ClaimList> allClaims;
    protected ArrayList<ClaimList> filterClaims;

    protected LayoutInflater mInflater;
    public static int iInd;

    public CustomAutocompleteAdapter(Context context,
                                     final ArrayList<ClaimList> c) {

        filterClaims = c;
        allClaims=c;

        this.context = context;
        mInflater = LayoutInflater.from(this.context);
    }

    /**
     * Points both lists at the same object, so every claim is shown until the next filter run.
     */
    public void setClaims(final ArrayList<ClaimList> c) {

        filterClaims = c;
        allClaims=c;
    }

    @Override
    public Filter getFilter() {
        // A new filter is created on each call and keeps no state of its own.
        return new ClaimFilter();
    }

    public class ClaimFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            if (constraint != null)
                constraint = constraint.toString().toLowerCase();

            ArrayList<ClaimList> filtered = new ArrayList<ClaimList>();

            ArrayList<String> wordsFilter = new ArrayList<String>();

            if (constraint != null) {

                ArrayList<String> fullwordsFilter = new ArrayList<String>();

                fullwordsFilter.addAll(Arrays.asList(constraint.toString()
                        .split(" ")));

                for (Iterator<String> it = fullwordsFilter.iterator(); it
                        .hasNext();) {
                    String ll = it.next();
                    // Splitting on single spaces leaves empty strings where spaces repeat. They
                    // are removed because an empty string is contained in every field and would
                    // match all claims.
                    if (ll.trim().length() == 0)
                        it.remove();
                }

                ArrayList<ClaimList> tempFilteredList = new ArrayList<ClaimList>();

                // The working copy is what shrinks, so the removals below never touch allClaims.
                tempFilteredList.addAll(allClaims);

                for (int j = 0; j < fullwordsFilter.size(); j++) {

                    String wordFromList = fullwordsFilter.get(j);

                    for (Iterator it = tempFilteredList.iterator(); it
                            .hasNext();) {

                        ClaimList claim = (ClaimList) it
                                .next();

                        if (!claim.getInsuredName().toLowerCase()
                                .contains(wordFromList)
                                && !claim.getClaimno().toLowerCase()
                                .contains(wordFromList)
                                && !claim.getChassisNo()
                                .toLowerCase()
                                .contains(wordFromList)
                                && !claim.getVehicleno()
                                .toLowerCase()
                                .contains(wordFromList)) {
                            it.remove();
                        }
                    }

                    // Only the list left after the last word has been applied goes into the
                    // result.
                    if (j == fullwordsFilter.size() - 1)
                        filtered.addAll(tempFilteredList);
                }
              }

            FilterResults filterResults = new FilterResults();
            filterResults.count = filtered.size();
            filterResults.values = filtered;

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            // values is always the ArrayList built in performFiltering, so the cast holds. The
            // notify call makes the view redraw from the new list.
            filterClaims = (ArrayList<ClaimList>) results.values;
            notifyDataSetChanged();
        }

    }

    public CustomAutocompleteAdapter getClaimlistdataadapter() {
        return claimlistdataadapter;
    }

    public void setClaimlistdataadapter(
            CustomAutocompleteAdapter claimlistdataadapter) {
        this.claimlistdataadapter = claimlistdataadapter;
    }

    @Override
    public int getCount() {

        if (filterClaims != null) {
            filterClaims.size();
            return filterClaims.size();
        } else {
            return 0;
        }

    }

    @Override
    public String getItem(int position) {
        // Returns the claim number string, not the ClaimList; getClaimItem returns the whole
        // object at the same position.
        return filterClaims.get(position).getClaimno();
    }

    public ClaimList getClaimItem(int position) {
        return filterClaims.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same claim can get a different id after the filter
        // changes.
        return position;
    }

    private int selectedItem;

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

   private ClaimTab selectedTab;

    public void setSelectedTab(ClaimTab selectedTab) {
        this.selectedTab = selectedTab;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ClaimListHolder holder;
        // A row is inflated only when no recycled view is given. Recycled rows reuse the holder
        // kept in their tag, so the four findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.autocomplete_item_white, null);
            holder = new ClaimListHolder();

            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtClaimno = (TextView) convertView
                    .findViewById(R.id.txtClaimno);

            holder.txtChassisNo = (TextView) convertView
                    .findViewById(R.id.txtChassisNo);

            holder.txtVehicleRegNo = (TextView) convertView
                    .findViewById(R.id.txtVehicleRegNo);

            convertView.setTag(holder);
        } else {
            holder = (ClaimListHolder) convertView.getTag();
        }

        ClaimList objclaims = filterClaims.get(position);

        holder.txtClaimno.setText(objclaims.getClaimno());
        // The claim number is also kept as the tag of its text view, so it can be read back from
        // the view itself.
        holder.txtClaimno.setTag(objclaims.getClaimno());
        holder.txtName.setText(objclaims.getInsuredName());
        holder.txtChassisNo.setText(objclaims.getChassisNo());
        holder.txtVehicleRegNo.setText(objclaims.getVehicleno());

        return convertView;

    }

    class ClaimListHolder {

        TextView txtName, txtClaimno, txtChassisNo, txtVehicleRegNo;
    }
}
