/*
 * Single-method callback interface that takes one error string.
 */
package com.cyralia.surveyapp.network;

public interface SavePictureListner
{
	void onPostExcuteListner(String error);
}
