/*
 * A built-in manual scene of type 7 whose default actions cover devices of types 209, 3, 12, 14
 * and 65, each added through DeviceSupport with action id 101. It starts enabled, lets the user
 * edit its actions, and holds one manual trigger with id 100 that cannot be removed.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.scenevo;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.DeviceSupport;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.factory.SceneTriggerFactory;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class AllOffSceneVO extends DefaultSceneVO {

    @Override
    public String getDefaultSceneTitle(Context context) {
        return context.getResources().getString(R.string.scene_default_off_all);
    }

    @Override
    public String getDefaultSceneSubTitle(Context context) {
        return context.getResources().getString(R.string.scene_default_all_off_sub_title);
    }

    @Override
    public int getSceneDefaultImg() {
        return R.drawable.scene_ic_default_leave_home;
    }

    @Override
    public int getDefaultSceneHeaderImg(Context context) {
        return R.mipmap.img_scene_alloff;
    }

    /**
     * Scene type 7 and display type 0 are fixed for this class; other default scenes use different
     * pairs, such as 1 and 3 for the arming scene.
     */
    @Override
    public int getSceneType() {
        return 7;
    }

    @Override
    public List<SceneActionVO> getDefaultSceneActionVOList(Context context) {

        ArrayList<SceneActionVO> sceneActionVOs = new ArrayList<>();

        DeviceSupport.addDefaultActionByType(context, sceneActionVOs, 209, 101);
        DeviceSupport.addDefaultActionByType(context, sceneActionVOs, 3, 101);
        DeviceSupport.addDefaultActionByType(context, sceneActionVOs, 12, 101);
        DeviceSupport.addDefaultActionByType(context, sceneActionVOs, 14, 101);
        DeviceSupport.addDefaultActionByType(context, sceneActionVOs, 65, 101);

        return sceneActionVOs;
    }

    @Override
    public String getEditSceneViewTitle(Context context) {
        return getDefaultSceneTitle(context);
    }

    @Override
    public int getSceneDisplayType() {
        return 0;
    }

    @Override
    public boolean getInitEnable() {
        return true;
    }

    /**
     * Only the device name "minik_zigbee" gets action id 101. Every other name, and every device
     * type through the int overload below, gets 0.
     */
    @Override
    public int getDefaultSceneActionId(String deviceName) {
        return "minik_zigbee".equals(deviceName) ? 101 : 0;
    }

    @Override
    public int getDefaultSceneActionId(int deviceType) {
        return 0;
    }

    /**
     * Returning false for any trigger keeps the single default trigger in place.
     */
    @Override
    public boolean sceneTriggerCanBeRemove(SceneTriggerVO sceneTriggerVO) {
        return false;
    }

    @Override
    public List<SceneTriggerVO> getDefaultSceneTriggerVOList(Context context) {
        List<SceneTriggerVO> sceneTriggerVOArrayList = new ArrayList<>();
        // createDefaultTrigger maps any id other than 999999 to a ManualTriggerVO, so this list
        // holds one manual trigger with id 100.
        SceneTriggerVO sceneTriggerVO = SceneTriggerFactory.createDefaultTrigger(100);
        sceneTriggerVOArrayList.add(sceneTriggerVO);
        return sceneTriggerVOArrayList;
    }

    @Override
    public boolean isActionEditable(int deviceType) {
        return true;
    }

    @Override
    public boolean isManual(){
        return true;
    }
}
