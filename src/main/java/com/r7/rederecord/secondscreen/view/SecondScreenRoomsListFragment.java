/*
 * Shows the rooms currently open for the second-screen chat and sends a tapped room to login, to
 * the conditions screen or to the room itself. Each time the fragment resumes, a background thread
 * fetches the open rooms and the current user, then posts the result to a handler that builds the
 * list on the handler's own thread. The handler and the click listener share the rooms and user
 * fields, so a click reads the list set by the latest handler run. A header button opens the main
 * activity on its program schedule.
 */
package com.r7.rederecord.secondscreen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.preferences.CachePreferences;
import com.r7.rederecord.commom.properties.PropertiesLoader;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.login.view.LoginActivity;
import com.r7.rederecord.main.view.MainActivity;
import com.r7.rederecord.secondscreen.model.dao.SecondScreenDao;
import com.r7.rederecord.secondscreen.model.entity.RoomEntity;
import com.r7.rederecord.secondscreen.model.entity.RoomsResponseEntity;
import com.r7.sociallib.login.model.R7User;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.HttpHostConnectException;

public class SecondScreenRoomsListFragment extends Fragment {

	/**
	 * Set to the hosting activity in onCreateView and used later by the click listeners and the
	 * handler.
	 */
	private Context context = null;
	protected static final String TAG = SecondScreenRoomsListFragment.class.getSimpleName();
	private List<RoomEntity> rooms = null;
	private ListView roomsList;
	/**
	 * Written by the loader thread and read by the click listener. It stays null until a load
	 * succeeds.
	 */
	private R7User user;
	private SecondScreenRoomsAdapter roomsAdapter;

	/**
	 * Método resposável por ocultar o ProgressBar
	 */
	private void hideProgressBar() {
		// Does nothing when the fragment is detached or has no view, which can happen when the
		// handler runs after the user has left.
		if (getActivity() != null && getView() != null) {
			ProgressBar pb = (ProgressBar) getView().findViewById(R.id.second_screen_rooms_progressbar);
			if (pb != null) {
				pb.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.second_screen_rooms_list_fragment, container, false);
		this.context = getActivity();
		this.roomsList = (ListView) rootView.findViewById(R.id.rooms_list);

		LinearLayout guiaProgramacao = (LinearLayout) rootView.findViewById(R.id.programs_grid_button);
		guiaProgramacao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent programacao = new Intent(context, MainActivity.class);
				Bundle extras = new Bundle();
				// The main activity receives the request as the key openProgramsGrid with the
				// value "y".
				extras.putString("openProgramsGrid", "y");
				programacao.putExtras(extras);
				context.startActivity(programacao);
			}
		});
		
		// Records an analytics page hit each time the view is created, using the page name from
		// PropertiesLoader.
		RecordUtil.hitAnalyticsTools(context, PropertiesLoader.getInstance(context).getProperty(PropertiesLoader.PropertyKey.ANALYTICS_PAGE_RCHAT), 
				null, null, null);
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Network work runs off the UI thread. The result, or an error code, is sent back through
		// renderRoomsHandler.
		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				try {
					SecondScreenDao secondScreenDao = SecondScreenDao.getInstance(getActivity());
					msg.obj = secondScreenDao.getSecondScreenOpenedRooms();
					// The user is set only when the room fetch succeeds, because an exception
					// skips this line.
					user = RecordUtil.getUser();
				} catch (HttpHostConnectException e) {
					Log.e(TAG, "erro ao carregar salas abertas (conexão)", e);
					// Connection failures put 500 in arg1 and all other errors put 501, with obj
					// left null in both cases. handleMessage never reads arg1, so both end as an
					// empty list.
					msg.arg1 = 500;
				} catch (Exception e) {
					Log.e(TAG, "erro ao carregar salas abertas", e);
					msg.arg1 = 501;
				}
				renderRoomsHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 *
	 * Handler responsável por montar a lista de salas
	 * 
	 */
	@SuppressLint("HandlerLeak")
	private Handler renderRoomsHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (getActivity() != null && getView() != null) {
				boolean isEmpty = true;
				RoomsResponseEntity response = (RoomsResponseEntity) msg.obj;
				// A null response becomes an empty list. A response whose getRooms returns null
				// keeps rooms null until the check below.
				rooms = response != null ? response.getRooms() : new ArrayList<RoomEntity>();
				hideProgressBar();

				// For example, zero rooms or a null list both give true.
				isEmpty = rooms == null || (rooms != null && rooms.size() < 1);

				if (isEmpty) {
					if (rooms == null) {
						rooms = new ArrayList<RoomEntity>();
					}
					// One null item gives the adapter a single row to draw, the empty placeholder.
					// Zero rooms thus becomes a list of size one.
					rooms.add(null);
				}

				roomsAdapter = new SecondScreenRoomsAdapter(context, rooms, isEmpty);
				roomsList.setAdapter(roomsAdapter);

				if (!isEmpty) {

					roomsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> collection, View arg1, int position, long id) {
							// The list is read at click time, so the position refers to the latest
							// load.
							final RoomEntity room = rooms.get(position);

							if (RecordUtil.isLogged()) {

								CachePreferences cachePreferences = new CachePreferences(getActivity()
										.getSharedPreferences("prefs_cache", Context.MODE_PRIVATE), getActivity());
	
								// The conditions screen opens only when the user has an id and the
								// cached preferences say the conditions must still be shown for
								// that id. Otherwise the user goes straight to the room. Both
								// screens get the room name and the trimmed room id.
								if (user != null && user.getId() != null && cachePreferences.showSecondScreenConditions(user.getId())) {
									Intent intent = new Intent(getActivity(), SecondScreenConditionsActivity.class);
									Bundle extras = new Bundle();
									extras.putString("programNameParam", room.getName());
									extras.putString("roomIdParam", room.getId().trim());
									intent.putExtras(extras);
									startActivity(intent);
	
								} else {
									Intent intent = new Intent(getActivity(), SecondScreenRoomActivity.class);
									Bundle extras = new Bundle();
									extras.putString("programNameParam", room.getName());
									extras.putString("roomIdParam", room.getId().trim());
									intent.putExtras(extras);
									startActivity(intent);
								}
							} else {
								Intent intent = new Intent(getActivity(), LoginActivity.class);
								// A user who is not logged in is sent to login for a result with
								// request code 1.
								startActivityForResult(intent, 1);
							}							
						}
					});

				} else {
					// The placeholder row must not open anything, so any listener from an earlier
					// load is removed.
					roomsList.setOnItemClickListener(null);
				}
			}
		}
	};
}
