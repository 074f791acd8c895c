/*
 * Table row for one notification, mapped by ORMLite with the date stored in the "data" column.
 */
package com.r7.rederecord.notifications.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * A notification shown to the user (a program start alert), stored locally and listed by "data".
 */
@DatabaseTable(tableName = "notification")
public class NotificationEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primary key without generation, so it must be assigned through setId before the row is
	 * stored.
	 */
	@DatabaseField(id = true)
	private String id;

	@DatabaseField(columnName = "data")
	private Date date;

	@DatabaseField
	private String title;

	@DatabaseField
	private String description;

	@DatabaseField
	private int type;

	/**
	 * Starts false for new objects, since that is the default value of a Java boolean field.
	 */
	@DatabaseField
	private boolean read;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
