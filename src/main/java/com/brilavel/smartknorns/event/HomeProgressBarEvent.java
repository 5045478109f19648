package com.brilavel.smartknorns.event;

/**
 * Shows or hides the home device grid's progress bar.
 */
public class HomeProgressBarEvent {
    public String msg;
    public HomeProgressBarEvent() {
    }
    public HomeProgressBarEvent(String msg) {
        this.msg = msg;
    }
}
