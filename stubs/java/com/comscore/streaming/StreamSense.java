package com.comscore.streaming;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the comScore StreamSense streaming tag (not the library). Nothing is sent: each
 * notify is kept in {@link #events} with the event type, the position and a copy of the clip
 * labels set at that time.
 */
public class StreamSense {

    private static final String TAG = "StreamSense";

    /** One sent event. */
    public static final class Event {
        public final StreamSenseEventType type;
        public final long position;
        public final Map<String, String> clip;

        Event(StreamSenseEventType type, long position, Map<String, String> clip) {
            this.type = type;
            this.position = position;
            this.clip = clip;
        }

        @Override
        public String toString() {
            return type + "@" + position + " " + clip;
        }
    }

    /** Every event notified by any StreamSense, oldest first. */
    public static final List<Event> events = new CopyOnWriteArrayList<>();

    private Map<String, String> clip = new HashMap<>();

    public StreamSense() {
    }

    public void setClip(Map<String, String> labels) {
        clip = labels == null ? new HashMap<String, String>() : new HashMap<>(labels);
    }

    public void notify(StreamSenseEventType type, long position) {
        if (type == null) {
            throw new IllegalArgumentException("event type is null");
        }
        Event event = new Event(type, position, new HashMap<>(clip));
        Log.d(TAG, event.toString());
        events.add(event);
    }
}
