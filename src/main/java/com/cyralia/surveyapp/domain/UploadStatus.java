/*
 * Five upload states, each paired with a human-readable description.
 */
package com.cyralia.surveyapp.domain;

public enum UploadStatus{
    NOT_STATRED("Yet to upload"),
    QUEUE("Queued for upload"),
    STARTED("Upload started"),
    COMPLETE("Uploaded"),
    ERROR("Error in Upload");

    private String description;
    UploadStatus(String description){
        this.description = description;
    }
    public String getDescription() {
        return description;
    }
    /**
     * Enum constants are single shared instances, so this changes the description everywhere in
     * the process.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Matches the constant name, not the description, and is case-sensitive. null, "",
     * "NOT_STATRED" and "ERROR" return true. "QUEUE", "COMPLETE" or "Yet to upload" return false.
     * Renaming a constant changes which strings pass.
     */
    public static boolean isUploadReady(String us){
        return (us == null || us.equals("")
                || NOT_STATRED.name().equals(us)
                || ERROR.name().equals(us));
    }
}
