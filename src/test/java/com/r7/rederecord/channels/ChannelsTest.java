/*
 * Runs the channel screens end to end against ContentServer, which setUp starts for every test.
 * Grid tests add ChannelsFragment to a bare AppCompatActivity and wait for its GridView. Each tap
 * is followed by Screens.next, which builds the activity the previous screen asked to start, so a
 * test walks from the channel grid to ChannelDetailActivity and on to VideoDetailActivity.
 * Screens.until idles the main looper and polls, because the screens load their data on other
 * threads. Other tests build ChannelDetailActivity or VideoDetailActivity directly from an intent,
 * to check paging, reloading on return and the unknown-video error.
 */
package com.r7.rederecord.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.r7.rederecord.R;
import com.r7.rederecord.bookmarks.model.dao.BookmarkDao;
import com.r7.rederecord.channels.model.entity.Channel;
import com.r7.rederecord.channels.view.ChannelDetailActivity;
import com.r7.rederecord.channels.view.ChannelsFragment;
import com.r7.rederecord.commom.video.view.VideoDetailActivity;
import com.r7.rederecord.commom.video.view.VideosAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    @Before
    public void setUp() {
        Screens.serverUp();
    }

    /**
     * Lays the list out at 1280x800 before returning it, so its view holders exist for position
     * lookups.
     */
    private static RecyclerView videoList(ChannelDetailActivity channel) {
        RecyclerView list = (RecyclerView) channel.findViewById(R.id.video_list);
        list.measure(0, 0);
        list.layout(0, 0, 1280, 800);
        return list;
    }

    /**
     * Returns null until the screen has set an adapter, which lets the polling conditions wait for
     * the first load without throwing.
     */
    private static String firstProgram(ChannelDetailActivity channel) {
        RecyclerView list = (RecyclerView) channel.findViewById(R.id.video_list);
        return list.getAdapter() == null ? null : ((VideosAdapter) list.getAdapter()).getVideo(0).getProgram();
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletChannelProgramsSwitchTheVideosAndAVideoShowsSharesAndBookmarks() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChannelsFragment()).commitNow();
        final GridView grid = (GridView) host.findViewById(R.id.gridView);
        // The grid adapter is set only after the channels arrive, so the test polls instead of
        // reading it at once.
        Screens.until(() -> grid.getAdapter() != null);

        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("Jornalismo", ((TextView) row.findViewById(R.id.title_1)).getText().toString());
        assertEquals("4 programas", ((TextView) row.findViewById(R.id.description_1)).getText().toString());
        row.findViewById(R.id.container_1).performClick();

        final ChannelDetailActivity channel = Screens.next(host, ChannelDetailActivity.class);
        Spinner spinner = (Spinner) channel.findViewById(R.id.spinner_nav);
        assertEquals(5, spinner.getCount());
        // first the channel's "Todos" entry: the newest video of all its programs
        Screens.until(() -> "Fala Brasil".equals(firstProgram(channel)));

        // Selecting entry 1 reloads the list with one program's videos; the wait ends when the
        // first video belongs to that program.
        spinner.setSelection(1);
        Screens.until(() -> "Jornal da Record".equals(firstProgram(channel)));
        // the spotlight shows the newest video over the list's first (transparent) cell
        VideosAdapter videos = (VideosAdapter) videoList(channel).getAdapter();
        assertEquals(videos.getVideo(0).getTitle(),
                ((TextView) channel.findViewById(R.id.video_spotlight_title)).getText().toString());
        // published 21 hours and 26 minutes before the stand-in started
        assertEquals("Jornal da Record: resumo da semana", videos.getVideo(0).getTitle());
        // The relative time is expected to be cut to whole hours, so 21 hours 26 minutes shows as
        // "Há 21h".
        assertEquals("Há 21h", ((TextView) channel.findViewById(R.id.video_spotlight_time)).getText().toString());

        RecyclerView list = videoList(channel);
        // Position 1 is the first ordinary row below the spotlight cell. Its original id is kept
        // to check the shared link and the bookmark id.
        String originalId = ((VideosAdapter) list.getAdapter()).getVideo(1).getOriginalId();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        VideoDetailActivity detail = Screens.next(channel, VideoDetailActivity.class);
        final TextView title = (TextView) detail.findViewById(R.id.video_spotlight_title);
        Screens.until(() -> title.getText().length() > 0);
        assertEquals(((VideosAdapter) list.getAdapter()).getVideo(1).getTitle(), title.getText().toString());

        // Registers an app for text/plain sends so the share button has a target; the shared text
        // is then read from the intent wrapped inside the chooser.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.whatsapp";
        app.activityInfo.name = "Send";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
        detail.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent whatsapp = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).endsWith("/videos/" + originalId));

        shadowOf(Looper.getMainLooper()).idle(); // the buttons take one click a frame
        detail.findViewById(R.id.bookmark_button).performClick();
        // Bookmark ids are the original id with an "r7-" prefix; the second tap on the same button
        // removes the bookmark.
        assertTrue(BookmarkDao.getInstance(detail).isBookmarked("r7-" + originalId));
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.bookmark_button).performClick();
        assertFalse(BookmarkDao.getInstance(detail).isBookmarked("r7-" + originalId));

        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the spotlight area starts the video player activity, which lives in a separate
        // player package.
        detail.findViewById(R.id.fake_spotlight_item).performClick();
        assertEquals("com.r7.videoplayer.PlayerActivity",
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneExtrasAreLinkTilesThatOpenTheBrowser() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChannelsFragment()).commitNow();
        final GridView grid = (GridView) host.findViewById(R.id.gridView);
        Screens.until(() -> grid.getAdapter() != null);

        // two columns: the four channels fill rows 0 and 1, the extras follow
        View row = grid.getAdapter().getView(2, null, grid);
        assertEquals("R7 Play", ((TextView) row.findViewById(R.id.title_1)).getText().toString());
        assertEquals("Assista aos capitulos completos", ((TextView) row.findViewById(R.id.description_1)).getText().toString());
        row.findViewById(R.id.container_1).performClick();
        // Extra tiles are links: the tap is expected to start an ACTION_VIEW intent whose URL ends
        // in the extra's path, instead of opening a channel screen.
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/extras/r7play"));
    }

    @Test
    public void phoneChannelDetailLoadsTheNextPageNearTheEndOfTheList() {
        // a channel's "all programs" entry names the channel's category, which holds 13 videos
        Channel channel = new Gson().fromJson("{\"titulo\":\"Jornalismo\",\"programas\":"
                + "[{\"id\":\"0\",\"titulo\":\"Todos\",\"categoria\":\"jornalismo\"}]}", Channel.class);
        // The channel travels under CANAL_PARAM, and setClassName names the component so
        // Robolectric can build the activity from this intent.
        Intent intent = new Intent().putExtra(ChannelDetailActivity.CANAL_PARAM, channel);
        final ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class,
                intent.setClassName("com.r7.rederecord", ChannelDetailActivity.class.getName())).setup().get();
        Screens.until(() -> firstProgram(detail) != null);
        final RecyclerView list = videoList(detail);
        // The first page holds ten of the category's thirteen videos.
        assertEquals(10, list.getAdapter().getItemCount());

        // Scrolling to the last row and laying out again is the cue for the next page; the wait
        // ends when the remaining three are appended, 10 + 3 = 13.
        list.scrollToPosition(9);
        list.layout(0, 0, 1280, 800);
        Screens.until(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void phoneChannelDetailShowsTheFirstPageAgainWhenItComesBack() {
        Channel channel = new Gson().fromJson("{\"titulo\":\"Jornalismo\",\"programas\":"
                + "[{\"id\":\"0\",\"titulo\":\"Todos\",\"categoria\":\"jornalismo\"}]}", Channel.class);
        Intent intent = new Intent().putExtra(ChannelDetailActivity.CANAL_PARAM, channel);
        ActivityController<ChannelDetailActivity> controller = Robolectric.buildActivity(ChannelDetailActivity.class,
                intent.setClassName("com.r7.rederecord", ChannelDetailActivity.class.getName())).setup();
        final ChannelDetailActivity detail = controller.get();
        Screens.until(() -> firstProgram(detail) != null);
        final RecyclerView.Adapter first = videoList(detail).getAdapter();
        String firstTitle = ((VideosAdapter) first).getVideo(0).getTitle();

        // Pause and resume is expected to swap in a fresh adapter, which the identity check
        // against the first adapter detects. The matching first title shows the list starts again
        // from page one.
        controller.pause().resume();
        Screens.until(() -> videoList(detail).getAdapter() != first);
        assertEquals(firstTitle, ((VideosAdapter) videoList(detail).getAdapter()).getVideo(0).getTitle());
    }

    @Test
    public void aVideoTheServerDoesNotKnowShowsTheErrorAndCloses() {
        // ContentServer has no video with id "0", so the detail load fails.
        Intent intent = new Intent().putExtra(VideoDetailActivity.VIDEO_ID_PARAM, "0")
                .setClassName("com.r7.rederecord", VideoDetailActivity.class.getName());
        final VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        Screens.until(() -> ShadowDialog.getLatestDialog() != null);

        // A toast with erro_conteudo and an AlertDialog are both expected; pressing the positive
        // button and idling the looper lets the activity finish.
        assertEquals(detail.getString(R.string.erro_conteudo), ShadowToast.getTextOfLatestToast());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
    }
}
