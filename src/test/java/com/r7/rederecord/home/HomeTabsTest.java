/*
 * Exercises HomeActivity's tabbed home and its drawer against ContentServer. Before each test the
 * default zone is set so that local time reads 21h, and the followed-program store is emptied;
 * after each test the zone is restored and the server is started again on its port. Helpers build
 * the activity, find a tab's fragment among the home section's child fragments, and lay its
 * RecyclerView out tall enough to read every row's text. The waitFor helper polls the main looper
 * until a condition holds, because the screens load off the main thread.
 */
package com.r7.rederecord.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.r7.rederecord.R;
import com.r7.rederecord.bookmarks.view.MaterialBookmarkFragment;
import com.r7.rederecord.channels.view.MaterialChannelsFragment;
import com.r7.rederecord.home.view.activity.HomeActivity;
import com.r7.rederecord.home.view.fragment.HomeAllVideosFragment;
import com.r7.rederecord.home.view.fragment.HomeMyProgramsFragment;
import com.r7.rederecord.home.view.fragment.HomeNowOnTvFragment;
import com.r7.rederecord.home.view.fragment.HomePopularVideosFragment;
import com.r7.rederecord.myprograms.model.dao.MyProgramsDao;
import com.r7.rederecord.myprograms.model.entity.MyProgram;
import com.r7.rederecord.myprograms.model.entity.MyProgramPreferences;
import com.r7.rederecord.search.view.MaterialSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import contentserver.ContentServer;

