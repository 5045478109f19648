package com.brilavel.smartknorns.biz.model.dto;

/**
 * Request payload to run a scene.
 */
public class SceneExecuteDTO {
    private Integer id;
    private Integer typeId;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }
}
