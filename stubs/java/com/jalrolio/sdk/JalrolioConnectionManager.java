package com.jalrolio.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the analytics SDK's connection manager (not the SDK): asks the platform whether a
 * network is connected.
 */
class JalrolioConnectionManager {

    private static JalrolioConnectionManager instance;

    private final Context context;

    private JalrolioConnectionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    protected static synchronized JalrolioConnectionManager getInstance(Context context) {
        if (instance == null) {
            instance = new JalrolioConnectionManager(context);
        }
        return instance;
    }

    protected boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
