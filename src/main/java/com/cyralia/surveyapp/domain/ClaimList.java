/*
 * Holds the claim fields needed for a list row: ids, insured and owner details, liability amounts,
 * type, status, remarks, and the same repair and fraud flags Claim carries. Several getters never
 * return null: claim number, vehicle number, status, alternate claim number, chassis number and
 * insured name. For these, a null field is replaced with "" on read and that "" is written back.
 * The claim type is kept as the ClaimType enum, whereas Claim keeps the code string.
 */
package com.cyralia.surveyapp.domain;

import java.io.Serializable;

public class ClaimList implements Serializable{
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class. Changing the value makes older serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private String claimno;
    private String remarks;
    private String insuredName;
    public String IsDataUploaded="";
    /**
     * intimationDate starts as "", while insuredContactNumber and most other private strings start
     * as null.
     */
    private String intimationDate="";

    public String getInsuredContactNumber() {
        return insuredContactNumber;
    }

    public void setInsuredContactNumber(String insuredContactNumber) {
        this.insuredContactNumber = insuredContactNumber;
    }

    private String insuredContactNumber;

    public String getClaimOwner() {
        return claimOwner;
    }

    public void setClaimOwner(String claimOwner) {
        this.claimOwner = claimOwner;
    }

    private String claimOwner;


    public String getEstLiabAmount() {
        return estLiabAmount;
    }

    public void setEstLiabAmount(String estLiabAmount) {
        this.estLiabAmount = estLiabAmount;
    }

    private String estLiabAmount;
    public String getConfEstLiabAmount() {
        return confEstLiabAmount;
    }

    public void setConfEstLiabAmount(String confEstLiabAmount) {
        this.confEstLiabAmount = confEstLiabAmount;
    }

    private String confEstLiabAmount;
    /**
     * When the field is null, this read writes "" into it, so calling the getter changes the
     * object's state. The field stays non-null afterwards until setClaimno(null) is called.
     */
    public String getClaimno() {
        if(claimno==null)
            claimno="";
        return claimno;
    }
    public void setClaimno(String claimno) {
        this.claimno = claimno;
    }
    private String vehicleno;
    public String getVehicleno() {
        // The vehicle number uses the same null-to-empty replacement as getClaimno.
        // setVehicleno(null) restores null until the next read.
        if(vehicleno==null)
            vehicleno="";
        return vehicleno;
    }
    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }
    private String claimstatus;
    public String getClaimstatus() {
        if(claimstatus==null)
            claimstatus="";
        return claimstatus;
    }
    public void setClaimstatus(String claimstatus) {
        this.claimstatus = claimstatus;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    private String altClaimNo;
    public String getAltClaimNo() {
        if(altClaimNo==null)
            altClaimNo="";
        return altClaimNo;
    }
    public void setAltClaimNo(String altClaimNo) {
        this.altClaimNo = altClaimNo;
    }
    private String uploadStatus;
    public String getUploadStatus() {
        return uploadStatus;
    }
    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
    /**
     * The type is stored as the enum, so a code string must be converted first, for example with
     * ClaimType.getTypeByCode, which yields null for unknown codes.
     */
    private ClaimType claimType;
    public ClaimType getClaimType() {
        return claimType;
    }
    public void setClaimType(ClaimType claimType) {
        this.claimType = claimType;
    }
    public String getRemarks() {
        return remarks;
    }
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
    private String chassisNo;
    public String getChassisNo() {
        if(chassisNo==null)
            chassisNo="";
        return chassisNo;
    }
    public void setChassisNo(String chassisNo) {
        this.chassisNo = chassisNo;
    }
    public String getInsuredName() {
        if(insuredName==null)
            insuredName="";
        return insuredName;
    }
    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
    }
    private String NOL;
    public String getNOL() {
        return NOL;
    }
    public void setNOL(String nOL) {
        NOL = nOL;
    }
    private String subProductCode;
    public String getSubProductCode() {
        return subProductCode;
    }
    public void setSubProductCode(String subProductCode) {
        this.subProductCode = subProductCode;
    }

    /**
     * Unlike in Claim, these flags have no initializer and start as null, so their getters can
     * return null.
     */
    public String firstPhotoCaptured;
    public String vehicleNotReported;
    public String repairApprovalGiven;

    public String RANGReason;


    public String RepairApprovalDate;


    /**
     * FraudStatus and the short-named fields below start as "" and have no accessors in this
     * class.
     */
    public String FraudStatus="";


    public String Bo="";
    public String Es="";

    public String IsMobile="";
    public String Laes="";

    public String Pra="";
    public String Repair="";

    public String Salvage="";

    /**
     * Returns "" when never set because of the field initializer, but returns null after
     * setIntimationDate(null).
     */
    public String getIntimationDate() {
        return intimationDate;
    }

    public void setIntimationDate(String intimationDate) {
        this.intimationDate = intimationDate;
    }

    public String getFirstPhotoCaptured() {
        return firstPhotoCaptured;
    }

    public void setFirstPhotoCaptured(String firstPhotoCaptured) {
        this.firstPhotoCaptured = firstPhotoCaptured;
    }

    public String getVehicleNotReported() {
        return vehicleNotReported;
    }

    public void setVehicleNotReported(String vehicleNotReported) {
        this.vehicleNotReported = vehicleNotReported;
    }

    public String getRepairApprovalGiven() {
        return repairApprovalGiven;
    }

    public void setRepairApprovalGiven(String repairApprovalGiven) {
        this.repairApprovalGiven = repairApprovalGiven;
    }

    public String getRANGReason() {
        return RANGReason;
    }

    public void setRANGReason(String RANGReason) {
        this.RANGReason = RANGReason;
    }

    public String getRepairApprovalDate() {
        return RepairApprovalDate;
    }

    public void setRepairApprovalDate(String repairApprovalDate) {
        RepairApprovalDate = repairApprovalDate;
    }

}
