package com.google.ads.interactivemedia.v3.api.player;

/**
 * Stand-in for the old IMA SDK (interactive media ads, v3 API) (not the library): the player an app gives the SDK to play ads in.
 */
public interface VideoAdPlayer {

    void loadAd(String url);

    void playAd();

    void stopAd();

    void pauseAd();

    void resumeAd();

    void addCallback(VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayerCallback callback);

    VideoProgressUpdate getProgress();

    /** What the player tells the SDK about playback. */
    interface VideoAdPlayerCallback {

        void onPlay();

        void onPause();

        void onResume();

        void onEnded();

        void onError();

        void onVolumeChanged(int percentage);
    }
}
