package com.v2.clsdk.model;


/**
 * A recorded section on a camera's timeline (cloud or SD card).
 */
public abstract class SectionInfo {
    private final String srcId;
    private final long post;

    protected SectionInfo(String srcId, long post) {
        this.srcId = srcId;
        this.post = post;
    }

    /** The server its thumbnails and clips are fetched from. */
    protected String downloadServer;
    /** The camera channel the section was recorded on. */
    protected long channelid;
    public String getServer() { return downloadServer; }
    public void setDownloadServer(String downloadServer) { this.downloadServer = downloadServer; }
    public long getChannelid() { return channelid; }
    public void setChannelid(long channelid) { this.channelid = channelid; }

    /** The camera the section belongs to (for a cloud section its cloud key). */
    public String getSrcId() { return srcId; }
    /** Where the section is kept: 2 in the cloud, another value on the SD card. */
    public long getPost() { return post; }
    public long getEndTime() { return 0; }
    public String getSectionId() { return null; }
    public long getStartTime() { return 0; }
    public String getC_Key() { return null; }
}
