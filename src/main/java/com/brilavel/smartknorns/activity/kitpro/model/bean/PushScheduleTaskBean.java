package com.brilavel.smartknorns.activity.kitpro.model.bean;

/**
 * Timed push setting of a node as the device reports it: start and end time and the repeat days,
 * each kept as the text the device sent.
 */
public class PushScheduleTaskBean {

    private String startTime;

    private String endTime;

    private String repeat;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }
}
