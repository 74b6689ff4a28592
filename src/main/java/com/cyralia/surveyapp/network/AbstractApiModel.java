/*
 * Holds the parts of one outgoing request as plain mutable fields. requestUrl and methodType stay
 * null and 0 until they are set, while postData starts as an empty string and headerMap as an
 * empty map.
 */
package com.cyralia.surveyapp.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes one request for APICall: URL, method code (APICall.GET_METHOD ...), body and headers.
 */
public class AbstractApiModel {

    private String requestUrl;
    private int methodType;
    private String postData = "";
    private Map<String, String> headerMap = new HashMap<String, String>();

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public int getMethodType() {
        return methodType;
    }

    public void setMethodType(int methodType) {
        this.methodType = methodType;
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    /**
     * Hands out the live map, and there is no setter, so headers are added by putting entries into
     * what this returns.
     */
    public Map<String, String> getHeaderMap() {
        return headerMap;
    }
}
