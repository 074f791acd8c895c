/*
 * Checks search on phone and tablet against the screens' local server, which setUp brings up
 * before each test. The phone screen takes a typed query and a search editor action, and the
 * tablet screen takes an ACTION_SEARCH intent. Once Screens.until sees results, they are read
 * through the VideosAdapter. The tests check matching titles, opening a detail, a second query
 * starting over at page 1, empty results and paging to a second page of ten.
 */
package com.r7.rederecord.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.r7.rederecord.R;
import com.r7.rederecord.channels.Screens;
import com.r7.rederecord.commom.video.view.VideoDetailActivity;
import com.r7.rederecord.commom.video.view.VideosAdapter;
import com.r7.rederecord.search.view.MaterialSearchActivity;
import com.r7.rederecord.search.view.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        Screens.serverUp();
    }

    private static int count(RecyclerView list) {
        // Gives 0 while no adapter is set yet, so waits can poll before the first results arrive.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void type(MaterialSearchActivity search, String query) {
        EditText text = (EditText) search.findViewById(R.id.search_query_text);
        text.setText(query);
        // Firing the search editor action is what starts the query, as the keyboard's search key
        // would.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void phoneQueryListsTheMatchingVideosAndOpensOne() {
        MaterialSearchActivity search = Robolectric.buildActivity(MaterialSearchActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.video_list);
        type(search, "chuva");
        Screens.until(() -> count(list) > 0);

        VideosAdapter videos = (VideosAdapter) list.getAdapter();
        // Each result must contain the query in its title or description, compared in lower case.
        for (int i = 0; i < videos.getItemCount(); i++) {
            String text = videos.getVideo(i).getTitle() + " " + videos.getVideo(i).getDescription();
            assertTrue(text, text.toLowerCase().contains("chuva"));
        }
        // The list is measured and laid out by hand at 480 by 800 so row 0 has a view holder to
        // click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is opened with the video's original id under VIDEO_ID_PARAM.
        assertEquals(videos.getVideo(0).getOriginalId(), detail.getStringExtra(VideoDetailActivity.VIDEO_ID_PARAM));
    }

    @Test
    public void phoneSecondQueryStartsAtTheFirstPage() {
        MaterialSearchActivity search = Robolectric.buildActivity(MaterialSearchActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.video_list);
        final View empty = search.findViewById(R.id.empty_result_container);
        type(search, "chuva");
        Screens.until(() -> count(list) > 0);

        type(search, "temporal");
        // The wait also ends on the empty view, so an empty result fails the assertions instead of
        // waiting on.
        Screens.until(() -> count(list) > 0 || empty.getVisibility() == View.VISIBLE);
        // The second query must replace the first results: exactly one match, with id 3001.
        assertEquals(1, count(list));
        assertEquals("3001", ((VideosAdapter) list.getAdapter()).getVideo(0).getOriginalId());
    }

    @Test
    public void phoneQueryThatMatchesNothingSaysSo() {
        MaterialSearchActivity search = Robolectric.buildActivity(MaterialSearchActivity.class).setup().get();
        final View empty = search.findViewById(R.id.empty_result_container);
        type(search, "zzzxq");
        Screens.until(() -> empty.getVisibility() == View.VISIBLE);
        // With no match, the empty container shows and the search container is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.search_container).getVisibility());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletSearchIntentPagesThroughTheResults() {
        // A one-letter query matches enough videos for at least two pages.
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "a")
                .setClassName("com.r7.rederecord", SearchActivity.class.getName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.video_list);
        Screens.until(() -> count(list) > 0);
        // The first page holds 10 videos.
        assertEquals(10, count(list));
        String first = ((VideosAdapter) list.getAdapter()).getVideo(0).getOriginalId();

        // Laying out at a tablet size, scrolling to the last row and laying out again puts row 9
        // on screen, which asks for the next page.
        list.measure(0, 0);
        list.layout(0, 0, 1280, 800);
        list.scrollToPosition(9);
        list.layout(0, 0, 1280, 800);
        // 20 rows means two pages of 10.
        Screens.until(() -> count(list) == 20);
        // the second page follows the first: no video twice
        for (int i = 1; i < 20; i++) {
            // Indices 1 to 19 are each compared with the first video's id, so the first video must
            // not come back.
            assertTrue(!first.equals(((VideosAdapter) list.getAdapter()).getVideo(i).getOriginalId()));
        }
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletQueryThatMatchesNothingShowsTheEmptyMessage() {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "zzzxq")
                .setClassName("com.r7.rederecord", SearchActivity.class.getName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        final View empty = search.findViewById(R.id.empty_message);
        // The test passes once the empty message becomes visible; there is no further assertion.
        Screens.until(() -> empty.getVisibility() == View.VISIBLE);
    }
}
