/*
 * Generic turn-off action offered as a single choice with a string resource label.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneActionType;
import com.valvato.smartplugcronus.R;

public class DeviceOff extends ActionItem {
    @Override
    public String getActionName(Context context) {
        return context.getResources().getString(R.string.scene_action_turn_off);
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_SINGLE_CHOOSE;
    }

    /**
     * TYPE_ACTION_OFF is also returned by DeviceClose, CameraSleep and CurtainZigBeeFullClose;
     * their labels tell them apart.
     */
    @Override
    public int getActionId() {
        return SceneActionType.TYPE_ACTION_OFF;
    }

    @Override
    public void onItemClick(Context context, DialogSelectListener listener) {

    }

    @Override
    public void dismissDialog() {

    }
}
