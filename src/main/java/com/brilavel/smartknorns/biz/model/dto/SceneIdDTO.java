package com.brilavel.smartknorns.biz.model.dto;

/**
 * Request payload naming one scene.
 */
public class SceneIdDTO {
    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
