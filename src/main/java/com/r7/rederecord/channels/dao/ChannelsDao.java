/*
 * Fetches the channel listing over HTTP and parses the JSON into a ChannelsResponseEntity with the
 * Gson shared from AbstractDao. A single lazily created instance holds the endpoint path, which it
 * reads from the properties when it is built.
 */
package com.r7.rederecord.channels.dao;

import android.content.Context;

import com.r7.rederecord.channels.model.ChannelsResponseEntity;
import com.r7.rederecord.commom.dao.AbstractDao;
import com.r7.rederecord.commom.http.HttpClient;
import com.r7.rederecord.commom.properties.PropertiesLoader;

import org.apache.http.conn.HttpHostConnectException;

public class ChannelsDao {
	
	private static ChannelsDao instance = null;
	
	public static ChannelsDao getInstance(Context context) {
        // Only the context of the first call is used to read the path; later calls return the
        // existing instance and ignore the context they pass.
        if(instance == null) {
        	instance = new ChannelsDao(context);
        }
        return instance;
	}
	
	public String GET_CHANNELS_PATH;

	private ChannelsDao(Context context) {
		GET_CHANNELS_PATH = PropertiesLoader.getInstance(context).getProperty(PropertiesLoader.PropertyKey.GET_CANAIS_PATH);
	}

	public ChannelsResponseEntity getChannels() throws HttpHostConnectException, Exception {
		String response = HttpClient.GET(GET_CHANNELS_PATH);
		return AbstractDao.gson.fromJson(response, ChannelsResponseEntity.class);
	}
	
	
}
