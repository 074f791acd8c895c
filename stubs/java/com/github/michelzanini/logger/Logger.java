package com.github.michelzanini.logger;

import android.util.Log;

/**
 * Stand-in for the michelzanini Android logger (not the library): a named logger writing to the
 * Android log at or above the level set through {@link LoggerFactory}.
 */
public class Logger {

    private final String name;

    Logger(String name) {
        this.name = name;
    }

    public boolean isDebugEnabled() {
        return LoggerFactory.isEnabled(Log.DEBUG);
    }

    public void debug(String msg) {
        write(Log.DEBUG, msg, null);
    }

    public void info(String msg) {
        write(Log.INFO, msg, null);
    }

    public void warn(String msg) {
        write(Log.WARN, msg, null);
    }

    public void error(String msg) {
        write(Log.ERROR, msg, null);
    }

    public void error(String msg, Throwable t) {
        write(Log.ERROR, msg, t);
    }

    private void write(int priority, String msg, Throwable t) {
        if (LoggerFactory.isEnabled(priority)) {
            Log.println(priority, name, t == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(t));
        }
    }
}
