package com.brilavel.smartknorns.event;

/**
 * Posted when the kit gateway starts accepting new nodes.
 */
public class StartAddingNodeEvent {
    public StartAddingNodeEvent() {
    }
}
