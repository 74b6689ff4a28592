package com.cyralia.surveyapp.pojo_model;

/**
 * Reply of the app version check, read by Gson: {"StatusCode":"1","Version":..,"DownloadURL":..}.
 */
public class ApplicationVersion {
    private String StatusCode;
    private String Version;
    private String DownloadURL;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getVersion() {
        return Version;
    }

    public String getDownloadURL() {
        return DownloadURL;
    }
}
