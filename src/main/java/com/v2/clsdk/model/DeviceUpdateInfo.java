/*
 * Describes an available update for one device: its source id, its current per-service versions,
 * the new version, the download URL and checksum, and whether the update is unavailable, optional
 * or forced. It is a plain mutable bean filled through setters. The nested enums and version class
 * give the meaning of its service type and update type fields.
 */
package com.v2.clsdk.model;

import java.util.List;

/**
 * 设备可升级信息
 */
public class DeviceUpdateInfo {
    private String checksum;
    /**
     * Holds one entry per service with the version it currently runs, and stays null until set.
     */
    private List<CurrentServiceVersion> currentServiceVersionList;
    private String deviceDesc;
    private String newServiceVersion;
    /**
     * Holds the int value of a ServiceType constant rather than the enum itself, so compare it
     * against ServiceType.value, for example 2 for App.
     */
    private int serviceType;
    private String srcId;
    private UpdateType updateType;
    private String updateUrl;

    public String getChecksum() {
        return checksum;
    }

    public List<CurrentServiceVersion> getCurrentServiceVersionList() {
        return currentServiceVersionList;
    }

    public String getDeviceDesc() {
        return deviceDesc;
    }

    public String getNewServiceVersion() {
        return newServiceVersion;
    }

    /**
     * 升级的服务类型： @see ServiceType
     * @return
     */
    public int getServiceType() {
        return serviceType;
    }

    public String getSrcId() {
        return srcId;
    }

    /**
     * 服务升级类型
     * @return
     */
    public UpdateType getUpdateType() {
        return updateType;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setCurrentServiceVersionList(List<CurrentServiceVersion> currentServiceVersionList) {
        this.currentServiceVersionList = currentServiceVersionList;
    }

    public void setDeviceDesc(String deviceDesc) {
        this.deviceDesc = deviceDesc;
    }

    public void setNewServiceVersion(String newServiceVersion) {
        this.newServiceVersion = newServiceVersion;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public void setUpdateType(UpdateType updateType) {
        this.updateType = updateType;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    /**
     * Pairs a service type number with the version string that service currently runs, and both
     * fields are public and mutable.
     */
    public static class CurrentServiceVersion{
        public int serviceType;
        public String serviceVersion;

        public CurrentServiceVersion(int type, String version){
            serviceType = type;
            serviceVersion = version;
        }
    }

    /**
     * 设备升级的服务类型
     */
    public static enum ServiceType{
        /**
         * 固件
         */
        Firmware(1),
        /**
         * 应用
         */
        App(2),
        /**
         * Andlink服务
         */
        Andlink(3);

        /**
         * Numeric code stored in serviceType. The codes 1 to 3 are set explicitly, so reordering
         * the constants does not change them.
         */
        public int value;

        private ServiceType(int v){
            value = v;
        }
    }

    /**
     * 服务升级类型
     */
    public static enum UpdateType{
        /**
         * 无可升级版本
         */
        NotAvailable,
        /**
         * 可升级版本
         */
        Available,
        /**
         * 强制升级
         */
        ForceUpdate,
        /**
         * 未知类型
         */
        Unknown,
    }

}
