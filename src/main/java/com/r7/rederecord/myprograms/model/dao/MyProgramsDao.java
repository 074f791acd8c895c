/*
 * Keeps one shared instance that reads and writes the user's program preferences in the inherited
 * cache and fetches them from the server through a Retrofit client. getInstance builds the DAO and
 * attaches the REST client on its first call, so the remote read works only on an instance
 * obtained there. Local reads and local saves both rebuild the program id list from the MyProgram
 * objects. A local save also clears the pending insert and delete lists before storing.
 */
package com.r7.rederecord.myprograms.model.dao;

import android.content.Context;
import android.util.Log;

import com.r7.rederecord.commom.cache.BaseCache;
import com.r7.rederecord.commom.rest.NMRestClient;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.myprograms.model.entity.MyProgramPreferences;
import com.r7.rederecord.myprograms.model.rest.MyProgramsRestClient;

public class MyProgramsDao extends BaseCache<MyProgramPreferences>{

	private static final String MY_PROGRAMS_CACHE_ID = "MY_PROGRAMS_CACHE_ID_";
	private static final String TAG = MyProgramsDao.class.getSimpleName();
	private static MyProgramsDao instance = null;
	private MyProgramsRestClient client;
		
	public static synchronized MyProgramsDao getInstance(Context context){
		if(instance == null){
			instance = new MyProgramsDao(context);
			// The client is attached after construction, inside the synchronized method, so the
			// instance is never handed out without it.
			instance.client = NMRestClient.getInstance(context).getRestService(MyProgramsRestClient.class);
		}
		return instance;
	}

	private MyProgramsDao(Context context){
		super(context, MyProgramPreferences.class);
	}
	
	/**
	 * Recupera a lista de programas selecionados pelo 
	 * usuário para montar a grid
	 */
	public MyProgramPreferences getPreferencesLocal(){
		// A null result, meaning nothing is cached under the key, is returned as is; otherwise the
		// id list is rebuilt from the stored MyProgram objects so the two views of the selection
		// agree.
		MyProgramPreferences prefs = find(getSharedPrefsKey());
		if(prefs != null){
			prefs.setProgramsWithMyProgramList();
		}
		return prefs;
	}
	
	/**
	 * Preferencias do usuario logado, lidas do servidor
	 */
	public MyProgramPreferences getPreferencesRemote(){
		// This is a synchronous Retrofit call, and the id comes from RecordUtil.getUser(), so a
		// logged-in user is assumed.
		return client.getMyPrograms(RecordUtil.getUser().getId());
	}

	public void savePreferencesLocal(MyProgramPreferences programPreferences){
		try{
			if(programPreferences != null){
				// Pending inserts and deletes are dropped so the cached copy holds only the
				// resulting selection; null preferences are still passed on to save.
				programPreferences.setProgramsToInsert(null);
				programPreferences.setProgramsToDelete(null);
				programPreferences.setProgramsWithMyProgramList();
			}
			save(getSharedPrefsKey(),programPreferences);
		}catch(Exception ex){
			// Any failure while saving is logged and swallowed, so callers get no signal.
			Log.e(TAG, ex.getMessage(),ex);
		}
	}

	@Override
	protected String getCacheIdPrefix() {	
		return MY_PROGRAMS_CACHE_ID;
	}
}
