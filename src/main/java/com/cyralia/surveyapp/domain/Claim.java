/*
 * Holds one claim as the app keeps it for survey work: identifiers, policy and insured details,
 * vehicle data, survey and repair flags, and a list of tracker status entries. Most members are
 * plain getters and setters, but a few derive values. Engine, chassis and policy ids are trimmed
 * both when stored and when read. The displayed claim number is chosen by the claim type code, the
 * owner check compares against a given surveyor value, and the registration flag is inverted for
 * another form. ClaimTrackerDetails is Serializable as well, so the whole claim can be serialized
 * as long as the list instance is serializable.
 */
package com.cyralia.surveyapp.domain;

import android.util.Log;

import java.io.Serializable;
import java.util.List;

public class Claim implements Serializable {
    /**
     * The log tag is used only by setSurveyDone.
     */
    private static String TAG = "Claim--->>";

    private int id;
    private String claimNo;
    private String claimStatus;
    private String editStatus;
    private String NOL;
    private String subProductCode;
    /**
     * Public string fields like this one start as empty strings. The private string fields start
     * as null until they are set.
     */
    public String IsDataUploaded="";
    public String Mileage_Kms_Meter_Reading="";

    public String getFraudStatus() {
        return FraudStatus;
    }

    public void setFraudStatus(String fraudStatus) {
        FraudStatus = fraudStatus;
    }

    /**
     * FraudStatus is public and is also reached through getFraudStatus and setFraudStatus, so both
     * routes change the same value.
     */
    public String FraudStatus="";

    /**
     * These short-named fields have no accessors in this class, so they are read and written
     * directly as public fields.
     */
    public String Bo="";
    public String Es="";

    public String IsMobile="";
    public String Laes="";

    public String Pra="";
    public String Repair="";

    public String Salvage="";

    public int getId() {
        return id;
    }
    /**
     * garageName is declared further down with an empty-string initializer, so this returns ""
     * rather than null before any set.
     */
    public String getGarageName() {
        return garageName;
    }
    public void setGarageName(String garageName) {
        this.garageName = garageName;
    }

    public void setId(int id) {
        this.id = id;
    }
    /**
     * This field is package-private with no initializer, so it is null until
     * setClaimTrackerDetailsList runs. The setter keeps the given list reference rather than
     * copying it, so later changes to that list show up here.
     */
    List <ClaimTrackerDetails> claimTrackerDetailsList;

    public List<ClaimTrackerDetails> getClaimTrackerDetailsList() {
        return claimTrackerDetailsList;
    }

    public void setClaimTrackerDetailsList(List<ClaimTrackerDetails> claimTrackerDetailsList) {
        this.claimTrackerDetailsList = claimTrackerDetailsList;
    }

    public int getFtPkId() {
        return ftPkId;
    }

    public void setFtPkId(int ftPkId) {
        this.ftPkId = ftPkId;
    }

    /**
     * ftPkId is a primitive int, so it reads 0 when never set.
     */
    private int ftPkId;

    public String getClaimNo() {
        return claimNo;
    }


    public void setClaimNo(String claimNo) {
        this.claimNo = claimNo;
    }
    private String claimType;
    public String getClaimType() {
        return claimType;
    }
    public void setClaimType(String claimType) {
        this.claimType = claimType;
    }

    private String dateOfLoss;

    public String getDateOfLoss() {
        return dateOfLoss;
    }
    public void setDateOfLoss(String dateOfLoss) {
        this.dateOfLoss = dateOfLoss;
    }
    public String getClaimStatus() {
        return claimStatus;
    }
    public void setClaimStatus(String claimStatus) {
        this.claimStatus = claimStatus;
    }

    private String intimationDate;

    private String claimOwner;

    public String getIntimationDate() {
        return intimationDate;
    }
    public void setIntimationDate(String intimationDate) {
        this.intimationDate = intimationDate;
    }

    public String getClaimOwner() {
        return claimOwner;
    }

    public void setClaimOwner(String claimOwner) {
        this.claimOwner = claimOwner;
    }

    private String altPolicyNumber;

