package com.crashlytics.android.answers;

/**
 * Stand-in for the Answers search event (not the library).
 */
public class SearchEvent extends AnswersEvent<SearchEvent> {

    public SearchEvent() {
        super("search");
    }

    public SearchEvent putQuery(String query) {
        return put("query", query);
    }
}
