/*
 * Backs the searchable popup list. allItems keeps the full list and filteredItems holds what is
 * shown; the Filter rebuilds filteredItems from allItems off the main thread and publishes the
 * result on the UI thread. Count, items and rows all come from filteredItems, so positions refer
 * to the filtered list, not the original one.
 */
package com.cyralia.surveyapp.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * String list of the DialogSpinner popup, narrowed to the items containing the typed text.
 */
public class SearchableAdapter extends BaseAdapter implements Filterable {

	private List<String> allItems;
	private List<String> filteredItems;
	private LayoutInflater mInflater;

	public SearchableAdapter(Context context, List<String> items) {
		allItems = items;
		// Starts as the very same list object, so every item shows until the first filter runs;
		// the caller's list is not copied, so later changes to it show through.
		filteredItems = items;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return filteredItems.size();
	}

	@Override
	public Object getItem(int position) {
		return filteredItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position in the current filtered list, so an item's id changes whenever the filter
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(filteredItems.get(position));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Both sides are lowercased with the default locale, so "ab" matches "xAbY", and
				// an empty constraint keeps every item.
				String filterString = constraint.toString().toLowerCase();
				List<String> tempList = new ArrayList<String>();
				for (String item : allItems) {
					if (item.toLowerCase().contains(filterString)) {
						tempList.add(item);
					}
				}
				FilterResults results = new FilterResults();
				results.count = tempList.size();
				results.values = tempList;
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Only the shown list is replaced; allItems stays whole, so a shorter query widens
				// the results again.
				filteredItems = (List<String>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
