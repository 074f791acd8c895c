/*
 * Replaces the locally stored list of my programs with the list held in the remote preferences,
 * through the static synchronize method. It first asks the queue DAO whether a preference-change
 * operation is pending and stops if so. It then fetches the remote preferences and stops again if
 * they are missing or report queued items. Otherwise, inside a MyProgramsDao transaction, it
 * clears the local list and rebuilds it from the remote program ids, looking each id up in the
 * channels data first and in the programs grid second; failures are only logged.
 */
package com.r7.rederecord.myprograms.model;

import android.content.Context;
import android.util.Log;

import com.r7.rederecord.channels.dao.ChannelsDao;
import com.r7.rederecord.channels.model.ChannelProgramEntity;
import com.r7.rederecord.channels.model.ChannelsResponseEntity;
import com.r7.rederecord.commom.queuemanager.dao.QueueManagerDao;
import com.r7.rederecord.commom.queuemanager.model.QueueItemEntity;
import com.r7.rederecord.myprograms.dao.MyProgramsDao;
import com.r7.rederecord.myprograms.dao.MyProgramsPreferencesDao;
import com.r7.rederecord.programsgrid.dao.ProgramsGridDao;
import com.r7.rederecord.programsgrid.model.GridEntity;
import com.r7.rederecord.programsgrid.model.ProgramsProgramEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.HttpHostConnectException;

/**
 * Serviço de sincronizacao de banco de dados local.
 */
public class DataBaseSync {

	private static final String TAG = DataBaseSync.class.getSimpleName();

	public static void synchronize(Context context) {

		Log.i(TAG, "sincronizando banco de dados de preferencias (Meus programas)...");

		try {
			
			QueueManagerDao queueDao;
			
			queueDao = QueueManagerDao.getInstance(context);
			
			//Interrompe se houver operações pendentes.
			queueDao.beginTransaction();
			// A pending preference-change operation makes the method return before any remote read
			// or local write happens.
			boolean hasItem = queueDao.hasItemByOperation(QueueItemEntity.Operation.MY_PROGRAMS_PREFERENCES_CHANGE);
			// The queue transaction is ended before branching, so the early return below does not
			// leave it open.
			queueDao.endTransaction();
			if (hasItem)
			{
				Log.i(TAG, "banco de dados não pode ser sincronizado neste momento (Meus programas)");
				return;
			}

			// Any exception from here on is caught by the catches at the end and only logged;
			// nothing is rethrown to the caller.
			MyProgramsPreferencesEntity prefs = MyProgramsPreferencesDao.getInstance(context).getRemoteMyProgramsPreferences();
			
			MyProgramsDao myProgramsDao = MyProgramsDao.getInstance(context);
			// The transaction opens before the checks, so the early return just below still passes
			// through the finally that ends it.
			myProgramsDao.beginTransaction();
			try {
			
			// Boolean.TRUE.equals treats a null flag as false, so only an explicit true blocks the
			// sync.
			if (prefs == null || Boolean.TRUE.equals(prefs.hasItensOnQueue()))
			{
				Log.i(TAG, "banco de dados não pode ser sincronizado neste momento (Meus programas)");
				return;
			}
			
			//Remove os "meus programas" locais antes de gravar a lista remota
			myProgramsDao.removeAllMyPrograms();
			// The list is read after the removal, so a null or empty remote list leaves no local
			// programs at all until a later sync.
			List<String> programs = prefs.getPrograms();
			// Verifica se realmente trouxe um retorno para os meus programas (else fica temporariamente vazio)
			if (programs != null && programs.size() > 0)
			{
				// Grid and channels are loaded only when there are ids to resolve.
				GridEntity grid = ProgramsGridDao.getInstance(context).getProgramsGrid();
				ChannelsResponseEntity channels = ChannelsDao.getInstance(context).getChannels();
				
				List<MyProgramEntity> meusProgramas = new ArrayList<MyProgramEntity>();
				for (String id : programs){
					// Channel data wins and the grid is the fallback. For example, with ids [a, b]
					// where only a is in a channel, a is built from its channel program and b from
					// its grid program, and the remote order is kept.
					ChannelProgramEntity channelProgram = channels.getProgram(id);
					if(channelProgram != null)
					{
						MyProgramEntity mp = new MyProgramEntity(channelProgram);
						meusProgramas.add(mp);
					}else{

						ProgramsProgramEntity gridProgram = grid.getProgram(id);
						MyProgramEntity mp = new MyProgramEntity(gridProgram);
						meusProgramas.add(mp);
					}
				}
				
				myProgramsDao.saveMyPrograms(meusProgramas);
			}
			
			Log.i(TAG, "banco de dados sincronizado com sucesso (Meus programas)");
			} finally {
				// Runs on success, on the early return and on exceptions alike.
				myProgramsDao.endTransaction();
			}

		} catch (HttpHostConnectException e) {
			Log.e(TAG, "Falha ao sincronizar banco de dados (Meus programas) - " + e.getMessage());

		} catch (Exception e) {
			Log.e(TAG, "Falha ao sincronizar banco de dados (Meus programas) - " + e.getMessage());

		}
	}

}
