/*
 * Drives the voting screen through HomeActivity's voting menu item against the content server. One
 * test picks the second row, votes, types the last issued captcha code, and checks both the
 * success text and that the server's count for alternative 2 grew by one. The other test checks
 * that only one row stays checked. Views and data appear only after background requests answer, so
 * each step waits with Await.until.
 */
package com.r7.rederecord.voting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.r7.rederecord.R;
import com.r7.rederecord.home.view.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;

import contentserver.ContentServer;

/** Phone drawer "Roça": options, vote, captcha image, typed code, vote counted. */
@RunWith(RobolectricTestRunner.class)
public class VotingFragmentTest {

    @Test
    public void voteWithTheCodeOfTheCaptchaIsCounted() throws Exception {
        ContentServer.start();
        // A baseline read straight from the server, so the test holds whatever earlier runs left
        // in the count.
        int before = votesFor(2);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.setMenuItem(HomeActivity.VOTING_MENU_ITEM);

        Await.until(() -> activity.findViewById(R.id.options_list) != null);
        final RecyclerView options = (RecyclerView) activity.findViewById(R.id.options_list);
        // Waits until the adapter is set and all three rows are laid out; before that
        // getChildAt(1) could be null.
        Await.until(() -> options.getAdapter() != null && options.getChildCount() == 3);
        // Row position 1, which the other test shows maps to selected option 2, the alternative
        // counted below.
        options.getChildAt(1).performClick();
        activity.findViewById(R.id.vote).performClick();

        final View captcha = activity.findViewById(R.id.captcha_container);
        Await.until(() -> captcha.getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.captcha_input)).setText(ContentServer.lastCaptchaCode());
        activity.findViewById(R.id.captcha_confirm).performClick();

        final TextView message = (TextView) activity.findViewById(R.id.generic_message);
        Await.until(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.voting_success), message.getText().toString());
        assertEquals(before + 1, votesFor(2));
    }

    @Test
    public void onlyTheLastTappedOptionStaysChecked() throws Exception {
        ContentServer.start();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.setMenuItem(HomeActivity.VOTING_MENU_ITEM);

        Await.until(() -> activity.findViewById(R.id.options_list) != null);
        final RecyclerView options = (RecyclerView) activity.findViewById(R.id.options_list);
        Await.until(() -> options.getAdapter() != null && options.getChildCount() == 3);
        check(options, 0).performClick();
        // Idling lets the click's handling and any list refresh run before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        check(options, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(check(options, 0).isChecked());
        assertTrue(check(options, 1).isChecked());
        // Position 1 is reported as selected option 2.
        assertEquals(2, ((VotingOptionsAdapter) options.getAdapter()).getSelectedOption());
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, which would
     * throw here.
     */
    private static CheckBox check(RecyclerView options, int position) {
        return (CheckBox) options.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.check);
    }

    /**
     * Reads the vote count of the alternative with this idt for voting 12 from the server, or -1
     * if no alternative matches.
     */
    private static int votesFor(int alternative) throws Exception {
        URL url = new URL("http://localhost:" + ServerDown.PORT + "/voting/votes?idVoting=12");
        try (InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8")) {
            for (JsonElement a : new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("alternatives")) {
                if (a.getAsJsonObject().get("idt").getAsInt() == alternative) {
                    return a.getAsJsonObject().get("votos").getAsInt();
                }
            }
        }
        return -1;
    }
}
