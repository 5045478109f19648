/*
 * Action that turns a device on and off, offered as a single choice with a string resource label.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneActionType;
import com.valvato.smartplugcronus.R;

public class DeviceOnOff extends ActionItem {
    @Override
    public String getActionName(Context context) {
        return context.getResources().getString(R.string.scene_action_turn_on_off);
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_SINGLE_CHOOSE;
    }

    /**
     * Among the items shown, only this one returns SceneActionType.TYPE_ACTION_ON_OFF. Clicking
     * opens no dialog and stores no value.
     */
    @Override
    public int getActionId() {
        return SceneActionType.TYPE_ACTION_ON_OFF;
    }

    @Override
    public void onItemClick(Context context, DialogSelectListener listener) {

    }

    @Override
    public void dismissDialog() {

    }
}
