/*
 * Checks that the host app is set up for GCM push and keeps the registration bookkeeping.
 * checkGCMPermissions must run first: it runs checks in order, stops at the first failure with its
 * reason in exceptionMessage, and only on full success stores the sender id in a static field and
 * in shared preferences. registerGCM uses the static sender id to request registration.
 * getSenderId reads the saved preference, which lets the intent service get the id without the
 * static field. register and unregister toggle GCMRegistrar's registered-on-server flag.
 */
package com.jalrolio.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

class JalrolioGCMUtilities {

    private static final String TAG = "Jalrolio SDK / GCMUtilities";

    private static final String PROPERTY_SENDER_ID = "senderId";
    /**
     * Preference file name, with the sender id kept under key "senderId".
     */
    private static final String PREFERENCES = "com.google.android.gcm";

    /**
     * Set only by checkGCMResources after every check passes; null before that.
     */
    private static String senderId = null;
    /**
     * Reason for the last failed check. It is not cleared when a later run succeeds.
     */
    protected static String exceptionMessage = null;
    protected static boolean validGCMConfiguration = false;

    /** Registers with GCM. 
     * If the device already has a GCM registration id, it is logged by calling logGCMRegId
     * Otherwise a GCM registration is requested for the sender ID */
    public static void registerGCM(Context context) {
        // GCMRegistrar returns an empty string when no registration id is stored.
        final String regId = GCMRegistrar.getRegistrationId(context);
        
        if (regId.equals("")) {
            try {
                // Relies on checkGCMPermissions having set senderId earlier.
                GCMRegistrar.register(context, new String[] {senderId});
            }
            catch (IllegalStateException e) {
                Log.e("Jalrolio SDK / GCMUtilities", "Not all the GCM dependencies were installed", e);
            }
        }
        else {
            // An existing id is only logged to Jalrolio; no new registration is requested.
            Jalrolio.logGCMRegId(regId);
        }
    }

    /* Jalrolio GCM register */
    // ********************************************************************************************
    protected static boolean register(Context context, String regId) {
        // Called from onRegistered, and it always returns true.
        Jalrolio.logGCMRegId(regId);
        GCMRegistrar.setRegisteredOnServer(context, true);
        return true;
    }
    
    /* Jalrolio GCM unregister */
    // ********************************************************************************************
    protected static void unregister(Context context, String regId) {
        // Only the local registered-on-server flag is cleared; nothing is sent to Jalrolio.
        GCMRegistrar.setRegisteredOnServer(context, false);
    }
    
    /* check GCM permissions */
    // ********************************************************************************************
    protected static boolean checkGCMPermissions(Context context, String gcmSenderId) {
        // Reset first so that any failed run leaves it false. With a null sender id no check runs:
        // the method returns true but validGCMConfiguration stays false.
        validGCMConfiguration = false;
        boolean retval = true;
        if(gcmSenderId != null){
            // Each check runs only if all earlier ones passed, so exceptionMessage names the first
            // failure. Resources come last, so the sender id is saved only when everything else is
            // in place.
            if(retval) {retval = checkDevice(context);}
            if(retval) {retval = checkManifest(context);}
            if(retval) {retval = checkReceivePermission(context);}
            if(retval) {retval = checkAccountsPermission(context);}
            if(retval) {retval = checkWakeLockPermission(context);}
            if(retval) {retval = checkGetTasksPermission(context);}
            if(retval) {retval = checkPushAlertActivity(context);}
            if(retval) {retval = checkGCMResources(context, gcmSenderId);}
            if(retval) {validGCMConfiguration = true;}	      
        } 
        return retval;
    }
    
    /* check for GCM support */
    // ********************************************************************************************
    private static boolean checkDevice(Context context){
        boolean retval = true;
        try{
            // GCMRegistrar signals a device without GCM support by throwing
            // UnsupportedOperationException.
            GCMRegistrar.checkDevice(context);
        }
        catch (UnsupportedOperationException e){
            exceptionMessage = e.getMessage();
            retval = false;
        }
        return retval; 
    }

    /* Check manifest permissions for GCM */
    // ********************************************************************************************
    private static boolean checkManifest(Context context){
        boolean retval = true;
        try{
            // Any exception from the manifest check counts as a failure, and its message is kept.
            GCMRegistrar.checkManifest(context);
        }
        catch (Exception e){
            exceptionMessage = e.getMessage();
            retval = false;
        }
        return retval; 
    }

