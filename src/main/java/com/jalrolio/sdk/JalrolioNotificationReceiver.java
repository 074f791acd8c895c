/*
 * Activity started when the user taps the status-bar notification. If the intent carries the
 * package-prefixed launchFromNotification flag set by JalrolioGCMIntentService, it starts the
 * app's launcher activity.
 */
package com.jalrolio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class JalrolioNotificationReceiver extends Activity {

    private static final String TAG = "Jalrolio SDK / JalrolioNotificationReceiver";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    // Relaunch the app when started from a notification
	    Intent intent = getIntent();
	    boolean launcherFlag = intent.getBooleanExtra(getPackageName() + ".launchFromNotification", false);
	    if (launcherFlag == true){
	        String appPackage = getApplicationContext().getPackageName();
            PackageManager pkgMgr = getApplicationContext().getPackageManager();
            Intent launcherIntent = pkgMgr.getLaunchIntentForPackage(appPackage);
            // Copies every extra, including the alert texts, onto the launcher intent so the app
            // can read them.
            launcherIntent.putExtras(intent);
            startActivity(launcherIntent);
	    }
    }

}
