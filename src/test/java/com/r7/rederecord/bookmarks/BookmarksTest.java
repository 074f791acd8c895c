/*
 * Drives MaterialBookmarkFragment inside HomeActivity, with two bookmarks saved from a
 * ContentServer program listing before the activity starts. setUp commits the fragment
 * synchronously, drains the main looper and lays out the video list so that view holders exist.
 * item() repeats the layout before every lookup because earlier clicks may change the rows. One
 * test checks that clearing the last selection leaves edit mode, so the next tap opens the player.
 * The other checks that a bookmark added while the list is empty appears after a pause and resume.
 */
package com.r7.rederecord.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.r7.rederecord.R;
import com.r7.rederecord.bookmarks.model.dao.BookmarkDao;
import com.r7.rederecord.bookmarks.model.entity.Bookmark;
import com.r7.rederecord.bookmarks.view.BookmarksAdapter;
import com.r7.rederecord.bookmarks.view.MaterialBookmarkFragment;
import com.r7.rederecord.channels.Screens;
import com.r7.rederecord.commom.video.model.dao.VideosDao;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.r7.rederecord.home.view.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Screens.serverUp();
        // two videos saved from their detail screens, as the bookmark button does
        BookmarkDao dao = BookmarkDao.getInstance(RuntimeEnvironment.getApplication());
        // Clears stored bookmarks so each test starts from exactly the two videos added below.
        dao.saveBookmarks(new ArrayList<Bookmark>());
        List<Video> found = Screens.off(() -> VideosDao.getInstance(RuntimeEnvironment.getApplication())
                .getVideos("jornalismo/fala-brasil", "0", "2"));
        for (Video video : found) {
            dao.addBookmark(new Bookmark(video));
        }
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new MaterialBookmarkFragment()).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list = (RecyclerView) home.findViewById(R.id.video_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
    }

    /**
     * Lays the list out again at 480x800 before each lookup so a holder exists for the position
     * after earlier clicks changed the data; a position with no holder gives null, and reading
     * itemView would throw.
     */
    private View item(int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void deselectingTheLastItemEndsEditModeAndATapThenOpensTheVideo() {
        // The long press selects item 1 and the tap deselects it; with nothing selected, edit mode
        // is expected to end and the delete button to be hidden.
        item(1).performLongClick();
        item(1).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.delete_button).getVisibility());

        // Outside edit mode the same tap is expected to start CastPlayerActivity, carrying the
        // video under VIDEO_INFO_PARAM.
        item(1).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals("com.r7.rederecord.player.CastPlayerActivity", player.getComponent().getClassName());
        assertTrue(player.hasExtra("VIDEO_INFO_PARAM"));
    }

    @Test
    public void aVideoSavedAfterDeletingAllShowsInTheListOnReturn() throws Exception {
        // Selects both items, then idles the looper so the delete button shown by edit mode is
        // ready to take the click.
        item(0).performLongClick();
        item(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home.findViewById(R.id.delete_button).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_message).getVisibility());

        // one video saved again from its detail screen, then back to the list
        Video video = Screens.off(() -> VideosDao.getInstance(RuntimeEnvironment.getApplication())
                .getVideos("jornalismo/fala-brasil", "0", "1")).get(0);
        BookmarkDao.getInstance(RuntimeEnvironment.getApplication()).addBookmark(new Bookmark(video));
        // Pause and resume is the only step that lets the fragment see the DAO change; the newly
        // saved video is expected as the single row, with the empty message hidden.
        controller.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.empty_message).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
