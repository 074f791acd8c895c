/*
 * Fetches the programming grid and single-program details over HTTP and maps each JSON response
 * into a model object with the shared Gson instance from AbstractDao. One lazily created instance
 * reads both request paths from PropertiesLoader in its constructor, and every later call reuses
 * those paths.
 */
package com.r7.rederecord.programsgrid.dao;

import android.content.Context;

import com.r7.rederecord.commom.dao.AbstractDao;
import com.r7.rederecord.commom.http.HttpClient;
import com.r7.rederecord.commom.properties.PropertiesLoader;
import com.r7.rederecord.programsgrid.model.GridEntity;
import com.r7.rederecord.programsgrid.model.ProgramsProgramEntity;

import org.apache.http.conn.HttpHostConnectException;

public class ProgramsGridDao {

	private static ProgramsGridDao instance = null;
	
	public String GET_PROGRAMS_GRID_PATH;
	public String GET_PROGRAM_PATH;
	
	/**
	 * The Context passed on the first call is the only one used to read the paths. Later calls
	 * return the same instance and ignore their argument.
	 */
	public static ProgramsGridDao getInstance(final Context context) {
		if (instance == null) {
			instance = new ProgramsGridDao(context);
		}
		return instance;
	}

	private ProgramsGridDao(final Context context) {
		GET_PROGRAMS_GRID_PATH = PropertiesLoader.getInstance(context).getProperty(PropertiesLoader.PropertyKey.GET_PROGRAMACAO_PATH);
		GET_PROGRAM_PATH = PropertiesLoader.getInstance(context).getProperty(PropertiesLoader.PropertyKey.GET_PROGRAMA_PATH);
	}

	/**
	 * HttpHostConnectException is declared apart from Exception so callers can tell a connection
	 * failure from other errors, as ProgramDetailActivity does.
	 */
	public GridEntity getProgramsGrid() throws HttpHostConnectException, Exception {
		String response = HttpClient.GET(GET_PROGRAMS_GRID_PATH);
		return AbstractDao.gson.fromJson(response, GridEntity.class);
	}

	public ProgramsProgramEntity getProgram(String programId) throws HttpHostConnectException, Exception {
		// the configured path carries a "$id_programa" placeholder for the program id
		String response = HttpClient.GET(GET_PROGRAM_PATH.replace("$id_programa", programId));
		return AbstractDao.gson.fromJson(response, ProgramsProgramEntity.class);
	}

}
