package com.r7.sociallib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.r7.sociallib.commom.twitter.TwitterOAuthView;
import com.r7.sociallib.main.MainActivity;

import contentserver.ContentServer;
import signin.TwitterServer;

import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Drives the library's login activity through Twitter's stand-in: the person on the authorization
 * page approves (or denies) as screenName; returns the activity once it has finished.
 */
public final class TwitterSignIn {

    public static TwitterServer servers() {
        contentServer();
        TwitterServer twitter = TwitterServer.start();
        twitter.configureTwitter4j();
        return twitter;
    }

    /** Starts the content stand-in, unless another test run on this machine already serves it. */
    public static void contentServer() {
        try {
            ContentServer.start();
        } catch (IllegalStateException portTakenByAnotherRun) {
            // the other run's stand-in answers the same
        }
    }

    public static MainActivity signIn(Intent loginIntent, String screenName, boolean deny) throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, loginIntent).setup().get();
        final TwitterOAuthView view = (TwitterOAuthView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String authorizationUrl = await(new Callable<String>() {
            public String call() {
                return shadowOf(view).getLastLoadedUrl();
            }
        });
        HttpURLConnection page = (HttpURLConnection) new URL(authorizationUrl + "&screen_name=" + screenName
                + (deny ? "&deny=1" : "")).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());

        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page.getHeaderField("Location"));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing() ? true : null;
            }
        });
        return activity;
    }

    /** Runs the main looper until condition gives a value (background work posts back to it). */
    public static <T> T await(Callable<T> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }
}
