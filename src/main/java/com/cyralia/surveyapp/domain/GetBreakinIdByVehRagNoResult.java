/*
 * Holds one result record of the break-in lookup, filled from JSON by Gson and read back through
 * plain getters and setters. Only BreakinID carries @SerializedName. For every other field, Gson's
 * default naming uses the exact field name as the JSON key, so the capital letters and underscores
 * in these names are part of the wire format. Gson writes fields directly by reflection, so the
 * setters are not involved in parsing.
 */
package com.cyralia.surveyapp.domain;

import com.google.gson.annotations.SerializedName;

public class GetBreakinIdByVehRagNoResult {

	/**
	 * The annotation fixes the JSON key, so this field can be renamed without breaking parsing. No
	 * other field has that protection.
	 */
	@SerializedName("BreakinID")
	private int BreakinID;
	private String ChassisNo;
	private String CustomerName;
	private String EngineCrank;
	private String EngineNo;
	private String Message;
	private String MobileNo;
	/**
	 * Indexes and upload flags are kept as raw strings, with no parsing or checking here.
	 */
	private String PhotoIndex ; 
	private String PhotoName ;
	private String PhotoUploadFlag ; 
	private String Status ;
	/**
	 * StatusCode is a primitive, so a missing key reads as 0 rather than null.
	 */
	private int StatusCode ; 
	private String UploadId ; 
	private String VIRUploadFlag ; 
	private String VehicleRegNo ; 
	/**
	 * Make and model each arrive as a display name paired with an int id. A missing id reads as 0.
	 */
	private String Vehicle_Make_Name ;
	private int Vehicle_Make_id ;	
	private String Vehicle_Model_Name ;	
	private int Vehicle_Model_id ;
	private String VirIndex ;
	private String VirName ;	
	/**
	 * The year is held as text and is never converted to a number.
	 */
	private String Year_of_Manufacture ;
	
	public int getBreakinID() {
		return BreakinID;
	}
	public void setBreakinID(int breakinID) {
		// The parameter differs from the field only in case, so there is no shadowing and no need
		// for this.
		BreakinID = breakinID;
	}
	public String getChassisNo() {
		return ChassisNo;
	}
	public void setChassisNo(String chassisNo) {
		ChassisNo = chassisNo;
	}
	public String getCustomerName() {
		return CustomerName;
	}
	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}
	public String getEngineCrank() {
		return EngineCrank;
	}
	public void setEngineCrank(String engineCrank) {
		EngineCrank = engineCrank;
	}
	public String getEngineNo() {
		return EngineNo;
	}
	public void setEngineNo(String engineNo) {
		EngineNo = engineNo;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public String getMobileNo() {
		return MobileNo;
	}
	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}
	public String getPhotoIndex() {
		return PhotoIndex;
	}
	public void setPhotoIndex(String photoIndex) {
		PhotoIndex = photoIndex;
	}
	public String getPhotoName() {
		return PhotoName;
	}
	public void setPhotoName(String photoName) {
		PhotoName = photoName;
	}
	public String getPhotoUploadFlag() {
		return PhotoUploadFlag;
	}
	public void setPhotoUploadFlag(String photoUploadFlag) {
		PhotoUploadFlag = photoUploadFlag;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public int getStatusCode() {
		return StatusCode;
	}
	public void setStatusCode(int statusCode) {
		StatusCode = statusCode;
	}
	public String getUploadId() {
		return UploadId;
	}
	public void setUploadId(String uploadId) {
		UploadId = uploadId;
	}
	public String getVIRUploadFlag() {
		return VIRUploadFlag;
	}
	public void setVIRUploadFlag(String virUploadFlag) {
		VIRUploadFlag = virUploadFlag;
	}
	public String getVehicleRegNo() {
		return VehicleRegNo;
	}
	public void setVehicleRegNo(String vehicleRegNo) {
		VehicleRegNo = vehicleRegNo;
	}
	public String getVehicle_Make_Name() {
		return Vehicle_Make_Name;
	}
	public void setVehicle_Make_Name(String vehicleMakeName) {
		Vehicle_Make_Name = vehicleMakeName;
	}
	public int getVehicle_Make_id() {
		return Vehicle_Make_id;
	}
	public void setVehicle_Make_id(int vehicleMakeId) {
		Vehicle_Make_id = vehicleMakeId;
	}
	public String getVehicle_Model_Name() {
		return Vehicle_Model_Name;
	}
	public void setVehicle_Model_Name(String vehicleModelName) {
		Vehicle_Model_Name = vehicleModelName;
	}
	public int getVehicle_Model_id() {
		return Vehicle_Model_id;
	}
	public void setVehicle_Model_id(int vehicleModelId) {
		Vehicle_Model_id = vehicleModelId;
	}
	public String getVirIndex() {
		return VirIndex;
	}
	public void setVirIndex(String virIndex) {
		VirIndex = virIndex;
	}
	public String getVirName() {
		return VirName;
	}
	public void setVirName(String virName) {
		VirName = virName;
	}
	public String getYear_of_Manufacture() {
		return Year_of_Manufacture;
	}
	public void setYear_of_Manufacture(String yearOfManufacture) {
		Year_of_Manufacture = yearOfManufacture;
	}
		
}
