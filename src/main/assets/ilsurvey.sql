-- Schema and starting rows of the bundled database "ilsurvey" that DBHelper.copyDataBase() copies
-- on first start. Rebuild the binary beside this file with:
--   cd src/main/assets && rm -f ilsurvey && python3 -c "import sqlite3; sqlite3.connect('ilsurvey').executescript(open('ilsurvey.sql').read())"
-- user_version 1: DBHelper.onUpgrade (DB_VERSION 3) then adds the view-photo tables.
PRAGMA user_version = 1;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE claims (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    ft_pk_id INTEGER,
    claim_no TEXT,
    claim_type TEXT,
    claim_status TEXT,
    reg_type TEXT,
    intimation_date TEXT,
    date_of_loss TEXT,
    vechicle_reg_no TEXT,
    veh_sur_reg_no TEXT,
    veh_gar_report_date TEXT,
    insured_name TEXT,
    insured_contact_number TEXT,
    policy_id TEXT,
    policy_number TEXT,
    alt_policy_number TEXT,
    alt_claim_no TEXT,
    chasis_no TEXT,
    engine_no TEXT,
    manufacturer_name TEXT,
    est_amount TEXT,
    est_repair_days TEXT,
    driver_no TEXT,
    claim_owner TEXT,
    survey_type TEXT,
    survey_done INTEGER DEFAULT 0,
    sync_date TEXT,
    entry_date TEXT,
    edit_status TEXT,
    upload_status TEXT,
    untag_reason TEXT,
    req_number TEXT,
    grageName TEXT,
    DateOfSurvey TEXT,
    EstLiabAmt TEXT,
    ConfEstLiabAmt TEXT,
    NOL TEXT,
    SubProductCode TEXT,
    InvestigationNoRemark TEXT,
    IsDataUploaded TEXT,
    FraudStatus TEXT,
    Bo TEXT,
    Es TEXT,
    IsMobile TEXT,
    Laes TEXT,
    Pra TEXT,
    Repair TEXT,
    Salvage TEXT,
    FirstPhotoDateTime TEXT,
    VehicleNotReported TEXT,
    RepairApprovalGiven TEXT,
    RANGReason TEXT,
    RepairApprovalDate TEXT
);

CREATE TABLE survey_attachemtns (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    claim_id INTEGER,
    attach_path TEXT,
    survey_tag TEXT,
    attach_time TEXT,
    attach_upload_status TEXT,
    survey_type TEXT,
    IS_INSTASPECT_SURVEY integer,
    INSTASPECT_DATE_TIME text
);

CREATE TABLE role_access (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    view_name TEXT,
    access_status INTEGER DEFAULT 0
);
INSERT INTO role_access (_id, view_name, access_status) VALUES (1, 'UntaggedClaims', 0);
INSERT INTO role_access (_id, view_name, access_status) VALUES (2, 'AssignedTasks', 0);
INSERT INTO role_access (_id, view_name, access_status) VALUES (3, 'ILSearch', 0);
INSERT INTO role_access (_id, view_name, access_status) VALUES (4, 'ALTClaim', 0);
INSERT INTO role_access (_id, view_name, access_status) VALUES (5, 'ViewPhoto', 0);

CREATE TABLE lookup_values (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT,
    lookup_value TEXT,
    status INTEGER DEFAULT 1
);
INSERT INTO lookup_values (name, lookup_value, status) VALUES ('manufact_type', 'Arvon Motors', 1);
INSERT INTO lookup_values (name, lookup_value, status) VALUES ('manufact_type', 'Belmark Autos', 1);
INSERT INTO lookup_values (name, lookup_value, status) VALUES ('manufact_type', 'Corvane Cars', 1);
INSERT INTO lookup_values (name, lookup_value, status) VALUES ('manufact_type', 'Delto Motors', 1);
INSERT INTO lookup_values (name, lookup_value, status) VALUES ('manufact_type', 'Everon Autos', 1);
INSERT INTO lookup_values (name, lookup_value, status) VALUES ('survey_type', 'Initial Survey', 1);
INSERT INTO lookup_values (name, lookup_value, status) VALUES ('survey_type', 'Documents', 1);
INSERT INTO lookup_values (name, lookup_value, status) VALUES ('survey_type', 'Re-Inspection', 1);
INSERT INTO lookup_values (name, lookup_value, status) VALUES ('survey_type', 'Keep-open', 1);

CREATE TABLE credentials (
    userid TEXT,
    password TEXT
);

CREATE TABLE imageTable (file_path TEXT, created_date long);

CREATE TABLE trackingTable (ClaimNo TEXT, ClaimStatusID INTEGER, ClaimStatusName TEXT, StatusUpdatedOn TEXT);

CREATE TABLE logs (POLICY_NO TEXT NOT NULL, INSURED_NAME TEXT, CUST_MOBILE TEXT, POLICY_START_DATE TEXT, POLICY_END_DATE TEXT, RENEWAL_DATE TEXT, PREMIUM TEXT, RENEWED_ROLLOVER_NEW TEXT, CUST_ADDRESS TEXT, CUST_STATE TEXT, CUST_CITY TEXT, CUST_PIN TEXT, USER_ID TEXT);
