/*
 * Shows the popular-videos list in a RecyclerView wrapped by the material view pager adapter, with
 * pull-to-refresh and endless scrolling that both call controller.loadVideos. Results arrive in
 * CustomHandler as messages whose what is LOAD_VIDEOS_MESSAGE (replace the list) or
 * LOAD_MORE_VIDEOS_MESSAGE (append), with the videos in obj and arg1 500 marking an error. The
 * static renderInterface flag is cleared when a video is opened in CastPlayerActivity. The next
 * onResume then skips one reload, and the handler drops results until the flag is true again.
 */
package com.r7.rederecord.home.view.fragment;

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
import com.r7.rederecord.home.controller.PopularVideosController;
import com.r7.rederecord.home.view.adapter.PopularVideosAdapter;
import com.r7.rederecord.player.CastPlayerActivity;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment com os vídeos mais populares
 */
public class HomePopularVideosFragment extends BaseFragment {
    /**
     * Values of Message.what read by CustomHandler: 1 replaces the list with a first page, and 2
     * appends a further page.
     */
    public static final int LOAD_VIDEOS_MESSAGE = 1;
    public static final int LOAD_MORE_VIDEOS_MESSAGE = 2;
    private PopularVideosController controller;
    /**
     * Public and holding a CustomHandler that reads mVideos and the views; the no-argument Handler
     * constructor ties it to the looper of the thread that constructs the fragment.
     */
    public final Handler handler = new CustomHandler();
    /**
     * Backing list given to PopularVideosAdapter; in this class it is changed only by
     * CustomHandler, and each change is followed by notifying both adapters.
     */
    private List<Video> mVideos = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ProgressView mProgressbar;
    private RecyclerView.LayoutManager mLayoutManager;
    private PopularVideosAdapter mAdapter;
    private RecyclerView.Adapter mRecyclerAdapter;
    private SwipyRefreshLayout mRefreshLayout;

    /**
     * Scroll snapshot plus paging state: previousTotal is the item count seen when the last load
     * finished, and loading stays true from a load request until the count grows past it.
     */
    private int visibleItemCount, totalItemCount, firstVisibleItem;
    private int previousTotal = 0;
    private boolean loading = true;
    /**
     * The next page is requested once the end of the list is within this many items of the first
     * visible position, per the test in onScrolled.
     */
    private int visibleThreshold = 1;
    private Parcelable mListState;
    /**
     * Static, so it is shared by all instances and outlives any one fragment; false means a return
     * from the player is pending.
     */
    public static boolean renderInterface = true;

    public static HomePopularVideosFragment newInstance() {
        return new HomePopularVideosFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        controller = new PopularVideosController(this);
        return inflater.inflate(R.layout.fragment_home_popular_videos, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mProgressbar = (ProgressView) view.findViewById(R.id.progressbar);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(false);

        mAdapter = new PopularVideosAdapter(mVideos, getActivity());
        // The material adapter wraps mAdapter, so changes to mVideos must be announced to both, as
        // CustomHandler does.
        mRecyclerAdapter = new RecyclerViewMaterialAdapter(mAdapter);
        mRecyclerView.setAdapter(mRecyclerAdapter);

        mAdapter.setOnItemClickListener(new PopularVideosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ImageView image, int position) {
                goToVideoDetail(mAdapter.getVideo(position), image);
            }
        });

        MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecyclerView, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();

