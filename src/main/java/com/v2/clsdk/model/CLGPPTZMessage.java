/*
 * Adds a MAC, a status code and an end time to a statistics message; Gson writes unset numbers as
 * 0.
 */
package com.v2.clsdk.model;

/**
 * A statistics event message (see CLGPManager).
 */
public class CLGPPTZMessage extends CLGPMessage {
    private String mac;
    public void setMac(String mac) { this.mac = mac; }
    private int statusCode;
    public void setStatusCode(int statusCode) { this.statusCode = statusCode; }
    private long endTime;
    public void setEndTime(long endTime) { this.endTime = endTime; }
}
