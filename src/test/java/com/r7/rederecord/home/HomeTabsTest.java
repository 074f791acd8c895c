package com.r7.rederecord.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.video.model.dao.VideosDao;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.r7.rederecord.home.view.fragment.HomePopularVideosFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

/**
 * The home tabs of the phone shell, on the content stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @Test
    public void popularListsTheMostViewedAndPagesOn() {
        RecyclerView list = list(host(HomePopularVideosFragment.newInstance()).get());
        // page 1 is 10 videos (3 groups of up to 4, 2 ad rows, the loading row); the end of the
        // list shows on screen, so page 2 follows: 20 videos, 5 groups, 5 ad rows
        waitFor(() -> list.getAdapter().getItemCount() >= 1 + 10 + 1);

        List<String> mostViewed = new ArrayList<>();
        for (Video video : VideosDao.getInstance(list.getContext()).getMostViewedVideos("1")) {
            mostViewed.add(video.getTitle());
        }
        assertTrue(texts(list, R.id.video_title_1, R.id.video_title_2, R.id.video_title_3, R.id.video_title_4).containsAll(mostViewed));
    }

    // ---------------------------------------------------------------------------------------------

    private static ActivityController<FragmentActivity> host(Fragment tab) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return host;
    }

    private static RecyclerView list(FragmentActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** Lays the list out tall enough for every row, then reads the text of each view with the id. */
    private static List<String> texts(RecyclerView list, int... ids) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : ids) {
                TextView view = list.getChildAt(i).findViewById(id);
                if (view != null && view.isShown()) {
                    texts.add(view.getText().toString());
                }
            }
        }
        return texts;
    }

    interface Condition {
        boolean holds();
    }

    /** Runs the main looper until the condition holds; the loads run on their own threads. */
    private static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
