/*
 * Retrofit interface whose getChannels performs a blocking GET of the mobile channel list into a
 * ChannelsResponse.
 */
package com.r7.rederecord.channels.model.rest;

import com.r7.rederecord.channels.model.entity.ChannelsResponse;

import retrofit.http.GET;

public interface ChannelsRestClient {

	@GET("/v1/rederecord-videos/canais/mobile")
	public ChannelsResponse getChannels();
}
