package com.v2.clsdk.model;

/**
 * One logon privilege entry: OEM name, software id, key status and interface level.
 */
public class LogonPrivInfo {
    private String oemInformation;
    private String softwareId;
    private int keyStatus;
    private int content;
    public String getOemInformation() { return oemInformation; }
    public String getSoftwareId() { return softwareId; }
    public int getKeyStatus() { return keyStatus; }
    public int getContent() { return content; }
}
