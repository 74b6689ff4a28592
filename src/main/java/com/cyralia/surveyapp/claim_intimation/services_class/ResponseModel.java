/*
 * Parses a policy lookup reply once, in the constructor, copying vehicle and customer fields from
 * the first UserDetails element into a PolicyDetails and keeping the policy start and end dates as
 * strings. The date getters turn those strings into Dates on each call, expecting dd/MM/yyyy.
 */
package com.cyralia.surveyapp.claim_intimation.services_class;

import com.cyralia.surveyapp.claim_intimation.model.PolicyDetails;
import com.cyralia.surveyapp.log.XMLParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ResponseModel {

	private PolicyDetails policyDetails=new PolicyDetails();
	
	private String endDate;
	private String startDate;
	
	public ResponseModel(String response) {
		doParsing(response);
	}

	public String getStrStartDate() {
		return startDate;
	}
	public String getStrEndDate() {
		return endDate;
	}
	/**
	 * Throws ParseException when the stored text doesn't start with a dd/MM/yyyy date.
	 */
	public Date getEndDate() throws ParseException {
		Date date=new SimpleDateFormat("dd/MM/yyyy").parse(endDate);
		return date;
	}
	public Date getStartDate() throws ParseException {
		Date date=new SimpleDateFormat("dd/MM/yyyy").parse(startDate);
		return date;
	}

	private void doParsing(String response) {
		try {
			XMLParser xmlParser=new XMLParser();
			Document document = xmlParser.getDomElement(response);
			NodeList nodeList=document.getElementsByTagName("UserDetails");
			Element e=(Element) nodeList.item(0);
			String vechileNo=xmlParser.getValue(e, "RegistrationNumber");
			String Manufacturer=xmlParser.getValue(e, "ManufacturerName");
			String model=xmlParser.getValue(e, "ModelName");
			String engineNumber=xmlParser.getValue(e, "EngineNumber");
			String chesisNumber=xmlParser.getValue(e, "ChassisNumber");
			String customerName=xmlParser.getValue(e, "CustomerName");
			String customerMobileNumber=xmlParser.getValue(e, "MOBILE_NUMBER");
			endDate=xmlParser.getValue(e, "EndDate");
			startDate=xmlParser.getValue(e, "StartDate");
			// The setters run only after every read succeeds, so an exception in any read leaves
			// policyDetails as freshly constructed, though endDate may already be set.
			policyDetails.setVechileNo(vechileNo);
			policyDetails.setCustomerMobileNumber(customerMobileNumber);
			policyDetails.setModel(model);
			policyDetails.setEngineNumber(engineNumber);
			policyDetails.setChassisNumber(chesisNumber);
			policyDetails.setManufacturer(Manufacturer);
			policyDetails.setInsuredName(customerName);
		} catch (Exception e1) {
			// Errors are printed and swallowed; the object is still built and the getters return
			// whatever was set.
			e1.printStackTrace();
		}
	}

	public PolicyDetails getPolicyDetails() {
		return policyDetails;
	}
}
