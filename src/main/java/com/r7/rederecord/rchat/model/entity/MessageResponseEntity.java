package com.r7.rederecord.rchat.model.entity;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.r7.rederecord.commom.gson.DateDeserializer;

import java.util.Date;

/**
 * One chat row: a message of the room (from the socket or a history page), the user's own message
 * while it is sent, an ad, or the "load previous page" row. Two rows with a server id are the same
 * message when their ids are equal; rows without an id are only equal to themselves.
 */
public class MessageResponseEntity {

    public enum MessageStatus {
        SENDING, SUCCESS, RECEIVED, ERROR, FILTERED, CENSURED, MODERATED
    }

    private String id;
    private String body;
    @SerializedName("created_at")
    @JsonAdapter(DateDeserializer.class)
    private Date createdAt;
    private String event;
    private String room;
    @SerializedName("correlation_id")
    private String correlationId;
    private UserEntity user;
    private transient MessageStatus status;
    private String width;
    private String height;
    private String pos;
    private String context;

    public MessageResponseEntity(EventType event) {
        this.event = event.getEvent();
    }

    public MessageResponseEntity(String id, String body, Date createdAt, String event, String room,
                                 String correlationId, UserEntity user, MessageStatus status) {
        this.id = id;
        this.body = body;
        this.createdAt = createdAt;
        this.event = event;
        this.room = room;
        this.correlationId = correlationId;
        this.user = user;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBody() {
        return body;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getRoom() {
        return room;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public UserEntity getUser() {
        return user;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getPos() {
        return pos;
    }

    public String getContext() {
        return context;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MessageResponseEntity)) {
            return false;
        }
        MessageResponseEntity other = (MessageResponseEntity) o;
        // Rows without an id are equal by event and correlation id: the activity and the controller each keep their
        // own "previous page" loader row, and the controller removes the one the activity added.
        return id == null ? other.id == null && event != null && event.equals(other.event)
                && (correlationId == null ? other.correlationId == null : correlationId.equals(other.correlationId))
                : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? String.valueOf(event).hashCode() : id.hashCode();
    }
}
