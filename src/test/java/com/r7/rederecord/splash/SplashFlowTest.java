/*
 * Runs SplashActivity under Robolectric against the content server on port 8089 and checks where
 * startup leads. On the default configuration it ends in HomeActivity, and with the "large"
 * qualifier in MainActivity. With no active network it shows a retry button and a toast. When the
 * package's versionName is one the server's data flags, it shows an AlertDialog instead of
 * starting anything. Background requests post back to the main looper, so the waits alternate a
 * short real sleep with idling that looper. BlockDao's static singleton is cleared before each
 * test so that each test's package info is the one read.
 */
package com.r7.rederecord.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.r7.rederecord.R;
import com.r7.rederecord.block.dao.BlockDao;
import com.r7.rederecord.home.view.activity.HomeActivity;
import com.r7.rederecord.main.view.MainActivity;
import com.r7.rederecord.splash.view.SplashActivity;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {

    @BeforeClass
    public static void startServer() {
        try {
            // The server is started once for the whole class; an IllegalStateException is taken to
            // mean port 8089 is already served, and the tests then run against whatever answers
            // there.
            ContentServer.start(8089);
        } catch (IllegalStateException servedByAnotherRunOnThisMachine) {
            // the same stand-in already answers on 8089
        }
    }

    /** BlockDao keeps the context (and so the package info) of the first caller. */
    @Before
    public void forgetBlockDao() throws Exception {
        // The private static field is cleared by reflection so the next BlockDao lookup is built
        // again; otherwise a versionName set by blockDialogFor in a later test would not be seen.
        java.lang.reflect.Field instance = BlockDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Polls at most 200 rounds, each a 50 ms real sleep plus 1 s of main-looper time, so about 10
     * s real and 200 s device time at most. It returns the first started intent and consumes it,
     * or null if none was started.
     */
    private static Intent runSplash(SplashActivity splash) throws InterruptedException {
        for (int i = 0; i < 200 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            // The real sleep gives background threads time to answer; the looper idle advances the
            // clock so delayed posts, such as splash timers, fire.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void phoneStartEndsInHome() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = runSplash(splash);
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletStartEndsInMain() throws Exception {
        // The "large" screen qualifier is what makes the same startup choose MainActivity rather
        // than HomeActivity.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = runSplash(splash);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheRetryButtonShows() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network must be set before setupActivity, because the assertions below run
        // straight after the lifecycle without idling, so the connectivity check happens during
        // creation.
        shadowOf(cm).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_try_again).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.splash_progress).getVisibility());
        assertEquals(splash.getString(R.string.no_network_connection_toast), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Writes versionName into the package info the app reads, starts the splash, and waits up to
     * 200 rounds for any dialog. If no dialog appears, the returned value is null.
     */
    private static AlertDialog blockDialogFor(String versionName) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = versionName;
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        // No started activity confirms that the dialog holds the splash in place rather than
        // navigating on.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void blockedVersionOffersOnlyUpdateOrCancel() throws Exception {
        // The test expects "3.2.1" to be a blocked version, whose dialog offers only update and
        // cancel.
        AlertDialog dialog = blockDialogFor("3.2.1");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_blocked_by_version_blocked),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_button_label),
                dialog.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cancel_button_label),
                dialog.getButton(Dialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void olderUnblockedVersionMayContinue() throws Exception {
        // The test expects "3.9.0" to be an unblocked version, whose positive button lets startup
        // continue.
        AlertDialog dialog = blockDialogFor("3.9.0");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_blocked_by_version_unblocked),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling runs the click's work so that the start of HomeActivity is recorded.
        ShadowLooper.idleMainLooper();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
