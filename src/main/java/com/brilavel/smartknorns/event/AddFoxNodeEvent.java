package com.brilavel.smartknorns.event;

/**
 * Posted when a node joins a kit gateway: the node's MAC and the gateway family.
 */
public class AddFoxNodeEvent {
    public String deviceMac;
    public String type;
    public AddFoxNodeEvent() {
    }
    public AddFoxNodeEvent(String deviceMac, String type) {
        this.deviceMac = deviceMac;
        this.type = type;
    }
}
