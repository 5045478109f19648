/*
 * Trigger item for a door sensor reporting closed, a single choice labelled from a string
 * resource.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneTriggerType;
import com.valvato.smartplugcronus.R;

public class DoorClose extends ActionItem {
    @Override
    public String getActionName(Context context) {
        return context.getResources().getString(R.string.kit_pro_trigger_1);
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_SINGLE_CHOOSE;
    }

    /**
     * Returns SceneTriggerType.TYPE_DOOR_SENSOR_CLOSE (0x1), the partner of DoorOpen's 0x0.
     * Clicking opens no dialog.
     */
    @Override
    public int getActionId() {
        return SceneTriggerType.TYPE_DOOR_SENSOR_CLOSE;
    }

    @Override
    public void onItemClick(Context context, DialogSelectListener listener) {

    }

    @Override
    public void dismissDialog() {

    }
}
