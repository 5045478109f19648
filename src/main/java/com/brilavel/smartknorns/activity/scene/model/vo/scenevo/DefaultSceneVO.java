/*
 * Contract for built-in scenes. Each subclass supplies titles, images, default actions and
 * triggers, its initial enabled state and the action id to use per device, while isDefault is
 * fixed to true.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.scenevo;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;

import java.util.List;

public abstract class DefaultSceneVO extends SceneVO {

    public DefaultSceneVO() {
    }

    public abstract String getDefaultSceneTitle(Context context);

    public abstract String getDefaultSceneSubTitle(Context context);

    public abstract int getSceneDefaultImg();

    public abstract int getDefaultSceneHeaderImg(Context context);

    public abstract List<SceneActionVO> getDefaultSceneActionVOList(Context context);

    public abstract boolean getInitEnable();

    /**
     * The default action id is looked up two ways, by device name and by device type; the shown
     * subclasses return 0 when they have no id to offer.
     */
    public abstract int getDefaultSceneActionId(String deviceName);

    public abstract int getDefaultSceneActionId(int deviceType);

    public abstract List<SceneTriggerVO> getDefaultSceneTriggerVOList(Context context);

    @Override
    public boolean isDefault(){
        return true;
    }
}
