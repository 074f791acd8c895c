/*
 * Fetches one page of most viewed videos over HTTP and parses the JSON into video entities. The
 * single instance reads the URL template once from properties, and each call fills in the page and
 * returns the parsed list, or null when the response parses to nothing.
 */
package com.r7.rederecord.mostviewed.dao;

import android.content.Context;

import com.r7.rederecord.commom.dao.AbstractDao;
import com.r7.rederecord.commom.http.HttpClient;
import com.r7.rederecord.commom.properties.PropertiesLoader;
import com.r7.rederecord.commom.video.model.VideoEntity;
import com.r7.rederecord.commom.video.model.VideosResponseEntity;

import java.util.List;

import org.apache.http.conn.HttpHostConnectException;

public class MostViewedDao {
	
	public String GET_MOST_VIEWED_VIDEOS_PATH;
	
	private static MostViewedDao instance = null;
	
	/**
	 * Only the first call's context is used to read the path; contexts passed later are ignored.
	 */
	public static MostViewedDao getInstance(Context ctx) {
		if (instance == null) instance = new MostViewedDao(ctx);
		return instance;
	}
	
	private MostViewedDao(Context ctx) {
		GET_MOST_VIEWED_VIDEOS_PATH = PropertiesLoader.getInstance(ctx).getProperty(PropertiesLoader.PropertyKey.GET_MAIS_VISTOS_PATH);
	}
	
	public List<VideoEntity> getMostViewedVideos(String page) throws HttpHostConnectException, Exception {
		
		// Every "$page" in the template is replaced, so page "2" turns ".../$page" into ".../2".
		String uri = GET_MOST_VIEWED_VIDEOS_PATH.replace("$page", page);
		String response = HttpClient.GET(uri);
		
		VideosResponseEntity vr = AbstractDao.gson.fromJson(response, VideosResponseEntity.class);
		
		return (vr == null) ? null : vr.getVideos();
	}

}
