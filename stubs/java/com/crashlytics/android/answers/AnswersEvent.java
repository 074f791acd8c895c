/*
 * Null keys or values are dropped; unlike Answers, no attribute-count cap or value truncation
 * applies.
 */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Answers event base class (not the library): a name and its attributes.
 */
public abstract class AnswersEvent<T extends AnswersEvent> {

    private final String name;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    AnswersEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    @SuppressWarnings("unchecked")
    T put(String key, Object value) {
        if (key != null && value != null) {
            attributes.put(key, value);
        }
        return (T) this;
    }

    @Override
    public String toString() {
        return name + attributes;
    }
}
