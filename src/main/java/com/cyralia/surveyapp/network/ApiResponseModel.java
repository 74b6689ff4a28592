/*
 * Carries one response back as mutable fields; responseData is null until it is set.
 */
package com.cyralia.surveyapp.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of an APICall request: body, HTTP status and response headers.
 */
public class ApiResponseModel {

    private String responseData;
    private int statusCode;
    private Map<String, String> responseHedarMap = new HashMap<String, String>();

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    /**
     * The status is only written here, because the class declares no getter for it.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Returns the live map, so response headers are stored by putting entries into it.
     */
    public Map<String, String> getResponseHedarMap() {
        return responseHedarMap;
    }
}
