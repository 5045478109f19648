package com.brilavel.smartknorns.biz.model.dto;

/**
 * Request payload naming one home.
 */
public class HomeIdDTO {
    private int homeId;

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }
}
