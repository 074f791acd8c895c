/*
 * Shows the list of open chat rooms and opens one when tapped. Each onResume starts a background
 * thread that fetches the open rooms and posts them, or an error code, to a handler. The handler
 * hides the progress view, builds the adapter and sets the click listener. A tap opens the room if
 * a user is logged in; otherwise it stores the position and starts the login screen, and
 * onActivityResult opens that stored room on success. goToRoom shows the conditions screen first
 * when the cached preferences ask for it.
 */
package com.r7.rederecord.rchat.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.preferences.CachePreferences;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.view.RedeRecordFragment;
import com.r7.rederecord.login.view.LoginActivity;
import com.r7.rederecord.main.view.MainActivity;
import com.r7.rederecord.rchat.model.dao.RChatDao;
import com.r7.rederecord.rchat.model.entity.RoomEntity;
import com.r7.rederecord.rchat.model.entity.RoomsResponseEntity;
import com.r7.sociallib.commom.util.LoginConstants;
import com.r7.sociallib.login.model.R7User;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RChatRoomsFragment extends RedeRecordFragment implements Runnable {

    protected static final String TAG = RChatRoomsFragment.class.getSimpleName();
    @Bind(R.id.live_list)
    ListView roomsList;
    private RChatRoomsAdapter roomsAdapter;
    /**
     * A no-argument Handler uses the looper of the thread constructing the fragment, so
     * handleMessage runs there and can touch the views.
     */
    private Handler handler = new CustomHandler();
    @Bind(R.id.progressbar)
    ProgressView progressbar;
    /**
     * Set by the handler; onItemClick and onActivityResult both index into it.
     */
    private List<RoomEntity> rooms = null;
    private R7User user;
    /**
     * Position tapped while logged out, read back in onActivityResult once login succeeds.
     */
    private int requestedRoom;

    public RChatRoomsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.rchat_rooms_list_fragment, container, false);

        ButterKnife.bind(this, rootView);

        return rootView;

    }

    @Override
    public Map<MetricParam, String> getMetricParameters() {
        Map<MetricParam, String> params = new HashMap<MetricParam, String>();
        params.put(MetricParam.PAGE_NAME, getString(R.string.ANALYTICS_PAGE_RCHAT));

        return params;
    }

    @Override
    public String getSectionId() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume starts a new load, so returning to the fragment refetches the rooms.
        new Thread(this).start();
    }

    @Override
    public void run() {
        // On failure msg.obj stays null and arg1 is 500; the handler then treats the null response
        // as an empty list.
        Message msg = new Message();
        try {
            msg.obj = new RoomsResponseEntity(RChatDao.getInstance(getActivity()).getSecondScreenOpenedRooms());
            // This field is written here on the background thread and again by goToRoom on the
            // main thread.
            user = RecordUtil.getUser();
        } catch (Exception e) {
            Log.e(TAG, "erro ao carregar salas abertas", e);
            msg.arg1 = 500;
        }
        handler.sendMessage(msg);
    }

    @OnClick(R.id.grid_button)
    public void goToGrid() {
        ((MainActivity) getActivity()).selectItem(2, true);
    }

    class CustomHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                boolean isEmpty = true;
                RoomsResponseEntity response = (RoomsResponseEntity) msg.obj;
                // A missing response or room list becomes a new empty list, so rooms is never null
                // after this line.
                rooms = (response != null && response.getRooms() != null ? response.getRooms() : new ArrayList<RoomEntity>());
                progressbar.setVisibility(View.GONE);
                if (rooms == null || rooms.size() < 1) {
                    isEmpty = true;
                } else {
                    isEmpty = false;
                }


                if (isEmpty) {
                    // A single null entry gives the adapter exactly one row in which to draw the
                    // empty-state layout.
                    rooms.add(null);
                }

                roomsAdapter = new RChatRoomsAdapter(getActivity(), rooms, isEmpty);
                roomsList.setAdapter(roomsAdapter);
                if (!isEmpty) {
                    roomsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            final RoomEntity room = rooms.get(position);
                            if (RecordUtil.isLogged()) {
                                goToRoom(room);
                            } else {
                                requestedRoom = position;
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                // The chosen position is kept in requestedRoom until the result
                                // arrives.
                                startActivityForResult(intent, LoginActivity.LOGIN_RCHAT_REQUEST_CODE);
                            }
                        }
                    });
                } else {
                    // With no listener, the null placeholder row cannot be tapped and passed to
                    // goToRoom.
                    roomsList.setOnItemClickListener(null);
                }


            } catch (Exception e) {
                // Any exception while building the list is only logged, and the list keeps its
                // previous adapter.
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Checks login again, so a call made while logged out does nothing.
     */
    private void goToRoom(final RoomEntity room) {
        if (RecordUtil.isLogged()) {
            CachePreferences cachePreferences = new CachePreferences(getActivity().getSharedPreferences("prefs_cache", Context.MODE_PRIVATE), getActivity());
            user = RecordUtil.getUser();
            Intent intent;
            boolean isConditions = false;
            // The conditions screen is chosen only when the user has an id and the cache says to
            // show conditions for it; otherwise the room opens directly.
            if (user != null && user.getId() != null && cachePreferences.showSecondScreenConditions(user.getId())) {
                intent = new Intent(getActivity(), RChatConditionsActivity.class);
                isConditions = true;
            } else {
                intent = new Intent(getActivity(), RChatRoomActivity.class);
            }
            Bundle extras = new Bundle();

            extras.putString("programNameParam", room.getName());
            // The room id is trimmed before it is sent; a null id throws NullPointerException
            // here.
            extras.putString("roomIdParam", room.getId().trim());

            intent.putExtras(extras);
            getActivity().startActivity(intent);
            // The conditions screen slides up from the bottom, while a room slides in from the
            // right as the list exits to the left.
            if (isConditions) {
                getActivity().overridePendingTransition(R.anim.enter_from_bottom_to_focus, 0);
            } else {
                getActivity().overridePendingTransition(R.anim.enter_from_right_to_focus, R.anim.exit_from_focus_to_left);
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every request started from this fragment carries its own request code as an extra for
        // the login screen.
        intent.putExtra(LoginActivity.REQUEST_CODE_PARAM, requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The login screen reports a logged-in user.
        if (resultCode == LoginConstants.STATUS_OK) {
            // Only the result code is checked, so any result of STATUS_OK opens the room at the
            // stored position; this relies on rooms still being the list that was tapped.
            goToRoom(rooms.get(requestedRoom));
        }
    }


}
