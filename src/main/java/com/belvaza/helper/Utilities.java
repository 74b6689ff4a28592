package com.belvaza.helper;

import com.cyralia.surveyapp.userMessageDisplayHelper.GetServiceTimeOut;

/**
 * The app's Utilities plus the service time-out the garage screens set on their clients.
 */
public class Utilities extends com.cyralia.surveyapp.helper.Utilities {

	public static int getTimeOut() {
		return GetServiceTimeOut.getTimeOut();
	}
}
