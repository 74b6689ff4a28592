/*
 * Spinner whose click opens a searchable dialog instead of the standard dropdown. Each click
 * copies the adapter's current items as strings into a filterable list, and typing narrows that
 * list. Picking an entry maps its text back to an index in the full list and selects that index on
 * the spinner.
 */
package com.cyralia.surveyapp.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.cyralia.surveyapp_revamp.R;

import java.util.ArrayList;
import java.util.List;

public class DialogSpinner extends Spinner {
	EditText edit_Search;
	List<String> lstitems;
	AlertDialog.Builder alert;
	Dialog dialogDg;
	SearchableAdapter lstAdapter;
	Context context;

	public DialogSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public DialogSpinner(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public boolean performClick() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogLayout = inflater.inflate(R.layout.filter_list, null);
		ListView lst_Search = (ListView) dialogLayout.findViewById(R.id.list_search);
		ListAdapter superdapter = (ListAdapter) this.getAdapter();
		lstitems = new ArrayList<String>();

		// When no adapter is set, no dialog is built, yet the click is still reported as handled.
		if (superdapter != null) {
			for (int i = 0; i < superdapter.getCount(); i++) {
				// Concatenation turns each item into text, so a null item appears as "null".
				String item = "" + superdapter.getItem(i);
				lstitems.add(item);
			}

			this.lstAdapter = new SearchableAdapter(context, lstitems);
			lst_Search.setAdapter(this.lstAdapter);

			edit_Search = (EditText) dialogLayout.findViewById(R.id.edit_search);
			edit_Search.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Each keystroke refilters the list with the whole current search text.
					lstAdapter.getFilter().filter(s.toString());
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}
			});

			Button btnclose = (Button) dialogLayout.findViewById(R.id.btn_clear);
			btnclose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					dialogDg.dismiss();

				}
			});

			lst_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					try {
						dialogDg.dismiss();

						// The parent's adapter is the filtered list, so position here counts
						// filtered rows, not spinner rows.
						String selectedValue = (String) parent.getAdapter().getItem(position);

						// map the position in the filtered list back to the full list
						for (int i = 0; i < lstitems.size(); i++) {
							// The first item with equal text wins, so duplicate labels select the
							// earliest match; if nothing matches, the filtered position is kept.
							boolean break_flag = false;

							if (lstitems.get(i).equals(selectedValue)) {
								position = i;
								break_flag = true;

							}

							if (break_flag) {
								break;
							}

						}

						DialogSpinner.this.setSelection(position);

					} catch (Exception e) {
						Log.d("Exception", "" + e.getMessage());

					}

				}
			});

			alert = new AlertDialog.Builder(context);
			alert.setView(dialogLayout);
			alert.setInverseBackgroundForced(true);
			alert.setCancelable(true);
			dialogDg = alert.create();
			// Touches outside the dialog do not close it; the close button, back, or a pick does.
			dialogDg.setCanceledOnTouchOutside(false);
			dialogDg.show();
		}


		// Returning true without calling the superclass keeps the standard Spinner popup from
		// opening.
		return true;

	}

}
