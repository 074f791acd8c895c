/*
 * Stores program alarm entries in the inherited cache and hands out a lazily created single
 * instance. isChecked reports whether an entry exists for an id, and createAlarm saves under the
 * entity key. The two removeAlarm forms delete by entity key or by raw id. Null or empty keys are
 * ignored, and cache errors are logged rather than thrown.
 */
package com.r7.rederecord.myprograms.model.dao;

import android.content.Context;
import android.util.Log;

import com.r7.rederecord.commom.cache.BaseCache;
import com.r7.rederecord.grid.model.entity.ProgramAlarmEntity;

public class ProgramAlarmDao extends BaseCache<ProgramAlarmEntity>{
	
	private static final String TAG = ProgramAlarmDao.class.getSimpleName();
	private static ProgramAlarmDao instance = null;
	
	public static ProgramAlarmDao getInstance(Context context){
		if(instance == null){
			instance = new ProgramAlarmDao(context);
		}
		return instance;
	}
	
	private ProgramAlarmDao(Context ctx){
		super(ctx,ProgramAlarmEntity.class);
	}

	public boolean isChecked(String programId) {
		boolean result = false;
		
		// Null or empty ids return false without touching the cache.
		if(programId != null && programId.length() > 0){
			result = exists(programId);
		}
		
		return result;		
	}
	
	public void createAlarm(ProgramAlarmEntity entity){
		try{
			if(	entity != null && entity.getKey() != null &&
				entity.getKey().length() > 0){
				// The entity key is the cache key, so saving another entity with the same key
				// replaces the earlier one.
				save(entity.getKey(), entity);
			}
		}catch(Exception ex){
			Log.e(TAG,ex.getMessage(),ex);
		}
	}
	
	public void removeAlarm(ProgramAlarmEntity entity){
		try{
			if(	entity != null && entity.getKey() != null &&
				entity.getKey().length() > 0){
				delete(entity.getKey());
			}
		}catch(Exception ex){
			Log.e(TAG,ex.getMessage(),ex);
		}
	}

	/**
	 * Deletes the entry stored under exactly this string, which matches entries whose getKey()
	 * returned the same value in createAlarm.
	 */
	public void removeAlarm(String idProgram) {
		try{
			if(	idProgram != null &&
				idProgram.length() > 0){
				delete(idProgram);
			}
		}catch(Exception ex){
			Log.e(TAG,ex.getMessage(),ex);
		}
	}
	
}
