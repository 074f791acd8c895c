package com.comscore.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the comScore 2.x analytics API (not the library). Nothing is sent: page views are
 * kept in {@link #views}, and the foreground enter/exit calls are counted.
 */
public final class comScore {

    private static final String TAG = "comScore";

    /** The labels of every view, oldest first. */
    public static final List<Map<String, String>> views = new CopyOnWriteArrayList<>();

    private static int foregroundCount;

    private comScore() {
    }

    public static void view(Map<String, String> labels) {
        Map<String, String> copy = labels == null ? new HashMap<String, String>() : new HashMap<>(labels);
        Log.d(TAG, "view " + copy);
        views.add(copy);
    }

    public static synchronized void onEnterForeground() {
        foregroundCount++;
    }

    public static synchronized void onExitForeground() {
        if (foregroundCount > 0) {
            foregroundCount--;
        }
    }

    /** True while more screens have entered the foreground than have left it. */
    public static synchronized boolean isInForeground() {
        return foregroundCount > 0;
    }
}
