package com.jalrolio.sdk;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's location service (not the SDK): no location is tracked, so
 * none is ever available.
 */
class JalrolioLocationService {

    private static JalrolioLocationService instance;

    protected static synchronized JalrolioLocationService getInstance(Context context) {
        if (instance == null) {
            instance = new JalrolioLocationService();
        }
        return instance;
    }

    protected boolean locationAvailable() {
        return false;
    }

    protected double getLatitude() {
        return JalrolioConstants.LOCATION_UNAVAILABLE;
    }

    protected double getLongitude() {
        return JalrolioConstants.LOCATION_UNAVAILABLE;
    }
}
