/*
 * Callbacks a host activity implements for detail fragments. Of these, ClaimDetailFragment calls
 * only onClaimConfirm and refershILListFragmentLoadFirst.
 */
package com.cyralia.surveyapp.ui.fragment;

import com.cyralia.surveyapp.domain.Claim;

public interface ClaimDetailListner {
	
	public String GetSelectedTab();

	public void refershILListFragmentLoadFirst();

	public void refershAltListFragment();

	public void showToastMessage(int messageResId);

	public void onInvestigateYes(Claim claim);

	public void navigationAfterSurvey();

	public void updateOutboxClaimUploadStatus(Claim claim);

	public void uploadClaimUsingService(int key);
	public void onClaimConfirm(Claim claim);

}
