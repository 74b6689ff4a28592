/*
 * Callbacks the host activity implements so salvage screens can hand a claim back for navigation.
 */
package com.cyralia.surveyapp.ui.fragment;

import com.cyralia.surveyapp.domain.Claim;

public interface Salvage_Listner {	
	public void surveyPage(Claim claim);
	public void setSalvageFragmnet(Claim claim);
	public void salvageFragment2(Claim claim);
}
