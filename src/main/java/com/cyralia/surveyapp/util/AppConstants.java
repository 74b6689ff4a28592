/*
 * Holds app-wide constants and a few mutable static fields that every screen shares: network
 * timeouts in milliseconds, broadcast action names, preference and bundle keys, photo tag lists,
 * message codes and shared claim state. Its members are all static, so callers read them through
 * the class name. The non-final fields are process-wide state with no locking, so a write from any
 * caller is seen by every other. EncrypDecryptUtil.decrypt uses IMEI_NO as a second key seed when
 * the first key fails with a padding error.
 */
package com.cyralia.surveyapp.util;

import com.cyralia.surveyapp.domain.Claim;
import com.cyralia.surveyapp.userMessageDisplayHelper.Bean_Claim_List;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AppConstants {

	/**
	 * As a static final compile-time constant, javac copies this value into each class that reads
	 * it, so changing it means recompiling those readers too.
	 */
	public static final boolean isDemo = true;
	
	/**
	 * No initializer, so this stays null until some caller assigns it.
	 */
	public static String Cons_insured_contact;
	
	/**
	 * Starts at 0 each time the process starts; nothing in this class saves it.
	 */
	public static int NOTIFICATIONCOUNT = 0;

	public static final String CLAIM_NO = "claimNo";
	public static final String CLAIM_ID = "id";

	public static final String EMPTY_STRING = "";

	// Api configuration
	public static final int TIMEOUT_CON = 5 * 60 * 1000;
	/**
	 * These timeouts are in milliseconds: 5 * 60 * 1000 = 300000, five minutes.
	 */
	public static final int TIMEOUT_SOCKET = 5 * 60 * 1000;
	public static final int TIMEOUT_CON_DOWNLOAD_IMG = 5 * 60 * 1000;
	public static final int TIMEOUT_SOCKET_DOWNLOAD_IMG = 5 * 60 * 1000;
	/**
	 * Uploads get 100 * 60 * 1000 = 6000000 ms, 100 minutes, well inside int range.
	 */
	public static final int TIMEOUT_CON_UPLOAD = 100 * 60 * 1000;
	public static final int TIMEOUT_SOCKET_UPLOAD = 100 * 60 * 1000;

	//Broadcast reciever 
	public static final String ACTION_RESP = "com.cyralia.surveyapp.action.UPLOAD_STATUS_UPDATE";
	//Broadcast reciever case complete
	public static final String ACTION_CASE_COMPLETE = "com.cyralia.surveyapp.action.UPLOAD_CASE_COMPLETE";
	public static final String SP_TAG_USER_GARAGE_ID = "USER_GARAGE_ID";

	// Login credentials param name
	public static final String USER_ID = "userId";
	public static final String PASSWORD = "password";	

	// Error Msg
	public static final String ERROR_MSG = "Error in Upload";
	public static final String ERROR_MSG2 = "Mandatory photos not found";

	/**
	 * Same value as AppConstantsInterface.ERROR_MSG, so either constant matches the same code.
	 */
	public static final String ERROR_TECH = "ERR-TECH";
	// Fallback seed for the image/text encryption key
	public static final String IMEI_NO="YOUR_FALLBACK_KEY_SEED";

	//Constants for Xml tags
	public static final String REQ_NAMESPACE_PREF		= "request";

	// Claim Details
	public static final String XML_CLAIM_TAG			= "Claim";

	// preference tags
	public static final String CLAIM_DETAIL				= "claim_detail";
	public static final String CLAIM_LIST				= "claim_list";
	public static final String SELECTED_TAB				= "selectedTab";
	public static final String FRAGMENT_TYPE			= "fragment_type";
	public static final String INVESTIGATE_FRG			= "investigate_frg";
	public static final String INVESTIGATE_FRG2			= "investigate_frg2";
	public static final String INVESTIGATE_FRG3			= "investigate_frg3";
	public static final String SUBMIT_QUOTE				= "submit_quote";
	public static final String Salvage_Frag1 			= "salvage_frg1";
	public static final String Salvage_Frag2			= "salvage_frg2";
	public static final String SURVEY_FRG 				= "survey_frg";
	public static final String Pass_Notification	    = "Notification";

	/**
	 * SimpleDateFormat is not thread-safe, so concurrent calls on this one shared instance need
	 * outside locking; HH gives a 24-hour clock in the default time zone.
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static final String INDEX					= "index";
	public static final String SURVEY_TAG				= "survey_tag";
	public static final String DOCUMENT_TAG				= "document_tag";
	public static final String MANUFACT_TYPE			= "manufact_type";
	public static final String SURVEY_TYPE				= "survey_type";


	/**
	 * The final modifier fixes only the array reference, so any caller can still overwrite
	 * elements; VALIDATION_PHOTO_TAGS holds five entries that also appear here.
	 */
	public static final String[] DOCUMENT_PHOTO_TAGS	= {"RC","DL","Policy","Permit","Fitness", "Estimate", "Invoice", "Mandate Form", "Claim Form", "Cheque Copy", "Bank Passbook", "Bank Statement", "AML", "Others"};
	public static final String[] OTHER_PHOTO_TAGS		= {"Chassis No","Vehicle Reg No","Odometer Reading"};
	public static final String[] VALIDATION_PHOTO_TAGS	= {"RC", "DL", "Claim Form", "Policy", "Estimate"};


	public static final int gridViewImageWidth				= 200, gridViewImageHeight = 200;
	public static final int DOCUMENTIMAGECOMPRESSQUALITY	= 70;
	public static final int IMAGECOMPRESSQUALITY			= 30;


	/**
	 * These two arrays pair by index: 0 is "PRIVATE CAR" with "PC", 1 "TWO WHEELER" with "TW", 2
	 * "COMMERCIAL VEHICLE" with "CV"; reordering one breaks the pairing.
	 */
	public static final String[]	TAG_PARAM_TYPE				= {"PRIVATE CAR", "TWO WHEELER", "COMMERCIAL VEHICLE"};
	public static final String[]	TAG_TYPE					= {"PC", "TW", "CV"};

	/**
	 * Each of these four suffix arrays starts every entry with an underscore and keeps the same
	 * period order: YTD, MTD, LM, BM.
	 */
	public static final String[] TAG_ACS = {"_ACS_YTD", "_ACS_MTD", "_ACS_LM", "_ACS_BM"};
	public static final String[] TAG_SIH = {"_SIH_YTD", "_SIH_MTD", "_SIH_LM", "_SIH_BM"};

	public static final String[] TAG_TAT_CL		= {"_TAT_CL_YTD", "_TAT_CL_MTD", "_TAT_CL_LM", "_TAT_CL_BM"};
	public static final String[] TAG_TAT_NCL	= {"_TAT_NCL_YTD", "_TAT_NCL_MTD", "_TAT_NCL_LM", "_TAT_NCL_BM"};

	//Constants for IE/Surveyor Fragments

	public static final String IEUserType_INTERNAL                          ="INTERNAL";
	public static final String IEUserType_EXTERNAL                          ="EXTERNAL";
	public static final String IEUserType_GARAGE                             ="GARAGE";
	public static final String IEUserType_SURVEYOR                          ="SURVEYOR";
	/**
	 * The codes 1, 2, 3, 4, 11 and 12 are distinct but not contiguous, so code must not assume a
	 * range.
	 */
	public static final int NOT_UPLOAD_ID									= 1;
	public static final int FIRST_TIME_LOGIN_ERROR_DIALOG					= 2;
	public static final int INCOMPLETE_LOGIN								= 3;
	public static final int INVALID_LOGIN									= 4;
	public static final int NEEDONLINE_LOGIN								= 11;
	public static final int NEEDONLINE_LOGIN1								= 12;

	public static boolean click_flag;
    /**
     * Plain ArrayLists shared by the whole process; any caller can add or clear entries.
     */
    public static  List<Bean_Claim_List> claimtypedata = new ArrayList<Bean_Claim_List>();
    public static  List<Bean_Claim_List> breaktypedata= new ArrayList<Bean_Claim_List>();
	/**
	 * Unlike the codes above, this and GPS_REQUEST are not final, so readers see the current value
	 * rather than a copy inlined by javac.
	 */
	public static int LOCATION_REQUEST = 5005;

	/**
	 * Null until assigned, so readers must check for null.
	 */
	public static   Claim SURVEY_CLAIM = null;
    public static int   GPS_REQUEST=404;

	/**
	 * 10 * 60 * 1000 = 600000 ms, ten minutes; the product is computed as an int and widened to
	 * long.
	 */
	public static final long Outbox_Service_Restart_Interval = 10*60*1000;
}
