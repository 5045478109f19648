package com.brilavel.smartknorns.event;

/**
 * Posted when AP configuration hears back the MAC of the device being configured.
 */
public class APConfigReceiveMacEvent {
    public String mac;
    public APConfigReceiveMacEvent() {
    }
    public APConfigReceiveMacEvent(String mac) {
        this.mac = mac;
    }
}
