/*
 * Describes a sleep scene that is disabled at start, not manual, and has display type 3. Its
 * default trigger is created by SceneTriggerFactory for id 999999. Default actions start with
 * DeviceSupport's result for type 209. Types 3, 12, 14 and 65 are then added when SupportDevice
 * contains them, with placeholders for 3 and 65 as a fallback when nothing was found. Any trigger
 * except a ScheduleTriggerVO may be removed.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.scenevo;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.DeviceSupport;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.factory.SceneActionFactory;
import com.brilavel.smartknorns.activity.scene.model.vo.factory.SceneTriggerFactory;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.ScheduleTriggerVO;
import com.brilavel.smartknorns.base.model.SupportDevice;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class SleepModeSceneVO extends DefaultSceneVO {

    @Override
    public boolean getInitEnable() {
        return false;
    }

    @Override
    public int getSceneDisplayType() {
        return 3;
    }

    @Override
    public int getSceneType() {
        return 6;
    }

    @Override
    public String getDefaultSceneTitle(Context context) {
        return context.getResources().getString(R.string.scene_default_sleep);
    }

    @Override
    public boolean isManual(){
        return false;
    }

    @Override
    public String getDefaultSceneSubTitle(Context context) {
        return context.getResources().getString(R.string.scene_default_sleep_sub_title);
    }

    @Override
    public List<SceneTriggerVO> getDefaultSceneTriggerVOList(Context context){
        List<SceneTriggerVO> sceneTriggerVOList = new ArrayList<>();
        // The default trigger's class is decided by the factory; only ScheduleTriggerVO instances
        // are protected by sceneTriggerCanBeRemove.
        sceneTriggerVOList.add(SceneTriggerFactory.createDefaultTrigger(999999));
        return sceneTriggerVOList;
    }

    @Override
    public List<SceneActionVO> getDefaultSceneActionVOList(Context context){
        // The type-209 result is copied into a new ArrayList, so the addAll calls below never
        // modify the list DeviceSupport returned.
        List<SceneActionVO> sceneActionVOS = new ArrayList<>(DeviceSupport.getSceneActionVOByDeviceType(context,209,this));

        // Unlike the leave-home scene, types 19 and 20 are not queried here; the other four are
        // added only when supported.
        if(SupportDevice.isContainType(3)) {
            sceneActionVOS.addAll(DeviceSupport.getSceneActionVOByDeviceType(context, 3, this));
        }
        if(SupportDevice.isContainType(12)) {
            sceneActionVOS.addAll(DeviceSupport.getSceneActionVOByDeviceType(context, 12, this));
        }
        if(SupportDevice.isContainType(14)) {
            sceneActionVOS.addAll(DeviceSupport.getSceneActionVOByDeviceType(context, 14, this));
        }
        if(SupportDevice.isContainType(65)) {
            sceneActionVOS.addAll(DeviceSupport.getSceneActionVOByDeviceType(context, 65, this));
        }

        // no device actions found: fall back to placeholder actions
        if(sceneActionVOS.size() == 0){
            // The fallback runs only when every query above returned nothing. For example, with
            // types 3 and 65 both supported, this yields two placeholders, 3 first.
            if(SupportDevice.isContainType(3)){
                sceneActionVOS.add(SceneActionFactory.createDefaultAction(context,3,null,this));
            }
            if(SupportDevice.isContainType(65)){
                sceneActionVOS.add(SceneActionFactory.createDefaultAction(context,65,null,this));
            }
        }

        return sceneActionVOS;
    }

    @Override
    public int getDefaultSceneHeaderImg(Context context) {
        return R.mipmap.img_scene_sleep;
    }

    @Override
    public int getDefaultSceneActionId(String modeSupport) {
        // The constant is placed first in the equals call, so a null modeSupport returns 0.
        if("minik_zigbee".equals(modeSupport)) {
            return 101;
        }
        return 0;
    }

    @Override
    public int getDefaultSceneActionId(int deviceType) {
        // For example, 65 gives 107 here where the leave-home scene gives 101, and 19 or 20 give
        // 0.
        if(deviceType == 3 || deviceType == 12 || deviceType == 14 || deviceType == 209) {
            return 101;
        } else if(deviceType == 65){
            return 107;
        }
        return 0;
    }

    @Override
    public int getSceneDefaultImg() {
        return R.drawable.scene_ic_default_sleep;
    }


    @Override
    public boolean sceneTriggerCanBeRemove(SceneTriggerVO sceneTriggerVO){
        // the schedule trigger is required for this scene
        if(sceneTriggerVO instanceof ScheduleTriggerVO){
            return false;
        }
        // Any trigger that is not a ScheduleTriggerVO returns true and can be removed.
        return true;
    }

    @Override
    public boolean isActionEditable(int childType) {
        // All actions are editable regardless of child type.
        return true;
    }

    @Override
    public String getEditSceneViewTitle(Context context){
        // The edit screen reuses the localized default sleep title.
        return getDefaultSceneTitle(context);
    }
}
