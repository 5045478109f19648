package com.brilavel.smartknorns.biz.model.dto;

/**
 * Request payload to rename a scene or switch it on or off.
 */
public class UpdateSceneDTO {
    private int id;
    private String sceneName;
    private Boolean state;

    public void setId(int id) {
        this.id = id;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setState(Boolean state) {
        this.state = state;
    }
}
