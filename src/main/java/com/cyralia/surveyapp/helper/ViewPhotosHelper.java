/*
 * Names three local tables used by the view-photos screens and gives one plain row class for each,
 * whose public String fields carry the column names. No code links a column constant to its field,
 * so renaming a column means changing both by hand. Every value, ids, flags and timestamps alike,
 * is held as text.
 */
package com.cyralia.surveyapp.helper;

/**
 * Tables of the view-photos screens (VP_Tn table names, VP_TnCm column names) and one row class
 * per table, whose fields follow the column order.
 */
public class ViewPhotosHelper {

	// FT claims found by vehicle registration number.
	public static final String VP_T1 = "FT_Claims";
	/**
	 * Same column name as VP_T3C1 in View_Photos, which is how a photo row names its FT claim.
	 */
	public static final String VP_T1C1 = "ClaimRefNo";
	public static final String VP_T1C2 = "DateCreated";
	/**
	 * Called VehRegNo here and in View_Photos but VehicleRegNo in Breakin_Cases, so the
	 * registration column's name depends on the table.
	 */
	public static final String VP_T1C3 = "VehRegNo";
	/**
	 * CreatedDateTime and ModifiedDateTime close each of the three tables.
	 */
	public static final String VP_T1C4 = "CreatedDateTime";
	public static final String VP_T1C5 = "ModifiedDateTime";

	// Break-in cases found by vehicle registration number.
	public static final String VP_T2 = "Breakin_Cases";
	/**
	 * View_Photos carries the same name in VP_T3C2 for break-in photos.
	 */
	public static final String VP_T2C1 = "BreakinID";
	public static final String VP_T2C2 = "ChassisNo";
	public static final String VP_T2C3 = "CustomerName";
	public static final String VP_T2C4 = "EngineCrank";
	public static final String VP_T2C5 = "EngineNo";
	public static final String VP_T2C6 = "Message";
	public static final String VP_T2C7 = "MobileNo";
	public static final String VP_T2C8 = "PhotoIndex";
	public static final String VP_T2C9 = "PhotoName";
	public static final String VP_T2C10 = "PhotoUploadFlag";
	public static final String VP_T2C11 = "UploadId";
	public static final String VP_T2C12 = "VehicleRegNo";
	public static final String VP_T2C13 = "Vehicle_Make_Name";
	/**
	 * Make and model each appear twice, once as a name and once as an id, both as text.
	 */
	public static final String VP_T2C14 = "Vehicle_Make_id";
	public static final String VP_T2C15 = "Vehicle_Model_Name";
	public static final String VP_T2C16 = "Vehicle_Model_id";
	public static final String VP_T2C17 = "Year_of_Manufacture";
	public static final String VP_T2C18 = "CreatedDateTime";
	public static final String VP_T2C19 = "ModifiedDateTime";

	// Photo URLs of an FT claim (isFTPhoto "true") or of a break-in case.
	public static final String VP_T3 = "View_Photos";
	public static final String VP_T3C1 = "ClaimRefNo";
	/**
	 * A View_Photos row refers to either a claim or a break-in case, and isFTPhoto tells which of
	 * these two columns applies.
	 */
	public static final String VP_T3C2 = "BreakinID";
	public static final String VP_T3C3 = "VehRegNo";
	public static final String VP_T3C4 = "ImageUrl";
	/**
	 * Held as text, so a check must compare it with the string "true"; no boolean column exists.
	 */
	public static final String VP_T3C5 = "isFTPhoto";
	public static final String VP_T3C6 = "DownloadStatus";
	public static final String VP_T3C7 = "CreatedDateTime";
	public static final String VP_T3C8 = "ModifiedDateTime";

	/**
	 * Row of FT_Claims: public mutable fields and no constructor, so rows are filled one field at
	 * a time.
	 */
	public static class FT_Claims {
		public String ClaimRefNo;
		public String DateCreated;
		public String VehRegNo;
		public String CreatedDateTime;
		public String ModifiedDateTime;
	}

	/**
	 * Row of Breakin_Cases with all nineteen columns as String fields, including the ids and the
	 * upload flag.
	 */
	public static class Breakin_Cases {
		public String BreakinID;
		public String ChassisNo;
		public String CustomerName;
		public String EngineCrank;
		public String EngineNo;
		public String Message;
		public String MobileNo;
		public String PhotoIndex;
		public String PhotoName;
		public String PhotoUploadFlag;
		public String UploadId;
		public String VehicleRegNo;
		public String Vehicle_Make_Name;
		public String Vehicle_Make_id;
		public String Vehicle_Model_Name;
		public String Vehicle_Model_id;
		public String Year_of_Manufacture;
		public String CreatedDateTime;
		public String ModifiedDateTime;
	}

	/**
	 * Row of View_Photos; isFTPhoto is a String, so it must be tested with equals("true") rather
	 * than used as a boolean.
	 */
	public static class View_Photos {
		public String ClaimRefNo;
		public String BreakinID;
		public String VehRegNo;
		public String ImageUrl;
		public String isFTPhoto;
		public String DownloadStatus;
		public String CreatedDateTime;
		public String ModifiedDateTime;
	}
}
