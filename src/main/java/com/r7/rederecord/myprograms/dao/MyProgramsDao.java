/*
 * Stores the logged-in user's favourite programs through the inherited AbstractDao operations,
 * keyed by the current user's id. Reads filter on that id, clearing deletes each of the user's
 * rows one by one, and saving replaces the whole stored set with the given list.
 */
package com.r7.rederecord.myprograms.dao;

import android.content.Context;

import com.r7.rederecord.commom.dao.AbstractDao;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.myprograms.model.MyProgramEntity;
import com.r7.sociallib.login.model.R7User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.HttpHostConnectException;

/**
 * Gerencia os programas preferidos do usuário
 */
public class MyProgramsDao extends AbstractDao<MyProgramEntity> {
	
	private final static String TAG = MyProgramsDao.class.getSimpleName();
	
	private static MyProgramsDao instance = null;
	
	/**
	 * Read again from RecordUtil on each read or save, so a later change of user is seen.
	 */
	private R7User user = null;
	
	/**
	 * Only the first call's context reaches the AbstractDao constructor; contexts passed later are
	 * ignored.
	 */
	public static MyProgramsDao getInstance(Context ctx) {
		if (instance == null) instance = new MyProgramsDao(ctx);
		return instance;
	}
	
	private MyProgramsDao(Context ctx) {
		super(ctx);
		this.user = RecordUtil.getUser();
	}
	
	public List<MyProgramEntity> getMyPrograms() throws Exception {
		user = RecordUtil.getUser();
		
		String userId = null;
		
		if (user != null) userId = user.getId();
		
		List<MyProgramEntity> itens = new ArrayList<MyProgramEntity>();
		
		// With no user or a blank id, the empty list made above is returned, so callers get an
		// empty list rather than a query result.
		if (userId != null && userId != null && userId.trim().length()>0) {
			
			Map<String, String> where = new HashMap<String, String>();
			where.put("userId", userId);
			
			itens = find(where, true, "title");
			
		}
		
		return itens;
		
	}
	
	public void removeAllMyPrograms() throws HttpHostConnectException, Exception {
		
		List<MyProgramEntity> itens = getMyPrograms();
		
		if (itens != null) {
			for (MyProgramEntity item : itens) {
				delete(item.getId());
			}
		}
		
	}
	
	/**
	 * Substitui os programas salvos localmente do usuario logado
	 */
	public void saveMyPrograms(List<MyProgramEntity> itens) throws HttpHostConnectException, Exception {
		
		String userId = null;
		user = RecordUtil.getUser();
		if (user != null) userId = user.getId();
		// With no user nothing is removed, so a save while logged out leaves the stored programs
		// as they were.
		if (userId == null) return;
		
		// Everything stored for the user is deleted first, so a program missing from the new list
		// is gone afterwards, and a null list clears them all.
		removeAllMyPrograms();
		
		if (itens != null && userId != null && userId.trim().length() >0) {
			
			for (MyProgramEntity myProgram : itens) {
				
				// Null entries and entries with a blank id are skipped; each kept entry is stamped
				// with the current user id before it is stored.
				if (myProgram != null && myProgram.getId() != null 
						&& myProgram.getId().trim().length()>0) {
					myProgram.setUserId(userId);
					createOrUpdate(myProgram);
				}
				
			}
			
		}
		
	}

}
