/*
 * Shows a program's videos in a RecyclerView, loading them fifteen at a time from VideosDao on
 * background threads. onCreateView binds the list, reads the program argument and picks a grid or
 * linear layout. onResume requests the first page and posts it to loadVideosHandler, which
 * installs a fresh adapter, an endless-scroll listener and an item click that opens the video
 * detail screen, or else shows an empty-state message. The scroll listener requests further pages,
 * and loadMoreVideoshandler appends them. The paging state (currentPage, loading, previousTotal)
 * is shared between that listener and the two handlers.
 */
package com.r7.rederecord.grid.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.video.model.dao.VideosDao;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.r7.rederecord.commom.video.view.VideoDetailActivity;
import com.r7.rederecord.commom.video.view.VideosAdapter;
import com.r7.rederecord.commom.view.RedeRecordFragment;
import com.r7.rederecord.grid.model.entity.GridProgramEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProgramDetailVideosFragment extends RedeRecordFragment {

    private final String TAG = ProgramDetailVideosFragment.class.getSimpleName();

    private GridProgramEntity program = null;

    private VideosAdapter adapter;

    /**
     * Item count seen when the last page arrived; the scroll listener compares the current count
     * against it to tell that a requested page has been appended.
     */
    private int previousTotal = 0;
    /**
     * True while a page request is in flight. It is set before each request and cleared only when
     * the item count grows past previousTotal, so further scrolling cannot fire a second request
     * for the same page.
     */
    private boolean loading = true;
    /**
     * How many items may remain beyond the first visible one before the next page is requested.
     */
    private int visibleThreshold = 3;
    /**
     * Written on every scroll by the listener and read only there.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;

    /**
     * Starts at 0 and is post-incremented by every request, including the first one in onResume.
     */
    private int currentPage = 0;
    /**
     * Upper bound on scroll requests: pages 1 to 99 can be requested after the first page, giving
     * at most 100 pages of 15, or 1500 videos.
     */
    private long totalPage = 100;


    /**
     * Kept as a field because the scroll listener reads the item count and first visible position
     * from it. GridLayoutManager is a LinearLayoutManager, so either choice made in setupVideoList
     * serves.
     */
    private LinearLayoutManager layoutManager;

    @Bind(R.id.video_list)
    RecyclerView videoList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.video_list_view, container, false);

        // Must run before setupVideoList, which uses videoList.
        ButterKnife.bind(this, rootView);

        // When no program is stored here, onResume asks for no videos and the empty state is
        // shown.
        program = (GridProgramEntity) getArguments().get("ARG_PROGRAM");

        setupVideoList();
        return rootView;
    }


    private void setupVideoList() {

        int spanCount = 3;

        // Large and extra-large screens get a grid of 4 columns in landscape and 3 otherwise;
        // every other size gets a single-column list.
        switch (RecordUtil.getScreenSize(getActivity())){

        case LARGE:
        case XLARGE:
            RecordUtil.Orientation orientation = RecordUtil.getOrientation(getActivity());
            spanCount = RecordUtil.Orientation.LANDSCAPE.equals(orientation) ? 4 : 3;
            layoutManager = new GridLayoutManager(getActivity(), spanCount);
            break;

        default:
            layoutManager = new LinearLayoutManager(getActivity());
            break;
        }

        videoList.setLayoutManager(layoutManager);

    }

    /**
     * Receives each further page from the scroll listener's worker thread. A Handler built without
     * a looper uses the constructing thread's looper, so handleMessage runs there and may touch
     * views. A failure arrives as arg1 == 500, and success messages leave arg1 at 0.
     */
    @SuppressLint("HandlerLeak")
    private final Handler loadMoreVideoshandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {

            try {

                if (msg.arg1 == 500) {
                    RecordUtil.longToast(ProgramDetailVideosFragment.this, R.string.bad_network_connection_toast);
                } else
                {
                    List<Video> videos = (List<Video>) msg.obj;
                    if (videos != null && videos.size() >= 1) {

                        // A page that arrives after the fragment's view is gone is dropped.
                        if (getView() != null) {

                            if (videos != null && videos.size() > 0) {
                                adapter.addItems(videos);
                                adapter.notifyDataSetChanged();


                            }

                        }
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, "erro ao exibir nova página de vídeos do detalhe do program", e);
            }

        }

    };

    /**
     * Receives the first page requested in onResume and sets up the list around it, or shows the
     * empty state when the page holds no videos.
     */
    @SuppressLint("HandlerLeak")
    private final Handler loadVideosHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {

            try {

                if (msg.arg1 == 500) {
                    RecordUtil.longToast(ProgramDetailVideosFragment.this, R.string.bad_network_connection_toast);

                } else {

                    List<Video> videos = (List<Video>) msg.obj;
                    if (videos != null && videos.size() > 0) {
                        final RecyclerView videoList = (RecyclerView) getView().findViewById(R.id.video_list);
                        // A new adapter replaces any earlier one, so every resume starts the list
                        // over; the paging flags are reset to match.
                        adapter = new VideosAdapter(getView().getContext(), videos, false);
                        videoList.setAdapter(adapter);
                        previousTotal = 0;
                        loading = true;
                        // Without this, each resume would stack another listener, and every scroll
                        // would request pages several times.
                        videoList.clearOnScrollListeners();

                        videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);

                                visibleItemCount = videoList.getChildCount();
                                totalItemCount = layoutManager.getItemCount();
                                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                                if (loading) {
                                    if (totalItemCount > previousTotal) {
                                        loading = false;
                                        previousTotal = totalItemCount;
                                    }
                                }
                                // With 15 items, 5 on screen and the first visible at position 7,
                                // 15 - 5 = 10 is at most 7 + 3 = 10, so the next page is
                                // requested.
                                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                                    // End has been reached
                                    if (currentPage < totalPage) { // checking if I can load more pages
                                        loading = true;
                                        // Post-increment: with currentPage at 1 this requests page
                                        // 1, offset 1 * 15 = "15", and leaves currentPage at 2.
                                        final int page = currentPage++;

                                        // Fetches off the main thread, then posts the list, or
                                        // arg1 500 on an exception, back to loadMoreVideoshandler.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    List<Video> videos = VideosDao.getInstance(getActivity()).getVideos(program.getCategory(), String.valueOf(page * 15), "15");


                                                    Message msg = new Message();
                                                    msg.obj = videos;
                                                    loadMoreVideoshandler.sendMessage(msg);
                                                } catch (Exception e) {
                                                    Log.e(TAG, "erro ao carregar nova página vídeos do detalhe do program (" + program.getId() + ")", e);

                                                    Message msg = new Message();
                                                    msg.arg1 = 500;
                                                    loadMoreVideoshandler.sendMessage(msg);
                                                }
                                            }
                                        }).start();
                                    }
                                }
                            }
                        });

                        adapter.setOnItemClickListener(new VideosAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);

                                Bundle params = new Bundle();
                                // VideoDetailActivity receives the clicked video's original id
                                // under "videoIdParam".
                                params.putString("videoIdParam", adapter.getVideo(position).getOriginalId());

                                intent.putExtras(params);
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.enter_from_right_to_focus, R.anim.exit_from_focus_to_left);
                            }
                        });

                    } else {

                        // No videos: builds a centered block with an "Ops!" headline above the
                        // content-unavailable text.
                        LinearLayout ll = new LinearLayout(getActivity());
                        ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        ll.setOrientation(LinearLayout.VERTICAL);
                        ll.setGravity(Gravity.CENTER);

                        TextView tv = new TextView(getActivity());
                        tv.setText(R.string.conteudo_indisponivel);
                        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        tv.setTextColor(getResources().getColor(R.color.gray_text));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        tv.setGravity(Gravity.CENTER);

                        TextView tv2 = new TextView(getActivity());
                        tv2.setText("Ops!");
                        tv2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        tv2.setTextColor(getResources().getColor(R.color.gray_text));
                        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
                        tv2.setGravity(Gravity.CENTER);

                        // Any earlier empty state is found by its tag and removed first, so
                        // repeated resumes show only one. The new one goes at index 0, above the
                        // list.
                        LinearLayout verticalContainer = (LinearLayout) getView().findViewById(R.id.simple_video_list_container);
                        View previousEmptyState = verticalContainer.findViewWithTag("emptyState");
                        if (previousEmptyState != null) {
                            verticalContainer.removeView(previousEmptyState);
                        }
                        ll.setTag("emptyState");

                        ll.addView(tv2);
                        ll.addView(tv);

                        verticalContainer.addView(ll, 0);

                    }
                }

            } catch (Exception e) {
                Log.e(TAG, "erro ao exibir vídeos do detalhe do program", e);
            }


        }
    };

    @Override
    public String getSectionId() {
        return null;
    }

    @Override
    public Map<MetricParam, String> getMetricParameters() {
        return null;
    }

    /**
     * Runs on every resume, so each return to the fragment sends another request and restarts
     * paging from the first page.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The first page is asked here; scrolling asks from page 1 on.
        currentPage = 1;
        // Requests the first 15 videos (offset "0") off the main thread. With no program, or a
        // blank category, it sends an empty list, which leads to the empty state.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    List<Video> videos = new ArrayList<Video>();

                    if (program != null && program.getCategory() != null && program.getCategory().trim().length() > 0) {
                        videos = VideosDao.getInstance(getActivity()).getVideos(program.getCategory(), "0", "15");
                    }

                    Message msg = new Message();
                    msg.obj = videos;

                    loadVideosHandler.sendMessage(msg);

                } catch (Exception e) {
                    // The failure is reported with arg1 500, and loadVideosHandler shows the
                    // network toast.
                    Message msg = new Message();
                    msg.arg1 = 500;
                    loadVideosHandler.sendMessage(msg);

                    Log.e(TAG, "erro ao carregar vídeos do detalhe do program (" + program.getId() + ")", e);
                }


            }
        }).start();
    }
}
