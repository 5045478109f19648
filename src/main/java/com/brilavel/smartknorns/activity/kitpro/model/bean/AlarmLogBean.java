package com.brilavel.smartknorns.activity.kitpro.model.bean;

/**
 * One row of the alarm log list: a date header (type 1) or a log entry, with its day, time,
 * message and icon.
 */
public class AlarmLogBean {

    private int type;

    private String date;

    private long time;

    private String message;

    private int imgResId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }
}