    /* Check for GCM RECEIVE permission */
    // ********************************************************************************************
    private static boolean checkReceivePermission(Context context){
        boolean retval = true;
        int result;
        String permission = "com.google.android.c2dm.permission.RECEIVE";
        result = context.checkCallingOrSelfPermission(permission);
        if (result != PackageManager.PERMISSION_GRANTED){	 
            exceptionMessage = "GCM: Application does not define " + permission;
            retval = false;
        }
        return retval;
    }

    /* Check for GET_ACCOUNTS permission */
    // ********************************************************************************************
    private static boolean checkAccountsPermission(Context context) {
        boolean retval = true;		
        int result;
        String permission = "android.permission.GET_ACCOUNTS";
        result = context.checkCallingOrSelfPermission(permission);
        if (result != PackageManager.PERMISSION_GRANTED){	 
            exceptionMessage = "GCM: Application does not define " + permission;
            retval = false;
        }
        return retval;      
    }

    /* Check for WAKELOCK permission */
    // ********************************************************************************************
    private static boolean checkWakeLockPermission(Context context) {
        boolean retval = true;		
        int result;
        String permission = "android.permission.WAKE_LOCK";
        result = context.checkCallingOrSelfPermission(permission);
        if (result != PackageManager.PERMISSION_GRANTED){	 
            exceptionMessage = "GCM: Application does not define " + permission;
            retval = false;
        }
        return retval;       
    }
    
    /* Check for GET_TASKS permission */
    // ********************************************************************************************
    private static boolean checkGetTasksPermission(Context context){
        boolean retval = true;		
        int result;
        // Needed by appRunningInForeground in the intent service.
        String permission = "android.permission.GET_TASKS";
        result = context.checkCallingOrSelfPermission(permission);
        if (result != PackageManager.PERMISSION_GRANTED){	 
            exceptionMessage = "GCM: Application does not define " + permission;
            retval = false;
        }
        return retval;       
    }

    /* Check for Push Alert Activity Declaration within the Manifest */
    // ********************************************************************************************
    private static boolean checkPushAlertActivity(Context context) {
        boolean retval = false;
        ComponentName cn;
        PackageManager packageManager = context.getPackageManager();
        
        // Get activity info for JalrolioPushAlertActivity
        Intent alertIntent = new Intent(context.getApplicationContext(), JalrolioPushAlertActivity.class);
        cn = alertIntent.getComponent();
        try {
            ActivityInfo ai = packageManager.getActivityInfo(cn , PackageManager.GET_META_DATA);
            // The theme id must equal Theme_Translucent_NoTitleBar exactly, so any other theme
            // fails, even one derived from it.
            if(ai.theme != android.R.style.Theme_Translucent_NoTitleBar) {
                exceptionMessage = "GCM: Manifest does not describe theme for activity \"com.jalrolio.sdk.JalrolioPushAlertActivity\" as \"@android:style/Theme.Translucent.NoTitleBar\"";
            } else {
                retval = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            exceptionMessage = "GCM: Manifest does not describe activity \"com.jalrolio.sdk.JalrolioPushAlertActivity\"";
        }
        return retval;
    }

    /* Check for GCM resources */
    // ********************************************************************************************
    private static boolean checkGCMResources(Context context, String gcmSenderId){
        boolean retval = false;
        String pkgName = context.getPackageName();

        //RESOURCE IDS
        int notificationIcon = context.getResources().getIdentifier("ic_stat_gcm", "drawable", pkgName);
        if (notificationIcon == 0){
            exceptionMessage = "To implement push notifications the SDK requires application have drawable resource: \"ic_stat_gcm.png\"";
        } else {
            //Notification Title
            int appNameStringResourceId = context.getResources().getIdentifier("app_name","string", pkgName);
            if (appNameStringResourceId == 0){
                exceptionMessage = "To implement push notifications the SDK requires application have string resource named: \"app_name\"";
            } else {
                retval = true;
                // Stored both statically for registerGCM and in preferences for getSenderId.
                senderId = gcmSenderId;
                setSenderId(context);
            }
        }
        return retval;
    }
    
    /* Set the provided GCM sender ID as a preference for later use */
    // *******************************************************************************************
    private static void setSenderId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_SENDER_ID, senderId);
        // commit writes synchronously before returning.
        editor.commit();
    }
    
    /* Get the sender ID for the GCM service */
    // *******************************************************************************************
    protected static String getSenderId(Context context) {
        final SharedPreferences prefs = context.
            getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Returns null when no sender id has ever been saved.
        String senderId = prefs.getString(PROPERTY_SENDER_ID, null);
        return senderId;
    }

}
