/*
 * Lists the videos of the user's chosen programs under a spotlight header, loading more pages as
 * the list scrolls. init fetches the first page on a worker thread and posts the result to
 * CustomHandler, which runs on the looper of the thread that built the fragment. The handler
 * switches the screen between the progress, empty, error and list states. loadVideos installs the
 * adapter and a scroll listener that fetches later pages on further worker threads; each request
 * is tagged with the current list generation, so a page meant for an earlier list is dropped when
 * it arrives. onResume asks the controller to load the drop-down menu unless renderInterface was
 * cleared.
 */
package com.r7.rederecord.myprograms.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.video.model.dao.VideosDao;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.r7.rederecord.commom.video.view.VideoDetailActivity;
import com.r7.rederecord.commom.video.view.VideosAdapter;
import com.r7.rederecord.commom.view.RedeRecordFragment;
import com.r7.rederecord.myprograms.controller.MyProgramsController;
import com.r7.rederecord.myprograms.model.entity.MyProgramPreferences;
import com.rey.material.widget.ProgressView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyProgramsFragment extends RedeRecordFragment {

    public static final String TAG = MyProgramsFragment.class.getSimpleName();

    /**
     * Values for Message.what sent by the worker threads; each one selects a single branch in
     * CustomHandler.handleMessage.
     */
    public static final int HANDLE_ERROR_MSG = 3;

    public static final int HANDLE_EMPTY_MSG = 4;

    public static final int LOAD_MORE_MSG = 2;

    public static final int SHOW_PROGRESSBAR_MSG = 1;

    public static final int HANDLE_LIST_MSG = 5;

    public static final String PROGRAM_NAME_ARG = "PROGRAM_NAME_ARG";

    public static final String SECTION_ID_ARG = "SECTION_ID_ARG";

    /**
     * Static, so every instance shares it. Opening a video sets it false, the next onResume then
     * skips the menu reload, and that onResume sets it back to true.
     */
    public static boolean renderInterface = true;

    @Bind(R.id.video_spotlight_container)
    FrameLayout videoSpotlightContainer;

    @Bind(R.id.program_title)
    TextView programTitle;

    @Bind(R.id.video_list)
    RecyclerView videoList;

    @Bind(R.id.progressbar)
    ProgressView progressbar;

    @Bind(R.id.empty_message)
    TextView emptyMessage;

    private VideosAdapter adapter;

    /**
     * The item count recorded when the last page arrived. The scroll listener clears loading only
     * once the adapter holds more items than this.
     */
    private int previousTotal = 0;

    /**
     * True while a page request is in flight, so further scroll events do not start a second
     * request.
     */
    private boolean loading = true;

    /**
     * A new page is requested once no more than this many items lie beyond the visible ones.
     */
    private int visibleThreshold = 3;

    private int firstVisibleItem, visibleItemCount, totalItemCount;

    private int currentPage = 0;

    /**
     * Incremented each time a scroll listener is installed; a page tagged with an older value is
     * ignored.
     */
    private int listGeneration = 0;

    private int itemsPerPage;

    /**
     * Upper bound for currentPage: once it is reached, scrolling requests no more pages.
     */
    private long totalPage = 100;

    private LinearLayoutManager layoutManager;

    private Typeface typeface;

    private MyProgramsController controller;

    public final Handler handler = new CustomHandler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.my_programs_fragment, container, false);
        ButterKnife.bind(this, rootView);

        this.itemsPerPage = getResources().getInteger(R.integer.ITENS_POR_PAGINA);

        // The font is loaded once per view creation and applied to the program title in
        // loadVideos.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");

        // Large and extra-large screens get a grid with four columns in landscape and three in
        // portrait; all other sizes get a single-column list. GridLayoutManager extends
        // LinearLayoutManager, so the scroll listener can call findFirstVisibleItemPosition on
        // either one.
        switch (RecordUtil.getScreenSize(getActivity())) {
            case LARGE:
            case XLARGE:
                int spanCount;
                if (RecordUtil.Orientation.LANDSCAPE.equals(RecordUtil.getOrientation(getActivity()))) {
                    spanCount = 4;
                } else {
                    spanCount = 3;
                }
                layoutManager = new GridLayoutManager(getActivity(), spanCount);
                final int columns = spanCount;
                // the first item (spotlight header) spans the whole row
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

        // The controller keeps a reference to this fragment.
        controller = new MyProgramsController(this);

        return rootView;
    }

    @OnClick(R.id.add_programs_button)
    public void addPrograms() {
        getActivity().startActivity(new Intent(getActivity(), CustomizeMyProgramsActivity.class));
        getActivity().overridePendingTransition(R.anim.enter_from_bottom_to_focus, R.anim.exit_fade_out);
    }

    @Override
    public Map<MetricParam, String> getMetricParameters() {
        Map<MetricParam, String> params = new HashMap<MetricParam, String>();
        params.put(MetricParam.PAGE_NAME, getString(R.string.ANALYTICS_PAGE_MEUS_PROGRAMAS));
        return params;
    }

    @Override
    public String getSectionId() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (renderInterface) {
            controller.loadDropDownMenu();
        }
        renderInterface = true;
    }

    private void setOnScrollListener(final List<String> programIds) {
        // A choice pages its own programs from the first page: the earlier choice's listener goes.
        videoList.clearOnScrollListeners();
        listGeneration++;
        currentPage = 0;
        previousTotal = 0;
        videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = videoList.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Example with 10 items per page: the first page plus the header gives 11 items.
                // When 5 items are visible and the first visible one is at position 3, 11 - 5 = 6
                // is at most 3 + 3 = 6, so page 1 is requested.
                if (loading && (totalItemCount > previousTotal)) {
                    loading = false;
                    previousTotal = totalItemCount;
                }

                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)
                        && (currentPage < totalPage)) {

                    // carrega mais videos

                    loading = true;
                    // The page number becomes the offset: page 1 with 10 items per page asks the
                    // DAO for offset "10" and count "10".
                    final int page = ++currentPage;
                    final int generation = listGeneration;

                    // The DAO runs off the main thread. If it throws, the error is only logged and
                    // loading stays true, so this list makes no further page requests.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                VideosDao dao = VideosDao.getInstance(getActivity());
                                List<Video> videoEntities = dao.getVideos(programIds, String.valueOf(page
                                        * itemsPerPage), String.valueOf(itemsPerPage));

                                Message msg = new Message();
                                msg.obj = videoEntities;
                                msg.what = LOAD_MORE_MSG;
                                msg.arg1 = generation;
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                                Log.e(TAG, "erro ao carregar nova pagina de videos dos meus programas: " + e.getMessage(), e);
                            }
                        }
                    }).start();

                }
            }
        });
    }

    private void loadMoreVideos(final Message msg) {

        final List<Video> videoEntities = (List<Video>) msg.obj;

        // A page fetched for an earlier list, before setOnScrollListener ran again, is discarded
        // here.
        if (msg.arg1 != listGeneration) {
            return;
        }

        // A null or empty page leaves loading true. Because the item count then no longer grows
        // past previousTotal, paging stops for this list.
        if (videoEntities != null && videoEntities.size() >= 1) {

             /* incrementa lista */
            VideosAdapter adapter = ((VideosAdapter) videoList.getAdapter());

            if (videoEntities != null && videoEntities.size() > 0) {
                adapter.addItems(videoEntities);
                adapter.notifyDataSetChanged();
            }

            loading = false;

        }

    }

    @Override
    protected boolean renderAdvertisement() {
        return false;
    }

    private void loadVideos(final String programName, final List<Video> videoEntities, final List<String> programIds, final String sectionId) {

        // The inherited ad loading runs for the section id carried in the message, which may be
        // null.
        loadAdvertising(sectionId);

        if (programName != null) {
            programTitle.setText(programName);
            programTitle.setTypeface(typeface);
        }
        videoSpotlightContainer.setVisibility(View.VISIBLE);

        // a lista é iniciada com null, para atualizar o cabeçalho da lista
        videoEntities.add(0, null);
        adapter = new VideosAdapter(getActivity(), videoEntities, true);
        videoList.setAdapter(adapter);

        hideProgressBar();

        adapter.setOnItemClickListener(new VideosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Position 0 holds the null header entry, so only later positions open a video's
                // detail screen.
                if (position > 0) {
                    Intent intent = new Intent(v.getContext(), VideoDetailActivity.class);
                    Bundle params = new Bundle();
                    params.putString("videoIdParam", adapter.getVideo(position).getOriginalId());
                    intent.putExtras(params);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.enter_from_right_to_focus, R.anim.exit_from_focus_to_left);
                    // Clearing the flag stops the next onResume, when the user comes back from the
                    // detail screen, from reloading the menu.
                    renderInterface = false;
                }
            }
        });

        // The scroll listener is installed only after the adapter, because it reads item counts
        // from the layout manager.
        setOnScrollListener(programIds);

        // Clearing loading lets the first scroll request page 1.
        loading = false;
    }

    /**
     * Runs on a worker thread, and first posts SHOW_PROGRESSBAR so the spinner appears before the
     * fetch. A null or empty program list sends HANDLE_EMPTY without querying. Otherwise the first
     * page is read at offset 0 with itemsPerPage items, and any exception produces HANDLE_ERROR.
     */
    public void init(final List<String> programs, final String programName, final String sectionId) {

        new Thread(new Runnable() {
            public void run() {

                try {
                    Message progressMsg = new Message();
                    progressMsg.what = SHOW_PROGRESSBAR_MSG;
                    handler.sendMessage(progressMsg);

                    Bundle data;
                    Message msg = new Message();

                    if (programs != null && programs.size() >= 1) {

                        VideosDao dao = VideosDao.getInstance(getActivity());
                        List<Video> videoEntities = dao.getVideos(programs, "0", String.valueOf(itemsPerPage));

                        data = new Bundle();
                        // The program ids travel in the bundle wrapped in a MyProgramPreferences,
                        // so they can be stored as a Serializable. CustomHandler unwraps them
                        // again.
                        MyProgramPreferences preferences = new MyProgramPreferences();
                        preferences.setPrograms(programs);
                        data.putSerializable("arg_programs", preferences);
                        data.putString(PROGRAM_NAME_ARG, programName);
                        data.putString(SECTION_ID_ARG, sectionId);
                        msg.setData(data);
                        msg.obj = videoEntities;

                        msg.what = HANDLE_LIST_MSG;
                        handler.sendMessage(msg);
                    } else {
                        msg.what = HANDLE_EMPTY_MSG;
                        handler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    Log.e(TAG, "erro ao carregar vídeos dos meus programas", e);

                    Message msg = new Message();
                    msg.what = HANDLE_ERROR_MSG;
                    msg.arg1 = 500;
                    handler.sendMessage(msg);
                }
            }

        }).start();
    }

    private void showEmptyMessage() {
        videoList.setVisibility(View.GONE);
        videoSpotlightContainer.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
        emptyMessage.setVisibility(View.VISIBLE);
        // Removing the adapter also drops the videos of any earlier list.
        videoList.setAdapter(null);
    }

    /**
     * Also serves as the "show list" state: it makes the list and spotlight visible and hides the
     * spinner and the empty message.
     */
    private void hideProgressBar() {
        try {
            videoList.setVisibility(View.VISIBLE);
            videoSpotlightContainer.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);
            emptyMessage.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private void showProgressBar() {
        try {
            videoList.setVisibility(View.GONE);
            videoSpotlightContainer.setVisibility(View.GONE);
            progressbar.setVisibility(View.VISIBLE);
            emptyMessage.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Handles every message on the handler's looper, so each view change happens there. obj is
     * cast up front but only used by the list branch, and loadMoreVideos casts it again.
     */
    class CustomHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            List<Video> videos = (List<Video>) msg.obj;
            if (msg.what == HANDLE_ERROR_MSG) {
                RecordUtil.longToast(MyProgramsFragment.this, R.string.erro_conteudo);
                hideProgressBar();
            } else if (msg.what == HANDLE_EMPTY_MSG) {
                showEmptyMessage();
            } else if (msg.what == LOAD_MORE_MSG) {
                loadMoreVideos(msg);
            } else if (msg.what == SHOW_PROGRESSBAR_MSG) {
                showProgressBar();
            } else if (msg.what == HANDLE_LIST_MSG) {
                // Reads back the ids, section id and program name that init packed into the
                // message bundle.
                List<String> ids = ((MyProgramPreferences) msg.getData().getSerializable("arg_programs")).getPrograms();
                String sectionId = msg.getData().getString(SECTION_ID_ARG);
                String programName = msg.getData().getString(PROGRAM_NAME_ARG);
                loadVideos(programName, videos, ids, sectionId);
            }
        }
    }

}
