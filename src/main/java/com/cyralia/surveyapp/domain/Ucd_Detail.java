/*
 * Serializable contact and address record for one ClaimNo, including policy, user and satisfaction
 * fields. Every field is a public String starting at "" instead of null.
 */
package com.cyralia.surveyapp.domain;

import java.io.Serializable;

public class Ucd_Detail implements Serializable{
	public String ClaimNo = "";
	public String PolicyId = "";
	public String PolicyType = "";
	public String UserId = "";
	public String Address1 = "";
	public String Address2 = "";
	public String Address3 = "";
	public String Landmark = "";
	public String State = "";
	public String City = "";
	public String Pin = "";
	public String ContactNo1 = "";
	public String ContactNo2 = "";
	public String MobileNo = "";
	public String CustomerSatisfactionIndex = "";
	public String headerClaimNumber = "";
	public String IsToBeUploaded = "";
}
