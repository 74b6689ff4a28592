/*
 * Wraps a Context so callers can ask NetworkUtils whether a network is available without passing
 * the context each time.
 */
package com.belvaza.helper;

import android.content.Context;

import com.cyralia.surveyapp.util.NetworkUtils;

public class ConnectionDetector {
    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectToInternet() {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
