package com.brilavel.smartknorns.event;

/**
 * Posted when the kit gateway stops accepting new nodes.
 */
public class StopAddingNodeEvent {
    public StopAddingNodeEvent() {
    }
}
