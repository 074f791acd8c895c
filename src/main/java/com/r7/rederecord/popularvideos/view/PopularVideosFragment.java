/*
 * Shows the most viewed videos as a large spotlight for the first video and a list or grid for the
 * rest, growing as the user nears the end. A PopularVideosController fetches pages on its own
 * thread and posts the results to this fragment's handler, whose what code tells a first page from
 * a later one; a failure arrives with arg1 set to 500. The static renderInterface flag, shared by
 * every instance, decides whether onResume starts a fetch and whether a first-page message is
 * drawn. Shown videos and the next page number go into the saved state and are replayed through
 * the same handler when the fragment is re-created.
 */
package com.r7.rederecord.popularvideos.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.r7.rederecord.commom.video.model.entity.Videos;
import com.r7.rederecord.commom.video.view.VideoDetailActivity;
import com.r7.rederecord.commom.video.view.VideosAdapter;
import com.r7.rederecord.commom.view.RedeRecordFragment;
import com.r7.rederecord.popularvideos.controller.PopularVideosController;
import com.rey.material.widget.ProgressView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that contain most viewed videos.
 */
public class PopularVideosFragment extends RedeRecordFragment {

    /** Log TAG */
    private final String TAG = PopularVideosFragment.class.getSimpleName();

    /** Key to save most popular videos on bundle. */
    private static final String POPULAR_VIDEOS_STATE = "POPULAR_VIDEOS_STATE";

    /** Key to save current page on bundle. */
    public static final String CURRENT_PAGE_STATE = "CURRENT_PAGE_STATE";

    /** Flag to know if render or not screen elements. */
    public static boolean renderInterface = true;

    /** Handler to communicate with this fragment thread. */
    public final Handler handler = new CustomHandler();

    /** This constants define messages sent to handler. */
    public static final int LOAD_VIDEOS_MESSAGE = 1;
    /**
     * Values for Message.what: 1 rebuilds the spotlight and adapter, 2 appends to the adapter. The
     * controller picks 1 while its counter is at most 2 after incrementing, that is, right after
     * fetching page 1.
     */
    public static final int LOAD_MORE_VIDEOS_MESSAGE = 2;

    /** Interface component's that we need reference. */
    @Bind(R.id.video_spotlight_container) FrameLayout videoSpotlightContainer;
    @Bind(R.id.video_spotlight_image) ImageView videoSpotlightImage;
    @Bind(R.id.video_spotlight_time_icon) ImageView videoSpotlightTimeIcon;
    @Bind(R.id.video_spotlight_program) TextView videoSpotlightProgram;
    @Bind(R.id.video_spotlight_title) TextView videoSpotlightTitle;
    @Bind(R.id.video_spotlight_time) TextView videoSpotlightTime;
    @Bind(R.id.video_list) RecyclerView videoList;
    @Bind(R.id.progressbar) ProgressView progressbar;

    /** Adapter of recycler view. */
    private VideosAdapter adapter;

    /** Controller responsible to load the videos. */
    private PopularVideosController controller;

    /** Reference to the layout used to render the screen. */
    private LinearLayoutManager layoutManager;

