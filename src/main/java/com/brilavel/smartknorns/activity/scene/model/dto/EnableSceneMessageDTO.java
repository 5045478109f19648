/*
 * Carries a request to turn a scene on or off, together with a String timestamp and the triggers
 * involved.
 */
package com.brilavel.smartknorns.activity.scene.model.dto;

import java.util.List;

public class EnableSceneMessageDTO {

    private String sceneId;
    /**
     * Defaults to false, so a message built without calling setEnable reads as a disable.
     */
    private boolean enable;
    private String timestamp;
    /**
     * Typed to SuperTriggerDTO so that any trigger subclass, such as DeviceTriggerDTO, can be
     * listed.
     */
    private List<SuperTriggerDTO> deviceTriggers;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public List<SuperTriggerDTO> getDeviceTriggers() {
        return deviceTriggers;
    }

    public void setDeviceTriggers(List<SuperTriggerDTO> deviceTriggers) {
        this.deviceTriggers = deviceTriggers;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
