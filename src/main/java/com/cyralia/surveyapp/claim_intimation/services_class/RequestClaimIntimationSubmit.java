/*
 * Assembles the XML body of a claim submission from the policy, vehicle, loss, driver and FIR
 * models, once, in the constructor. Free text goes inside CDATA sections through cdataText and
 * other values through escapeXml, while dates are written as day, month name and year joined by
 * hyphens. Many elements carry fixed values, and the garage code comes from a string resource
 * switch or from shared preferences via the Context. getFinalRequest then hands out the stored
 * text as a UTF-8 entity, so every call sends the same body, ids and timestamps included.
 */
package com.cyralia.surveyapp.claim_intimation.services_class;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyralia.surveyapp.claim_intimation.model.DriverDetails;
import com.cyralia.surveyapp.claim_intimation.model.FIRDetails;
import com.cyralia.surveyapp.claim_intimation.model.LossDetails;
import com.cyralia.surveyapp.claim_intimation.model.PolicyAndVechileNumber;
import com.cyralia.surveyapp.claim_intimation.model.PolicyDetails;
import com.cyralia.surveyapp_revamp.R;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class RequestClaimIntimationSubmit {
	private LossDetails lossDetails;
	private PolicyDetails policyDetails;
	private ResponseModel responseModel;
	private DriverDetails driverDetails;
	private FIRDetails firDetails;
	private PolicyAndVechileNumber policyAndVechileNumber;
	private Context context;
	/**
	 * Rewrites a dd/MM/yyyy date as a two-digit day, the month name from the table and the year,
	 * joined by hyphens; e.g. day 5 and month 06 give "05-June-" followed by the year, since MM 06
	 * is Calendar month index 5.
	 */
	public static String dateConvert(String date){
		String[] Month = { "Jan", "Feb", "Mar", "Apr", "May", "June", "July",
		"Aug", "Sep", "Oct", "Nov", "Dec" };
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		Calendar cdate=Calendar.getInstance();
		try {
			// If parsing fails the stack trace is printed and cdate keeps the current time, so
			// today's date is returned instead.
			cdate.setTime(format.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Single-digit days get a leading zero; the year is printed without padding.
		String datem = cdate.get(Calendar.DATE) < 10 ? "0"+cdate.get(Calendar.DATE) : String.valueOf(cdate.get(Calendar.DATE));
		return datem +"-" + Month[cdate.get(Calendar.MONTH)]+ "-"+ cdate.get(Calendar.YEAR);
	}
	/**
	 * Every model the body reads must be non-null here, since the constructor builds the body at
	 * once; the context is also needed for the garage code.
	 */
	public RequestClaimIntimationSubmit(Context context,ResponseModel responseModel,
			PolicyAndVechileNumber policyAndVechileNumber,
			PolicyDetails policyDetails, LossDetails lossDetails,
			DriverDetails driverDetails, FIRDetails firDetails) {

		this.responseModel = responseModel;
		this.policyDetails = policyDetails;
		this.lossDetails = lossDetails;
		this.driverDetails = driverDetails;
		this.firDetails = firDetails;
		this.policyAndVechileNumber = policyAndVechileNumber;
		this.context = context;
		setFinalRequest();
		
	}

	private String finalRequest;

	private void setFinalRequest() {
		// CorrelationId, both dates and VendorClaimNo, which is the current time in epoch
		// milliseconds, are fixed when this runs; lossDetails' city and state must be non-null
		// because their ids are read directly.
		finalRequest = 
				"         <PolicyDetails>"
				+ "      <ILAuthorization>YOUR_IL_AUTHORIZATION</ILAuthorization>"
				+ "            <AccidentCity>"
				+ escapeXml(lossDetails.getCity().getId())
				+ "</AccidentCity>"
				+ "            <AccidentState>"
				+ escapeXml(lossDetails.getState().getId())
				+ "</AccidentState>"
				+ "            <AdvisorContactNo>NA</AdvisorContactNo>"
				+ "            <AdvisorName>NA</AdvisorName>"
				+ "            <CauseofAccident><![CDATA["
				+ cdataText(lossDetails.getShortDescriptionOfAccident())
				+ "]]></CauseofAccident>"
				+ "            <CorrelationId>"
				+ getRandomNumber()
				+ "</CorrelationId>"
				+ "            <DamageDetails><![CDATA["
				+ cdataText(lossDetails.getDamageDetails())
				+ "]]></DamageDetails>"
				+ "            <DealerMailId>a.b@c.com</DealerMailId>"
				+ "            <DriverAge />"
				+ "            <DriverGender>"
				+ escapeXml(driverDetails.getGender())
				+ "</DriverGender>"
				+ "            <DriverName><![CDATA["
				+ cdataText(driverDetails.getName())
				+ "]]></DriverName>"
				+ "            <DriverOccupation />"
				+ "            <DriverRelationshipwithInsured> <![CDATA["
				+ cdataText(driverDetails.getDriversRelationWithInsured())
				+ "]]></DriverRelationshipwithInsured>"
				+ "            <DriverRemark>NA</DriverRemark>"
				+ "            <DrivingExperience />"
				+ "            <EstimateAmount>0</EstimateAmount>"
				+ "            <EstimateDate>"
				+ todaysDate()
				+ "</EstimateDate>"
				+ "            <EstimateVersion />"
				+ "            <EstimationID>0</EstimationID>"
				+ "            <GarageCode>"
				+ escapeXml(getGarageID())
				+ "</GarageCode>"
				+ "            <GarageMobileNumber>"
				+ escapeXml(policyAndVechileNumber.getMobileNumber())
				+ "</GarageMobileNumber>"
				+ "            <GlassPartsEstimationAmount>0</GlassPartsEstimationAmount>"
				+ "            <IntimationDate>"
				+ todaysDate()
				+ "</IntimationDate>"
				+ "            <IstheincidentreportedtoPoliceStation>"
				+ escapeXml(firDetails.getIsIncidentReported())
				+ "</IstheincidentreportedtoPoliceStation>"
				+ "            <LabourEstimationAmount>0</LabourEstimationAmount>"
				+ "            <LandMark />"
				+ "            <LossAddress1><![CDATA["
				+ cdataText(lossDetails.getLossArea())
				+ "]]></LossAddress1>"
				+ "            <LossAddress2 />"
				+ "            <LossAddress3 />"
				+ "            <LossDate>"
				+ dateConvert(lossDetails.getDateOfLoss())
				+ "</LossDate>"
				+ "            <Losstime>"
				+ escapeXml(lossDetails.getTimeOfLoss())
				+ "</Losstime>"
				+ "            <MakeoFVehicle><![CDATA["
				+ cdataText(policyDetails.getManufacturer())
				+ "]]></MakeoFVehicle>"
				+ "            <MetalPartsEstimationAmount>0</MetalPartsEstimationAmount>"
				+ "            <MiscellaneousEstimateAmount>0</MiscellaneousEstimateAmount>"
				+ "            <MobileNumber><![CDATA["
				+ cdataText(policyDetails.getCustomerMobileNumber())
				+ "]]></MobileNumber>"
				+ "            <ModelOfVehicle><![CDATA["
				+ cdataText(policyDetails.getModel())
				+ "]]></ModelOfVehicle>"
				+ "            <NameOfInsured><![CDATA["
				+ cdataText(policyDetails.getInsuredName())
				+ "]]></NameOfInsured>"
				+ "            <NameofPoliceStation><![CDATA["
				+ cdataText(firDetails.getPolicyStationname())
				+ "]]></NameofPoliceStation>"
				+ "            <OCMIntimation>0</OCMIntimation>"
				+ "            <PaintigEstimationAmount>0</PaintigEstimationAmount>"
				+ "            <PathShortDesc>https://www.insurer.example/mobile/Agent.svc/DownloadFileFNOLGET/QUFBMTIzMS0yMDE4LTktNzE4OjU6MjIuM2dwcA==</PathShortDesc>"
				+ "            <PlasticPartsEstimationAmount>0</PlasticPartsEstimationAmount>"
				+ "            <ProvisionAmount>0</ProvisionAmount>"
				+ "            <RecordStatus>F</RecordStatus>"
				+ "            <TypeofClaim>OD</TypeofClaim>"
				+ "            <VehicleRegistrationNo><![CDATA["
				+ cdataText(getRegNumber())
				+ "]]></VehicleRegistrationNo>"
				+ "            <VehicleatthetimeofAccident>Moving</VehicleatthetimeofAccident>"
				+ "            <VendorClaimNo>"
				+ (new Date().getTime())
				+ "</VendorClaimNo>"
				+ "            <VendorName>Mobile</VendorName>"
				+ "            <VendorPolicyNo>"
				+ escapeXml(policyAndVechileNumber.getPolicyNumber())
				+ "</VendorPolicyNo>"
				+ "         </PolicyDetails>";

		
	}
	/**
	 * Wraps the stored body in a new UTF-8 entity on each call; if that constructor throws, null
	 * is returned, so callers must check before posting.
	 */
	public HttpEntity getFinalRequest() {

		StringEntity stringEntity = null;
		try {
			stringEntity = new StringEntity(finalRequest, "UTF-8");
		} catch (IllegalArgumentException e) {

		} catch (UnsupportedEncodingException e) {
		}
		return stringEntity;
	}

	public String getRegNumber() {
		// A check option of NEW, in any case, sends the literal NEW; otherwise the four parts are
		// joined with hyphens, e.g. A, 1, B and 2 give A-1-B-2. The check option must be non-null.
		if (policyAndVechileNumber.getCheckOption().equalsIgnoreCase("NEW"))
			return "NEW";
		return policyAndVechileNumber.getRegOne() + "-"
				+ policyAndVechileNumber.getRegTwo() + "-"
				+ policyAndVechileNumber.getRegThree() + "-"
				+ policyAndVechileNumber.getRegFour();
	}

	/**
	 * Formats the current date in the same day-month name-year form as dateConvert, so
	 * EstimateDate and IntimationDate match LossDate's layout.
	 */
	private String todaysDate() {
		String[] Month = { "Jan", "Feb", "Mar", "Apr", "May", "June", "July",
				"Aug", "Sep", "Oct", "Nov", "Dec" };
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		Calendar cdate = Calendar.getInstance();
		String date = cdate.get(Calendar.DATE) < 10 ? "0"
				+ cdate.get(Calendar.DATE) : String.valueOf(cdate
				.get(Calendar.DATE));
		String currentDate = date + "-" + Month[cdate.get(Calendar.MONTH)]
				+ "-" + cdate.get(Calendar.YEAR);
		return currentDate;

	}

	/**
	 * Builds a GUID-like id from random hex strings; each hex string has eight characters, so
	 * substring(0, 4) always has enough to take.
	 */
	private String getRandomNumber() {

		// The groups are 8, 4, 4, 4 and 12 hex characters, the last being one full string plus
		// four more, giving a 36-character id with four hyphens.
		return (getString() + "-" + getString().substring(0, 4) + "-"
				+ getString().substring(0, 4) + "-"
				+ getString().substring(0, 4) + "-"
				+ getString()
				+ getString().substring(0, 4)
				);
	}

	private static String escapeXml(Object value) {
		// Ampersand goes first so the entities added by later replacements aren't escaped again; a
		// null value becomes the text null.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	private static String cdataText(Object value) {
		// Splits any ]]> across two CDATA sections so it can't close the section early; e.g. a]]>b
		// becomes a]]]]><![CDATA[>b, which reads back as a]]>b.
		return String.valueOf(value).replace("]]>", "]]]]><![CDATA[>");
	}

	/**
	 * Gives the number as eight hex digits, padded with leading zeros.
	 */
	private String getString() {
		Random random = new Random();
		Integer number = random.nextInt();
		random = null;
		// %08x prints the int's 32 bits as unsigned hex, so negative numbers also give eight
		// digits.
		return String.format("%08x", number);
	}
	public String getGarageID(){
		// When the pointing resource is U, ignoring case, a fixed garage code is used; otherwise
		// the code comes from USER_GARAGE_ID in the private demopref preferences, and a missing
		// key yields null, which escapeXml writes as the text null.
		if(context.getString(R.string.pointing).equalsIgnoreCase("U")){
			return "589791";
		}else{
			SharedPreferences preferences = context.getSharedPreferences("demopref", Context.MODE_PRIVATE);
			preferences.getString("USER_GARAGE_ID", null);
			return preferences.getString("USER_GARAGE_ID", null);
		}
		
	}
}
