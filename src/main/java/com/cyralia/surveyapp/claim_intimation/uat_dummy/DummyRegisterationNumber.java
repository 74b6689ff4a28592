/*
 * Maps a fixed set of policy number strings to hard-coded vehicle and policy details.
 * checkForRegNumber fills one PolicyDetails object with the values for the matching key and
 * returns it, or returns null when the key is not listed. The object is created once per instance
 * and reused, so every successful lookup on the same instance returns the same reference, and a
 * later lookup overwrites what an earlier caller is holding.
 */
package com.cyralia.surveyapp.claim_intimation.uat_dummy;

import com.cyralia.surveyapp.claim_intimation.model.PolicyDetails;

public class DummyRegisterationNumber {
    /**
     * Single result object owned by this instance; each matching case writes into it rather than
     * allocating a new one, so results from separate lookups are not independent.
     */
    PolicyDetails policyDetails;
    /**
     * Created once here, so checkForRegNumber can fill it without a null check.
     */
    public DummyRegisterationNumber() {
        policyDetails = new PolicyDetails();
    }

    /**
     * Matches regNumber exactly against the case strings, with no trimming or case folding, so a
     * key with a leading space falls to default and yields null. Every case calls the same ten
     * setters, so none of those ten values from an earlier lookup survives into the next; fields
     * of PolicyDetails that no case sets keep whatever they held.
     */
    public PolicyDetails checkForRegNumber(String regNumber) {
        // A switch on a String calls hashCode on it, so a null regNumber throws
        // NullPointerException instead of reaching default.
        switch (regNumber) {
            // Example: "3001/51800369/00/000" fills the object with the MARUTI SWIFT VDI values
            // below and returns it.
            case "3001/51800369/00/000":
                policyDetails.setVechileNo("MH01AF456");
                policyDetails.setManufacturer("MARUTI");
                policyDetails.setModel("SWIFT VDI");
                policyDetails.setEngineNumber("123456");
                policyDetails.setChassisNumber("123456");
                policyDetails.setCustomerMobileNumber("9000000000");
                policyDetails.setInsuredName("DEMO USER THREE");
                policyDetails.setPolicyEndDate("27/09/2016");
                policyDetails.setPolicyStartDate("28/09/2015");
                policyDetails.setYearOfManufacturing("2016");
                break;
            // This key and "TIL/10108280" below set identical values, so both lookups produce the
            // same details.
            case "3001/51680478/00/000":
                policyDetails.setVechileNo("3150");
                policyDetails.setManufacturer("TOYOTA");
                policyDetails.setModel("FORTUNER V");
                policyDetails.setEngineNumber("123456");
                policyDetails.setChassisNumber("123456");
                policyDetails.setCustomerMobileNumber("9000000001");
                policyDetails.setInsuredName("TESTER1");
                policyDetails.setPolicyEndDate("05/11/2016");
                policyDetails.setPolicyStartDate("12/04/2013");
                policyDetails.setYearOfManufacturing("2016");
                break;
            case "TIL/10108280":
                policyDetails.setVechileNo("3150");
                policyDetails.setManufacturer("TOYOTA");
                policyDetails.setModel("FORTUNER V");
                policyDetails.setEngineNumber("123456");
                policyDetails.setChassisNumber("123456");
                policyDetails.setCustomerMobileNumber("9000000001");
                policyDetails.setInsuredName("TESTER1");
                policyDetails.setPolicyEndDate("05/11/2016");
                policyDetails.setPolicyStartDate("12/04/2013");
                policyDetails.setYearOfManufacturing("2016");
                break;
            // Here and in the next several cases the mobile number is set to the empty string, not
            // null, so callers testing for a missing number have to check for emptiness.
            case "3005/51680141/00/B00":
                policyDetails.setVechileNo("MH-01-AB-1234");
                policyDetails.setManufacturer("TVS");
                policyDetails.setModel("TVS STAR");
                policyDetails.setEngineNumber("123456");
                policyDetails.setChassisNumber("123456");
                policyDetails.setCustomerMobileNumber("");
                policyDetails.setInsuredName("DEMO USER FIVE");
                policyDetails.setPolicyEndDate("05/11/2016");
                policyDetails.setPolicyStartDate("27/09/2013");
                policyDetails.setYearOfManufacturing("2016");
                break;
            case "3005/W-10105253/00/0":
                policyDetails.setVechileNo("MH-01-AB-1234");
                policyDetails.setManufacturer("TVS");
                policyDetails.setModel("TVS STAR");
                policyDetails.setEngineNumber("123456");
                policyDetails.setChassisNumber("123456");
                policyDetails.setCustomerMobileNumber("");
                policyDetails.setInsuredName("DEMO USER FIVE");
                policyDetails.setPolicyEndDate("05/11/2016");
                policyDetails.setPolicyStartDate("27/09/2013");
                policyDetails.setYearOfManufacturing("2016");
                break;
            case "3001/A/51682682/00/B00":
                policyDetails.setVechileNo("MH01AF456");
                policyDetails.setManufacturer("CHEVROLET");
                policyDetails.setModel("OPTRA 1.6 BASE");
                policyDetails.setEngineNumber("123456");
                policyDetails.setChassisNumber("123456");
                policyDetails.setCustomerMobileNumber("");
                policyDetails.setInsuredName("MR. DEMO USER SIX");
                policyDetails.setPolicyEndDate("05/11/2016");
                policyDetails.setPolicyStartDate("27/09/2013");
                policyDetails.setYearOfManufacturing("2016");
                break;
            case "3001/A/I-10149956/00/00":
                policyDetails.setVechileNo("MH01AF456");
                policyDetails.setManufacturer("CHEVROLET");
                policyDetails.setModel("OPTRA 1.6 BASE");
                policyDetails.setEngineNumber("123456");
                policyDetails.setChassisNumber("123456");
                policyDetails.setCustomerMobileNumber("");
                policyDetails.setInsuredName("MR. DEMO USER SIX");
                policyDetails.setPolicyEndDate("05/11/2016");
                policyDetails.setPolicyStartDate("27/09/2013");
                policyDetails.setYearOfManufacturing("2016");
                break;

            // The "000/00" ending is laid out differently from the other keys; matching is
            // literal, so only this exact text selects this case.
            case "3005/51680142/000/00":
                policyDetails.setVechileNo("MH02BU4964");
                policyDetails.setManufacturer("TVS");
                policyDetails.setModel("TVS");
                policyDetails.setEngineNumber("123456");
                policyDetails.setChassisNumber("123456");
                policyDetails.setCustomerMobileNumber("");
                policyDetails.setInsuredName("MR. DEMO USER SIX");
                policyDetails.setPolicyEndDate("05/11/2016");
                policyDetails.setPolicyStartDate("27/09/2013");
                policyDetails.setYearOfManufacturing("2016");
                break;
            case "3005/51817532/00/000":
                policyDetails.setVechileNo("MH23FG1234");
                policyDetails.setManufacturer("TVS");
                policyDetails.setModel("TVS STAR");
                policyDetails.setEngineNumber("123456");
                policyDetails.setChassisNumber("123456");
                policyDetails.setCustomerMobileNumber("8888888888");
                policyDetails.setInsuredName("DEMO USER TWO");
                policyDetails.setPolicyEndDate("20/12/2017");
                policyDetails.setPolicyStartDate("21/12/2015");
                policyDetails.setYearOfManufacturing("2016");
                break;
            case "3005/51817530/00/000":
                policyDetails.setVechileNo("MH23FG1234");
                policyDetails.setManufacturer("TVS");
                policyDetails.setModel("TVS STAR");
                policyDetails.setEngineNumber("123456");
                policyDetails.setChassisNumber("123456");
                policyDetails.setCustomerMobileNumber("8888888888");
                policyDetails.setInsuredName("DEMO USER TWO");
                policyDetails.setPolicyEndDate("20/12/2017");
                policyDetails.setPolicyStartDate("21/12/2015");
                policyDetails.setYearOfManufacturing("2016");
                break;
            // The insured name is set before the mobile number here; the order has no effect,
            // since each setter writes its own field.
            case "3005/51816730/00/000":
                policyDetails.setVechileNo("AAA1231");
                policyDetails.setManufacturer("HERO HONDA");
                policyDetails.setModel("KARIZMA");
                policyDetails.setEngineNumber("123456");
                policyDetails.setChassisNumber("123456");
                policyDetails.setInsuredName("ALPHA TESTER PLEASE DONT TOUCH");
                policyDetails.setCustomerMobileNumber("9000000000");
                policyDetails.setPolicyEndDate("13/12/2017");
                policyDetails.setPolicyStartDate("14/12/2015");
                policyDetails.setYearOfManufacturing("2016");
                break;
            // Unlisted keys return null without touching the object, so it keeps the values from
            // the last successful lookup, if any.
            default:
                return null;

        }

        // Returns the shared instance itself, so changes a caller makes to it are seen by every
        // other holder of a result from this instance.
        return policyDetails;
    }

}
