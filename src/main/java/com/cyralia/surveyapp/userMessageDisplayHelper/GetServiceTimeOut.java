package com.cyralia.surveyapp.userMessageDisplayHelper;

import com.cyralia.surveyapp.util.AppConstants;

/**
 * Time-outs of the service calls, in milliseconds.
 */
public class GetServiceTimeOut {

    public static int getTimeOut() {
        return AppConstants.TIMEOUT_CON;
    }

    public static int getTimeOut2Min() {
        return 2 * 60 * 1000;
    }

    public static long getTimeOut2MinForTimeout() {
        return 2 * 60 * 1000L;
    }

    /**
     * How long an online login allows offline logins: one day.
     */
    public static long getTimeOutOfOnlineLogin() {
        return 24 * 60 * 60 * 1000L;
    }
}
