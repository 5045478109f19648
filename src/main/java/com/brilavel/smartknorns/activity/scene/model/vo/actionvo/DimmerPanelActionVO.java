/*
 * Scene action for a dimmer panel, built on the ZigBee device base class. It offers on, off,
 * toggle, brightness up and down, and a custom brightness level. It turns the stored actionId into
 * a display text, a log text and a list position. getActionItemList and getActionIndex share one
 * order, so the index for the current actionId points at the matching item. Both the custom-level
 * item and the description read the inherited actionValueMap under the key "value".
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.DeviceOff;
import com.brilavel.smartknorns.activity.scene.model.action.DeviceOn;
import com.brilavel.smartknorns.activity.scene.model.action.DeviceOnOff;
import com.brilavel.smartknorns.activity.scene.model.action.LightBrightCustom;
import com.brilavel.smartknorns.activity.scene.model.action.LightBrightDown;
import com.brilavel.smartknorns.activity.scene.model.action.LightBrightUp;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class DimmerPanelActionVO extends ZigBeeDeviceActionVO {

    @Override
    protected String getDefaultZigBeeDeviceName(Context context) {
        return context.getResources().getString(R.string.device_default_name_dimmer_panel);
    }

    @Override
    protected String getDefaultSuperDeviceName(Context context) {
        return context.getResources().getString(R.string.kit_pro_simple_name);
    }

    @Override
    public boolean isDeviceAction() {
        return true;
    }

    @Override
    public String getActionDescription(Context context) {
        String description = "";
        // Any id not handled by these branches falls through and gives an empty description.
        if (actionId == 101) {
            description = context.getResources().getString(R.string.scene_action_turn_off);
        } else if (actionId == 100) {
            description = context.getResources().getString(R.string.scene_action_turn_on);
        } else if (actionId == 103) {
            description = context.getResources().getString(R.string.scene_action_kbulb_bright_up);
        } else if (actionId == 104) {
            description = context.getResources().getString(R.string.scene_action_kbulb_bright_down);
        } else if (actionId == 102) {
            description = context.getResources().getString(R.string.scene_action_turn_on_off);
        } else if (actionId == 120) {
            // For id 120 the percentage is read from the "value" entry. For example, a value of 40
            // gives the set-bright text, a separator character and "40%". A missing entry is
            // concatenated as "null".
            description = context.getResources().getString(R.string.scene_action_set_bright_to) + "\b" + actionValueMap.get("value") + "%";
        }
        return description;
    }

    @Override
    public void selectSceneAction(Activity context) {
        ActivitySkipUtil.INSTANCE.skipSceneTriggerConditionSelectActivity(context, ActivitySkipUtil.ConditionType.ACTION, this);
    }

    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    public List<ActionItem> getActionItemList(Context context) {
        // The list is built once and cached in the inherited field, so later calls return the same
        // list instance. Its order must stay in step with getActionIndex.
        if (actionItemList == null) {
            actionItemList = new ArrayList<>();
            actionItemList.add(new DeviceOn());
            actionItemList.add(new DeviceOff());
            actionItemList.add(new DeviceOnOff());
            actionItemList.add(new LightBrightUp());
            actionItemList.add(new LightBrightDown());
            // The custom item receives the map held at the first call. If actionValueMap is later
            // replaced by a new map, this cached item keeps the earlier one.
            actionItemList.add(new LightBrightCustom(actionValueMap));
        }
        return actionItemList;
    }

    @Override
    public String getActionLogDescription(Context context) {
        // The text is lower-cased with the default locale, so for id 120 the percentage text
        // appears in the log as well.
        String description = getActionDescription(context).toLowerCase();
        return description;
    }

    @Override
    public int getActionIndex() {
        int index = -1;
        // Ids 100 to 104 map to positions 0 to 4, and id 120 maps to position 5, the
        // custom-brightness item. Any other id gives -1.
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
            case 120:
                index = 5;
                break;
        }
        return index;
    }

    @Override
    public String getEncryptType(Context context) {
        return "1001";
    }

    @Override
    public int getZigBeeDeviceType() {
        return 228;
    }
}
