/*
 * A plain holder of a logon's OEM name, software id, status flag and interface level, filled
 * through its setters; an unset instance reads null, null, false and 0.
 */
package com.v3.clsdk.model;

/**
 * This client's logon privileges, merged from the service's entries.
 */
public class LogonPrivsInfo {
    private String oemName;
    private String softwareId;
    private boolean status;
    private int interfaceLevel;
    public String getOemName() { return oemName; }
    public void setOemName(String oemName) { this.oemName = oemName; }
    public String getSoftwareId() { return softwareId; }
    public void setSoftwareId(String softwareId) { this.softwareId = softwareId; }
    public boolean isStatus() { return status; }
    public void setStatus(boolean status) { this.status = status; }
    public int getInterfaceLevel() { return interfaceLevel; }
    public void setInterfaceLevel(int interfaceLevel) { this.interfaceLevel = interfaceLevel; }
}
