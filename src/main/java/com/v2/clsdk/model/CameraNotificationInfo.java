/*
 * One push notification from a camera, holding its source id, title, text and receive time, all
 * set in the constructor. Only the time can change afterwards, through setMsgTime, which the
 * constructor also calls to store its first value.
 */
package com.v2.clsdk.model;

/**
 * 摄像机推送
 */
public class CameraNotificationInfo {
    private String title;
    private String message;
    private long msgTime;
    private String srcId;

    /**
     * 摄像机设备推送
     * @param srcId
     * @param title
     * @param message
     * @param msgTime
     */
    public CameraNotificationInfo(String srcId, String title, String message, long msgTime){
        this.srcId = srcId;
        this.title = title;
        this.message = message;
        setMsgTime(msgTime);
    }

    /**
     * 推送的内容
     * @return
     */
    public String getMessage() {
        return message;
    }

    /**
     * 接收推送的时间
     * @return
     */
    public long getMsgTime() {
        return msgTime;
    }

    public String getSrcId() {
        return srcId;
    }

    /**
     * 推送信息的标题
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * Overwrites the time given at construction, storing the value as is with no unit conversion.
     */
    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }
}
