package com.brilavel.smartknorns.biz.model.dto;

/**
 * A scene panel button bound to a scene: panel device, button command, icon and scene.
 */
public class ScenePanelButtonDTO {
    private int cmd;
    private int deviceId;
    private String icon;
    private int sceneId;
    private String sceneName;

    public int getCmd() {
        return cmd;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getIcon() {
        return icon;
    }

    public int getSceneId() {
        return sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }
}
