/*
 * Serializable record of further salvage answers for one ClaimNo, covering quotation, buyer and
 * missing parts. Every field is a String defaulting to "".
 */
package com.cyralia.surveyapp.domain;

import java.io.Serializable;

public class Salvage2 implements Serializable{
	public String ClaimNo = "";	
	public String OwnershipSerialNo = "";
	public String QuotationAvailableAny = "";
	public String QuotationAmount = "";
	public String ExpectedQuotation = "";
	public String BuyerName = "";
	public String BuyerTelNo = "";
	public String IsVehicleSuperdari = "";
	public String VehiclePartsMissingDetails = "";
	public String Remarks = "";
	public String IsToBeUploaded = "";
}
