package com.arcsoft.fullrelayjni;

/**
 * Stand-in for the native library class com.arcsoft.fullrelayjni.TCPBufferConfig (a device/renderer-side .so that cannot be had here);
 * it loads no library: it keeps what a relay session is made with (the camera, its stream and channel, the relay, the token).
 */
public class TCPBufferConfig {
    final String relayHost;
    final String streamChannel;
    final int relayPort;
    String srcId = "";
    String token = "";

    public TCPBufferConfig(int peerType, boolean relay, String relayHost, String streamChannel, int relayPort, boolean encrypt, String key) {
        this.relayHost = relayHost;
        this.streamChannel = streamChannel;
        this.relayPort = relayPort;
    }

    public void setClientInfo(String arg0, String arg1, String arg2, String arg3) {  }
    private boolean multichannel;
    public void setMultichannel(boolean multichannel) { this.multichannel = multichannel; }
    int channelno = -1;
    public void setChannelno(int channelno) { this.channelno = channelno; }
    public void setPrivateIdConf(String srcId, String unifiedId, String token) {
        this.srcId = srcId == null ? "" : srcId;
        this.token = token == null ? "" : token;
    }
    public void setPurchaseInfo(String arg0, String arg1) {  }
    private String productInfo;
    public void setProductInfo(String productInfo) { this.productInfo = productInfo; }
    String shareid = "";
    public void setShareid(String shareid) { this.shareid = shareid == null ? "" : shareid; }
    private String flowinfo;
    public void setFlowinfo(String flowinfo) { this.flowinfo = flowinfo; }
    public void setAPModeParam(String key, String iv) {  }
}
