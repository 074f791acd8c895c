/*
 * Receives GCM push messages and turns each one into a notification. The constructor passes the
 * sender id to GCMBaseIntentService, and the registration, unregistration and error callbacks do
 * nothing.
 */
package com.r7.rederecord;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.main.view.MainActivity;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";
	
    // The GCM PROJECT ID
    public GCMIntentService() {
    	super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {


    }

    @Override
    protected void onError(Context context, String errorId) {

    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "Mensagem recebida");
        // Both extras are read as strings. Integer.parseInt throws NumberFormatException if
        // notificationId is absent or is not a decimal integer. The same message text is passed
        // twice, together with a fixed "Live!" string, to a notification that opens MainActivity.
        String message = intent.getExtras().getString("message");
        RecordUtil.displayNotification(context, message, "Live!", message, Integer.parseInt(intent.getExtras().getString("notificationId")), MainActivity.class);
    }
}
