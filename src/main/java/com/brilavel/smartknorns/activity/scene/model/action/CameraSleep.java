/*
 * Scene action that puts a camera to sleep, offered as a single choice labelled from a string
 * resource.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneActionType;
import com.valvato.smartplugcronus.R;

public class CameraSleep extends ActionItem {

    @Override
    public String getActionName(Context context) {
        return context.getResources().getString(R.string.scene_action_camera_sleep);
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_SINGLE_CHOOSE;
    }

    /**
     * Shares SceneActionType.TYPE_ACTION_OFF with other off-style items such as DeviceOff, so only
     * the label tells them apart. Clicking opens no dialog.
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
