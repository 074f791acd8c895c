/*
 * Carries video player events from senders to a listener as local broadcasts under one action
 * string. The static broadcast methods use getExtrasForEvent to pack an event name, video id,
 * title and live flag into a Bundle. Time-update events also add the current time and duration.
 * sendBroadcast then wraps the Bundle in an Intent and posts it through LocalBroadcastManager. A
 * receiver instance registered for BROADCAST_INTENT_FILTER reads those extras back in onReceive
 * and dispatches on the event name to its VideoStateChangeBroadcastListener. Sender and receiver
 * agree only through the private key and event constants, so both sides must change together.
 */
package com.r7.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

public class VideoPlayerBroadcastReceiver extends BroadcastReceiver {

    /**
     * Action string used to build every outgoing Intent; whoever registers this receiver must
     * filter on the same value or no event arrives.
     */
    public static final String BROADCAST_INTENT_FILTER = "com.r7.receiver.video_player_events";

    /**
     * Extra keys shared by the packing and unpacking code; changing one on only one side makes the
     * receiver read null or default values.
     */
    private static final String KEY_EVENT = "key_event";
    private static final String KEY_VIDEO_ID = "key_video_id";
    private static final String KEY_VIDEO_CURRENT_TIME = "key_current_time";
    private static final String KEY_VIDEO_DURATION = "key_duration";
    private static final String KEY_VIDEO_IS_LIVE = "key_is_live";
    private static final String KEY_TITLE = "key_title";

    /**
     * Event names stored under KEY_EVENT and matched as case labels in onReceive.
     */
    private static final String EVENT_PLAY = "play";
    private static final String EVENT_PAUSE = "pause";
    private static final String EVENT_RESUME = "resume";
    private static final String EVENT_COMPLETE = "complete";
    private static final String EVENT_REWIND = "event_rewind";
    private static final String EVENT_FORWARD = "event_forward";
    private static final String EVENT_UPDATE_TIME = "event_update_time";

    /**
     * May be null, in which case onReceive ignores every broadcast.
     */
    @Nullable
    private final VideoStateChangeBroadcastListener listener;

    public VideoPlayerBroadcastReceiver(@Nullable final VideoStateChangeBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            // Missing extras read as null for strings, false for isLive and 0 for times. Only
            // time-update broadcasts set current time and duration, so every other event reads 0
            // for both.
            String event = intent.getStringExtra(KEY_EVENT);
            String videoId = intent.getStringExtra(KEY_VIDEO_ID);
            String videoTitle = intent.getStringExtra(KEY_TITLE);
            boolean isLive = intent.getBooleanExtra(KEY_VIDEO_IS_LIVE, false);
            long currentTime = intent.getLongExtra(KEY_VIDEO_CURRENT_TIME, 0);
            long duration = intent.getLongExtra(KEY_VIDEO_DURATION, 0);

            // rewind and forward have no matching listener callback
            switch (event) {
                case EVENT_PLAY:
                    listener.onPlay(videoId, isLive, videoTitle);
                    break;
                case EVENT_PAUSE:
                    listener.onPause(videoId, isLive, videoTitle);
                    break;
                case EVENT_RESUME:
                    listener.onResume(videoId, isLive, videoTitle);
                    break;
                case EVENT_COMPLETE:
                    listener.onComplete(videoId, isLive, videoTitle);
                    break;
                case EVENT_REWIND:
                case EVENT_FORWARD:
                    break;
                // Only this case passes the two time values on, e.g. a broadcast with 30000 and
                // 120000 reaches onUpdateTime with those numbers plus the shared id, live flag and
                // title.
                case EVENT_UPDATE_TIME:
                    listener.onUpdateTime(currentTime, duration, videoId, isLive, videoTitle);
                    break;
            }
        }
    }

    /**
     * Each broadcast method builds the common extras for its event and posts them; the Context
     * only serves to obtain the LocalBroadcastManager instance.
     */
    public static void broadcastPlay(Context context, String videoId, boolean isLive, String videoTitle) {
        Bundle broadcastBundle = getExtrasForEvent(EVENT_PLAY, videoId, isLive, videoTitle);
        sendBroadcast(context, broadcastBundle);
    }

    public static void broadcastPause(Context context, String videoId, boolean isLive, String videoTitle) {
        Bundle broadcastBundle = getExtrasForEvent(EVENT_PAUSE, videoId, isLive, videoTitle);
        sendBroadcast(context, broadcastBundle);
    }

    public static void broadcastResume(Context context, String videoId, boolean isLive, String videoTitle) {
        Bundle broadcastBundle = getExtrasForEvent(EVENT_RESUME, videoId, isLive, videoTitle);
        sendBroadcast(context, broadcastBundle);
    }

    public static void broadcastComplete(Context context, String videoId, boolean isLive, String videoTitle) {
        Bundle broadcastBundle = getExtrasForEvent(EVENT_COMPLETE, videoId, isLive, videoTitle);
        sendBroadcast(context, broadcastBundle);
    }

    /**
     * Sends an event that onReceive accepts but forwards to no listener method.
     */
    public static void broadcastRewind(Context context, String videoId, boolean isLive, String videoTitle) {
        Bundle broadcastBundle = getExtrasForEvent(EVENT_REWIND, videoId, isLive, videoTitle);
        sendBroadcast(context, broadcastBundle);
    }

    public static void broadcastForward(Context context, String videoId, boolean isLive, String videoTitle) {

    }

    /**
     * Builds the four extras common to all events; callers add any event-specific extras to the
     * returned Bundle before sending.
     */
    private static Bundle getExtrasForEvent(String event, String videoId, boolean isLive, String videoTitle) {
        Bundle broadcastBundle = new Bundle();
        broadcastBundle.putString(KEY_EVENT, event);
        broadcastBundle.putString(KEY_TITLE, videoTitle);
        broadcastBundle.putString(KEY_VIDEO_ID, videoId);
        broadcastBundle.putBoolean(KEY_VIDEO_IS_LIVE, isLive);
        return broadcastBundle;
    }

    /**
     * Adds the two time values on top of the common extras so onReceive can read them; their units
     * are whatever the caller passes, unchanged here.
     */
    public static void broadcastUpdateTime(Context context, long currentTime, long duration, String videoId, boolean isLive, String videoTitle) {
        Bundle broadcastBundle = getExtrasForEvent(EVENT_UPDATE_TIME, videoId, isLive, videoTitle);
        broadcastBundle.putLong(KEY_VIDEO_CURRENT_TIME, currentTime);
        broadcastBundle.putLong(KEY_VIDEO_DURATION, duration);
        sendBroadcast(context, broadcastBundle);
    }

    private static void sendBroadcast(Context context, Bundle extras) {
        // The action alone identifies the broadcast as a player event; which event it is travels
        // in the extras.
        Intent broadcastIntent = new Intent(VideoPlayerBroadcastReceiver.BROADCAST_INTENT_FILTER);
        broadcastIntent.putExtras(extras);
        // LocalBroadcastManager delivers only within this app's process, and only to receivers
        // registered with it rather than with the system.
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    /**
     * Implemented by whoever constructs the receiver; each method gets the unpacked extras of one
     * event type.
     */
    public interface VideoStateChangeBroadcastListener {
        void onPause(String videoId, boolean isLive, String videoTitle);

        void onPlay(String videoId, boolean isLive, String videoTitle);

        void onResume(String videoId, boolean isLive, String videoTitle);

        void onComplete(String videoId, boolean isLive, String videoTitle);

        void onUpdateTime(long currentTime, long duration, String videoId, boolean isLive, String videoTitle);
    }

}
