package com.v2.clsdk.model;

public class MagicZoomInfo {
    private String xOffset;
    public String getXOffset() { return xOffset; }
    private String yOffset;
    public String getYOffset() { return yOffset; }
    private String ratio;
    public String getRatio() { return ratio; }
}
