/*
 * Base for non-default scenes; isDefault returns false, as both shown subclasses also do.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.scenevo;

import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;

public abstract class CustomSceneVO extends SceneVO {

    @Override
    public boolean isDefault(){
        return false;
    }
}
