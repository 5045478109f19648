/*
 * Collects a scene's triggers in three lists: device triggers, schedule entries, and device
 * triggers kept apart as invalid. Each list is null until set.
 */
package com.brilavel.smartknorns.activity.scene.model.dto;

import java.util.List;

public class TriggersDTO {
    private List<DeviceTriggerDTO> deviceTrigger;
    private List<ScheduleTriggerDTO> schedule;
    /**
     * Uses the same DeviceTriggerDTO type as deviceTrigger, so whether a trigger counts as valid
     * or invalid depends only on which list holds it.
     */
    private List<DeviceTriggerDTO> invalidDeviceTrigger;

    public List<DeviceTriggerDTO> getDeviceTrigger() {
        return deviceTrigger;
    }

    public void setDeviceTrigger(List<DeviceTriggerDTO> deviceTrigger) {
        this.deviceTrigger = deviceTrigger;
    }

    public List<ScheduleTriggerDTO> getSchedule() {
        return schedule;
    }

    public void setSchedule(List<ScheduleTriggerDTO> schedule) {
        this.schedule = schedule;
    }

    public List<DeviceTriggerDTO> getInvalidDeviceTrigger() {
        return invalidDeviceTrigger;
    }

    public void setInvalidDeviceTrigger(List<DeviceTriggerDTO> invalidDeviceTrigger) {
        this.invalidDeviceTrigger = invalidDeviceTrigger;
    }
}
