/*
 * Serializable holder of a user's program preferences, with Gson names given by the annotations.
 * It carries the full id list, the pending insert and delete id lists, a nullable flag for queued
 * items, and a list of program entities used by the customize screen.
 */
package com.r7.rederecord.myprograms.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Pojo das preferencias dos usuarios.
 */
public class MyProgramsPreferencesEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	@SerializedName("userId")
	private String userId;

	@SerializedName("prog_id")
	private List<String> programs;
	
	/**
	 * The insert and delete lists start empty rather than null, so callers can add to them
	 * directly; programs and itensOnQueue have no default and may be null.
	 */
	@SerializedName("programs_to_insert")
	private List<String> programsToInsert = new ArrayList<String>();
	
	@SerializedName("programs_to_delete")
	private List<String> programsToDelete = new ArrayList<String>();
	
	/**
	 * Kept as a Boolean so an absent value stays null; callers must not unbox it directly.
	 */
	@SerializedName("exists_items_queue")
	private Boolean itensOnQueue;
	
	private List<MyProgramEntity> myPrograms;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<String> getPrograms() {
		return programs;
	}

	public void setPrograms(List<String> programs) {
		this.programs = programs;
	}

	public List<String> getProgramsToInsert() {
		return programsToInsert;
	}

	public void setProgramsToInsert(List<String> programsToInsert) {
		this.programsToInsert = programsToInsert;
	}

	public List<String> getProgramsToDelete() {
		return programsToDelete;
	}

	public void setProgramsToDelete(List<String> programsToDelete) {
		this.programsToDelete = programsToDelete;
	}

	public Boolean hasItensOnQueue() {
		return itensOnQueue;
	}

	public void setItensOnQueue(Boolean itensOnQueue) {
		this.itensOnQueue = itensOnQueue;
	}
	
	public void setMyPrograms(List<MyProgramEntity> myPrograms) {
		this.myPrograms = myPrograms;
	}
	
	/**
	 * Rebuilds programs from the entities' ids, skipping null entries and null or blank ids. For
	 * example, ids "a", " " and null give ["a"]. A null argument yields an empty list, never null,
	 * and the myPrograms field itself is left unchanged.
	 */
	public void setProgramsWithMyProgramList(List<MyProgramEntity> myPrograms) {
		List<String> res = new ArrayList<String>();
		if (myPrograms != null) {
			for (MyProgramEntity myProgram: myPrograms) {
				if (myProgram != null && myProgram.getId() != null && myProgram.getId().trim().length() > 0) res.add(myProgram.getId());
			}
		}
		this.programs = res;
	}

	public List<MyProgramEntity> getMyPrograms() {
		return myPrograms;
	}
}
