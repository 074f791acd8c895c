/*
 * Lists each entity class that gets its own table, and maps an entity class back to its constant.
 */
package com.r7.rederecord.commom.dao;

import com.r7.rederecord.bookmarks.model.BookmarkEntity;
import com.r7.rederecord.commom.queuemanager.model.QueueItemEntity;
import com.r7.rederecord.myprograms.model.MyProgramEntity;
import com.r7.rederecord.notifications.model.NotificationEntity;
import com.r7.rederecord.programsgrid.model.ProgramAlarmEntity;

public enum DatabaseType {
	NOTIFICATION(NotificationEntity.class),
	QUEUE(QueueItemEntity.class),
	MY_PROGRAMS(MyProgramEntity.class),
	PROGRAM_ALARM(ProgramAlarmEntity.class),
	BOOKMARK(BookmarkEntity.class);
	
	private Class<?> type;
	
	public Class<?> getType() {
		return type;
	}

	DatabaseType(Class<?> type) {
		this.type = type;
	}
	
	/**
	 * Compares fully qualified class names, ignoring case, in declaration order. It returns null
	 * when the class is not listed here, for example any entity missing from the constants above.
	 */
	public static DatabaseType getByClass(Class<?> type) {
		DatabaseType[] values = DatabaseType.values();
		for (DatabaseType value : values) {
			String tn = value.getType().getName();
			if (tn.equalsIgnoreCase(type.getName())) {
				return value;
			}
		}
		return null;
	}
}
