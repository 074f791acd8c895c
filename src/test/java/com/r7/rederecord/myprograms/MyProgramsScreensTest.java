/*
 * Covers the My programs screens. On a tablet, MainActivity's My programs item lists the followed
 * programs' videos, with a toolbar spinner that switches between all programs and each one. That
 * spinner pages every choice from its first page and reports a failed load with a toast. With a
 * single followed program, the screen shows that program's title instead of the spinner. On both
 * shells, the customize screens page programs by channel and save a follow toggle locally; the
 * tablet's tip layer shows only on the first visit. follow() writes the followed ids through the
 * DAO before an activity starts, and videoCount() lets waits poll before the list exists.
 */
package com.r7.rederecord.myprograms;

import static com.r7.rederecord.grid.GridTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.r7.rederecord.R;
import com.r7.rederecord.grid.GridTestSupport;
import com.r7.rederecord.commom.video.view.VideosAdapter;
import com.r7.rederecord.main.view.MainActivity;
import com.r7.rederecord.myprograms.model.dao.MyProgramsDao;
import com.r7.rederecord.myprograms.model.entity.MyProgram;
import com.r7.rederecord.myprograms.model.entity.MyProgramPreferences;
import com.r7.rederecord.myprograms.view.CustomizeMyProgramsActivity;
import com.r7.rederecord.myprograms.view.CustomizeMyProgramsChannelAdapter;
import com.r7.rederecord.myprograms.view.MaterialCustomizeMyProgramsChannelAdapter;
import com.r7.rederecord.myprograms.view.MaterialCustomizeMyProgramsActivity;
import com.r7.rederecord.voting.ServerDown;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import contentserver.ContentServer;

