/*
 * Describes a scene action that switches a one-gang ZigBee wall switch, identified by an action
 * id: 100 turns it on, 101 off and 102 toggles. The id drives the description text, the log text
 * (the description lower-cased) and the index of the matching entry in the action item list. That
 * list holds on, off and on/off in that order, so getActionIndex's 0, 1 and 2 must follow it.
 * Selecting the action opens the shared condition-select screen in action mode, and the encryption
 * type is a fixed value rather than a device lookup.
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

public class WallSwitch1GActionVO extends ZigBeeDeviceActionVO {
    @Override
    public String getActionLogDescription(Context context) {
        // Inherits the empty string for unknown action ids, so the log text is empty in that case.
        return getActionDescription(context).toLowerCase();
    }

    @Override
    protected String getDefaultZigBeeDeviceName(Context context) {
        return context.getResources().getString(R.string.zigbee_title_wall_switch_1g);
    }

    @Override
    protected String getDefaultSuperDeviceName(Context context) {
        return context.getResources().getString(R.string.kit_pro_simple_name);
    }


    @Override
    public String getActionDescription(Context context) {
        // Unrecognised ids return an empty string instead of throwing.
        if (actionId == 101) {
                return context.getResources().getString(R.string.scene_action_turn_off);
        } else if (actionId == 100) {
                return context.getResources().getString(R.string.scene_action_turn_on);
        } else if (actionId == 102) {
                return context.getResources().getString(R.string.scene_action_turn_on_off);
        } else {
            return "";
        }
    }


    @Override
    public int getZigBeeDeviceType() {
        return 204;
    }

    @Override
    public boolean isDeviceAction() {
        return true;
    }
    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    public void selectSceneAction(Activity activity) {
        ActivitySkipUtil.INSTANCE.skipSceneTriggerConditionSelectActivity(activity, ActivitySkipUtil.ConditionType.ACTION, this);
    }

    @Override
    public List<ActionItem> getActionItemList(Context context) {
        // Built once and cached, so every call returns the same list; the order must match the
        // indexes in getActionIndex.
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
       // Maps each action id to its position in getActionItemList, so 101 (off) gives 1, pointing
       // at DeviceOff. Any other id gives -1, meaning no entry is selected.
       switch (actionId) {
           case 100:
                return 0;
           case 101:
                return 1;
           case 102:
                return 2;
           default:
                return -1;
       }
    }

    @Override
    public String getEncryptType(Context context) {
        // Fixed value for this switch, unlike the remote actions, which read the flag from the
        // parent device record.
        return "1001";
    }
}
