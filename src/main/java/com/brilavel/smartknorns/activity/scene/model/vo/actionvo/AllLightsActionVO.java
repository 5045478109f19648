/*
 * Scene action that switches all lights through one command. actionId 100 is turn on, 101 turn off
 * and 102 on/off, matching the three rows DeviceOn, DeviceOff and DeviceOnOff that
 * getActionItemList builds. getActionIndex converts the stored id to its row, and
 * getActionDescription converts it to a label. createDTOInstance packs the id, delay and fixed
 * encode type into a SceneActionDTO aimed at the ALL_LIGHT target and serialises actionValueMap
 * unchanged. The connectivity, authorisation and ZigBee queries return constants.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.DeviceOff;
import com.brilavel.smartknorns.activity.scene.model.action.DeviceOn;
import com.brilavel.smartknorns.activity.scene.model.action.DeviceOnOff;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.biz.model.dto.SceneActionDTO;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class AllLightsActionVO extends SceneActionVO {

    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    public boolean isDeviceAction() {
        return true;
    }

    @Override
    public void selectSceneAction(final Activity activity) {
        ActivitySkipUtil.INSTANCE.skipSceneTriggerConditionSelectActivity(activity, ActivitySkipUtil.ConditionType.ACTION, this);
    }

    @Override
    public String getActionDescription(Context mContext) {
        // Ids outside 100 to 102 give an empty description, and so an empty log text as well.
        switch (actionId){
            case 100:
                return mContext.getString(R.string.scene_action_turn_on);
            case 101:
                return mContext.getString(R.string.scene_action_turn_off);
            case 102:
                return mContext.getString(R.string.scene_action_turn_on_off);
        }
        return "";
    }

    @Override
    public boolean isOnline(Context mContext) {
        return true;
    }

    @Override
    public boolean isZigBeeDevice() {
        return true;
    }

    @Override
    public String getEncryptType(Context mContext) {
        return "1001";
    }


    @Override
    public SceneActionDTO createDTOInstance(Context mContext,SceneVO sceneVO) {
        SceneActionDTO sceneActionModel = new SceneActionDTO();
        sceneActionModel.setId(id);
        sceneActionModel.setCmd(actionId);
        sceneActionModel.setSceneId(sceneVO.getSceneId());
        // A fixed target name is used where a device MAC would go, so the command is not bound to
        // one device.
        sceneActionModel.setDeviceMac("ALL_LIGHT");
        sceneActionModel.setInner(isZigBeeDevice());
        sceneActionModel.setDelayTime(getDelay());
        sceneActionModel.setEncodeType(getEncryptType(mContext));
        // Unlike the all-curtains action, the map is serialised as it stands with no value
        // rewritten; a null map leaves params unset.
        if (getActionValueMap() != null) {
            Gson gson = new Gson();
            String paramsString = gson.toJson(getActionValueMap());
            sceneActionModel.setParams(paramsString);
        }
        return sceneActionModel;
    }

    @Override
    public String getActionLogDescription(Context mContext) {
        return getActionDescription(mContext).toLowerCase();
    }

    @Override
    public int getImageRes(Context c) {
        return R.mipmap.ic_common_light_bulb;
    }

    @Override
    public boolean enableSelectRoom() {
        return true;
    }

    @Override
    public String getSuperDeviceName(Context mContext) {
        return null;
    }

    @Override
    public boolean hasParentDevice() {
        return false;
    }

    @Override
    public boolean hasAuth(Context mContext) {
        return true;
    }
    @Override
    public List<ActionItem> getActionItemList(Context mContext) {
        // The list is created lazily, once. Its row order (0 on, 1 off, 2 on/off) must stay
        // aligned with getActionIndex and getActionDescription.
        if (actionItemList == null) {
            actionItemList = new ArrayList<>();
            actionItemList.add(new DeviceOn());
            actionItemList.add(new DeviceOff());
            actionItemList.add(new DeviceOnOff());
        }
        return actionItemList;
    }

    @Override
    public int getActionIndex() {
        // Example: actionId 102 gives index 2, which selects DeviceOnOff; an unrecognised id gives
        // -1 and no row is selected.
        switch (actionId){
            case 100:
                return 0;
            case 101:
                return 1;
            case 102:
                return 2;
        }
        return -1;
    }

    @Override
    public String getActionListDisplayName(Context mContext) {
        return mContext.getString(R.string.all_lights);
    }

    @Override
    public String getRoomRoomName(Context mContext) {
        // Empty when no map is held; otherwise the map's roomName entry is concatenated onto the
        // empty string.
        String name  = "";
        if (actionValueMap != null) {
            name += actionValueMap.get("roomName");
        }
        return name;
    }
}
