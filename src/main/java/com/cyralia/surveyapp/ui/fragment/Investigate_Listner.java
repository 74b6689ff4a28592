/*
 * Callbacks through which investigation fragments hand a claim to the hosting activity.
 */
package com.cyralia.surveyapp.ui.fragment;

import com.cyralia.surveyapp.domain.Claim;

public interface Investigate_Listner {

	public void rsnForInvestigation(Claim claim);
	
	public void surveyShow(Claim claim);
}
