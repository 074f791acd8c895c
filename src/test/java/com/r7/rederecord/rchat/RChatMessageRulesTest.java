/*
 * Exercises the chat room's message rules against a local chat server on port 8090, with a
 * Facebook-provider session in place. A message the server censors stays listed as CENSURED and
 * shows no error mark. A message sent twice in a row comes back FILTERED and is sent again by
 * tapping its row once the flood interval has passed. Ten new messages are followed by one
 * advertising row. Each test starts from a joined room whose history has loaded, and counts
 * positions from the history's size.
 */
package com.r7.rederecord.rchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.r7.rederecord.R;
import com.r7.rederecord.rchat.model.entity.EventType;
import com.r7.rederecord.rchat.model.entity.MessageResponseEntity;
import com.r7.rederecord.rchat.model.entity.MessageResponseEntity.MessageStatus;
import com.r7.rederecord.rchat.view.RChatRoomActivity;
import com.r7.sociallib.TwitterSignIn;
import com.r7.sociallib.commom.util.LoginProviders;
import com.r7.sociallib.login.model.SessionManager;

import chat.ChatServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RChatMessageRulesTest {

    /**
     * Both fields are set by joinedRoom before each test.
     */
    private RChatRoomActivity activity;
    private ListView list;

    @Before
    public void joinedRoom() throws Exception {
        // The servers are started before the room activity is built so its join has something to
        // reach.
        TwitterSignIn.contentServer();
        ChatServer.start(8090);
        // The session is created before the room opens, so messages go out as this user.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(LoginProviders.FACEBOOK,
                "{\"id\":\"u1001\",\"name\":\"Ana Souza\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RChatRoomActivity.class)
                .putExtra("programNameParam", "Genesis").putExtra("roomIdParam", "sala-genesis");
        activity = Robolectric.buildActivity(RChatRoomActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.message_list);
        // The callable answers null while the list is empty, which the await treats as not ready
        // yet; it waits for the join's history.
        TwitterSignIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0 ? true : null;
            }
        });
    }

    @Test
    public void censuredStaysAndARepeatedMessageIsSentAgainOnTap() throws Exception {
        // New rows are counted from the end of the history, whose length depends on the server.
        int first = list.getAdapter().getCount();
        say("Que idiota");
        say("Primeira");
        // The same text twice in a row, so the second copy meets the flood rule.
        say("Primeira");
        await(first, MessageStatus.CENSURED);
        await(first + 1, MessageStatus.SUCCESS);
        await(first + 2, MessageStatus.FILTERED);

        // The error row shows its status; a censured one shows none and is not sent again.
        View flooded = row(first + 2);
        assertEquals(View.VISIBLE, flooded.findViewById(R.id.message_error_status).getVisibility());
        assertEquals("FILTERED", flooded.findViewById(R.id.message_error_status).getContentDescription());
        assertEquals(View.GONE, row(first).findViewById(R.id.message_error_status).getVisibility());

        // Waits the server's flood interval so the re-send is not filtered again.
        Thread.sleep(ChatServer.FLOOD_INTERVAL_MS);
        // Tapping the filtered row sends it again in place: the count stays first + 3, so no new
        // row is added.
        list.performItemClick(flooded, first + 2, 0);
        await(first + 2, MessageStatus.SUCCESS);
        assertEquals(first + 3, list.getAdapter().getCount());
    }

    @Test
    public void anAdFollowsEveryTenthNewMessage() throws Exception {
        int first = list.getAdapter().getCount();
        // Ten messages are sent before the check; an ad row is expected only after the tenth.
        for (int i = 1; i <= 10; i++) {
            say("Mensagem " + i);
        }
        // Once the tenth message (index first + 9) succeeds, the list holds the ten plus one ad
        // row at first + 10.
        await(first + 9, MessageStatus.SUCCESS);

        assertEquals(first + 11, list.getAdapter().getCount());
        assertEquals(EventType.CHAT_ADVERTISING.getEvent(), item(first + 10).getEvent());
    }

    private void say(String text) {
        ((EditText) activity.findViewById(R.id.message_text)).setText(text);
        activity.findViewById(R.id.send_button).performClick();
        // The send button ignores clicks until the main thread has handled the last one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // Builds a fresh row with no recycled view, so its error mark reflects the item's current
        // status.
        return list.getAdapter().getView(position, null, list);
    }

    private MessageResponseEntity item(int position) {
        return (MessageResponseEntity) list.getAdapter().getItem(position);
    }

    private void await(final int position, final MessageStatus status) throws Exception {
        TwitterSignIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return item(position).getStatus() == status ? true : null;
            }
        });
    }
}
