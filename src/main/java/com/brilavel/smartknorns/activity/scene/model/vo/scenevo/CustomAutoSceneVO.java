/*
 * A custom scene that is not manual. It shares scene type 0 with the manual custom scene and is
 * told apart by display type 2. Its triggers are removable, its actions are editable for every
 * device type, and its edit title comes from getSceneTitle instead of a resource.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.scenevo;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;

public class CustomAutoSceneVO extends CustomSceneVO {

    @Override
    public int getSceneType() {
        return 0;
    }

    @Override
    public int getSceneDisplayType() {
        return 2;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public boolean isManual(){
        return false;
    }

    @Override
    public boolean isActionEditable(int deviceType) {
        return true;
    }

    @Override
    public String getEditSceneViewTitle(Context context) {
        return getSceneTitle();
    }

    @Override
    public boolean sceneTriggerCanBeRemove(SceneTriggerVO sceneTriggerVO) {
        return true;
    }
}
