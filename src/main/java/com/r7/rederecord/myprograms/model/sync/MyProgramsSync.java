/*
 * Rebuilds the local "my programs" preferences from the remote copy for a logged-in user. Each
 * saved program id is looked up first in the channel list, then in the program grid, and ids found
 * in neither are dropped. The resolved list is attached to the preferences and saved locally. Any
 * exception stops the sync and is only logged.
 */
package com.r7.rederecord.myprograms.model.sync;

import android.content.Context;
import android.util.Log;

import com.r7.rederecord.channels.model.dao.ChannelsDao;
import com.r7.rederecord.channels.model.entity.ChannelProgram;
import com.r7.rederecord.channels.model.entity.ChannelsResponse;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.grid.model.dao.GridDao;
import com.r7.rederecord.grid.model.entity.GridEntity;
import com.r7.rederecord.grid.model.entity.GridProgramEntity;
import com.r7.rederecord.myprograms.model.dao.MyProgramsDao;
import com.r7.rederecord.myprograms.model.entity.MyProgram;
import com.r7.rederecord.myprograms.model.entity.MyProgramPreferences;

import java.util.ArrayList;
import java.util.List;

public class MyProgramsSync {
	
	private static final String TAG = MyProgramsSync.class.getSimpleName();
	
	public static void synchronize(Context context) {
		
		Log.i(TAG, "sincronizando banco de dados de preferencias (Meus programas)...");
		
		if(RecordUtil.isLogged()) {
			
			try {

				MyProgramPreferences prefs = MyProgramsDao.getInstance(
						context).getPreferencesRemote();

				if(prefs != null) {

					List<String> programs = prefs.getPrograms();

					// A missing or empty program list leaves the local preferences untouched
					// rather than clearing them.
					if(programs != null && programs.size() > 0) {
						
						GridEntity grid = GridDao.getInstance(context).getGrid();

						ChannelsResponse channels = ChannelsDao.getInstance(
								context).getChannels();

						List<MyProgram> myPrograms = new ArrayList<MyProgram>();

						for (String id : programs) {

							ChannelProgram channelProgram = channels
									.getChProgram(id);

							MyProgram mp;

							if (channelProgram != null) {

								mp = new MyProgram(channelProgram);

								myPrograms.add(mp);

							} else {

								// Example: for ids [a, b], where a is a channel program and b is
								// only in the grid, myPrograms holds two entries in that same
								// order.
								GridProgramEntity gridProgram = grid
										.getProgram(id);

								if (gridProgram != null) {

									mp = new MyProgram(gridProgram);

									myPrograms.add(mp);
								}
							}
						}

						prefs.setMyPrograms(myPrograms);

						MyProgramsDao.getInstance(context)
								.savePreferencesLocal(prefs);
					}
				}

			} catch (Exception e) {

				Log.e(TAG, "Falha ao sincronizar banco de dados (Meus programas) - " + e.getMessage(), e); 
			}
		}
	}
}
