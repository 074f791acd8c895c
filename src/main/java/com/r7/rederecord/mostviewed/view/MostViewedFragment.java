/*
 * Shows the most viewed videos as a large spotlight for the first video plus a list that loads
 * further pages while scrolling. onResume fetches page 1 on a worker thread and posts it to
 * handler on the UI thread, which builds the spotlight, sets the list adapter and installs the
 * scroll and click listeners. Later pages are fetched on new threads and posted to
 * loadMorehandler, which appends them to that adapter. Failures arrive as arg1 500 (connection) or
 * 501 (other) with no list, and the static renderInterface flag decides whether a fresh page 1 is
 * drawn.
 */
package com.r7.rederecord.mostviewed.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.properties.PropertiesLoader;
import com.r7.rederecord.commom.util.EndlessScrollListener;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.video.model.VideoEntity;
import com.r7.rederecord.commom.video.view.VideoDetailActivity;
import com.r7.rederecord.commom.video.view.VideosSpotlightAdapter;
import com.r7.rederecord.main.application.RecordApplication;
import com.r7.rederecord.mostviewed.dao.MostViewedDao;

import java.util.List;

import org.apache.http.conn.HttpHostConnectException;

public class MostViewedFragment extends Fragment {
	
	private final String TAG = "MaisVistosFragment";
	
	/**
	 * Shared by every instance because it is static: cleared when a list item opens a video, set
	 * again in onDestroy. While it is false, handler draws no new spotlight or list, so the page 1
	 * fetched by onResume on return from the video leaves the screen as it was.
	 */
	public static boolean renderInterface = true;
	
	protected static final String VIDEO_TYPE_SPITFIRE = "spitfire";
	
	@Override
	public void onDestroy() {
		
		renderInterface = true;
		super.onDestroy();
		
	}
	