                // While loading, wait until the item count grows past previousTotal, which marks
                // the requested page as arrived; loading starts true, so nothing is requested
                // before the first page appears.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Example: previousTotal 10 and loading false; with 4 children on screen and first
                // visible item 5, 10 - 4 = 6 <= 5 + 1 = 6. So one more page is requested, and
                // loading blocks further requests until the count passes 10.
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    loading = true;
                    controller.loadVideos(false);
                }
            }
        });

        mRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.green, R.color.dark_green);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull in either direction reloads the first page; CustomHandler turns the
                // spinner off again when the result arrives.
                mRefreshLayout.setRefreshing(true);
                controller.loadVideos(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        System.gc();

        // Skipped once after returning from the player, so the list and its contents stay as left;
        // the flag is then reset so later resumes reload.
        if (renderInterface == true) {
            showProgressBar();
            controller.loadVideos(true);
        } else {
            renderInterface = true;
        }

        // Restores the scroll position saved in onSaveInstanceState, then drops it so a later
        // resume does not jump back to it.
        if (mListState != null) {
            mLayoutManager.onRestoreInstanceState(mListState);
        }
        mListState = null;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // The layout state is kept in this field for onResume to restore; it is not written to the
        // Bundle.
        mListState = mLayoutManager.onSaveInstanceState();
    }

    private void showProgressBar() {
        mProgressbar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        mProgressbar.setVisibility(View.GONE);
    }

    /**
     * Abre a tela com os detalhes de um Record Video
     */
    private void goToVideoDetail(Video video,View thumb) {
        // Makes the next onResume skip its reload and CustomHandler discard results, so the list
        // is not rebuilt behind the player.
        renderInterface = false;
        VideoInfo vi = new VideoInfo();
        vi.setTitle(video.getTitle());
        vi.setProgram(video.getProgram());
        vi.setPublishDate(video.getPublishDate());

        //monta a url da imagem
        //externa
        String imgUrl = "http://img.example/external_images?dimensions=300x0&url=" + Uri.encode(video.getImage());
        String bigImageUrl = "http://img.example/external_images?dimensions=800x0&url=" + Uri.encode(video.getImage());

        vi.setImgUrl(imgUrl);
        vi.setBigImageUrl(bigImageUrl);

        vi.setDuration(video.getMediaDuration());
        // Prefers a non-blank originalId, then any non-null spitfireId, else "0"; for example an
        // originalId of " " trims to empty and falls through to spitfireId.
        vi.setContentId(video.getOriginalId() !=null && video.getOriginalId().trim().length()>0 ? video.getOriginalId(): video.getSpitfireId() != null ? video.getSpitfireId() : "0");


        // The shared-element pair animates the tapped thumbnail into the player under the
        // transition name taken from resources.
        String image = getString(R.string.transition_image);
        Pair<View, String> imagePair = Pair.create(thumb, image);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),imagePair);

        Intent intent = new Intent(getActivity(), CastPlayerActivity.class);
        intent.putExtra("VIDEO_INFO_PARAM", vi);
        intent.putExtra("VIDEO_CHANNEL_INFO_PARAM", "populares");
        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());

    }

    /**
     * Returns the same fixed parameters on every call; setUserVisibleHint sends them each time
     * this page becomes visible.
     */
    public Map<MetricParam, String> getAnalyticsParameters() {
        Map<MetricParam, String> metricParams = new HashMap<>();
        metricParams.put(MetricParam.PAGE_NAME, "RedeRecord:populares");
        metricParams.put(MetricParam.CONTENT_TYPE, "home");
        metricParams.put(MetricParam.CHANNEL, "RedeRecord");
        metricParams.put(MetricParam.SUB_SESSION_1, "populares");
        return metricParams;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            MetricsManager.getInstance(getActivity()).analyticsHit(getAnalyticsParameters());
        }
    }

    /**
     * Recebe a thread carregar os videos e renderizar a interface
     */
    class CustomHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Spinner and progress bar are cleared first, for every message, including errors and
            // results that are dropped.
            mRefreshLayout.setRefreshing(false);
            hideProgressBar();
            // arg1 500 marks a failed load; obj is still handled below, so an error on a
            // first-page load can show the toast twice.
            if (msg.arg1 == 500) {
                RecordUtil.longToast(HomePopularVideosFragment.this, R.string.erro_conteudo);
            }
            @SuppressWarnings("unchecked")
            List<Video> videoEntities = (List<Video>) msg.obj;
            // When renderInterface is false the result is discarded, and the flag is set back to
            // true at the end.
            if (renderInterface == true) {
                if (msg.what == LOAD_MORE_VIDEOS_MESSAGE) {
                    if (videoEntities != null && videoEntities.size() > 0) {
                        mVideos.addAll(videoEntities);
                        mAdapter.notifyDataSetChanged();
                        mRecyclerAdapter.notifyDataSetChanged();
                    }
                } else if (msg.what == LOAD_VIDEOS_MESSAGE) {
                    // An empty or null first page shows the error toast and returns, leaving the
                    // current list on screen.
                    if (videoEntities == null || videoEntities.size() < 1) {
                        RecordUtil.longToast(HomePopularVideosFragment.this, R.string.erro_conteudo);
                        return;
                    }
                    // The first page replaces the list, and paging counts from it again.
                    mVideos.clear();
                    previousTotal = 0;
                    mVideos.addAll(videoEntities);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerAdapter.notifyDataSetChanged();
                }
            }
            renderInterface = true;
        }
    }


}
