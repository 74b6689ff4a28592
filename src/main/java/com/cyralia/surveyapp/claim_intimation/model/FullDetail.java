/*
 * Groups four claim parts in one object. The constructor takes driver details before FIR details,
 * unlike the field order, so callers must follow the parameter list.
 */
package com.cyralia.surveyapp.claim_intimation.model;

public class FullDetail {
    PolicyDetails policyDetails;
    LossDetails lossDetails;
    FIRDetails firDetails;
    DriverDetails driverDetails;

    public FullDetail(PolicyDetails policyDetails, LossDetails lossDetails, DriverDetails driverDetails, FIRDetails firDetails) {
        this.policyDetails = policyDetails;
        this.lossDetails = lossDetails;
        this.firDetails = firDetails;
        this.driverDetails = driverDetails;
    }

}
