/*
 * Twitter sign-in runs in three steps that share the fields set by start. First a background task
 * fetches a request token and loads its authorization page. Then the web view client watches for a
 * redirect to the callback URL and checks it against that token. Last, a second background task
 * trades the verifier for an access token and reads the account. start must come first, since the
 * other steps read twitter, requestToken, callbackUrl and listener, and setDebugEnabled only
 * affects the Twitter configuration if it is called before start.
 */
package com.r7.sociallib.commom.twitter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter sign-in (OAuth 1.0a) in a web view: gets a request token, shows Twitter's authorization
 * page, catches the redirect to the callback URL, trades the verifier for an access token and
 * reads the account. The outcome goes to the listener on the main thread.
 */
public class TwitterOAuthView extends WebView {

    private static final String TAG = TwitterOAuthView.class.getSimpleName();

    /**
     * Each outcome except SUCCESS goes to onFailure, with the step that failed or the user's
     * denial.
     */
    public enum Result {
        SUCCESS, CANCELLATION, REQUEST_TOKEN_ERROR, AUTHORIZATION_ERROR, ACCESS_TOKEN_ERROR
    }

    public interface Listener {
        void onSuccess(TwitterOAuthView view, AccessToken accessToken, User user, String oAuthVerifier);

        void onFailure(TwitterOAuthView view, Result result);
    }

    private boolean debugEnabled;
    private Twitter twitter;
    /**
     * Null until the first background task succeeds; a callback redirect arriving before that is
     * reported as AUTHORIZATION_ERROR.
     */
    private RequestToken requestToken;
    private String callbackUrl;
    /**
     * When true, shouldOverrideUrlLoading stops the web view from loading the callback page.
     */
    private boolean dummyCallbackUrl;
    private Listener listener;

    public TwitterOAuthView(Context context) {
        super(context);
        // Set before any page is loaded.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new OAuthWebViewClient());
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    /**
     * Starts the sign-in. With dummyCallbackUrl the callback page is never loaded: the redirect to
     * it only carries the verifier.
     */
    public void start(String consumerKey, String consumerSecret, String callbackUrl, boolean dummyCallbackUrl,
                      Listener listener) {
        // The fields are set before the task starts because the background step reads callbackUrl
        // and onPostExecute reads listener.
        this.callbackUrl = callbackUrl;
        this.dummyCallbackUrl = dummyCallbackUrl;
        this.listener = listener;
        this.twitter = new TwitterFactory(new ConfigurationBuilder().setDebugEnabled(debugEnabled)
                .setOAuthConsumerKey(consumerKey).setOAuthConsumerSecret(consumerSecret).build()).getInstance();

        new AsyncTask<Void, Void, RequestToken>() {
            @Override
            protected RequestToken doInBackground(Void... params) {
                try {
                    // The callback URL goes to Twitter with the request, so the authorization page
                    // later redirects to it.
                    return twitter.getOAuthRequestToken(TwitterOAuthView.this.callbackUrl);
                } catch (TwitterException e) {
                    Log.e(TAG, "request token", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(RequestToken token) {
                // A TwitterException was logged in doInBackground and turned into null;
                // onPostExecute runs on the main thread, so the listener is called there.
                if (token == null) {
                    TwitterOAuthView.this.listener.onFailure(TwitterOAuthView.this, Result.REQUEST_TOKEN_ERROR);
                } else {
                    requestToken = token;
                    loadUrl(token.getAuthorizationURL());
                }
            }
        }.execute();
    }

    /**
     * Uses the twitter instance and requestToken set by start; an error from either call reports
     * ACCESS_TOKEN_ERROR.
     */
    private void authorized(final String verifier) {
        new AsyncTask<Void, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(Void... params) {
                try {
                    AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                    // Both results travel in one array, the access token at index 0 and the User
                    // at index 1, as onPostExecute casts them.
                    return new Object[]{accessToken, twitter.verifyCredentials()};
                } catch (TwitterException e) {
                    Log.e(TAG, "access token", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object[] result) {
                if (result == null) {
                    listener.onFailure(TwitterOAuthView.this, Result.ACCESS_TOKEN_ERROR);
                } else {
                    listener.onSuccess(TwitterOAuthView.this, (AccessToken) result[0], (User) result[1], verifier);
                }
            }
        }.execute();
    }

    private class OAuthWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any other URL, or any URL before start has run, returns false so the web view loads
            // it itself.
            if (callbackUrl == null || !url.startsWith(callbackUrl)) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String verifier = uri.getQueryParameter("oauth_verifier");
            // Denial is checked first, so a redirect carrying "denied" is a cancellation even if
            // it also has a verifier.
            if (uri.getQueryParameter("denied") != null) {
                listener.onFailure(TwitterOAuthView.this, Result.CANCELLATION);
            } else if (verifier == null || requestToken == null
                    || !requestToken.getToken().equals(uri.getQueryParameter("oauth_token"))) {
                // The oauth_token in the redirect must equal the request token this view obtained;
                // a missing verifier, a missing token or a mismatch all fail here.
                listener.onFailure(TwitterOAuthView.this, Result.AUTHORIZATION_ERROR);
            } else {
                authorized(verifier);
            }
            // The result is returned in every branch, including failures, so a dummy callback page
            // is never loaded.
            return dummyCallbackUrl;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (debugEnabled) {
                Log.d(TAG, "loading " + url);
            }
        }
    }
}
