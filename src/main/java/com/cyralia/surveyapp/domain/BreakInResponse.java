/*
 * Holds the decoded reply of a lookup by vehicle registration number. Gson fills the single list
 * from the JSON key named in the annotation, and callers read or replace that list through the
 * getter and setter.
 */
package com.cyralia.surveyapp.domain;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BreakInResponse {
    /**
     * The list stays null when the key is missing from the JSON, so callers must check for null
     * before iterating.
     */
    @SerializedName("GetBreakinIdByVehRagNoResult")
    private ArrayList<GetBreakinIdByVehRagNoResult> getBreakinIdByVehRagNoResults;

    public ArrayList<GetBreakinIdByVehRagNoResult> getGetBreakinIdByVehRagNoResults() {
        return getBreakinIdByVehRagNoResults;
    }

    public void setGetBreakinIdByVehRagNoResults(ArrayList<GetBreakinIdByVehRagNoResult> getBreakinIdByVehRagNoResults) {
        this.getBreakinIdByVehRagNoResults = getBreakinIdByVehRagNoResults;
    }

}
