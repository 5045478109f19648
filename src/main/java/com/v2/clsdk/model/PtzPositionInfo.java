package com.v2.clsdk.model;

public class PtzPositionInfo {
    private String pan;
    public String getPan() { return pan; }
    private String tilt;
    public String getTilt() { return tilt; }
    public void setPan(int pan) { this.pan = pan; }
    public void setTilt(int tilt) { this.tilt = tilt; }
}
