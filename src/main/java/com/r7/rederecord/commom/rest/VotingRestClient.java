/*
 * Creates on first use one Retrofit RestAdapter for the VOTING_URL string resource, with a plain
 * Gson converter and full request logging. Callers then get typed service proxies from it through
 * getRestService.
 */
package com.r7.rederecord.commom.rest;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.r7.rederecord.R;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class VotingRestClient {

	private static final String TAG = VotingRestClient.class.getSimpleName();

	private String urlBase;

	private RestAdapter restAdapter;

	private static VotingRestClient instance;

	private VotingRestClient() {
	}

	/**
	 * Synchronized lazy creation: only the first context passed is ever used. urlBase must be set
	 * before getRestAdapter runs, since it becomes the endpoint.
	 */
	public static synchronized VotingRestClient getInstance(Context context) {
		if (instance == null) {
			instance = new VotingRestClient();
			instance.urlBase = context.getString(R.string.VOTING_URL);
			instance.restAdapter = instance.getRestAdapter();
		}
		return instance;
	}

	private RestAdapter getRestAdapter() {

		// No custom adapters, so response bodies are mapped onto model fields by Gson's default
		// reflection.
		Gson gson = new GsonBuilder().create();

		return new RestAdapter.Builder()
				.setLogLevel(RestAdapter.LogLevel.FULL).setEndpoint(urlBase)
				.setConverter(new GsonConverter(gson)).build();
	}

	public <T> T getRestService(Class<T> type) {
		return restAdapter.create(type);
	}

}
