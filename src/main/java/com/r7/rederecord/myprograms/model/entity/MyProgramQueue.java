/*
 * Serializable holder for a list of MyProgramPreferences that stores and returns the list by
 * reference, which stays null after the no-argument constructor.
 */
package com.r7.rederecord.myprograms.model.entity;

import java.io.Serializable;
import java.util.List;

public class MyProgramQueue implements Serializable{
	
	private List<MyProgramPreferences> items;
		
	public MyProgramQueue() {
		super();
	}
	
	public MyProgramQueue(List<MyProgramPreferences> items) {
		super();
		this.items = items;
	}

	public List<MyProgramPreferences> getItems() {
		return items;
	}

	public void setItems(List<MyProgramPreferences> items) {
		this.items = items;
	}	
}
