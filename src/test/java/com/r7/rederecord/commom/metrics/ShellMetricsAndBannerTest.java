/*
 * Opens MainActivity in a large configuration and checks two parts of its shell. First, choosing a
 * section sends a page-view hit to both comScore and Answers. Second, when the banner fails, a
 * fallback image replaces it and opens GridFragment. ContentServer is started once on port 8089
 * for the whole class. Setup gives the package a signature before launching the activity, then
 * idles the looper until a fragment fills content_frame. Page hits are polled because they may
 * arrive after the main looper is idled.
 */
package com.r7.rederecord.commom.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.comscore.analytics.comScore;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.r7.rederecord.R;
import com.r7.rederecord.grid.view.GridFragment;
import com.r7.rederecord.main.view.MainActivity;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class ShellMetricsAndBannerTest {

    @BeforeClass
    public static void startServer() {
        try {
            ContentServer.start(8089);
        } catch (IllegalStateException servedByAnotherRunOnThisMachine) {
            // the same stand-in already answers on 8089
        }
    }

    private MainActivity main;

    @Before
    public void openTabletMenu() throws Exception {
        // Puts a single signature on the app's package info before MainActivity is built, so the
        // activity already sees it during startup.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[] {new Signature("00")};
        main = Robolectric.setupActivity(MainActivity.class);
        // Tries up to 100 times, 20 ms apart (about two seconds), idling the looper each time
        // until the first section's fragment is attached.
        for (int i = 0; i < 100 && main.getSupportFragmentManager().findFragmentById(R.id.content_frame) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Returns true once both collectors have recorded a page view with this name. comScore is
     * matched on its name key, and Answers on a "Page View" event whose "Page Name" attribute
     * matches. It checks up to 100 times, 20 ms apart, then gives up with false.
     */
    private static boolean pageViewSent(String pageName) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            boolean comScoreSaw = false;
            for (Map<String, String> view : comScore.views) {
                comScoreSaw |= pageName.equals(view.get("name"));
            }
            boolean answersSaw = false;
            for (AnswersEvent event : Answers.getInstance().events) {
                answersSaw |= "Page View".equals(event.getName()) && pageName.equals(event.getAttributes().get("Page Name"));
            }
            if (comScoreSaw && answersSaw) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void eachSectionSendsItsPageHit() throws Exception {
        assertTrue(pageViewSent("canais"));

        // Index 1 is expected to be the section whose page name is ANALYTICS_PAGE_MAIS_VISTOS,
        // after the initial section's hit named canais.
        main.selectItem(1);
        ShadowLooper.idleMainLooper();

        assertTrue(pageViewSent(main.getString(R.string.ANALYTICS_PAGE_MAIS_VISTOS)));
    }

    @Test
    public void failedBannerShowsTheFallbackThatOpensTheGrid() {
        LinearLayout advContainer = (LinearLayout) main.findViewById(R.id.adv_container);
        // the banner may have failed on its own already (no ad server here)
        if (advContainer.getChildAt(0) instanceof AdView) {
            ((AdView) advContainer.getChildAt(0)).getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }

        // After the failure the container holds only the fallback ImageView, and the click that
        // opens the grid goes to the container itself.
        assertEquals(1, advContainer.getChildCount());
        assertTrue(advContainer.getChildAt(0) instanceof ImageView);
        advContainer.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof GridFragment);
    }
}
