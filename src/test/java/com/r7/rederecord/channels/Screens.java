package com.r7.rederecord.channels;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import contentserver.ContentServer;

/** The content stand-in the screens load from, and their off-main-thread calls. */
public final class Screens {

    private Screens() {
    }

    public static void serverUp() {
        // the app's URL names one port: wait while another test run on this machine holds it
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                ContentServer.start();
                return;
            } catch (IllegalStateException taken) {
                if (System.currentTimeMillis() > end) {
                    throw taken;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Runs a blocking call off the main thread, as the screens do. */
    public static <T> T off(Callable<T> call) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(call).get();
        } finally {
            worker.shutdown();
        }
    }

    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** A tap on a RippleView: the click, then the end of its ripple. */
    public static void ripple(android.view.View view) {
        com.andexert.library.RippleView ripple = (com.andexert.library.RippleView) view;
        ripple.measure(0, 0);
        ripple.layout(0, 0, 200, 60);
        ripple.performClick();
        ripple.animateRipple(10, 10);
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(200, 60, android.graphics.Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 200; frame++) {
            ripple.draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the given one asked for, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
