/*
 * Represents one file attached to a survey: its id, claim id, tag, path, attach time, upload
 * status, survey type, and an int flag with a date-time string. getFileName derives the bare file
 * name from attachPath, so the name is never stored separately.
 */
package com.cyralia.surveyapp.domain;

import com.cyralia.surveyapp.helper.FileNameUtils;

public class SurveyAttachments {
	private static String TAG = "SurveyAttachments--->>";
	
	/**
	 * Public and false by default. Nothing in this class sets it, so its value comes only from
	 * callers.
	 */
	public boolean isImageNull = false;
	private int id;
	/**
	 * Status is held as a String, not the enum. UploadStatus.isUploadReady compares strings of
	 * this kind against enum constant names.
	 */
	private   String attachUploadStatus;
	private int claimId;
	private  String attachTime;
	private String surveyTag;
	private String attachPath;
	private String surveytype;
	/**
	 * Primitive int, so it reads as 0 until set.
	 */
	private int IS_INSTASPECT_SURVEY;
	private String INSTASPECT_DATE_TIME;
	
	
	public int getClaimId() {
		return claimId;
	}
	public void setClaimId(int claimId) {
		this.claimId = claimId;
	}

	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getSurveyTag() {
		return surveyTag;
	}
	public void setSurveyTag(String surveytag) {
		this.surveyTag = surveytag;
	}
	public String getAttachPath() {
		return attachPath;
	}
	public void setAttachPath(String attachPath) {
		this.attachPath = attachPath;
	}

	/**
	 * The accessors are named attach_time although the field is attachTime, and callers must use
	 * these names.
	 */
	public String getAttach_time() {
		return attachTime;
	}

	public void setAttach_time(String attach_time) {
		this.attachTime = attach_time;
	}

	public String getAttachUploadStatus() {
		return attachUploadStatus;
	}
	public void setAttachUploadStatus(String attachUploadStatus) {
		this.attachUploadStatus = attachUploadStatus;
	}
	public String getFileName(){
		// Computed on each call from attachPath. A null or changed path is passed straight to
		// FileNameUtils.getName.
		return FileNameUtils.getName(attachPath);
	}
	public String getSurveytype() {
		return surveytype;
	}
	public void setSurveytype(String surveytype) {
		this.surveytype = surveytype;
	}
	public int getIS_INSTASPECT_SURVEY() {
		return IS_INSTASPECT_SURVEY;
	}
	public void setIS_INSTASPECT_SURVEY(int iS_INSTASPECT_SURVEY) {
		IS_INSTASPECT_SURVEY = iS_INSTASPECT_SURVEY;
	}
	public String getINSTASPECT_DATE_TIME() {
		return INSTASPECT_DATE_TIME;
	}
	public void setINSTASPECT_DATE_TIME(String iNSTASPECT_DATE_TIME) {
		INSTASPECT_DATE_TIME = iNSTASPECT_DATE_TIME;
	}
	
}
