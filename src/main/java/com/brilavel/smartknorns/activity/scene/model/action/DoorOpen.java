package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.valvato.smartplugcronus.R;

/**
 * Door sensor opened trigger. Id 0 equals SceneTriggerType.TYPE_DOOR_SENSOR_OPEN.
 */
public class DoorOpen extends ActionItem {
    @Override
    public String getActionName(Context context) {
        return context.getResources().getString(R.string.kit_pro_trigger_0);
    }

    @Override
    public int getActionItemType() {
        return 1;
    }

    @Override
    public int getActionId() {
        return 0;
    }

    @Override
    public void onItemClick(Context context, DialogSelectListener listener) {

    }

    @Override
    public void dismissDialog() {

    }
}
