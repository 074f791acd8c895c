/*
 * Drives VideoStateMachine as an ad SDK would, calling its private AdListener directly with
 * hand-built AdEvents. A fake AdsManager records init, start and destroy in the manager list. The
 * private fields are read by reflection from an activity that was only created. Each ad follows
 * LOADED, then AdPlayer load and play, then STARTED. CONTENT_RESUME_REQUESTED switches to the
 * content, content completion moves to POST_ROLL, and ALL_ADS_COMPLETED closes the activity.
 */
package com.r7.videoplayer.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.r7.videoplayer.PlayerActivity;
import com.r7.videoplayer.PlayerActivityTest;
import com.r7.videoplayer.PlayerEvents;
import com.r7.videoplayer.R;
import com.r7.videoplayer.player.AdPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Pre-roll, content and post-roll as an ad SDK that has ads drives them. */
@RunWith(RobolectricTestRunner.class)
public class VideoStateMachineTest {

    private static final String MEDIA = PlayerEvents.MEDIA;
    /**
     * A separate path from MEDIA, so the video path shows whether an ad or the content is loaded.
     */
    private static final String AD = "http://localhost:8089/media/ad.mp4";

    /**
     * Built before the activity so no content broadcast is missed.
     */
    private final PlayerEvents events = new PlayerEvents();
    private final List<String> manager = new ArrayList<>();
    private PlayerActivity activity;
    private VideoStateMachine machine;
    private AdListener ads;
    private AdPlayer adPlayer;
    private ShadowVideoView video;

    @Before
    public void createPlayer() {
        // created only: the resumed player would ask the stand-in SDK, which has no ads
        activity = Robolectric.buildActivity(PlayerActivity.class, PlayerEvents.intent(MEDIA)).create().get();
        // Field names are strings, so renaming these fields breaks the tests only when they run.
        machine = ReflectionHelpers.getField(activity, "videoStateMachine");
        ads = ReflectionHelpers.getField(machine, "adListener");
        adPlayer = ReflectionHelpers.getField(machine, "adPlayer");
        video = shadowOf(PlayerActivityTest.videoOf(activity));
        // The manager ignores listener registration, so ad events reach the machine only through
        // the ads calls below.
        ads.onAdsManagerLoaded(() -> new AdsManager() {
            public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) { }
            public void addAdEventListener(AdEvent.AdEventListener listener) { }
            public void init() { manager.add("init"); }
            public void start() { manager.add("start"); }
            public void destroy() { manager.add("destroy"); }
        });
    }

    /**
     * Builds an event whose Ad has id "ad" plus podIndex and reports that pod index. In IMA,
     * podIndex 0 is the pre-roll and -1 the post-roll, as the two tests use.
     */
    private static AdEvent event(AdEvent.AdEventType type, int podIndex) {
        Ad ad = new Ad() {
            public String getAdId() { return "ad" + podIndex; }
            public AdPodInfo getAdPodInfo() { return () -> podIndex; }
        };
        return new AdEvent() {
            public AdEventType getType() { return type; }
            public Ad getAd() { return ad; }
        };
    }

    /**
     * This order follows the SDK: LOADED, then the ad video is loaded and started in the same
     * VideoView, then STARTED.
     */
    private void playAd(int podIndex) {
        ads.onAdEvent(event(AdEvent.AdEventType.LOADED, podIndex));
        adPlayer.loadAd(AD);
        adPlayer.playAd();
        ads.onAdEvent(event(AdEvent.AdEventType.STARTED, podIndex));
    }

    private int spinner() {
        return activity.findViewById(R.id.progress_bar).getVisibility();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void preRollThenContentThenPostRollThenCloses() throws Exception {
        // No state exists until the first ad event arrives.
        assertNull(machine.getVideoState());

        playAd(0);
        assertEquals(VideoState.PRE_ROLL, machine.getVideoState());
        assertEquals(AD, video.getVideoPath());
        assertEquals(View.GONE, spinner());
        video.getOnCompletionListener().onCompletion(null);
        // After an ad ends, the spinner shows while the player waits for CONTENT_RESUME_REQUESTED.
        assertEquals(View.VISIBLE, spinner());
        idle();
        // Idled first so that any queued broadcast would have arrived. Ad playback sends no
        // content events.
        assertEquals("ads are not content events", Collections.emptyList(), events.actions());

        ads.onAdEvent(event(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, 0));
        assertEquals(VideoState.CONTENT, machine.getVideoState());
        assertEquals(MEDIA, video.getVideoPath());
        // Switching to content only sets the path, and preparing it hides the spinner.
        video.getOnPreparedListener().onPrepared(PlayerEvents.prepared(MEDIA));
        assertEquals(View.GONE, spinner());
        video.getOnCompletionListener().onCompletion(null);
        idle();
        // With a post-roll pending, content completion moves to POST_ROLL instead of finishing the
        // activity.
        assertEquals(VideoState.POST_ROLL, machine.getVideoState());
        assertEquals(Arrays.asList("play 3001 Capitulo 1", "complete 3001 Capitulo 1"), events.actions());

        playAd(-1);
        assertEquals(VideoState.POST_ROLL, machine.getVideoState());
        assertEquals(View.GONE, spinner());
        video.getOnCompletionListener().onCompletion(null);
        ads.onAdEvent(event(AdEvent.AdEventType.ALL_ADS_COMPLETED, -1));

        // Over the whole run the manager is initialised once, started twice and destroyed once at
        // the end.
        assertEquals(Arrays.asList("init", "start", "start", "destroy"), manager);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skippedPreRollShowsTheSpinnerUntilContentStarts() {
        playAd(0);
        ads.onAdEvent(event(AdEvent.AdEventType.SKIPPED, 0));
        assertEquals(View.VISIBLE, spinner());

        ads.onAdEvent(event(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, 0));
        assertEquals(VideoState.CONTENT, machine.getVideoState());
        // After a skip, content resume starts the view directly, without waiting for a prepared
        // callback.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertFalse(activity.isFinishing());
    }
}
