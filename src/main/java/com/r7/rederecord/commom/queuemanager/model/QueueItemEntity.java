package com.r7.rederecord.commom.queuemanager.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * An operation waiting to be sent: QueueManagerDao stores it, QueueConsumer takes the oldest one
 * (by "date") and dispatches it by its operation name.
 */
@DatabaseTable(tableName = "queue_item")
public class QueueItemEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum Operation {
		MY_PROGRAMS_PREFERENCES_CHANGE
	}

	@DatabaseField(generatedId = true)
	private Long id;

	@DatabaseField(columnName = "operation")
	private String operacao;

	@DatabaseField(columnName = "body")
	private String body;

	@DatabaseField(columnName = "date")
	private Date date;

	public QueueItemEntity() {
	}

	public QueueItemEntity(Operation operation) {
		this.operacao = operation.toString();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOperacao() {
		return operacao;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
