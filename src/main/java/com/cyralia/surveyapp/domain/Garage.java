/*
 * Holds one garage's details against a claim number as public fields, with strings defaulting to
 * "" and numbers to zero. It also holds a coordinate pair, two counters and an isExpand flag that
 * starts false.
 */
package com.cyralia.surveyapp.domain;

import java.io.Serializable;

public class Garage implements Serializable {
    public String ClaimNo = "";
    public String Garage_ID = "";

    public String Gd_Address = "";

    public String Gd_Contact_Number = "";
    public String Gd_Name = "";
    public String Gd_Person = "";

    public int count = 0;
    public double latitude = 0;
    public double longitude = 0;
    public String IsMobile = "";
    public int IsSurveyCount = 0;

    public boolean isExpand = false;
}
