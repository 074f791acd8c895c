/*
 * Holds the one Retrofit RestAdapter for the SNIPPETS_URL string resource, built with a Gson that
 * has ItemTypeAdapterFactory registered. Callers reach it through getInstance and obtain service
 * proxies with getRestService.
 */
package com.r7.rederecord.commom.rest;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.r7.rederecord.R;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class SnippetsRestClient {

	private static final String TAG = SnippetsRestClient.class.getSimpleName();

	private String urlBase;

	private RestAdapter restAdapter;

	private static SnippetsRestClient instance;

	private SnippetsRestClient() {
	}

	/**
	 * The first call builds and caches the instance under the class lock; later calls skip the
	 * resource lookup and return it. urlBase is assigned before the adapter is built because the
	 * adapter reads it.
	 */
	public static synchronized SnippetsRestClient getInstance(
			Context context) {
		if (instance == null) {
			instance = new SnippetsRestClient();
			instance.urlBase = context.getString(R.string.SNIPPETS_URL);
			instance.restAdapter = instance.getRestAdapter();
		}
		return instance;
	}

	private RestAdapter getRestAdapter() {

		Gson gson = new GsonBuilder()
						   .registerTypeAdapterFactory(new ItemTypeAdapterFactory())
						   .create();

		return new RestAdapter.Builder()
				.setLogLevel(RestAdapter.LogLevel.FULL)
				.setEndpoint(urlBase)
				.setConverter(new GsonConverter(gson))
				.build();
	}

	/**
	 * Produces a Retrofit proxy for the given interface; requests go to the snippets endpoint.
	 */
	public <T> T getRestService(Class<T> type) {
		return restAdapter.create(type);
	}

}
