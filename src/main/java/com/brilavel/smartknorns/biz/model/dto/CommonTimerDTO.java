package com.brilavel.smartknorns.biz.model.dto;

/**
 * A timer as the cloud keeps it: on/off, start and end time and the week days (1 = on).
 */
public class CommonTimerDTO {
    private String endTimeFormat;
    private int fri;
    private int id;
    private int mon;
    private int sat;
    private String startTimeFormat;
    private int sun;
    private int thu;
    private int tue;
    private int wed;
    private boolean state;

    public String getEndTimeFormat() {
        return endTimeFormat;
    }

    public int getFri() {
        return fri;
    }

    public int getId() {
        return id;
    }

    public int getMon() {
        return mon;
    }

    public int getSat() {
        return sat;
    }

    public String getStartTimeFormat() {
        return startTimeFormat;
    }

    public int getSun() {
        return sun;
    }

    public int getThu() {
        return thu;
    }

    public int getTue() {
        return tue;
    }

    public int getWed() {
        return wed;
    }

    public boolean isState() {
        return state;
    }

    public void setEndTimeFormat(String endTimeFormat) {
        this.endTimeFormat = endTimeFormat;
    }

    public void setFri(int fri) {
        this.fri = fri;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMon(int mon) {
        this.mon = mon;
    }

    public void setSat(int sat) {
        this.sat = sat;
    }

    public void setStartTimeFormat(String startTimeFormat) {
        this.startTimeFormat = startTimeFormat;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setSun(int sun) {
        this.sun = sun;
    }

    public void setThu(int thu) {
        this.thu = thu;
    }

    public void setTue(int tue) {
        this.tue = tue;
    }

    public void setWed(int wed) {
        this.wed = wed;
    }
}
