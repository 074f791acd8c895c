package com.jalrolio.sdk;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
* BroadcastReceiver that hands GCM intents to the Jalrolio GCM intent service.
*/
public class JalrolioGCMBroadcastReceiver extends GCMBroadcastReceiver
{
	/**
     * tag to distinguish message  when loging
     */
	private static final String TAG = "Jalrolio SDK / JalrolioGCMBroadcastReceiver";
	
	@Override
    protected String getGCMIntentServiceClassName(Context context)
	{
		// The base receiver starts the intent service named here, so this string must match that
		// service's fully qualified class name.
		return "com.jalrolio.sdk.JalrolioGCMIntentService";
    }
}
