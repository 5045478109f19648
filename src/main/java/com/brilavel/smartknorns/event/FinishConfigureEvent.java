package com.brilavel.smartknorns.event;

/**
 * Posted when device configuration ends, so the configuration screens close.
 */
public class FinishConfigureEvent {
    public FinishConfigureEvent() {
    }
}
