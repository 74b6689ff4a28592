package com.cyralia.surveyapp.ui.fragment;

/**
 * An interface to notify when a claim is selected from the listing.
 */
public interface ClaimListItemListener {
    /**
     * index identifies the selected entry in the regular claim listing.
     */
    void onListItemSelected(int index);
	/**
	 * Same as above, but for an entry in the alternate-claim listing.
	 */
	void onAltListItemSelected(int index);
    void onListItemSelected(String status);
}
