package com.r7.rederecord.home.controller;

import android.os.Message;
import android.util.Log;

import com.r7.rederecord.commom.video.model.dao.VideosDao;
import com.r7.rederecord.home.view.fragment.HomePopularVideosFragment;

public class PopularVideosController implements Runnable {

    private static final String TAG = PopularVideosController.class.getSimpleName();

    /**
     * Pages are 1-based here, so page 1 is the first page.
     */
    private int currentPage = 1;

    private HomePopularVideosFragment fragment;

    private VideosDao mVideosDao;

    public PopularVideosController(HomePopularVideosFragment fragment) {
        this.fragment = fragment;
        mVideosDao = VideosDao.getInstance(fragment.getActivity());
    }

    public void loadVideos(boolean isFirstPage) {
        if (isFirstPage) {
            currentPage = 1;
        }
        // inicia uma thread paralela para recuperar do servidor a lista de videos
        new Thread(this).start();
    }

    public void setCurrentPage(int value) {
        currentPage = value;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void run() {
        try {
            final Message msg = new Message();
            // This is read before the increment below.
            msg.what = currentPage > 1 ? HomePopularVideosFragment.LOAD_MORE_VIDEOS_MESSAGE : HomePopularVideosFragment.LOAD_VIDEOS_MESSAGE;
            // The current page is sent and the counter advances only after the fetch returns.
            // If the fetch throws, the counter stays on the same page.
            msg.obj = mVideosDao.getMostViewedVideos(String.valueOf(currentPage));
            currentPage++;

            fragment.handler.sendMessage(msg);
        } catch (Exception e) {
            Log.e(TAG, "erro ao carregar v\u00eddeos mais vistos", e);
            final Message msg = new Message();
            msg.arg1 = 500;
            fragment.handler.sendMessage(msg);
        }
    }
}
