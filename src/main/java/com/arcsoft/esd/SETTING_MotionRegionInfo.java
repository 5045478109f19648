package com.arcsoft.esd;

/**
 * One motion detection region of a camera's settings: its rectangle, sensitivity and whether it
 * is on.
 */
public class SETTING_MotionRegionInfo {
    public int ID;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int sensitivity;
    public boolean enable;
}
