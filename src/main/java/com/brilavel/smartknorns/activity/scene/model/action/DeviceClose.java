/*
 * Generic close action offered as a single choice, labelled with the common close string.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneActionType;
import com.valvato.smartplugcronus.R;

public class DeviceClose extends ActionItem {
    @Override
    public String getActionName(Context context) {
        return context.getResources().getString(R.string.common_close);
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_SINGLE_CHOOSE;
    }

    /**
     * Uses the same id as DeviceOff, SceneActionType.TYPE_ACTION_OFF, so only the label differs.
     * Clicking opens no dialog.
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
