/*
 * Defines the SQLite table and column names used for stored claims as string constants. The Java
 * name of a constant can change freely, but its value is the identifier written into the database,
 * so editing a value points queries at a different column than the one existing rows were stored
 * in.
 */
package com.cyralia.surveyapp.db;

public class ClaimColumns {
    /**
     * Android's CursorAdapter looks for a column literally named "_id", which this key column name
     * satisfies.
     */
    public static final String ID = "_id";
    /**
     * Table names sit among the column names: TABLE_NAME and PHOTO_TABLE here, and trackingTable
     * further down, name tables, while the other constants name columns.
     */
    public static final String TABLE_NAME = "claims";
    public static final String PHOTO_TABLE = "survey_attachemtns";
    public static final String REG_TYPE = "reg_type";
    public static final String CLAIM_NO = "claim_no";
    public static final String CLAIM_TYPE = "claim_type";
    public static final String INTIMATION_DATE = "intimation_date";
    public static final String VECHICLE_REG_NO = "vechicle_reg_no";
    public static final String INSURED_NAME = "insured_name";
    public static final String POLICY_NUMBER = "policy_number";
    public static final String CHASIS_NO = "chasis_no";
    public static final String ENGINE_NO = "engine_no";
    public static final String MANUFACTURE_NAME = "manufacturer_name";
    public static final String EST_AMOUNT = "est_amount";
    public static final String DATE_OF_LOSS = "date_of_loss";
    public static final String POLICY_ID = "policy_id";
    public static final String FT_PK_ID = "ft_pk_id";
    public static final String EST_REPAIR_DAYS = "est_repair_days";
    public static final String SURVEY_TYPE = "survey_type";
    public static final String INSURED_CONTACT_NUMBER = "insured_contact_number";
    public static final String DRIVER_NO = "driver_no";
    public static final String CLAIM_OWNER = "claim_owner";
    public static final String ALT_CLAIM_NO = "alt_claim_no";
    public static final String ALT_POLICY_NUMBER = "alt_policy_number";
    public static final String CLAIM_STATUS = "claim_status";
    public static final String SURVEY_DONE = "survey_done";
    public static final String SYNC_DATE = "sync_date";
    public static final String ENTRY_DATE = "entry_date";
    public static final String EDIT_STATUS = "edit_status";
    /**
     * SQLite matches identifiers without regard to case, so mixed-case values like this one and
     * lower-case ones like "upload_status" work side by side; only the spelling has to match.
     */
    public static final String IS_DATA_UPLOADED = "IsDataUploaded";
    public static final String UNTAG_REASON = "untag_reason";
    public static final String BO = "Bo";
    public static final String REPAIR = "Repair";
    public static final String SALVAGE = "Salvage";
    public static final String ES = "Es";
    public static final String LAES = "Laes";
    public static final String PRA = "Pra";
    /**
     * Named in lower camel case like a field, yet it is a constant whose value is a table name.
     */
    public static final String trackingTable = "trackingTable";
    public static final String REQ_NUMBER = "req_number";
    public static final String DATE_OF_SURVEY = "DateOfSurvey";
    public static final String ISMOBILE = "IsMobile";
    /**
     * The value differs from the constant's name, so queries should go through the constant to get
     * the exact stored spelling.
     */
    public static final String GarageName = "grageName";
    public static final String RepairApprovalGiven = "RepairApprovalGiven";
    public static final String RANGReason = "RANGReason";
    public static final String RepairApprovalDate = "RepairApprovalDate";
    public static final String FRAUDSTATUS = "FraudStatus";
    public static final String VehicleNotReported = "VehicleNotReported";

    public static final String VEH_GAR_REPORTED_DATE = "veh_gar_report_date";
    public static final String VEH_SUR_REG_NO = "veh_sur_reg_no";

    /**
     * These two differ only by the Conf prefix in both name and value, so they are easy to swap by
     * mistake.
     */
    public static final String ConfEstLiabAmt = "ConfEstLiabAmt";
    public static final String EstLiabAmt = "EstLiabAmt";
    public static final String INVESTIGATION_NO_REMARK = "InvestigationNoRemark";
    public static final String UPLOAD_STATUS = "upload_status";

    public static final String FirstPhotoDateTime = "FirstPhotoDateTime";






}
