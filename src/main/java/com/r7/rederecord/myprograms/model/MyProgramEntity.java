package com.r7.rederecord.myprograms.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A program the logged user follows, stored locally per user ("userId") and listed by "title".
 * Two entries are equal when their program ids are.
 */
@DatabaseTable(tableName = "my_program")
public class MyProgramEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	private String id;

	@DatabaseField(columnName = "title")
	private String title;

	@DatabaseField(columnName = "userId")
	private String userId;

	public String getId() {
		return id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MyProgramEntity && id != null && id.equals(((MyProgramEntity) o).id);
	}

	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}
}
