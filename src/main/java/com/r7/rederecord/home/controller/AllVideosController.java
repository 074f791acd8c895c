package com.r7.rederecord.home.controller;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.r7.rederecord.home.model.dao.AllVideosDao;
import com.r7.rederecord.home.view.fragment.HomeAllVideosFragment;

/**
 * Controller para a página Videos.
 */
public class AllVideosController implements Runnable {

    /**
     * Debug & Log
     */
    private static final String TAG = AllVideosController.class.getSimpleName();

    private HomeAllVideosFragment mFragment;
    private AllVideosDao mAllVideosDao;
    /**
     * Defaults to true, so run() without an earlier loadPage call goes straight to the API instead
     * of the cache.
     */
    private boolean mIgnoreCache = true;

    public AllVideosController(HomeAllVideosFragment fragment, Context context) {
        this.mFragment = fragment;
        this.mAllVideosDao = AllVideosDao.getInstance(context);
    }

    /**
     * Every call starts a new thread, and all of them share mIgnoreCache, so a later call can
     * change the flag before an earlier thread reads it.
     */
    public void loadPage(boolean ignoreCache) {
        this.mIgnoreCache = ignoreCache;

        // Inicia uma thread paralela para recuperar do servidor a lista de videos
        new Thread(this).start();
    }

    @Override
    public void run() {

        try {
            Message msg = new Message();

            // Recupera o objeto a partir do cache local ou da API para exibição em tela.
            msg.obj = mAllVideosDao.getAllVideos(mIgnoreCache);

            // Retorna a lista de vídeos para ser processada pela thread principal
            mFragment.handler.sendMessage(msg);

        } catch (Exception e) {
            Log.e(TAG, "erro ao carregar pagina de agora na tv", e);

            // Errors reach the handler as arg1 = 500 with obj left null.
            Message msg = new Message();
            msg.arg1 = 500;

            mFragment.handler.sendMessage(msg);
        }
    }
}
