/*
 * Scene action for an indoor siren, built on the ZigBee base class. It offers raising and clearing
 * the alarm, and it maps actionId 117 and 119 to descriptions and list positions. It always
 * reports itself as authorized and online. Its list label is a fixed resource string rather than
 * the device name, and it offers no delay option.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.AlarmingOff;
import com.brilavel.smartknorns.activity.scene.model.action.AlarmingOn;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class IndoorSirenZigbeeActionVO extends ZigBeeDeviceActionVO {
    @Override
    public boolean isDeviceAction() {
        return true;
    }

    @Override
    protected String getDefaultZigBeeDeviceName(Context context) {
        return context.getResources().getString(R.string.zigbee_node_default_title_indoor_siren);
    }

    @Override
    public String getActionListDisplayName(Context context) {
        // This overrides the inherited name lookup, so every siren shows the same default title in
        // the action list, whatever name the device carries.
        return context.getResources().getString(R.string.zigbee_node_default_title_indoor_siren);
    }

    @Override
    protected String getDefaultSuperDeviceName(Context context) {
        return context.getResources().getString(R.string.kit_pro_simple_name);
    }

    @Override
    public String getActionDescription(Context context) {
        String description = "";
        // Only ids 117 and 119 are described. Any other id yields an empty string, which the log
        // description then lower-cases unchanged.
        if (actionId == 117) {
            description = context.getResources().getString(R.string.zigbee_scene_action_indoor_siren_alarm);
        } else if (actionId == 119) {
            description = context.getResources().getString(R.string.zigbee_scene_action_indoor_siren_alarm_clear);
        }
        return description;
    }

    @Override
    public void selectSceneAction(Activity context) {
        ActivitySkipUtil.INSTANCE.skipSceneTriggerConditionSelectActivity(context, ActivitySkipUtil.ConditionType.ACTION, this);
    }

    @Override
    public boolean hasDelay() {
        return false;
    }

    @Override
    public List<ActionItem> getActionItemList(Context context) {
        if (actionItemList == null) {
            actionItemList = new ArrayList<>();
            // The order matches getActionIndex: id 117 picks position 0 (AlarmingOn) and id 119
            // picks position 1 (AlarmingOff).
            actionItemList.add(new AlarmingOn());
            actionItemList.add(new AlarmingOff());
        }
        return actionItemList;
    }

    @Override
    public String getActionLogDescription(Context context) {
        String description = getActionDescription(context).toLowerCase();
        return description;
    }

    @Override
    public int getActionIndex() {
        int index = -1;
        switch (actionId) {
            case 117:
                index = 0;
                break;
            case 119:
                index = 1;
                break;
        }
        return index;
    }

    @Override
    public boolean hasAuth(Context context) {
        // Unlike DeviceActionVO, this method and isOnline consult neither deviceCore, the shortcut
        // model nor the suggestion flag.
        return true;
    }

    @Override
    public boolean isOnline(Context context) {
        return true;
    }

    @Override
    public String getEncryptType(Context context) {
        return "1001";
    }

    @Override
    public int getZigBeeDeviceType() {
        return 221;
    }
}
