/*
 * Checks how BookmarksAdapter selects items in edit mode, using a bare RecyclerView inside a plain
 * Activity. The test empties the bookmark store and fills it with three videos. It fetches them
 * from ContentServer off the main thread. The adapter's edit-mode and item-click listeners write
 * every callback into one shared event list, so the order of open, enter and finish can be
 * compared as a single string. At the end, the test removes the long-pressed selection from both
 * the adapter and the DAO and checks that the two agree.
 */
package com.r7.rederecord.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.r7.rederecord.bookmarks.model.dao.BookmarkDao;
import com.r7.rederecord.bookmarks.model.entity.Bookmark;
import com.r7.rederecord.bookmarks.view.BookmarksAdapter;
import com.r7.rederecord.channels.Screens;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.video.model.dao.VideosDao;
import com.r7.rederecord.commom.video.model.entity.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarksAdapterTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void longPressStartsEditModeTapsToggleAndTheLastDeselectionEndsIt() throws Exception {
        // ContentServer must answer before VideosDao fetches, and Screens.off runs that blocking
        // fetch on a worker thread.
        Screens.serverUp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final BookmarkDao dao = BookmarkDao.getInstance(activity);
        // Saving an empty list clears bookmarks left by other tests, so exactly three are present
        // when the adapter is built.
        dao.saveBookmarks(new ArrayList<Bookmark>());
        for (Video video : Screens.off(() -> VideosDao.getInstance(activity).getVideos("jornalismo", "0", "3"))) {
            dao.addBookmark(new Bookmark(video));
        }
        BookmarksAdapter adapter = new BookmarksAdapter(activity, dao.getBookmarks(), RecordUtil.ScreenSize.NORMAL);
        adapter.setEditModeListener(new BookmarksAdapter.EditModeListener() {
            public void onEnterEditMode() { events.add("enter"); }
            public void onFinishEditMode() { events.add("finish"); }
        });
        adapter.setOnItemClickListener((view, position) -> events.add("open " + position));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Measuring and laying out at 480x1200 creates view holders for the rows; without this,
        // findViewHolderForAdapterPosition returns null and the lookups below throw.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1200);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View third = list.findViewHolderForAdapterPosition(2).itemView;

        // Before edit mode, a tap opens item 0 ("open 0"). The long press then enters edit mode
        // with item 0 selected, and the tap on item 2 adds it, giving two selected.
        first.performClick();
        assertTrue(first.performLongClick());
        third.performClick();
        assertEquals(2, adapter.getSelectedItems().size());
        // a long press inside edit mode is not taken
        assertFalse(third.performLongClick());
        // Deselecting item 2 and then item 0 empties the selection, which fires finish, and
        // neither tap adds an open event.
        third.performClick();
        first.performClick();
        assertEquals("[open 0, enter, finish]", events.toString());

        first.performLongClick();
        List<Bookmark> chosen = adapter.getSelectedItems();
        // Adapter and DAO are updated separately, and both must be updated: three bookmarks minus
        // the one long-pressed item leaves two in each.
        adapter.removeItems(chosen);
        dao.removeBookmarks(chosen);
        assertEquals(2, adapter.getItemCount());
        assertEquals(2, dao.getBookmarks().size());
        assertFalse(dao.isBookmarked(chosen.get(0).getId()));
    }
}
