/*
 * Scene action for a ZigBee curtain panel of device type 225, with the same open (100) and close
 * (101) choices as the one-gang panel. Only its device type and default device name differ.
 * getActionItemList fixes the row order, getActionIndex maps the stored id onto it, and
 * getActionDescription supplies the label that getActionLogDescription lowercases. The
 * super-device default name comes from the same resource as the other curtain panels.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.DeviceClose;
import com.brilavel.smartknorns.activity.scene.model.action.DeviceOpen;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class CurtainPanel2GActionVO extends ZigBeeDeviceActionVO {

    @Override
    protected String getDefaultZigBeeDeviceName(Context mContext) {
        return mContext.getResources().getString(R.string.device_default_name_curtain_2g);
    }

    @Override
    protected String getDefaultSuperDeviceName(Context mContext) {
        return mContext.getResources().getString(R.string.kit_pro_simple_name);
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
        // An unrecognised id returns an empty string instead of a label.
        if (actionId == 101){
            return mContext.getResources().getString(R.string.common_close);
        } else if(actionId == 100){
            return mContext.getResources().getString(R.string.common_open);
        }
        return "";
    }

    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    public String getEncryptType(Context mContext) {
        return "1001";
    }

    @Override
    public int getZigBeeDeviceType() {
        return 225;
    }
    @Override
    public List<ActionItem> getActionItemList(Context mContext) {
        // The list is created lazily and reused; open sits at row 0 and close at row 1.
        if (actionItemList == null) {
            actionItemList = new ArrayList<>();
            actionItemList.add(new DeviceOpen());
            actionItemList.add(new DeviceClose());
        }
        return actionItemList;
    }

    @Override
    public int getActionIndex() {
        // Example: actionId 100 returns 0, which highlights DeviceOpen; any other id except 101
        // returns -1.
        if (actionId == 100){
            return 0;
        } else if(actionId == 101){
            return 1;
        }
        return -1;
    }

    @Override
    public String getActionLogDescription(Context mContext) {
        return getActionDescription(mContext).toLowerCase();
    }
}
