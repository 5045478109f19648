/*
 * Describes one device command in a scene as plain fields: target identifiers, credentials, device
 * type, command text, delay and ordering. It adds no behavior to SuperActionDTO and does no
 * validation.
 */
package com.brilavel.smartknorns.activity.scene.model.dto;

public class DeviceActionDTO extends SuperActionDTO {
    private String deviceMac;
    private String subDeviceId;
    /**
     * Stored and returned exactly as given; this class applies no encoding, even when encryptType
     * is set.
     */
    private String devicePassword;
    private String deviceType;
    /**
     * Primitive, so an action whose delay is never set carries 0 rather than null.
     */
    private int delay;
    private String cmd;
    /**
     * Also primitive and defaulting to 0; nothing here keeps sequence values unique across a list
     * of actions.
     */
    private int sequence;
    private String encryptType;
    private String description;
    /**
     * Held as a single String; any structure inside it is left to whoever builds or reads it.
     */
    private String buttonCodes;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
    public String getSubDeviceId() {
        return subDeviceId;
    }

    public void setSubDeviceId(String subDeviceId) {
        this.subDeviceId = subDeviceId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getButtonCodes() {
        return buttonCodes;
    }

    public void setButtonCodes(String buttonCodes) {
        this.buttonCodes = buttonCodes;
    }
}