    // These data is need to show more videos when user get end of list. {
    private int totalItemCount;
    private int visibleItemCount;
    private int firstVisibleItem;
    /**
     * Item count recorded when the last load was unlocked; a larger count on a later scroll means
     * the requested page has arrived.
     */
    private int previousTotal = 0;
    /**
     * While true, no new page is requested; it is cleared once the item count grows past
     * previousTotal.
     */
    private boolean loading = true;
    /**
     * Number of items before the end at which the next page is requested.
     */
    private int visibleThreshold = 4;
    // }


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.popular_videos_fragment, container, false);

        // Binding has to come before setupVideoList, which uses videoList.
        ButterKnife.bind(this, rootView);
        // A new controller starts at page 1; a saved page, if present, replaces it just below.
        controller = new PopularVideosController(this);
        setupVideoList();

        if (savedInstanceState != null) {
            // Bundle.getInt gives 0 when the key is absent, which happens when the state was saved
            // with no videos.
            controller.setCurrentPage(savedInstanceState.getInt(CURRENT_PAGE_STATE));
            Videos videos = (Videos) savedInstanceState.getSerializable(POPULAR_VIDEOS_STATE);

            if (videos != null && videos.getVideos() != null && videos.getVideos().size() > 0) {
                // Restored videos take the place of a fetch, so clearing the flag keeps the next
                // onResume from loading again.
                renderInterface = false;

                // The restored list goes through the handler like a fresh first page, so the
                // spotlight and adapter are built by the same code.
                Message msg = new Message();
                msg.obj = videos.getVideos();
                msg.what = LOAD_VIDEOS_MESSAGE;
                handler.sendMessage(msg);
            }
        }

        return rootView;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved until a page has been shown; the stored page is the controller's next
        // page, since it advances after each fetch.
        if (adapter != null && adapter.getVideos() != null && adapter.getVideos().size() > 0) {
            Videos videos = new Videos(adapter.getVideos());
            outState.putInt(CURRENT_PAGE_STATE, controller.getCurrentPage());
            outState.putSerializable(POPULAR_VIDEOS_STATE, videos);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Method responsible to setup the recycler view resource.
     * {@link android.support.v7.widget.RecyclerView}.
     */
    private void setupVideoList() {
        // Large and extra large screens get a grid, others a single-column list; both are
        // LinearLayoutManager instances, which the scroll listener needs for
        // findFirstVisibleItemPosition.
        switch (RecordUtil.getScreenSize(getActivity())) {
            case LARGE:
            case XLARGE:
                this.layoutManager = new GridLayoutManager(getActivity(), 3);

                // 4 columns in landscape, 3 otherwise.
                final int spanCount = (RecordUtil.Orientation.LANDSCAPE.equals(RecordUtil.getOrientation(getActivity())))
                    ? 4 : 3;

                layoutManager = new GridLayoutManager(getActivity(), spanCount);
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    // Position 0 spans the whole row and every other item takes one cell, so with
                    // 4 columns items 1 to 4 share the second row.
                    @Override public int getSpanSize(int position) {
                        return (position == 0) ? spanCount : 1;
                    }
                });

                break;
            default:
                this.layoutManager = new LinearLayoutManager(getActivity());
                break;
        }

        videoList.setLayoutManager(layoutManager);
    }

    /**
     * Method responsible to create all metric parameters of this page.
     */
    @Override public Map<MetricParam, String> getMetricParameters() {
        Map<MetricParam, String> params = new HashMap<>();
        params.put(MetricParam.PAGE_NAME, getString(R.string.ANALYTICS_PAGE_MAIS_VISTOS));

        return params;
    }

    @Override public String getSectionId() {
        return null;
    }

    @Override public void onResume() {
        super.onResume();
        // A fetch runs on every resume unless a restore or a click into the detail screen cleared
        // the flag; because the controller keeps its counter, a repeat fetch gets the next page.
        if (renderInterface) {
            controller.loadVideos();
        }

        renderInterface = true;
    }

    @Override public void onDestroy() {
        // The flag is static, so resetting it here keeps a false value left by this instance from
        // stopping the next fragment's first load.
        renderInterface = true;
        super.onDestroy();
    }

    /**
     * Hide progress bar.
     */
    private void hideProgressBar() {
        progressbar.setVisibility(View.GONE);
    }

    /**
     * Handler to communicate with UI thread.
     */
    class CustomHandler extends Handler {

        @Override public void handleMessage(Message msg) {
            // A result that arrives after the fragment has lost its activity or view is dropped.
            if (getActivity() == null || getView() == null) return;

            // An error message carries arg1 500 and leaves what at 0, so after the toast neither
            // branch below matches.
            if (msg.arg1 == 500) {
                hideProgressBar();
                RecordUtil.longToast(PopularVideosFragment.this, R.string.erro_conteudo);
            }

            // The controller and the restore path both put a List of Video in obj; an error
            // message leaves it null.
            List<Video> videoEntities = (List<Video>) msg.obj;

            // Later pages are appended; an empty page leaves the list as it is, although the
            // controller has still advanced its counter.
            if (msg.what == LOAD_MORE_VIDEOS_MESSAGE) {

                if (videoEntities != null && videoEntities.size() > 0) {
                    adapter.addItems(videoEntities);
                    adapter.notifyDataSetChanged();
                }

            } else if (msg.what == LOAD_VIDEOS_MESSAGE) {
                // The progress bar is hidden for every first-page message, even when the flag
                // stops the rendering.
                hideProgressBar();

                if (renderInterface) {

                    if (videoEntities != null && videoEntities.size() >= 1) {
                        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");

                        // Setup video spotlight.
                        Video destaque = videoEntities.get(0);
                        // A null or blank image falls back to a fixed URL, and a failed load then
                        // shows the error drawable.
                        String imageUrl = (destaque.getImage() != null && destaque.getImage().trim().length() > 0)
                            ? destaque.getImage() : "http://img.jpg";

                        // replace removes each "small_" occurrence from the URL before it is
                        // loaded into the spotlight image.
                        Picasso.with(getActivity().getApplicationContext())
                            .load(imageUrl.replace("small_", ""))
                            .placeholder(R.drawable.placeholder_record)
                            .error(R.drawable.placeholder_record)
                            .into(videoSpotlightImage);
                        videoSpotlightProgram.setText(destaque.getProgram());
                        videoSpotlightProgram.setTypeface(typeface);
                        videoSpotlightTitle.setText(destaque.getTitle());
                        videoSpotlightTitle.setTypeface(typeface);
                        videoSpotlightTime.setText("Há " + destaque.getTime());
                        videoSpotlightTime.setTypeface(typeface);
                        videoSpotlightTimeIcon.setVisibility(View.VISIBLE);
                        videoSpotlightContainer.setVisibility(View.VISIBLE);

                        // Setup recycler view.
                        adapter = new VideosAdapter(getActivity(), videoEntities, true);
                        // Each first-page message builds a new adapter; the listeners below are
                        // attached to it and to videoList.
                        videoList.setAdapter(adapter);

                        /* This method set a listener to load more videos when scroll video list
                        * reach a specific position. */
                        videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);

                                // Counts are read from the list and the shared layoutManager on
                                // every scroll event.
                                visibleItemCount = videoList.getChildCount();
                                totalItemCount = layoutManager.getItemCount();
                                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                                // The lock is released only when the adapter holds more items than
                                // at the last release, which means the requested page was
                                // appended.
                                if (loading) {
                                    if (totalItemCount > previousTotal) {
                                        loading = false;
                                        previousTotal = totalItemCount;
                                    }
                                }

                                // Example: 20 items, 6 on screen, first visible at 10, threshold 4
                                // gives 20 - 6 = 14 <= 10 + 4, so the next page is requested and
                                // the lock set.
                                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                                    loading = true;
                                    controller.loadVideos();
                                }
                            }
                        });

                        /* This method set a listener to handle clicks in video list items. */
                        adapter.setOnItemClickListener(new VideosAdapter.OnItemClickListener() {
                            @Override public void onItemClick(View view, int position) {
                                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);

                                Bundle params = new Bundle();
                                // The detail screen fetches by the original id it reads from the "videoIdParam" extra.
                                params.putString("videoIdParam", adapter.getVideo(position).getOriginalId());

                                intent.putExtras(params);

                                // overridePendingTransition has to follow startActivity to apply
                                // to this transition.
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.enter_from_right_to_focus, R.anim.exit_from_focus_to_left);
                                // Clearing the flag keeps the return from the detail screen from
                                // fetching again in onResume.
                                renderInterface = false;
                            }
                        });
                    } // Show alert if not get video entities.
                    else {
                        // An empty or null first page shows the same toast as a failed request.
                        RecordUtil.longToast(PopularVideosFragment.this, R.string.erro_conteudo);
                    }
                }
            }
        }
    }
}
