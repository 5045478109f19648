package com.brilavel.smartknorns.biz.model.dto;

/**
 * Request payload to remove a host (gateway) device from a home.
 */
public class RemoveHostDeviceDTO {
    private String hostId;
    private int id;

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setId(int id) {
        this.id = id;
    }
}
