package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

/**
 * Stand-in for the Crashlytics crash reporter (not the library): the calls this app makes go to
 * the one {@link CrashlyticsCore}, which keeps them in memory and writes them to the Android log.
 */
public class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(String msg) {
        CrashlyticsCore.getInstance().log(msg);
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
        CrashlyticsCore.getInstance().log(tag + ": " + msg);
    }

    public static void logException(Throwable throwable) {
        CrashlyticsCore.getInstance().logException(throwable);
    }
}
