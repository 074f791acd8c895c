package com.r7.rederecord.rchat.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to the user's own message when it was censured (a blacklisted word): the message's id
 * and the correlation id it was sent with.
 */
public class MessageBlackListResponseEntity {

    private String id;
    @SerializedName("correlation_id")
    private String correlationId;

    public String getId() {
        return id;
    }

    public String getCorrelationId() {
        return correlationId;
    }
}
