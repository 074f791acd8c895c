/*
 * Value object for one program the user follows, mapped by Gson to the server's JSON keys and also
 * Java-serializable. It can be built from a channel program, from a grid program, or field by
 * field. Equality and hashing use only the id, so list lookups match programs regardless of title.
 * Sorting compares titles.
 */
package com.r7.rederecord.myprograms.model.entity;

import com.google.gson.annotations.SerializedName;
import com.r7.rederecord.channels.model.entity.ChannelProgram;
import com.r7.rederecord.grid.model.entity.GridProgramEntity;

import java.io.Serializable;

public class MyProgram implements Serializable, Comparable<MyProgram> {	

	private static final long serialVersionUID = 1L;
	
	@SerializedName("titulo")
	private String title;
	
	@SerializedName("idUsuario")
	private String userId;
	
	@SerializedName("id")
	private String id;
	
	@SerializedName("id_editoria")
	private String idEditoria;
	
	/**
	 * A null source leaves every field null; userId is never filled from a channel program.
	 */
	public MyProgram(ChannelProgram channelProgram){
		if(channelProgram != null){
			this.id = channelProgram.getId();
			this.title = channelProgram.getTitle();
			this.idEditoria = channelProgram.getIdEditoria();
		}
	}
	
	/**
	 * Takes the title when it has non-blank text, otherwise the name; e.g. title "  " and name
	 * "News" gives "News".
	 */
	public MyProgram(GridProgramEntity program){
		if(program != null){
			this.id = program.getId();
			this.title = program.getTitle() != null && program.getTitle().trim().length() > 0 
						 ? program.getTitle()
						 : program.getName();
			this.idEditoria = program.getIdEditoria();
		}
	}
	
	public MyProgram(String id, String title, String userId, String idEditoria) {
		this.id = id;
		this.title = title;
		this.userId = userId;
		this.idEditoria = idEditoria;
	}
	
	/**
	 * Used by deserialization; leaves all fields null.
	 */
	public MyProgram(){/*SERIALIZACAO*/}
		
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}	

	public String getIdEditoria() {
		return idEditoria;
	}

	public void setIdEditoria(String idEditoria) {
		this.idEditoria = idEditoria;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj){
			return true;
		}
		if (obj == null){
			return false;
		}
		// Requires the exact same class, so a subclass instance is never equal to a MyProgram.
		if (getClass() != obj.getClass()){
			return false;
		}
		MyProgram other = (MyProgram) obj;
		// Two programs with null ids count as equal; title, userId and idEditoria are ignored.
		if (id == null) {
			if (other.id != null){
				return false;
			}
		} else if (!id.equals(other.id)){
			return false;
		}
		return true;
	}

	@Override
	public int compareTo(MyProgram another) {
		// Case-sensitive lexicographic order of titles; both titles must be non-null.
		return this.title.compareTo(another.title);
	}
	
}
