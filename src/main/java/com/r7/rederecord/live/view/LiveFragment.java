/*
 * Shows the lives in a list whose adapter wraps the fragment's own lives list. onCreateView builds
 * the views and adapter, onViewCreated starts LiveController, and handler refills the list in
 * place when the answer arrives. openPlayer builds the player intent for a tapped row, and
 * onResume sends the page hit on every resume.
 */
package com.r7.rederecord.live.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.metrics.MetricsManager;
import com.r7.rederecord.commom.properties.PropertiesLoader;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.live.controller.LiveController;
import com.r7.rederecord.live.model.entity.Live;
import com.r7.videoplayer.PlayerActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tablet "Ao vivo" menu item: LiveController loads the lives off the main thread and hands them to
 * {@link #handler} (obj holds the list; arg1 is 500 when the load failed). A tap opens the player.
 * Like the older live list it is a plain fragment that sends its own page hit.
 */
public class LiveFragment extends Fragment {

	/**
	 * The adapter wraps this very list, so handler must change it in place with clear and addAll;
	 * assigning a new list would leave the adapter showing the old one.
	 */
	private List<Live> lives = new ArrayList<Live>();
	private ListView livesList;
	private TextView emptyMessage;
	private View progressBar;

	@SuppressLint("HandlerLeak")
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The answer can arrive after the fragment lost its view.
			if (getActivity() == null || getView() == null)
				return;
			// Hidden on every answer, failed or not, since an answer ends the load either way.
			progressBar.setVisibility(View.GONE);

			// A failure still falls through: with a null obj the list is cleared, so the empty
			// message shows under the toast.
			if (msg.arg1 == 500) {
				RecordUtil.longToast(LiveFragment.this, R.string.erro_conteudo);
			}

			lives.clear();
			if (msg.obj != null) {
				lives.addAll((List<Live>) msg.obj);
			}
			// For example, an answer with zero lives shows the empty message and an empty list.
			emptyMessage.setVisibility(lives.isEmpty() ? View.VISIBLE : View.GONE);
			((ArrayAdapter) livesList.getAdapter()).notifyDataSetChanged();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.live_fragment, container, false);
		livesList = (ListView) rootView.findViewById(R.id.live_list);
		emptyMessage = (TextView) rootView.findViewById(R.id.empty_message);
		progressBar = rootView.findViewById(R.id.progressbar);

		livesList.setAdapter(new ArrayAdapter<Live>(inflater.getContext(), R.layout.live_list_item, lives) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row when the list offers one, inflating only when there is
				// none.
				View row = convertView != null ? convertView
						: LayoutInflater.from(getContext()).inflate(R.layout.live_list_item, parent, false);
				Live live = getItem(position);
				((TextView) row.findViewById(R.id.title)).setText(live.getProgram());
				// Missing or blank logo URLs skip Picasso entirely.
				if (live.getLogoUrl() != null && live.getLogoUrl().trim().length() > 0) {
					Picasso.with(getContext()).load(live.getLogoUrl())
							.placeholder(R.drawable.placeholder_record)
							.into((ImageView) row.findViewById(R.id.image));
				}
				return row;
			}
		});
		livesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes lives directly because the adapter shows that same list in
				// the same order.
				openPlayer(lives.get(position));
			}
		});
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Started once the view exists, since handler drops any answer that arrives while getView
		// is null.
		new LiveController(this).init();
	}

	/**
	 * Same player call as the home "now on TV" live button: the ads tag and key only when the live
	 * has ads enabled.
	 */
	private void openPlayer(Live live) {
		// With ads, a program named "Jornal" gets the tag "Jornal Ao Vivo" and the LIVE_ADV_KEY
		// string; without ads, both stay null.
		String tag = live.areAdsEnabled() ? live.getProgram() + " Ao Vivo" : null;
		String adKey = live.areAdsEnabled() ? getString(R.string.LIVE_ADV_KEY) : null;
		Intent intent = PlayerActivity.getPlayerActivityIntent(getActivity(), null, live.getId(),
				live.getProgram() + " Ao Vivo", live.getMediaM3u8(), live.getLogoUrl(), live.getProgram(),
				"live/" + live.getProgram(), tag, adKey);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.enter_from_right_to_focus, R.anim.exit_from_focus_to_left);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the fragment counts as a new page hit.
		Map<MetricParam, String> params = new HashMap<>();
		params.put(MetricParam.PAGE_NAME, PropertiesLoader.getInstance(getActivity())
				.getProperty(PropertiesLoader.PropertyKey.ANALYTICS_PAGE_AO_VIVO));
		MetricsManager.metricsHit(getActivity(), params);
	}
}
