/*
 * Plain data holder for one gateway request message, with six string fields and a getter and
 * setter for each. Nothing is derived, defaulted or validated, so any field that is never set
 * stays null.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo;

/**
 * Body of a Kit Pro gateway request: who asks (user id, platform), which gateway, the operation
 * and its command or status.
 */
public class RequestMessageVO {

    private String userId;

    private String deviceMac;

    private String platform;

    private String operation;

    /**
     * The command is kept as free text. Nothing here parses it or checks its format against
     * operation or status.
     */
    private String cmd;

    private String status;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
