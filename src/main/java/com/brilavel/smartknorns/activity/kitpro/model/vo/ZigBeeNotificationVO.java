package com.brilavel.smartknorns.activity.kitpro.model.vo;

import com.brilavel.smartknorns.base.model.timesetting.ScheduleCore;

/**
 * Push notification setting of one room device: the device id, whether notifications are on, and
 * the schedule in which they are sent.
 */
public class ZigBeeNotificationVO {

    private int id;

    private boolean enable;

    private ScheduleCore scheduleCore;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public ScheduleCore getScheduleCore() {
        return scheduleCore;
    }

    public void setScheduleCore(ScheduleCore scheduleCore) {
        this.scheduleCore = scheduleCore;
    }
}
