/*
 * A pan and tilt position, each an int read and set independently.
 */
package com.v2.clsdk.model;

public class PtzPositionInfo {
    private int pan;
    public int getPan() { return pan; }
    private int tilt;
    public int getTilt() { return tilt; }
    public void setPan(int pan) { this.pan = pan; }
    public void setTilt(int tilt) { this.tilt = tilt; }
}
