package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the old IMA SDK (interactive media ads, v3 API) (not the library): requests ads. This host has no ad server to ask, so every request is recorded in
 * {@link ImaSdkFactory#requests} and answered, on the main thread as the SDK does, with an
 * {@link AdErrorEvent} ("no ads"), after which an app plays its content.
 */
public class AdsLoader {

    private static final String TAG = "AdsLoader";

    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
    private final ImaSdkSettings settings;
    private final Handler handler = new Handler(Looper.getMainLooper());

    AdsLoader(ImaSdkSettings settings) {
        this.settings = settings;
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void requestAds(AdsRequest request) {
        ImaSdkFactory.requests.add(request);
        Log.i(TAG, "ads requested (" + settings.getLanguage() + "): " + request.getAdTagUrl());
        final AdErrorEvent event = new AdErrorEvent(new AdError("No ads: there is no ad server on this host"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                    listener.onAdError(event);
                }
            }
        });
    }

    /** The content ended; with no ads loaded there is no post-roll to play. */
    public void contentComplete() {
        Log.i(TAG, "content complete");
    }

    public interface AdsLoadedListener {

        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }
}
