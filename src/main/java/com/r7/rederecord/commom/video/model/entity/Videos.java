/*
 * Wraps the videos array of a JSON response for Gson. The no-argument constructor serves
 * deserialization, and the given list is kept as is.
 */
package com.r7.rederecord.commom.video.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Videos implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@SerializedName("videos")
	private List<Video> videos;

	/**
	 * Null when the response had no videos key, which VideosDao passes on unchanged.
	 */
	public List<Video> getVideos() {
		return videos;
	}

	public Videos(List<Video> videos) {
		this.videos = videos;
	}
	
	public Videos() {}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}
}
