package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the old IMA SDK (interactive media ads, v3 API) (not the library): plays the loaded ads. This stand-in loads no ads, so it never makes one.
 */
public interface AdsManager {

    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdEventListener(AdEvent.AdEventListener listener);

    void init();

    void start();

    void destroy();
}
