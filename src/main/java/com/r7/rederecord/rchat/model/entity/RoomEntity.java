package com.r7.rederecord.rchat.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * An open chat room: the program it belongs to, its start hour and logo.
 */
public class RoomEntity {

    private String id;
    @SerializedName("nome")
    private String name;
    @SerializedName("horario")
    private String hour;
    @SerializedName("logo")
    private String logoUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHour() {
        return hour;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
