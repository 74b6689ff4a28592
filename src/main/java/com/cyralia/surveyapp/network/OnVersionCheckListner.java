/*
 * Callback contract for a version check: success with a URL, three messages and an update flag,
 * failure, or skip.
 */
package com.cyralia.surveyapp.network;

public interface OnVersionCheckListner
{
	void onVersionCheckSucessListner(String url,String display_msg,String excation_msg,String service_msg,int should_update);
	void onVersionCheckFaliuerListner();

	void onSkipVersinCheckForUAT();
}
