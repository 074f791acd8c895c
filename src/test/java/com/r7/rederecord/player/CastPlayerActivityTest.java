/*
 * Drives the cast player screens under Robolectric. Each test builds an activity from an intent
 * carrying a video info extra and lets the main looper run. It then checks the path and state of
 * the shadowed VideoView, the toast shown and whether the activity is finishing. The list video
 * test starts the local content server and polls, because the path shows up only after work that
 * needs real waiting. The two live tests put the stream URL, or none, straight into the extra. The
 * shared events field is read to compare the recorded play and complete entries.
 */
package com.r7.rederecord.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import com.r7.castplayer.library.utils.VideoInfo;
import com.r7.castplayer.library.utils.VideoLiveInfo;
import com.r7.rederecord.R;
import com.r7.videoplayer.PlayerEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class CastPlayerActivityTest {

    /**
     * Read through actions(); the tests expect it to list entries shaped "play <id> <title>" and
     * "complete <id> <title>", in the order they happened.
     */
    private final PlayerEvents events = new PlayerEvents();

    /**
     * Finds the player's VideoView by its layout id and returns its Robolectric shadow, which
     * exposes the path and play state the activity gave it.
     */
    private static ShadowVideoView videoOf(CastPlayerActivity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.cast_player_video));
    }

    @Test
    public void listVideoIsLookedUpByIdAndPlayed() throws Exception {
        // The player looks the video up by content id, so the local content server must be running
        // before the activity is built.
        ContentServer.start();
        VideoInfo info = new VideoInfo();
        info.setTitle("Chuva forte");
        info.setContentId("3001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CastPlayerActivity.class);
        intent.putExtra("VIDEO_INFO_PARAM", info);
        intent.putExtra("VIDEO_CHANNEL_INFO_PARAM", "populares");
        CastPlayerActivity activity = Robolectric.buildActivity(CastPlayerActivity.class, intent).setup().get();

        ShadowVideoView video = videoOf(activity);
        // Waits at most 100 rounds of 50 ms (about 5 s) for a path, draining the main looper each
        // round so work posted back to it gets run; a slower lookup fails the assertion below.
        for (int i = 0; i < 100 && video.getVideoPath() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("http://localhost:8089/media/3001.mp4", video.getVideoPath());
        // START means playback was started, not only that a path was set.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Calling the completion listener by hand stands for the end of playback; the looper is
        // then drained so what the activity posts in response runs before the checks.
        video.getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("play 3001 Chuva forte", "complete 3001 Chuva forte"), events.actions());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void liveButtonPlaysTheStream() {
        VideoLiveInfo info = new VideoLiveInfo();
        info.setTitle("Cidade Alerta");
        info.setContentId("record-sp");
        info.setUrl("http://localhost:8089/live/record-sp.sdp");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CastLivePlayerActivity.class);
        intent.putExtra("VIDEO_INFO_PARAM", info);
        // The live activity is held through the CastPlayerActivity type, which this assignment
        // shows it extends.
        CastPlayerActivity activity = Robolectric.buildActivity(CastLivePlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("http://localhost:8089/live/record-sp.sdp", videoOf(activity).getVideoPath());
        assertEquals(Arrays.asList("play record-sp Cidade Alerta"), events.actions());
    }

    @Test
    public void programWithoutLiveSaysSoAndCloses() {
        VideoLiveInfo info = new VideoLiveInfo();
        info.setTitle("Jornal");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CastLivePlayerActivity.class);
        intent.putExtra("VIDEO_INFO_PARAM", info);
        CastPlayerActivity activity = Robolectric.buildActivity(CastLivePlayerActivity.class, intent).setup().get();

        assertNull(videoOf(activity).getVideoPath());
        assertEquals(activity.getString(R.string.live_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
