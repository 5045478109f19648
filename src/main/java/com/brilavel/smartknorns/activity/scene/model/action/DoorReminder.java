/*
 * Trigger item for a door reminder event, a single choice labelled from a string resource.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneTriggerType;
import com.valvato.smartplugcronus.R;

public class DoorReminder extends ActionItem {

    @Override
    public String getActionName(Context context) {
        return context.getResources().getString(R.string.kit_pro_log_trigger_8);
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_SINGLE_CHOOSE;
    }

    /**
     * Returns SceneTriggerType.TYPE_DOOR_REMINDER (0x8). The empty click and dismiss handlers mean
     * no dialog opens and no value is stored.
     */
    @Override
    public int getActionId() {
        return SceneTriggerType.TYPE_DOOR_REMINDER;
    }

    @Override
    public void onItemClick(Context context, DialogSelectListener listener) {

    }

    @Override
    public void dismissDialog() {

    }
}
