/*
 * Robolectric tests that run PlayerActivity with no ads through playback to completion, a pause
 * and resume, and a rotation. Each test builds the activity from PlayerEvents.intent and idles the
 * main looper so posted work has run. It then finds the VideoView through videoOf and drives it
 * with ShadowVideoView by firing its prepared and completion listeners by hand. The events field
 * registers its broadcast receiver as the test instance is built, which is before any activity
 * exists, so every play or complete broadcast is recorded. Only the first test starts
 * ContentServer and checks the stored view count.
 */
package com.r7.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.r7.rederecord.commom.video.model.dao.VideosDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /**
     * Its constructor registers a VideoPlayerBroadcastReceiver with LocalBroadcastManager, so
     * field initialisation alone starts recording.
     */
    private final PlayerEvents events = new PlayerEvents();

    /**
     * Walks a fixed view tree: the first child of video_holder is a PlayerLayout, and that
     * layout's first child is the VideoPlayer. Any other layout fails here with a
     * ClassCastException. VideoStateMachineTest uses this method too.
     */
    public static VideoPlayer videoOf(PlayerActivity activity) {
        FrameLayout holder = (FrameLayout) activity.findViewById(R.id.video_holder);
        return (VideoPlayer) ((PlayerLayout) holder.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void withoutAdsPlaysTheContentAndItsEventsReachTheReceiver() throws Exception {
        ContentServer.start();
        VideosDao videos = VideosDao.getInstance(RuntimeEnvironment.getApplication());
        // Read before playback so the test can later check for exactly one more view.
        long views = videos.getVideo("3001").getViews();

        ActivityController<PlayerActivity> controller =
                Robolectric.buildActivity(PlayerActivity.class, PlayerEvents.intent(PlayerEvents.MEDIA)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        PlayerActivity activity = controller.get();
        ShadowVideoView video = shadowOf(videoOf(activity));
        assertEquals(PlayerEvents.MEDIA, video.getVideoPath());
        // START shows the activity called start() on the view itself, before any prepared
        // callback.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // The spinner hides only after onPrepared. PlayerEvents.prepared supplies a MediaPlayer
        // that is already prepared.
        video.getOnPreparedListener().onPrepared(PlayerEvents.prepared(PlayerEvents.MEDIA));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());

        // The completion listener gets null instead of a MediaPlayer. The idle that follows lets
        // LocalBroadcastManager deliver the queued broadcasts on the main looper before events is
        // read.
        video.getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();

        // actions() drops time updates and repeats, so this list holds exactly one play and one
        // complete.
        assertEquals(Arrays.asList("play 3001 Capitulo 1", "complete 3001 Capitulo 1"), events.actions());
        // the application's receiver hands them on to the metrics as video events
        String metrics = ShadowLog.getLogsForTag("MetricsManager").toString();
        // The log text is the assert message, so a failure shows what MetricsManager did log.
        assertTrue(metrics, metrics.contains("&ea=play") && metrics.contains("&ea=complete"));
        // the ad request failed, so there is no post-roll: the player closes
        assertTrue(activity.isFinishing());

        // the view was counted on the content server
        for (int i = 0; i < 100 && videos.getVideo("3001").getViews() == views; i++) {
            // The count does not change synchronously with completion. The loop polls up to 100
            // times at 50 ms, about 5 seconds, and stops as soon as the value moves.
            Thread.sleep(50);
        }
        // Exactly one view is added, not merely a change in the count.
        assertEquals(views + 1, videos.getVideo("3001").getViews());
    }

    @Test
    public void pauseAndResumeKeepsPlayingTheContent() {
        ActivityController<PlayerActivity> controller =
                Robolectric.buildActivity(PlayerActivity.class, PlayerEvents.intent(PlayerEvents.MEDIA)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The person leaves the app and comes back.
        controller.pause().resume();
        // Idled so that work posted during pause and resume runs before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        PlayerActivity activity = controller.get();
        assertEquals(PlayerEvents.MEDIA, shadowOf(videoOf(activity)).getVideoPath());
        assertTrue(videoOf(activity).isPlaying());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rotationKeepsThePlayerAndItsPosition() {
        ActivityController<PlayerActivity> controller =
                Robolectric.buildActivity(PlayerActivity.class, PlayerEvents.intent(PlayerEvents.MEDIA)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PlayerActivity activity = controller.get();
        VideoPlayer player = videoOf(activity);
        // Seeks to 42000 ms so the position can be compared after rotation.
        player.seekTo(42000);

        // Adds the landscape qualifier so the configuration passed below really differs from the
        // current one.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(
                RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        shadowOf(Looper.getMainLooper()).idle();

        // ActivityController.configurationChange recreates the activity unless the manifest
        // declares that it handles the change. The same instance here shows it was handled in
        // place.
        assertSame(activity, controller.get());
        assertSame(player, videoOf(activity));
        // The position survives because the same player object was kept, with no restore step.
        assertEquals(42000, player.getCurrentPosition());
        assertTrue(player.isPlaying());
        assertFalse(activity.isFinishing());
    }
}
