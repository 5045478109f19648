package com.v3.clsdk.model;

public class TcpBufferParam {
    public static String getStreamChannel(boolean arg0, int arg1) { return null; }
    public String srcId;
    private String shareMode;
    public String getShareMode() { return shareMode; }
    public int androidSrcId;
    public String relayHost;
    public String relayPort;
    public String isMulti;
    public String cameraModel;
    public String key3;
    public String lookupServer;
    public String account;
    public String password;
    public String unifiedId;
    public String token;
    public String iniFilePath;
    public String certFilePath;
    public String productKey;
    public String shareId;
    public String flowInfo;
    public int channelNo;
    public String iv2;
    public String key2;
    private String flags;
    public String getFlags() { return flags; }
}
