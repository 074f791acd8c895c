package com.crashlytics.android.answers;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Answers analytics kit (not the library). Events are not sent anywhere: each
 * one is kept in {@link #events} and written to the Android log.
 */
public class Answers {

    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    /** Every event logged so far, oldest first. */
    public final List<AnswersEvent> events = new CopyOnWriteArrayList<>();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        record(event);
    }

    public void logLogin(LoginEvent event) {
        record(event);
    }

    public void logSearch(SearchEvent event) {
        record(event);
    }

    private void record(AnswersEvent event) {
        if (event != null) {
            Log.d(TAG, String.valueOf(event));
            events.add(event);
        }
    }
}
