/*
 * Plain mutable holder for the driver section of a claim: name, gender and relation to the
 * insured, all free text, with no checks.
 */
package com.cyralia.surveyapp.claim_intimation.model;

/**
 * Driver part of a claim.
 */
public class DriverDetails {
    /**
     * Fields are package-private, so classes in this package can read or set them without the
     * accessors; all start null.
     */
    String name;
    String gender;
    String driversRelationWithInsured;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDriversRelationWithInsured() {
        return driversRelationWithInsured;
    }

    public void setDriversRelationWithInsured(String driversRelationWithInsured) {
        this.driversRelationWithInsured = driversRelationWithInsured;
    }
}
