package com.anametrix.sdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Anametrix analytics SDK (not the library). Nothing is sent: each request is
 * kept in {@link #requests} as a copy of its parameters plus the account id ("accountId"), app
 * version ("appVersion") and mode ("mode") given to the last {@link #init}. A request made before
 * any init is dropped, as the SDK has no account to send it for.
 */
public final class Anametrix {

    private static final String TAG = "Anametrix";

    /** Every request sent after an init, oldest first. */
    public static final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    private static volatile boolean initialized;
    private static volatile int accountId;
    private static volatile String appVersion;
    private static volatile int mode;

    private Anametrix() {
    }

    public static void init(Context context, int accountId, String appVersion, int mode) {
        Anametrix.accountId = accountId;
        Anametrix.appVersion = appVersion;
        Anametrix.mode = mode;
        initialized = true;
    }

    public static void sendRequest(Map<String, String> params) {
        if (!initialized) {
            Log.w(TAG, "request before init dropped: " + params);
            return;
        }
        Map<String, String> request = new HashMap<>(params);
        request.put("accountId", String.valueOf(accountId));
        request.put("appVersion", appVersion);
        request.put("mode", String.valueOf(mode));
        Log.d(TAG, String.valueOf(request));
        requests.add(request);
    }
}
