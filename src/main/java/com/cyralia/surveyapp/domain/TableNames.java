/*
 * Compile-time String constants naming storage tables. Being static final literals, their values
 * are copied into any class that uses them, so changing one needs those callers recompiled.
 */
package com.cyralia.surveyapp.domain;

public class TableNames {
	public static final String TN_Claims = "claims";
	public static final String TN_Salvage1 = "Salvage1";
	public static final String TN_Salvage2 = "Salvage2";
	public static final String TN_Ucd_Detail = "Ucd_Detail";
	public static final String TN_Investigate2 = "Investigate2";
	public static final String TN_log = "log";
	public static final String TN_LoginDetails = "LoginDetails";
	public static final String TN_Validations = "Validations";
	public static final String TN_StateCity = "StateCity";
	
	/**
	 * StatewithCity is a separate name from StateCity, not an alias for it.
	 */
	public static final String TN_StatewithCity = "StatewithCity";
	public static final String TN_Untag_Claim_Veh_Manuf_Type = "Untag_Claim_Veh_Manuf_Type";

}
