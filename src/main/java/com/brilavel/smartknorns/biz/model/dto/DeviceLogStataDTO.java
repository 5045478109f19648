/*
 * Holds one entry of a device log statistics list: a count, a float reading, an hour and a time
 * label.
 */
package com.brilavel.smartknorns.biz.model.dto;

public class DeviceLogStataDTO {
    /**
     * Primitive fields default to 0, so an absent count reads as zero.
     */
    private int count;
    private float rData;
    private int hour;
    private String timeName;

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public float getrData() {
        return rData;
    }

    public void setrData(float rData) {
        this.rData = rData;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
