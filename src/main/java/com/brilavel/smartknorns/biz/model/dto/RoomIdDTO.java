package com.brilavel.smartknorns.biz.model.dto;

/**
 * Request payload naming one room.
 */
public class RoomIdDTO {
    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
