/*
 * Carries a time zone id, set once in the constructor, with no setter.
 */
package com.brilavel.smartknorns.model.event;

public class UpdateTimeZoneEvent {
    private String mTimeZoneId;

    public UpdateTimeZoneEvent(String timeZoneId) {
        this.mTimeZoneId = timeZoneId;
    }

    public String getTimeZoneId() {
        return mTimeZoneId;
    }
}
