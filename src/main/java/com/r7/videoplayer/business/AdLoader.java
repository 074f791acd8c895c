/*
 * Wraps the IMA SDK factory singleton and creates the AdsLoader, registering the given AdListener
 * for load and error callbacks. createAdsLoader must run before getAdsLoader returns a non-null
 * loader. The settings are built once, with the language set to pt-BR, and reused.
 */
package com.r7.videoplayer.business;

import android.content.Context;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

public class AdLoader  {

    private static final String TAG = AdLoader.class.getSimpleName();
    private ImaSdkFactory sdkFactory;
    private AdsLoader adsLoader;
    private ImaSdkSettings sdkSettings;
    private Context context;
    private AdListener listener;

    public AdLoader(Context context, AdListener listener) {

        this.sdkFactory = ImaSdkFactory.getInstance();
        this.context = context;
        this.listener = listener;
    }


    /**
     * Each call builds a new loader and overwrites the previous one in the field.
     */
    public void createAdsLoader(){
        adsLoader = sdkFactory.createAdsLoader(context, getImaSdkSettings());
        adsLoader.addAdErrorListener(listener);
        adsLoader.addAdsLoadedListener(listener);
    }


    /**
     * Lazily creates the settings on first use and returns the same instance afterwards.
     */
    public ImaSdkSettings getImaSdkSettings() {

        if (sdkSettings == null) {
            sdkSettings = sdkFactory.createImaSdkSettings();
            sdkSettings.setLanguage("pt-BR");
        }
        return sdkSettings;
    }

    public AdsLoader getAdsLoader() {
        return adsLoader;
    }

    public ImaSdkFactory getSdkFactory() {
        return sdkFactory;
    }
}
