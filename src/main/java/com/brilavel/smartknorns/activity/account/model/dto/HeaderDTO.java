/*
 * Plain holder for the header fields sent with an account request: the user's name, a common flag,
 * a vendor id and the platform.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

/**
 * Header of every account request: who sends it, from which app build and platform.
 */
public class HeaderDTO {
    private String userName;
    /**
     * Kept as a String rather than a boolean, so the flag is carried exactly as written.
     */
    private String isCommon;
    private String vendorId;
    private String platform;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIsCommon() {
        return isCommon;
    }

    public void setIsCommon(String isCommon) {
        this.isCommon = isCommon;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
