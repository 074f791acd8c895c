package com.r7.rederecord.myprograms.controller;

import android.os.Message;
import android.util.Log;

import com.r7.rederecord.channels.model.dao.ChannelsDao;
import com.r7.rederecord.channels.model.entity.ChannelProgram;
import com.r7.rederecord.commom.preferences.CachePreferences;
import com.r7.rederecord.myprograms.model.dao.MyProgramsDao;
import com.r7.rederecord.myprograms.model.entity.MyProgram;
import com.r7.rederecord.myprograms.model.entity.MyProgramPreferences;
import com.r7.rederecord.myprograms.view.AbstractCustomizeMyProgramsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Controladora Customização Meus Programas
 */
public class CustomizeMyProgramsController implements Runnable {

	private static final String TAG = CustomizeMyProgramsController.class.getSimpleName();

	private MyProgramsDao myProgramsDao;

	/**
	 * {@link MyProgramPreferences} hold customize my programs preferences
	 */
	private MyProgramPreferences mPreferences = new MyProgramPreferences();

	private AbstractCustomizeMyProgramsActivity mActivity;

	public CustomizeMyProgramsController(AbstractCustomizeMyProgramsActivity activity) {
		this.mActivity = activity;
		this.myProgramsDao = MyProgramsDao.getInstance(activity);
	}

	/**
	 * initialize services and pager
	 */
	public void init() {
		checkIfShowTip();
		mActivity.setupViewPager();
	}

	/**
	 * check in shared preferences if show tip screen
	 */
	private void checkIfShowTip() {
		// Mode 0 is Context.MODE_PRIVATE. The tip flag is read from the "prefs_cache" file.
		CachePreferences prefsCache = new CachePreferences(mActivity.getSharedPreferences("prefs_cache", 0), mActivity);
		boolean showTip = prefsCache.myProgramsShowTip();
		if (showTip) {
			mActivity.showTip();
		}
	}

	/**
	 * saves user preferences locally
	 */
	public void saveUserPreferences() {
		if (mPreferences != null) {
			boolean hasProgramsToDelete = (mPreferences.getProgramsToDelete() != null && mPreferences.getProgramsToDelete().size() > 0);
			boolean hasProgramsToInsert = (mPreferences.getProgramsToInsert() != null && mPreferences.getProgramsToInsert().size() > 0);

			// if none preference has changes don't progress
			if (!hasProgramsToDelete && !hasProgramsToInsert) {
				return;
			}

			try {
				// Failures are only logged, so the caller gets no sign that the save failed.
				// Pending changes stay in memory.
				myProgramsDao.savePreferencesLocal(mPreferences);
			} catch (Exception e) {
				Log.e(TAG, "Erro ao adicionar preferencias: " + e.getMessage());
			}
		}
	}

	/**
	 * check and return which programs should appear checked on channels grid
	 * 
	 * @return {@link List} of {@link String} with program ids of programs which
	 *         should appear checked
	 */
	public List<String> getMyProgramsChecked() {
		// Checked means saved programs plus pending inserts minus pending deletes. For example,
		// saved {a, b}, insert {c} and delete {a} give {b, c}. removeAll drops every copy of a
		// deleted id.
		List<String> res = new ArrayList<String>();

		if (mPreferences != null) {
			if (mPreferences.getPrograms() != null) {
				res.addAll(mPreferences.getPrograms());
			}

			if (mPreferences.getProgramsToInsert() != null) {
				res.addAll(mPreferences.getProgramsToInsert());
			}

			if (mPreferences.getProgramsToDelete() != null) {
				res.removeAll(mPreferences.getProgramsToDelete());
			}
		}
		return res;
	}

	/**
	 * load program grid in background thread
	 */
	public void loadGrid() {
		// The selection is read here, before the thread starts, so a follow tapped while the
		// channels load is kept.
		mPreferences = myProgramsDao.getPreferencesLocal();
		mPreferences = (mPreferences == null) ? new MyProgramPreferences() : mPreferences;
		// Every call starts a new thread, and the result arrives through the activity's handler.
		new Thread(this).start();
	}

	/**
	 * add program to list of programs to be inserted
	 * 
	 * @param program {@link ChannelProgram}
	 */
	public void addProgram(ChannelProgram program) {
		this.mPreferences.addItemToInsert(new MyProgram(program));
	}

	/**
	 * add program to list of programs to be deleted
	 * 
	 * @param program {@link ChannelProgram}
	 */
	public void removeProgram(ChannelProgram program) {
		this.mPreferences.addItemToDelete(new MyProgram(program));
	}

	@Override
	public void run() {
		Message msg = new Message();
		try {
			// On success obj holds the channels. On failure obj stays null and arg1 is 500.
			msg.obj = ChannelsDao.getInstance(mActivity).getChannels();
		} catch (Exception e) {
			Log.e(TAG, "erro ao montar grade de programacao", e);
			msg.arg1 = 500;
		}
		// Without a handler the result is discarded.
		if (mActivity.getHandler() != null) {
			mActivity.getHandler().sendMessage(msg);
		}
	}
}
