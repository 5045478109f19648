/*
 * Scene action for a bulb device, offering on, off, toggle, brightness up and down, and four
 * lighting modes. The stored actionId drives getActionDescription, getActionLogDescription and
 * getActionIndex. getActionItemList supplies the matching selectable items in the same order the
 * index uses. Brightness steps ignore any configured delay. When deviceCore gives no name, the
 * name falls back to a fixed bulb string instead of the device's static title.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.DeviceOff;
import com.brilavel.smartknorns.activity.scene.model.action.DeviceOn;
import com.brilavel.smartknorns.activity.scene.model.action.DeviceOnOff;
import com.brilavel.smartknorns.activity.scene.model.action.LightBrightDown;
import com.brilavel.smartknorns.activity.scene.model.action.LightBrightUp;
import com.brilavel.smartknorns.activity.scene.model.action.LightModeBright;
import com.brilavel.smartknorns.activity.scene.model.action.LightModeCozy;
import com.brilavel.smartknorns.activity.scene.model.action.LightModeReading;
import com.brilavel.smartknorns.activity.scene.model.action.LightModeSleep;
import com.brilavel.smartknorns.commonutil.AppUtil;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class KBulbActionVO extends DeviceActionVO {

    @Override
    public boolean isDeviceAction() {
        return true;
    }

    @Override
    public int getDeviceType() {
        return 65;
    }

    @Override
    protected String getDefaultDeviceName(Context context) {
        // This replaces the base fallback, so the static descriptor's title is never used for this
        // type. It applies only when deviceCore is null or returns a null name.
        return context.getResources().getString(R.string.scene_bulb_name);
    }

    @Override
    public String getActionDescription(Context context) {
        String description = "";
        // The mode ids use these strings: 105 bright, 106 reading, 107 sleep and 108 cozy. Ids
        // outside 100 to 108 give an empty string.
        if (actionId == 101) {
            description = context.getResources().getString(R.string.scene_action_turn_off);
        } else if (actionId == 100) {
            description = context.getResources().getString(R.string.scene_action_turn_on);
        } else if (actionId == 102) {
            description = context.getResources().getString(R.string.scene_action_turn_on_off);
        } else if (actionId == 103) {
            description = context.getResources().getString(R.string.scene_action_kbulb_bright_up);
        } else if (actionId == 104) {
            description = context.getResources().getString(R.string.scene_action_kbulb_bright_down);
        } else if (actionId == 105) {
            description = context.getResources().getString(R.string.scene_action_kbulb_bright_mode);
        } else if (actionId == 107) {
            description = context.getResources().getString(R.string.scene_action_kbulb_sleep_mode);
        } else if (actionId == 106) {
            description = context.getResources().getString(R.string.scene_action_kbulb_read_mode);
        } else if (actionId == 108) {
            description = context.getResources().getString(R.string.scene_action_kbulb_cozy_mode);
        }
        return description;
    }

    @Override
    public void selectSceneAction(Activity context) {
        ActivitySkipUtil.INSTANCE.skipSceneTriggerConditionSelectActivity(context, ActivitySkipUtil.ConditionType.ACTION, this);
    }

    @Override
    public int getDelay() {
        // Brightness up (103) and down (104) always report zero delay, even though hasDelay stays
        // true. Every other id returns the inherited delay field. For example, a stored delay of 5
        // gives 5 for id 100 but 0 for id 103.
        return (actionId == 103 || actionId == 104) ? 0 : delay;
    }

    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    public List<ActionItem> getActionItemList(Context context) {
        // The list is created once and cached. Its order is what getActionIndex relies on, so
        // inserting an item shifts every index after it.
        if (actionItemList == null) {
            actionItemList = new ArrayList<>();
            actionItemList.add(new DeviceOn());
            actionItemList.add(new DeviceOff());
            actionItemList.add(new DeviceOnOff());
            actionItemList.add(new LightBrightUp());
            actionItemList.add(new LightBrightDown());
            actionItemList.add(new LightModeBright());
            actionItemList.add(new LightModeSleep());
            actionItemList.add(new LightModeReading());
            actionItemList.add(new LightModeCozy());
        }
        return actionItemList;
    }

    @Override
    public String getActionLogDescription(Context context) {
        String description = "";
        if (actionId == 101) {
            description = context.getResources().getString(R.string.scene_action_turn_off);
        } else if (actionId == 100) {
            description = context.getResources().getString(R.string.scene_action_turn_on);
        } else if (actionId == 102) {
            description = context.getResources().getString(R.string.scene_action_turn_on_off);
        } else if (actionId == 103) {
            description = context.getResources().getString(R.string.scene_action_kbulb_bright_up);
        } else if (actionId == 104) {
            description = context.getResources().getString(R.string.scene_action_kbulb_bright_down);
        } else if (actionId == 105) {
            // Mode entries are prefixed with the log-switch string. The separator character is
            // left out when AppUtil.isChinese reports true, so in that case the two parts are
            // joined directly.
            description = context.getResources().getString(R.string.scene_log_switch) + (AppUtil.isChinese(context) ? "" : "\b") + context.getResources().getString(R.string.scene_action_kbulb_bright_mode);
        } else if (actionId == 107) {
            description = context.getResources().getString(R.string.scene_log_switch) + (AppUtil.isChinese(context) ? "" : "\b") + context.getResources().getString(R.string.scene_action_kbulb_sleep_mode);
        } else if (actionId == 106) {
            description = context.getResources().getString(R.string.scene_log_switch) + (AppUtil.isChinese(context) ? "" : "\b") + context.getResources().getString(R.string.scene_action_kbulb_read_mode);
        } else if (actionId == 108) {
            description = context.getResources().getString(R.string.scene_log_switch) + (AppUtil.isChinese(context) ? "" : "\b") + context.getResources().getString(R.string.scene_action_kbulb_cozy_mode);
        }
        // Lower-casing with the default locale runs after all the branches, so both plain and
        // prefixed texts are logged in lower case. An unknown id stays empty.
        description = description.toLowerCase();
        return description;
    }

    @Override
    public int getActionIndex() {
        int index = -1;
        // Ids 106 and 107 are out of numeric order here: 107 (sleep) gives 6 and 106 (reading)
        // gives 7. This matches LightModeSleep coming before LightModeReading in the list. Unknown
        // ids give -1.
        switch (actionId) {
            case 100:
                index = 0;
                break;
            case 101:
                index = 1;
                break;
            case 102:
                index = 2;
                break;
            case 103:
                index = 3;
                break;
            case 104:
                index = 4;
                break;
            case 105:
                index = 5;
                break;
            case 107:
                index = 6;
                break;
            case 106:
                index = 7;
                break;
            case 108:
                index = 8;
                break;
        }
        return index;
    }

    @Override
    public String getEncryptType(Context context) {
        // This is a different value from the "1001" returned by the dimmer, siren and KitPrime
        // actions in this package.
        return "1000";
    }
}
