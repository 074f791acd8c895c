package com.jalrolio.sdk;

/**
 * Stand-in for the analytics SDK's exception (not the SDK): a message with the tag and code of
 * the part that raised it.
 */
class JalrolioException extends Exception {

    protected final String tag;
    protected final int code;

    protected JalrolioException(String tag, int code, String message) {
        super(message);
        this.tag = tag;
        this.code = code;
    }
}
