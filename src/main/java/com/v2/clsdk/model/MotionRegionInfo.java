/*
 * Models one motion-detection rectangle with an id, edge coordinates, a sensitivity and an on/off
 * flag, and converts it to and from the native SETTING_MotionRegionInfo. The native form keeps the
 * flag as a boolean while this class keeps it as an int. So parse maps true to 1, and toRegionInfo
 * maps only 1 back to true.
 */
package com.v2.clsdk.model;

import com.arcsoft.esd.SETTING_MotionRegionInfo;

/**
 * 移动侦测区域信息
 */
public class MotionRegionInfo {
    private int id;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int sensitivity;
    private int enable;

    /**
     * Returns null for null input, and otherwise copies every field, turning enable into 1 or 0.
     */
    public static MotionRegionInfo parse(SETTING_MotionRegionInfo info)
    {
        if (info != null) {
            return new MotionRegionInfo(info.ID, info.left, info.top, info.right, info.bottom,
                    info.sensitivity, info.enable?1:0);
        }

        return null;
    }

    public MotionRegionInfo(int id, int left, int top, int right, int bottom, int sensitivity, int enable){
        this.id = id;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.sensitivity = sensitivity;
        this.enable = enable;
    }

    /**
     * A region counts as valid only with positive width and height. For left 10 and right 10 the
     * width is 0 and the result is false, and an inverted rectangle fails as well.
     */
    public boolean IsValid() {
       return (right - left > 0) && (bottom - top > 0);
    }

    /**
     * Builds a new instance from the current fields rather than calling Object.clone, so no
     * Cloneable check is involved.
     */
    @Override
    protected MotionRegionInfo clone(){
        return new MotionRegionInfo(id, left, top, right, bottom, sensitivity, enable);
    }

    public int getBottom() {
        return bottom;
    }

    /**
     * 使能
     *  0 - 无效
     *  1 - 有效
     * @return
     */
    public int getEnable() {
        return enable;
    }

    public int getId() {
        return id;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public int getTop() {
        return top;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setTop(int top) {
        this.top = top;
    }

    @Override
    public String toString() {
        String info = "[";

        info += String.format("ID:%s, ", id);
        info += String.format("Left:%s, ", left);
        info += String.format("Top:%s, ", top);
        info += String.format("Right:%s, ", right);
        info += String.format("Bottom:%s, ", bottom);
        info += String.format("Sensitivity:%s, ", sensitivity);
        info += String.format("Enable:%s", enable);
        info += "]";

        return info;
    }

    public SETTING_MotionRegionInfo toRegionInfo(){
        SETTING_MotionRegionInfo info = new SETTING_MotionRegionInfo();
        info.ID = id;
        info.left = left;
        info.top = top;
        info.right = right;
        info.bottom = bottom;
        info.sensitivity = sensitivity;
        // Any enable value other than 1, such as 2 or -1, becomes false here.
        info.enable = enable == 1;

        return info;
    }
}
