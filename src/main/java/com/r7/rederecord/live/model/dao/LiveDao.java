/*
 * Process-wide singleton that gives access to live-channel data by delegating to a REST client
 * interface obtained once from NMRestClient.
 */
package com.r7.rederecord.live.model.dao;

import android.content.Context;
import android.util.Log;

import com.r7.rederecord.commom.rest.NMRestClient;
import com.r7.rederecord.live.model.entity.Live;
import com.r7.rederecord.live.model.rest.LiveRestClient;

import java.util.List;

/**
 * Classe de serviços que centraliza chamadas para recursos do BaaS referentes
 * ao canal de ao vivo
 */
public class LiveDao {
	private static final String TAG = LiveDao.class.getSimpleName();
	private static LiveDao instance = null;
	private LiveRestClient client;

	/**
	 * Synchronized so only one instance is built; the client comes from the context of the first
	 * call, and later contexts are ignored.
	 */
	public static synchronized LiveDao getInstance(Context context) {
		if (instance == null) {
			instance = new LiveDao();
			instance.client = NMRestClient.getInstance(context).getRestService(
					LiveRestClient.class);
		}
		return instance;
	}

	private LiveDao() {
	}

	public List<Live> getLives() {
		Log.i(TAG, "getLives");
		// No caching or error handling here; any exception from the client reaches the caller.
		return client.getLives();
	}
}
