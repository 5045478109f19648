/*
 * Builds an UpdateSceneDTO that renames a scene and sets its enabled state, keyed by scene id.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.UpdateSceneDTO;

public class UpdateSceneDTOBuilder implements RequestDTOBuilder {

    private int sceneId;
    private String sceneName;
    private Boolean enable;

    /**
     * The constructor takes enable before sceneName, unlike the field order; a null enable is
     * passed on to setState as is.
     */
    public UpdateSceneDTOBuilder(int sceneId, Boolean enable, String sceneName){
        this.sceneId= sceneId;
        this.enable= enable;
        this.sceneName= sceneName;
    }

    @Override
    public UpdateSceneDTO build(Context context) {
        UpdateSceneDTO vo = new UpdateSceneDTO();
        vo.setId(sceneId);
        vo.setSceneName(sceneName);
        vo.setState(enable);
        return vo;
    }
}
