package com.r7.rederecord.secondscreen.model.dao;

import android.content.Context;
import android.util.Log;

import com.r7.rederecord.commom.dao.AbstractDao;
import com.r7.rederecord.commom.http.HttpClient;
import com.r7.rederecord.commom.properties.PropertiesLoader;
import com.r7.rederecord.secondscreen.model.entity.MessagePaginationEntity;
import com.r7.rederecord.secondscreen.model.entity.RoomsResponseEntity;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.HttpHostConnectException;

/**
 * Gerencia os acessos utilizados pela second screen.
 */
public class SecondScreenDao {

	/** <b>TAG</b>: TAG de logs. */
	private static final String TAG = SecondScreenDao.class.getSimpleName();
	
	/** <b>instance</b>: atributo estático para utilização do singleton. */
	private static SecondScreenDao instance = null;
	
	/**
	 * Public and mutable, filled once from properties when the single instance is created.
	 */
	public String GET_SECOND_SCREEN_OPENED_ROOM_PATH;
	
	public String GET_SECOND_SCREEN_MESSAGE_HISTORY_PATH;
	
    private String API_KEY_NAME;
    
	private String API_KEY_VALUE;
	
	/**
	 * Factory method para a classe.
	 * 
	 * @return SecondScreenDao
	 */
	public static SecondScreenDao getInstance(Context context) {
		// Only the first context is used to load properties; later calls return the same instance
		// whatever context they pass.
		if (SecondScreenDao.instance == null) {
			SecondScreenDao.instance = new SecondScreenDao(context);
		}
		return SecondScreenDao.instance;
	}
	
	/**
	 * Construtor privado da classe.
	 */
	private SecondScreenDao(Context context) {
		GET_SECOND_SCREEN_OPENED_ROOM_PATH = PropertiesLoader.getInstance(context).getProperty(PropertiesLoader.PropertyKey.GET_SECOND_SCREEN_OPENED_ROOMS_PATH);
		GET_SECOND_SCREEN_MESSAGE_HISTORY_PATH = PropertiesLoader.getInstance(context).getProperty(PropertiesLoader.PropertyKey.GET_SECOND_SCREEN_MESSAGE_HISTORY_PATH);
		API_KEY_NAME = PropertiesLoader.getInstance(context).getProperty(PropertiesLoader.PropertyKey.API_KEY_NAME);
		API_KEY_VALUE = PropertiesLoader.getInstance(context).getProperty(PropertiesLoader.PropertyKey.API_KEY_VALUE);
	}
	
	/**
     * obtém as salas abertas da second screen
     * 
     * @return RoomsResponseEntity entidade devolvendo as salas abertas
     * @throws HttpHostConnectException caso haja erro de comunicação com a api
     * @throws Exception
     */
	public RoomsResponseEntity getSecondScreenOpenedRooms() throws HttpHostConnectException, Exception {
		RoomsResponseEntity roomsResponseEntity = null;
		
		// Sent without the API key header, unlike the history request.
		String json = HttpClient.GET(GET_SECOND_SCREEN_OPENED_ROOM_PATH);
		// The body becomes the value of a "rooms" key, e.g. [...] turns into {"rooms":[...]}, so
		// it maps onto RoomsResponseEntity.
		String newJson = "{\"rooms\":" + json + "}";
		try{
			roomsResponseEntity = AbstractDao.gson.fromJson(newJson, RoomsResponseEntity.class);
		} catch (Exception e){
			// The raw body is logged for diagnosis, then the parse failure is rethrown unchanged.
			Log.i(TAG, json);
			throw e;
		}

		return roomsResponseEntity;
	}
	
	/**
	 * Obtém os históricos paginados presentes na second screen.
	 * 
	 * @param lastEventID
	 * @param size
	 * @throws HttpHostConnectException
	 * @throws Exception
	 */
	public MessagePaginationEntity getSecondScreenHistoryPage(String lastEventID, int size) throws HttpHostConnectException, Exception {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put(API_KEY_NAME, API_KEY_VALUE);
		// Fills the $lastMessageId and $size placeholders, e.g. size 20 becomes "20"; lastEventID
		// must not be null, since String.replace rejects a null replacement.
		String json = HttpClient.GET(GET_SECOND_SCREEN_MESSAGE_HISTORY_PATH.replace("$lastMessageId", lastEventID).replace("$size", String.valueOf(size)), headers);
		return AbstractDao.gson.fromJson(json, MessagePaginationEntity.class);
	}
}
