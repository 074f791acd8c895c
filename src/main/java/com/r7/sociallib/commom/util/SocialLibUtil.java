package com.r7.sociallib.commom.util;

import android.content.Context;

import com.github.michelzanini.logger.Logger;
import com.github.michelzanini.logger.LoggerFactory;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.r7.sociallib.R;

/**
 * Common Methods in Social App
 */
public class SocialLibUtil {



    public static Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    /**
     * Get the first word of String
     */
    public static String getFirstWord(String text) {

        // Only the first space counts: "Ana Maria Silva" gives "Ana". A leading space gives "".
        // Null input throws.
        if (text.indexOf(' ') > -1) { // Check if there is more than one word.

            return text.substring(0, text.indexOf(' ')); // Extract first word.

        } else {
            return text; // Text is the first word itself.
        }
    }


    public static final Logger getLogger(Context context) {
        // The log level is re-read from the string resource on every call.
        LoggerFactory.setLevelFromStringResource(context, R.string.r7sociallib_logging_level);
        Logger logger = LoggerFactory.getLogger(LoginConstants.LOGGING_APP_NAME);

        return logger;
    }

}
