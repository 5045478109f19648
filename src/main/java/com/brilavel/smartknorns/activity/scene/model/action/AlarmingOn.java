/*
 * Scene action that sounds an indoor siren alarm, offered as a single choice with a string
 * resource label.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.valvato.smartplugcronus.R;

public class AlarmingOn extends ActionItem {

    @Override
    public String getActionName(Context context) {
        return context.getResources().getString(R.string.zigbee_scene_action_indoor_siren_alarm);
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_SINGLE_CHOOSE;
    }

    /**
     * The id is the literal 117, not a SceneActionType constant as in AlarmingOff. Clicking the
     * item opens nothing.
     */
    @Override
    public int getActionId() {
        return 117;
    }

    @Override
    public void onItemClick(Context context, DialogSelectListener listener) {

    }

    @Override
    public void dismissDialog() {

    }
}
