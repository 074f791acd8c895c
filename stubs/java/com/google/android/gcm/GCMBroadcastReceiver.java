package com.google.android.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the legacy GCM client's receiver (not the library): hands each GCM intent to the
 * app's intent service, by default {@code <package>.GCMIntentService}.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String className = getGCMIntentServiceClassName(context);
        Intent service = new Intent(intent).setClassName(context, className);
        context.startService(service);
        if (isOrderedBroadcast()) {
            setResult(Activity.RESULT_OK, null, null);
        }
    }

    protected String getGCMIntentServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }
}
