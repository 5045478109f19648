package com.arcsoft.esd;

public class SETTING_MotionRegionInfo {
    public int ID;
    public String left;
    public String top;
    public String right;
    public String bottom;
    public String sensitivity;
    public String enable;
}
