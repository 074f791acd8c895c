/*
 * Takes one pending item off a persisted queue and dispatches it by its operation, but only when
 * RecordUtil reports a network connection. Each call to run handles at most one item, and getNext
 * has already deleted that item from storage before it is dispatched.
 */
package com.r7.rederecord.commom.queuemanager;

import android.content.Context;

import com.r7.rederecord.commom.queuemanager.dao.QueueManagerDao;
import com.r7.rederecord.commom.queuemanager.model.QueueItemEntity;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.myprograms.dao.MyProgramsPreferencesDao;

public class QueueConsumer {

	private Context context;
	private QueueManagerDao queueDao = null;
	private static QueueConsumer instance = null;

	public static synchronized QueueConsumer getInstance(Context context){
		if (instance == null){
			instance = new QueueConsumer(context);
		}

		return instance;
	}

	private QueueConsumer(Context context) {
		this.context = context;
		queueDao = QueueManagerDao.getInstance(context);

	}

	/**
	 * synchronized on the shared instance, so two threads cannot interleave taking and dispatching
	 * items.
	 */
	public synchronized void run(){

		QueueItemEntity item = null;

		if(RecordUtil.isConnected(this.context)){

			queueDao.beginTransaction();
			item = queueDao.getNext();
			queueDao.endTransaction();

			if(item != null && item.getOperacao() != null){
				// valueOf throws IllegalArgumentException if the stored string names no Operation
				// constant.
				QueueItemEntity.Operation op = QueueItemEntity.Operation.valueOf(item.getOperacao());
	
				switch (op) {
				case MY_PROGRAMS_PREFERENCES_CHANGE:
					// Since getNext already removed the item, one without a body is simply
					// discarded here.
					if(item.getBody() != null){
						MyProgramsPreferencesDao.getInstance(context).submitQueueItem(item);
					}
					break;
	
				default:
					break;
				}
			}
		}
	}
}
