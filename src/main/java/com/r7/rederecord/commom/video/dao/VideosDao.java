/*
 * Fetches video lists and single videos over HTTP, building each URL from a template that the
 * constructor reads once from PropertiesLoader. Placeholders such as $categoria, $start and $max
 * are filled in with String.replace, then the JSON reply is parsed with AbstractDao's shared Gson
 * into VideosResponseEntity or VideoEntity. The list methods return null when Gson yields null,
 * which happens for an empty reply. Network and parse errors propagate to the caller.
 */
package com.r7.rederecord.commom.video.dao;

import android.content.Context;

import com.r7.rederecord.commom.dao.AbstractDao;
import com.r7.rederecord.commom.http.HttpClient;
import com.r7.rederecord.commom.properties.PropertiesLoader;
import com.r7.rederecord.commom.video.model.VideoEntity;
import com.r7.rederecord.commom.video.model.VideosResponseEntity;

import java.util.List;

import org.apache.http.conn.HttpHostConnectException;

public class VideosDao  {
	
	private static VideosDao instance = null;
	/**
	 * Templates stay fixed for the singleton's lifetime; each is null if its key is absent from
	 * the properties file.
	 */
	private String GET_VIDEO_PATH = null;
	private String GET_VIDEOS_PATH = null;
	private String GET_VIDEOS_BY_ID_PATH = null;
	private String FIND_VIDEOS_PATH = null;

	/**
	 * Construtor privado
	 * @param context
	 */
	private VideosDao(Context context){
		
		super();
		
		GET_VIDEO_PATH = PropertiesLoader.getInstance(context).getProperty(PropertiesLoader.PropertyKey.GET_VIDEO_PATH);
		
		GET_VIDEOS_PATH = PropertiesLoader.getInstance(context).getProperty(PropertiesLoader.PropertyKey.GET_VIDEOS_PATH);
		
		GET_VIDEOS_BY_ID_PATH = PropertiesLoader.getInstance(context).getProperty(PropertiesLoader.PropertyKey.GET_VIDEOS_BY_ID_PATH);
		
		FIND_VIDEOS_PATH = PropertiesLoader.getInstance(context).getProperty(PropertiesLoader.PropertyKey.FIND_VIDEOS_PATH);
		
	}
	
	/**
	 * Metodo para recuperar a instancia do singleton
	 * @param context
	 * @return
	 */
	public static VideosDao getInstance(Context context){
		if(instance==null){
			instance = new VideosDao(context);
		}
		return instance;
	}
	
	
	
	/**
	 * 
	 * @param categoria
	 * @param start
	 * @param max
	 * @return
	 * @throws HttpHostConnectException 
	 * @throws Exception
	 */
	public List<VideoEntity> getVideos(String categoria, String start, String max) throws HttpHostConnectException, Exception {
		
		// replace swaps every occurrence verbatim with no URL encoding: with categoria "esportes",
		// start "0" and max "20", each "$categoria", "$start" and "$max" in the template becomes
		// those exact strings. A null argument makes replace throw NullPointerException.
		String response = HttpClient.GET(GET_VIDEOS_PATH
				.replace("$categoria", categoria)
				.replace("$start", start)
				.replace("$max", max));
		
		VideosResponseEntity vr = AbstractDao.gson.fromJson(response, VideosResponseEntity.class);
		return (vr == null)? null : vr.getVideos();
	}
	
	

	/**
	 * 
	 * @param query
	 * @param start
	 * @param max
	 * @return
	 * @throws HttpHostConnectException
	 * @throws Exception
	 */
	public List<VideoEntity> findVideos(String query, String start, String max) throws HttpHostConnectException, Exception {
		
		// Same substitution as getVideos, with the search text put in place of "$query" as given.
		String response = HttpClient.GET(FIND_VIDEOS_PATH
				.replace("$query", query)
				.replace("$start", start)
				.replace("$max", max));
		
		VideosResponseEntity vr = AbstractDao.gson.fromJson(response, VideosResponseEntity.class);
		return (vr == null)? null : vr.getVideos();
	}

	
	
	/**
	 * 
	 * @param ids
	 * @param start
	 * @param max
	 * @return
	 * @throws HttpHostConnectException
	 * @throws Exception
	 */
	public List<VideoEntity> getVideos(List<String> ids, String start, String max) throws HttpHostConnectException, Exception {
		
		// Joins the ids with commas, skipping any "allProgramsId" entry regardless of case: ["12",
		// "allProgramsId", "34"] gives "12,34". A null list leaves the buffer empty, so "$ids" is
		// replaced by an empty string.
		StringBuffer buffer = new StringBuffer();
		for(int i=0; ids!=null && i < ids.size(); i++){

			if(! ids.get(i).equalsIgnoreCase("allProgramsId")){
				if(buffer.length() > 0){
					buffer.append(",");
				}
				buffer.append(ids.get(i));
			}

		}
		
		String response = HttpClient.GET(GET_VIDEOS_BY_ID_PATH
			.replace("$ids", buffer.toString())
			.replace("$start", start)
			.replace("$max", max));
		
		VideosResponseEntity vr = AbstractDao.gson.fromJson(response, VideosResponseEntity.class);
		return (vr == null)? null : vr.getVideos();
	}
	

	
	/**
	 * 
	 * @param videoId
	 * @param idType
	 * @return
	 * @throws HttpHostConnectException 
	 * @throws Exception 
	 */
	public VideoEntity getVideo(String videoId, String idType) throws HttpHostConnectException, Exception {
		
		VideoEntity ve = null;
		// A null or blank videoId skips the request and returns null.
		if (videoId != null && videoId.trim().length() >= 1){
		
			// Fills "$original_id" with the id and "$id_type" with the given type.
			String response = HttpClient.GET(GET_VIDEO_PATH
					.replace("$original_id", videoId)
					.replace("$id_type", idType));
			
			ve = AbstractDao.gson.fromJson(response, VideoEntity.class);
		}
		
		return ve;
		
	}

}
