package com.brilavel.smartknorns.biz.model.dto;

/**
 * Request payload to remove a home.
 */
public class RemoveHomeDTO {
    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
