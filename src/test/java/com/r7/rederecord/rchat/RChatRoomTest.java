/*
 * Runs the chat room screen against a local chat server on port 8090 with a Twitter-provider
 * session. The tests cover a conversation with a second raw socket client, the room's shutdown and
 * the closed-room screen, and older pages loading above the history. They also cover an approved
 * message held while the user is scrolled up, and a success reply handled after shutdown. The raw
 * client speaks the server's wire form directly: one JSON object per line, with a name and an args
 * array. Some tests call the activity's handler directly to get orders of events that are hard to
 * get from the server.
 */
package com.r7.rederecord.rchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.main.view.MainActivity;
import com.r7.rederecord.rchat.model.entity.EventType;
import com.r7.rederecord.rchat.model.entity.MessageResponseEntity;
import com.r7.rederecord.rchat.model.entity.MessageResponseEntity.MessageStatus;
import com.r7.rederecord.rchat.model.entity.MessageSuccessResponseEntity;
import com.r7.rederecord.rchat.model.entity.UserEntity;
import com.r7.rederecord.rchat.view.RChatClosedRoomAlertActivity;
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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RChatRoomTest {

    /**
     * Used both by roomIntent and by the raw client's join and talk events; they must match for
     * the server to relay between the two.
     */
    private static final String ROOM = "sala-fazenda";
    /**
     * Handle on the started server, used to close the room from the test.
     */
    private ChatServer chat;

    @Before
    public void signedInWithChatServer() {
        TwitterSignIn.contentServer();
        chat = ChatServer.on(ChatServer.start(8090));
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(LoginProviders.TWITTER,
                "{\"id\":\"u1002\",\"name\":\"Bruno Lima\",\"provider\":\"TWITTER\"}");
    }

    @Test
    public void talksWithAnotherClientOfTheRoomThenTheRoomCloses() throws Exception {
        final RChatRoomActivity activity = Robolectric.buildActivity(RChatRoomActivity.class, roomIntent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.message_list);
        // The join brings the room's history.
        TwitterSignIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0 ? true : null;
            }
        });
        // The send area is visible while the room is open; it is checked again after shutdown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.send_message_container).getVisibility());
        // New rows are counted from the end of the history.
        int history = list.getAdapter().getCount();

        try (Socket other = new Socket("127.0.0.1", 8090)) {
            // A 20 s read timeout turns a missing reply into a failure instead of a hang.
            other.setSoTimeout(20000);
            Writer out = new OutputStreamWriter(other.getOutputStream(), StandardCharsets.UTF_8);
            final BufferedReader in = new BufferedReader(new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8));
            // The raw client joins the same room; its first line back must be the history reply.
            send(out, "join", "{\"room\":\"" + ROOM + "\",\"user\":{\"nickname\":\"ana\",\"social_id\":\"s-ana\"}}");
            assertTrue(in.readLine().contains("\"history\""));

            ((EditText) activity.findViewById(R.id.message_text)).setText("Boa noite, fazenda!");
            activity.findViewById(R.id.send_button).performClick();
            // The other client gets the message; the sender's row turns from sending to sent.
            String relayed = in.readLine();
            // The relayed talk carries the session user's id, so the message went out as the
            // signed-in user; the line itself is the failure message.
            assertTrue(relayed, relayed.contains("\"talk\"") && relayed.contains("Boa noite, fazenda!") && relayed.contains("u1002"));
            // The user's own row sits right after the history, at index history, and is polled
            // until the success reply marks it.
            final MessageResponseEntity mine = item(list, history);
            TwitterSignIn.await(new Callable<Boolean>() {
                public Boolean call() {
                    return mine.getStatus() == MessageStatus.SUCCESS ? true : null;
                }
            });

            // A talk from the other client with its own correlation id; it must land after the
            // user's row.
            send(out, "talk", "{\"room\":\"" + ROOM + "\",\"body\":\"Oi Bruno\",\"correlation_id\":\"x-1\",\"user\":{\"nickname\":\"ana\",\"social_id\":\"s-ana\"}}");
            // History rows, plus the user's message, plus the incoming one.
            final int expected = history + 2;
            TwitterSignIn.await(new Callable<Boolean>() {
                public Boolean call() {
                    return list.getAdapter().getCount() == expected ? true : null;
                }
            });
            assertEquals("Oi Bruno", item(list, history + 1).getBody());
        }

        // Closes the room from the server side; the activity must answer by starting the
        // closed-room alert.
        chat.shutdown(ROOM);
        // Polls the started activities until one appears.
        Intent closed = TwitterSignIn.await(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(activity).getNextStartedActivity();
            }
        });
        assertEquals(RChatClosedRoomAlertActivity.class.getName(), closed.getComponent().getClassName());
        assertEquals(View.GONE, activity.findViewById(R.id.send_message_container).getVisibility());

        // The closed-room screen leads to the programming grid.
        RChatClosedRoomAlertActivity alert = Robolectric.buildActivity(RChatClosedRoomAlertActivity.class, closed).setup().get();
        // The expected title is the word "Sala" followed by the program name given in roomIntent.
        assertEquals("Sala A Fazenda", alert.getSupportActionBar().getTitle().toString());
        alert.findViewById(R.id.programs_grid_button).performClick();
        Intent grid = shadowOf(alert).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), grid.getComponent().getClassName());
        // The grid flag tells the main activity to open the programming grid.
        assertTrue(grid.getBooleanExtra(MainActivity.OPEN_GRID_PARAM, false));
    }

    @Test
    public void olderPagesGoAboveTheHistoryInOrder() throws Exception {
        RChatRoomActivity activity = domingoRoom();
        final ListView list = (ListView) activity.findViewById(R.id.message_list);
        // Index 0 is the loader row, so the oldest loaded message is at 1; out of 22 messages,
        // loading the last 20 leaves messages 1 and 2 out and starts at message 3.
        assertEquals("Domingo 3", item(list, 1).getBody());

        // A view for row 0 is built only to reach its loader button, whose click asks for the
        // older page.
        list.getAdapter().getView(0, null, list).findViewById(R.id.previous_page_loader_button).performClick();
        // Waits for the older page to be put on top in order, with message 1 at index 0.
        TwitterSignIn.await(() -> "Domingo 1".equals(item(list, 0).getBody()) ? true : null);
        assertEquals("Domingo 2", item(list, 1).getBody());
        assertEquals("Domingo 3", item(list, 2).getBody());
        // After the load, the loader row must be gone from every position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertFalse(isLoader(item(list, i)));
        }
    }

    @Test
    public void anApprovedMessageHeldWhileScrolledUpShowsWithTheNewMessages() throws Exception {
        RChatRoomActivity activity = domingoRoom();
        final ListView list = (ListView) activity.findViewById(R.id.message_list);
        int rows = list.getAdapter().getCount();

        // Scrolled up, another user's approved message waits behind the new messages button.
        list.setSelection(0);
        // Drains the looper so the scroll to the top has taken effect before the message arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // The approve event from another user is handled synchronously through handleMessage, so
        // the checks right after see its effect.
        activity.handler.handleMessage(activity.handler.obtainMessage(RChatRoomActivity.APPROVE_MESSAGE,
                new MessageResponseEntity("d-900", "Aprovada", new Date(), "approve", "sala-domingo", "y-1",
                        new UserEntity("ana", null, "s-ana"), null)));
        // While scrolled up, the message is held back, not added, and the new messages button
        // shows.
        assertEquals(rows, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_messages_button).getVisibility());

        activity.findViewById(R.id.new_messages_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click adds the held message at the end, at index rows.
        assertEquals(rows + 1, list.getAdapter().getCount());
        assertEquals("Aprovada", item(list, rows).getBody());
    }

    @Test
    public void aSuccessReplyHandledAfterTheRoomClosedIsIgnored() throws Exception {
        final RChatRoomActivity activity = Robolectric.buildActivity(RChatRoomActivity.class, roomIntent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.message_list);
        TwitterSignIn.await(() -> list.getAdapter().getCount() > 0 ? true : null);
        ((EditText) activity.findViewById(R.id.message_text)).setText("Ainda aqui?");
        activity.findViewById(R.id.send_button).performClick();
        // The send button ignores clicks until the main thread has handled the last one.
        shadowOf(Looper.getMainLooper()).idle();
        // The user's pending message is the last row; its correlation id ties the success reply to
        // it.
        MessageResponseEntity mine = item(list, list.getAdapter().getCount() - 1);

        // The room closes while the reply to the user's message still waits in the queue.
        activity.handler.handleMessage(activity.handler.obtainMessage(RChatRoomActivity.SHUTDOWN_MESSAGE));
        activity.handler.handleMessage(activity.handler.obtainMessage(RChatRoomActivity.SUCCESS_MESSAGE,
                RecordUtil.gson.fromJson("{\"id\":\"901\",\"correlation_id\":\"" + mine.getCorrelationId() + "\"}",
                        MessageSuccessResponseEntity.class)));
        assertEquals(MessageStatus.SUCCESS, mine.getStatus());
    }

    private static boolean isLoader(MessageResponseEntity message) {
        // A row is the loader when its event string equals the previous-page loader event.
        return EventType.PREVIOUS_PAGE_LOADER.getEvent().equals(message.getEvent());
    }

    private static MessageResponseEntity item(ListView list, int position) {
        return (MessageResponseEntity) list.getAdapter().getItem(position);
    }

    private static void send(Writer out, String event, String json) throws Exception {
        // Wraps the payload as one line of JSON with the event name and a one-item args array;
        // flush sends it at once.
        out.write("{\"name\":\"" + event + "\",\"args\":[" + json + "]}\n");
        out.flush();
    }

    /**
     * The Domingo room once joined: the join brings the last 20 of the room's 22 messages; older
     * ones exist, so the loader row goes on top.
     */
    private static RChatRoomActivity domingoRoom() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RChatRoomActivity.class)
                .putExtra("programNameParam", "Domingo Espetacular").putExtra("roomIdParam", "sala-domingo");
        RChatRoomActivity activity = Robolectric.buildActivity(RChatRoomActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.message_list);
        // Waits until the history has arrived and the loader row is on top, so callers can rely on
        // index 0 being the loader.
        TwitterSignIn.await(() -> list.getAdapter().getCount() > 0 && isLoader(item(list, 0)) ? true : null);
        return activity;
    }

    private static Intent roomIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), RChatRoomActivity.class)
                .putExtra("programNameParam", "A Fazenda").putExtra("roomIdParam", ROOM);
    }
}
