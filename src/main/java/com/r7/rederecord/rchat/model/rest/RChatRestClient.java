/*
 * Retrofit interface for the chat REST API, with a paged history feed and the list of open rooms.
 * Both methods return their result directly, so each call blocks until the response arrives.
 */
package com.r7.rederecord.rchat.model.rest;

import com.r7.rederecord.rchat.model.entity.MessagePaginationEntity;
import com.r7.rederecord.rchat.model.entity.RoomEntity;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Query;

public interface RChatRestClient {

	/**
	 * id is the last message id the page continues from, size is the page length as text, and the
	 * API key travels as a header.
	 */
	@GET("/v1/rederecord-videos/chat/feed")
	public MessagePaginationEntity geHistoryPage(@Query("id") String lastMessageId,
			@Query("size") String size, @Header("X-R7-APIKEY") String apiKey);

	@GET("/v1/rederecord-videos/chat/salas-abertas")
	public List<RoomEntity> getRooms();
}
