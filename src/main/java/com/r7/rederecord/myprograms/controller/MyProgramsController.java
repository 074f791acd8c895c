/*
 * Loads the user's followed programs for the main screen's drop-down and starts the post-sign-in
 * sync. loadDropDownMenu reads local preferences on a worker thread and reports back through
 * Message objects: one to the MainActivity handler carrying the preferences, plus one to the
 * fragment handler when there is nothing to show.
 */
package com.r7.rederecord.myprograms.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.r7.rederecord.R;
import com.r7.rederecord.main.view.MainActivity;
import com.r7.rederecord.myprograms.model.dao.MyProgramsDao;
import com.r7.rederecord.myprograms.model.entity.MyProgram;
import com.r7.rederecord.myprograms.model.entity.MyProgramPreferences;
import com.r7.rederecord.myprograms.model.sync.MyProgramsSync;
import com.r7.rederecord.myprograms.view.MyProgramsFragment;

public class MyProgramsController {
	private static final String TAG = MyProgramsController.class.getSimpleName();
	public static final String ALL_PROGRAMS_ID = "allProgramsId";
	private MyProgramsFragment fragment;
	private MainActivity activity;

	public MyProgramsController(MyProgramsFragment myProgramsFragment) {
		this.fragment = myProgramsFragment;
		// The fragment must already be attached to a MainActivity; the cast fails for any other
		// host.
		activity = (MainActivity) fragment.getActivity();
	}

	public void loadDropDownMenu() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				MyProgramPreferences myProgramsPreferences = null;
				try {
					myProgramsPreferences = MyProgramsDao.getInstance(activity).getPreferencesLocal();
					// The all-programs entry is prepended only when more than one program is
					// followed: two programs become three entries, while one stays one. The
					// returned list is changed in place.
					if (myProgramsPreferences.getMyPrograms() != null && myProgramsPreferences.getMyPrograms().size() > 1) {
						myProgramsPreferences.getMyPrograms().add(
								0,
								new MyProgram(ALL_PROGRAMS_ID, activity
										.getString(R.string.meus_programas), "", ""));
					}

				} catch (Exception e) {
					// The message below is still sent after any failure, carrying null when no
					// preferences were read.
					Log.e(TAG, e.getMessage(), e);
				}

				Message msg = new Message();
				Bundle data = new Bundle();
				data.putSerializable(MainActivity.PROGRAMS_ARG, myProgramsPreferences);

				msg.setData(data);
				msg.what = MainActivity.RENDER_DROP_DOWN_MESSAGE_ID;
				activity.handler.sendMessage(msg);

				// With no programs, the fragment also receives HANDLE_EMPTY_MSG, after the activity
				// gets RENDER_DROP_DOWN_MESSAGE_ID.
				if (myProgramsPreferences == null || myProgramsPreferences.getMyPrograms() == null
						|| myProgramsPreferences.getMyPrograms().size() < 1) {

					// A fresh Message is created because the first one was already handed to a
					// handler.
					msg = new Message();
					msg.what = MyProgramsFragment.HANDLE_EMPTY_MSG;
					fragment.handler.sendMessage(msg);
				}

			}
		}).start();
	}

	/**
	 * After a sign-in: brings the user's followed programs from the server into the local
	 * preferences, off the main thread.
	 */
	public static void syncMyPrograms(final Context context) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				MyProgramsSync.synchronize(context.getApplicationContext());
			}
		}).start();
	}

}
