/*
 * Serves the app-link list from a local cache and fetches it from the REST service when no cached
 * entry is found. The first getInstance call builds the single instance and sets its REST client
 * and cache lifetime. Every read and write uses one fixed cache key.
 */
package com.r7.rederecord.moreapps.model.dao;

import android.content.Context;
import android.util.Log;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.cache.BaseCache;
import com.r7.rederecord.commom.rest.NMRestClient;
import com.r7.rederecord.moreapps.model.entity.R7AppLinks;
import com.r7.rederecord.moreapps.model.rest.MoreAppsRestClient;

public class MoreAppsDao extends BaseCache<R7AppLinks> {

	private static final String TAG = MoreAppsDao.class.getSimpleName();
	private static final String MORE_APPS_CACHE_ID = "MORE_APPS_CACHE_ID";
	
	private static MoreAppsDao instance = null;
	private MoreAppsRestClient client;
	private int CACHE_TIME = 0;
	
	private MoreAppsDao(Context context){
		super(context, R7AppLinks.class);
	}
	
	/**
	 * Only the first call's context is used. Later calls return the existing instance and ignore
	 * their argument.
	 */
	public static MoreAppsDao getInstance(Context context){
		if(MoreAppsDao.instance == null){
			MoreAppsDao.instance = new MoreAppsDao(context);
			instance.client = NMRestClient.getInstance(context).getRestService(MoreAppsRestClient.class);
			MoreAppsDao.instance.CACHE_TIME = context.getResources().getInteger(R.integer.MORE_APPS_CACHE_TIME);
		}
		return MoreAppsDao.instance;
	}
	
	public R7AppLinks getApps(){
		R7AppLinks entity = this.find(MORE_APPS_CACHE_ID);
		// A miss, signalled by null, triggers the remote fetch.
		if (entity == null) {
			entity = this.client.getApps();
			this.saveOnCache(entity);
			Log.i(TAG, "MoreApps: Recuperando dados da API e salvando no cache local.");
		}
		return entity;
	}
	
	/**
	 * Save failures are only logged, so getApps still returns the freshly fetched entity.
	 */
	private void saveOnCache(R7AppLinks entity){
		try {
			super.save(MORE_APPS_CACHE_ID, entity, this.CACHE_TIME);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	
	
}