/**
 * Tablet: the followed programs' videos with the toolbar dropdown; both shells: customize by
 * channel page, follow toggles saved locally, the tip shown once.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProgramsScreensTest {

    @BeforeClass
    public static void startServer() {
        // One ContentServer start serves every test in the class.
        ContentServer.start();
    }

    /**
     * The ids are queued as inserts and saved, so the DAO's saved list already holds them when the
     * activity reads it.
     */
    private static void follow(String... ids) {
        MyProgramPreferences prefs = new MyProgramPreferences();
        for (String id : ids) {
            prefs.addItemToInsert(new MyProgram(id, "Programa " + id, null, "e" + id));
        }
        MyProgramsDao.getInstance(RuntimeEnvironment.getApplication()).savePreferencesLocal(prefs);
    }

    private static int videoCount(MainActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.video_list);
        // Returns 0 while the list or its adapter is missing, so waits can poll it before the
        // screen has been built.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The tablet menu's My programs with the given programs followed, once its dropdown shows. */
    private static MainActivity dropdownOf(String... ids) throws Exception {
        follow(ids);
        GridTestSupport.signPackage();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.content_frame) != null);
        activity.selectItem(3);
        // The spotlight row counts as one item, so more than 1 means at least one video has
        // arrived.
        waitFor(() -> activity.findViewById(R.id.spinner_nav) != null && videoCount(activity) > 1);
        return activity;
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void dropdownSwitchesBetweenFollowedPrograms() throws Exception {
        final MainActivity activity = dropdownOf("107", "108");

        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_nav);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Two followed programs give three entries: the ALL_PROGRAMS_ID entry first, then one per
        // program.
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals(MainActivity.ALL_PROGRAMS_ID, ((MyProgram) spinner.getAdapter().getItem(0)).getId());
        // The all-programs count is kept so that a single program's list can be recognised as
        // strictly smaller.
        final int all = videoCount(activity);

        spinner.setSelection(2);
        // Entry 2 is the second followed program; its list must be non-empty and shorter than the
        // combined one.
        waitFor(() -> videoCount(activity) > 1 && videoCount(activity) < all);
        VideosAdapter videos = (VideosAdapter) ((RecyclerView) activity.findViewById(R.id.video_list)).getAdapter();
        assertEquals("A Fazenda", videos.getVideo(1).getProgram());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void eachChoicePagesFromItsFirstPage() throws Exception {
        // 21 videos: three pages of 10
        final MainActivity activity = dropdownOf("106", "108", "101", "102", "103", "107");
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_nav);
        // 1 + 21 is the spotlight row plus all 21 videos, a count reached only after all three
        // pages of 10 have loaded.
        scrollToTheEnd(activity, 1 + 21);

        // as a tap does: the spinner's layout tells the activity (Robolectric's one-argument
        // setSelection tells it once more)
        spinner.setSelection(1, false);
        // The first followed program's list is bounded at 1 + 5 rows, so any count above 6 would
        // still be the combined list.
        waitFor(() -> videoCount(activity) > 1 && videoCount(activity) <= 1 + 5);
        spinner.setSelection(0, false);
        // More than 6 rows means the all-programs list is back; scrolling it to 22 rows again
        // shows that it pages through all 21 videos after the switch.
        waitFor(() -> videoCount(activity) > 1 + 5);
        scrollToTheEnd(activity, 1 + 21);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void aChoiceThatFailsToLoadSaysSoWithoutTheProgressBar() throws Exception {
        final MainActivity activity = dropdownOf("107", "108");
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_nav);
        try (ServerDown down = new ServerDown()) {
            // The choice is made while the server is down, and the wait for the content error
            // toast stays inside the block so the failure is handled first.
            spinner.setSelection(2, false);
            waitFor(() -> activity.getString(R.string.erro_conteudo).equals(ShadowToast.getTextOfLatestToast()));
        }
        // After the failure is reported, the progress bar must not be left showing.
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
    }

    /** Scrolls the list to its last row until it holds the given rows (spotlight row included). */
    private static void scrollToTheEnd(MainActivity activity, int rows) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.video_list);
        // Each poll measures the list, lays it out at 1280x800, scrolls to the last item and lays
        // it out again so the last rows are bound; the wait ends only when the count equals rows
        // exactly.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1280, 800);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list.layout(0, 0, 1280, 800);
            return videoCount(activity) == rows;
        });
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void oneFollowedProgramShowsItsTitleWithoutDropdown() throws Exception {
        follow("108");
        GridTestSupport.signPackage();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.content_frame) != null);
        activity.selectItem(3);
        waitFor(() -> videoCount(activity) > 1);

        // With one followed program there is no spinner, and the title is that program's name as
        // built by follow().
        assertEquals(null, activity.findViewById(R.id.spinner_nav));
        assertEquals("Programa 108", activity.getTitle().toString());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletCustomizeSavesFollowAndShowsTipOnce() throws Exception {
        customize(CustomizeMyProgramsActivity.class);
        // A second visit builds a new activity, and its tip layer is gone, which shows that the
        // tip appears only once.
        View tip = Robolectric.buildActivity(CustomizeMyProgramsActivity.class).setup().get().findViewById(R.id.tip_layer);
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void phoneCustomizeSavesFollow() throws Exception {
        customize(MaterialCustomizeMyProgramsActivity.class);
    }

    /**
     * Waits for the pager and the first page's program list, checks the tablet tip, toggles the
     * first program's follow button, pauses the activity, and compares the DAO's saved list with
     * the flipped state.
     */
    private static <A extends android.app.Activity> void customize(Class<A> type) throws Exception {
        ActivityController<A> controller = Robolectric.buildActivity(type).setup();
        final A activity = controller.get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter().getCount() > 0 && activity.findViewById(R.id.program_list) != null
                && ((RecyclerView) activity.findViewById(R.id.program_list)).getChildCount() > 0);
        if (type == CustomizeMyProgramsActivity.class) {
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tip_layer).getVisibility());
        }

        RecyclerView programs = (RecyclerView) activity.findViewById(R.id.program_list);
        View follow = programs.getChildAt(0).findViewById(R.id.follow_button);
        // The button's content description of "true" marks an already followed program; it gives
        // the state before the click.
        boolean followed = "true".equals(follow.getContentDescription());
        follow.performClick();
        // The DAO is read only after pause, so the toggle is expected to have been saved by then.
        controller.pause();

        // Each shell uses its own adapter type, but both expose getProgram for the id of the
        // clicked row.
        String id = programs.getAdapter() instanceof CustomizeMyProgramsChannelAdapter
                ? ((CustomizeMyProgramsChannelAdapter) programs.getAdapter()).getProgram(0).getId()
                : ((MaterialCustomizeMyProgramsChannelAdapter) programs.getAdapter()).getProgram(0).getId();
        assertEquals(!followed, MyProgramsDao.getInstance(activity).getPreferencesLocal().getPrograms().contains(id));
    }
}
