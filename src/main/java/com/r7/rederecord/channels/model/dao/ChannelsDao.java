/*
 * A singleton, cache-backed source for the channel list. getChannels first looks up the cached
 * response under a fixed id. Only on a miss does it call the REST client, then stores the result
 * for CACHE_TIME. The three lookup helpers all go through getChannels, so any of them may trigger
 * a network call; they log any exception and return null. getInstance must be called before use,
 * since it is what assigns the client.
 */
package com.r7.rederecord.channels.model.dao;

import android.content.Context;
import android.util.Log;

import com.r7.rederecord.R;
import com.r7.rederecord.channels.model.entity.Channel;
import com.r7.rederecord.channels.model.entity.ChannelProgram;
import com.r7.rederecord.channels.model.entity.ChannelsResponse;
import com.r7.rederecord.channels.model.rest.ChannelsRestClient;
import com.r7.rederecord.commom.cache.BaseCache;
import com.r7.rederecord.commom.rest.NMRestClient;

public class ChannelsDao extends BaseCache<ChannelsResponse> {
	
	private static final String TAG = ChannelsDao.class.getSimpleName();

	private static final String CHANNELS_CACHE_ID = "channels_cache";
	/**
	 * Created from the first context passed to getInstance; later calls reuse it and only replace
	 * the client.
	 */
	private static ChannelsDao instance = null;
	private ChannelsRestClient client;
	/**
	 * Read from a resource once, on first creation, and passed to save for every cache write.
	 */
	private int CACHE_TIME = 0;

	private ChannelsDao(Context ctx) {
		super(ctx, ChannelsResponse.class);
	}

	public static ChannelsDao getInstance(Context ctx) {
		if (instance == null) {
			instance = new ChannelsDao(ctx);			
			instance.CACHE_TIME = ctx.getResources().getInteger(R.integer.CHANNELS_CACHE_TIME);
		}

		// Runs on every getInstance call, including the first, so client is always set before
		// getInstance returns.
		instance.client = NMRestClient.getInstance(ctx).getRestService(ChannelsRestClient.class);
		return instance;
	}

	public ChannelsResponse getChannels() {
		ChannelsResponse response = find(CHANNELS_CACHE_ID);
		if (response == null) {
			// A failure here is not caught in getChannels and reaches the caller, for example the
			// controller's catch block.
			response = client.getChannels();
			// saveOnCache logs and swallows write errors, so the freshly fetched response is still
			// returned when caching fails.
			saveOnCache(response);
			Log.i(TAG, "Channels: Recuperando dados da API e salvando no cache local.");
		}
		return response;
	}
	
	/**
	 * Returns null both when no program has this id and when loading the channels fails.
	 */
	public String getIdEditoriaByProgram(String id) {
		try {
			ChannelProgram program = getChannels().getChProgram(id);
			if ( program != null ) {
				return program.getIdEditoria();
			}
		} catch( Exception e ) {
			Log.e(TAG, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * A miss on the id falls back to the first channel, as ChannelsResponse does; null comes only
	 * from an empty list or a failure.
	 */
	public Channel getChannelByProgramId(String id) {
		try {
			return getChannels().getChannelByProgramId(id);	
		} catch( Exception e ) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		}
	}
	
	public String getCategoryByProgramId(String id){
		try {
			return getChannels().getCategoryByProgramId(id);	
		} catch( Exception e ) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		}
	}
	
	private void saveOnCache(ChannelsResponse articles) {
		try {
			this.save(CHANNELS_CACHE_ID, articles, CACHE_TIME);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
}
