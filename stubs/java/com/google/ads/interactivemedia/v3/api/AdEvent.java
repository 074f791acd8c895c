package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the old IMA SDK (interactive media ads, v3 API) (not the library): an ad playback event of an {@link AdsManager}.
 */
public interface AdEvent {

    AdEventType getType();

    Ad getAd();

    enum AdEventType {
        LOADED,
        STARTED,
        SKIPPED,
        CONTENT_RESUME_REQUESTED,
        ALL_ADS_COMPLETED
    }

    interface AdEventListener {

        void onAdEvent(AdEvent adEvent);
    }
}
