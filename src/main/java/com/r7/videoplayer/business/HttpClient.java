/*
 * Sends blocking GET and POST requests with the Apache DefaultHttpClient and returns the response
 * body as a string. Each call first passes the URL through encodeUrl, opens a fresh client and
 * shuts its connection manager down in finally. Status 200 yields the body, or "" when there is no
 * content stream, and 204 yields null. Any other status, and any exception, surfaces as
 * HttpHostConnectException, built from the URL's host and port or from a fixed host when the URL
 * cannot be parsed. Callers must therefore handle both null and "".
 */
package com.r7.videoplayer.business;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClient {

    private final static String TAG = "HttpClient";

    public static String GET(String url) throws HttpHostConnectException {
        return GET(url, null);
    }

    /**
     * Headers are optional; a null or empty map sends none.
     */
    public static String GET(String url, Map<String, String> headers) throws HttpHostConnectException {
        url = encodeUrl(url);

        InputStream inputStream = null;
        String result = "";
        DefaultHttpClient httpclient = null;
        try {
            httpclient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);
            if (headers != null && headers.size() > 0) {
                Set<Map.Entry<String, String>> headersSet = headers.entrySet();
                for (Map.Entry<String, String> header : headersSet) {
                    // setHeader replaces any earlier header of the same name.
                    httpGet.setHeader(header.getKey(), header.getValue());
                }
            }

            HttpResponse httpResponse = httpclient.execute(httpGet);

            // Only 200 and 204 count as success; a redirect or error status takes the default
            // branch.
            switch (httpResponse.getStatusLine().getStatusCode()) {
                case 200:
                    inputStream = httpResponse.getEntity().getContent();
                    if (inputStream != null) {
                        result = convertInputStreamToString(inputStream);
                    }
                    break;
                case 204:
                    // null here tells "no content" apart from an empty 200 body, which stays "".
                    result = null;
                    break;
                default:
                    URL urlo = new URL(url);
                    throw new HttpHostConnectException(new HttpHost(urlo.getHost(), urlo.getPort()), new ConnectException("CONNECTION ERROR"));
            }


        } catch (final HttpHostConnectException httpHostConnectException) {
            Log.e(TAG, "CONNECTION ERROR", httpHostConnectException);
            throw httpHostConnectException;
        } catch (final Exception e) {
            Log.e(TAG, "CONNECTION ERROR", e);

            try {
                URL urlo = new URL(url);
                throw new HttpHostConnectException(new HttpHost(urlo.getHost(), urlo.getPort()), new ConnectException("CONNECTION ERROR"));
            } catch (MalformedURLException e1) {
                // Used when the URL cannot be parsed, so the caller still gets an exception
                // carrying a host.
                throw new HttpHostConnectException(new HttpHost("broadcaster.example"), new ConnectException("CONNECTION ERROR"));
            }
        } finally {
            // Runs on success and on every failure path, releasing the client's connections.
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        return result;
    }

    public static String POST(String url, String json) throws HttpHostConnectException {
        url = encodeUrl(url);

        InputStream inputStream = null;
        String result = "";
        DefaultHttpClient httpclient = null;
        try {

            // A URISyntaxException here goes to the generic catch and becomes
            // HttpHostConnectException.
            URI uri = new URI(url);

            httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(uri);
            StringEntity se = new StringEntity(json);
            httpPost.setEntity(se);
            // The body is always declared as JSON, whatever the json argument contains.
            httpPost.setHeader("Content-Type", "application/json");

            HttpResponse httpResponse = httpclient.execute(httpPost);

            switch (httpResponse.getStatusLine().getStatusCode()) {
                case 200:
                    inputStream = httpResponse.getEntity().getContent();
                    if (inputStream != null) {
                        result = convertInputStreamToString(inputStream);
                    }
                    break;
                case 204:
                    result = null;
                    break;
                default:
                    URL urlo = new URL(url);
                    throw new HttpHostConnectException(new HttpHost(urlo.getHost(), urlo.getPort()), new ConnectException("CONNECTION ERROR"));
            }


        } catch (final HttpHostConnectException httpHostConnectException) {
            Log.e(TAG, "CONNECTION ERROR");
            throw httpHostConnectException;
        } catch (final Exception e) {
            Log.e(TAG, "CONNECTION ERROR");

            try {
                URL urlo = new URL(url);
                throw new HttpHostConnectException(new HttpHost(urlo.getHost(), urlo.getPort()), new ConnectException("CONNECTION ERROR"));
            } catch (MalformedURLException e1) {
                throw new HttpHostConnectException(new HttpHost("broadcaster.example"), new ConnectException("CONNECTION ERROR"));
            }
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }

        return result;

    }

    /**
     * Line breaks are dropped: "a\nb" becomes "ab". An IOException while reading is rethrown
     * unchecked.
     */
    private static String convertInputStreamToString(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        try {
            // Reads line by line and concatenates, which is why line breaks are lost.
            while ((line = bufferedReader.readLine()) != null)
                result += line;
        } catch (IOException e) {
            Log.d("ConvertInputStream", e.getLocalizedMessage());
            throw new IllegalStateException(e);
        } finally {
            try {
                // A failure to close is only logged, so a body that was read completely is still
                // returned.
                bufferedReader.close();
            } catch (IOException e) {
                Log.d("ConvertInputStream", e.getLocalizedMessage());
            }
        }
        return result;
    }

    public static String encodeUrl(String url) {

        String res = null;
        try {
            res = URLEncoder.encode(url, "UTF-8")
                    .replaceAll("%3A", ":")
                    .replaceAll("%2F", "/")
                    .replaceAll("%3D", "=")
                    .replaceAll("%3F", "?")
                    .replaceAll("%26", "&")
                    .replaceAll("%5C", "\\\\");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "encodeUrl - error encoding url:  " + url, e);
        }

        return res;
    }

}
