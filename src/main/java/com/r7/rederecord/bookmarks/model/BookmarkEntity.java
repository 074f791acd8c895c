package com.r7.rederecord.bookmarks.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A saved video row of the local database (table created by GenericDatabaseHelper), kept by id.
 */
@DatabaseTable(tableName = "bookmark")
public class BookmarkEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	private String id;
}
