/*
 * Lets the user type a query, runs a video search on a background thread, and shows the results in
 * a paged list that fetches more as the user nears its end. Each search or page request runs on a
 * new thread that posts a Message to the CustomHandler; on the main thread the handler routes it
 * to loadVideos or loadMoreVideos, or shows an error toast. The screen moves between four view
 * states (prompt, loading, results, no results) through clearResult, showLoading, showResult and
 * showEmptyResultMessage, each of which also sets mCloseEnabled and rebuilds the menu so the close
 * action matches. Paging state (currentPage, previousTotal, loading) is shared by the query
 * listener, the scroll listener and the handler.
 */
package com.r7.rederecord.search.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SearchEvent;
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

/**
 * Activity de busca da plataforma
 */
public class MaterialSearchActivity extends RedeRecordAppCompatActivity {

    private final String TAG = MaterialSearchActivity.class.getSimpleName();
    /**
     * Index of the next page to request; a further page starts at offset currentPage *
     * itemsPerPage, and the index is advanced after each successful page fetch.
     */
    private int currentPage = 0;
    private int itemsPerPage;
    private static final String EASTER_EGG_TERM = "do a barrel roll";
    /**
     * Message.what codes telling the handler whether a reply appends to the current list or
     * replaces it.
     */
    private static int LOAD_MORE_VIDEOS_MESSAGE = 1;
    private static int LOAD_VIDEOS_MESSAGE = 2;
    /**
     * Bundle key that carries the query back to the main thread with the first page, so the scroll
     * listener can page that same query.
     */
    private static final String QUERY_PARAM = "query_param";
    /**
     * Item count seen when the last page arrived; loading stays true until the adapter holds more
     * items than this.
     */
    private int previousTotal = 0;
    /**
     * True while a page is awaited, which stops the scroll listener from starting another request.
     */
    private boolean loading = true;
    /**
     * How many items before the end of the list a further page is requested.
     */
    private int visibleThreshold = 3;
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    private LinearLayoutManager mLayoutManager;
    @Bind(R.id.video_list)
    RecyclerView mVideoList;
    @Bind(R.id.progressbar)
    ProgressView mProgressbar;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.search_query_text)
    EditText mSearchQueryText;
    @Bind(R.id.search_container)
    FrameLayout mSearchContainer;
    @Bind(R.id.empty_search_container)
    LinearLayout mEmptyMessageContainer;
    @Bind(R.id.empty_result_container)
    LinearLayout mEmptyResultContainer;
    private VideosAdapter mAdapter;
    /**
     * Created as a field, so on the main thread, which makes handleMessage run on the main thread
     * even though messages come from worker threads.
     */
    private CustomHandler handler = new CustomHandler();
    private String mQuery;
    /**
     * Read by onCreateOptionsMenu to show the close action; set true only in the loading and
     * results states.
     */
    private boolean mCloseEnabled = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_search_activity);
        // Binding has to come before the setup calls, since each of them uses the bound views.
        ButterKnife.bind(this);
        setupToolBar();
        setupVideoList();
        setupSearch();
        setupKeyboard();
    }

    private void setupSearch() {
        clearResult();
        itemsPerPage = getResources().getInteger(R.integer.ITENS_POR_PAGINA);
        mSearchQueryText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action runs a query; other actions return false so
                // their default handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mQuery = mSearchQueryText.getText().toString();
                    if (mQuery != null) {
                        // A new query starts at the first page.
                        currentPage = 0;
                        previousTotal = 0;
                        // currentPage++ passes 0 as the start and leaves currentPage at 1, so with
                        // 10 items per page the first scroll fetch asks for start 10, the next for
                        // 20.
                        doSearch(mQuery, String.valueOf(currentPage++), String.valueOf(itemsPerPage));
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void setupToolBar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * No-results state: the old list is emptied, the query field stays visible for another try,
     * and the close action is hidden.
     */
    private void showEmptyResultMessage() {
        mCloseEnabled = false;
        invalidateOptionsMenu();
        if (mAdapter != null) {
            mAdapter.clear();
        }
        mEmptyMessageContainer.setVisibility(View.GONE);
        mEmptyResultContainer.setVisibility(View.VISIBLE);
        mSearchContainer.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.GONE);
        mSearchQueryText.setVisibility(View.VISIBLE);
        hideKeyboard();
    }

    /**
     * Loading state: the query field and both messages are hidden, the progress bar and the query
     * as title are shown, and the old list is emptied so stale results are not seen while waiting.
     */
    @Override
    public void showLoading() {
        mCloseEnabled = true;
        if (mAdapter != null) {
            mAdapter.clear();
        }
        invalidateOptionsMenu();
        mEmptyMessageContainer.setVisibility(View.GONE);
        mEmptyResultContainer.setVisibility(View.GONE);
        mSearchContainer.setVisibility(View.VISIBLE);
        mProgressbar.setVisibility(View.VISIBLE);
        mSearchQueryText.setVisibility(View.GONE);
        mProgressbar.requestFocus();
        setTitle(mQuery);
        hideKeyboard();
    }

    /**
     * Results state; the query field is emptied so the next search starts blank.
     */
    private void showResult() {
        mCloseEnabled = true;
        invalidateOptionsMenu();
        mEmptyMessageContainer.setVisibility(View.GONE);
        mEmptyResultContainer.setVisibility(View.GONE);
        mSearchContainer.setVisibility(View.VISIBLE);
        mProgressbar.setVisibility(View.GONE);
        mSearchQueryText.setVisibility(View.GONE);
        mSearchQueryText.setText(null);
        setTitle(mQuery);
        hideKeyboard();
    }

    /**
     * Prompt state, used at start and by the close action: the list, title and text are cleared
     * and the field is focused with the keyboard raised.
     */
    private void clearResult() {
        mCloseEnabled = false;
        if (mAdapter != null) {
            mAdapter.clear();
        }
        invalidateOptionsMenu();
        mEmptyMessageContainer.setVisibility(View.VISIBLE);
        mEmptyResultContainer.setVisibility(View.GONE);
        mSearchContainer.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.GONE);
        mSearchQueryText.setVisibility(View.VISIBLE);
        setTitle("");
        mSearchQueryText.setText(null);
        mSearchQueryText.requestFocus();
        showKeyboard();
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        if(imm != null) {
            // toggleSoftInput shows the keyboard if it is hidden and hides it if it is showing.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    private void hideKeyboard() {
        // Focus moves to the toolbar first so the search field loses it before the keyboard is
        // hidden.
        mToolbar.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        if(imm != null) {
            imm.hideSoftInputFromWindow(mToolbar.getWindowToken(), 0);
        }
    }

    /**
     * Configura a listView
     */
    private void setupVideoList() {
        mLayoutManager = new LinearLayoutManager(this);
        mVideoList.setLayoutManager(mLayoutManager);
    }

    private void setupKeyboard() {
        mSearchQueryText.requestFocus();
    }

    /**
     * Realiza a busca de video
     *
     * @param query busca
     * @param start itens inicial
     * @param max   paginacao
     */
    private void doSearch(final String query, final String start, final String max) {

        // The search event and the result analytics hit are logged once per new query, before the
        // fetch; page fetches from scrolling log neither.
        Answers.getInstance().logSearch(new SearchEvent().putQuery(query));
        MetricsManager.getInstance(MaterialSearchActivity.this).analyticsHit(getAnalyticsParameters(query));

        // showLoading runs here on the main thread; the worker below does not touch views and
        // hands its result back through the handler.
        showLoading();
        //Chama o loader em uma Thread
        new Thread(new Runnable() {
            public void run() {
                try {
                    List<Video> videoEntities = null;
                    // A query equal to the easter-egg term, ignoring case and surrounding spaces,
                    // is swapped for a fixed search term; loadVideos then also spins the results.
                    if (query != null && query.trim().equalsIgnoreCase(EASTER_EGG_TERM)) {
                        videoEntities = VideosDao.getInstance(MaterialSearchActivity.this).findVideos("Rede Record", start, max);
                    } else {
                        videoEntities = VideosDao.getInstance(MaterialSearchActivity.this).findVideos(query, start, max);
                    }
                    Message msg = new Message();
                    msg.obj = videoEntities;
                    Bundle arg = new Bundle();
                    // The query travels with the message so loadVideos can hand it to the scroll
                    // listener for later pages.
                    arg.putString(QUERY_PARAM, query);
                    msg.setData(arg);
                    msg.what = LOAD_VIDEOS_MESSAGE;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    Log.e(TAG, "erro ao carregar vídeos", e);
                    Message msg = new Message();
                    // arg1 of 500 marks a failed fetch; the handler checks it before msg.what, so
                    // the absent obj and query bundle are never read.
                    msg.arg1 = 500;
                    msg.what = LOAD_VIDEOS_MESSAGE;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Carrega mais vídeos
     *
     * @param videoEntities vídeos a serem carregados
     */
    private void loadMoreVideos(List<Video> videoEntities) {
        // A null or empty page adds nothing, so the item count never passes previousTotal and
        // loading stays true: no further page is requested for this query.
        if (videoEntities != null && videoEntities.size() > 0) {
            mAdapter.addItems(videoEntities);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Carrega os video em uma nova lista
     *
     * @param msg           mensagem com a busca realizada
     * @param videoEntities video a ser exibido
     */
    private void loadVideos(Message msg, List<Video> videoEntities) {
        // The query is taken from the message bundle rather than mQuery, so later pages use the
        // query these results belong to.
        final String query = msg.getData().getString(QUERY_PARAM);
        if (videoEntities != null && videoEntities.size() >= 1) {

            showResult();
            mSearchQueryText.setVisibility(View.GONE);

            // Each new query gets a new adapter that replaces the previous one; loadMoreVideos
            // later appends to it.
            mAdapter = new VideosAdapter(getBaseContext(),
                    videoEntities, false);
            mVideoList.setAdapter(mAdapter);

            // The earlier query's listener goes: the new results page with this query alone.
            mVideoList.clearOnScrollListeners();
            mVideoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The counts are re-read on every scroll: visible children, total adapter
                    // items and the first visible position.
                    visibleItemCount = mVideoList.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                    // A requested page counts as arrived once the item count grows past
                    // previousTotal; only then can another be requested.
                    if (loading) {
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    // A page is requested when at most visibleThreshold items remain below the
                    // visible window. Example: 20 items, 5 visible, first visible at 12 gives 20 -
                    // 5 = 15 <= 12 + 3, so a fetch starts.
                    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        loading = true;
                        //Chama o loader em uma Thread
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    List<Video> videoEntities = VideosDao.getInstance(MaterialSearchActivity.this).findVideos(query,
                                            String.valueOf(currentPage * itemsPerPage),
                                            String.valueOf(itemsPerPage));
                                    Message msg = new Message();
                                    msg.obj = videoEntities;
                                    msg.what = LOAD_MORE_VIDEOS_MESSAGE;
                                    // currentPage advances on the worker thread only after the
                                    // fetch returns, so a failed fetch leaves it unchanged and a
                                    // retry asks for the same offset.
                                    currentPage++;
                                    handler.sendMessage(msg);
                                } catch (Exception e) {
                                    Log.e(TAG, "erro ao carregar nova pagina de vídeos", e);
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

            // Set ItemClickListener
            mAdapter.setOnItemClickListener(new VideosAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(MaterialSearchActivity.this, VideoDetailActivity.class);
                    Bundle params = new Bundle();
                    // The detail screen receives the clicked video's original id under the
                    // videoIdParam key.
                    params.putString("videoIdParam", mAdapter.getVideo(position).getOriginalId());
                    intent.putExtras(params);
                    startActivity(intent);
                }
            });

            setupKeyboard();

        } else {
            showEmptyResultMessage();
        }

        // This runs after either branch, so the rotation plays for the easter-egg term even when
        // nothing was found.
        if (query != null && query.trim().equalsIgnoreCase(EASTER_EGG_TERM)) {
            Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate_out);
            mSearchContainer.startAnimation(rotation);
        }
    }

    @SuppressLint("HandlerLeak")
    private class CustomHandler extends Handler {

        @Override
        @SuppressLint("SimpleDateFormat")
        public void handleMessage(Message msg) {
            // The progress bar is hidden for every reply, success or failure.
            mProgressbar.setVisibility(View.GONE);
            try {
                if (msg.arg1 == 500) {
                    if (msg.what == LOAD_MORE_VIDEOS_MESSAGE) {
                        // Clearing loading after a failed page lets the next scroll retry it.
                        loading = false;
                    }
                    RecordUtil.longToast(MaterialSearchActivity.this, getResources().getString(R.string.erro_conteudo));
                } else if (msg.what == LOAD_MORE_VIDEOS_MESSAGE) {
                    loadMoreVideos((List) msg.obj);
                } else if (msg.what == LOAD_VIDEOS_MESSAGE) {
                    loadVideos(msg, (List) msg.obj);
                }
            } catch (Exception e) {
                // Any exception while applying a reply is logged here instead of propagating out
                // of the handler.
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finishSearch();
                break;
            case R.id.action_close_search:
                clearResult();
                // The close action resets the screen to the prompt and reports the item as not
                // consumed.
                result = false;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void finishSearch() {
        finish();
        overridePendingTransition(R.anim.enter_from_left_to_focus, R.anim.exit_from_focus_to_right);
    }

    @Override
    public void onBackPressed() {
        finishSearch();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_material, menu);
        // The menu is rebuilt on each invalidateOptionsMenu call, so the close action follows the
        // current mCloseEnabled.
        menu.findItem(R.id.action_close_search).setVisible(mCloseEnabled);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A page-view hit without a query is sent each time the screen resumes.
        MetricsManager.getInstance(this).analyticsHit(getAnalyticsParameters());
    }

    public Map<MetricParam, String> getAnalyticsParameters() {
        Map<MetricParam, String> params = new HashMap<>();
        params.put(MetricParam.PAGE_NAME, "RedeRecord:search");
        params.put(MetricParam.CONTENT_TYPE, "search");
        params.put(MetricParam.CHANNEL, "RedeRecord");
        params.put(MetricParam.SUB_SESSION_1, "search");

        return params;
    }

    /**
     * Search-result hit that adds the typed query as the keyword; doSearch sends it for each new
     * query.
     */
    public Map<MetricParam, String> getAnalyticsParameters(String query) {
        Map<MetricParam, String> params = new HashMap<>();
        params.put(MetricParam.PAGE_NAME, "RedeRecord:search-result");
        params.put(MetricParam.CONTENT_TYPE, "search-result");
        params.put(MetricParam.CHANNEL, "RedeRecord");
        params.put(MetricParam.SUB_SESSION_1, "search-result");
        params.put(MetricParam.KEYWORD, query);

        return params;
    }

    @Override
    public Map<MetricParam, String> getMetricParameters() {
        Map<MetricParam, String> params = new HashMap<>();
        params.put(MetricParam.PAGE_NAME, "buscar-videos");
        params.put(MetricParam.CONTENT_TYPE, "sub_section:home");
        params.put(MetricParam.SUB_SESSION_1, "buscar-videos");

        return params;
    }

    @Override
    public String getSectionId() {
        return null;
    }
}
