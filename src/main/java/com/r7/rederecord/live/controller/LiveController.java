package com.r7.rederecord.live.controller;

import android.os.Message;
import android.util.Log;

import com.r7.rederecord.live.model.dao.LiveDao;
import com.r7.rederecord.live.model.entity.Live;
import com.r7.rederecord.live.view.LiveFragment;

import java.util.List;

/**
 * Controller do TAB Ao Vivo - Fragment LiveFragment
 */
public class LiveController implements Runnable {
	private static final String TAG = LiveController.class.getSimpleName();
	private LiveFragment fragment;

	public LiveController(LiveFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Each call starts a new thread that runs exactly one load.
	 */
	public void init() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		Message msg = new Message();
		try {
			List<Live> resultList = LiveDao.getInstance(fragment.getActivity()).getLives();
			msg.obj = resultList;
		} catch (Exception e) {
			Log.e(TAG, "erro ao carregar lista de ao vivo", e);
			// On failure obj stays null, but the message is still sent so the fragment stops
			// waiting.
			msg.arg1 = 500; // algum erro ocorreu na api
		}

		// notifica a fragment que a lista de ao vivo esta pronta para
		// ser renderizada
		fragment.handler.sendMessage(msg);
	}
}
