package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the old IMA SDK (interactive media ads, v3 API) (not the library): where an ad sits among the ad breaks.
 */
public interface AdPodInfo {

    /** 0 for the pre-roll, -1 for the post-roll. */
    int getPodIndex();
}
