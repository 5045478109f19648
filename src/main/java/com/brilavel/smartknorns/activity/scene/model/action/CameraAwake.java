/*
 * Scene action that wakes a camera, offered as a single choice labelled from a string resource.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneActionType;
import com.valvato.smartplugcronus.R;

public class CameraAwake extends ActionItem {

    @Override
    public String getActionName(Context context) {
        return context.getResources().getString(R.string.scene_action_camera_wake_up);
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_SINGLE_CHOOSE;
    }

    /**
     * Shares SceneActionType.TYPE_ACTION_ON with other on-style items such as DeviceOn, so only
     * the label tells them apart. Clicking opens no dialog.
     */
    @Override
    public int getActionId() {
        return SceneActionType.TYPE_ACTION_ON;
    }

    @Override
    public void onItemClick(Context context, DialogSelectListener listener) {
    }

    @Override
    public void dismissDialog() {

    }
}
