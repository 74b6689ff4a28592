/*
 * Links a photo type and file path to an int claim number, a String break-in id, a vehicle
 * registration and the insured name. The accessors use underscore names such as getPhoto_type and
 * getFile_path, while the fields themselves are camelCase, and callers must use the accessor
 * names.
 */
package com.cyralia.surveyapp.domain;

public class VehicleCasePhotos {
	private int claimNo;
	private String breakInId;
	private String vehRegNo;
	private String photoType;
	private String filePath;
	private String insuredName;
	public String getVehRegNo() {
		return vehRegNo;
	}
	public void setVehRegNo(String vehRegNo) {
		this.vehRegNo = vehRegNo;
	}
	public String getPhoto_type() {
		return photoType;
	}
	public void setPhoto_type(String nam) {
		this.photoType = nam;
	}
	public String getBreakInId() {
		return breakInId;
	}
	public void setBreakInId(String breakInId) {
		this.breakInId = breakInId;
	}
	public int getClaimNo() {
		return claimNo;
	}
	public void setClaimNo(int claimNo) {
		this.claimNo = claimNo;
	}
	public String getFile_path() {
		return filePath;
	}
	public void setFile_path(String file_path) {
		this.filePath = file_path;
	}
	public String getInsured_name() {
		return insuredName;
	}
	public void setInsured_name(String insName) {
		this.insuredName = insName;
	}

}