	/**
	 * Appends each later page to the adapter that handler set on the list. It is created with the
	 * fragment, so it is bound to that thread's looper, and the worker threads only post messages
	 * to it.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler loadMorehandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			if (MostViewedFragment.this == null 
					|| getActivity() == null
					|| getView() == null) return;
			
			// Error messages carry no obj, so after the toast the empty-list check below returns
			// without touching the list.
			if (msg.arg1 == 500) {
				
				hideProgressBar();
				RecordUtil.longToast(getActivity(), 
						getResources().getString(R.string.bad_network_connection_toast));
				Log.i(TAG, "loadMorehandler 500");
				
			} else if (msg.arg1 == 501) {
				
				hideProgressBar();
				RecordUtil.longToast(getActivity(), 
						getResources().getString(R.string.erro_conteudo));
				Log.i(TAG, "loadMorehandler 501");
				
			}
			
			@SuppressWarnings("unchecked")
			List<VideoEntity> videoEntities = (List<VideoEntity>) msg.obj;
			
			// se não houver videos
			if (videoEntities == null || videoEntities.size() < 1) return;
			
			ListView listview = (ListView) getView().findViewById(R.id.videos_list);
			// The adapter exists only once handler has drawn page 1, since the scroll listener
			// that leads here is installed in that same step.
			VideosSpotlightAdapter adapter = (VideosSpotlightAdapter) listview.getAdapter(); 
			
			// anexa novos elementos
			if (videoEntities != null && videoEntities.size()>0) {
				 for (VideoEntity videoEntity : videoEntities) {
					adapter.add(videoEntity);
				}
				adapter.notifyDataSetChanged();
			}
			
		}
		
	};
	
	/**
	 * Draws the first page. It can run on every onResume, so each time it rebuilds the spotlight
	 * and replaces the adapter rather than appending.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			if (MostViewedFragment.this == null 
					|| getActivity() == null 
					|| getView() == null) return;
			
			if (msg.arg1 == 500) {
				
				hideProgressBar();
				RecordUtil.longToast(getActivity(), 
						getResources().getString(R.string.bad_network_connection_toast));
				Log.i(TAG, "handler 500");
				
			} else if (msg.arg1 == 501) {
				
				hideProgressBar();
				RecordUtil.longToast(getActivity(), 
						getResources().getString(R.string.erro_conteudo));
				Log.i(TAG, "handler 501");
				
			}
			
			// When renderInterface is false nothing below runs, while any 500 or 501 toast above
			// has already shown.
			if (renderInterface) {
				
				final ListView listview = (ListView) getView().findViewById(R.id.videos_list);
				
				// se fragmento continua visivel..
				if (listview != null) {
				
					@SuppressWarnings("unchecked")
					final List<VideoEntity> videoEntities = (List<VideoEntity>) msg.obj;
					
					// se não houver videos...
					if (videoEntities == null || videoEntities.size() < 1) {
						
						hideProgressBar();
						// arg1 is 0 only after a successful fetch, so an empty or null page 1 gets
						// this toast, while 500 and 501 already got theirs above.
						if (msg.arg1 == 0) RecordUtil.longToast(getActivity(), 
								getResources().getString(R.string.erro_conteudo));
						return;
						
					}
	
					// substitui o layout do destaque
					
					// a lista já foi conferida acima, então há ao menos um video
					final VideoEntity destaque = videoEntities.get(0);
					
					final LayoutInflater inflater = (LayoutInflater) getActivity()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					
					final ViewGroup root = (LinearLayout) getView().findViewById(R.id.destaque_holder);
					// Clearing first keeps repeated page-1 results from stacking several
					// spotlights in the holder.
					root.removeAllViews();
					
					// With attachToRoot true, inflate returns the holder itself, so the lookups
					// and the animation below act on the holder that now contains the new view.
					final View rowView = inflater.inflate(R.layout.video_spotlight_view, root, true);
					
					final TextView programa = (TextView) rowView.findViewById(R.id.videos_destaque_programa);
					final TextView chamada= (TextView) rowView.findViewById(R.id.videos_destaque_chamada);
					final TextView time= (TextView) rowView.findViewById(R.id.videos_destaque_tempo);
					// This image view gets the image path with every "small_" removed, so
					// "a/small_b.jpg" is loaded as "a/b.jpg".
					final ImageView imageView = (ImageView) rowView.findViewById(R.id.videos_destaque_imagem);
					
					// carrega a imagem no lugar apropriado (imageView), usando o caminho retornado na requisição
	
					ImageLoader.getInstance().displayImage(
							destaque.getImage().replace("small_", ""), 
							imageView, RecordApplication.defaltOptions);
					
					// substitui pelos dados do destaque
					programa.setText(destaque.getProgram());
					chamada.setText(destaque.getTitle());
					
					time.setText("Há "+destaque.getTime());
					Typeface typeface= Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"); 
					chamada.setTypeface(typeface);
					
					// Animação
					Animation animDown = android.view.animation.AnimationUtils.loadAnimation(getActivity(), R.anim.down_enter);
					rowView.startAnimation(animDown);
				
					// The adapter gets the whole list, including the video already shown in the
					// spotlight, and loadMorehandler later appends to this same adapter.
					final VideosSpotlightAdapter adapter = new VideosSpotlightAdapter(getActivity(), videoEntities);
					
					hideProgressBar();
					
					listview.setAdapter(adapter);
					
					// Animação
					Animation animUp = android.view.animation.AnimationUtils.loadAnimation(getActivity(), R.anim.up_enter);
					listview.startAnimation(animUp);
	
					// scroll ao infinito, onLoadMore carrega a proxima pagina
					listview.setOnScrollListener(new EndlessScrollListener() {
						
						// The listener supplies the page number, which is turned into a string for
						// the "$page" slot; each call runs on its own thread and posts to
						// loadMorehandler when done.
						@Override
						public void onLoadMore(final int page, int totalItemsCount) {
							
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									
									try {
										
										List<VideoEntity> videoEntities = MostViewedDao.getInstance(getActivity())
												.getMostViewedVideos(""+page);
										
										// manda para o manipulador no Thread da UI
										Message msg = new Message();
										msg.obj = videoEntities;
										// A successful message leaves arg1 at 0, which
										// loadMorehandler treats as a page to append.
										loadMorehandler.sendMessage(msg);
										
										
									} catch (HttpHostConnectException e) {
										
										Log.e(TAG, "erro ao carregar nova pagina de videos mais vistos (conexão", e);
										
										Message msg = new Message();
										// 500 marks a failed connection and 501 any other
										// exception; neither message carries a list.
										msg.arg1 = 500;
										loadMorehandler.sendMessage(msg);
										
									} catch (Exception e) {
										
										Log.e(TAG, "erro ao carregar nova pagina de videos mais vistos", e);
										
										Message msg = new Message();
										msg.arg1 = 501;
										loadMorehandler.sendMessage(msg);
										
									}
									
								}
							
							}).start();
							
						}
						
					});
					
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
						
							VideosSpotlightAdapter adapter = (VideosSpotlightAdapter) parent.getAdapter();
							
							// view do detalhe do video
							Intent intent = new Intent(view.getContext(), VideoDetailActivity.class);
							
							// adiciona os parametros
							Bundle params = new Bundle();
							params.putString("videoIdParam", adapter.getItem(position).getSpitfireId());
							params.putString("videoTypeParam", VIDEO_TYPE_SPITFIRE);
							intent.putExtras(params);
							
							// chama o activity do video
							getActivity().startActivity(intent);
							
							// desabilita renderização de interface
							MostViewedFragment.renderInterface = false;
							
						}
						
					});
					
				}
				
			}
			
		}
		
	};
	
	/**
	 * Called from both handlers and on their error paths, so it returns quietly when the activity,
	 * the view or the progress bar is missing.
	 */
	private void hideProgressBar() {
		
		if (MostViewedFragment.this == null 
				|| getActivity() == null
				|| getView() == null) return;
		
		// Remove o progress bar...
		ProgressBar pb = (ProgressBar) getView().findViewById(R.id.mais_vistos_progressbar);
		if (pb != null) pb.setVisibility(View.GONE);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.mostviewed_fragment, container, false);
		
		// Records a page hit under the analytics page name read from properties each time the view
		// is created.
		RecordUtil.hitAnalyticsTools(
				getActivity(), 
				PropertiesLoader.getInstance(getActivity()).getProperty(PropertiesLoader.PropertyKey.ANALYTICS_PAGE_MAIS_VISTOS), 
				null, null, null);
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		// Page 1 is fetched again on every resume, including the return from a video; whether it
		// is drawn depends on renderInterface.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					
					List<VideoEntity> videoEntities = MostViewedDao.getInstance(getActivity())
							.getMostViewedVideos("1");
					
					// manda para o manipulador no Thread da UI
					Message msg = new Message();
					msg.obj = videoEntities;
					
					// The result goes to handler, not loadMorehandler, so it replaces the
					// spotlight and list instead of being appended.
					handler.sendMessage(msg);
					
				} catch (HttpHostConnectException e) {
					
					Log.e(TAG, "erro ao carregar vídeos mais vistos (conexão)", e);
					
					Message msg = new Message();
					msg.arg1 = 500;
					handler.sendMessage(msg);
					
				} catch (Exception e) {
					
					Log.e(TAG, "erro ao carregar vídeos mais vistos", e);
					
					Message msg = new Message();
					msg.arg1 = 501;
					handler.sendMessage(msg);
					
				}
				
			}
			
		}).start();
		
	}

}
