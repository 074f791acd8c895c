/*
 * Handles Parse push messages by building a custom notification instead of the library default.
 * The JSON payload in the "com.parse.Data" extra is mapped into a VideoLiveInfo. The notification
 * opens CastLivePlayerActivity with HomeActivity as its parent on the back stack. If the payload
 * does not parse as JSON, the library's default handling runs instead. Dismiss and open events
 * pass straight to the superclass.
 */
package com.r7.rederecord.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.parse.ParsePushBroadcastReceiver;
import com.r7.castplayer.library.utils.VideoLiveInfo;
import com.r7.rederecord.R;
import com.r7.rederecord.home.view.activity.HomeActivity;
import com.r7.rederecord.player.CastLivePlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPushReceiver extends ParsePushBroadcastReceiver {

    private final String TAG = CustomPushReceiver.class.getSimpleName();

    /**
     * The id is fixed, so each new push replaces the previous notification instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 100;


    @Override
    protected void onPushReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        try {
            // A JSONException while parsing this payload sends control to the default Parse
            // handler in the catch below.
            JSONObject json = new JSONObject(intent.getExtras().getString(
                    "com.parse.Data"));

            Log.d(TAG, "Push received data: " + json);

            showCustomNotificationMessage(context, intent, json);

        } catch (JSONException e) {
            Log.e(TAG, "Push message custom json exception: " + e.getMessage());
            Log.d(TAG, "Calling default ParsePushBroadcastReceiver.onPushReceive() ...");
            super.onPushReceive(context, intent);
        }
    }

    @Override
    protected void onPushDismiss(Context context, Intent intent) {
        super.onPushDismiss(context, intent);
    }

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        super.onPushOpen(context, intent);
    }

    public void showCustomNotificationMessage(Context context, Intent parseIntent, JSONObject json) {
        try {
            String message = null;

            VideoLiveInfo videoLiveInfo = new VideoLiveInfo();
            videoLiveInfo.setTitle(json.isNull("title") ? null : json.getString("title"));
            videoLiveInfo.setImgUrl(json.isNull("imgUrl") ? null : json.getString("imgUrl"));
            videoLiveInfo.setBigImageUrl(json.isNull("bigImageUrl") ? null : json.getString("bigImageUrl"));
            videoLiveInfo.setContentId(json.isNull("contentId") ? null : json.getString("contentId"));
            videoLiveInfo.setUrl(json.isNull("url") ? null : json.getString("url"));
            // Unlike the other fields, duration has no null check. A missing or non-numeric value
            // throws, and the method's catch logs it, so no notification is shown.
            videoLiveInfo.setDuration(json.getInt("duration"));
            videoLiveInfo.setTwitterShowId(json.isNull("twitterShowId") ? null : json.getString("twitterShowId"));
            videoLiveInfo.setTwitterShowTweets(json.isNull("twitterShowTweets") ? null : json.getString("twitterShowTweets"));

            // Code for notification item opening correct activity
            Intent intent = new Intent(context, CastLivePlayerActivity.class);
            intent.putExtra("VIDEO_INFO_PARAM", videoLiveInfo);

            // If the player is already in the task, the activities above it are cleared instead of
            // a new copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(HomeActivity.class);
            stackBuilder.addNextIntent(intent);
            // Request code 0 with FLAG_UPDATE_CURRENT makes each push overwrite the extras of the
            // same pending intent, so tapping an older notification opens the latest video.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            // Notification
            message = json.isNull("alert") ? null : json.getString("alert");

            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            // A null alert gives a notification with no ticker or body text, only the app name as
            // its title.
            mBuilder
                    .setTicker(message)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_send_push)
                    .setContentTitle(context.getResources().getString(R.string.app_name_record))
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentIntent(resultPendingIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

        } catch (Exception e) {
            // Any failure while building or posting the notification is logged and swallowed.
            // Unlike onPushReceive, there is no fallback to the default notification.
            Log.e(TAG, "Push message custom json exception: " + e.getMessage());
        }
    }

}
