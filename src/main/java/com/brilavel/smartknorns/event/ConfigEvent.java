/*
 * Carries a message string and a mac string in public, mutable fields.
 */
package com.brilavel.smartknorns.event;

public class ConfigEvent {
    public String msg;
    public String mac;
    public ConfigEvent() {
    }
    public ConfigEvent(String msg, String mac) {
        this.msg = msg;
        this.mac = mac;
    }

}
