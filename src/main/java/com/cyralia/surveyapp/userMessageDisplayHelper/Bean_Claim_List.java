/*
 * Holds one claim's reference number, creation date and vehicle registration number as strings.
 * All three are set together in the constructor and can be replaced later through the setters.
 */
package com.cyralia.surveyapp.userMessageDisplayHelper;

public class Bean_Claim_List {

    private String ClaimRefNo;
    private String DateCreated;
    private String VehRegNo;



    /**
     * Unlike the other fields, this flag is public and is read and written directly, without
     * accessors. It starts false on every new instance.
     */
    public boolean isDownloading=false;



    public Bean_Claim_List(String claimRefNo, String dateCreated, String vehRegNo) {
        this.ClaimRefNo=claimRefNo;
        this.DateCreated=dateCreated;
        this.VehRegNo=vehRegNo;
    }





    public String getClaimRefNo() {
        return ClaimRefNo;
    }

    public void setClaimRefNo(String claimRefNo) {
        this.ClaimRefNo = claimRefNo;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.DateCreated = dateCreated;
    }

    public String getVehRegNo() {
        return VehRegNo;
    }

    public void setVehRegNo(String vehRegNo) {
        this.VehRegNo = vehRegNo;
    }
}
