/*
 * Plain data holder that pairs the device that triggered an alarm with the alarm's time, stored as
 * a long.
 */
package com.brilavel.smartknorns.activity.kitpro.model;

public class AlarmLog {
    private TriggerDevice triggerDevice;
    private long time;

    public TriggerDevice getTriggerDevice() {
        return triggerDevice;
    }

    public void setTriggerDevice(TriggerDevice triggerDevice) {
        this.triggerDevice = triggerDevice;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
