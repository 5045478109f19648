package com.brilavel.smartknorns.event;

/**
 * Posted after the user changed gender, so the my-info page redraws the avatar.
 */
public class ChangeGenderEvent {
    public ChangeGenderEvent() {
    }
}
