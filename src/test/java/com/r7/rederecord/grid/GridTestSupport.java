package com.r7.rederecord.grid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * The grid tests' content stand-in and the local clock they pin (put back after each test),
 * waiting for the screens' worker threads.
 */
public abstract class GridTestSupport {

    private final TimeZone original = TimeZone.getDefault();

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(original);
    }

    /** Runs the main looper until the condition holds (the screens load on their own threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The tablet shell logs the app's signing key hash on start; the test package gets a key. */
    public static void signPackage() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[] {new android.content.pm.Signature("0a0b")};
    }

    /** Makes the local time now read hh:mm (give or take the seconds a test runs). */
    public static void pinLocalTime(int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int now = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        int offset = Math.floorMod(hour * 60 + minute - now + 720, 1440) - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }
}
