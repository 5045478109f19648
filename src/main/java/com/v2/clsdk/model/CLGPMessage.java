package com.v2.clsdk.model;

import com.google.gson.Gson;

/**
 * A statistics event message; each kind adds its own fields and is sent as JSON.
 */
public class CLGPMessage {
    private String eventId;
    private long time = System.currentTimeMillis();

    public String getEventId() { return eventId; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public long getTime() { return time; }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
