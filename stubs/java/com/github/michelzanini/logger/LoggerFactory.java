package com.github.michelzanini.logger;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the michelzanini logger factory (not the library). The level is one process-wide
 * setting, read from a string resource naming it: VERBOSE, DEBUG, INFO, WARN, ERROR or OFF
 * (anything else leaves the level as it was; the default is DEBUG).
 */
public class LoggerFactory {

    private static final Map<String, Logger> LOGGERS = new HashMap<>();
    private static volatile int level = Log.DEBUG;

    private LoggerFactory() {
    }

    public static void setLevelFromStringResource(Context context, int resId) {
        String name = context.getString(resId).trim().toUpperCase(Locale.US);
        switch (name) {
            case "VERBOSE": level = Log.VERBOSE; break;
            case "DEBUG": level = Log.DEBUG; break;
            case "INFO": level = Log.INFO; break;
            case "WARN": level = Log.WARN; break;
            case "ERROR": level = Log.ERROR; break;
            case "OFF": level = Integer.MAX_VALUE; break;
            default: break;
        }
    }

    public static synchronized Logger getLogger(String name) {
        Logger logger = LOGGERS.get(name);
        if (logger == null) {
            logger = new Logger(name);
            LOGGERS.put(name, logger);
        }
        return logger;
    }

    static boolean isEnabled(int priority) {
        return priority >= level;
    }
}
