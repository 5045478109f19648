/*
 * A mutable set of settings for one relay stream session, filled mostly by the constructor from
 * its arguments and, when one is given, from a RouterParam; the public fields can be changed
 * afterwards.
 */
package com.v3.clsdk.model;

/**
 * Everything a relay (TCP buffer) session to one camera stream needs: the client's login, the
 * service files, the camera and stream, the AP-mode keys and the relay to use.
 */
public class TcpBufferParam {
    public String account;
    public String password;
    public String unifiedId;
    public String token;
    public String productKey;
    public String lookupServer;
    public String flowInfo;
    public String androidSrcId;
    public String iniFilePath;
    public String certFilePath;
    public String arcConfigFilePath;
    public String srcId;
    public String shareId;
    public int cameraModel;
    public String video;
    public String cameraID;
    public int channelNo;
    public boolean playback;
    public String fmt;
    public boolean isMulti;
    public String iv2;
    public String key2;
    public String key3;
    public String relaySrcId;
    public int downloadSlot;
    /**
     * relayHost and relayPort are not set by the constructor; they read null and 0 until assigned
     * directly.
     */
    public String relayHost;
    public int relayPort;
    /**
     * shareMode and flags start at 0 and change only through their setters.
     */
    private int shareMode;
    private int flags;

    /**
     * Only five fields come from routerParam, and only when it is non-null; with a null
     * routerParam, productKey, lookupServer, androidSrcId, iniFilePath and certFilePath stay null.
     * The login fields, flowInfo and arcConfigFilePath always come from the arguments, even when
     * routerParam holds its own.
     */
    public TcpBufferParam(RouterParam routerParam, String account, String password, String unifiedId, String token,
                          String arcConfigFilePath, String srcId, int fram, String video, String cameraID, int channel,
                          boolean playback, String fmt, String flowInfo, boolean isMulti, String iv2, String aesKey2,
                          String iv, String relaySrcId, int downloadSlot) {
        if (routerParam != null) {
            this.productKey = routerParam.productKey;
            this.lookupServer = routerParam.lookupServer;
            this.androidSrcId = routerParam.androidSrcId;
            this.iniFilePath = routerParam.iniFilePath;
            this.certFilePath = routerParam.certFilePath;
        }
        this.account = account;
        this.password = password;
        this.unifiedId = unifiedId;
        this.token = token;
        this.arcConfigFilePath = arcConfigFilePath;
        this.srcId = srcId;
        this.cameraModel = fram;
        this.video = video;
        this.cameraID = cameraID;
        this.channelNo = channel;
        this.playback = playback;
        this.fmt = fmt;
        this.flowInfo = flowInfo;
        this.isMulti = isMulti;
        this.iv2 = iv2;
        // The argument aesKey2 lands in key2 and iv in key3, so callers must pass them in that
        // order.
        this.key2 = aesKey2;
        this.key3 = iv;
        this.relaySrcId = relaySrcId;
        this.downloadSlot = downloadSlot;
    }

    /** The stream channel name: the sub stream ("qvga") or the main one ("720p"), as CLSessionRouter.updateRelayIPAndPort keys them. */
    public static String getStreamChannel(boolean isMulti, int fram) {
        // getStreamChannel(true, …) gives "qvga" and getStreamChannel(false, …) gives "720p".
        return isMulti ? "qvga" : "720p";
    }

    public int getShareMode() { return shareMode; }
    public void setShareMode(int shareMode) { this.shareMode = shareMode; }
    public int getFlags() { return flags; }
    public void setFlags(int flags) { this.flags = flags; }
}
