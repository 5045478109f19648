package com.brilavel.smartknorns.event;

/**
 * Carries a power-protection message to ProtectService.
 */
public class ProtectElctrictEvent {
    public String msg;
    public ProtectElctrictEvent() {
    }
    public ProtectElctrictEvent(String msg) {
        this.msg = msg;
    }
}
