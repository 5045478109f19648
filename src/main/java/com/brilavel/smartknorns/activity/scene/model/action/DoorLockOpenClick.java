package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.valvato.smartplugcronus.R;

/**
 * Door lock opened trigger. Id 36 equals SceneTriggerType.TYPE_SCENE_DOOR_LOCK_OPEN (0x24).
 */
public class DoorLockOpenClick extends ActionItem {
    @Override
    public String getActionName(Context context) {
        return context.getString(R.string.doorlock_opening_time);
    }

    @Override
    public int getActionItemType() {
        return 1;
    }

    @Override
    public int getActionId() {
        return 36;
    }

    @Override
    public void onItemClick(Context context, DialogSelectListener listener) {

    }

    @Override
    public void dismissDialog() {

    }
}
