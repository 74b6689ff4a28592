/*
 * Collects the eight text fields of the garage form through setters. Every field is null until its
 * setter runs, and no getter is declared here.
 */
package com.cyralia.surveyapp.pojo_model;

/**
 * Garage details entered in the garage form.
 */
public class SendGarageDetail {
    /**
     * Every field is a String, so the pincode and phone numbers are kept exactly as entered, with
     * no numeric check and no loss of leading zeros.
     */
    private String name;
    private String add;
    private String landmark;
    private String state;
    private String city;
    private String pincode;
    private String contactNumber;
    private String contactpersonNumber;

    public void setName(String name) {
        this.name = name;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setContactpersonNumber(String contactpersonNumber) {
        this.contactpersonNumber = contactpersonNumber;
    }
}
