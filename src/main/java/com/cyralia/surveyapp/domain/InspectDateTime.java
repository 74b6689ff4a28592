/*
 * Pairs an int inspection flag, which is 0 until set, with an inspection date-time kept as an
 * unparsed String.
 */
package com.cyralia.surveyapp.domain;

public class InspectDateTime {
	private int inspectFlag;
	private String inspectDateTime;
	
	public int getInspectFlag() {
		return inspectFlag;
	}
	public void setInspectFlag(int inspectFlag) {
		this.inspectFlag = inspectFlag;
	}
	
	public String getInspectDateTime() {
		return inspectDateTime;
	}
	public void setInspectDateTime(String inspectDateTime) {
		this.inspectDateTime = inspectDateTime;
	}
}
