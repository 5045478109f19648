package com.brilavel.smartknorns.event;

/**
 * Asks the my-info page to refresh its unread message badge.
 */
public class BadgeEvent {
    public BadgeEvent() {
    }
}
