/*
 * Follows a user through the chat room list, hosted alone in a bare FragmentActivity. Signed out,
 * a tap on a room opens the login screen for the chat, and a login result of 700 sends the new
 * user to the conditions. Once the list reloads, a tap asks for the conditions, and accepting them
 * opens the room. After that, a tap opens the room directly. Started activities are read one at a
 * time from the host's shadow. The fragment's onActivityResult and onResume are called by hand
 * instead of through the real lifecycle.
 */
package com.r7.rederecord.rchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.r7.rederecord.R;
import com.r7.rederecord.login.view.LoginActivity;
import com.r7.rederecord.rchat.model.entity.RoomEntity;
import com.r7.rederecord.rchat.view.RChatConditionsActivity;
import com.r7.rederecord.rchat.view.RChatRoomActivity;
import com.r7.rederecord.rchat.view.RChatRoomsFragment;
import com.r7.sociallib.TwitterSignIn;
import com.r7.sociallib.commom.util.LoginProviders;
import com.r7.sociallib.login.model.SessionManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RChatRoomsTest {

    @Test
    public void roomAsksToSignInAndTheConditionsOncePerUser() throws Exception {
        TwitterSignIn.contentServer();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RChatRoomsFragment fragment = new RChatRoomsFragment();
        // commitNow attaches the fragment at once, so its view can be read on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final ListView rooms = (ListView) fragment.getView().findViewById(R.id.live_list);
        // Polls until the adapter holds the room with id sala-fazenda and returns its position;
        // null means not found yet. The same position is tapped three times below.
        int fazenda = TwitterSignIn.await(new Callable<Integer>() {
            public Integer call() {
                for (int i = 0; rooms.getAdapter() != null && i < rooms.getAdapter().getCount(); i++) {
                    RoomEntity room = (RoomEntity) rooms.getAdapter().getItem(i);
                    if (room != null && room.getId().equals("sala-fazenda")) {
                        return i;
                    }
                }
                return null;
            }
        });

        // Signed out: the login screen opens for the chat (request code 3), and its 700 asks the new
        // user for the conditions.
        rooms.performItemClick(null, fazenda, 0);
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The request code extra tells the login screen it was opened for the chat.
        assertEquals(LoginActivity.LOGIN_RCHAT_REQUEST_CODE, login.getIntExtra(LoginActivity.REQUEST_CODE_PARAM, 0));
        // The session is created before the result is delivered, in place of a login that
        // succeeded.
        new SessionManager(host).createLoginSession(LoginProviders.TWITTER, "{\"id\":\"u1003\",\"name\":\"Carla Dias\"}");
        // The data intent is null; only the request and result codes matter here.
        fragment.onActivityResult(LoginActivity.LOGIN_RCHAT_REQUEST_CODE, 700, null);
        assertEquals(RChatConditionsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Back on the list (reloaded with the user), the user's first room asks for the conditions.
        final Object before = rooms.getAdapter();
        // Called by hand to trigger the reload with the signed-in user.
        fragment.onResume();
        TwitterSignIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return rooms.getAdapter() != before ? true : null;
            }
        });
        rooms.performItemClick(null, fazenda, 0);
        Intent conditions = shadowOf(host).getNextStartedActivity();
        assertEquals(RChatConditionsActivity.class.getName(), conditions.getComponent().getClassName());
        RChatConditionsActivity accept = Robolectric.buildActivity(RChatConditionsActivity.class, conditions).setup().get();
        // Joining without ticking the box must show the conditions alert.
        accept.findViewById(R.id.join_button).performClick();
        assertEquals(View.VISIBLE, accept.findViewById(R.id.alert_conditions).getVisibility());
        ((CheckBox) accept.findViewById(R.id.accept_check)).setChecked(true);
        accept.findViewById(R.id.join_button).performClick();
        // The room intent carries the room id picked in the list, and the conditions screen
        // finishes itself.
        Intent room = shadowOf(accept).getNextStartedActivity();
        assertEquals(RChatRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("sala-fazenda", room.getStringExtra("roomIdParam"));
        assertTrue(accept.isFinishing());

        // Accepted once: the room opens straight away.
        rooms.performItemClick(null, fazenda, 0);
        // The acceptance is kept for this user, so the third tap skips both login and conditions.
        assertEquals(RChatRoomActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
