/*
 * Supplies scene-action details for the ZigBee device with type code 206, which offers on, off and
 * on/off actions. It turns the stored actionId into display and log texts and into a position in
 * the list of selectable actions. The base class uses the default-name hooks when stored names are
 * absent. The fixed flags mark it as a device action that accepts a delay.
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

public class WallSwitch3GActionVO extends ZigBeeDeviceActionVO {

    @Override
    protected String getDefaultZigBeeDeviceName(Context context) {
        // Used by the base class's getDeviceName only when there is no deviceCore at all.
        return context.getResources().getString(R.string.zigbee_title_wall_switch_3g);
    }

    @Override
    protected String getDefaultSuperDeviceName(Context context) {
        // Returned by the base class's getSuperDeviceName when deviceCore holds no super-device
        // name.
        return context.getResources().getString(R.string.kit_pro_simple_name);
    }

    @Override
    public String getActionDescription(Context context) {
        // Maps actionId to text: 100 gives on, 101 gives off and 102 gives on/off. Any other id
        // falls through and returns the empty string.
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
        // Lazily created once and then reused through the inherited field. Entry order sets the
        // indices: 0 is On, 1 is Off and 2 is OnOff.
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
        // Converts actionId into an index into getActionItemList. For example, 102 gives 2, which
        // is DeviceOnOff. Unmatched ids keep the initial -1.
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
        return 206;
    }

    @Override
    public String getEncryptType(Context context) {
        return "1001";
    }

    @Override
    public String getActionLogDescription(Context context) {
        // Derived from getActionDescription, so it follows the same id mapping, with the
        // default-locale lower-case applied.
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
