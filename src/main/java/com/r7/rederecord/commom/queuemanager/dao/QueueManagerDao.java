/*
 * Stores queued work items through AbstractDao. create stamps each item with the current time
 * before saving, and getNext returns the first row that find yields for the "date" argument,
 * deleting it in the same call. setInstance replaces the shared instance, so another
 * QueueManagerDao can be put in its place.
 */
package com.r7.rederecord.commom.queuemanager.dao;

import android.content.Context;

import com.r7.rederecord.commom.dao.AbstractDao;
import com.r7.rederecord.commom.queuemanager.model.QueueItemEntity;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueueManagerDao extends AbstractDao<QueueItemEntity> {

	 private static QueueManagerDao instance = null;

	 private QueueManagerDao(Context context) {
		super(context);
	}
	 
	 public static QueueManagerDao getInstance(Context context) {
		if(instance==null){
			instance = new QueueManagerDao(context);
		}
		return instance;
	}
	 
	 public static void setInstance(QueueManagerDao queueManagerDao){
		 instance = queueManagerDao;
	 }

	/**
	 * True when find with an "operation" filter matching this constant's name returns at least one
	 * row.
	 */
	public boolean hasItemByOperation(QueueItemEntity.Operation operation) throws Exception {
		 
		boolean res = false;
		
		Map<String, String> where = new HashMap<String, String>();
		
		where.put("operation", operation.toString());
		
		List<QueueItemEntity> itens = this.find(where, true );
		
		if (itens != null && itens.size() > 0){
			res = true;
		}
		
		return res;
	}
	 
	@Override
	public int create(QueueItemEntity entity) {
		
		// The stamp set here is the value getNext's "date" query works with.
		entity.setDate(new Date());
		
		return super.create(entity);
	}

	public QueueItemEntity getNext(){
		
		QueueItemEntity next = null;
		
		List<QueueItemEntity> itens = this.find(null, true, "date");
		
		if(itens != null && (itens.size() > 0 ) ){
			next = itens.get(0);
		}		
		
		if(next != null){
			// Deletes by the stored id, then sets the id to 0 so the returned object no longer
			// carries the removed row's key.
			super.delete(String.valueOf(next.getId()));
			next.setId(0L);
		}
		
		return next;
	}	
}
