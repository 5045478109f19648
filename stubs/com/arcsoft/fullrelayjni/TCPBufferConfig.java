package com.arcsoft.fullrelayjni;

/**
 * Stand-in for the native library class com.arcsoft.fullrelayjni.TCPBufferConfig (a device/renderer-side .so that cannot be had here);
 * it loads no library and does nothing but let the code run.
 */
public class TCPBufferConfig {
    public TCPBufferConfig(int peerType, boolean relay, String relayHost, String streamChannel, int relayPort, boolean encrypt, String key) {
    }

    public void setClientInfo(String arg0, String arg1, String arg2, String arg3) {  }
    private boolean multichannel;
    public void setMultichannel(boolean multichannel) { this.multichannel = multichannel; }
    private int channelno;
    public void setChannelno(int channelno) { this.channelno = channelno; }
    public void setPrivateIdConf(String arg0, String arg1, String arg2) {  }
    public void setPurchaseInfo(String arg0, String arg1) {  }
    private String productInfo;
    public void setProductInfo(String productInfo) { this.productInfo = productInfo; }
    private String shareid;
    public void setShareid(String shareid) { this.shareid = shareid; }
    private String flowinfo;
    public void setFlowinfo(String flowinfo) { this.flowinfo = flowinfo; }
    public void setAPModeParam(String arg0, String arg1) {  }
}
