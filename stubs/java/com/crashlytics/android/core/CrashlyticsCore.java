package com.crashlytics.android.core;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Crashlytics core kit (not the library). Nothing leaves the device: log lines
 * and logged exceptions are kept in {@link #logLines} and {@link #loggedExceptions}.
 */
public class CrashlyticsCore {

    private static final String TAG = "CrashlyticsCore";
    private static final CrashlyticsCore INSTANCE = new CrashlyticsCore();

    /** Every line logged so far, oldest first. */
    public final List<String> logLines = new CopyOnWriteArrayList<>();
    /** Every exception logged so far, oldest first. */
    public final List<Throwable> loggedExceptions = new CopyOnWriteArrayList<>();

    public static CrashlyticsCore getInstance() {
        return INSTANCE;
    }

    public void log(String msg) {
        logLines.add(String.valueOf(msg));
    }

    public void logException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "logException called with null");
            return;
        }
        Log.w(TAG, "non-fatal exception logged", throwable);
        loggedExceptions.add(throwable);
    }
}
