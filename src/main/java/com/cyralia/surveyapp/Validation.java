/*
 * Checks claim-intimation form data field by field, shows an alert for the first problem found,
 * and returns true on failure or false when everything passes. claimFirstBlockValidation checks
 * the policy number, then registration parts and mobile number. claimFinalSubmitValidation checks
 * the customer mobile, then the loss date against the policy period, then the remaining loss,
 * driver and police-report fields in a fixed order. The private helpers mobileNumber and
 * regNumberValidation use the same true-means-error rule and are reused by both public checks.
 */
package com.cyralia.surveyapp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyralia.surveyapp.claim_intimation.model.DriverDetails;
import com.cyralia.surveyapp.claim_intimation.model.FIRDetails;
import com.cyralia.surveyapp.claim_intimation.model.LossDetails;
import com.cyralia.surveyapp.claim_intimation.model.PolicyAndVechileNumber;
import com.cyralia.surveyapp.claim_intimation.model.PolicyDetails;
import com.cyralia.surveyapp.claim_intimation.services_class.ResponseModel;
import com.cyralia.surveyapp.util.AlertDialogMessage;
import com.cyralia.surveyapp_revamp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class Validation {

	/**
	 * Used to show every alert dialog and to look up R.string.pointing.
	 */
	Context contex;
	/**
	 * The pattern is compiled but no match result is ever used; only emptiness, length and
	 * digits are checked.
	 */
	Pattern mobilePattern = Pattern.compile("(0/91)?[7-9][0-9]{9}");

	public Validation(Context contex) {
		super();
		this.contex = contex;
	}

	/**
	 * A hidden (View.GONE) new/temporary option group skips that selection and goes straight
	 * to the registration and mobile checks.
	 */
	public boolean claimFirstBlockValidation(PolicyAndVechileNumber policyAndVechileNumber, boolean vehicleNumber, int optionGroupVisibility, boolean newVechileNumber) {
		// TextUtils.isEmpty treats null and "" alike, so a missing policy number stops here.
		if (TextUtils.isEmpty(policyAndVechileNumber.getPolicyNumber())) {
			AlertDialogMessage.showAlert(contex, "Please enter policy number");
			return true;
		}  else if (optionGroupVisibility == View.GONE) {
			boolean error = regNumberValidation(policyAndVechileNumber);
			if (!error)
			{
					error = mobileNumber(policyAndVechileNumber.getMobileNumber());
			}
			return error;

		}else{
			// While the option group is shown, newVechileNumber must be true before registration
			// and mobile are checked. The vehicleNumber parameter is not read anywhere.
			if (!newVechileNumber) {
				AlertDialogMessage.showAlert(contex, "Select New/Temporary Vehicle Registration Number");
				return true;
			}else if (newVechileNumber){
				boolean error = regNumberValidation(policyAndVechileNumber);
				if (!error)
				{
					error = mobileNumber(policyAndVechileNumber.getMobileNumber());
				}
				return error;
			}
		}

		return false;
	}

	/**
	 * Any 10-digit string passes.
	 */
	private boolean mobileNumber(String mobileNumber) {
		mobilePattern.matcher(mobileNumber);
		// A null or empty number always shows the "Garage" message, even when the caller is
		// checking the customer number.
		if (TextUtils.isEmpty(mobileNumber)) {
			AlertDialogMessage.showAlert(contex, "Enter Garage Mobile No.");
			return true;
		} else if (mobileNumber.length() != 10 || !TextUtils.isDigitsOnly(mobileNumber)){
			AlertDialogMessage.showAlert(contex, "Enter valid Mobile No.");
			return true;
		}
		return false;
	}

	/**
	 * The four registration parts are checked in order, and the first empty one stops with an
	 * alert; error is never set to true.
	 */
	private boolean regNumberValidation(PolicyAndVechileNumber policyAndVechileNumber) {
		boolean error=false;
		if (TextUtils.isEmpty(policyAndVechileNumber.getRegOne())) {
			AlertDialogMessage.showAlert(contex, "Enter Temporary Vehicle Registration Number");
			return true;
		}  if (TextUtils.isEmpty(policyAndVechileNumber.getRegTwo())) {
			AlertDialogMessage.showAlert(contex, "Enter Temporary Vehicle Registration Number");
			return true;
		}  if (TextUtils.isEmpty(policyAndVechileNumber.getRegThree())) {
			AlertDialogMessage.showAlert(contex, "Enter Temporary Vehicle Registration Number");
			return true;
		}  if (TextUtils.isEmpty(policyAndVechileNumber.getRegFour())) {
			AlertDialogMessage.showAlert(contex, "Enter Temporary Vehicle Registration Number");
			return true;
		}
		return error;
	}

	public boolean claimFinalSubmitValidation(PolicyDetails policyDetails,
			LossDetails lossDetails, DriverDetails driverDetails,
			FIRDetails firDetails,ResponseModel responseModel) {
		// On failure mobileNumber has already shown its own alert, so two alerts appear in turn,
		// for example "Enter Garage Mobile No." and then "Enter Customer Mobile No.".
		if (mobileNumber(policyDetails.getCustomerMobileNumber())) {
			AlertDialogMessage.showAlert(contex, "Enter Customer Mobile No.");
			return true;
		} else if (TextUtils.isEmpty(lossDetails.getDateOfLoss())) {
			AlertDialogMessage.showAlert(contex, "Enter Date of Loss");
			return true;
		} else {
			Date fnlDate;
			try {
				// Parsing is non-lenient, so an out-of-range day such as 32/01/2020 fails rather
				// than rolling into the next month.
				SimpleDateFormat lossDateFormat = new SimpleDateFormat("dd/MM/yyyy");
				lossDateFormat.setLenient(false);
				fnlDate = lossDateFormat.parse(lossDetails.getDateOfLoss());
				// When R.string.pointing equals "V" in any case, the policy period comes from
				// responseModel; otherwise it comes from policyDetails.
				if(contex.getString(R.string.pointing).equalsIgnoreCase("V")){
					// before and after are strict, so a loss date equal to the start or end Date
					// passes. The parsed date is midnight of that day.
					if(fnlDate.before(responseModel.getStartDate()))
					{
						AlertDialogMessage.showAlert(contex, "Accident date is outside policy period. Policy start date is "+responseModel.getStrStartDate());
						return true;
					}else if(fnlDate.after(responseModel.getEndDate())){
						AlertDialogMessage.showAlert(contex, "Accident date is outside policy period. Policy end date is "+responseModel.getStrEndDate());
						return true;
					}
				}else{
					if(fnlDate.before(policyDetails.getStartDate())) 
					{
						AlertDialogMessage.showAlert(contex, "Accident date is outside policy period. Policy start date is "+policyDetails.getPolicyStartDate());
						return true;
					}else if(fnlDate.after(policyDetails.getEndDate())){
						AlertDialogMessage.showAlert(contex, "Accident date is outside policy period. Policy end date is "+policyDetails.getPolicyEndDate());
						return true;
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
				AlertDialogMessage.showAlert(contex, "Enter valid Date of Loss");
				return true;
			}
		}
		// Only reached once the date has parsed and lies within the policy period.
		if (TextUtils.isEmpty(lossDetails.getTimeOfLoss())) {
			AlertDialogMessage.showAlert(contex, "Enter Time of Loss");
			return true;
		} else if (lossDetails.getState() == null) {
			AlertDialogMessage.showAlert(contex, "Enter State");
			return true;
		} else if (lossDetails.getCity() == null) {
			AlertDialogMessage.showAlert(contex, "Enter City");
			return true;
		} else if (TextUtils.isEmpty(lossDetails.getLossArea())) {
			AlertDialogMessage.showAlert(contex, "Enter Loss Location");
			return true;
		} else if (TextUtils.isEmpty(lossDetails.getShortDescriptionOfAccident())) {
			AlertDialogMessage.showAlert(contex,"Enter short description of accident");
			return true;
		} else if (TextUtils.isEmpty(lossDetails.getDamageDetails())) {
			AlertDialogMessage.showAlert(contex, "Enter damage details");
			return true;
		} else if (TextUtils.isEmpty(driverDetails.getName())) {
			AlertDialogMessage.showAlert(contex, "Enter Name of the Driver");
			return true;
		} else if (driverDetails.getGender() == null) {
			AlertDialogMessage.showAlert(contex,"Please select driver Gender");
			return true;
		} else if (driverDetails.getDriversRelationWithInsured() == null || driverDetails.getDriversRelationWithInsured().equalsIgnoreCase("SELECT")) {
			AlertDialogMessage.showAlert(contex,"Please select driver's relation with insured");
			return true;
		} else if (firDetails.getIsIncidentReported() == null) {
			AlertDialogMessage.showAlert(contex,"Please select Is incident reported to Police Station");
			return true;
		} else if (firDetails.getIsIncidentReported().equalsIgnoreCase("Yes") &&
				TextUtils.isEmpty(firDetails.getPolicyStationname()) ) {
			AlertDialogMessage.showAlert(contex,"Please enter police station name");
			return true;
		}
		return false;
	}
}
