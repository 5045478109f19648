package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.valvato.smartplugcronus.R;

/**
 * On/off action with id 102, distinct from the separate on (100) and off (101) ids.
 */
public class DeviceOnOff extends ActionItem {
    @Override
    public String getActionName(Context context) {
        return context.getResources().getString(R.string.scene_action_turn_on_off);
    }

    @Override
    public int getActionItemType() {
        return 1;
    }

    @Override
    public int getActionId() {
        return 102;
    }

    @Override
    public void onItemClick(Context context, DialogSelectListener listener) {

    }

    @Override
    public void dismissDialog() {

    }
}
