/*
 * Shows a channel program's videos in a RecyclerView. The first page is loaded on a background
 * thread, and later pages load as the user scrolls near the end. Worker threads only fetch through
 * VideosDao and send Messages to CustomHandler. The handler hides the progress bar, shows an error
 * toast, or renders results through loadVideos or loadMoreVideos. The static renderInterface flag
 * lets a restored state, or a return from the video detail screen, skip the refetch in onResume.
 * Scroll paging runs on the loading, previousTotal and currentPage fields, which the scroll
 * listener and the handler callbacks share.
 */
package com.r7.rederecord.channels.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.r7.rederecord.R;
import com.r7.rederecord.channels.model.entity.ChannelProgram;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.metrics.MetricsManager;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.video.model.dao.VideosDao;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.r7.rederecord.commom.video.model.entity.Videos;
import com.r7.rederecord.commom.video.view.VideoDetailActivity;
import com.r7.rederecord.commom.video.view.VideosAdapter;
import com.r7.rederecord.commom.view.RedeRecordFragment;
import com.rey.material.widget.ProgressView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelDetailFragment extends RedeRecordFragment implements Runnable {

    public static final String ARG_PROGRAM = "ARG_PROGRAM";
    public static final String ARG_CHANNEL = "ARG_CHANNEL";
    public static final String VIDEOS_STATE = "VIDEOS_STATE";
    public static final String CURRENT_PAGE_STATE = "CURRENT_PAGE_STATE";
    public static final int LOAD_VIDEOS_ACTION = 1;
    public static final int LOAD_MORE_VIDEOS_ACTION = 2;
    /**
     * Static, so one value is shared by every instance. onResume fetches only while it is true and
     * then always resets it to true. loadVideos renders only while it is true.
     */
    public static boolean renderInterface = true;
    /**
     * The spotlight fields are optional bindings and may be null. loadVideos touches them only
     * when showSpotlight is true.
     */
    @Bind(R.id.video_spotlight_container)
    @Nullable
    FrameLayout videoSpotlightContainer;
    @Bind(R.id.video_spotlight_image)
    @Nullable
    ImageView videoSpotlightImage;
    @Bind(R.id.video_spotlight_time_icon)
    @Nullable
    ImageView videoSpotlightTimeIcon;
    @Bind(R.id.video_spotlight_program)
    @Nullable
    TextView videoSpotlightProgram;
    @Bind(R.id.video_spotlight_title)
    @Nullable
    TextView videoSpotlightTitle;
    @Bind(R.id.video_spotlight_time)
    @Nullable
    TextView videoSpotlightTime;
    @Bind(R.id.video_list)
    RecyclerView videoList;
    @Bind(R.id.progressbar)
    ProgressView progressbar;
    private final String TAG = ChannelDetailFragment.class.getSimpleName();
    private ChannelProgram channelProgram;
    /**
     * Holds either a GridLayoutManager or a plain LinearLayoutManager. GridLayoutManager extends
     * LinearLayoutManager, so the scroll listener can call findFirstVisibleItemPosition in both
     * cases.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Item count last seen while a page was loading. When the count grows past it, the scroll
     * listener knows the new page arrived.
     */
    private int previousTotal = 0;
    private int visibleItemCount,
            totalItemCount,
            firstVisibleItem;
    /**
     * Starts true so scrolling cannot trigger paging before loadVideos has rendered the first page
     * and cleared it.
     */
    private boolean loading = true;
    /**
     * Number of rows left below the visible area at which the next page is requested.
     */
    private int visibleThreshold = 3;
    private Typeface typeface;
    private VideosAdapter adapter;
    private int currentPage = 0;
    private int itemsPerPage;
    /**
     * Upper bound on currentPage that the scroll listener checks before each request.
     */
    private long totalPage = 100;
    /**
     * A no-argument Handler is bound to the looper of the thread that builds the fragment.
     * Background fetches post here, so all view updates run on that thread.
     */
    private final Handler handler = new CustomHandler();
    private String channelName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.channel_detail_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // Page size is a resource integer. It is used both as the fetch count and to turn a page
        // number into an offset.
        itemsPerPage = getResources().getInteger(R.integer.ITENS_POR_PAGINA);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        channelProgram = (ChannelProgram) getArguments().getSerializable(ARG_PROGRAM);
        channelName = getArguments().getString(ARG_CHANNEL);
        // Large and extra-large screens get a grid with 4 columns in landscape and 3 in portrait.
        // Every other size gets a single-column list.
        switch (RecordUtil.getScreenSize(getActivity())) {
            case LARGE:
            case XLARGE:
                int spanCount;
                if (RecordUtil.Orientation.LANDSCAPE.equals(RecordUtil.getOrientation(getActivity())))
                    spanCount = 4;
                else
                    spanCount = 3;
                layoutManager = new GridLayoutManager(getActivity(), spanCount);
                final int columns = spanCount;
                // the first item (spotlight) spans the whole row
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return position == 0 ? columns : 1;
                    }
                });
                break;
            default:
                layoutManager = new LinearLayoutManager(getActivity());
                break;
        }
        videoList.setLayoutManager(layoutManager);
        // After recreation, a non-empty saved list is replayed through the handler as a
        // LOAD_VIDEOS_ACTION message instead of being fetched again.
        if (savedInstanceState != null) {
            Videos videos = (Videos) savedInstanceState.getSerializable(VIDEOS_STATE);
            currentPage = savedInstanceState.getInt(CURRENT_PAGE_STATE);
            if (videos != null && videos.getVideos() != null && videos.getVideos().size() > 0) {
                // Makes the next onResume skip its fetch and reset the flag. The queued message
                // renders only if the flag is true when it is handled.
                renderInterface = false;
                Message msg = new Message();
                msg.obj = videos.getVideos();
                msg.what = LOAD_VIDEOS_ACTION;
                handler.sendMessage(msg);
            }
        }
        return rootView;
    }

    @Override
    public Map<MetricParam, String> getMetricParameters() {
        Map<MetricParam, String> params = new HashMap<>();
        // Trims the channel name and turns each remaining space into a hyphen. For example, " Rede
        // Record " becomes "canais:Rede-Record".
        params.put(MetricParam.PAGE_NAME, "canais:" + channelName.trim().replaceAll(" ", "-"));
        params.put(MetricParam.CONTENT_TYPE, "sub_section_2:home");
        params.put(MetricParam.SUB_SESSION_1, "canais");
        params.put(MetricParam.SUB_SESSION_2, "canais:" + channelName.trim().replaceAll(" ", "-"));
        params.put(MetricParam.CHANNEL, channelName);
        params.put(MetricParam.PROGRAM, channelProgram.getTitle());
        return params;
    }

    @Override
    public String getSectionId() {
        channelProgram.getIdEditoria();
        return channelProgram != null ? channelProgram.getIdEditoria(): null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts paging at page 1 because run always fetches offset 0. The scroll listener will
        // then request offset itemsPerPage next.
        if (renderInterface) {
            currentPage = 1;
            new Thread(ChannelDetailFragment.this).start();
        }
        renderInterface = true;
        MetricsManager.getInstance(getContext()).analyticsHit(getAnalyticsParameters());
    }

    public Map<MetricParam, String> getAnalyticsParameters() {
        String subSect3;
        if (channelProgram.getTitle().toLowerCase().contains("todos"))
            subSect3 = "todos";
        else subSect3 = RecordUtil.toCamelCase(channelProgram.getTitle());
        Map<MetricParam, String> params = new HashMap<>();
        params.put(MetricParam.PAGE_NAME, "RedeRecord:canais:" + channelName.toLowerCase() + ":" + subSect3);
        params.put(MetricParam.CONTENT_TYPE, "sub_section:home");
        params.put(MetricParam.CHANNEL, "RedeRecord");
        params.put(MetricParam.SUB_SESSION_1, "canais");
        params.put(MetricParam.SUB_SESSION_2, channelName.toLowerCase());
        params.put(MetricParam.SUB_SESSION_3, subSect3);
        return params;
    }

    @Override
    public void run() {
        try {
            // The first fetch always sends "0". onResume sets currentPage to 1 before starting it.
            List<Video> videoEntities = VideosDao.getInstance(getActivity()).getVideos(channelProgram.getCategory(), "0", String.valueOf(itemsPerPage));
            Message msg = new Message();
            msg.obj = videoEntities;
            msg.what = LOAD_VIDEOS_ACTION;
            handler.sendMessage(msg);
        } catch (Exception e) {
            Log.e(TAG, "erro ao carregar vídeos", e);
            // The error message sets only arg1 and leaves what at 0. handleMessage therefore shows
            // the toast but calls neither loader.
            Message msg = new Message();
            msg.arg1 = 500;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves only a non-empty list. An empty or missing adapter leaves both keys out, so
        // onCreateView's restore branch does nothing.
        if (adapter != null && adapter.getVideos() != null && adapter.getVideos().size() > 0) {
            Videos videos = new Videos(adapter.getVideos());
            outState.putSerializable(VIDEOS_STATE, videos);
            outState.putInt(CURRENT_PAGE_STATE, currentPage);
        }
        super.onSaveInstanceState(outState);
    }

    private void loadVideos(final Message msg) {
        hideProgressBar();
        final List<Video> videoEntities = (List<Video>) msg.obj;
        // A null or empty result, or a render that is suppressed by the flag, only resets
        // renderInterface to true. The adapter and the listeners stay as they were.
        if (videoEntities != null && videoEntities.size() >= 1 && ChannelDetailFragment.renderInterface) {
            boolean showSpotlight = RecordUtil.getScreenSize(getActivity()).equals(RecordUtil.ScreenSize.XLARGE) || RecordUtil.getScreenSize(getActivity()).equals(RecordUtil.ScreenSize.LARGE);
            if (showSpotlight) {
                Video destaque = videoEntities.get(0);
                // Loads the first video's image after removing every "small_" in its URL. The
                // placeholder drawable shows while loading and on error.
                Picasso.with(getActivity().getApplicationContext()).load(destaque.getImage().replaceAll("small_", "")).placeholder(R.drawable.placeholder_record).error(R.drawable.placeholder_record).into(videoSpotlightImage);
                videoSpotlightProgram.setText(destaque.getProgram());
                videoSpotlightTitle.setText(destaque.getTitle());
                videoSpotlightTitle.setTypeface(typeface);
                videoSpotlightTime.setText("Há " + destaque.getTime());
                videoSpotlightTime.setTypeface(typeface);
                videoSpotlightTimeIcon.setVisibility(View.VISIBLE);
                videoSpotlightContainer.setVisibility(View.VISIBLE);
            }
            // The showSpotlight flag is passed to the adapter. This matches the span lookup that
            // gives position 0 a full row on large screens.
            adapter = new VideosAdapter(getActivity(), videoEntities, showSpotlight);
            videoList.setAdapter(adapter);
            adapter.setOnItemClickListener(new VideosAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Clearing the flag makes the onResume that follows a return from
                    // VideoDetailActivity keep the current list instead of refetching.
                    ChannelDetailFragment.renderInterface = false;
                    Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                    Bundle params = new Bundle();
                    params.putString("videoIdParam", videoEntities.get(position).getOriginalId());
                    // The analytics map is copied into a HashMap so it can be stored with
                    // putSerializable.
                    HashMap<MetricParam, String> gAnalyticsMetricParam = new HashMap<>(getAnalyticsParameters());
                    params.putSerializable("analyticsParam", gAnalyticsMetricParam);
                    intent.putExtras(params);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.enter_from_right_to_focus, R.anim.exit_from_focus_to_left);
                }
            });
            setOnScrollListener();
            loading = false;
        } else renderInterface = true;
    }

    private void setOnScrollListener() {
        // Clearing first keeps a repeated loadVideos call from stacking several paging listeners
        // on the list.
        videoList.clearOnScrollListeners();
        videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = videoList.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // While a request is pending, loading clears as soon as the item count exceeds the
                // last recorded total, and that total is then updated.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Requests a page when the rows not yet shown are within the threshold. For
                // example, 20 items with 6 visible and the first visible at 11 gives 14 <= 14, so
                // it loads.
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold) && currentPage < totalPage) {
                    //LAZY LOAD
                    loading = true;
                    // The post-increment sends the old value as page and advances currentPage
                    // before the thread starts, so a second trigger would ask for the next page.
                    final int page = currentPage++;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Here the first argument is page times itemsPerPage, where page is
                                // currentPage before the increment. With page 1 and 10 per page it sends "10".
                                List<Video> videoEntities = VideosDao.getInstance(getActivity()).getVideos(channelProgram.getCategory(), String.valueOf(page * itemsPerPage), String.valueOf(itemsPerPage));

                                Message msg = new Message();
                                msg.obj = videoEntities;
                                msg.what = LOAD_MORE_VIDEOS_ACTION;
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                                Log.e(TAG, "erro ao carregar nova página de vídeos", e);
                                // Posted before the error message, so on the same handler it runs
                                // first. It steps currentPage back only if nothing advanced it
                                // meanwhile, then allows paging again.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (currentPage == page + 1) currentPage = page;
                                        loading = false;
                                    }
                                });
                                Message msg = new Message();
                                msg.arg1 = 500;
                                handler.sendMessage(msg);
                            }
                        }
                    }).start();
                }
            }
        });
    }

    private void loadMoreVideos(Message msg) {
        List<Video> videoEntities = (List<Video>) msg.obj;
        // A non-empty page is appended to the existing adapter, and loading is cleared so the next
        // threshold hit can fetch again.
        if (videoEntities != null && videoEntities.size() >= 1) {
            VideosAdapter adapter = (VideosAdapter) videoList.getAdapter();
            if (videoEntities != null && videoEntities.size() > 0) {
                adapter.addItems(videoEntities);
                adapter.notifyDataSetChanged();
            }
            loading = false;
        }
    }

    private void hideProgressBar() {
        progressbar.setVisibility(View.GONE);
    }

    class CustomHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                // arg1 500 marks a failed fetch. The progress bar is hidden and an error toast is
                // shown before the what value is checked.
                if (msg.arg1 == 500) {
                    hideProgressBar();
                    RecordUtil.longToast(ChannelDetailFragment.this, R.string.erro_conteudo);
                }
                if (msg.what == LOAD_MORE_VIDEOS_ACTION)
                    loadMoreVideos(msg);
                else if (msg.what == LOAD_VIDEOS_ACTION)
                    loadVideos(msg);
            } catch (Exception e) {
                // Any exception from rendering is logged here, so it does not reach the message
                // loop.
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

}
