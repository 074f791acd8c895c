/*
 * Records what the player broadcasts as plain strings, so tests can compare whole sequences. The
 * constructor registers a VideoPlayerBroadcastReceiver with this object as its listener. Each
 * callback appends one line to all, and actions() filters that list. The static helpers build the
 * intent the tests open and a MediaPlayer already prepared for a URL.
 */
package com.r7.videoplayer;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;

import com.r7.receiver.VideoPlayerBroadcastReceiver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Records what a registered VideoPlayerBroadcastReceiver hands on, as "action id title". */
public class PlayerEvents implements VideoPlayerBroadcastReceiver.VideoStateChangeBroadcastListener {

    /**
     * The id 3001 in the path matches the video id that intent() passes.
     */
    public static final String MEDIA = "http://localhost:8089/media/3001.mp4";

    /**
     * Every callback in arrival order, including time updates and repeats. It is package-private
     * so tests in this package can read the raw list.
     */
    final List<String> all = new ArrayList<>();

    public PlayerEvents() {
        // The receiver is filtered on the receiver's own broadcast action and is never
        // unregistered.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(
                new VideoPlayerBroadcastReceiver(this),
                new IntentFilter(VideoPlayerBroadcastReceiver.BROADCAST_INTENT_FILTER));
    }

    /** The events but the time updates. */
    public List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (String event : all) {
            // Keeps the first copy of each line in its original order. For example, play, time
            // 0/60000, play, complete becomes play, complete.
            if (!event.startsWith("time") && !actions.contains(event)) {
                actions.add(event);
            }
        }
        return actions;
    }

    /** What the detail screen opens: a video of the content stand-in with its ad key. */
    public static Intent intent(String url) {
        // Arguments are positional. The id "3001" and title "Capitulo 1" are what the callbacks
        // echo back, which gives lines like "play 3001 Capitulo 1".
        return PlayerActivity.getPlayerActivityIntent(RuntimeEnvironment.getApplication(),
                "rede_record", "3001", "Capitulo 1", url, "http://localhost/video/3001",
                "Novela", "novelas", "novelas", "ads-key");
    }

    public static MediaPlayer prepared(String url) throws Exception {
        // MediaInfo(60000, 0) gives the shadow player a 60000 ms duration and no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(url);
        // A synchronous prepare, so the returned player is already prepared when it is passed to
        // onPrepared.
        mediaPlayer.prepare();
        return mediaPlayer;
    }

    @Override
    public void onPause(String videoId, boolean isLive, String videoTitle) {
        // isLive is ignored here and in the other callbacks, so live and on-demand lines look the
        // same.
        all.add("pause " + videoId + " " + videoTitle);
    }

    @Override
    public void onPlay(String videoId, boolean isLive, String videoTitle) {
        all.add("play " + videoId + " " + videoTitle);
    }

    @Override
    public void onResume(String videoId, boolean isLive, String videoTitle) {
        all.add("resume " + videoId + " " + videoTitle);
    }

    @Override
    public void onComplete(String videoId, boolean isLive, String videoTitle) {
        all.add("complete " + videoId + " " + videoTitle);
    }

    @Override
    public void onUpdateTime(long currentTime, long duration, String videoId, boolean isLive, String videoTitle) {
        // The format is "time current/duration", for example "time 1500/60000". actions() drops
        // these because of the "time" prefix.
        all.add("time " + currentTime + "/" + duration);
    }
}
