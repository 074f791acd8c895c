package com.r7.rederecord.home.controller;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.r7.rederecord.home.model.dao.NowOnTvDao;
import com.r7.rederecord.home.view.fragment.HomeNowOnTvFragment;

import java.net.HttpURLConnection;

/**
 * Loads the now-on-TV page on a background thread and hands the result to the fragment's handler.
 */
public class NowOnTvController {

    private static final String TAG = NowOnTvController.class.getSimpleName();

    private HomeNowOnTvFragment fragment;

    private NowOnTvDao dao;

    public NowOnTvController(HomeNowOnTvFragment fragment, Context context) {
        this.fragment = fragment;
        dao = NowOnTvDao.getInstance(context);
    }

    /**
     * Each call gets its own thread. The result goes out as obj, and an error goes out as arg1 =
     * HTTP_INTERNAL_ERROR.
     */
    public void loadPage(final boolean invalidateCache) {
        // inicia uma thread paralela para recuperar do servidor a lista de videos
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = new Message();
                    msg.obj = dao.getNowOnTv(invalidateCache);
                    fragment.handler.sendMessage(msg);

                } catch (Exception e) {
                    Log.e(TAG, "erro ao carregar pagina de agora na tv", e);

                    Message msg = new Message();
                    msg.arg1 = HttpURLConnection.HTTP_INTERNAL_ERROR;
                    fragment.handler.sendMessage(msg);
                }
            }
        }).start();
    }

}
