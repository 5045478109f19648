/*
 * Collects a request header's values through setters only, with no getters to read them back. The
 * strings stay null and version stays 0 until they are set.
 */
package com.brilavel.smartknorns.biz.model.dto;

/**
 * Common header of a cloud request: user, account kind, vendor, platform and version.
 */
public class HeaderDTO {
    /**
     * A string rather than a boolean; its values are not checked here.
     */
    private String isCommon;
    private String platform;
    private String userName;
    private String vendorId;
    private int version;

    public void setIsCommon(String isCommon) {
        this.isCommon = isCommon;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
