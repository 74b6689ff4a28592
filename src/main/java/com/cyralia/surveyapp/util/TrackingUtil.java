package com.cyralia.surveyapp.util;

import java.text.DateFormatSymbols;

public class TrackingUtil {

    public TrackingUtil() {
    }

    /**
     * Name of the month numbered 1 to 12.
     */
    public static String getDateFormatLocal(int month) {
        return new DateFormatSymbols().getMonths()[month - 1];
    }
}
