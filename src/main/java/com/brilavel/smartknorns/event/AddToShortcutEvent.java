package com.brilavel.smartknorns.event;

/**
 * Asks the home device grid to add a device to the shortcuts and reload.
 */
public class AddToShortcutEvent {
    public String mac;
    public String pwd;
    public String type;
    public AddToShortcutEvent() {
    }
    public AddToShortcutEvent(String mac, String pwd, String type) {
        this.mac = mac;
        this.pwd = pwd;
        this.type = type;
    }
}
