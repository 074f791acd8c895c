/*
 * Holds a user's saved program ids and the pending insert and delete id lists, mapped to and from
 * JSON by Gson, alongside the full MyProgram objects used for display. addItemToInsert and
 * addItemToDelete keep the two pending lists apart and keep myPrograms in step. Adding a program
 * cancels its pending delete and puts it in myPrograms, while deleting cancels its pending insert
 * and takes it out of myPrograms. setProgramsWithMyProgramList then rebuilds programs from
 * myPrograms, which the DAO calls after loading and before saving.
 */
package com.r7.rederecord.myprograms.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyProgramPreferences implements Serializable{

	private static final long serialVersionUID = 1L;
		
	@SerializedName("prog_id")
	private List<String> programs = new ArrayList<String>();
	
	@SerializedName("userId")
	private String userId;
	
	@SerializedName("programs_to_insert")
	private List<String> programsToInsert = new ArrayList<String>();
	
	@SerializedName("programs_to_delete")
	private List<String> programsToDelete = new ArrayList<String>();
	
	@SerializedName("exists_items_queue")
	private Boolean itemsOnQueue;

	/**
	 * Has no SerializedName, so Gson uses the field name; programs is rebuilt from this list.
	 */
	private List<MyProgram> myPrograms = new ArrayList<MyProgram>();
	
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
	
	public void addItemToInsert(MyProgram item){
		
		String id = item != null ? item.getId() : null;
		
		// With programs ["5"], adding an item with id "5" queues nothing but still clears a
		// pending delete of "5" and adds the item to myPrograms.
		if(id != null && programs.indexOf(id) < 0){				
			programsToInsert.add(id);
		}
		removeItemToDelete(item);
	}
	
	private void removeItemToInsert(MyProgram item){
		
		String id = item != null ? item.getId() : null;
		
		if(id != null){
			// List.remove(Object) drops only the first matching id.
			programsToInsert.remove(id);
			removeMyProgram(item);
		}
	}
		
	public void addItemToDelete(MyProgram item){
		
		String id = (item != null ? item.getId() : null);
		
		// Only ids already saved and not yet queued are queued for deletion; e.g. with programs
		// ["5"] and an empty delete list the first call adds "5", and a second call adds nothing.
		if( id != null &&
			programs.indexOf(id) >= 0 &&
			programsToDelete.indexOf(id) < 0){			
			programsToDelete.add(id);
		}
		removeItemToInsert(item);
	}
	
	private void removeItemToDelete(MyProgram item){
		
		String id = item != null ? item.getId() : null;
		
		if(id != null){
			programsToDelete.remove(id);
		}
		// Runs even when id is null, so a non-null item without an id can still enter myPrograms.
		addMyProgram(item);
	}
	
	private void addMyProgram(MyProgram item){
		// indexOf relies on MyProgram.equals, so presence is checked by id alone.
		if(item != null && myPrograms.indexOf(item) < 0){
			myPrograms.add(item);
		}
	}
	
	private void removeMyProgram(MyProgram item){
		if(item != null && myPrograms.indexOf(item) >= 0){
			myPrograms.remove(item);
		}
	}
	
	public Boolean hasItemsOnQueue() {
		return itemsOnQueue;
	}
	public void setItemsOnQueue(Boolean itemsOnQueue) {
		this.itemsOnQueue = itemsOnQueue;
	}
	
	public void setMyPrograms(List<MyProgram> myPrograms){
		this.myPrograms = myPrograms;
	}
	
	/**
	 * Replaces programs with the non-blank ids from myPrograms in list order, and a null
	 * myPrograms gives an empty list; e.g. ids "3", " " and null give ["3"].
	 */
	public void setProgramsWithMyProgramList(){
		List<String> res = new ArrayList<String>();
		
		if(myPrograms != null){
			for(MyProgram myProgram : myPrograms){
				
				if(	myProgram != null && myProgram.getId() != null && 				
					myProgram.getId().trim().length() > 0){
					
					res.add(myProgram.getId());			
				}		
			}
		}
		programs = res;
	}
	
	public List<MyProgram> getMyPrograms(){
		return myPrograms;
	}
}
