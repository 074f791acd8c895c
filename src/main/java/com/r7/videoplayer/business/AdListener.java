/*
 * Receives callbacks from the IMA ads loader and ads manager and turns them into VideoStateMachine
 * transitions. AdLoader registers it for loaded managers and errors. When a manager arrives, it
 * registers itself on that manager too and initialises it. A LOADED event either starts the
 * manager or is parked until the manager exists. STARTED, SKIPPED, CONTENT_RESUME_REQUESTED and
 * ALL_ADS_COMPLETED map to state machine calls. Any ad error falls back to content with the error
 * flag set. setClip records a clip number and ad id for the getters.
 */
package com.r7.videoplayer.business;

import android.support.annotation.Nullable;
import android.util.Log;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.r7.videoplayer.player.ContentPlayer;

public class AdListener
     implements AdErrorEvent.AdErrorListener,AdsLoader.AdsLoadedListener,AdEvent.AdEventListener  {

    private static final String TAG = AdListener.class.getSimpleName();

    /**
     * Holds a LOADED event that arrived while adsManager was still null, so it can be replayed
     * once the manager loads.
     */
    private AdEvent adRequestedToStart;
    @Nullable
    private AdsManager adsManager;
    private String adId;
    private int clipNumber;
    private ContentPlayer contentPlayer;
    private VideoStateMachine videoStateMachine;

    public AdListener(VideoStateMachine videoStateMachine, ContentPlayer contentPlayer) {
        this.adRequestedToStart = null;
        this.videoStateMachine = videoStateMachine;
        this.contentPlayer = contentPlayer;
    }

    /**
     * Calling it repeatedly is harmless, because the manager is nulled after its first destroy.
     */
    public void destroy(){
        Log.i(TAG, "VIDEO FLOW AdListener:destroy");
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // Ads were successfully loaded, so get the AdsManager instance. AdsManager has
        // events for ad playback and errors.
        adsManager = adsManagerLoadedEvent.getAdsManager();

        // Attach event and error event listeners.
        adsManager.addAdErrorListener(this);
        adsManager.addAdEventListener(this);
        adsManager.init();

        // Replays the deferred LOADED event; after init the manager is non-null, so this time it
        // calls start.
        if (adRequestedToStart != null) {
            onAdEvent(adRequestedToStart);

            // Cleared so the same event is never replayed twice.
            adRequestedToStart = null;
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        Log.i(TAG, "VIDEO FLOW AdListener:onAdError: " + adErrorEvent.getError().getMessage());
        // Log the error and play the content.
        videoStateMachine.playContent(true);
    }

    public void playContent(String videoUrl){
        Log.i(TAG, "VIDEO FLOW AdListener:playContent");
        contentPlayer.playContent(videoUrl);
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        Log.i(TAG, "VIDEO FLOW AdListener:onAdEvent: " + adEvent.getType());
        switch (adEvent.getType()) {
            case LOADED:
                setClip(adEvent);
                // AdEventType.LOADED will be fired when ads are ready to be played.
                // AdsManager.start() begins ad playback.
                if (adsManager != null) {
                    adsManager.start();
                } else {
                    // if the adsManager is null we need to wait for it load
                    adRequestedToStart = adEvent;
                }
                break;
            case SKIPPED:
                videoStateMachine.skippAd();
                break;
            case STARTED:
                videoStateMachine.playAd();
                break;
            case CONTENT_RESUME_REQUESTED:
                // Passing false keeps the error flag clear, so the end of content still requests a
                // post-roll.
                videoStateMachine.playContent(false);
                break;
            case ALL_ADS_COMPLETED:

                // Releases the manager first, then closes the player and finishes the activity.
                destroy();
                videoStateMachine.destroyVideo(true);
                break;
            default:
                break;
        }
    }

    private void setClip(AdEvent adEvent) {
        Log.i(TAG, "VIDEO FLOW AdListener:setClip");
        // Pod index 0 gives clip 1 and -1 gives clip 6; any other index, e.g. 3, gives the default
        // of 2.
        int position = adEvent.getAd().getAdPodInfo().getPodIndex();

        clipNumber = 2;
        if (position == 0) {
            clipNumber = 1;
        } else if (position == -1) {
            clipNumber = 6;
        }
        adId = adEvent.getAd().getAdId();
    }

    public int getClipNumber() {
        return clipNumber;
    }
    public String getAdId() {
        return adId;
    }
}
