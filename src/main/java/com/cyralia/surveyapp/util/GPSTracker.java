/*
 * Takes a single last-known location at construction and requests no updates. The result is
 * whatever fix the system has cached, which may be old or absent.
 */
package com.cyralia.surveyapp.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/**
 * Last known location of the device from the enabled providers.
 */
public class GPSTracker {
    private Location location;

    public GPSTracker(Context context) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);
            // Walks the enabled providers from the end of the list backwards and stops at the
            // first non-null fix.
            for (int i = providers.size() - 1; i >= 0 && location == null; i--) {
                location = locationManager.getLastKnownLocation(providers.get(i));
            }
        } catch (SecurityException se) {
            // Without location permission the tracker simply has no location.
            location = null;
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        // 0.0 when there is no fix. Check canGetLocation first, since 0,0 is also a real
        // coordinate.
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }
}
