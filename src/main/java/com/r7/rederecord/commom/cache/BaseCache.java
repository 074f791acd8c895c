/*
 * Generic cache that stores objects as Gson JSON in SharedPreferences, using one preferences file
 * per cached class, named by mClazz.getName(). Each entry lives under its cacheKey. An optional
 * absolute expiry time in milliseconds sits under "CACHE_TIME_" plus that key. find drops expired
 * entries as it reads them, and exists relies on find. Every failure is logged and swallowed, so
 * callers see a null result or a silently skipped write. Subclasses supply getCacheIdPrefix so
 * that getSharedPrefsKey can locate a stored key.
 */
package com.r7.rederecord.commom.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class BaseCache<T extends Serializable> {

    private static final String TAG = BaseCache.class.getSimpleName();
    private Context mContext = null;
    private Class<T> mClazz;
    private Gson mGson = new Gson();
    private String prefsKey = null;

    public BaseCache(Context ctx, Class<T> clazz) {
        super();
        // Holds the application context rather than the one passed in, so the cache does not keep
        // an Activity alive.
        this.mContext = ctx.getApplicationContext();
        this.mClazz = clazz;
    }

    /**
     * Returns null when the key is absent, expired, or fails to parse from JSON.
     */
    protected T find(String cacheKey) {
        T cache = null;
        try {

            Log.i(TAG, "CACHE_TEST: find: Class: " + mClazz.getName());
            SharedPreferences prefs = mContext.getSharedPreferences(mClazz.getName(),
                    Context.MODE_PRIVATE);

            String val = prefs.getString(cacheKey, null);
            if (val != null) {
                Log.i(TAG, "CACHE_TEST: find: val: " + val);
                Long time = prefs.getLong("CACHE_TIME_" + cacheKey, -1);

                Log.i(TAG, "CACHE_TEST: find: time: " + time);

                // A time of zero or less means no expiry was stored; -1 is the default when none
                // exists. For example, an entry saved at 1,000,000 ms with a 5-minute lifetime
                // expires at 1,300,000, and any find from then on deletes it.
                if (time > 0 && new Date().getTime() >= time) {
                    delete(cacheKey);
                    cache = null;
                    Log.i(TAG, "CACHE_TEST: find: cache not found or expired");
                } else {
                    cache = mGson.fromJson(val, mClazz);
                    Log.i(TAG, "CACHE_TEST: find: cache found");
                }
            } else {
                Log.i(TAG, "CACHE_TEST: find: cache not found");
            }
        } catch (Exception e) {
            Log.e(TAG, "CACHE_TEST error:" + e.getMessage(), e);
        }
        return cache;
    }

    protected void save(String cacheKey, T cache, Integer cacheInMinutes) {
        try {
            Log.i(TAG, "CACHE_TEST: save: Class: " + mClazz.getName());
            SharedPreferences prefs = mContext.getSharedPreferences(mClazz.getName(),
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = prefs.edit().putString(cacheKey, mGson.toJson(cache));

            // A null or non-positive lifetime writes no expiry, and any expiry already stored for
            // this key is left as it is.
            if (cacheInMinutes != null && cacheInMinutes > 0) {

                // The 1000L literal makes the product a long. A lifetime of 5 gives 5 * 60 * 1000
                // = 300,000 ms added to the current time.
                editor.putLong("CACHE_TIME_" + cacheKey, new Date().getTime() + (cacheInMinutes * 60 * 1000L));
            }

            // commit writes synchronously, so the entry is on disk when save returns.
            editor.commit();
        } catch (Exception e) {
            Log.e(TAG, "CACHE_TEST error:" + e.getMessage(), e);
        }
    }

    /**
     * Writes only the value; any "CACHE_TIME_" entry already stored for the key stays in place.
     */
    protected void save(String cacheKey, T cache) {
        try {
            Log.i(TAG, "CACHE_TEST: save: Class: " + mClazz.getName());
            SharedPreferences prefs = mContext.getSharedPreferences(mClazz.getName(),
                    Context.MODE_PRIVATE);
            prefs.edit().putString(cacheKey, mGson.toJson(cache)).commit();
        } catch (Exception e) {
            Log.e(TAG, "CACHE_TEST error:" + e.getMessage(), e);
        }
    }

    protected boolean exists(String cacheKey) {
        Log.i(TAG, "CACHE_TEST: exists: key: " + cacheKey);
        // Going through find means an expired entry is deleted as a side effect, and exists then
        // reports false.
        T cache = find(cacheKey);
        return cache != null;
    }

    protected void delete(String cacheKey) {
        try {
            Log.i(TAG, "CACHE_TEST: Delete: Class: " + mClazz.getName());
            SharedPreferences prefs = mContext.getSharedPreferences(mClazz.getName(),
                    Context.MODE_PRIVATE);
            // Removes the value and its expiry together, so a later save without a lifetime
            // doesn't inherit an old deadline.
            prefs.edit().remove(cacheKey).remove("CACHE_TIME_" + cacheKey).commit();
        } catch (Exception e) {
            Log.e(TAG, "CACHE_TEST error:" + e.getMessage(), e);
        }
    }

    /**
     * Memoised in prefsKey. The value starts as the prefix, then becomes the first stored key
     * containing the prefix in the map's iteration order. If nothing matches, the prefix itself is
     * kept.
     */
    protected final String getSharedPrefsKey() {
        if (prefsKey == null) {
            prefsKey = getCacheIdPrefix();
            try {
                Map<String, ?> allEntries = mContext.getSharedPreferences(mClazz.getName(), Context.MODE_PRIVATE).getAll();
                Iterator<? extends Map.Entry<String, ?>> iterator = allEntries.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ?> entry = iterator.next();
                    if (entry != null && entry.getKey() != null && entry.getKey().contains(getCacheIdPrefix())) {
                        prefsKey = entry.getKey();
                        break;
                    }
                }
            } catch (Throwable t) {
                // Any failure during the scan is reported to Crashlytics, and the prefix value
                // assigned before the scan is returned.
                Crashlytics.logException(t);
            }
        }

        return prefsKey;
    }

    /**
     * The base class returns null, so subclasses must override this for getSharedPrefsKey to find
     * anything. A null result leaves prefsKey null, and the work repeats on the next call.
     */
    protected String getCacheIdPrefix() {
        return null;
    }
}
