/*
 * Mutable holder for a policy number, a registration number stored as four string parts, a mobile
 * number and a checkOption value, each with a plain getter and setter. Every value is a String and
 * each setter stores its argument as given, so no format, length or null check happens here.
 */
package com.cyralia.surveyapp.claim_intimation.model;

public class PolicyAndVechileNumber {

    String policyNumber;
    /**
     * regOne through regFour are kept apart; nothing in this class joins them into one
     * registration string.
     */
    String regOne;
    String regTwo;
    String regThree;
    String regFour;
    String mobileNumber;
    String checkOption;


    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public String getRegOne() {
        return regOne;
    }

    public void setRegOne(String regOne) {
        this.regOne = regOne;
    }

    public String getRegTwo() {
        return regTwo;
    }

    public void setRegTwo(String regTwo) {
        this.regTwo = regTwo;
    }

    public String getRegThree() {
        return regThree;
    }

    public void setRegThree(String regThree) {
        this.regThree = regThree;
    }

    public String getRegFour() {
        return regFour;
    }

    public void setRegFour(String regFour) {
        this.regFour = regFour;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getCheckOption() {
        return checkOption;
    }

    public void setCheckOption(String checkOption) {
        this.checkOption = checkOption;
    }
}
