package com.brilavel.smartknorns.device.node_zigbee.scene_panel.model;

/**
 * One button of a ZigBee scene panel as the server lists it: the scene it runs, the trigger id of
 * the button that runs it, and the name and icon shown on the button.
 */
public class ScenePanelButtonBean {

    private String buttonName;

    private int deviceId;

    private String icon;

    private int sceneId;

    private int triggerId;

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getTriggerId() {
        return triggerId;
    }

    public void setTriggerId(int triggerId) {
        this.triggerId = triggerId;
    }
}
