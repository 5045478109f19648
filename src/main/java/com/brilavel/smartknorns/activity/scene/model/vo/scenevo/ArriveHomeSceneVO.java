/*
 * A built-in manual scene of type 4 that starts enabled, with one manual trigger of id 100 that
 * cannot be removed. Its default action list gathers actions from DeviceSupport for device types
 * 19, 20, 209, 3, 12, 14 and 65 in that order, and falls back to placeholder actions when nothing
 * is found. Types 19 and 20 map to action id 114 and the others to 100.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.scenevo;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.DeviceSupport;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.factory.SceneActionFactory;
import com.brilavel.smartknorns.activity.scene.model.vo.factory.SceneTriggerFactory;
import com.brilavel.smartknorns.base.model.SupportDevice;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class ArriveHomeSceneVO extends DefaultSceneVO {

    @Override
    public String getDefaultSceneTitle(Context context) {
        return context.getResources().getString(R.string.scene_default_arrive_home);
    }

    @Override
    public String getDefaultSceneSubTitle(Context context) {
        return context.getResources().getString(R.string.scene_default_arrive_home_sub_title);
    }
    @Override
    public int getSceneDefaultImg() {
        return R.drawable.scene_ic_default_arrive_home;
    }

    @Override
    public int getDefaultSceneHeaderImg(Context context){
        return R.mipmap.img_scene_backhome;
    }

    @Override
    public int getSceneType() {
        return 4;
    }

    @Override
    public List<SceneActionVO> getDefaultSceneActionVOList(Context context) {
        List<SceneActionVO> sceneActionVOs = new ArrayList<>();
        sceneActionVOs.addAll(DeviceSupport.getSceneActionVOByDeviceType(context, 19, this));
        sceneActionVOs.addAll(DeviceSupport.getSceneActionVOByDeviceType(context, 20, this));
        // Type 209 actions are kept only when they carry a device core; entries without one are
        // dropped rather than listed.
        List<SceneActionVO> sceneActionVOList = DeviceSupport.getSceneActionVOByDeviceType(context, 209, this);
        for (SceneActionVO sceneActionVO: sceneActionVOList){
            if(sceneActionVO.getDeviceCore() != null) {
                sceneActionVOs.add(sceneActionVO);
            }
        }
        // Types 3, 12, 14 and 65 are queried only when SupportDevice reports the type, while types
        // 19, 20 and 209 are always queried.
        if(SupportDevice.isContainType(3)) {
            sceneActionVOs.addAll(DeviceSupport.getSceneActionVOByDeviceType(context, 3, this));
        }
        if(SupportDevice.isContainType(12)) {
            sceneActionVOs.addAll(DeviceSupport.getSceneActionVOByDeviceType(context, 12, this));
        }
        if(SupportDevice.isContainType(14)) {
            sceneActionVOs.addAll(DeviceSupport.getSceneActionVOByDeviceType(context, 14, this));
        }
        if(SupportDevice.isContainType(65)) {
            sceneActionVOs.addAll(DeviceSupport.getSceneActionVOByDeviceType(context, 65, this));
        }
        // no existing devices found: fall back to placeholder actions
        if(sceneActionVOs.size() == 0){
            if (SupportDevice.isContainType(3)){
                sceneActionVOs.add(SceneActionFactory.createDefaultAction(context, 3, null, this));
            }

            if(SupportDevice.isContainType(65)) {
                sceneActionVOs.add(SceneActionFactory.createDefaultAction(context, 65, null, this));
            }
        }
        return sceneActionVOs;
    }

    @Override
    public String getEditSceneViewTitle(Context context) {
        return getDefaultSceneTitle(context);
    }

    @Override
    public boolean getInitEnable() {
        return true;
    }

    /**
     * "minik_zigbee" gets action id 100, the same id the type overload gives types 3, 12, 14, 65
     * and 209; any other name gets 0.
     */
    @Override
    public int getDefaultSceneActionId(String deviceName) {
        return "minik_zigbee".equals(deviceName) ? 100 : 0;
    }

    @Override
    public int getDefaultSceneActionId(int deviceType) {
        // For example, type 12 gives 100, type 20 gives 114, and an unlisted type such as 201
        // gives 0.
        switch (deviceType){
            case 3:
            case 12:
            case 14:
            case 65:
            case 209:
                return 100;
            case 19:
            case 20:
                return 114;
            default:
                return 0;
        }
    }

    /**
     * No trigger may be removed, which keeps the single default trigger in place.
     */
    @Override
    public boolean sceneTriggerCanBeRemove(SceneTriggerVO sceneTriggerVO) {
        return false;
    }

    @Override
    public List<SceneTriggerVO> getDefaultSceneTriggerVOList(Context context) {
        List<SceneTriggerVO> sceneTriggerVOArrayList = new ArrayList<>();
        // Id 100 is not 999999, so createDefaultTrigger returns a ManualTriggerVO with that id.
        SceneTriggerVO sceneTriggerVO = SceneTriggerFactory.createDefaultTrigger(100);
        sceneTriggerVOArrayList.add(sceneTriggerVO);
        return sceneTriggerVOArrayList;
    }

    @Override
    public boolean isActionEditable(int deviceType) {
        return true;
    }

    @Override
    public int getSceneDisplayType() {
        return 0;
    }

    @Override
    public boolean isManual(){
        return true;
    }
}
