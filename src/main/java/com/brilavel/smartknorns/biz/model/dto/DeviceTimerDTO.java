package com.brilavel.smartknorns.biz.model.dto;

/**
 * A device's notify timer: whether it notifies and when.
 */
public class DeviceTimerDTO {
    private int id;
    private boolean notify;
    private CommonTimerDTO notifyTime;

    public void setId(int id) {
        this.id = id;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setNotifyTime(CommonTimerDTO notifyTime) {
        this.notifyTime = notifyTime;
    }
}
