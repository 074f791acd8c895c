/*
 * Receives GCM callbacks and turns each incoming message into a status-bar notification, plus an
 * alert activity when the app's "alert_style" string is "Alerts". Registration callbacks pass to
 * JalrolioGCMUtilities, which logs the id and sets GCMRegistrar's registered-on-server flag. For a
 * message, generateNotification first loads app resources into static fields until that load
 * succeeds. setMessageSpecificNotificationParameters then splits the text to find a trailing
 * button label and http link, and duplicateNotification drops a repeat of the same text within a
 * minute. The static fields are shared between these steps, so the per-message step must run after
 * initialization and before the intents are built.
 */
package com.jalrolio.sdk;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.util.List;

/* GCMBaseIntentService is a base class for handling asynchronous GCM messages. */
public class JalrolioGCMIntentService extends GCMBaseIntentService{

    private static final String TAG = "Jalrolio SDK / GCMIntentService";
    /**
     * Window for duplicateNotification: 60 * 1000 = 60000 ms.
     */
    private static final long ONE_MINUTE	= 60 * 1000;

    private static final String 	EXTRA_MESSAGE = "message";	
    /**
     * Holds the http link taken from the message's last word, or null. It is reset to null at the
     * start of every message.
     */
    private static String launcherPackageName = null;
    private static String appPackageName = null;
    private static boolean appInForeground = false;
    private static String notificationIntentClassString = null;
    /**
     * Non-null marks a successful initializeNotificationParameters run, so generateNotification
     * skips reloading resources on later messages.
     */
    private static Class<?> notificationIntentClass = null;
    private static boolean notificationVibrate = false;
    /**
     * Every notification is posted under this one id, so a new message replaces the previous one.
     * JalrolioPushAlertActivity cancels the notification by the same id.
     */
    protected static int notificationId = 1;
    private static int notificationIcon = 0;
    private static int dialogIcon = 0;
    private static String notificationViewButtonText = null;
    private static String notificationCloseButtonText = null;
    private static String notificationAppName = null;
    private static boolean showAlerts = false;
    /**
     * Text and time of the last message that passed the duplicate check. Suppressed repeats do not
     * update them.
     */
    private static String previousMessage = null;
    private static long previousTime = 0L;

    public static String debug;

    /* onRegistered */
    // ***************************************************************************
    @Override
    protected void onRegistered(Context context, String registrationId) {
        // The registration id is logged to Jalrolio and the device is marked registered on server.
        JalrolioGCMUtilities.register(context, registrationId);
    }

