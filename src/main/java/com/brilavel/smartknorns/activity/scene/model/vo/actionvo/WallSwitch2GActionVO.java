/*
 * Supplies scene-action details for one ZigBee device type, type code 205, which offers on, off
 * and on/off actions. It provides display and log texts for the chosen actionId, the list of
 * selectable actions, and the position of the current action in that list. The base class uses the
 * default-name hooks when stored names are missing. The fixed flags report that the action is a
 * device action and accepts a delay.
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

public class WallSwitch2GActionVO extends ZigBeeDeviceActionVO {

    @Override
    protected String getDefaultZigBeeDeviceName(Context context) {
        // Used by the base class only when deviceCore is null. In that case getDeviceName falls
        // back to this resource text.
        return context.getResources().getString(R.string.zigbee_title_wall_switch_2g);
    }

    @Override
    protected String getDefaultSuperDeviceName(Context context) {
        // This is the fallback for getSuperDeviceName in the base class when the stored
        // super-device name is null.
        return context.getResources().getString(R.string.kit_pro_simple_name);
    }

    @Override
    public String getActionDescription(Context context) {
        // Maps actionId to localized text: 100 gives on, 101 gives off and 102 gives on/off. Any
        // other id returns the empty string rather than null.
        String actionDescription = "";
        if (actionId == 101) {
            actionDescription = context.getResources().getString(R.string.scene_action_turn_off);
        } else if (actionId == 100) {
            actionDescription = context.getResources().getString(R.string.scene_action_turn_on);
        } else if (actionId == 102) {
            actionDescription = context.getResources().getString(R.string.scene_action_turn_on_off);
        }

        return actionDescription;
    }

    @Override
    public void selectSceneAction(Activity activity) {
        ActivitySkipUtil.INSTANCE.skipSceneTriggerConditionSelectActivity(activity, ActivitySkipUtil.ConditionType.ACTION, this);
    }

    @Override
    public List<ActionItem> getActionItemList(Context context) {
        // The list is built on the first call and cached in the inherited field, so later calls
        // return the same instance and the context is not used. The order On, Off, OnOff must
        // match the indices that getActionIndex returns.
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
        // Gives the position of actionId in the list from getActionItemList. For example, 101
        // gives 1, which is the DeviceOff entry. Ids outside 100 to 102 give -1.
        int result = -1;
        switch (actionId) {
            case 100:
                result = 0;
                break;
            case 101:
                result = 1;
                break;
            case 102:
                result = 2;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public int getZigBeeDeviceType() {
        return 205;
    }

    @Override
    public String getEncryptType(Context context) {
        return "1001";
    }

    @Override
    public String getActionLogDescription(Context context) {
        // Lower-cases the description using the default locale. An unknown actionId stays an empty
        // string.
        return getActionDescription(context).toLowerCase();
    }

    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    public boolean isDeviceAction() {
        return true;
    }
}
