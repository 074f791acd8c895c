/*
 * Shows video search results for the query carried by the search intent that started the screen.
 * The first page is fetched on a background thread, and the result goes as a Message to a Handler
 * on the UI thread, which builds the adapter or shows the empty message. A scroll listener added
 * with the first results asks for further pages the same way; it shares currentPage, loading and
 * previousTotal with the handler. onCreate binds views before any setup step because every step
 * reads the bound fields, and the layout manager is made before the first request.
 */
package com.r7.rederecord.search.view;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.metrics.MetricsManager;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.video.model.dao.VideosDao;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.r7.rederecord.commom.video.view.VideoDetailActivity;
import com.r7.rederecord.commom.video.view.VideosAdapter;
import com.r7.rederecord.commom.view.RedeRecordAppCompatActivity;
import com.rey.material.widget.ProgressView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends RedeRecordAppCompatActivity {

	/**
	 * The bound fields are package-private because the generated binder assigns them directly.
	 */
	@Bind(R.id.video_list)
	RecyclerView videoList;
	@Bind(R.id.progressbar)
	ProgressView progressbar;
	@Bind(R.id.toolbar)
	Toolbar toolbar;
	@Bind(R.id.search_container)
	FrameLayout searchContainer;
	@Bind(R.id.empty_message)
	LinearLayout emptyMessage;

	private final String TAG = SearchActivity.class.getSimpleName();
	private static final String QUERY_PARAM = "query_param";

	/**
	 * Values for Message.what that tell the handler whether a reply is a first page or an extra
	 * page.
	 */
	private static int LOAD_MORE_VIDEOS_MESSAGE = 1;
	private static int LOAD_VIDEOS_MESSAGE = 2;
	private static final String EASTER_EGG_TERM = "do a barrel roll";

	private String query;
	private int currentPage = 0;
	private int itemsPerPage;
	private LinearLayoutManager layoutManager;
	private VideosAdapter adapter;

	// Variaveis para paginacão
	private int previousTotal = 0;
	/**
	 * Starts true so the first scroll only records the item count, not a new request.
	 */
	private boolean loading = true;
	private int visibleItemCount;
	private int totalItemCount;
	private int firstVisibleItem;
	/**
	 * How many rows before the end of the list the next page is requested.
	 */
	private int visibleThreshold = 3;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		ButterKnife.bind(this);
		setupToolBar();
		setupKeyboard();
		setupVideoList();
		setupSearch();

		// The keyword is read straight from the intent and may be null when no query extra was
		// sent.
		hitAnalytics();
	}

	private void hitAnalytics() {
		HashMap<MetricParam, String> gAnalyticsMetricParam = new HashMap<MetricParam, String>();

		gAnalyticsMetricParam.put(MetricParam.PAGE_NAME,
				String.format("%s:%s", "RedeRecord", "search-result"));
		gAnalyticsMetricParam
				.put(MetricParam.CONTENT_TYPE, "search-result");
		gAnalyticsMetricParam.put(MetricParam.CHANNEL, "RedeRecord");
		gAnalyticsMetricParam.put(MetricParam.SUB_SESSION_1, "search-result");
		gAnalyticsMetricParam.put(MetricParam.KEYWORD, getIntent()
				.getStringExtra(SearchManager.QUERY));

		MetricsManager.getInstance(getApplicationContext()).analyticsHit(
				gAnalyticsMetricParam);
	}

	private void setupSearch() {
		// Must be set before the first request, because the scroll listener also computes page
		// offsets from it.
		itemsPerPage = getResources().getInteger(R.integer.ITENS_POR_PAGINA);
		// Get the intent, verify the action and get the query
		Intent intent = getIntent();
		// When the activity is started without a search action, no request is made and query stays
		// null.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			query = intent.getStringExtra(SearchManager.QUERY);
			// currentPage is read before it is incremented, so the first request starts at "0" and
			// the next page at 1 * itemsPerPage.
			doSearch(query, String.valueOf(currentPage++),
					String.valueOf(itemsPerPage));
		}
	}

	private void setupToolBar() {
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	private void showEmptyMessage() {
		emptyMessage.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.GONE);
		searchContainer.setVisibility(android.view.View.GONE);
	}

	/**
	 * configura o recyclerview de videos.
	 */
	private void setupVideoList() {
		layoutManager = new LinearLayoutManager(this);
		videoList.setLayoutManager(layoutManager);
	}

	private void setupKeyboard() {
		// Moves focus to the list and hides the keyboard; it runs again after results arrive and
		// after the SearchView is expanded.
		this.videoList.requestFocus();
		// hide keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(videoList.getWindowToken(), 0);
	}

	private void doSearch(final String query, final String start,
			final String max) {

		// The DAO call runs off the UI thread. Results or failures go back only through the
		// handler, which touches the views.
		new Thread(new Runnable() {
			public void run() {
				try {
					List<Video> videoEntities = null;
					// The special term is swapped for a fixed search term, while the original
					// query is still sent back so the handler can play the animation.
					if (query != null && query.trim().equalsIgnoreCase(EASTER_EGG_TERM)) {
						videoEntities = VideosDao.getInstance(SearchActivity.this).findVideos("Rede Record", start, max);
					}else{
						videoEntities = VideosDao.getInstance(SearchActivity.this).findVideos(query, start, max);
					}

					Message msg = new Message();

					msg.obj = videoEntities;
					Bundle arg = new Bundle();
					// The query goes in the message data so loadVideos can reuse it for later
					// pages.
					arg.putString(QUERY_PARAM, query);
					msg.setData(arg);
					msg.what = LOAD_VIDEOS_MESSAGE;
					handler.sendMessage(msg);
				} catch (Exception e) {
					Log.e(TAG, "erro ao carregar vídeos", e);
					Message msg = new Message();
					// arg1 of 500 marks a failed request; the handler checks it before looking at
					// what.
					msg.arg1 = 500;
					msg.what = LOAD_VIDEOS_MESSAGE;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Only reached after loadVideos has created the adapter, since the scroll listener that
	 * requests more pages is added there.
	 */
	private void loadMoreVideos(List<Video> videoEntities) {
		if (videoEntities != null && videoEntities.size() > 0) {
			adapter.addItems(videoEntities);
			adapter.notifyDataSetChanged();
		}

	}

	private void loadVideos(Message msg, List<Video> videoEntities) {

		final String query = msg.getData().getString(QUERY_PARAM);

		// A null or empty first page shows the empty message, and no scroll listener is added, so
		// no paging happens.
		if (videoEntities != null && videoEntities.size() >= 1) {

			adapter = new VideosAdapter(getBaseContext(), videoEntities, false);
			videoList.setAdapter(adapter);

			videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx,
						int dy) {
					super.onScrolled(recyclerView, dx, dy);

					visibleItemCount = videoList.getChildCount();
					totalItemCount = layoutManager.getItemCount();
					firstVisibleItem = layoutManager
							.findFirstVisibleItemPosition();

					if (loading) {
						// Growth past previousTotal means the last page was appended, so a new
						// request is allowed. An empty page adds nothing, so loading stays set and
						// no more pages are requested.
						if (totalItemCount > previousTotal) {
							loading = false;
							previousTotal = totalItemCount;
						}
					}
					// With 10 items, 5 children visible and the first visible at 2: 10 - 5 = 5 <=
					// 2 + 3, so the next page is fetched.
					if (!loading
							&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
						// CARREGAR MAIS ITENS NA LISTA.
						loading = true;
						// With itemsPerPage 10, the first extra page reads currentPage 1 and asks
						// for start 10, then currentPage becomes 2.
						final String start = String.valueOf(currentPage++
								* itemsPerPage);
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									List<Video> videoEntities = VideosDao
											.getInstance(SearchActivity.this)
											.findVideos(
													query,
													start,
													String.valueOf(itemsPerPage));

									Message msg = new Message();
									msg.obj = videoEntities;
									msg.what = LOAD_MORE_VIDEOS_MESSAGE;
									handler.sendMessage(msg);
								} catch (Exception e) {
									Log.e(TAG,
											"erro ao carregar nova pagina de vídeos",
											e);
									Message msg = new Message();
									msg.arg1 = 500;
									msg.what = LOAD_MORE_VIDEOS_MESSAGE;
									handler.sendMessage(msg);
								}

							}
						}).start();
					}

				}
			});

			// Define o comportamento ao clicar na lista
			adapter.setOnItemClickListener(new VideosAdapter.OnItemClickListener() {

						@Override
						public void onItemClick(View view, int position) {

							// Opens the details of the tapped video by passing its original id.
							Intent intent = new Intent(SearchActivity.this,
									VideoDetailActivity.class);
							Bundle params = new Bundle();
							params.putString("videoIdParam", adapter
									.getVideo(position).getOriginalId());
							intent.putExtras(params);
							startActivity(intent);
						}
					});

			setupKeyboard();

		} else {
			showEmptyMessage();
		}

		// The animation runs whether or not the fixed term returned results.
		if (query != null && query.trim().equalsIgnoreCase(EASTER_EGG_TERM)) {
			Animation rotationAnimation = AnimationUtils.loadAnimation(this,
					R.anim.rotate_out);
			searchContainer.startAnimation(rotationAnimation);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection

		boolean eventReturned;
		switch (item.getItemId()) {
		case android.R.id.home:
			finishSearch();
			eventReturned = true;
			break;
		// Returning false leaves the search item's click unhandled here.
		case R.id.action_search:
			eventReturned = false;
			break;
		default:
			eventReturned = super.onOptionsItemSelected(item);
		}
		return eventReturned;
	}

	/**
	 * fecha a tela de search fazendo a animacao correta
	 */
	private void finishSearch() {
		// The transition is overridden right after finish so the closing uses the left-to-right
		// animation.
		this.finish();
		overridePendingTransition(R.anim.enter_from_left_to_focus,
				R.anim.exit_from_focus_to_right);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onBackPressed() {
		finishSearch();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		// Associate searchable configuration with the SearchView
		MenuItem searchItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) MenuItemCompat
				.getActionView(searchItem);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));

		// setup de default values
		searchView.setIconifiedByDefault(false);
		searchView.setIconified(true);
		searchItem.expandActionView();
		// setup query in text field
		searchView.setQuery(getIntent().getStringExtra(SearchManager.QUERY),
				false);
		setupKeyboard();

		SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String newText) {
				// This screen closes on submit, and returning false lets the SearchView run its
				// default submit through the searchable configuration.
				SearchActivity.this.finish();
				overridePendingTransition(
						R.anim.enter_from_bottom_to_focus,
						R.anim.exit_from_focus_to_bottom);
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		};
		searchView.setOnQueryTextListener(queryTextListener);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public Map<MetricParam, String> getMetricParameters() {
		return null;
	}

	@Override
	public String getSectionId() {
		return null;
	}
	
	/**
	 * Created along with the activity on the UI thread, so handleMessage runs there and may update
	 * views.
	 */
	private CustomHandler handler = new CustomHandler();

	@SuppressLint("HandlerLeak")
	private class CustomHandler extends Handler {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {

			// The progress bar is hidden for every reply, success or failure.
			progressbar.setVisibility(View.GONE);

			try {
				if (msg.arg1 == 500) {
					if (msg.what == LOAD_MORE_VIDEOS_MESSAGE) {
						// Rolls back the page counter and clears loading, so the next scroll asks
						// for the same start again. With itemsPerPage 10, a failed start of 10
						// leaves currentPage at 1, and the retry again uses 10.
						currentPage--;
						loading = false;
					}
					RecordUtil.longToast(
							SearchActivity.this,
							SearchActivity.this.getResources().getString(
									R.string.erro_conteudo));
				} else if (msg.what == LOAD_MORE_VIDEOS_MESSAGE) {
					// The empty check is repeated in loadMoreVideos, so an empty or null page only
					// hides the progress bar.
					List<Video> videoEntities = (List<Video>) msg.obj;

					if (videoEntities != null && videoEntities.size() > 0) {
						loadMoreVideos(videoEntities);
					}

				} else if (msg.what == LOAD_VIDEOS_MESSAGE) {
					List<Video> videoEntities = (List<Video>) msg.obj;
					loadVideos(msg, videoEntities);
				}

			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	};

}