    /* onUnregistered */
    // ***************************************************************************
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        // Only an id that was marked registered is unregistered, which clears that local flag.
        if (GCMRegistrar.isRegisteredOnServer(context)) {
            JalrolioGCMUtilities.unregister(context, registrationId);
        } 

    }

    /* onMessage */
    // ***************************************************************************
    @Override
    protected void onMessage(Context context, Intent intent) {
        // Only the "message" extra is used. A payload without it produces no notification.
        String message = intent.getStringExtra(EXTRA_MESSAGE);

        /* Only generate notifications when there is a message to display */
        if (message != null) {
            generateNotification(context, message);
        }
    }

    /* onDeletedMessages */
    // ***************************************************************************
    @Override
    protected void onDeletedMessages(Context context, int total) {
        // Goes through the same pipeline as a normal message. For example, total 3 gives "From
        // GCM: server deleted 3 pending messages!".
        String message = "From GCM: server deleted " + total + " pending messages!";
        generateNotification(context, message);
    }

    /* onError */
    // ***************************************************************************
    @Override
    public void onError(Context context, String errorId) {
        // Known error ids are only logged at verbose level, and any other id is ignored.
        if ("ACCOUNT_MISSING".equalsIgnoreCase(errorId)) {
            Log.v(TAG, "Error Account Missing"); 
        }
        else if ("AUTHENTICATION_FAILED".equalsIgnoreCase(errorId)) {	
            Log.v(TAG, "Error Authentication Failed"); 
        }
        else if ("INVALID_PARAMETERS".equalsIgnoreCase(errorId)) {
            Log.v(TAG, "Error Invalid Parameters"); 
        } 
        else if ("INVALID_SENDER".equalsIgnoreCase(errorId)) {
            Log.v(TAG, "Error Invalid Sender"); 
        } 
        else if ("PHONE_REGISTRATION_ERROR".equalsIgnoreCase(errorId)) {
            Log.v(TAG, "Error Phone Registration Error"); 
        } 
        else if ("SERVICE_NOT_AVAILABLE".equalsIgnoreCase(errorId)) {
            Log.v(TAG, "Error Service Not Available");  
        } 
    }

    /* onRecoverableError */
    // ***************************************************************************
    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        return super.onRecoverableError(context, errorId);
    }

    /* getSenderIds */
    // ***************************************************************************
    protected String[] getSenderIds (Context context) {
        String[] mSenderIds;
        // Single sender id read from the preference that checkGCMResources saves. It is null if
        // those checks never passed.
        mSenderIds = new String[]{JalrolioGCMUtilities.getSenderId(context)};
        return mSenderIds;
    }  

    /* initializeNotificationParameters */
    // ***************************************************************************
    private static boolean initializeNotificationParameters(Context context){
        // Returns true only when the drawable ic_stat_gcm, the string app_name and the launcher
        // activity class all resolve. On false, generateNotification posts nothing, though fields
        // set before the failing step keep their values.
        boolean retval = false;

        appPackageName = context.getPackageName();
        if (appPackageName != null) {
            //Packagemanager from the app
            PackageManager pkgMgr = context.getPackageManager();
            //RESOURCE IDS
            notificationIcon = context.getResources().getIdentifier("ic_stat_gcm", "drawable", appPackageName);
            // getIdentifier returns 0 when the resource does not exist.
            if (notificationIcon != 0) {
                //Notification Title
                int appNameStringResourceId = context.getResources().getIdentifier("app_name","string", appPackageName);
                if (appNameStringResourceId != 0) {
                    notificationAppName = context.getString(appNameStringResourceId);
                    //Vibrate permission
                    String permission = "android.permission.VIBRATE";
                    // The notification asks for vibration only when the VIBRATE permission is
                    // granted.
                    int res = context.checkCallingOrSelfPermission(permission);
                    if (res == PackageManager.PERMISSION_GRANTED) {
                        notificationVibrate = true;
                    } else {
                        notificationVibrate = false; 
                    }

                    //Dialog Icon
                    dialogIcon = context.getResources().getIdentifier("ic_dialog_gcm", "drawable", appPackageName);

                    //close button 
                    int closeStringResourceId = context.getResources().getIdentifier("push_alert_close", "string", appPackageName);
                    if (closeStringResourceId != 0){
                        notificationCloseButtonText = context.getString(closeStringResourceId);
                    } else {
                        notificationCloseButtonText = "Close";
                    }

                    //notification Style [ notification | alerts ]
                    int alertStyleStringResourceId = context.getResources().getIdentifier("alert_style", "string", appPackageName);
                    // showAlerts is true only when the string equals "Alerts", ignoring case. A
                    // missing resource means notifications only.
                    if (alertStyleStringResourceId == 0){
                        showAlerts = false;
                    } else {
                        if(context.getString(alertStyleStringResourceId).equalsIgnoreCase("Alerts")){
                            showAlerts = true;
                        } else {
                            showAlerts = false;
                        }
                    }

                    //Get Notification activity Class 
                    Intent launcherIntent = pkgMgr.getLaunchIntentForPackage(appPackageName);
                    // getLaunchIntentForPackage returns null when there is no launcher activity,
                    // and the resulting exception is caught here along with a failed
                    // Class.forName. Either leaves notificationIntentClass null on a first run, so
                    // initialization reports false.
                    try {
                        notificationIntentClassString = launcherIntent.getComponent().getClassName();
                        notificationIntentClass = Class.forName(notificationIntentClassString);
                    }catch(Exception e) {
                        Log.e(TAG, "Unable to resolve notification activity class", e);
                    }
                    if (notificationIntentClass != null) {
                        retval = true;
                    }
                }
            }
        }
        return retval;
    }

    /* setMessageSpecificNotificationParameters */
    // ***************************************************************************
    private static String setMessageSpecificNotificationParameters(Context context, String message){
        // Returns the text to show, or null to skip the message. It also sets
        // notificationViewButtonText and launcherPackageName for the intents built afterwards.
        String retval = null;
        launcherPackageName = null;

        // split(" ") drops trailing empty strings, so a message of only spaces gives 0 items and
        // is skipped.
        String[] items = message.split(" ");
        int numItems = items.length;
        if(numItems == 0){
            retval = null;
        } else {

            //view button text
            int viewStringResourceId = context.getResources().getIdentifier("push_alert_view", "string", appPackageName);
            if (viewStringResourceId != 0){
                notificationViewButtonText = context.getString(viewStringResourceId);
            } else {
                notificationViewButtonText = "View";
            }

            //Determine if the application is in foreground or background
            appInForeground = appRunningInForeground(context, appPackageName);
            // While the app is in the foreground, nothing is shown unless Jalrolio allows in-app
            // popups.
            if(appInForeground && !Jalrolio.getAllowPopupInAppPermission()){
                retval = null;
            } else {
                //Message string
                if (numItems >= 3){
                    //unique combination case
                    String launchUrl = items[numItems - 1];
                    String customButtonText = items[numItems - 2];
                    int index = message.lastIndexOf(customButtonText + " " + launchUrl);
                    // Computed before the http test. When the last word is not a link, it is
                    // replaced by the whole message below.
                    retval = message.substring(0, index-1);
                    if (launchUrl.startsWith("http")) {
                        launcherPackageName = launchUrl;
                        notificationViewButtonText = customButtonText;
                    } else {
                        // Not a link, so the full text is kept. In the foreground the View button
                        // is removed, leaving the alert with only Close.
                        retval = message;
                        if (appInForeground){
                            notificationViewButtonText = null;
                        }
                    }
                } else {
                    retval = message;
                    if (appInForeground){
                        notificationViewButtonText = null;
                    }
                }
            }
        }
        return retval;
    }

    /* generateNotification */
    // ***************************************************************************
    private static void generateNotification(Context context, String message) {

        // Short-circuits, so initialization runs only while no notification class has been
        // resolved.
        if (notificationIntentClass != null || initializeNotificationParameters(context) == true) {
            String notificationMessageText = setMessageSpecificNotificationParameters(context, message);
            if (notificationMessageText != null) {
                // Checks the raw message rather than the trimmed display text, and only after the
                // foreground filter.
                if(!duplicateNotification(message)) {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    //notification parameters
                    int icon = notificationIcon;
                    long when = System.currentTimeMillis();
                    Notification notification = new Notification(icon, notificationMessageText, when);
                    String title = notificationAppName;

                    // Setting the Receiver class here
                    Intent intEnt = new Intent(context, JalrolioNotificationReceiver.class);
                    // The key is prefixed with the app's package name.
                    // JalrolioNotificationReceiver reads the same key to decide whether to
                    // relaunch the app.
                    intEnt.putExtra(appPackageName + ".launchFromNotification", true);
                    intEnt.putExtra("com.jalrolio.sdk.ALERT_MESSAGE_TEXT", notificationMessageText);
                    intEnt.putExtra("com.jalrolio.sdk.ALERT_TITLE_TEXT", notificationAppName);
                    intEnt.putExtra("com.jalrolio.sdk.ALERT_VIEWBUTTON_TEXT", notificationViewButtonText);
                    intEnt.putExtra("com.jalrolio.sdk.ALERT_CLOSE_BUTTON_TEXT", notificationCloseButtonText);
                    intEnt.putExtra("com.jalrolio.sdk.ALERT_DIALOG_ICON", dialogIcon);
                    if (launcherPackageName != null){
                        intEnt.putExtra("com.jalrolio.sdk.ALERT_LAUNCH_PKG_NAME", launcherPackageName);
                    }    
                    intEnt.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // Tapping the notification opens JalrolioNotificationReceiver. Request code 0
                    // with FLAG_UPDATE_CURRENT means the one pending intent takes the extras of
                    // the latest message.
                    PendingIntent pi = PendingIntent.getActivity(context, 0, intEnt, PendingIntent.FLAG_UPDATE_CURRENT);
                    //notification member modifications...
                    notification.setLatestEventInfo(context, title, notificationMessageText, pi);
                    if(notificationVibrate){
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                    }
                    // Sound is always requested, and auto-cancel removes the notification when
                    // tapped.
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;

                    //Sending notification here...
                    notificationManager.notify(notificationId, notification);
                    // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                    // set. Without a link, the app's own package is passed so View reopens the
                    // app.
                    if (showAlerts){ 
                        //Start alert Activity
                        Intent alertIntent = new Intent(context.getApplicationContext(), JalrolioPushAlertActivity.class);
                        alertIntent.putExtra("com.jalrolio.sdk.ALERT_MESSAGE_TEXT", notificationMessageText);
                        alertIntent.putExtra("com.jalrolio.sdk.ALERT_TITLE_TEXT", notificationAppName);
                        alertIntent.putExtra("com.jalrolio.sdk.ALERT_VIEWBUTTON_TEXT", notificationViewButtonText);
                        alertIntent.putExtra("com.jalrolio.sdk.ALERT_CLOSE_BUTTON_TEXT", notificationCloseButtonText);
                        alertIntent.putExtra("com.jalrolio.sdk.ALERT_DIALOG_ICON", dialogIcon);
                        if (launcherPackageName != null){
                            alertIntent.putExtra("com.jalrolio.sdk.ALERT_LAUNCH_PKG_NAME", launcherPackageName);
                        } else {
                            alertIntent.putExtra("com.jalrolio.sdk.ALERT_LAUNCH_PKG_NAME", appPackageName);
                        } 
                        // When the app is in the background, CLEAR_TASK is added so the alert
                        // starts in a cleared task.
                        if(appInForeground){
                            alertIntent.setFlags(  Intent.FLAG_ACTIVITY_NO_HISTORY | 
                                                   Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            alertIntent.setFlags(  Intent.FLAG_ACTIVITY_NO_HISTORY | 
                                                   Intent.FLAG_ACTIVITY_NEW_TASK | 
                                                   Intent.FLAG_ACTIVITY_CLEAR_TASK);	
                        }
                        context.getApplicationContext().startActivity(alertIntent);
                    }
                }
            }
        }
    }

    /* appRunningInForeground */
    // ***************************************************************************
    private static boolean appRunningInForeground(Context context, String pkgName) {
        // getRunningTasks lists the most recent task first, so only that task's top activity
        // package is compared, ignoring case. It needs GET_TASKS, which checkGCMPermissions
        // verifies.
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> services = manager.getRunningTasks(Integer.MAX_VALUE);
        boolean retval = false;
        if (!services.isEmpty() && services.get(0).topActivity.getPackageName().toString().equalsIgnoreCase(pkgName))
            retval = true;
        return retval;
    }

    /* duplicateNotification */
    // ***************************************************************************
    private static boolean duplicateNotification(String message) {
        boolean retval = false;

        long currentTime = System.currentTimeMillis();
        // Same text at t=0 and t=30000 means the second is a duplicate; at t=60000 the gap equals
        // ONE_MINUTE, so it is shown and becomes the new reference. A different text always
        // passes.
        if (!message.equals(previousMessage) || currentTime - previousTime >= ONE_MINUTE){
            previousMessage = message;
            previousTime = currentTime;
        } else {
            retval = true;
        }

        return retval;
    }

}
