/*
 * Records one status entry for a claim: a numeric status id, its name and when it was updated,
 * each stored as given. It is Serializable, so a Claim holding a list of these can be serialized
 * along with it.
 */
package com.cyralia.surveyapp.domain;

import java.io.Serializable;

public class ClaimTrackerDetails implements Serializable {
    int ClaimStatusID;

    String ClaimStatusName;
    String StatusUpdatedOn;

    public int getClaimStatusID() {
        return ClaimStatusID;
    }

    public void setClaimStatusID(int claimStatusID) {
        ClaimStatusID = claimStatusID;
    }

    public String getClaimStatusName() {
        return ClaimStatusName;
    }

    public void setClaimStatusName(String claimStatusName) {
        ClaimStatusName = claimStatusName;
    }

    public String getStatusUpdatedOn() {
        return StatusUpdatedOn;
    }

    public void setStatusUpdatedOn(String statusUpdatedOn) {
        StatusUpdatedOn = statusUpdatedOn;
    }

    /**
     * Returns only the status name, so any display built from toString shows just the name. An
     * unset name gives null.
     */
    @Override
    public String toString() {
        return  ClaimStatusName;
    }
}
