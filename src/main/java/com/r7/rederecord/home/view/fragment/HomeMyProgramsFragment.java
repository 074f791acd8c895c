/*
 * Shows the user's followed-programs video feed in a RecyclerView or, when the controller reports
 * no saved preferences, a list of channels to follow. MyProgramsController is asked for a page
 * when the view is created, on pull-to-refresh, when scrolling nears the end, and when the
 * customize screen is opened or resumed from. Its replies come as Messages to the public handler,
 * whose what field picks a full rebuild, an append or the channel list. The scroll listener and
 * the handler share mVideos, mAdapter and the loading/previousTotal pair, which holds back a new
 * next-page request until the item count grows.
 */
package com.r7.rederecord.home.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.r7.castplayer.library.utils.VideoInfo;
import com.r7.rederecord.R;
import com.r7.rederecord.channels.model.entity.Channel;
import com.r7.rederecord.channels.model.entity.ChannelsResponse;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.metrics.MetricsManager;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.r7.rederecord.commom.view.RedeRecordFragment;
import com.r7.rederecord.home.controller.MyProgramsController;
import com.r7.rederecord.home.view.activity.HomeActivity;
import com.r7.rederecord.home.view.adapter.MyProgramsAdapter;
import com.r7.rederecord.home.view.adapter.MyProgramsEmptyAdapter;
import com.r7.rederecord.myprograms.view.MaterialCustomizeMyProgramsActivity;
import com.r7.rederecord.player.CastPlayerActivity;
import com.rey.material.widget.FloatingActionButton;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeMyProgramsFragment extends RedeRecordFragment {

    /**
     * Values of Message.what read by CustomHandler: 1 builds the list from a first page, 2 appends
     * a further page, 3 switches to the channel list.
     */
    public static final int LOAD_VIDEOS_MESSAGE = 1;
    public static final int LOAD_MORE_VIDEOS_MESSAGE = 2;
    public static final int EMPTY_PREFERENCES_MESSAGE = 3;

    /**
     * Public so the controller, which is built with this fragment, can post results to it. With no
     * Looper argument it binds to the Looper of the thread that constructs the fragment, so
     * handleMessage runs there.
     */
    public final Handler handler = new CustomHandler();

    private RecyclerView mRecyclerView;
    private SwipyRefreshLayout mRefreshLayout;
    private MyProgramsController mController;

    private MyProgramsAdapter mAdapter;
    private MyProgramsEmptyAdapter mEmptyAdapter;
    /**
     * Whichever of mAdapter or mEmptyAdapter is current, wrapped in RecyclerViewMaterialAdapter;
     * on an append the handler notifies both the wrapper and the inner adapter.
     */
    private RecyclerView.Adapter mRecyclerAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private HomeActivity mActivity;
    private boolean mCustomizeCalled;
    private Channel mCurrentChannel;
    private FloatingActionButton mAddProgramsButton;


    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 1;
    /**
     * Snapshot taken on each scroll event and used only by the end-of-list check.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * True while a next-page request is taken to be in flight; it starts true, so no page is
     * requested until a scroll first sees the item count exceed previousTotal.
     */
    private boolean loading = true;
    /**
     * Item count at which the last page was seen to arrive; buildPage resets it to 0 for each
     * fresh list.
     */
    private int previousTotal = 0;
    /**
     * True while the channel list is shown and before the first page arrives, so the scroll
     * listener skips paging.
     */
    boolean mIsEmptyLayout = true;
    /**
     * Static, so it is shared by all instances; set by goToCustomizeMyPrograms and cleared by
     * onResume and by opening a video.
     */
    public static boolean renderInterface = false;


    /**
     * Replaced by buildPage with the first page; the handler appends later pages to it before
     * notifying the adapters.
     */
    private List<Video> mVideos = new ArrayList<>();

    public HomeMyProgramsFragment() {
    }

    public static HomeMyProgramsFragment newInstance() {
        return new HomeMyProgramsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires the host activity to be a HomeActivity, or the cast throws ClassCastException.
        mActivity = (HomeActivity) getActivity();
        return inflater.inflate(R.layout.fragment_home_my_programs, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new controller is made each time the view is created.
        mController = new MyProgramsController(this, getActivity());

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mAddProgramsButton = (FloatingActionButton) view.findViewById(R.id.add_programs_button);

        mAddProgramsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<MetricParam, String> params = new HashMap<MetricParam, String>();
                params.put(MetricParam.CLICK_PATH, "meus-programas:botao-tela");
                hitMetrics(params);

                Intent intent = new Intent(getActivity(), MaterialCustomizeMyProgramsActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_bottom_to_focus,
                        R.anim.exit_fade_out);
            }
        });

        mRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.blue, R.color.dark_blue);

        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The handler turns the spinner off again when the reply arrives.
                mRefreshLayout.setRefreshing(true);

                // loadPage is called with true wherever the list is loaded from the start, and
                // with false only from the scroll listener for the next page.
                mController.loadPage(true);
            }
        });

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setHasFixedSize(false);

        final LinearLayoutManager finalLayoutManager = (LinearLayoutManager) mLayoutManager;

        MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecyclerView, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Worked example with visibleThreshold 1: 20 items, 5 visible children, first
                // visible 14 gives 20-5=15 <= 14+1=15, so the next page is requested; with first
                // visible 13 the check 15 <= 14 fails.
                if (!mIsEmptyLayout) {
                    visibleItemCount = mRecyclerView.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    firstVisibleItem = finalLayoutManager.findFirstVisibleItemPosition();
                    // The earlier request counts as done once the count grows: after buildPage,
                    // previousTotal is 0, so the first scroll over 20 items clears loading and
                    // stores 20.
                    if (loading) {
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        // End has been reached
                        loading = true;
                        mController.loadPage(false);
                    }

                }
            }

        });


        // First load of the list for this view.
        mController.loadPage(true);
    }

    /**
     * Switches from the channel list to the feed and rebuilds both adapters around the new list.
     */
    private void buildPage(List<Video> videoEntities) {
        this.mIsEmptyLayout = false;
        previousTotal = 0;
        mAddProgramsButton.setVisibility(View.VISIBLE);
        mVideos = videoEntities;
        mAdapter = new MyProgramsAdapter(mVideos, getActivity());
        mRecyclerAdapter = new RecyclerViewMaterialAdapter(mAdapter);

        mRecyclerView.setAdapter(mRecyclerAdapter);

        // The position is resolved through mAdapter.getVideo; opening a video clears
        // renderInterface so returning from it does not reload.
        mAdapter.setOnItemClickListener(new MyProgramsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ImageView image, int position) {
                goToVideoDetail(mAdapter.getVideo(position), image);
                renderInterface = false;
            }
        });
    }

    /**
     * Shows the channel list, hides the add button and sets mIsEmptyLayout so the scroll listener
     * stops paging.
     */
    private void buildEmptyPage(List<Channel> channelEntity) {
        this.mIsEmptyLayout = true;
        mAddProgramsButton.setVisibility(View.GONE);
        mEmptyAdapter = new MyProgramsEmptyAdapter(channelEntity, this);
        mRecyclerAdapter = new RecyclerViewMaterialAdapter(mEmptyAdapter);

        mRecyclerView.setAdapter(mRecyclerAdapter);

    }

    /**
     * The click path carries the channel title, or a fixed label when channel is null. Setting
     * renderInterface makes the next onResume reload. The list is also reloaded at once after the
     * activity starts.
     */
    public void goToCustomizeMyPrograms(Channel channel) {

        Map<MetricParam, String> params = new HashMap<MetricParam, String>();
        if (channel != null) {
            params.put(MetricParam.CLICK_PATH, "meus-programas:botao-" + channel.getTitle());
        } else {
            params.put(MetricParam.CLICK_PATH, "botao-seguir-programas");
        }
        hitMetrics(params);

        renderInterface = true;

        Intent intent = new Intent(mActivity, MaterialCustomizeMyProgramsActivity.class);
        intent.putExtra("INITIAL_CHANNEL_PARAM", channel);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.enter_from_bottom_to_focus, R.anim.exit_fade_out);

        mController.loadPage(true);
    }

    @Override
    public Map<MetricParam, String> getMetricParameters() {
        return null;
    }

    @Override
    public String getSectionId() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the start once after the customize screen, then clears the flag so later
        // resumes do not reload.
        if (renderInterface) {
            mController.loadPage(true);
            renderInterface = false;
        }
    }

    /**
     * Builds a VideoInfo for CastPlayerActivity and opens it with a shared-element transition from
     * the tapped thumbnail.
     */
    private void goToVideoDetail(Video video, View thumb) {

        renderInterface = false;

        VideoInfo vi = new VideoInfo();
        vi.setTitle(video.getTitle());
        vi.setProgram(video.getProgram());
        vi.setPublishDate(video.getPublishDate());

        // The two image URLs differ only in requested width, 300 and 800; the source image URL is
        // encoded so it can travel as a query value.
        String imgUrl = "http://img.media.example/external_images?dimensions=300x0&url=" + Uri.encode(video.getImage());
        String bigImageUrl = "http://img.media.example/external_images?dimensions=800x0&url=" + Uri.encode(video.getImage());

        vi.setImgUrl(imgUrl);
        vi.setBigImageUrl(bigImageUrl);
        vi.setDuration(video.getMediaDuration());
        // Content id order: originalId if not blank, else spitfireId, else "0". For example, an
        // originalId of "  " trims to length 0, so spitfireId is used.
        vi.setContentId(
                (video.getOriginalId() != null && video.getOriginalId().trim().length() > 0)
                        ? video.getOriginalId()
                        : (video.getSpitfireId() != null) ? video.getSpitfireId() : "0");

        String transitionName = getString(R.string.transition_image);
        // Pairs the thumbnail with the transition name so the player can animate it as a shared
        // element.
        Pair<View, String> p1 = Pair.create(thumb, transitionName);

        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p1);

        Intent intent = new Intent(getActivity(), CastPlayerActivity.class);
        intent.putExtra("VIDEO_INFO_PARAM", vi);
        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
    }

    public Map<MetricParam, String> getAnalyticsParameters() {

        Map<MetricParam, String> pagePrevPageName = new HashMap<MetricParam, String>();
        pagePrevPageName.put(MetricParam.PAGE_NAME, "RedeRecord:meus-programas");
        pagePrevPageName.put(MetricParam.CONTENT_TYPE, "home");
        pagePrevPageName.put(MetricParam.CHANNEL, "RedeRecord");
        pagePrevPageName.put(MetricParam.SUB_SESSION_1, "meus-programas");

        return pagePrevPageName;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Sends a page-view hit each time the pager marks this fragment visible to the user.
            MetricsManager.getInstance(getActivity()).analyticsHit(getAnalyticsParameters());
        }
    }

    @SuppressLint("HandlerLeak")
    class CustomHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Runs for each message, including errors, so the refresh spinner never stays on after
            // a reply.
            mRefreshLayout.setRefreshing(false);
            // arg1 carries the HTTP status; a 500 shows an error toast and leaves the list
            // unchanged.
            if (msg.arg1 == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                RecordUtil.longToast(HomeMyProgramsFragment.this, R.string.erro_conteudo);
            } else {

                if (msg.what == EMPTY_PREFERENCES_MESSAGE) {
                    ChannelsResponse channelEntity = (ChannelsResponse) msg.obj;
                    buildEmptyPage(channelEntity.getChannels());

                } else {

                    List<Video> videoEntities = (List<Video>) msg.obj;

                    if (msg.what == LOAD_MORE_VIDEOS_MESSAGE) {

                        // A null or empty next page is ignored, so nothing is appended and nothing
                        // is redrawn.
                        if (videoEntities != null && videoEntities.size() > 0) {
                            mVideos.addAll(videoEntities);
                            mAdapter.notifyDataSetChanged();
                            mRecyclerAdapter.notifyDataSetChanged();
                        }

                    } else if (msg.what == LOAD_VIDEOS_MESSAGE) {
                        // An empty first page shows the error toast instead of building an empty
                        // feed.
                        if (videoEntities == null || videoEntities.size() < 1) {
                            RecordUtil.longToast(HomeMyProgramsFragment.this, R.string.erro_conteudo);
                        } else {
                            buildPage(videoEntities);
                        }
                    }

                }
            }
        }

    }

}
