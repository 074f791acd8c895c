/*
 * Keeps the user's program preferences in the local store and sends changes to the server through
 * a queue. Saving writes the program list locally through MyProgramsDao, then queues a change item
 * that holds the preferences as JSON without their lists. submitQueueItem posts such an item and
 * puts it back in the queue if the post fails. Reading the local preferences uses only the local
 * store, while getRemoteMyProgramsPreferences fetches them for the current user over HTTP.
 */
package com.r7.rederecord.myprograms.dao;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.r7.rederecord.commom.dao.AbstractDao;
import com.r7.rederecord.commom.http.HttpClient;
import com.r7.rederecord.commom.properties.PropertiesLoader;
import com.r7.rederecord.commom.queuemanager.dao.QueueManagerDao;
import com.r7.rederecord.commom.queuemanager.model.QueueItemEntity;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.myprograms.model.MyProgramEntity;
import com.r7.rederecord.myprograms.model.MyProgramsPreferencesEntity;
import com.r7.sociallib.login.model.R7User;

import java.util.Date;
import java.util.List;

import org.apache.http.conn.HttpHostConnectException;

/**
 * Gerencia os programas preferidos do usuario
 */
public class MyProgramsPreferencesDao{
	
	private static final String TAG = MyProgramsPreferencesDao.class.getSimpleName();
	
	private static MyProgramsPreferencesDao instance = null;
	
	private R7User user = null;
	
	private Context context = null;
	
	private QueueManagerDao queueDao;
	
	private MyProgramsDao myProgramsDao;
	
	private String GET_PREFERENCIAS_PROGRAMAS;
	
	private String POST_PREFERENCIAS_PROGRAMAS;
	
	public static MyProgramsPreferencesDao getInstance(Context ctx) {
		if (instance == null) instance = new MyProgramsPreferencesDao(ctx);
		return instance;
	}
	
	private MyProgramsPreferencesDao(Context ctx) {
		
		GET_PREFERENCIAS_PROGRAMAS = PropertiesLoader.getInstance(ctx).getProperty(PropertiesLoader.PropertyKey.GET_PREFERENCIAS_PROGRAMAS);
		POST_PREFERENCIAS_PROGRAMAS = PropertiesLoader.getInstance(ctx).getProperty(PropertiesLoader.PropertyKey.POST_PREFERENCIAS_PROGRAMAS);
				
		queueDao = QueueManagerDao.getInstance(ctx);
		myProgramsDao = MyProgramsDao.getInstance(ctx);
		
		context = ctx;
		
		user = RecordUtil.getUser();
		
	}
	
	public void submitQueueItem(QueueItemEntity item) {
		try {
			
			// Any exception, not only a connection failure, sends the item back into the queue
			// with the current time as its date.
			HttpClient.POST(POST_PREFERENCIAS_PROGRAMAS, item.getBody());
			
		} catch (Exception e) {
			
			Log.w(TAG, "Falha ao processar item da fila (Meus Programas) - " + e.getMessage());
			item.setDate(new Date());
			queueDao.beginTransaction();
			queueDao.create(item);
			queueDao.endTransaction();
			
		}
	}
	
	/**
	 * Changes the passed preferences: after the call its program lists and queue items are null
	 * and its userId is set.
	 */
	public void saveMyProgramsPreferences(MyProgramsPreferencesEntity preferences) throws Exception {
		
		String id = null;
		user = RecordUtil.getUser();
		if (user != null) id = user.getId();
		if (id == null) return;
		
		myProgramsDao.beginTransaction();
		// The local save has to come first, because the lists are cleared below before
		// serialising.
		myProgramsDao.saveMyPrograms(preferences.getMyPrograms());
		myProgramsDao.endTransaction();
		
		QueueItemEntity item = new QueueItemEntity(QueueItemEntity.Operation.MY_PROGRAMS_PREFERENCES_CHANGE);
		// Nulling these before toJson keeps the program lists and queued items out of the body
		// sent to the server.
		preferences.setMyPrograms(null);
		preferences.setPrograms(null);
		preferences.setUserId(id);
		preferences.setItensOnQueue(null);
		item.setBody(new Gson().toJson(preferences));
		
		// coloca na fila
		queueDao.beginTransaction();
		queueDao.create(item);
		queueDao.endTransaction();
		
	}
	
	/**
	 * Returns null when nobody is logged in, when there is no user object or when the user id is
	 * null; otherwise "$idUser" in the template is replaced by the id.
	 */
	public MyProgramsPreferencesEntity getRemoteMyProgramsPreferences() throws HttpHostConnectException, Exception {
		
		MyProgramsPreferencesEntity entity = null;
		
		if (RecordUtil.isLogged()) {
			user = RecordUtil.getUser();
			
			String id = null;
			
			if (user != null) id = user.getId();
			
			if (id != null) {
			
				String uri = GET_PREFERENCIAS_PROGRAMAS.replace("$idUser", id);
				
				String response = HttpClient.GET(uri);
				
				entity = AbstractDao.gson.fromJson(response, MyProgramsPreferencesEntity.class);
				
			}
			
		}
		
		return entity;
		
	}
	
	/**
	 * Builds the preferences only from the local store, and both setters receive the same list.
	 */
	public MyProgramsPreferencesEntity getMyProgramsPreferences() throws HttpHostConnectException, Exception {
		
		myProgramsDao.beginTransaction();
		List<MyProgramEntity> myPrograms = myProgramsDao.getMyPrograms();
		myProgramsDao.endTransaction();
		
		MyProgramsPreferencesEntity preferences = new MyProgramsPreferencesEntity();
		
		preferences.setMyPrograms(myPrograms);
		preferences.setProgramsWithMyProgramList(myPrograms);
		
		return preferences;
		
	}

}
