package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import com.google.android.gms.cast.ApplicationMetadata;

/**
 * Stand-in for the Cast companion library's video cast consumer (not the library): the callbacks
 * a screen overrides, all doing nothing by default.
 */
public class VideoCastConsumerImpl {

    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
    }

    public void onApplicationDisconnected(int errorCode) {
    }

    public void onDisconnected() {
    }

    public void onRemoteMediaPlayerMetadataUpdated() {
    }

    public void onFailed(int resourceId, int statusCode) {
    }

    public void onConnectionSuspended(int cause) {
    }

    public void onConnectivityRecovered() {
    }
}
