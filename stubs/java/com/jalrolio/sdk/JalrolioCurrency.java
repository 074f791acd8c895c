package com.jalrolio.sdk;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's currency converter (not the SDK; its exchange rate server is
 * not rebuilt): no rate is known, so no converted cost is added.
 */
class JalrolioCurrency {

    protected static String getConvertedCost(Context context, String url) {
        return null;
    }
}
