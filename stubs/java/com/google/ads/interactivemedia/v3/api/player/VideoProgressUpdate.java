package com.google.ads.interactivemedia.v3.api.player;

/**
 * Stand-in for the old IMA SDK (interactive media ads, v3 API) (not the library): a player's position and duration.
 */
public class VideoProgressUpdate {

    /** The answer while the media is not ready yet. */
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1L, -1L);

    private final long currentTime;
    private final long duration;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        this.currentTime = currentTimeMs;
        this.duration = durationMs;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getDuration() {
        return duration;
    }
}