    public String getAltPolicyNumber() {
        return altPolicyNumber;
    }
    public void setAltPolicyNumber(String altPolicyNumber) {
        this.altPolicyNumber = altPolicyNumber;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    private String altClaimNo;
    private String entryDate;

    public String getAltClaimNo() {
        return altClaimNo;
    }
    public void setAltClaimNo(String altClaimNo) {
        this.altClaimNo = altClaimNo;
    }

    private String manufacturerName;

    public String getManufacturerName() {
        return manufacturerName;
    }
    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    private String policyNumber;
    public String getPolicyNumber() {
        return policyNumber;
    }
    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }
    private String insuredName;
    private String insuredContactNumber;

    public String getInsuredName() {
        return insuredName;
    }
    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
    }
    public String getInsuredContactNumber() {
        return insuredContactNumber;
    }
    public void setInsuredContactNumber(String insuredContactNumber) {
        this.insuredContactNumber = insuredContactNumber;
    }
    private String engineNo;
    private String chasisNo;
    public String getEngineNo() {
        // The value is trimmed again on read, so a value placed in the field without going through
        // the setter still comes back without surrounding spaces. Null passes through unchanged.
        return (engineNo != null) ? engineNo.trim() : engineNo;
    }
    public void setEngineNo(String engineNo) {
        // For example, " MA3XYZ " is stored as "MA3XYZ". Null is kept as null, so callers must
        // still check for null.
        this.engineNo = (engineNo != null) ? engineNo.trim() : engineNo;
    }
    public String getChasisNo() {
        return (chasisNo != null) ? chasisNo.trim() : chasisNo;
    }
    public void setChasisNo(String chasisNo) {
        this.chasisNo = (chasisNo != null) ? chasisNo.trim() : chasisNo;
    }


    private String driverNo;

    public String getDriverNo() {
        return driverNo;
    }

    public void setDriverNo(String driverNo) {
        this.driverNo = driverNo;
    }

    private String policyId;

    public String getPolicyId() {
        // The policy id follows the same trim-on-write and trim-on-read rule as the engine and
        // chassis numbers, and null stays null.
        return (policyId != null) ? policyId.trim() : policyId;
    }
    public void setPolicyId(String policyId) {
        this.policyId = (policyId != null) ? policyId.trim() : policyId;
    }

    public String getUntagReason() {
        return untagReason;
    }
    public void setUntagReason(String untagReason) {
        this.untagReason = untagReason;
    }

    private String untagReason;
    private String reqNumber;

    public String getReqNumber() {
        return reqNumber;
    }
    public void setReqNumber(String reqNumber) {
        this.reqNumber = reqNumber;
    }
    private String syncDate;

    public String getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    private String uploadStatus;

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    private String surveyType;
    /**
     * vehRepToGargage is a primitive int, so it reads 0 when unset. estAmount is a boxed Double
     * that is null when unset, so unboxing getEstAmount into a double needs a null check first.
     */
    private int vehRepToGargage;
    private Double estAmount;
    private String estRepairDays;

    public String getSurveyType() {
        return surveyType;
    }

    public void setSurveyType(String surveyType) {
        this.surveyType = surveyType;
    }

    public int getVehRepToGargage() {
        return vehRepToGargage;
    }

    public void setVehRepToGargage(int vehRepToGargage) {
        this.vehRepToGargage = vehRepToGargage;
    }

    public Double getEstAmount() {
        return estAmount;
    }

    public void setEstAmount(Double estAmount) {
        this.estAmount = estAmount;
    }

    public String getEstRepairDays() {
        return estRepairDays;
    }

    public void setEstRepairDays(String estRepairDays) {
        this.estRepairDays = estRepairDays;
    }

    private String regType;

    public String getRegType() {
        return regType;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    private String vehSurRegNo;

    private String vechicleRegNo;

    private String vehGarReportDate;

    /**
     * surveyDone is a primitive boolean, so it stays false until setSurveyDone(true) is called.
     */
    private boolean surveyDone;

    private boolean radioEnable;

    private String fuelType;

    public String getVehSurRegNo() {
        return vehSurRegNo;
    }
    public void setVehSurRegNo(String vehSurRegNo) {
        this.vehSurRegNo = vehSurRegNo;
    }

    public String getVechicleRegNo() {
        return vechicleRegNo;
    }

    public void setVechicleRegNo(String vechicleRegNo) {
        this.vechicleRegNo = vechicleRegNo;
    }

    public String getVehGarReportDate() {
        return vehGarReportDate;
    }

    public void setVehGarReportDate(String vehGarReportDate) {
        this.vehGarReportDate = vehGarReportDate;
    }

    public boolean isSurveyDone() {
        return surveyDone;
    }

    public void setSurveyDone(boolean surveyDone) {
        // Each call logs the new value at debug level before storing it.
        Log.d(TAG,"surveyDone = "+surveyDone);
        this.surveyDone = surveyDone;
    }

    /**
     * Returns true only when a non-blank owner is recorded and it differs from survOwner by exact,
     * case-sensitive equality. For example, owner "SURV01" against "surv01" gives true, and so
     * does "SURV01 " against "SURV01", because the blank check trims but the comparison does not.
     * A null or all-space owner gives false whatever survOwner is, while a null survOwner against
     * owner "SURV01" gives true.
     */
    public boolean isOwnerDiffer(String survOwner){
        return (claimOwner != null && !claimOwner.trim().equals("") && !claimOwner.equals(survOwner)) ? true : false;
    }

    /**
     * Alternate claims show altClaimNo; every other type, and a null claimType, show claimNo.
     * claimType holds the code string, so "A" returns altClaimNo and "I" returns claimNo.
     */
    public String getDisplayClaimNo(){
        if(claimType != null && claimType.equals(ClaimType.ALT_CLAIM.getTypeCode())){
            return altClaimNo;
        }else{
            return claimNo;
        }
    }

    public String getEditStatus() {
        return editStatus;
    }

    public void setEditStatus(String editStatus) {
        this.editStatus = editStatus;
    }

    public String getEstLiabAmount() {
        return estLiabAmount;
    }
    public void setEstLiabAmount(String estLiabAmount) {
        this.estLiabAmount = estLiabAmount;
    }
    /**
     * Both liability amounts are kept as strings, unlike estAmount, so this class does no number
     * parsing for them.
     */
    private String estLiabAmount;
    public String getConfEstLiabAmount() {
        return confEstLiabAmount;
    }

    public void setConfEstLiabAmount(String confEstLiabAmount) {
        this.confEstLiabAmount = confEstLiabAmount;
    }
    private String confEstLiabAmount;

    public String getNOL() {
        return NOL;
    }
    public void setNOL(String nOL) {
        NOL = nOL;
    }

    public String getSubProductCode() {
        return subProductCode;
    }

    public void setSubProductCode(String subProductCode) {
        this.subProductCode = subProductCode;
    }
    private String DateOfSurvey;

    public String getDateOfSurvey() {
        return DateOfSurvey;
    }

    public void setDateOfSurvey(String dateOfSurvey) {
        DateOfSurvey = dateOfSurvey;
    }

    private String InvestigationNoRemark;

    public String getInvestigationNoRemark() {
        return InvestigationNoRemark;
    }

    public void setInvestigationNoRemark(String investigationNoRemark) {
        InvestigationNoRemark = investigationNoRemark;
    }


    /**
     * These repair-related flags are public and start as empty strings, and their getters return
     * them exactly as stored.
     */
    public String firstPhotoCaptured="";
    public String vehicleNotReported="";
    public String repairApprovalGiven="";

    public String RANGReason="";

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


    public String garageName="";
    public String RepairApprovalDate="";

    public String getRepairApprovalDate() {
        return RepairApprovalDate;
    }

    public void setRepairApprovalDate(String repairApprovalDate) {
        RepairApprovalDate = repairApprovalDate;
    }

    /**
     * Inverts the stored registration flag: regType "N" gives "Y" and "Y" gives "N". Null or any
     * other value, including lowercase "n", gives "".
     */
    public String getFtRegType() {
        String ftRegType = "";
        if (getRegType() != null){
            if (getRegType().equals("N")){
                ftRegType = "Y";
            }
            else if (getRegType().equals("Y")){
                ftRegType = "N";
            }
        }
        return ftRegType;
    }


    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }




    /**
     * garageId starts as "" and, like garageName, is public as well as wrapped by accessors.
     */
    public String garageId="";

    public String getGarageId() {
        return garageId;
    }

    public void setGarageId(String garageId) {
        this.garageId = garageId;
    }
}
