/*
 * The manual counterpart of the automatic custom scene: it shares scene type 0 and differs by
 * display type 1 and by isManual returning true. Its triggers are removable, its actions are
 * editable for every type, and its edit title comes from getSceneTitle.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.scenevo;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;

public class CustomManualSceneVO extends CustomSceneVO{

    @Override
    public int getSceneType() {
        return 0;
    }

    @Override
    public int getSceneDisplayType() {
        return 1;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public boolean isManual(){
        return true;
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
