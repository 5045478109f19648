package com.v2.clsdk.model;

/**
 * A camera's magic zoom: the zoom ratio and the offsets of the zoomed area.
 */
public class MagicZoomInfo {
    private int ratio;
    private int xOffset;
    private int yOffset;

    public MagicZoomInfo(int ratio, int xOffset, int yOffset) {
        this.ratio = ratio;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public int getRatio() { return ratio; }
    public int getXOffset() { return xOffset; }
    public int getYOffset() { return yOffset; }
}
