/*
 * Drives LiveFragment inside a bare FragmentActivity under Robolectric and checks both outcomes of
 * its load. With ContentServer started, the list fills, the progress bar and empty message are
 * hidden, and a row click starts PlayerActivity with that stream's URL and title. With the load
 * made inside a ServerDown block, the screen shows a toast, the empty message and no rows. Both
 * tests reach the fragment through show(), which attaches it synchronously.
 */
package com.r7.rederecord.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.r7.rederecord.R;
import com.r7.rederecord.live.model.entity.Live;
import com.r7.rederecord.live.view.LiveFragment;
import com.r7.rederecord.voting.Await;
import com.r7.rederecord.voting.ServerDown;
import com.r7.videoplayer.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import contentserver.ContentServer;

/** Tablet "Ao vivo": the live streams of the content server, a tap opens the player. */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    @Test
    public void livesAreListedAndATapOpensThePlayer() throws Exception {
        ContentServer.start();
        FragmentActivity activity = show();
        final ListView list = (ListView) activity.findViewById(R.id.live_list);
        // The list fills asynchronously, so the assertions below wait for three rows instead of
        // checking right after the fragment is attached.
        Await.until(() -> list.getCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_message).getVisibility());

        Live live = (Live) list.getItemAtPosition(2);
        assertEquals("fazenda-24h", live.getId());
        // The row view comes from the adapter because no layout pass has attached any children;
        // position 2 and id 2 stand for a tap on the third row, the one read just above.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);

        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // Only the path suffix is compared, so the check does not depend on the host or port in
        // the stream URL.
        assertTrue(player.getStringExtra(PlayerActivity.PARAM_VIDEO_URL).endsWith("/live/fazenda-24h.m3u8"));
        assertEquals(live.getProgram() + " Ao Vivo", player.getStringExtra(PlayerActivity.PARAM_VIDEO_TITLE));
    }

    @Test
    public void unreachableServerGivesAToastAndTheEmptyMessage() throws Exception {
        final FragmentActivity activity;
        // The activity is created inside the block so its first load runs while the server is
        // down. Waiting for the progress bar to go means the failure has been handled before the
        // resource closes.
        try (ServerDown down = new ServerDown()) {
            activity = show();
            Await.until(() -> activity.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        }
        assertEquals(activity.getString(R.string.erro_conteudo), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_message).getVisibility());
        assertEquals(0, ((ListView) activity.findViewById(R.id.live_list)).getCount());
    }

    private static FragmentActivity show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new LiveFragment()).commitNow();
        return activity;
    }
}
