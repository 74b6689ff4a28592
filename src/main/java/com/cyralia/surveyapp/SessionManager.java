/*
 * Keeps one tracking XML response string in shared preferences and rebuilds a list of claim status
 * rows from it on request. saveTrakingStatus overwrites the string under the key "response", and
 * getTrackingResponse reads it back, giving null if nothing was ever saved. Both
 * getClaimTrackerDetails overloads parse that XML, put a "Select" row with ID 0 first, then append
 * one row per StatusTrackerMaster element. Only the three-argument form filters rows by ids. The
 * list lives in a field, so when no response is stored the previous list, or the initial empty
 * one, is returned unchanged.
 */
package com.cyralia.surveyapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyralia.surveyapp.domain.ClaimTrackerDetails;
import com.cyralia.surveyapp.log.XMLParser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SessionManager {
	// Shared Preferences
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	Context _context;

	int PRIVATE_MODE = 0;
	private static final String PREF_NAME = "ottobuddy";
	/**
	 * Each list builder starts a new list when a response is saved, so repeated calls on the same
	 * instance do not repeat entries.
	 */
	private List<ClaimTrackerDetails> claimTrackerDetails = new ArrayList<ClaimTrackerDetails>();

	public SessionManager(Context context) {
		this._context = context;
		// Mode 0 is the value of Context.MODE_PRIVATE, so the "ottobuddy" file is private to this
		// app.
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		// One editor is created here and reused by every later saveTrakingStatus call.
		editor = pref.edit();
	}

	/**
	 * Rows for statuses 1 to 5 are each kept when ids lacks that number, and any other id is
	 * dropped. The two boolean flags are
	 * not read.
	 */
	public List<ClaimTrackerDetails> getClaimTrackerDetails(boolean callStatusCancelled, List<Integer> ids, boolean callStatusOnhold) {
		String response = getTrackingResponse();
		// With no saved response, no parsing happens and the field is returned as it stands.
		if (response != null) {
			ClaimTrackerDetails claimTrackerDetails1 = new ClaimTrackerDetails();
			claimTrackerDetails1.setClaimStatusName("Select");
			claimTrackerDetails1.setClaimStatusID(0);
			claimTrackerDetails1.setStatusUpdatedOn("0");
			claimTrackerDetails = new ArrayList<ClaimTrackerDetails>();
			claimTrackerDetails.add(0,claimTrackerDetails1);
			XMLParser parser = new XMLParser();
			Document doc = parser.getDomElement(response); // getting DOM
			// element
			NodeList nl = doc
					.getElementsByTagName("ArrayOfStatusTrackerMaster");
			// The inner query searches the whole document, not element i, so each outer pass
			// appends every StatusTrackerMaster row again. With no ArrayOfStatusTrackerMaster
			// element, only the "Select" row is returned.
			for (int i = 0; i < nl.getLength(); i++) {
				NodeList nl_index = doc.getElementsByTagName("StatusTrackerMaster");
				for (int j = 0; j < nl_index.getLength(); j++) {
					Element e = (Element) nl_index.item(j);
					claimTrackerDetails1 = new ClaimTrackerDetails();
					claimTrackerDetails1.setClaimStatusName(parser.getValue(e, "StatusName"));
					// Integer.parseInt throws NumberFormatException if StatusID is not a decimal
					// integer, and this aborts the whole build.
					claimTrackerDetails1.setClaimStatusID(Integer.parseInt(parser.getValue(e, "StatusID")));
					claimTrackerDetails1.setStatusUpdatedOn("");
					int statusID = Integer.parseInt(parser.getValue(e, "StatusID"));
					// Example: ids = [2, 4] and statuses 1 to 6 give Select, 1, 3, 5.
					if(statusID == 1 && !ids.contains(1))
					{
						claimTrackerDetails.add(claimTrackerDetails1);
					}
					if((statusID == 2 && !ids.contains(2)))
					{
						claimTrackerDetails.add(claimTrackerDetails1);
					}

					if(statusID == 3 && !ids.contains(3)){
						claimTrackerDetails.add(claimTrackerDetails1);
					}

					if(statusID == 4 && !ids.contains(4)){

						claimTrackerDetails.add(claimTrackerDetails1);
					}

					if(statusID == 5 && !ids.contains(5)){
						claimTrackerDetails.add(claimTrackerDetails1);
					}

				}
			}
		}
		return claimTrackerDetails;
	}

	public List<ClaimTrackerDetails> getClaimTrackerDetails() {
		String response = getTrackingResponse();
		if (response != null) {
			ClaimTrackerDetails claimTrackerDetails1 = new ClaimTrackerDetails();
			claimTrackerDetails1.setClaimStatusName("Select");
			claimTrackerDetails1.setClaimStatusID(0);
			claimTrackerDetails1.setStatusUpdatedOn("0");
			claimTrackerDetails = new ArrayList<ClaimTrackerDetails>();
			claimTrackerDetails.add(0,claimTrackerDetails1);
			XMLParser parser = new XMLParser();
			Document doc = parser.getDomElement(response); // getting DOM
			// element
			NodeList nl = doc
					.getElementsByTagName("ArrayOfStatusTrackerMaster");
			for (int i = 0; i < nl.getLength(); i++) {
				NodeList nl_index = doc.getElementsByTagName("StatusTrackerMaster");
				for (int j = 0; j < nl_index.getLength(); j++) {
					Element e = (Element) nl_index.item(j);
					claimTrackerDetails1 = new ClaimTrackerDetails();
					claimTrackerDetails1.setClaimStatusName(parser.getValue(e, "StatusName"));
					claimTrackerDetails1.setClaimStatusID(Integer.parseInt(parser.getValue(e, "StatusID")));
					claimTrackerDetails1.setStatusUpdatedOn("");

					// Every parsed row is added here, with no status filter.
					claimTrackerDetails.add(claimTrackerDetails1);
				}
			}
		}
		return claimTrackerDetails;
	}


	public void saveTrakingStatus(String response){
		editor.putString("response", response);
		// commit writes to storage synchronously. Its boolean result is ignored, so a failed write
		// goes unnoticed.
		editor.commit();
	}

	public String getTrackingResponse(){
		return pref.getString("response", null);
	}
}
