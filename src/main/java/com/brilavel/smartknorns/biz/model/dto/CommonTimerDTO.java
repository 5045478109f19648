package com.brilavel.smartknorns.biz.model.dto;

import com.brilavel.smartknorns.activity.scene.model.vo.ScheduleVO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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


    public CommonTimerDTO() {
    }

    /**
     * The timer of a scene schedule: its id and on/off state, the start and end times as HH:mm:ss
     * in the phone's time zone, and the seven repeat days (Sunday first) when all seven are given.
     * A null schedule gives an empty timer.
     */
    public CommonTimerDTO(ScheduleVO schedule) {
        if (schedule == null) {
            return;
        }
        id = schedule.getId();
        state = schedule.isEnable();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        startTimeFormat = format.format(new Date(schedule.getStartTime()));
        endTimeFormat = format.format(new Date(schedule.getEndTime()));
        int[] repeat = schedule.getRepeat();
        if (repeat != null && repeat.length == 7) {
            sun = repeat[0];
            mon = repeat[1];
            tue = repeat[2];
            wed = repeat[3];
            thu = repeat[4];
            fri = repeat[5];
            sat = repeat[6];
        }
    }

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
