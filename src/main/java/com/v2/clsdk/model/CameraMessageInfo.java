/*
 * Immutable message from a camera, keyed by source id, carrying an integer type such as the
 * MessageType constants below and an untyped value.
 */
package com.v2.clsdk.model;

/**
 * 摄像机消息
 */
public class CameraMessageInfo {
    /**
     * p2p播放状态发生变化
     */
    public static final int MessageType_P2pPlayerStatus = 1813;
	/**
     * p2p播放时间轴码流
     */
    public static final int MessageType_P2pPlayerTime = 1819;
    /**
     * 上抛低功耗设备的用户状态
     */
    public static final int MessageType_LowCameraUpstream = 2021;

    private String srcId;
    private int type;
    /**
     * The kind of payload depends on the message type, so callers must cast it to match.
     */
    private Object value;

    public CameraMessageInfo(String srcId, int type, Object value){
        this.srcId = srcId;
        this.type = type;
        this.value = value;
    }

    public String getSrcId() {
        return srcId;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

}
