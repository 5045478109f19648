/*
 * Describes a door reminder scene that is disabled at start, not manual, and does not support
 * normal triggers. Its triggers come from shortcuts of type 202. Default triggers are filled in by
 * DeviceSupport, while getSupportSceneTriggerList offers one DoorReminderTriggerVO per authorized
 * shortcut of that type. The default action is a single notification with id 116, which
 * isActionEditable locks.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.scenevo;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.DeviceSupport;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.NotificationActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.DoorReminderTriggerVO;
import com.brilavel.smartknorns.base.model.DeviceCoreFactory;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class DoorRemindSceneVO extends DefaultSceneVO {

    @Override
    public boolean getInitEnable() {
        return false;
    }

    @Override
    public int getSceneDisplayType() {
        return 0;
    }

    @Override
    public int getSceneType() {
        return 3;
    }

    @Override
    public String getDefaultSceneTitle(Context context) {
        return context.getResources().getString(R.string.scene_default_forget_door);
    }

    @Override
    public boolean isManual(){
        return false;
    }

    @Override
    public boolean isSupportNormalTrigger() {
        return false;
    }

    @Override
    public String getDefaultSceneSubTitle(Context context) {
        return context.getResources().getString(R.string.scene_default_door_reminder_sub_title);
    }

    @Override
    public List<SceneTriggerVO> getDefaultSceneTriggerVOList(Context context){
        List<SceneTriggerVO> sceneTriggerVOList = new ArrayList<>();
        // DeviceSupport fills the list in place from the arguments 202 and 8, so what ends up here
        // depends on that helper.
        DeviceSupport.addDefaultTriggerByType(context,sceneTriggerVOList, 202, 8);
        return sceneTriggerVOList;
    }

    @Override
    public List<SceneTriggerVO> getSupportSceneTriggerList(Context context){
        List<SceneTriggerVO> sceneTriggerVOList = new ArrayList<>();
        // The DAO result may be null or empty; both give an empty trigger list.
        List<ShortcutModel> shortcutModels = ShortcutDao.findAllByType(context, 202);

        if(shortcutModels != null && shortcutModels.size() > 0){
            // only devices the user is authorized for can act as triggers
            for(ShortcutModel sm : shortcutModels){
                if(!sm.isHasAuth()){
                    continue;
                }
                SceneTriggerVO sceneTriggerVO = new DoorReminderTriggerVO();
                sceneTriggerVO.setDeviceCore(DeviceCoreFactory.createByShortCutModel(context,sm));
                // Each kept shortcut gets its own trigger and its own device core. For example,
                // three type-202 shortcuts, one without auth, give two triggers.
                sceneTriggerVOList.add(sceneTriggerVO);
            }
        }

        return sceneTriggerVOList;
    }

    @Override
    public List<SceneActionVO> getDefaultSceneActionVOList(Context context){
        List<SceneActionVO> sceneActionVOS = new ArrayList<>();
        SceneActionVO sceneActionVO = new NotificationActionVO();
        // 116 is the action id that isActionEditable refuses, so this default notification cannot
        // be edited.
        sceneActionVO.setActionId(116);
        sceneActionVOS.add(sceneActionVO);
        return sceneActionVOS;
    }

    @Override
    public int getDefaultSceneHeaderImg(Context context) {
        return R.mipmap.img_scene_doorreminder;
    }

    @Override
    public int getDefaultSceneActionId(String modeSupport) {
        // The constant is placed first in the equals call, so a null modeSupport returns 0 instead
        // of throwing.
        if("minik_zigbee".equals(modeSupport)) {
            return 101;
        }
        return 0;
    }

    @Override
    public int getDefaultSceneActionId(int deviceType) {
        // Types 3, 12, 14 and 65 give 101; anything else, such as 202, gives 0.
        if(deviceType == 3 || deviceType == 12 || deviceType == 14 || deviceType == 65) {
            return 101;
        }
        return 0;
    }

    @Override
    public int getSceneDefaultImg() {
        return R.drawable.scene_ic_default_leave_home;
    }


    @Override
    public boolean sceneTriggerCanBeRemove(SceneTriggerVO sceneTriggerVO){
        // Any trigger may be removed, including the defaults created above.
        return true;
    }

    @Override
    public boolean isActionEditable(int childType) {
        // the default notification action is fixed
        if(childType == 116){
            // Every other child type, including 101, stays editable.
            return false;
        }
        return true;
    }

    @Override
    public String getEditSceneViewTitle(Context context){
        // The edit screen shows the localized default title, not a stored scene title.
        return getDefaultSceneTitle(context);
    }
}
