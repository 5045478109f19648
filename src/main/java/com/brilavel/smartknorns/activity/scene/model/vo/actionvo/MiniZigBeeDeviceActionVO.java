/*
 * Describes an on, off or on-then-off scene action for a ZigBee sub-device that sits under a
 * parent device, so it extends ZigBeeDeviceActionVO. Action ids 100, 101 and 102 map to a label, a
 * position and a fixed list of three choices. Two fallback names are supplied, one for the
 * sub-device and one for its parent. getZigBeeDeviceType reports the fixed code 209, and the
 * encrypt type is "1001".
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.DeviceOff;
import com.brilavel.smartknorns.activity.scene.model.action.DeviceOn;
import com.brilavel.smartknorns.activity.scene.model.action.DeviceOnOff;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class MiniZigBeeDeviceActionVO extends ZigBeeDeviceActionVO {

    @Override
    public String getActionDescription(Context context) {
        // Any id other than 100, 101 or 102 leaves this as "", so the result is never null.
        String desc = "";
        if (actionId == 101) {
            desc = context.getResources().getString(R.string.scene_action_turn_off);
        } else if (actionId == 100) {
            desc = context.getResources().getString(R.string.scene_action_turn_on);
        } else if (actionId == 102) {
            desc = context.getResources().getString(R.string.scene_action_turn_on_off);
        }
        return desc;
    }

    @Override
    public String getActionLogDescription(Context context) {
        // Lowercases the label with the default locale.
        return getActionDescription(context).toLowerCase();
    }

    @Override
    protected String getDefaultZigBeeDeviceName(Context context) {
        // Fallback name for the sub-device itself, read from zigbee_title_mini_us.
        return context.getResources().getString(R.string.zigbee_title_mini_us);
    }

    @Override
    protected String getDefaultSuperDeviceName(Context context) {
        // Fallback name for the parent device, read from kit_pro_simple_name.
        return context.getResources().getString(R.string.kit_pro_simple_name);
    }

    @Override
    public boolean isDeviceAction() {
        // Returns true, in contrast to the notification action, so shared code treats this as an
        // action on a device.
        return true;
    }

    @Override
    public void selectSceneAction(Activity activity) {
        ActivitySkipUtil.INSTANCE.skipSceneTriggerConditionSelectActivity(activity, ActivitySkipUtil.ConditionType.ACTION, this);
    }

    @Override
    public List<ActionItem> getActionItemList(Context context) {
        // Built once and cached in the inherited field, so repeated calls return the same list.
        if(actionItemList == null){
            actionItemList = new ArrayList<>();
            actionItemList.add(new DeviceOn());
            actionItemList.add(new DeviceOff());
            actionItemList.add(new DeviceOnOff());
        }
        return actionItemList;
    }

    @Override
    public int getActionIndex() {
        // Kept in step with the list order: 100 gives 0, 101 gives 1 and 102 gives 2. Unknown ids
        // give -1.
        switch (actionId) {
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
    public int getZigBeeDeviceType() {
        return 209;
    }

    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    public String getEncryptType(Context context) {
        return "1001";
    }
}
