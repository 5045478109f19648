/*
 * Mutable holder for one ZigBee node entry of the kind kept in DeviceStatusDTO's node list: long
 * and short address, module and status, each with a plain getter and setter.
 */
package com.brilavel.smartknorns.home.model.dto;

public class ZigBeeNodeInfoDTO {
    /**
     * Both address fields are plain strings; nothing here parses or checks their format.
     */
    private String longAddr;
    private String shortAddr;
    private String zigbeeModule;
    private String zigbeeStatus;

    public String getLongAddr() {
        return longAddr;
    }

    public void setLongAddr(String longAddr) {
        this.longAddr = longAddr;
    }

    public String getShortAddr() {
        return shortAddr;
    }

    public void setShortAddr(String shortAddr) {
        this.shortAddr = shortAddr;
    }

    public String getZigbeeModule() {
        return zigbeeModule;
    }

    public void setZigbeeModule(String zigbeeModule) {
        this.zigbeeModule = zigbeeModule;
    }

    public String getZigbeeStatus() {
        return zigbeeStatus;
    }

    public void setZigbeeStatus(String zigbeeStatus) {
        this.zigbeeStatus = zigbeeStatus;
    }

}
