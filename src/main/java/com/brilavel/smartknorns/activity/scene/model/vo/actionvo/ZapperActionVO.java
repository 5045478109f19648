/*
 * Describes scene actions for a non-ZigBee device, type code 63, through DeviceActionVO.
 * getActionDescription turns the stored actionId into a localized text for power, light-mode or
 * brightness actions. Navigation opens the shared selection screen in ACTION mode. Unlike the
 * ZigBee action classes, it builds no cached action list of its own.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class ZapperActionVO extends DeviceActionVO {

    @Override
    protected String getDefaultDeviceName(Context context) {
        // Default name that DeviceActionVO can use for this device type.
        return context.getResources().getString(R.string.init_config_product_name_zapper);
    }

    @Override
    public String getActionDescription(Context context) {
        // The branches are tested in order and the first match sets the text. An id that matches
        // no branch leaves the empty string.
        String actionDescription = "";
        if (actionId == 101) {
            actionDescription = context.getResources().getString(R.string.scene_action_turn_off);
        } else if (actionId == 100) {
            actionDescription = context.getResources().getString(R.string.scene_action_turn_on);
        } else if (actionId == 102) {
            actionDescription = context.getResources().getString(R.string.scene_action_turn_on_off);
        }
        else if(actionId == 105)
        {
            // Id 105 selects the daylight-mode text. Ids 110, 111 and 112 select the colorful,
            // night and flowing mode texts.
            actionDescription = context.getResources().getString(R.string.scene_action_light_daylight_mode);
        }
        else if(actionId == 110)
        {
            actionDescription = context.getResources().getString(R.string.scene_action_light_colorful_mode);
        }
        else if(actionId == 111)
        {
            actionDescription = context.getResources().getString(R.string.scene_action_light_night_mode);
        }
        else if(actionId == 112)
        {
            actionDescription = context.getResources().getString(R.string.scene_action_light_flowing_mode);
        }
        else if(actionId == 103)
        {
            // Ids 103 and 104 select brightness-up and brightness-down texts.
            actionDescription = context.getResources().getString(R.string.scene_action_light_bright_up);
        }
        else if(actionId == 104)
        {
            actionDescription = context.getResources().getString(R.string.scene_action_light_bright_down);
        }
        else if(actionId == 101)
        {
            actionDescription = context.getResources().getString(R.string.scene_action_zapper_uv_off);
        }
        else if(actionId == 100)
        {
            actionDescription = context.getResources().getString(R.string.scene_action_zapper_uv_on);
        }
        else if(actionId == 102)
        {
            actionDescription = context.getResources().getString(R.string.scene_action_zapper_uv_on_off);
        }
        return actionDescription;
    }

    @Override
    public void selectSceneAction(Activity activity) {
        // Opens the shared selection screen in ACTION mode and passes this object to it.
        ActivitySkipUtil.INSTANCE.skipSceneTriggerConditionSelectActivity(activity, ActivitySkipUtil.ConditionType.ACTION, this);
    }

    @Override
    public List<ActionItem> getActionItemList(Context context) {
        return null;
    }

    @Override
    public int getActionIndex() {
        return 0;
    }

    @Override
    public int getDeviceType() {
        // The type code here feeds DeviceActionVO, not the ZigBee type hook used by the other
        // action classes.
        return 63;
    }

    @Override
    public String getEncryptType(Context context) {
        return "1000";
    }

    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    public String getActionLogDescription(Context context) {
        return null;
    }
}
