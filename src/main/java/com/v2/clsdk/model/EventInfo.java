package com.v2.clsdk.model;


/**
 * An event on a camera's timeline (cloud or SD card); each kind answers what it knows.
 */
public abstract class EventInfo {
    private final String type;
    private final String srcId;
    private final long post;

    protected EventInfo(String type, String srcId, long post) {
        this.type = type;
        this.srcId = srcId;
        this.post = post;
    }

    /** The kinds of event; a numeric type counts in this order (1 motion, 2 sound, 3 face). */
    public enum EventType {
        Unknown, Motion, Sound, Face;

        public static EventType parse(String type) {
            if (type != null) {
                for (EventType value : values()) {
                    if (value.name().equalsIgnoreCase(type.trim())) {
                        return value;
                    }
                }
                try {
                    int code = Integer.parseInt(type.trim());
                    if (code > 0 && code < values().length) {
                        return values()[code];
                    }
                } catch (NumberFormatException e) {
                    // not a number
                }
            }
            return Unknown;
        }
    }

    /** The event type as text, as the event gave it. */
    public String getType() { return type; }

    public EventType getEventType() { return EventType.parse(type); }
    /** The server its thumbnails and clips are fetched from. */
    protected String downloadServer;
    public String getServer() { return downloadServer; }
    public void setDownloadServer(String downloadServer) { this.downloadServer = downloadServer; }
    /** The camera the event belongs to (for a cloud event its cloud key). */
    public String getSrcId() { return srcId; }
    /** Where the event is kept: 2 in the cloud, another value on the SD card. */
    public long getPost() { return post; }
    public long getEndTime() { return 0; }
    public String getEventId() { return null; }
    public String getName() { return null; }
    public long getStartTime() { return 0; }
    public String getTag() { return null; }
    public int getThumbnailCount() { return 0; }
    public String getC_Key() { return null; }
    public String getPersonIds() { return null; }
}
