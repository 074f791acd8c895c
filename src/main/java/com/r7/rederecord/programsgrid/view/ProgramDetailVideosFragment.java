/*
 * Shows the videos of a program's category in a list that grows as the user scrolls, and opens a
 * video's detail screen on tap. onResume fetches the first page on a background thread and posts
 * the result or an error code to loadVideosHandler, which fills the list, shows a connection toast
 * or shows an empty state. Scrolling fetches more pages the same way through
 * loadMoreVideoshandler, which appends to the existing adapter. Both handlers run on the thread
 * that created the fragment and drop messages once the activity or view is gone.
 */
package com.r7.rederecord.programsgrid.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.util.EndlessScrollListener;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.video.dao.VideosDao;
import com.r7.rederecord.commom.video.model.VideoEntity;
import com.r7.rederecord.commom.video.view.VideoDetailActivity;
import com.r7.rederecord.commom.video.view.VideosAdapter;
import com.r7.rederecord.programsgrid.model.ProgramsProgramEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.HttpHostConnectException;

public class ProgramDetailVideosFragment extends Fragment {

	/**
	 * Passed as the video type to the detail screen for every video opened from this list.
	 */
	public final static String VIDEO_TYPE_CMS = "cms";
	
	private final String TAG = ProgramDetailVideosFragment.class.getSimpleName();
	private ProgramsProgramEntity program = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.video_list_view, container, false);
		
		// Read here and used later from worker threads, so onResume relies on onCreateView having
		// run first.
		this.program = (ProgramsProgramEntity) getArguments().get("argProgram");
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Network work stays off the handler's thread; only the result comes back, carried by a
		// Message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<VideoEntity> videos = new ArrayList<VideoEntity>();
					// A missing or blank category skips the request and sends an empty list, which
					// ends in the empty state.
					if (program != null && program.getCategory() != null && program.getCategory().trim().length() > 0) {
						// Offset "0" and size "15" fetch the first page; loading more uses the
						// same page size.
						videos = VideosDao.getInstance(getActivity()).getVideos(program.getCategory(), "0", "15");
					}
					Message msg = new Message();
					msg.obj = videos;
					loadVideosHandler.sendMessage(msg);
				} catch (HttpHostConnectException e) {
					Message msg = new Message();
					// arg1 500 marks a connection failure and makes the handler show a toast
					// instead of the list.
					msg.arg1 = 500;
					loadVideosHandler.sendMessage(msg);
					Log.e(TAG, "erro ao carregar vídeos do detalhe do program ("+program.getId()+")(conexão)", e);
					
				} catch (Exception e) {
					Message msg = new Message();
					// arg1 501 leaves obj null, so the handler falls through to the empty state.
					msg.arg1 = 501;
					loadVideosHandler.sendMessage(msg);
					Log.e(TAG, "erro ao carregar vídeos do detalhe do program ("+program.getId()+")", e);
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private final Handler loadVideosHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			// The response may arrive after the fragment is detached or its view is destroyed;
			// touching the view then would fail, so the message is dropped.
			if (ProgramDetailVideosFragment.this == null || getActivity() == null || getView() == null) 
				return;
			
            if (msg.arg1 == 500) {
            	RecordUtil.longToast(getActivity(), getActivity().getResources().getString(R.string.bad_network_connection_toast));
            } else {
            	@SuppressWarnings("unchecked")
				List<VideoEntity> videos = (List<VideoEntity>) msg.obj;
            	
    			if (videos != null && videos.size() > 0) {
    				
    				ListView listview = (ListView) getView().findViewById(R.id.simple_video_list);
    		        // Each successful first load installs a fresh adapter and listeners, replacing
    		        // whatever an earlier resume set.
    		        VideosAdapter videosAdapter = new VideosAdapter(getView().getContext(), videos);
    		  		listview.setAdapter(videosAdapter);
    		        listview.setOnScrollListener(new EndlessScrollListener() {
    					@Override
    					public void onLoadMore(final int page, int totalItemsCount) {
    						
    						new Thread(new Runnable() {
    							@Override
    							public void run() {
    								try {
    									// The offset is page times the page size of 15, e.g. page
    									// 2 asks for items starting at 30.
    									List<VideoEntity> videos = VideosDao.getInstance(getActivity()).getVideos(program.getCategory(), ""+page*15, "15");
    									
    					            	Message msg = new Message();
    									msg.obj = videos;
    					            	loadMoreVideoshandler.sendMessage(msg);
    								} catch (HttpHostConnectException e) {
    									Log.e(TAG, "erro ao carregar nova página vídeos do detalhe do program ("+program.getId()+") (conexão)", e);
    									Message msg = new Message();
    									msg.arg1 = 500;
    									loadMoreVideoshandler.sendMessage(msg);
    								} catch (Exception e) {
    									Log.e(TAG, "erro ao carregar nova página vídeos do detalhe do program ("+program.getId()+")", e);
    									Message msg = new Message();
    									msg.arg1 = 501;
    									loadMoreVideoshandler.sendMessage(msg);
    								}
    							}
    						}).start();
    					}
    		        });
    		        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			        @Override
    			        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
    			        	VideosAdapter videosAdapter = (VideosAdapter) arg0.getAdapter();

    						Intent intent = new Intent(arg1.getContext(), VideoDetailActivity.class);
    						Bundle params = new Bundle();
    						// The detail screen gets the video's original id, looked up from the
    						// adapter at the tapped position.
    						params.putString("videoIdParam", videosAdapter.getItem(arg2).getOriginalId());
    						params.putString("videoTypeParam", VIDEO_TYPE_CMS);
    						intent.putExtras(params);
    						getActivity().startActivity(intent);
    			        }
    		    	});
    				
    			} else {
    				LinearLayout layout = new LinearLayout(getActivity());
					layout.setLayoutParams(new ViewGroup.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.MATCH_PARENT));
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.setGravity(Gravity.CENTER);
    					

    				TextView text = new TextView(getActivity());
    				text.setText(R.string.conteudo_indisponivel);
    				text.setLayoutParams(new ViewGroup.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
    				text.setTextColor(getResources().getColor(R.color.gray_text));
    				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
    				text.setGravity(Gravity.CENTER);
    				
    				TextView ops = new TextView(getActivity());
    				ops.setText("Ops!");
    				ops.setLayoutParams(new ViewGroup.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
    				ops.setTextColor(getResources().getColor(R.color.gray_text));
    				ops.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48f);
    				ops.setGravity(Gravity.CENTER);
    				
    				LinearLayout ll =  (LinearLayout) getView().findViewById(R.id.simple_video_list_container);
    				// Any empty state left by an earlier resume is removed first, so repeated
    				// resumes show only one.
    				View previousEmptyState = ll.findViewWithTag("emptyState");
    				if (previousEmptyState != null) {
    					ll.removeView(previousEmptyState);
    				}
    				layout.setTag("emptyState");
    				
    				layout.addView(ops);
    				layout.addView(text);
    				
    				// Index 0 places the message above the list in the container.
    				ll.addView(layout, 0);
    				
    			}
    			
            }
        }
    };
    
    @SuppressLint("HandlerLeak")
	private final Handler loadMoreVideoshandler = new Handler() {
		public void handleMessage(Message msg) {
			
			if (getActivity() == null || getView() == null) 
				return;
			
            if (msg.arg1 == 500) {
            	RecordUtil.longToast(getActivity(), getActivity().getResources().getString(R.string.bad_network_connection_toast));
            } else {
            	@SuppressWarnings("unchecked")
				List<VideoEntity> videos = (List<VideoEntity>) msg.obj;
            	
            	// A failed or empty page (obj null or no items) leaves the list unchanged; a 501
            	// failure gives no feedback here.
            	if (videos != null && videos.size() >= 1) {
            		if (getView() != null) {
        				
        				ListView listview = (ListView) getView().findViewById(R.id.simple_video_list);
        		        VideosAdapter adapter = (VideosAdapter) listview.getAdapter();
        				if (videos != null && videos.size() > 0) {
        					for (VideoEntity videoEntity : videos) {
        						// Items are appended after the existing ones in the adapter that
        						// the first load installed, and the list is refreshed once after
        						// all are added.
        						adapter.add(videoEntity);
        					}
            		    	adapter.notifyDataSetChanged();
        				}
        			}
            	}
            }
            
        }
    };
    
}
