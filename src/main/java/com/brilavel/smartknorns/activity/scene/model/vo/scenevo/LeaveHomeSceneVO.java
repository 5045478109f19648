/*
 * Describes a manual leave-home scene that is enabled at start. It has one default trigger,
 * created by SceneTriggerFactory for id 100, which cannot be removed. Default actions are
 * collected from DeviceSupport for device types 19, 20 and 209 unconditionally. Types 3, 12, 14
 * and 65 are added only when SupportDevice contains them. If nothing is found, placeholder actions
 * for 3 and 65 are added when those types are supported, so the list can still end up empty.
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

public class LeaveHomeSceneVO extends DefaultSceneVO {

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
        return 5;
    }

    @Override
    public String getDefaultSceneTitle(Context context) {
        return context.getResources().getString(R.string.scene_default_leave_home);
    }

    @Override
    public boolean isManual(){
        return true;
    }

    @Override
    public String getDefaultSceneSubTitle(Context context) {
        return context.getResources().getString(R.string.scene_default_leave_home_sub_title);
    }

    @Override
    public List<SceneTriggerVO> getDefaultSceneTriggerVOList(Context context){
        List<SceneTriggerVO> sceneTriggerVOList = new ArrayList<>();
        sceneTriggerVOList.add(SceneTriggerFactory.createDefaultTrigger(100));
        return sceneTriggerVOList;
    }

    @Override
    public List<SceneActionVO> getDefaultSceneActionVOList(Context context){
        List<SceneActionVO> sceneActionVOS = new ArrayList<>();
        // The scene passes itself to DeviceSupport with each type. The order of the calls fixes
        // the action order: 19, 20, 209, then 3, 12, 14 and 65.
        sceneActionVOS.addAll(DeviceSupport.getSceneActionVOByDeviceType(context,19,this));
        sceneActionVOS.addAll(DeviceSupport.getSceneActionVOByDeviceType(context,20,this));
        sceneActionVOS.addAll(DeviceSupport.getSceneActionVOByDeviceType(context,209,this));

        // These four types are queried only when SupportDevice reports them; unsupported types add
        // nothing.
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
            // Placeholders are built with null as the third argument. For example, if only type 65
            // is supported and every DeviceSupport call returned nothing, the result is one
            // placeholder for 65. With neither 3 nor 65 supported, the list stays empty.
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
        return R.mipmap.img_scene_leavehome;
    }

    @Override
    public int getDefaultSceneActionId(String modeSupport) {
        // The constant is placed first in the equals call, so a null modeSupport returns 0 rather
        // than throwing.
        if("minik_zigbee".equals(modeSupport)) {
            return 101;
        }
        return 0;
    }

    @Override
    public int getDefaultSceneActionId(int deviceType) {
        // For example, 209 gives 101, 20 gives 113, and an unlisted type such as 202 falls through
        // to 0.
        if(deviceType == 3 || deviceType == 12 || deviceType == 14 || deviceType == 65 || deviceType == 209) {
            return 101;
        } else if(deviceType == 19 || deviceType == 20){
            return 113;
        }
        return 0;
    }

    @Override
    public int getSceneDefaultImg() {
        return R.drawable.scene_ic_default_leave_home;
    }


    @Override
    public boolean sceneTriggerCanBeRemove(SceneTriggerVO sceneTriggerVO){
        // The single default trigger can never be removed from this scene.
        return false;
    }

    @Override
    public boolean isActionEditable(int childType) {
        // Every child type is editable here, with no locked action.
        return true;
    }

    @Override
    public String getEditSceneViewTitle(Context context){
        // The edit screen reuses the localized default title.
        return getDefaultSceneTitle(context);
    }
}
