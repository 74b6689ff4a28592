/*
 * Plain holder of two strings, policyStationname and isIncidentReported, each with a getter and
 * setter. The reported value is kept as text rather than a boolean, so this class enforces no set
 * of allowed values.
 */
package com.cyralia.surveyapp.claim_intimation.model;

public class FIRDetails {
    String policyStationname;
    String isIncidentReported;

    public String getPolicyStationname() {
        return policyStationname;
    }

    public void setPolicyStationname(String policyStationname) {
        this.policyStationname = policyStationname;
    }

    public String getIsIncidentReported() {
        return isIncidentReported;
    }

    public void setIsIncidentReported(String isIncidentReported) {
        this.isIncidentReported = isIncidentReported;
    }
}
