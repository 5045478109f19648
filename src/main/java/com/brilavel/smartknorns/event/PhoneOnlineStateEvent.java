package com.brilavel.smartknorns.event;

/**
 * Carries the phone's online state message to the home device grid.
 */
public class PhoneOnlineStateEvent {
    public String msg;
    public PhoneOnlineStateEvent() {
    }
    public PhoneOnlineStateEvent(String msg) {
        this.msg = msg;
    }
}
