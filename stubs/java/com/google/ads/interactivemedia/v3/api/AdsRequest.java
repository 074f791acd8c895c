package com.google.ads.interactivemedia.v3.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the old IMA SDK (interactive media ads, v3 API) (not the library): an ad tag URL and where to show its ads.
 */
public class AdsRequest {

    private String adTagUrl;
    private AdDisplayContainer adDisplayContainer;
    private Object userRequestContext;
    private final Map<String, String> extraParameters = new HashMap<>();

    AdsRequest() {
    }

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public String getAdTagUrl() {
        return adTagUrl;
    }

    public void setAdDisplayContainer(AdDisplayContainer adDisplayContainer) {
        this.adDisplayContainer = adDisplayContainer;
    }

    public AdDisplayContainer getAdDisplayContainer() {
        return adDisplayContainer;
    }

    public Object getUserRequestContext() {
        return userRequestContext;
    }

    public Map<String, String> getExtraParameters() {
        return extraParameters;
    }
}
