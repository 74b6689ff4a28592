package com.cyralia.surveyapp.ui.activity;

/**
 * Implemented by the screen that shows a ClaimListAdapter, to redraw its list.
 */
public interface ClaimInterface {

    void listRefresh();
}
