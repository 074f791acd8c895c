package com.r7.rederecord.rchat.model.entity;

import java.util.List;

/**
 * The room's latest messages, oldest first, that the socket sends after the join.
 */
public class MessageHistoryEntity {

    private List<MessageResponseEntity> messages;

    public List<MessageResponseEntity> getMessages() {
        return messages;
    }
}
