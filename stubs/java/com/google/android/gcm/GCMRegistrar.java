package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the legacy GCM client's registrar (not the library). There is no GCM service on
 * this host: {@link #register} makes a local registration id and hands it to the app the way GCM
 * would, as a REGISTRATION broadcast to the app's own receiver (a {@link GCMBroadcastReceiver}),
 * which passes it on to the app's {@link GCMBaseIntentService}. The id and the "registered on
 * server" flag are kept in the shared preferences "com.google.android.gcm".
 */
public final class GCMRegistrar {

    private static final String TAG = "GCMRegistrar";
    static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";

    /** The sender ids of every register call, oldest first. */
    public static final List<String[]> registerCalls = new CopyOnWriteArrayList<>();

    private GCMRegistrar() {
    }

    /** Throws UnsupportedOperationException on a platform older than GCM needs (API 8). */
    public static void checkDevice(Context context) {
        if (android.os.Build.VERSION.SDK_INT < 8) {
            throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of "
                    + android.os.Build.VERSION.SDK_INT + ")");
        }
    }

    /**
     * Throws IllegalStateException unless the app declares a receiver for the GCM REGISTRATION
     * and RECEIVE actions.
     */
    public static void checkManifest(Context context) {
        for (String action : new String[]{GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK,
                GCMConstants.INTENT_FROM_GCM_MESSAGE}) {
            Intent intent = new Intent(action).setPackage(context.getPackageName());
            List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            if (receivers == null || receivers.isEmpty()) {
                throw new IllegalStateException("No receiver allowed to receive " + action);
            }
        }
    }

    public static void register(Context context, String... senderIds) {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        registerCalls.add(senderIds.clone());
        Log.i(TAG, "registering for " + Arrays.toString(senderIds));
        String regId = getRegistrationId(context);
        if (regId.isEmpty()) {
            regId = "local-" + UUID.randomUUID();
        }
        Intent intent = new Intent(GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK)
                .setPackage(context.getPackageName())
                .putExtra(GCMConstants.EXTRA_REGISTRATION_ID, regId);
        context.sendBroadcast(intent);
    }

    /** The stored registration id, or "" when there is none. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(PROPERTY_REG_ID, "");
    }

    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).apply();
    }

    static void setRegistrationId(Context context, String regId) {
        prefs(context).edit().putString(PROPERTY_REG_ID, regId).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
