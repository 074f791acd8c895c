package com.jalrolio.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics SDK's gateway client (not the SDK; the gateway is not rebuilt):
 * records each packet URL it is sent and answers 200.
 */
class JalrolioServerUtilities {

    /** The URL of every packet sent, oldest first. */
    static final List<String> sent = new CopyOnWriteArrayList<>();

    protected static int get(String url) {
        sent.add(url);
        return 200;
    }
}
