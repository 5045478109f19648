/*
 * A plain holder of seven public String fields, none set or checked here.
 */
package com.arcsoft.esd;

public class ShareDeviceInfo {
    public String deviceId;
    public String deviceName;
    public String onlineStatus;
    public String shareURL;
    public String shareId;
    public String thumbnailUrlList;
    public String deviceStatus;
}
