/*
 * Opens the app's SQLite database through OrmLite. It creates one table per DatabaseType entity on
 * first open, and on any version change it drops and recreates them all, so stored rows are lost
 * on upgrade. DAO lookups are cached by class name in two maps, which close empties so the next
 * lookups go back to OrmLite.
 */
package com.r7.rederecord.commom.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.r7.rederecord.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GenericDatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "new_rederecord.db";
	/**
	 * Raising this number makes onUpgrade run on the next open, which drops every table.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TAG = GenericDatabaseHelper.class.getName();
	
	/**
	 * Both caches are keyed by fully qualified class name: one holds checked DAOs, the other the
	 * runtime-exception wrappers.
	 */
	private Map<String, Dao<?, ?>> daos;
	private Map<String, RuntimeExceptionDao<?, ?>> reDaos;
	
	/**
	 * Builds the table list from the enum, so adding a constant there is enough to get its table
	 * created and dropped.
	 */
	private static List<Class<?>> getTypes() {
		List<Class<?>> types = new ArrayList<Class<?>>();
		for (DatabaseType type : DatabaseType.values()) {
			types.add(type.getType());
		}
		return types;
	}
	
	public GenericDatabaseHelper(Context ctx) {
		// Passes the prebuilt OrmLite table configuration from the raw resources.
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
		daos = new HashMap<String, Dao<?, ?>>();
		reDaos = new HashMap<String, RuntimeExceptionDao<?, ?>>();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			Log.i(TAG, "onCreate");
			for (Class<?> type : getTypes()) {
				TableUtils.createTable(connectionSource, type);
			}
		} catch (SQLException e) {
			Log.e(TAG, "Can't create database", e);
			// Wrapping in RuntimeException lets the failure leave a callback whose signature
			// allows no checked SQLException.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			Log.i(TAG, "onUpgrade");
			for (Class<?> type : getTypes()) {
				// The true flag ignores errors, so a table that does not exist yet does not stop
				// the loop before onCreate.
				TableUtils.dropTable(connectionSource, type, true);
			}
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			Log.e(TAG, "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
		D dao;
		Class<T> key = clazz;
		// Repeated calls with one class return the same instance; only the first asks OrmLite and
		// stores the result.
		if (daos.containsKey(key.getName())) {
			dao = (D) daos.get(key.getName());
		} else {
			dao = super.getDao(clazz);
			daos.put(key.getName(), dao);
		}
		return dao;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public <D extends RuntimeExceptionDao<T, ?>, T> D getRuntimeExceptionDao(Class<T> clazz) {
		D dao;
		Class<T> key = clazz;
		if (reDaos.containsKey(key.getName())) {
			dao = (D) reDaos.get(key.getName());
		} else {
			dao = super.getRuntimeExceptionDao(clazz);
			reDaos.put(key.getName(), dao);
		}
		return dao;
	}
	
	@Override
	public void close() {
		super.close();
		//Pra liberar memoria do android
		Set<Map.Entry<String, Dao<?, ?>>> entrySet = daos.entrySet();
		for (Map.Entry<String, Dao<?, ?>> entry : entrySet) {
			entry.getValue().clearObjectCache();
		}
		Set<Map.Entry<String, RuntimeExceptionDao<?, ?>>> reSet = reDaos.entrySet();
		for (Map.Entry<String, RuntimeExceptionDao<?, ?>> entry : reSet) {
			entry.getValue().clearObjectCache();
		}
		// With fresh maps, later lookups fetch DAOs from OrmLite again instead of reusing the
		// cleared ones.
		daos = new HashMap<String, Dao<?, ?>>();
		reDaos = new HashMap<String, RuntimeExceptionDao<?, ?>>();
	}
}
