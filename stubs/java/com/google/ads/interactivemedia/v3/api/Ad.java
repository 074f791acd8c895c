package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the old IMA SDK (interactive media ads, v3 API) (not the library): one ad.
 */
public interface Ad {

    String getAdId();

    AdPodInfo getAdPodInfo();
}
