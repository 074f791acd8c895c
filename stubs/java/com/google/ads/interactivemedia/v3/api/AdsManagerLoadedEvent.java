package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the old IMA SDK (interactive media ads, v3 API) (not the library): ads were loaded.
 */
public interface AdsManagerLoadedEvent {

    AdsManager getAdsManager();
}
