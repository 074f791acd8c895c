/*
 * Puts the video REST endpoints behind one lazily built, process-wide instance and turns each list
 * response into a plain list of videos. getInstance must be called first. It builds the REST
 * client once from NMRestClient, and later calls reuse it and ignore their context. Each list
 * method logs, calls the matching endpoint and returns null when the response object is null.
 */
package com.r7.rederecord.commom.video.model.dao;

import android.content.Context;
import android.util.Log;

import com.r7.rederecord.commom.rest.NMRestClient;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.r7.rederecord.commom.video.model.entity.Videos;
import com.r7.rederecord.commom.video.model.rest.VideoRestClient;

import java.util.List;

public class VideosDao {

	private static final String TAG = VideosDao.class.getSimpleName();

	private static VideosDao instance = null;
	private VideoRestClient client;

	/**
	 * Synchronized so that concurrent first calls create only one instance and one client.
	 */
	public static synchronized VideosDao getInstance(Context context) {
		if (instance == null) {
			instance = new VideosDao();
			instance.client = NMRestClient.getInstance(context).getRestService(VideoRestClient.class);
		}
		return instance;
	}

	private VideosDao() {
	}

	public List<Video> getMostViewedVideos(String page) {
		Log.i(TAG, "getMostViewedVideos");

		Videos vr = client.getMostViewedVideos(page);
		return vr == null ? null : vr.getVideos();
	}

	public List<Video> getVideos(String category, String start, String max) {
		Log.i(TAG, "getVideos");

		Videos vr = client.getVideos(category, start, max);
		return vr == null ? null : vr.getVideos();
	}

	public List<Video> findVideos(String query, String start, String max) {
		Log.i(TAG, "findVideos");

		Videos vr = client.findVideos(query, start, max);
		return vr == null ? null : vr.getVideos();
	}
	
	/**
	 * Joins the ids with commas and skips any equal to "allProgramsId", ignoring case; for example
	 * [a, allProgramsId, b] gives "a,b". A null or empty list sends an empty string.
	 */
	public List<Video> getVideos(List<String> ids, String start, String max) {
		Log.i(TAG, "getVideos2");
		
		// Monta a lista string
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; ids != null && i < ids.size(); i++) {
			if(!ids.get(i).equalsIgnoreCase("allProgramsId")){
				if(buffer.length() > 0){
					buffer.append(",");
				}
				buffer.append(ids.get(i));
			}

		}
		
		Videos vr = client.getVideosById(buffer.toString(), start, max);
		return vr == null ? null : vr.getVideos();
	}

	public Video getVideo(String originalId) {
		Log.i(TAG, "getVideo");
		// A null or blank id returns null without a request; otherwise the id is sent untrimmed.
		return originalId == null || originalId.trim().length() < 1 ? null : client.getVideo(originalId);
	}
}
