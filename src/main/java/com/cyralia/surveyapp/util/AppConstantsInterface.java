/*
 * Declares shared constant names for networking method codes, font file names, message keys and
 * broadcast action names. Fields of an interface are always public, static and final, so the
 * repeated modifiers change nothing.
 */
package com.cyralia.surveyapp.util;

public interface AppConstantsInterface {

	String APP_NAME = "Pullbutton";

	String NOMEDIA_FILE = ".nomedia";

	//Flurry key

	public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

	public static final String IS_FROM_HOME = "IS_FROM_HOME";
	public static final String SAFE_DRIVE_MILES = "SAFE_DRIVE_MILES";

	public static final String TRACK_FAMILY_REQUEST_MODEL = "TRACK_FAMILY_REQUEST_MODEL";

	//Networking Constants

	public static final int GET_METHOD = 0;
	/**
	 * Method codes run 0 to 3 for GET, POST, PUT and DELETE.
	 */
	public static final int POST_METHOD = 1;
	public static final int PUT_METHOD = 2;
	public static final int DELETE_METHOD = 3;


	//Fonts

	public static final String FONT_ROBOTO_MEDIUM = "Roboto-Medium.ttf";
	/**
	 * These must match the font file names exactly, including the .otf extension of the last one.
	 */
	public static final String FONT_RALEWAY_MEDIUM = "Raleway-Medium.ttf";
	public static final String FONT_ROBOTO_CONDENSED = "Roboto-Condensed.ttf";
	public static final String FONT_ROBOTO_CONDENSED_BOLD = "Roboto-BoldCondensed.ttf";
	public static final String FONT_ROBOTO_REGULAR = "Roboto-Regular.ttf";
	public static final String FONT_OPENSANS_BOLD = "OpenSans-Bold.ttf";
	public static final String FONT_OPENSANS_SEMIBOLD = "OpenSans-Semibold.ttf";
	public static final String FONT_OPENSANS_REGULAR = "OpenSans-Regular.ttf";
	public static final String FONT_LOBSTER_REGULAR = "Lobster_1.0_.otf";

	//Const Strings
	public static final String SUCCESS_MSG = "SUCCESS_MSG";
	/**
	 * Holds "ERR-TECH", while AppConstants.ERROR_MSG is "Error in Upload", so the qualifying type
	 * decides which value a caller gets.
	 */
	public static final String ERROR_MSG = "ERR-TECH";

	//Privacy Policy
	public static final String PRIVACY_POLICY = "PRIVACY_POLICY";

	//BROADCAST
	public static final String SPEED_BROADCAST ="SPEED_BROADCAST";
	/**
	 * Each broadcast value equals its constant's name.
	 */
	public static final String BLOCK_BROADCAST ="BLOCK_BROADCAST";
	public static final String UNBLOCK_BROADCAST ="UNBLOCK_BROADCAST";
}
