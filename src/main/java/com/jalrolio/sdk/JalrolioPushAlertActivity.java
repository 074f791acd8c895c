/*
 * Activity with an empty view that shows the push message as a dialog that cannot be dismissed
 * without a button. onCreate reads the extras set by JalrolioGCMIntentService, rebuilds the
 * original text for link messages and builds the dialog. showPushNotificationAlert then adds the
 * buttons and shows it. Either button cancels the shared notification id, reports the message
 * through Jalrolio.gotPushNotification (true for View, false for Close), and finishes the
 * activity.
 */
package com.jalrolio.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class JalrolioPushAlertActivity extends Activity {

     private static final String TAG = "Jalrolio SDK / PushAlertActivity";
     private String message = null;
     private String titleText = null;
     private String closeButtonText = null;
     private String viewButtonText = null;
     private String launchPkgName = null;
     private String pushNotificationMessage = null;
     private int dialogIcon = 0;

     @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
       
          //View to hide in and to anchor dialogs to...
          View v = new View(this);
          // An empty view as content, so only the dialog is visible; the manifest theme is
          // required to be translucent.
          setContentView(v);

          //process information passed to activity from intent
          Intent intent = getIntent();
          message = intent.getStringExtra("com.jalrolio.sdk.ALERT_MESSAGE_TEXT");
          viewButtonText = intent.getStringExtra("com.jalrolio.sdk.ALERT_VIEWBUTTON_TEXT");
          // Holds either an http link or a package name. The intent service always sets it when
          // starting this activity.
          launchPkgName = intent.getStringExtra("com.jalrolio.sdk.ALERT_LAUNCH_PKG_NAME");
          titleText = intent.getStringExtra("com.jalrolio.sdk.ALERT_TITLE_TEXT");
	      closeButtonText = intent.getStringExtra("com.jalrolio.sdk.ALERT_CLOSE_BUTTON_TEXT");
          // Default 0 means no icon; a custom text title is drawn instead.
          dialogIcon = intent.getIntExtra("com.jalrolio.sdk.ALERT_DIALOG_ICON", 0);
	
          if(message != null){
              // rebuild the full message for link notifications
              if (launchPkgName.startsWith("http")){
                    pushNotificationMessage = message + " " + viewButtonText + " " + launchPkgName;
              } else {
                    pushNotificationMessage = message;
              }
              try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    if(dialogIcon != 0){
                        builder.setTitle(titleText);
                        builder.setIcon(dialogIcon);
                    }else {
                        TextView titleTextView = new TextView(this);
                        titleTextView.setText(titleText);
                        titleTextView.setBackgroundColor(Color.DKGRAY);
                        titleTextView.setPadding(10, 10, 10, 10);
                        titleTextView.setGravity(Gravity.CENTER);
                        titleTextView.setTextColor(Color.WHITE);
                        titleTextView.setTextSize(20);
                        builder.setCustomTitle(titleTextView);
                    }

                    //Message	    
                    TextView messageTextView = new TextView(this);
                    messageTextView.setText(message);
                    messageTextView.setBackgroundColor(Color.DKGRAY);
                    messageTextView.setPadding(10, 10, 10, 10);
                    messageTextView.setGravity(Gravity.CENTER);
                    messageTextView.setTextColor(Color.WHITE);
                    messageTextView.setTextSize(20);
                    builder.setView(messageTextView);
                    AlertDialog alertDialog = builder.create();
                    // Not cancelable, so the back key does not close it; the user must press a
                    // button.
                    alertDialog.setCancelable(false);

                    //Set the listeners
                    showPushNotificationAlert(alertDialog);
              } catch(Exception e){}
          }
     }

     private void showPushNotificationAlert(final AlertDialog dialog){
          // View appears only when its text is non-null. The intent service sets it to null for
          // plain messages while the app is in the foreground.
          if(viewButtonText != null){
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, viewButtonText, new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int id) {
                          NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                          mNotificationManager.cancel(JalrolioGCMIntentService.notificationId);
                          Intent launchIntent;
                          // A link opens with ACTION_VIEW. Otherwise the package's launcher intent
                          // is used, with flags that bring an existing activity to the front
                          // rather than stacking a new one.
                          if (launchPkgName.startsWith("http")){
                              launchIntent = new Intent(Intent.ACTION_VIEW);
                              launchIntent.setData(Uri.parse(launchPkgName));
                          } else {
                              launchIntent = getPackageManager().getLaunchIntentForPackage(launchPkgName);
                              if (launchIntent != null) {
                                  launchIntent.putExtra(launchPkgName + ".launchFromNotification", true);
                                  launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | 
                                                        Intent.FLAG_ACTIVITY_CLEAR_TOP | 
                                                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);	
                              }
                          }   
                          // A package without a launcher activity gives null; nothing starts, but
                          // the message is still reported.
                          if (launchIntent != null) {
                              startActivity(launchIntent);
                          }
                          Jalrolio.gotPushNotification(pushNotificationMessage, true);
                          dialog.cancel();
                          finish();
                      }
                });
          }
          // Close uses BUTTON_POSITIVE and View uses BUTTON_NEGATIVE, so each maps to its own
          // listener.
          dialog.setButton(DialogInterface.BUTTON_POSITIVE, closeButtonText, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
		            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		            mNotificationManager.cancel(JalrolioGCMIntentService.notificationId);
                    Jalrolio.gotPushNotification(pushNotificationMessage, false);
                    dialog.cancel();
                    finish();
              }
          });
          dialog.show();
     }

}
