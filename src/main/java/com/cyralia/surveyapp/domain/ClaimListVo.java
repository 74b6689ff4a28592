/*
 * Carries only a claim number, vehicle number and claim status as plain strings. Unlike ClaimList,
 * its getters return null when a field was never set.
 */
package com.cyralia.surveyapp.domain;

public class ClaimListVo {
	private String claimno;
	public String getClaimno() {
		return claimno;
	}
	public void setClaimno(String claimno) {
		this.claimno = claimno;
	}
	private String vehicleno;
	public String getVehicleno() {
		return vehicleno;
	}
	public void setVehicleno(String vehicleno) {
		this.vehicleno = vehicleno;
	}
	private String claimstatus;
	public String getClaimstatus() {
		return claimstatus;
	}
	public void setClaimstatus(String claimstatus) {
		this.claimstatus = claimstatus;
	}
	

}
