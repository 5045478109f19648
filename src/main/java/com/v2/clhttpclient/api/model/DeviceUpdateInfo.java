/*
 * Describes the result of an update check for one device or app. It holds which service the update
 * concerns, the versions currently on the platform and, when a newer version exists, where to
 * fetch it and how to verify it. The class and its nested version record are Serializable, and the
 * two nested enums name the service kind and the update decision.
 */
package com.v2.clhttpclient.api.model;

import java.io.Serializable;
import java.util.List;

public class DeviceUpdateInfo implements Serializable {
    private String srcId;               //cloudid
    private int serviceType;            //serviceType 见ServiceType说明
    private String newServiceVersion;   //有新版本返回newServiceVersion
    private List<CurrentServiceVersion> currentServiceVersionList;//平台上所有的服务版本号
    private String checksum;            //有新版本返回此值
    private String updateUrl;           //有新版本返回此值
    /**
     * Null until setUpdateType is called; Unknown is a separate constant, not the default.
     */
    private UpdateType updateType;      //见UpdateType说明
    private String deviceDesc;          //设备描述或软件描述

    /**
     * There is no lookup from a code back to a constant, so mapping an int from serviceType needs
     * a scan of values() comparing value.
     */
    public enum ServiceType {
        Firmware(1),
        App(2),
        Andlink(3);

        /**
         * Holds the code kept in the int serviceType field, which differs from the ordinal: App
         * has value 2 but ordinal 1, so compare against value.
         */
        public int value;
        ServiceType(int value) {
            this.value = value;
        }
    }

    public enum UpdateType {
        NotAvailable, // 不可以更新
        Available,    // 可以更新
        ForceUpdate, // 强制升级
        Unknown,
    }

    public String getSrcId() {
        return srcId;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getNewServiceVersion() {
        return newServiceVersion;
    }

    public List<CurrentServiceVersion> getCurrentServiceVersionList() {
        return currentServiceVersionList;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    public String getDeviceDesc() {
        return deviceDesc;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setNewServiceVersion(String newServiceVersion) {
        this.newServiceVersion = newServiceVersion;
    }

    public void setCurrentServiceVersionList(
            List<CurrentServiceVersion> currentServiceVersionList) {
        this.currentServiceVersionList = currentServiceVersionList;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setUpdateType(UpdateType updateType) {
        this.updateType = updateType;
    }

    public void setDeviceDesc(String deviceDesc) {
        this.deviceDesc = deviceDesc;
    }

    /**
     * One entry of currentServiceVersionList, pairing a raw service code, as in ServiceType.value,
     * with its version text; the public fields are filled by the constructor.
     */
    public static class CurrentServiceVersion implements Serializable {
        public int serviceType;
        public String serviceVersion;

        public CurrentServiceVersion(int serviceType, String serviceVersion) {
            this.serviceType = serviceType;
            this.serviceVersion = serviceVersion;
        }
    }

    @Override
    public String toString() {
        return "DeviceUpdateInfo{" +
                "srcId='" + srcId + '\'' +
                ", serviceType=" + serviceType +
                ", newServiceVersion='" + newServiceVersion + '\'' +
                ", currentServiceVersionList=" + currentServiceVersionList +
                ", checksum='" + checksum + '\'' +
                ", updateUrl='" + updateUrl + '\'' +
                ", updateType=" + updateType +
                ", deviceDesc='" + deviceDesc + '\'' +
                '}';
    }
}