/**
 * The home tabs of the phone shell, on the content stand-in's data. The day runs at 21h local
 * time, when the stand-in's grid has a program on air every day of the week.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Port returned by the first start; it is reused to restart the server after a test stops it
     * and to build the expected extras address.
     */
    private static int port;
    /**
     * Read per test instance, before ninePm changes it, and put back in restore.
     */
    private final TimeZone original = TimeZone.getDefault();

    @BeforeClass
    public static void startServer() {
        port = ContentServer.start();
    }

    @Before
    public void ninePm() {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Hours to add to UTC to reach 21h; for UTC hours 0 to 23 this runs from 21 down to -2.
        int offset = 21 - utcHour;
        // Offsets above +14 wrap back a day: at 03h UTC the raw 18 becomes -6, giving GMT-06:00
        // and 21h local. The result stays within -9 to +14, and only the hour is set, so the
        // minutes follow UTC.
        if (offset > 14) {
            offset -= 24;
        }
        // %+03d always writes the sign and two digits, as in GMT-06:00 or GMT+14:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        // the app's DAOs are singletons that outlive a test: each test starts following nothing
        follow();
    }

    @After
    public void restore() {
        TimeZone.setDefault(original);
        // Brings the server back on the same port in case popularSaysSoWhenTheServerFails stopped
        // it.
        ContentServer.start(port);
    }

    @Test
    public void nowOnTvShowsTheProgramOnAirItsVideosTheNextProgramAndTheHeader() {
        HomeActivity activity = home().get();
        RecyclerView list = list(activity, HomeNowOnTvFragment.class);
        // More than one item means something beyond the header placeholder at position 0 has
        // loaded.
        waitFor(() -> list.getAdapter().getItemCount() > 1);

        // The expected program depends on the local weekday, which ninePm's zone decides.
        String onAir = onAirAtNinePm();
        assertEquals(onAir, text(list, R.id.program_name));
        assertEquals(onAir, text(list, R.id.video_program_1));
        assertEquals("A Fazenda", text(list, R.id.program_name_1));
        // the live snippet has an active stream: play button and "Assista agora"
        assertEquals(View.VISIBLE, list.findViewById(R.id.play_ripple).getVisibility());

        MaterialViewPager pager = (MaterialViewPager) activity.findViewById(R.id.materialViewPager);
        assertTrue(pager.getCurrentHeaderDesign().getImageUrl().endsWith("/img/header-agora-na-tv.png"));
    }

    @Test
    public void popularListsTheMostViewedFirstAndPagesOn() {
        HomeActivity activity = home().get();
        RecyclerView list = list(activity, HomePopularVideosFragment.class);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertEquals("A Fazenda: eliminacao da semana", text(list, R.id.video_title_1));

        // all of page 1 fits on screen, so the end of the list asks for page 2: 20 videos, 5 groups
        // with 4 ad rows and the loading row, behind the header placeholder
        waitFor(() -> list.getAdapter().getItemCount() >= 1 + 5 + 4 + 1);
    }

    @Test
    public void comingBackToPopularReplacesTheListWithTheFirstPage() {
        ActivityController<HomeActivity> home = home();
        RecyclerView list = list(home.get(), HomePopularVideosFragment.class);
        waitFor(() -> list.getAdapter().getItemCount() >= 1 + 5 + 4 + 1);

        // Pausing and resuming reloads the tab; the progress bar going away marks the end of that
        // reload.
        home.pause().resume();
        View progress = fragment(home.get(), HomePopularVideosFragment.class).getView().findViewById(R.id.progressbar);
        waitFor(() -> progress.getVisibility() == View.GONE);

        // Duplicate titles would mean the first page was appended to the old rows instead of
        // replacing them.
        List<String> titles = texts(list, R.id.video_title_1, R.id.video_title_2, R.id.video_title_3, R.id.video_title_4);
        assertEquals(titles.toString(), new HashSet<>(titles).size(), titles.size());
    }

    @Test
    public void allVideosGroupsTheVideosByChannel() {
        HomeActivity activity = home().get();
        RecyclerView list = list(activity, HomeAllVideosFragment.class);
        // Header placeholder plus eight rows.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 8);

        assertEquals(list("Jornalismo", "Entretenimento", "Novelas e Series", "Realities"), texts(list, R.id.channel_name));
    }

    @Test
    public void myProgramsWithoutFollowedProgramsListsTheChannels() {
        HomeActivity activity = home().get();
        RecyclerView list = myPrograms(activity);
        // header, ad, label and the 4 channels in 2 rows
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 + 5);

        assertEquals("Jornalismo", text(list, R.id.channel_name1));
        assertEquals(View.GONE, activity.findViewById(R.id.add_programs_button).getVisibility());
    }

    @Test
    public void myProgramsListsTheVideosOfTheFollowedPrograms() {
        // Stored before the activity is built, so the tab loads with program 108 followed.
        follow(new MyProgram("108", "A Fazenda", null, "e108"));
        HomeActivity activity = home().get();
        RecyclerView list = myPrograms(activity);
        // the list has no adapter until the first page arrives
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);

        // the 4 videos of A Fazenda, newest first, in one group
        assertEquals(Collections.nCopies(4, "A Fazenda"), texts(list, R.id.video_program_1, R.id.video_program_2, R.id.video_program_3, R.id.video_program_4));
    }

    @Test
    public void myProgramsWithNoVideosForTheFollowedProgramsSaysSo() {
        // An id with no videos on the server must lead to the content-error toast.
        follow(new MyProgram("999", "Sem videos", null, "e999"));
        HomeActivity activity = home().get();
        myPrograms(activity);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.erro_conteudo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerItemsOpenTheirSectionsAndTheVisibleExtrasTheBrowser() {
        HomeActivity activity = home().get();
        activity.setMenuItem(HomeActivity.CHANNELS_MENU_ITEM);
        waitFor(() -> section(activity) instanceof MaterialChannelsFragment);
        activity.setMenuItem(HomeActivity.BOOKMARK_MENU_ITEM);
        waitFor(() -> section(activity) instanceof MaterialBookmarkFragment);

        RecyclerView drawer = drawerList(activity.getWindow().getDecorView());
        List<String> entries = texts(drawer, com.mikepenz.materialdrawer.R.id.material_drawer_name);
        // The entries after the 'Mais aplicativos' label must be exactly the two extras links, in
        // order.
        assertEquals(list("R7 Play", "Noticias"), entries.subList(entries.indexOf("Mais aplicativos") + 1, entries.size()));
        // Only laid-out children are scanned, and the matching entry is clicked to launch its
        // link.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView name = (TextView) drawer.getChildAt(i).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_name);
            if (name != null && "Noticias".contentEquals(name.getText())) {
                drawer.getChildAt(i).performClick();
            }
        }
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The extras link must point at the local server on the port it was started on.
        assertEquals("http://localhost:" + port + "/extras/noticias", browser.getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(MaterialSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void popularSaysSoWhenTheServerFails() {
        ActivityController<HomeActivity> home = home();
        RecyclerView list = list(home.get(), HomePopularVideosFragment.class);
        waitFor(() -> list.getAdapter().getItemCount() > 1);

        // With the server down, the reload triggered by resume fails and the tab must show the
        // content-error toast.
        ContentServer.stop(port);
        home.pause().resume();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(home.get().getString(R.string.erro_conteudo), ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------------------------------------

    private static ActivityController<HomeActivity> home() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // setup drives the activity to resumed, but the home pager gets its adapter later, so the
        // helper waits for it.
        waitFor(() -> controller.get().findViewById(R.id.materialViewPager) != null
                && ((MaterialViewPager) controller.get().findViewById(R.id.materialViewPager)).getViewPager().getAdapter() != null);
        return controller;
    }

    /** The drawer's list: the one list whose adapter is the drawer library's. */
    private static RecyclerView drawerList(View view) {
        // Depth-first search: a RecyclerView matches when its adapter's class lies in the drawer
        // library's package; otherwise children are searched in order and the first match is
        // returned, or null if there is none.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getClass().getName().startsWith("com.mikepenz")) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = drawerList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Fragment section(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static RecyclerView myPrograms(HomeActivity activity) {
        MaterialViewPager pager = (MaterialViewPager) activity.findViewById(R.id.materialViewPager);
        // Tab index 3 is the my-programs tab; ViewPager only creates pages near the current one,
        // so selecting it lets that fragment get the view that list() waits for.
        pager.getViewPager().setCurrentItem(3);
        return list(activity, HomeMyProgramsFragment.class);
    }

    private static void follow(MyProgram... programs) {
        MyProgramPreferences prefs = new MyProgramPreferences();
        // With no arguments this saves an empty list, which is how ninePm clears the followed
        // programs.
        prefs.setMyPrograms(list(programs));
        MyProgramsDao.getInstance(RuntimeEnvironment.getApplication()).savePreferencesLocal(prefs);
    }

    private static String onAirAtNinePm() {
        // Read in the default zone, so with ninePm applied this is the weekday at 21h local.
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return "Domingo Espetacular";
            case Calendar.SATURDAY:
                return "Jornal da Record";
            default:
                return "Genesis";
        }
    }

    private static RecyclerView list(HomeActivity activity, Class<? extends Fragment> tab) {
        return fragment(activity, tab).getView().findViewById(R.id.recyclerView);
    }

    private static Fragment fragment(HomeActivity activity, Class<? extends Fragment> tab) {
        // A one-element array, because the lambda cannot assign a local variable.
        final Fragment[] found = new Fragment[1];
        waitFor(() -> {
            // the tabs are the home section's own fragments
            Fragment home = section(activity);
            // getFragments can return null before any child fragment is added, so that case just
            // keeps waiting.
            if (home == null || home.getChildFragmentManager().getFragments() == null) {
                return false;
            }
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                // Only a fragment with a view counts, since callers read views from it at once.
                if (tab.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Lays the list out tall enough for every row, then reads the text of each view with the id. */
    private static List<String> texts(RecyclerView list, int... ids) {
        // Exact specs make the RecyclerView bind rows for the whole list, not just a screenful.
        // Texts are collected row by row, in the order the ids are given, skipping views that are
        // not shown.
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

    private static String text(RecyclerView list, int id) {
        List<String> texts = texts(list, id);
        // Fails with the id's resource name when no shown view has that id; otherwise returns the
        // first match in row order.
        assertTrue("no view shows " + list.getResources().getResourceEntryName(id), texts.size() > 0);
        return texts.get(0);
    }

    @SafeVarargs
    private static <T> List<T> list(T... items) {
        // Returns a resizable ArrayList rather than a fixed-size view of the array.
        List<T> list = new ArrayList<>();
        Collections.addAll(list, items);
        return list;
    }

    /**
     * Like Callable but without a checked exception, so callers of waitFor need no throws clause.
     */
    interface Condition {
        boolean holds();
    }

    /** Runs the main looper until the condition holds; the loads run on their own threads. */
    private static void waitFor(Condition condition) {
        // Gives up after 15 seconds; the condition is tested before each idle, so one that already
        // holds returns at once.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs what is queued on the main looper, then sleeps briefly so the loading threads
            // get time.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
