package com.r7.rederecord.home.controller;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.r7.rederecord.channels.model.dao.ChannelsDao;
import com.r7.rederecord.commom.video.model.dao.VideosDao;
import com.r7.rederecord.home.view.fragment.HomeMyProgramsFragment;
import com.r7.rederecord.myprograms.model.dao.MyProgramsDao;
import com.r7.rederecord.myprograms.model.entity.MyProgramPreferences;

import java.net.HttpURLConnection;

public class MyProgramsController implements Runnable {

    private static final String TAG = MyProgramsController.class.getSimpleName();

    private int currentPage = 0;

    private HomeMyProgramsFragment fragment;

    private MyProgramsDao mMyProgramsDao;
    private VideosDao mVideosDao;
    private ChannelsDao mChannelsDao;

    public MyProgramsController(HomeMyProgramsFragment fragment, Context context) {
        this.fragment = fragment;
        mMyProgramsDao = MyProgramsDao.getInstance(context);
        mVideosDao = VideosDao.getInstance(context);
        mChannelsDao = ChannelsDao.getInstance(context);
    }

    /**
     * The offset is reset only for the first page. Otherwise it continues from currentPage, which
     * run() advances.
     */
    public void loadPage(boolean isFirstPage) {
        if (isFirstPage) {
            currentPage = 0;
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
    public synchronized void run() {

        try {
            MyProgramPreferences mPrefs = mMyProgramsDao.getPreferencesLocal();
            Message msg = new Message();

            if (mPrefs != null
                    && mPrefs.getMyPrograms() != null
                    && mPrefs.getMyPrograms().size() > 0) {
                msg.what = currentPage > 0 ? HomeMyProgramsFragment.LOAD_MORE_VIDEOS_MESSAGE : HomeMyProgramsFragment.LOAD_VIDEOS_MESSAGE;
                // This is the offset sent to getVideos, not a page number. The first request uses
                // 0, then currentPage * 15, e.g. currentPage 1 gives 15 and 2 gives 30. Each
                // request asks for 15.
                int offset = currentPage == 0 ? 0 : currentPage * 15;
                msg.obj = mVideosDao.getVideos(mPrefs.getPrograms(), String.valueOf(offset), "15");
                // This runs only after getVideos returns, so a page that throws is requested again
                // on the next load.
                currentPage++;

            } else {
                // sem programas salvos: envia a lista de canais
                msg.obj = mChannelsDao.getChannels();
                msg.what = HomeMyProgramsFragment.EMPTY_PREFERENCES_MESSAGE;
            }

            fragment.handler.sendMessage(msg);

        } catch (Exception e) {
            Log.e(TAG, "erro ao carregar pagina de agora na tv", e);

            Message msg = new Message();
            // Errors reach the handler as arg1 = HTTP_INTERNAL_ERROR with obj left null.
            msg.arg1 = HttpURLConnection.HTTP_INTERNAL_ERROR;
            fragment.handler.sendMessage(msg);
        }
    }

}
