package com.akamai.android.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Akamai media analytics plugin (not the library). No beacon is fetched or sent:
 * every call is recorded in {@link #events} as one line, "handlePlay", "setData title=...",
 * "handleAdLoaded {adTitle=...}" and so on, prefixed by the configuration URL of the plugin.
 */
public class AnalyticsPlugin {

    private static final String TAG = "AnalyticsPlugin";

    /** Every call made to any plugin, oldest first. */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    private final String configXmlUrl;
    private final Map<String, String> data = new HashMap<>();

    public AnalyticsPlugin(Context context, String configXmlUrl) {
        this.configXmlUrl = configXmlUrl;
    }

    public static void handleApplicationClose() {
        record(null, "handleApplicationClose");
    }

    public void handleSessionInit(PluginCallBacks callBacks, boolean isCustomSession) {
        data.clear();
        record(configXmlUrl, "handleSessionInit");
    }

    public void setData(String name, String value) {
        data.put(name, value);
        record(configXmlUrl, "setData " + name + "=" + value);
    }

    /** The values set through {@link #setData} since the last session start. */
    public Map<String, String> getData() {
        return data;
    }

    public void handleError(String errorCode) {
        record(configXmlUrl, "handleError " + errorCode);
    }

    public void handleBufferStart() {
        record(configXmlUrl, "handleBufferStart");
    }

    public void handleBufferEnd() {
        record(configXmlUrl, "handleBufferEnd");
    }

    public void handlePlay() {
        record(configXmlUrl, "handlePlay");
    }

    public void handlePause() {
        record(configXmlUrl, "handlePause");
    }

    public void handlePlayEnd(String endReasonCode) {
        record(configXmlUrl, "handlePlayEnd " + endReasonCode);
    }

    public void handleAdLoaded(Map<String, String> adData) {
        record(configXmlUrl, "handleAdLoaded " + adData);
    }

    public void handleAdError(Map<String, String> error) {
        record(configXmlUrl, "handleAdError " + error);
    }

    public void handleAdStarted() {
        record(configXmlUrl, "handleAdStarted");
    }

    public void handleAdComplete() {
        record(configXmlUrl, "handleAdComplete");
    }

    public void handleAdStopped() {
        record(configXmlUrl, "handleAdStopped");
    }

    private static void record(String config, String event) {
        String line = config == null ? event : config + " " + event;
        Log.d(TAG, line);
        events.add(line);
    }
}
