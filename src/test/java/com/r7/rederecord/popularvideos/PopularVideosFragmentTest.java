/*
 * Checks the most-viewed screen of the tablet main activity against the local content server. The
 * spotlight and list must show page 1 of the same VideosDao the screen uses, and scrolling to the
 * end must append page 2. A tapped row opens the video detail, and a failed load must toast the
 * error and hide the progress bar. Resuming after a failure must show page 1. A first page still
 * queued when the fragment is removed must leave it detached. Loads finish asynchronously, so
 * tests wait with Await.until on a condition instead of a fixed delay.
 */
package com.r7.rederecord.popularvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.video.model.dao.VideosDao;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.r7.rederecord.commom.video.view.VideoDetailActivity;
import com.r7.rederecord.commom.video.view.VideosAdapter;
import com.r7.rederecord.main.view.MainActivity;
import com.r7.rederecord.popularvideos.view.PopularVideosFragment;
import com.r7.rederecord.voting.Await;
import com.r7.rederecord.voting.ServerDown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import contentserver.ContentServer;

/** Tablet menu "Mais vistos": spotlight, pages of the most viewed list, video detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class PopularVideosFragmentTest {

    /**
     * Menu position handed to selectItem to open the most-viewed entry; it has to match the order
     * of the shell's menu.
     */
    private static final int MOST_VIEWED = 1;

    @Test
    public void spotlightListAndNextPageThenTheDetail() throws Exception {
        ContentServer.start();
        MainActivity activity = tablet();
        activity.selectItem(MOST_VIEWED);

        // The container may not exist until the fragment's view is inflated, hence the null check
        // before reading its visibility.
        Await.until(() -> activity.findViewById(R.id.video_spotlight_container) != null
                && activity.findViewById(R.id.video_spotlight_container).getVisibility() == View.VISIBLE);
        // Expected content is fetched straight from the DAO; page numbers are passed as strings.
        List<Video> page1 = VideosDao.getInstance(activity).getMostViewedVideos("1");
        assertEquals(page1.get(0).getTitle(), ((TextView) activity.findViewById(R.id.video_spotlight_title)).getText().toString());

        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.video_list);
        final VideosAdapter adapter = (VideosAdapter) list.getAdapter();
        // the list starts with page 1 (a list that fits the screen may ask for page 2 at once)
        assertEquals(page1.get(page1.size() - 1).getTitle(), adapter.getVideos().get(page1.size() - 1).getTitle());
        // reaching the end of the list asks for page 2
        list.scrollBy(0, 100000);
        // The count passes page 1's size only once page 2 has been appended.
        Await.until(() -> adapter.getVideos().size() > page1.size());
        // Page 2's first video must sit right after the last page 1 row, at index page1.size();
        // with a 10-item page 1 that is index 10.
        assertEquals(VideosDao.getInstance(activity).getMostViewedVideos("2").get(0).getTitle(),
                adapter.getVideos().get(page1.size()).getTitle());

        // Drains the activities started so far, so the next call returns only the one the row
        // click starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // earlier starts of the shell
        }
        list.scrollToPosition(1);
        // findViewHolderForAdapterPosition gives null for a row not yet laid out, so the test
        // scrolls there and waits before clicking.
        Await.until(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is opened by video id, under the videoIdParam extra.
        assertNotNull(detail.getStringExtra("videoIdParam"));
    }

    @Test
    public void failedLoadSaysSo() throws Exception {
        ContentServer.start();
        MainActivity activity = tablet();
        // The menu item is selected while the ServerDown resource is open, so the first load meets
        // the failing server; close runs at the end of the block even if the wait throws.
        try (ServerDown down = new ServerDown()) {
            activity.selectItem(MOST_VIEWED);
            Await.until(() -> activity.getString(R.string.erro_conteudo).equals(ShadowToast.getTextOfLatestToast()));
        }
        // After the failure the spinner must be gone, not left running.
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void comingBackAfterAFailedLoadShowsTheFirstPage() throws Exception {
        ContentServer.start();
        ActivityController<MainActivity> shell = tabletShell();
        MainActivity activity = shell.get();
        try (ServerDown down = new ServerDown()) {
            activity.selectItem(MOST_VIEWED);
            Await.until(() -> activity.getString(R.string.erro_conteudo).equals(ShadowToast.getTextOfLatestToast()));
        }

        // Pausing and resuming the shell after the server is back must load again and fill the
        // spotlight with page 1's first video.
        shell.pause().resume();
        Await.until(() -> activity.findViewById(R.id.video_spotlight_container).getVisibility() == View.VISIBLE);
        assertEquals(VideosDao.getInstance(activity).getMostViewedVideos("1").get(0).getTitle(),
                ((TextView) activity.findViewById(R.id.video_spotlight_title)).getText().toString());
    }

    @Test
    public void aFirstPageThatArrivesAfterLeavingTheScreenIsDropped() throws Exception {
        ContentServer.start();
        MainActivity activity = tablet();
        activity.selectItem(MOST_VIEWED);
        // Runs the queued transaction now, so the fragment is attached and findFragmentById can
        // return it.
        activity.getSupportFragmentManager().executePendingTransactions();
        PopularVideosFragment fragment = (PopularVideosFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        long end = System.currentTimeMillis() + 10000;
        // Polls up to 10 s in 10 ms steps until the fragment's handler holds the load message,
        // meaning the first page has been posted but not yet handled on the main looper.
        while (!fragment.handler.hasMessages(PopularVideosFragment.LOAD_VIDEOS_MESSAGE)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }

        // the user leaves before the first page is handled
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Draining the looper delivers the queued page to a fragment already removed; the test
        // passes if that throws nothing and the fragment stays detached.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragment.getActivity());
    }

    private static MainActivity tablet() {
        return tabletShell().get();
    }

    /** The tablet shell; it logs its signing key hash, so the package gets a signature. */
    private static ActivityController<MainActivity> tabletShell() {
        Context context = RuntimeEnvironment.getApplication();
        // Set before setup() so the signature is in place when the shell reads it during creation.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {new Signature("0a0b0c")};
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }
}
