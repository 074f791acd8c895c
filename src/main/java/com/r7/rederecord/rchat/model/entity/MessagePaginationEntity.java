package com.r7.rederecord.rchat.model.entity;

import java.util.List;

/**
 * A page of older messages, newest first; total counts the older messages still left after it.
 */
public class MessagePaginationEntity {

    private int total;
    private List<MessageResponseEntity> messages;

    public int getTotal() {
        return total;
    }

    public List<MessageResponseEntity> getMessages() {
        return messages;
    }
}
