/*
 * Trigger item for a door sensor reporting open, a single choice labelled from a string resource.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneTriggerType;
import com.valvato.smartplugcronus.R;

public class DoorOpen extends ActionItem {
    @Override
    public String getActionName(Context context) {
        return context.getResources().getString(R.string.kit_pro_trigger_0);
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_SINGLE_CHOOSE;
    }

    /**
     * Returns SceneTriggerType.TYPE_DOOR_SENSOR_OPEN (0x0), the partner of DoorClose's 0x1.
     * Clicking opens no dialog.
     */
    @Override
    public int getActionId() {
        return SceneTriggerType.TYPE_DOOR_SENSOR_OPEN;
    }

    @Override
    public void onItemClick(Context context, DialogSelectListener listener) {

    }

    @Override
    public void dismissDialog() {

    }
}
