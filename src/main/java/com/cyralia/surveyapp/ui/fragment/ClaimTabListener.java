/*
 * Callbacks for a selected claim tab, home redirect, add-IL-claim dialogs and syncing assigned,
 * untagged and outbox claims.
 */
package com.cyralia.surveyapp.ui.fragment;

import com.cyralia.surveyapp.domain.ClaimTab;

public interface ClaimTabListener {

	void onTabSelected(ClaimTab claimTab);
	void homeRedirect();
    void showAddILClaimDialog();
	void showAddILClaimDialogModified();
	void synchAssignedClaim();
	void unTaggedClaim();
	void synchOutBox();
}
