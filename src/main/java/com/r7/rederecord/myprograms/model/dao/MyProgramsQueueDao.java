/*
 * Keeps one queue of pending program-preference items in the cache under a single fixed key and
 * uses it first-in, first-out. addItemToQueue appends to the tail and getNextItemOnQueue removes
 * the head. Each read loads the whole queue through getQueue, and each change writes it back
 * through saveQueue. The singleton takes the current user on every getInstance call, and adding an
 * item depends on that user.
 */
package com.r7.rederecord.myprograms.model.dao;

import android.content.Context;
import android.util.Log;

import com.r7.rederecord.commom.cache.BaseCache;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.myprograms.model.entity.MyProgramPreferences;
import com.r7.rederecord.myprograms.model.entity.MyProgramQueue;
import com.r7.sociallib.login.model.R7User;

import java.util.ArrayList;

public class MyProgramsQueueDao extends BaseCache<MyProgramQueue> {
	
	private static final String TAG = MyProgramsQueueDao.class.getSimpleName();
	
	private static final String MY_PROGRAMS_QUEUE_CACHE_ID = "MY_PROGRAMS_QUEUE_CACHE_ID";
	
	/**
	 * Built once from the first Context passed in; contexts passed to later calls are ignored.
	 */
	private static MyProgramsQueueDao instance = null;
	private R7User user = null;
	
	private MyProgramsQueueDao(Context context) {
		super(context, MyProgramQueue.class);
	}
	
	public static MyProgramsQueueDao getInstance(Context context) {
		if(instance == null) {
			instance = new MyProgramsQueueDao(context);			
		}
		// This runs on every call, not only at creation, so user reflects whoever was logged in at
		// the latest getInstance.
		instance.user = RecordUtil.getUser();
		return instance;
	}
		
	public MyProgramPreferences getNextItemOnQueue() {
		
		MyProgramPreferences res = null;
		
		MyProgramQueue queue = getQueue();
		
		if(queue != null && queue.getItems() != null
				&& queue.getItems().size() > 0) {
			
			// The oldest item is taken, and the shortened queue is saved at once so a later read
			// does not return the same item.
			res = queue.getItems().remove(0);
			
			saveQueue(queue);
		}
		
		return res;
	}
	
	public int getQueueSize() {
		
		MyProgramQueue queue = getQueue();
		
		return queue != null && queue.getItems() != null 
				? queue.getItems().size()
				: 0;
	}
	
	public void addItemToQueue(MyProgramPreferences item) {
		
		MyProgramQueue queue = getQueue();
		
		if(queue == null) {
			queue = new MyProgramQueue();
		}
		
		if(queue.getItems() == null) {
			queue.setItems(new ArrayList<MyProgramPreferences>());
		}
		
		final String id = user != null 
				? user.getId() 
				: null;
		
		// With no logged-in user the item is dropped: nothing is added or saved.
		if(id != null) {
			
			item.setUserId(id);
					        
	        queue.getItems().add(item);
	        
	        saveQueue(queue);
		}
	}
	
	public MyProgramQueue getQueue() {
		
		return this.find(MY_PROGRAMS_QUEUE_CACHE_ID);
	}
	
	public void saveQueue(MyProgramQueue queue) {
		
		try {
			
			this.save(MY_PROGRAMS_QUEUE_CACHE_ID, queue);
			
		} catch (Exception e) {
			
			// Save failures are only logged, so callers cannot tell that the queue was not
			// persisted.
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
