package com.google.ads.interactivemedia.v3.api;

/**
 * Stand-in for the old IMA SDK (interactive media ads, v3 API) (not the library): why ads could not be loaded or played.
 */
public class AdError extends Exception {

    public AdError(String message) {
        super(message);
    }
}
