package com.r7.rederecord.popularvideos.controller;

import android.os.Message;
import android.util.Log;

import com.r7.rederecord.commom.video.model.dao.VideosDao;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.r7.rederecord.popularvideos.view.PopularVideosFragment;

import java.util.List;

/**
 * Controller responsible to load the most viewed videos.
 */
public class PopularVideosController implements Runnable {

    /** LOG TAG */
    private static final String TAG = PopularVideosController.class.getSimpleName();

    /** Page to get videos. */
    private int currentPage = 1;

    /** Reference to the fragment. */
    private PopularVideosFragment fragment;

    /**
     * Constructor method.
     *
     * @param fragment - Reference to the fragment.
     */
    public PopularVideosController(PopularVideosFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Method that starts the thread to load the next page of videos.
     */
    public void loadVideos() {
        // Each call starts a new thread; results reach the UI only through the fragment's handler.
        new Thread(this).start();
    }

    /**
     * Set {@link #currentPage} param.
     *
     * @param currentPage - New value to {@link #currentPage}.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Get {@link #currentPage}.
     *
     * @return A Integer contain this param.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    @Override public void run() {
        // currentPage advances only after the request returns, so a failed page is asked again.
        try {
            /* Get most viewed videos. */
            List<Video> videoEntities = VideosDao.getInstance(fragment.getActivity()).getMostViewedVideos(String.valueOf(currentPage));
            currentPage++;
            /* Instance the message to communicate with handler. */
            Message msg = new Message();
            msg.obj = videoEntities;
            Log.i(TAG, "currentPage: " + currentPage);
            // Page 1 requested leaves currentPage at 2, giving LOAD_VIDEOS_MESSAGE; page 2 leaves
            // it at 3, giving LOAD_MORE_VIDEOS_MESSAGE.
            msg.what = (currentPage <= 2) ? PopularVideosFragment.LOAD_VIDEOS_MESSAGE : PopularVideosFragment.LOAD_MORE_VIDEOS_MESSAGE;
            fragment.handler.sendMessage(msg);
        } catch (Exception e) {
            Log.e(TAG, "erro ao carregar vídeos mais vistos", e);

            Message msg = new Message();
            // 500 in arg1 marks the error; what stays 0 and obj null, so the handler runs neither
            // load branch.
            msg.arg1 = 500;

            fragment.handler.sendMessage(msg);
        }
    }
}
