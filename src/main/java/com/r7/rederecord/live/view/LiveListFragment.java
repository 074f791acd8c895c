/*
 * Shows the list of live streams. onCreateView inflates the layout and reports a page hit to
 * analytics, and each onResume fetches the live list on a worker thread. The result is posted to
 * renderLivesHandler, which fills the ListView. Errors set arg1 (500 for a connection failure, 501
 * for anything else) and leave obj null, which the handler shows as the empty state. The lives
 * field is shared by the handler and the row click listener, which reads it by row position.
 */
package com.r7.rederecord.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.properties.PropertiesLoader;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.live.model.dao.LiveDao;
import com.r7.rederecord.live.model.entity.LiveEntity;
import com.r7.rederecord.live.model.entity.LivesResponseEntity;
import com.r7.videoplayer.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.HttpHostConnectException;

public class LiveListFragment extends Fragment {
	protected static final String TAG = LiveListFragment.class.getSimpleName();

	private Context context = null;
	private LiveAdapter liveAdapter;

	private List<LiveEntity> lives = null;
	private ListView livesList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.live_rooms_list_fragment, container, false);
		// Kept so the adapter built later in the handler has a context.
		context = getActivity();

		livesList = (ListView) rootView.findViewById(R.id.rooms_list);

		RecordUtil.hitAnalyticsTools(context,
				PropertiesLoader.getInstance(context).getProperty(PropertiesLoader.PropertyKey.ANALYTICS_PAGE_AO_VIVO),
				null, null, null);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume starts a new fetch thread, so repeated resumes can deliver several messages,
		// each of which replaces the adapter.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					LiveDao dao = LiveDao.getInstance(getActivity());
					msg.obj = dao.getLive();
				} catch (HttpHostConnectException e) {
					Log.e(TAG, "erro ao carregar ao vivo (conexão)", e);
					msg.arg1 = 500;
				} catch (Exception e) {
					Log.e(TAG, "erro ao carregar ao vivo", e);
					msg.arg1 = 501;
				}
				// Hands the result to renderLivesHandler, so the list is built there and not on
				// this worker thread.
				renderLivesHandler.sendMessage(msg);
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler renderLivesHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message can arrive after the fragment has lost its activity or view; it is dropped
			// then.
			if (getActivity() == null || getView() == null)
				return;
			LivesResponseEntity response = (LivesResponseEntity) msg.obj;

			// A null response from the error path and a response with a null list both end up as
			// an empty list.
			LiveListFragment.this.lives = response != null ? response.getLives() : new ArrayList<LiveEntity>();
			if (LiveListFragment.this.lives == null)
				LiveListFragment.this.lives = new ArrayList<LiveEntity>();

			hideProgressBar();
			boolean emptyState = LiveListFragment.this.lives == null || LiveListFragment.this.lives.size() < 1;
			// An empty list gets one null placeholder, so the adapter, told emptyState, has one
			// row to draw. No click listener is set then, because that row has no entity.
			if (emptyState) {
				LiveListFragment.this.lives.add(null);
			}
			liveAdapter = new LiveAdapter(LiveListFragment.this.context, LiveListFragment.this.lives,
					emptyState);
			livesList.setAdapter(liveAdapter);

			if (!emptyState) {
				livesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The row position indexes lives directly, so the list given to the
						// adapter must stay the same one this reads.
						LiveEntity live = LiveListFragment.this.lives.get(position);

						Intent intent = new Intent(view.getContext(), PlayerActivity.class);
						// API 14 and later get the m3u8 address; older devices get the RTSP
						// address.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
							intent.putExtra("videoUrl", live.getMediaM3u8());
						else
							intent.putExtra("videoUrl", live.getMediaRtsp());

						intent.putExtra("videoDetailUrl", live.getLogoUrl());
						intent.putExtra("videoId", live.getId());
						intent.putExtra("videoTags", live.getProgram());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						view.getContext().startActivity(intent);
					}
				});
			} else{ 
				// Removes a listener left by an earlier non-empty load, so the placeholder row
				// cannot start the player.
				livesList.setOnItemClickListener(null);
			}
		}
	};
	
	/**
	 * Returns without acting if the fragment is detached. A layout without the progress bar is
	 * also left as is.
	 */
	private void hideProgressBar() {
		if (getActivity() == null || getView() == null)
			return;
		ProgressBar pb = (ProgressBar) getView().findViewById(R.id.second_screen_rooms_progressbar);
		if (pb != null)
			pb.setVisibility(View.GONE);
	}
}
