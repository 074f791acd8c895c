/*
 * Declares the Retrofit endpoints for video data. Retrofit builds the implementation, filling path
 * segments and query parameters from the arguments, and each call returns the parsed object
 * directly. getVideos and findVideos share one path and differ only in the query key they send.
 */
package com.r7.rederecord.commom.video.model.rest;

import com.r7.rederecord.commom.video.model.entity.Video;
import com.r7.rederecord.commom.video.model.entity.Videos;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface VideoRestClient {

	@GET("/v1/rederecord-videos/maisvistos/{page}")
	Videos getMostViewedVideos(@Path("page") String page);

	@GET("/v1/rederecord-videos/videos")
	Videos getVideos(@Query("categoryPath") String category, @Query("start") String start, @Query("max") String max);

	/**
	 * ids is a single comma-joined string, as VideosDao builds it.
	 */
	@GET("/v1/rederecord-videos/videos/programas")
	Videos getVideosById(@Query("id") String ids, @Query("start") String start, @Query("max") String max);

	@GET("/v1/rederecord-videos/videos")
	Videos findVideos(@Query("query") String query, @Query("start") String start, @Query("max") String max);

	@GET("/v1/rederecord-videos/video/{originalId}")
	Video getVideo(@Path("originalId") String originalId);
}
