package com.brilavel.smartknorns.event;

/**
 * Asks the kit gateway screens to reload their nodes.
 */
public class RefreshFoxconnEvent {
    public RefreshFoxconnEvent() {
    }
}
