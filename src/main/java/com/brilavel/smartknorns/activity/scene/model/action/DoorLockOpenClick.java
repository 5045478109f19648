/*
 * Trigger item for a door lock being opened, a single choice labelled from a string resource.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneTriggerType;
import com.valvato.smartplugcronus.R;

public class DoorLockOpenClick extends ActionItem {
    @Override
    public String getActionName(Context context) {
        return context.getString(R.string.doorlock_opening_time);
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_SINGLE_CHOOSE;
    }

    /**
     * Returns SceneTriggerType.TYPE_SCENE_DOOR_LOCK_OPEN (0x24). Unlike DoorLockCustomOpenClick,
     * clicking launches nothing.
     */
    @Override
    public int getActionId() {
        return SceneTriggerType.TYPE_SCENE_DOOR_LOCK_OPEN;
    }

    @Override
    public void onItemClick(Context context, DialogSelectListener listener) {

    }

    @Override
    public void dismissDialog() {

    }
}
