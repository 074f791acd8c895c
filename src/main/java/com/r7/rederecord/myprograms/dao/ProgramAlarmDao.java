/*
 * Gives program alarm entities the storage operations of AbstractDao, set up with the given
 * context.
 */
package com.r7.rederecord.myprograms.dao;

import android.content.Context;

import com.r7.rederecord.commom.dao.AbstractDao;
import com.r7.rederecord.programsgrid.model.ProgramAlarmEntity;

public class ProgramAlarmDao extends AbstractDao<ProgramAlarmEntity>{
	
	public ProgramAlarmDao(Context ctx) {
		super(ctx);
	}

}
