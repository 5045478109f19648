/*
 * Every field is private, with a getter but no setter or constructor, so the class never assigns a
 * value itself. Values can only be filled by reflective mapping of the answer, and any field the
 * answer omits keeps its Java default of 0, false or null.
 */
package com.v2.clhttpclient.api.model;

import java.util.ArrayList;

/**
 * The account's camera list: failflag 0 on success, and one entry per camera (or channel).
 */
public class GetDeviceListResult {
    private int failflag;
    private String failmsg;
    /**
     * Typed as the concrete ArrayList, so a mapper must build that type; null when the answer has
     * no list.
     */
    private ArrayList<EsdDeviceInfo> devicelist;
    public int getFailflag() { return failflag; }
    public String getFailmsg() { return failmsg; }
    public ArrayList<EsdDeviceInfo> getDevicelist() { return devicelist; }
    /**
     * Static, so entries can be created without an enclosing GetDeviceListResult instance.
     */
    public static class EsdDeviceInfo {
        private String deviceid;
        /**
         * Kept as a String, so channel numbers compare as text, not numerically.
         */
        private String channelNo;
        private String devicename;
        private String model;
        private int cameraModel;
        private String cameraModelType;
        private int deviceStatus;
        /**
         * Held apart from deviceStatus; nothing in this class keeps the two in agreement.
         */
        private boolean online;
        private String timezone;
        private String shareid;
        private String relaySrcId;
        private String region;
        private String relayServerHost;
        /**
         * Reads 0 when the answer omits it.
         */
        private int relayServerPort;
        private int audioFormat;
        /**
         * The only long here; every other numeric field of this class is an int.
         */
        private long serviceDays;
        private int shareState;
        private int remainingDaysToBeExpire;
        private int serviceStatus;
        private String did;
        private boolean supportPtz;
        private boolean privateShare;
        public String getDeviceid() { return deviceid; }
        public String getChannelNo() { return channelNo; }
        public String getDevicename() { return devicename; }
        public String getModel() { return model; }
        public int getCameraModel() { return cameraModel; }
        public String getCameraModelType() { return cameraModelType; }
        public int getDeviceStatus() { return deviceStatus; }
        public boolean isOnline() { return online; }
        public String getTimezone() { return timezone; }
        public String getShareid() { return shareid; }
        public String getRelaySrcId() { return relaySrcId; }
        public String getRegion() { return region; }
        public String getRelayServerHost() { return relayServerHost; }
        public int getRelayServerPort() { return relayServerPort; }
        public int getAudioFormat() { return audioFormat; }
        public long getServiceDays() { return serviceDays; }
        public int getShareState() { return shareState; }
        public int getRemainingDaysToBeExpire() { return remainingDaysToBeExpire; }
        public int getServiceStatus() { return serviceStatus; }
        public String getDid() { return did; }
        public boolean isSupportPtz() { return supportPtz; }
        public boolean isPrivateShare() { return privateShare; }
    }
}
