package com.r7.rederecord.rchat.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The server's receipt for the user's own message: its id, and the correlation id it was sent
 * with.
 */
public class MessageSuccessResponseEntity {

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
