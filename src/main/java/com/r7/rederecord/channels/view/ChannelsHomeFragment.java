/*
 * Shows the channel home grid. onCreateView records an analytics page hit and inflates the layout.
 * Every onResume starts a background thread that loads the channel list through CachePreferences
 * and posts the result, or an error code, to loadHomeHandler. The handler shows a toast on errors,
 * builds the adapter and grid only on the first successful load, and hides the progress bar.
 */
package com.r7.rederecord.channels.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.r7.rederecord.R;
import com.r7.rederecord.channels.model.ChannelsResponseEntity;
import com.r7.rederecord.commom.preferences.CachePreferences;
import com.r7.rederecord.commom.properties.PropertiesLoader;
import com.r7.rederecord.commom.util.RecordUtil;

import org.apache.http.conn.HttpHostConnectException;

public class ChannelsHomeFragment extends Fragment {

	private GridView mGridView;
	private ChannelsHomeAdapter channelsHomeAdapter = null;
	private final String TAG = ChannelsHomeFragment.class.getSimpleName();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RecordUtil.hitAnalyticsTools(getActivity(), 
				PropertiesLoader.getInstance(getActivity()).getProperty(PropertiesLoader.PropertyKey.ANALYTICS_PAGE_HOME_CANAIS), 
				null, null, null);
		
		return inflater.inflate(R.layout.channel_home_fragment, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// arg1 carries the outcome. It stays 0 on success, with the channels in obj; it is
				// 500 for a connection failure and 501 for any other exception, in which case obj
				// stays null.
				Message msg = new Message();

				try {
				    // If the fragment is already detached, getActivity returns null; the resulting
				    // NullPointerException is caught by the general handler and reported as 501.
				    CachePreferences cachePreferences = new CachePreferences(getActivity().getSharedPreferences( "prefs_cache", Context.MODE_PRIVATE), getActivity()); 
					msg.obj = cachePreferences.getCache(CachePreferences.CacheType.CHANNELS);
				} catch (HttpHostConnectException e) {
					Log.e(TAG, "erro ao carregar canais (home)(conexão)", e);
					msg.arg1 = 500;
				} catch (Exception e) {
					Log.e(TAG, "erro ao carregar canais (home)", e);
					msg.arg1 = 501;
				}
				loadHomeHandler.sendMessage(msg);
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	final private Handler loadHomeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		    
		    // The reply can arrive after the fragment has left its activity or lost its view, and
		    // both are needed below for resources and findViewById.
		    if(getActivity() == null || getView() == null) return;

            if(msg.arg1 == 500) {
				RecordUtil.longToast(getActivity(), getResources().getString(R.string.bad_network_connection_toast));
				hideProgressBar();
			} else if(msg.arg1 == 501) {
				RecordUtil.longToast(getActivity(), getResources().getString(R.string.erro_conteudo));
				hideProgressBar();
			}

			ChannelsResponseEntity channelsResponse = (ChannelsResponseEntity) msg.obj;

			// The adapter is created only once; later resumes reload the data but leave the
			// existing grid and adapter unchanged.
			if(channelsResponse != null && channelsHomeAdapter == null) {

			    hideProgressBar();
				// With both flags false, image loading keeps running during scroll and fling.
				PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), false, false);
				channelsHomeAdapter = new ChannelsHomeAdapter(channelsResponse,
						getActivity());

				mGridView = (GridView) getView().findViewById(R.id.gridView);

				mGridView.setAdapter(channelsHomeAdapter);
				mGridView.setOnScrollListener(listener);
				mGridView.setKeepScreenOn(true);

				ViewTreeObserver vto = mGridView.getViewTreeObserver(); 
				// The listener removes itself on the first layout pass. API 16 and later use
				// removeOnGlobalLayoutListener; older versions use the earlier method name.
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
						if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							mGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				});
			} else {
			    hideProgressBar();
			}
		}
	};
	
	private void hideProgressBar(){
	    ProgressBar progressBar;

	    // Returns early when detached, so a null view is never dereferenced.
	    if(this == null || getActivity() == null || getView() == null) return;

        progressBar = (ProgressBar) getView().findViewById(R.id.canais_progressbar);
        if(progressBar != null) {
            progressBar.setVisibility(View.GONE);    
        }
	}
}
