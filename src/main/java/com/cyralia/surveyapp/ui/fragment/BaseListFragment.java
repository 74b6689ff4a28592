/*
 * Base for claim list tabs. It inflates a default layout and holds a fragmentType string, empty
 * until a subclass or setFragmentType sets it.
 */
package com.cyralia.surveyapp.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.cyralia.surveyapp_revamp.R;

public class BaseListFragment extends Fragment {

	protected String fragmentType = ""; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.base_list_fragment, container, false);
		
		Log.v("BaseListFragment", "onCreateView");
		return view;
	}
	
	public String getFragmentType() {
		return this.fragmentType;
	}

	public void setFragmentType(String fragmentType) {
		this.fragmentType = fragmentType;
	}

	/**
	 * Returns null unless a subclass overrides it, so callers must handle a null filter.
	 */
	public Filter getFilter(){
		return null;
	}

}
