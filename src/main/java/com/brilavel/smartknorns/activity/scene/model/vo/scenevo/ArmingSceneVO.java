/*
 * A built-in automatic scene of type 1 and display type 3 that starts disabled. Its default
 * actions come from DeviceSupport for device types 19 and 20, both mapped to action id 117 and
 * locked against editing. Its triggers are device triggers only: four ZigBee device types are
 * offered, each is also added as a default with its own trigger id, and any of them can be
 * removed.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.scenevo;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.DeviceSupport;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class ArmingSceneVO extends DefaultSceneVO {

    @Override
    public String getDefaultSceneTitle(Context context) {
        return context.getResources().getString(R.string.scene_default_arming);
    }

    @Override
    public String getDefaultSceneSubTitle(Context context) {
        return context.getResources().getString(R.string.scene_default_arm_mode_sub_title);
    }

    @Override
    public int getSceneDefaultImg() {
        return R.drawable.scene_ic_default_leave_home;
    }

    @Override
    public int getDefaultSceneHeaderImg(Context context) {
        return R.mipmap.img_scene_alarming;
    }

    @Override
    public int getSceneType() {
        return 1;
    }

    @Override
    public int getSceneDisplayType() {
        return 3;
    }

    @Override
    public List<SceneActionVO> getDefaultSceneActionVOList(Context context) {

        // Actions for type 19 come first, then type 20. The list is a new copy, so addAll leaves
        // the list DeviceSupport returned unchanged.
        List<SceneActionVO> sceneActionVOs = new ArrayList<>(DeviceSupport.getSceneActionVOByDeviceType(context, 19, this));
        sceneActionVOs.addAll(DeviceSupport.getSceneActionVOByDeviceType(context, 20, this));
        return sceneActionVOs;
    }

    @Override
    public String getEditSceneViewTitle(Context context) {
        return getDefaultSceneTitle(context);
    }

    @Override
    public boolean getInitEnable() {
        return false;
    }

    /**
     * Device names play no part here; only the type overload below picks an id.
     */
    @Override
    public int getDefaultSceneActionId(String deviceName) {
        return 0;
    }

    @Override
    public int getDefaultSceneActionId(int deviceType) {

        switch (deviceType) {
            case 19:
            case 20:
                return 117;
            default:
                return 0;
        }
    }

    @Override
    public List<SceneTriggerVO> getSupportSceneTriggerList(Context context) {

        ArrayList<SceneTriggerVO> sceneTriggerVOs = new ArrayList<>();

        // The same four device types appear below as defaults, so the offered triggers and the
        // default triggers stay in step.
        DeviceSupport.addZigBeeTriggerByType(context, sceneTriggerVOs, 202);
        DeviceSupport.addZigBeeTriggerByType(context, sceneTriggerVOs, 217);
        DeviceSupport.addZigBeeTriggerByType(context, sceneTriggerVOs, 201);
        DeviceSupport.addZigBeeTriggerByType(context, sceneTriggerVOs, 218);
        return sceneTriggerVOs;
    }

    @Override
    public boolean sceneTriggerCanBeRemove(SceneTriggerVO sceneTriggerVO) {
        return true;
    }

    @Override
    public List<SceneTriggerVO> getDefaultSceneTriggerVOList(Context context) {

        ArrayList<SceneTriggerVO> sceneTriggerVOs = new ArrayList<>();

        // Each device type is paired with the trigger id whose class in SceneTriggerFactory
        // matches it: 202 with 0 (door sensor), 217 with 4 (switch), 201 with 2 (motion sensor)
        // and 218 with 9 (water sensor).
        DeviceSupport.addDefaultTriggerByType(context, sceneTriggerVOs, 202, 0);
        DeviceSupport.addDefaultTriggerByType(context, sceneTriggerVOs, 217, 4);
        DeviceSupport.addDefaultTriggerByType(context, sceneTriggerVOs, 201, 2);
        DeviceSupport.addDefaultTriggerByType(context, sceneTriggerVOs, 218, 9);
        return sceneTriggerVOs;
    }

    @Override
    public boolean isActionEditable(int deviceType) {
        return false;
    }

    @Override
    public boolean isManual(){
        return false;
    }

    @Override
    public boolean isSupportNormalTrigger() {
        return false;
    }
}
