package com.v2.clsdk.model;


/**
 * A recorded section on a camera's timeline (cloud or SD card).
 */
public abstract class SectionInfo {

    /** Its download server and channel, as the subclasses pass them (a cloud section: its region and channel 2). */
    protected SectionInfo(String downloadServer, long channelid) {
        this.downloadServer = downloadServer;
        this.channelid = channelid;
    }

    /** The server its thumbnails and clips are fetched from. */
    protected String downloadServer;
    /** The camera channel the section was recorded on. */
    protected long channelid;
    public String getServer() { return downloadServer; }
    public void setDownloadServer(String downloadServer) { this.downloadServer = downloadServer; }
    public long getChannelid() { return channelid; }
    public void setChannelid(long channelid) { this.channelid = channelid; }

    public long getEndTime() { return 0; }
    public String getSectionId() { return null; }
    public long getStartTime() { return 0; }
    public String getC_Key() { return null; }
}
