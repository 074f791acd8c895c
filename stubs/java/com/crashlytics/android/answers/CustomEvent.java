package com.crashlytics.android.answers;

/**
 * Stand-in for the Answers custom event (not the library).
 */
public class CustomEvent extends AnswersEvent<CustomEvent> {

    public CustomEvent(String eventName) {
        super(eventName);
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return put(key, value);
    }
}
