package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the legacy GCM client's base service (not the library): turns the intents the
 * receiver passes on into onRegistered, onUnregistered, onError, onMessage and onDeletedMessages.
 */
public abstract class GCMBaseIntentService extends IntentService {

    private static final String TAG = "GCMBaseIntentService";

    private final String[] senderIds;

    protected GCMBaseIntentService() {
        this((String[]) null);
    }

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService-" + (senderIds == null ? "DynamicSenderIds" : java.util.Arrays.toString(senderIds)));
        this.senderIds = senderIds;
    }

    protected String[] getSenderIds(Context context) {
        if (senderIds == null) {
            throw new IllegalStateException("sender id not set on constructor");
        }
        return senderIds;
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected void onDeletedMessages(Context context, int total) {
    }

    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    /**
     * Unlike the library, which releases in a finally block a wake lock the receiver took before
     * starting the service, this stub holds no wake lock and ignores every action but REGISTRATION
     * and RECEIVE.
     */
    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
            handleRegistration(context, intent);
        } else if (GCMConstants.INTENT_FROM_GCM_MESSAGE.equals(action)) {
            if (GCMConstants.VALUE_DELETED_MESSAGES.equals(intent.getStringExtra(GCMConstants.EXTRA_SPECIAL_MESSAGE))) {
                String total = intent.getStringExtra(GCMConstants.EXTRA_TOTAL_DELETED);
                try {
                    onDeletedMessages(context, Integer.parseInt(total));
                } catch (NumberFormatException e) {
                    Log.e(TAG, "GCM returned invalid number of deleted messages: " + total);
                }
            } else {
                onMessage(context, intent);
            }
        }
    }

    private void handleRegistration(Context context, Intent intent) {
        String registrationId = intent.getStringExtra(GCMConstants.EXTRA_REGISTRATION_ID);
        String error = intent.getStringExtra(GCMConstants.EXTRA_ERROR);
        String unregistered = intent.getStringExtra(GCMConstants.EXTRA_UNREGISTERED);
        if (registrationId != null) {
            GCMRegistrar.setRegistrationId(context, registrationId);
            onRegistered(context, registrationId);
        } else if (unregistered != null) {
            String old = GCMRegistrar.getRegistrationId(context);
            GCMRegistrar.setRegistrationId(context, "");
            onUnregistered(context, old);
        } else if (error != null) {
            // There is no GCM service here to retry with, so a recoverable error is only reported.
            if (GCMConstants.ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
                // The returned boolean is ignored here; in the library, true makes the service
                // retry with backoff.
                onRecoverableError(context, error);
            } else {
                onError(context, error);
            }
        }
    }
}
