/*
 * Scene action that clears an indoor siren alarm, offered as a single choice with a string
 * resource label.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneActionType;
import com.valvato.smartplugcronus.R;

public class AlarmingOff extends ActionItem {

    @Override
    public String getActionName(Context context) {
        return context.getResources().getString(R.string.zigbee_scene_action_indoor_siren_alarm_clear);
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_SINGLE_CHOOSE;
    }

    /**
     * Its id is SceneActionType.TYPE_ACTION_CANCEL. The empty onItemClick and dismissDialog mean
     * choosing it needs no further input and stores no value.
     */
    @Override
    public int getActionId() {
        return SceneActionType.TYPE_ACTION_CANCEL;
    }

    @Override
    public void onItemClick(Context context, DialogSelectListener listener) {

    }

    @Override
    public void dismissDialog() {

    }
}
