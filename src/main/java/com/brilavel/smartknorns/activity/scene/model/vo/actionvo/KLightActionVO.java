/*
 * Scene action for a light device, offering on, off, toggle, brightness up and down, and four
 * effect modes: daylight, colorful, night and flowing. The actionId selects the description, the
 * log text and the position in the item list. getActionItemList and getActionIndex must keep the
 * same order for that position to select the right item. Brightness steps bypass the stored delay,
 * and the fallback name is a fixed product string.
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
import com.brilavel.smartknorns.activity.scene.model.action.LightModeColorful;
import com.brilavel.smartknorns.activity.scene.model.action.LightModeDaylight;
import com.brilavel.smartknorns.activity.scene.model.action.LightModeFlowing;
import com.brilavel.smartknorns.activity.scene.model.action.LightModeNight;
import com.brilavel.smartknorns.commonutil.AppUtil;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class KLightActionVO extends DeviceActionVO {

    @Override
    public boolean isDeviceAction() {
        return true;
    }

    @Override
    public int getDeviceType() {
        return 60;
    }

    @Override
    protected String getDefaultDeviceName(Context context) {
        // This is used only when deviceCore is null or returns a null name, and it replaces the
        // base lookup through the static descriptor.
        return context.getResources().getString(R.string.init_config_product_name_klight);
    }

    @Override
    public String getActionDescription(Context context) {
        String description = "";
        // The modes use ids 105 and 110 to 112. Ids 106 to 109, like any other unlisted id, give
        // an empty string.
        if (actionId == 101) {
            description = context.getResources().getString(R.string.scene_action_turn_off);
        } else if (actionId == 100) {
            description = context.getResources().getString(R.string.scene_action_turn_on);
        } else if (actionId == 102) {
            description = context.getResources().getString(R.string.scene_action_turn_on_off);
        } else if (actionId == 105) {
            description = context.getResources().getString(R.string.scene_action_light_daylight_mode);
        } else if (actionId == 110) {
            description = context.getResources().getString(R.string.scene_action_light_colorful_mode);
        } else if (actionId == 111) {
            description = context.getResources().getString(R.string.scene_action_light_night_mode);
        } else if (actionId == 112) {
            description = context.getResources().getString(R.string.scene_action_light_flowing_mode);
        } else if (actionId == 103) {
            description = context.getResources().getString(R.string.scene_action_light_bright_up);
        } else if (actionId == 104) {
            description = context.getResources().getString(R.string.scene_action_light_bright_down);
        }
        return description;
    }

    @Override
    public void selectSceneAction(Activity context) {
        ActivitySkipUtil.INSTANCE.skipSceneTriggerConditionSelectActivity(context, ActivitySkipUtil.ConditionType.ACTION, this);
    }

    @Override
    public int getDelay() {
        // Ids 103 and 104, the brightness steps, always yield 0 regardless of the stored delay.
        // For example, with a stored delay of 10, the toggle (102) returns 10 while the step up
        // (103) returns 0.
        return (actionId == 103 || actionId == 104) ? 0 : delay;
    }

    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    public List<ActionItem> getActionItemList(Context context) {
        // The list is cached after the first call, and positions 0 to 8 here line up with
        // getActionIndex.
        if (actionItemList == null) {
            actionItemList = new ArrayList<>();
            actionItemList.add(new DeviceOn());
            actionItemList.add(new DeviceOff());
            actionItemList.add(new DeviceOnOff());
            actionItemList.add(new LightBrightUp());
            actionItemList.add(new LightBrightDown());
            actionItemList.add(new LightModeDaylight());
            actionItemList.add(new LightModeColorful());
            actionItemList.add(new LightModeNight());
            actionItemList.add(new LightModeFlowing());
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
        } else if (actionId == 105) {
            // Only the four mode ids gain the log-switch prefix. When AppUtil.isChinese is true,
            // the separator between prefix and mode name is dropped; for other languages it is
            // kept.
            description = context.getResources().getString(R.string.scene_log_switch) + (AppUtil.isChinese(context) ? "" : "\b") + context.getResources().getString(R.string.scene_action_light_daylight_mode);
        } else if (actionId == 110) {
            description = context.getResources().getString(R.string.scene_log_switch) + (AppUtil.isChinese(context) ? "" : "\b") + context.getResources().getString(R.string.scene_action_light_colorful_mode);
        } else if (actionId == 111) {
            description = context.getResources().getString(R.string.scene_log_switch) + (AppUtil.isChinese(context) ? "" : "\b") + context.getResources().getString(R.string.scene_action_light_night_mode);
        } else if (actionId == 112) {
            description = context.getResources().getString(R.string.scene_log_switch) + (AppUtil.isChinese(context) ? "" : "\b") + context.getResources().getString(R.string.scene_action_light_flowing_mode);
        } else if (actionId == 103) {
            description = context.getResources().getString(R.string.scene_action_light_bright_up);
        } else if (actionId == 104) {
            description = context.getResources().getString(R.string.scene_action_light_bright_down);
        }
        // Every branch ends in this lower-casing with the default locale. An unknown id remains
        // the empty string.
        description = description.toLowerCase();
        return description;
    }

    @Override
    public int getActionIndex() {
        int index = -1;
        // Ids 100 to 104 take positions 0 to 4. Id 105 lands on position 5 (daylight), and ids
        // 110, 111 and 112 on positions 6, 7 and 8, following the list order. Anything else gives
        // -1.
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
            case 110:
                index = 6;
                break;
            case 111:
                index = 7;
                break;
            case 112:
                index = 8;
                break;
        }
        return index;
    }

    @Override
    public String getEncryptType(Context context) {
        // This is the same value as the bulb action and differs from the "1001" used by the
        // dimmer, siren and KitPrime actions.
        return "1000";
    }
}
