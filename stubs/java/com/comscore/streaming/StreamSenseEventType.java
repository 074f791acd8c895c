package com.comscore.streaming;

/**
 * Stand-in for the comScore StreamSense event types (not the library): the ones this app sends.
 */
public enum StreamSenseEventType {
    PLAY,
    PAUSE,
    END,
    BUFFER,
    AD_PLAY,
    AD_PAUSE,
    AD_END
}
