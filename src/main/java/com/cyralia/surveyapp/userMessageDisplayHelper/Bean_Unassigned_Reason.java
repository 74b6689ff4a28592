/*
 * Plain holder of one unassigned reason's id, text and remark. Each field starts null until its
 * setter runs.
 */
package com.cyralia.surveyapp.userMessageDisplayHelper;

/**
 * A chosen unassigned reason with its remark.
 */
public class Bean_Unassigned_Reason {

    private String reason_id;

    private String reason;

    /**
     * The remark row's text watcher writes here on every edit, so this object holds the latest
     * typed remark.
     */
    private String remark;

    public String getReason_id() {
        return reason_id;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
