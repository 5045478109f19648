/*
 * Scene action that opens or closes all curtains with one command instead of a single device.
 * actionId 100 means open and 101 means close, and that one id drives the label, the selected row
 * and the saved command. getActionItemList offers DeviceOpen and DeviceClose, and getActionIndex
 * maps the stored id back to one of those rows. createDTOInstance turns the object into a
 * SceneActionDTO aimed at the fixed target ALL_CURTAIN, writing the position into actionValueMap
 * before serialising it with Gson. The online, authorisation and ZigBee checks return constants,
 * so no device state is read.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.DeviceClose;
import com.brilavel.smartknorns.activity.scene.model.action.DeviceOpen;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.biz.model.dto.SceneActionDTO;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class AllCurtainsActionVO extends SceneActionVO {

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
        // Ids other than 100 and 101 fall through to an empty string, which
        // getActionLogDescription passes on lowercased and still empty.
        switch (actionId){
            case 100:
                return mContext.getString(R.string.common_open);
            case 101:
                return mContext.getString(R.string.common_close);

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
        // A fixed target string stands where a device MAC normally goes; no real device is looked
        // up here.
        sceneActionModel.setDeviceMac("ALL_CURTAIN");
        sceneActionModel.setInner(isZigBeeDevice());
        sceneActionModel.setDelayTime(getDelay());
        sceneActionModel.setEncodeType(getEncryptType(mContext));
        // The map is changed in place before it is serialised. actionId 100 stores value "100" and
        // any other id, including 101, stores "0", so a close action serialises as {"value":"0"}
        // plus any keys the map already held, such as roomName. A null map leaves params unset.
        if (actionValueMap != null) {
            if (actionId == 100){
                actionValueMap.put("value","100");
            }else{
                actionValueMap.put("value","0");
            }
            Gson gson = new Gson();
            String paramsString = gson.toJson(actionValueMap);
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
        return R.mipmap.ic_common_curtain_openingcurtain;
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
        // The list is built once and cached, so row 0 is always open and row 1 close, which
        // getActionIndex relies on.
        if(actionItemList == null) {
            actionItemList = new ArrayList<>();
            actionItemList.add(new DeviceOpen());
            actionItemList.add(new DeviceClose());
        }
        return actionItemList;
    }

    @Override
    public int getActionIndex() {
        // Maps the stored command back to its row in getActionItemList: 100 gives 0 (DeviceOpen),
        // 101 gives 1 (DeviceClose), and anything else gives -1 for no selection.
        switch (actionId){
            case 100:
                return 0;
            case 101:
                return 1;
        }
        return -1;
    }

    @Override
    public String getActionListDisplayName(Context mContext) {
        return mContext.getString(R.string.all_curtains);
    }

    @Override
    public String getRoomRoomName(Context mContext) {
        // Stays empty when no value map is held; otherwise the map's roomName entry is appended by
        // string concatenation.
        String name  = "";
        if (actionValueMap != null) {
            name += actionValueMap.get("roomName");
        }
        return name;
    }
}
