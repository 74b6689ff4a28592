/*
 * Maps each claim type to the short code that Claim stores in its claimType string, and
 * getTypeByCode maps a code back to its type. Claim.getDisplayClaimNo relies on the ALT_CLAIM code
 * to decide which number to show.
 */
package com.cyralia.surveyapp.domain;

public enum ClaimType {

	ASSIGNED_CLAIM("I"),
	UNTAGGED_CLAIM("U"),
	ALT_CLAIM("A"),
	IL_CLAIM("IL"),
	IL_CLAIM_TEMP("ILT");

	public String getTypeCode() {
		return typeCode;
	}
	private String typeCode;
	ClaimType(String typeCode) {
		this.typeCode=typeCode;
	}
	
	/**
	 * Checks the codes in declaration order using exact, case-sensitive matching. "IL" gives
	 * IL_CLAIM and "ILT" gives IL_CLAIM_TEMP, while null, "il" or any unknown code gives null.
	 */
	public static ClaimType getTypeByCode(String code) {
		
		return (ASSIGNED_CLAIM.getTypeCode().equals(code)) ? ASSIGNED_CLAIM : 
				(UNTAGGED_CLAIM.getTypeCode().equals(code)) ? UNTAGGED_CLAIM : 
					(ALT_CLAIM.getTypeCode().equals(code)) ? ALT_CLAIM : 
						(IL_CLAIM.getTypeCode().equals(code)) ? IL_CLAIM :
								(IL_CLAIM_TEMP.getTypeCode().equals(code)) ? IL_CLAIM_TEMP : null;
	}
}
