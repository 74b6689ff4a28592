/*
 * Describes one attachment recorded against a break-in: a numeric row id plus string fields for
 * the owning break-in id, the file path, a capture time and an upload status. The only derived
 * value is the file name, which comes from the stored path.
 */
package com.cyralia.surveyapp.domain;

import com.cyralia.surveyapp.helper.FileNameUtils;

public class BreakinAttachments {

    public int id;
    public String breakinID;
    public String attachPath;
    public String attachTime;
    public String attachUploadStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getbreakinID() {
        return breakinID;
    }

    public void setbreakinID(String breakinID) {
        this.breakinID = breakinID;
    }

    public String getAttachPath() {
        return attachPath;
    }

    public void setAttachPath(String attachPath) {
        this.attachPath = attachPath;
    }

    public String getAttach_time() {
        return attachTime;
    }

    /**
     * The parameter is named createdDate, but its value is stored as the attach time and read back
     * through getAttach_time.
     */
    public void setAttach_time(String createdDate) {
        this.attachTime = createdDate;
    }

    public String getAttachUploadStatus() {
        return attachUploadStatus;
    }

    public void setAttachUploadStatus(String attachUploadStatus) {
        this.attachUploadStatus = attachUploadStatus;
    }

    /**
     * The result comes from FileNameUtils.getName applied to attachPath, so it changes whenever
     * setAttachPath changes the path.
     */
    public String getFileName() {
        return FileNameUtils.getName(attachPath);
    }
}
