package com.r7.rederecord.programsgrid.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A program start alarm, stored locally under the program's key for one date.
 */
@DatabaseTable(tableName = "program_alarm")
public class ProgramAlarmEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	private String id;

	public ProgramAlarmEntity() {
	}

	public ProgramAlarmEntity(String key) {
		this.id = key;
	}
}
