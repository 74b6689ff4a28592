/*
 * Serializable bag of investigation fields for one ClaimNo. Every field is a public String that
 * starts as "" rather than null.
 */
package com.cyralia.surveyapp.domain;

import java.io.Serializable;

public class Investigate implements Serializable{
	public String ClaimNo = "";
	public String UnassignedReason_id = "";
	public String UnassignedReason = "";
	public String AssignedReason = "";
	public String NeedInvestigation = "";
	public String Remarks = "";
	public String IsToBeUploaded = "";
	public String InvestigateRemark = "";
	public String InvestigationFlag = "";
}
