/*
 * Serializable record of salvage details keyed by ClaimNo. Every field is a public String
 * initialised to "", so amounts, dates, years, mileage and yes/no answers are all held as text.
 * Nothing here parses or validates them.
 */
package com.cyralia.surveyapp.domain;

import java.io.Serializable;

public class Salvage1 implements Serializable{
	public String ClaimNo = "";
	public String IdvPostNegotiation = "";
	public String ExpectedSalvageQuote = "";
	public String MaximumRepairLiability = "";
	public String ParkingCharges = "";
	public String AssessmentCharges = "";
	public String VehicleUnderHypothication = "";
	public String BankName = "";
	public String BankLocation = "";
	public String LoanAccountNo = "";
	/**
	 * Amounts and validity dates are free text, and callers must convert them before doing
	 * arithmetic or comparisons.
	 */
	public String CurrentOutstandingForeclosureAmount = "";
	public String PreClosureAmountValidityDate = "";
	public String PayeeNamePayableLocation = "";
	public String RegistrationDate = "";
	public String ManufacturingYear = "";
	public String ModelVariant = "";
	public String IsPartial = "";
	public String IsComplete = "";
	public String IsToBeUploaded = "";
	public String EngineNo = "";
	public String ChassisNo = "";
	public String Colour = "";
	public String Mileage_Kms_Meter_Reading = "";
	public String FueltypeString = "";
	public String SuperdariStatus = "";
	public String InvestigationStatus = "";
	public String SalvageFlag = "";
	/**
	 * Garage_ID and the four Gd_ fields are plain strings like the rest, empty until filled.
	 */
	public String Garage_ID = "";
	public String Gd_Address = "";
	public String Gd_Contact_Number = "";
	public String Gd_Name = "";
	public String Gd_Person = "";
}
