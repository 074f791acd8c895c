package com.jalrolio.sdk;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's session (not the SDK): the values the events read from it.
 */
class JalrolioSession {

    protected Context context;
    protected int datasetId;
    protected String gameUnifier;
    protected String gameVersion;
    protected String visitorId;
    protected String androidId;
    protected long startSessionTimestamp;

    protected JalrolioSession(Context context, int datasetId, String gameUnifier) {
        this.context = context;
        this.datasetId = datasetId;
        this.gameUnifier = gameUnifier;
        this.startSessionTimestamp = System.currentTimeMillis();
    }
}
