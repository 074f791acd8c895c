/*
 * Lazily creates one shared data-access object for the chat REST endpoints. The first getInstance
 * call keeps the application context and builds the Retrofit client through NMRestClient. Later
 * calls return that same object whatever context they pass. The rooms and history methods delegate
 * straight to the client.
 */
package com.r7.rederecord.rchat.model.dao;

import android.content.Context;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.rest.NMRestClient;
import com.r7.rederecord.rchat.model.entity.MessagePaginationEntity;
import com.r7.rederecord.rchat.model.entity.RoomEntity;
import com.r7.rederecord.rchat.model.rest.RChatRestClient;

import java.util.List;

public class RChatDao {
	
	private Context context;
	private static RChatDao instance = null;
	private RChatRestClient client;
	
	public static synchronized RChatDao getInstance(Context context){
		if(instance == null){
			// The application context is stored rather than the caller's, so the long-lived
			// singleton never keeps an Activity alive.
			instance = new RChatDao(context.getApplicationContext());
			instance.client = NMRestClient.getInstance(context)
					.getRestService(RChatRestClient.class);
		}
		return instance;
	}
	
	private RChatDao(Context context) {
		this.context = context;
	}
	
	public List<RoomEntity> getSecondScreenOpenedRooms(){
		return this.client.getRooms();
	}

	public MessagePaginationEntity getSecondScreenHistoryPage(String lastMessageId, int pagination){
		// The page size is sent as a string query value, and the API key comes from string
		// resources.
		return client.geHistoryPage(lastMessageId, String.valueOf(pagination),
				this.context.getString(R.string.NOVAS_MEDIAS_API_KEY));
	}
	
	
}
