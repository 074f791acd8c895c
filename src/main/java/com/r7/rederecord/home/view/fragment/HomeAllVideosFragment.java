/*
 * Shows one pager tab's list of videos grouped by channel and opens the player when a video is
 * tapped. onResume shows the progress bar and asks the controller for a page, and a pull on the
 * refresh layout asks again. Results arrive as Messages on the public handler: obj is read as
 * AllVideos, arg1 500 raises an error toast, and the adapter is rebound. The static flag
 * mRenderInterface is shared by every instance: tapping a video clears it so the next onResume
 * skips reloading and resets it, and while it is false incoming data is stored but not drawn.
 */
package com.r7.rederecord.home.view.fragment;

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
import com.r7.rederecord.commom.base.BaseFragment;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.metrics.MetricsManager;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.r7.rederecord.home.controller.AllVideosController;
import com.r7.rederecord.home.model.entity.AllVideos;
import com.r7.rederecord.home.view.adapter.AllVideosAdapter;
import com.r7.rederecord.player.CastPlayerActivity;
import com.rey.material.widget.ProgressView;

import java.util.HashMap;
import java.util.Map;

public class HomeAllVideosFragment extends BaseFragment {

    /**
     * Created in the constructor with the no-argument Handler constructor, so it is bound to the
     * Looper of the thread that builds the fragment, and handleMessage runs there.
     */
    public final Handler handler;

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mRecyclerAdapter;
    private AllVideosAdapter mAdapter;
    /**
     * Still null when onCreateView builds the adapter on a first load; the handler replaces it
     * when data arrives.
     */
    private AllVideos mAllVideos;
    private AllVideosController mController;
    private SwipyRefreshLayout mRefreshLayout;
    private ProgressView mProgressbar;
    /**
     * Static, so a value set by one instance is seen by all of them until onResume or a tap
     * changes it.
     */
    public static boolean mRenderInterface = true;

    public HomeAllVideosFragment() {
        super();
        this.handler = new CustomHandler();
    }

    public static HomeAllVideosFragment newInstance() {
        return new HomeAllVideosFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_all_videos, container, false);

        mController = new AllVideosController(this, getActivity());
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mProgressbar = (ProgressView) view.findViewById(R.id.progressbar);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(false);

        mAdapter = new AllVideosAdapter(mAllVideos, getActivity());
        // The library wrapper sits between the RecyclerView and mAdapter, so the handler notifies
        // both after new data.
        mRecyclerAdapter = new RecyclerViewMaterialAdapter(mAdapter);
        mRecyclerView.setAdapter(mRecyclerAdapter);

        mAdapter.setOnItemClickListener(new AllVideosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, ImageView thumb, Video video, String channelTitle) {
                mRenderInterface = false;
                goToVideoDetail(video, thumb, channelTitle);
            }
        });

        mRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.red, R.color.dark_red);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Pull refresh passes true to loadPage, while onResume passes false; the handler
                // stops the spinner when the reply comes.
                mRefreshLayout.setRefreshing(true);
                mController.loadPage(true);
            }
        });

        // Links this list's scrolling to the MaterialViewPager header, with no extra scroll
        // listener.
        MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecyclerView, null);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // False only after a tap opened the player, so returning from it keeps the current list
        // and rearms the flag for the next resume.
        if(mRenderInterface) {
            showProgressBar();
            mController.loadPage(false);
        } else {
            mRenderInterface = true;
        }
    }

    class CustomHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            hideProgressBar();
            mRefreshLayout.setRefreshing(false);

            // Processing continues after this toast, so obj is still read and, if it holds
            // channels, still shown.
            if (msg.arg1 == 500) {
                RecordUtil.longToast(HomeAllVideosFragment.this, R.string.erro_conteudo);
            }

            mAllVideos = (AllVideos) msg.obj;

            // With the flag cleared, the reply is kept in mAllVideos but the list is not redrawn.
            if(mRenderInterface) {
                if (mAllVideos != null && mAllVideos.getChannels() != null) {
                    mAdapter.setAllVideos(mAllVideos);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerAdapter.notifyDataSetChanged();
                } else {
                    RecordUtil.longToast(HomeAllVideosFragment.this, R.string.erro_conteudo);
                }
            }
        }
    }

    private void hideProgressBar() {
        mProgressbar.setVisibility(View.GONE);
    }

    private void showProgressBar() {
        mProgressbar.setVisibility(View.VISIBLE);
    }

    private void goToVideoDetail(Video video, View thumb, String channelTitle) {
        mRenderInterface = false;
        VideoInfo vi = new VideoInfo();
        vi.setTitle(video.getTitle());
        vi.setProgram(video.getProgram());
        vi.setPublishDate(video.getPublishDate());

        // Two sizes of the same image, 300 and 800 wide with height 0; Uri.encode escapes the
        // source URL so its own ? and & stay inside the url parameter.
        String imgUrl = "http://images.example/external_images?dimensions=300x0&url=" + Uri.encode(video.getImage());
        String bigImageUrl = "http://images.example/external_images?dimensions=800x0&url=" + Uri.encode(video.getImage());
        vi.setImgUrl(imgUrl);
        vi.setBigImageUrl(bigImageUrl);

        vi.setDuration(video.getMediaDuration());

        // A non-blank originalId wins, else spitfireId if non-null, else "0"; for example
        // originalId "  " trims to length 0, so spitfireId is used.
        String id  = video.getOriginalId() != null && video.getOriginalId().trim().length() > 0 ? video.getOriginalId() : video.getSpitfireId() != null ? video.getSpitfireId() : "0";
        vi.setContentId(id);

        String transitionName = getString(R.string.transition_image);
        Pair<View, String> imagePair = Pair.create(thumb, transitionName);
        // The scene transition pairs thumb with a view in the started activity that carries the
        // same transition name.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), imagePair);
        Intent intent = new Intent(getActivity(), CastPlayerActivity.class);
        intent.putExtra("VIDEO_INFO_PARAM", vi);
        intent.putExtra("VIDEO_CHANNEL_INFO_PARAM", channelTitle);
        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
    }

    /**
     * Fixed analytics values for this tab, sent each time it becomes visible.
     */
    public Map<MetricParam, String> getAnalyticsParameters() {
        Map<MetricParam, String> params = new HashMap<>();
        params.put(MetricParam.PAGE_NAME, "RedeRecord:todos");
        params.put(MetricParam.CONTENT_TYPE, "home");
        params.put(MetricParam.CHANNEL, "RedeRecord");
        params.put(MetricParam.SUB_SESSION_1, "todos");
        return params;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The pager calls this as tabs change, so each return to this tab sends another hit.
        if(isVisibleToUser) {
            MetricsManager.getInstance(getActivity()).analyticsHit(getAnalyticsParameters());
        }
    }
}
