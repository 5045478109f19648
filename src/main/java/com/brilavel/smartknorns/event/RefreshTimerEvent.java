package com.brilavel.smartknorns.event;

/**
 * Asks the timer list to reload after a timer changed.
 */
public class RefreshTimerEvent {
    public RefreshTimerEvent() {
    }
}
