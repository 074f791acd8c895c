package com.r7.rederecord.live.model.rest;

import com.r7.rederecord.live.model.entity.Live;

import java.util.List;

import retrofit.http.GET;

public interface LiveRestClient {

	/**
	 * Synchronous: call it off the main thread. On failure it throws RetrofitError.
	 */
	@GET("/v1/rederecord-videos/aovivo")
	List<Live> getLives();
}
