/*
 * Records a video view by sending a GET to a URL built from a string resource, on a new background
 * thread so the caller never waits on the network. The hit is sent only when the video id, title
 * and app id are all non-null. The title is URL-encoded with encodeParam, and the response is
 * ignored. Connection failures are only logged. encodeParam returns null for null input or when
 * encoding fails.
 */
package com.r7.videoplayer.business;

import android.content.Context;
import android.util.Log;

import com.r7.videoplayer.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.conn.HttpHostConnectException;

public class TholusUtil {

    private final static String TAG = TholusUtil.class.getSimpleName();

    public static void hitVideoLog(final Context context, final String videoId, final String videoTitle, final String appId) {

        if (videoId != null && videoTitle != null && appId != null) {
            // One new thread per hit; it keeps the given context until the request ends.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The format arguments are, in order: the video id, the encoded title and
                        // the app id.
                        String url = String.format(context.getString(R.string.tholus_url), videoId, encodeParam(videoTitle), appId);
                        HttpClient.GET(url);
                        Log.e(TAG, "THOLUS HIT ON: " + url);
                    } catch (HttpHostConnectException e) {
                        Log.e(TAG, "Erro ao contabilizar view de v\u00eddeo (" + videoId + ")", e);
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * URL-encodes a single value, e.g. "a b&c" gives "a+b%26c".
     */
    public static String encodeParam(String param) {

        String res = null;
        if (param != null) {
            try {
                res = URLEncoder.encode(param, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "encodeUrl - error encoding param:  " + param, e);
            } catch (Exception e) {
                Log.e(TAG, "encodeUrl - error encoding param:  " + param, e);
            }
        }

        return res;
    }

}
