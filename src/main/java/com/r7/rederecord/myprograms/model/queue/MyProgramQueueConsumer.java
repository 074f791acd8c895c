/*
 * Sends one queued preference item per run call to the remote side through MyProgramsDao, only
 * while the device is connected. If sending fails, the item goes back on the queue.
 */
package com.r7.rederecord.myprograms.model.queue;

import android.content.Context;
import android.util.Log;

import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.myprograms.model.dao.MyProgramsDao;
import com.r7.rederecord.myprograms.model.dao.MyProgramsQueueDao;
import com.r7.rederecord.myprograms.model.entity.MyProgramPreferences;

public class MyProgramQueueConsumer {

	private static final String TAG = MyProgramQueueConsumer.class
			.getSimpleName();

	private static MyProgramQueueConsumer instance = null;
	private Context context = null;

	public synchronized static MyProgramQueueConsumer getInstance(Context context) {
		if (instance == null) {
			instance = new MyProgramQueueConsumer(context);
		}
		return instance;
	}

	private MyProgramQueueConsumer(Context context) {
		this.context = context;
	}

	public synchronized void run() {

		if (RecordUtil.isConnected(context)) {

			MyProgramPreferences ref = null;

			try {

				ref = MyProgramsQueueDao.getInstance(context)
						.getNextItemOnQueue();

				if (ref != null) {

					MyProgramsDao.getInstance(context).savePreferencesRemote(
							ref);
				}

			} catch (Exception e) {

				Log.e(TAG, e.getMessage(), e);

				// ref is set only after the item leaves the queue, so a failure while reading the
				// queue re-adds nothing. A re-added item goes to the tail, not back to the head.
				if (ref != null) {

					MyProgramsQueueDao.getInstance(context)
							.addItemToQueue(ref);
				}
			}
		}
	}
}
