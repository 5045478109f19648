/*
 * Snapshot of download progress for one camera, holding bytes done, total bytes and an optional
 * channel number. The constructor is private, so instances come only from the two parse factories.
 * The three-argument factory leaves the channel number null.
 */
package com.v3.clsdk.model;

/**
 * 下载进度
 */
public class DownloadProgressInfo {
    private long current;
    private long total;
    private String srcId;

    private DownloadProgressInfo(String srcId, long current, long total){
        this.srcId = srcId;
        this.current = current;
        this.total = total;
    }

    public static DownloadProgressInfo parse(String srcId, long current, long total){
        return new DownloadProgressInfo(srcId, current, total);
    }

    public static DownloadProgressInfo parse(String srcId, long current, long total, String channelNo){
        DownloadProgressInfo info = new DownloadProgressInfo(srcId, current, total);
        info.channelNo = channelNo;
        return info;
    }

    /**
     * Set only by the four-argument parse, since there is no setter.
     */
    private String channelNo;

    public String getChannelNo() {
        return channelNo;
    }

    /**
     * 已下载字节数
     * @return
     */
    public long getDownloadedSize() {
        return current;
    }

    /**
     * 摄像机Id
     * @return
     */
    public String getSrcId() {
        return srcId;
    }

    /**
     * 总共字节数
     * @return
     */
    public long getTotalSize() {
        return total;
    }

}
