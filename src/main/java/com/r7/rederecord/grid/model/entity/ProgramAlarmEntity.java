package com.r7.rederecord.grid.model.entity;

import java.io.Serializable;

/**
 * A reminder set for a program start, stored locally under its key (GridProgramEntity.getKey).
 */
public class ProgramAlarmEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;

	public ProgramAlarmEntity(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
