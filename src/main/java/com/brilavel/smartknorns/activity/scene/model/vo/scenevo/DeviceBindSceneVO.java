/*
 * Describes a scene bound to one device. Its default trigger list is a single panel trigger that
 * carries the id given at construction. The device is attached to that trigger when a shortcut
 * record is found for the stored MAC. The default action list starts empty, the trigger can never
 * be removed and every action is editable.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.scenevo;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.ScenePanelTriggerVO;
import com.brilavel.smartknorns.base.model.DeviceCoreFactory;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceBindSceneVO extends DefaultSceneVO {

    /**
     * Both fields are set only by the two-argument constructor; the no-argument constructor leaves
     * them at 0 and null, and getDefaultSceneTriggerVOList reads both.
     */
    private int deviceTriggerId;
    private String deviceMac;

    public DeviceBindSceneVO() {
    }

    public DeviceBindSceneVO(int deviceTriggerId, String deviceMac) {

        this.deviceTriggerId = deviceTriggerId;
        this.deviceMac = deviceMac;
    }

    @Override
    public boolean getInitEnable() {
        return true;
    }

    @Override
    public int getSceneDisplayType() {
        return 0;
    }

    @Override
    public int getSceneType() {
        return 2;
    }

    @Override
    public List<SceneTriggerVO> getDefaultSceneTriggerVOList(Context context){
        List<SceneTriggerVO> sceneTriggerVOList = new ArrayList<>();

        ScenePanelTriggerVO sceneTriggerVO = new ScenePanelTriggerVO();
        // The trigger id comes straight from the constructor argument, so a scene built with the
        // empty constructor gets trigger id 0.
        sceneTriggerVO.setTriggerId(deviceTriggerId);

        // attach the bound device when its shortcut is known
        ShortcutModel shortcutModel = ShortcutDao.getShortCutModelByDeviceId(context,deviceMac);
        // When no shortcut matches, the trigger is still added, just without a device core, so the
        // returned list always holds exactly one trigger.
        if(shortcutModel != null) {
            sceneTriggerVO.setDeviceCore(DeviceCoreFactory.createByShortCutModel(context, shortcutModel));
        }

        sceneTriggerVOList.add(sceneTriggerVO);

        return sceneTriggerVOList;
    }


    @Override
    public List<SceneActionVO> getDefaultSceneActionVOList(Context context){
        // No default actions; a new mutable list is returned on each call so callers can add to
        // it.
        return new ArrayList<>();
    }


    @Override
    public String getDefaultSceneTitle(Context context) {
        return context.getResources().getString(R.string.scene_list_add);
    }

    @Override
    public boolean isManual(){
        return false;
    }

    @Override
    public String getDefaultSceneSubTitle(Context context) {
        // Returns null here, and the image and action id methods below return 0 for every input.
        return null;
    }

    @Override
    public int getDefaultSceneHeaderImg(Context context) {
        return 0;
    }

    @Override
    public int getDefaultSceneActionId(String modeSupport) {
        return 0;
    }

    @Override
    public int getDefaultSceneActionId(int deviceType) {
        return 0;
    }

    @Override
    public int getSceneDefaultImg() {
        return 0;
    }


    @Override
    public boolean sceneTriggerCanBeRemove(SceneTriggerVO sceneTriggerVO){
        // Returns false for any trigger, so the single panel trigger always stays in the scene.
        return false;
    }

    @Override
    public boolean isActionEditable(int childType) {
        return true;
    }

    @Override
    public String getEditSceneViewTitle(Context context){
        // Unlike the other scene types, this returns the inherited sceneTitle field rather than a
        // resource string.
        return sceneTitle;
    }
}
