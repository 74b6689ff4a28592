/*
 * Holds the policy section of a claim as text fields and turns the two policy dates into Date
 * objects on demand. The dates stay as the strings they arrived in; getStartDate and getEndDate
 * parse them afresh on every call, so a badly formed date only shows up as a ParseException at
 * that point. Engine and chassis numbers can be set but have no getters.
 */
package com.cyralia.surveyapp.claim_intimation.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Policy part of a claim; the policy dates are "dd/MM/yyyy" text.
 */
public class PolicyDetails {
    String vechileNo;
    String customerMobileNumber;
    String model;
    String manufacturer;
    String insuredName;
    String yearOfManufacturing;
    String policyStartDate;
    String policyEndDate;
    String engineNumber;
    String chassisNumber;

    public String getVechileNo() {
        return vechileNo;
    }

    public void setVechileNo(String vechileNo) {
        this.vechileNo = vechileNo;
    }

    public String getCustomerMobileNumber() {
        return customerMobileNumber;
    }

    public void setCustomerMobileNumber(String customerMobileNumber) {
        this.customerMobileNumber = customerMobileNumber;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
    }

    public String getYearOfManufacturing() {
        return yearOfManufacturing;
    }

    public void setYearOfManufacturing(String yearOfManufacturing) {
        this.yearOfManufacturing = yearOfManufacturing;
    }

    public String getPolicyStartDate() {
        return policyStartDate;
    }

    public void setPolicyStartDate(String policyStartDate) {
        this.policyStartDate = policyStartDate;
    }

    public String getPolicyEndDate() {
        return policyEndDate;
    }

    public void setPolicyEndDate(String policyEndDate) {
        this.policyEndDate = policyEndDate;
    }

    /**
     * Engine and chassis numbers are write-only through the accessors; only code in this package
     * can read them back, through the package-private fields.
     */
    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public void setChassisNumber(String chassisNumber) {
        this.chassisNumber = chassisNumber;
    }

    /**
     * A new SimpleDateFormat is built on each call because that class is not thread-safe. Parsing
     * is lenient by default, so an out-of-range day such as 31 in February rolls over into March
     * instead of failing. A null policyStartDate throws rather than returning null.
     */
    public Date getStartDate() throws ParseException {
        return new SimpleDateFormat("dd/MM/yyyy").parse(policyStartDate);
    }

    /**
     * Parses policyEndDate exactly as getStartDate parses the start date; any comparison of the
     * two Dates is left to callers.
     */
    public Date getEndDate() throws ParseException {
        return new SimpleDateFormat("dd/MM/yyyy").parse(policyEndDate);
    }
}
