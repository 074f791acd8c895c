package com.google.android.gms.cast;

/**
 * Stand-in for the old Cast SDK's receiver application metadata (not the library). This host has
 * no Cast devices, so no application ever connects and none is made; the type is only passed to
 * connection callbacks.
 */
public final class ApplicationMetadata {

    private ApplicationMetadata() {
    }
}
