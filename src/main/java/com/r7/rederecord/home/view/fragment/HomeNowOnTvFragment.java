/*
 * Shows what is on air now: a single NowOnTv value rendered through NowOnTvAdapter in a
 * RecyclerView, filled by NowOnTvController replying through the public handler. The adapter is
 * created in onViewCreated and later handed the NowOnTv from each reply. onResume starts a load
 * with a progress bar, and pull-to-refresh starts another. The static renderInterface flag is
 * cleared when a video is opened, so the next onResume skips the reload, and replies that arrive
 * while it is false do not reach the adapter. mListState carries the list's scroll position from
 * onSaveInstanceState to the next onResume.
 */
package com.r7.rederecord.home.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.r7.castplayer.library.utils.VideoInfo;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.metrics.MetricsManager;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.r7.rederecord.commom.view.RedeRecordFragment;
import com.r7.rederecord.grid.model.entity.GridProgramEntity;
import com.r7.rederecord.home.controller.NowOnTvController;
import com.r7.rederecord.home.model.entity.NowOnTv;
import com.r7.rederecord.home.view.activity.HomeActivity;
import com.r7.rederecord.home.view.adapter.NowOnTvAdapter;
import com.r7.rederecord.player.CastPlayerActivity;
import com.rey.material.widget.ProgressView;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * #processamento do NowOnTv
 */
public class HomeNowOnTvFragment extends RedeRecordFragment {
    /**
     * Public so the controller, built with this fragment, can post replies; it binds to the Looper
     * of the thread that constructs the fragment.
     */
    public final Handler handler = new CustomHandler();

    private RecyclerView mRecyclerView;
    private SwipyRefreshLayout mRefreshLayout;
    private ProgressView mProgressbar;
    private NowOnTvController controller;

    private NowOnTvAdapter mAdapter;

    private RecyclerView.Adapter mRecyclerAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private HomeActivity mActivity;
    /**
     * Layout manager state kept in a field, not in the Bundle, so it only survives while this
     * instance lives.
     */
    private Parcelable mListState;

    private boolean mChatRequest = false;

    private NowOnTv mNowOnTv;
    private GridProgramEntity mCurrentProgram;
    /**
     * Static and initially true; read by onResume and by the handler, and set back to true at the
     * end of each onResume.
     */
    public static boolean renderInterface = true;

    public HomeNowOnTvFragment() {
    }

    public static HomeNowOnTvFragment newInstance() {
        return new HomeNowOnTvFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = (HomeActivity) getActivity();
        return inflater.inflate(R.layout.fragment_home_now_on_tv, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        controller = new NowOnTvController(this, getActivity());

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mProgressbar = (ProgressView) view.findViewById(R.id.progressbar);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setHasFixedSize(false);

        // The adapter gets the current mNowOnTv, which is null until a reply has been handled.
        mAdapter = new NowOnTvAdapter(mNowOnTv, this);
        mRecyclerAdapter = new RecyclerViewMaterialAdapter(mAdapter);

        mRecyclerView.setAdapter(mRecyclerAdapter);

        // No scroll listener is passed, since this list does no paging.
        MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecyclerView, null);

        mRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.blue, R.color.dark_blue);

        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                mRefreshLayout.setRefreshing(true);

                controller.loadPage(true);
            }
        });
    }

    /**
     * Public so code holding this fragment can open a video. Clearing renderInterface makes the
     * resume after the player skip the reload.
     */
    public void goToVideoDetail(Video video, View thumb) {

        renderInterface = false;

        VideoInfo vi = new VideoInfo();
        vi.setTitle(video.getTitle());
        vi.setProgram(video.getProgram());
        vi.setPublishDate(video.getPublishDate());

        String imgUrl = "http://img.media.example/external_images?dimensions=300x0&url=" + Uri.encode(video.getImage());
        String bigImageUrl = "http://img.media.example/external_images?dimensions=800x0&url=" + Uri.encode(video.getImage());

        vi.setImgUrl(imgUrl);
        vi.setBigImageUrl(bigImageUrl);
        vi.setDuration(video.getMediaDuration());

        // Content id order: originalId if not blank, else spitfireId, else "0".
        vi.setContentId(
                (video.getOriginalId() != null && video.getOriginalId().trim().length() > 0)
                        ? video.getOriginalId()
                        : (video.getSpitfireId() != null) ? video.getSpitfireId() : "0");

        String transitionName = getActivity().getString(R.string.transition_image);

        Pair<View, String> p1 = Pair.create(thumb, transitionName);

        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p1);

        Intent intent = new Intent(getActivity(), CastPlayerActivity.class);
        intent.putExtra("VIDEO_INFO_PARAM", vi);
        // Adds a channel-info extra that the my-programs fragment does not send.
        intent.putExtra("VIDEO_CHANNEL_INFO_PARAM", "agora-na-tv");
        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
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
        System.gc();
        // Loads only when renderInterface is true; after the player it is false, so the current
        // content is kept.
        if (renderInterface) {
            showProgressBar();
            controller.loadPage(false);
        }
        // Re-armed so the next resume loads and so replies to that load are applied by the
        // handler.
        renderInterface = true;

        // Applies the position saved by onSaveInstanceState once, then drops it.
        if (mListState != null) {
            mLayoutManager.onRestoreInstanceState(mListState);
        }
        mListState = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mListState = mLayoutManager.onSaveInstanceState();

    }

    private void showProgressBar() {
        mProgressbar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        mProgressbar.setVisibility(View.GONE);
    }

    public Map<MetricParam, String> getAnalyticsParameters() {

        Map<MetricParam, String> pagePrevPageName = new HashMap<MetricParam, String>();
        pagePrevPageName.put(MetricParam.PAGE_NAME, "RedeRecord:agora-na-tv");
        pagePrevPageName.put(MetricParam.CONTENT_TYPE, "home");
        pagePrevPageName.put(MetricParam.CHANNEL, "RedeRecord");
        pagePrevPageName.put(MetricParam.SUB_SESSION_1, "agora-na-tv");

        return pagePrevPageName;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MetricsManager.getInstance(getActivity()).analyticsHit(getAnalyticsParameters());
        }
    }

    @SuppressLint("HandlerLeak")
    class CustomHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // The spinner stops for each reply; on a 500 the progress bar stays visible and the
            // shown data is untouched.
            mRefreshLayout.setRefreshing(false);
            if (msg.arg1 != HttpURLConnection.HTTP_INTERNAL_ERROR) {
                hideProgressBar();

                mNowOnTv = (NowOnTv) msg.obj;
                // mNowOnTv is replaced by any non-error reply, but the adapter only gets it when
                // renderInterface is true and the value has a program; otherwise the previous
                // content stays on screen.
                if (renderInterface && mNowOnTv != null && mNowOnTv.getProgram() != null) {
                    mAdapter.setNowOnTv(mNowOnTv);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerAdapter.notifyDataSetChanged();
                }

            }
        }

    }

}
