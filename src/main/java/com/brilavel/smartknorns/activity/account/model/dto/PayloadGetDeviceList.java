/*
 * Payload for requesting the device list, carrying a local and a remote timestamp. Both are kept
 * as strings, with no parsing or checking here.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

/**
 * New devices DTO
 */
public class PayloadGetDeviceList extends PayloadDTO {
    private String timestamp;
    private String remoteTimestamp;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getRemoteTimestamp() {
        return remoteTimestamp;
    }

    public void setRemoteTimestamp(String remoteTimestamp) {
        this.remoteTimestamp = remoteTimestamp;
    }

    @Override
    public String toString() {
        return "PayloadGetDeviceList{" +
                "timestamp='" + timestamp + '\'' +
                ", remoteTimestamp='" + remoteTimestamp + '\'' +
                '}';
    }
}
