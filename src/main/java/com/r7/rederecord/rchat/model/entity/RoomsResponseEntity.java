package com.r7.rederecord.rchat.model.entity;

import java.util.List;

/**
 * The open rooms, handed from the loading thread to the rooms list.
 */
public class RoomsResponseEntity {

    private List<RoomEntity> rooms;

    public RoomsResponseEntity(List<RoomEntity> rooms) {
        this.rooms = rooms;
    }

    public List<RoomEntity> getRooms() {
        return rooms;
    }
}
