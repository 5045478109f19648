/*
 * Trigger item for detected motion, a single choice labelled from a string resource.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneTriggerType;
import com.valvato.smartplugcronus.R;

public class DetectMotion extends ActionItem {
    @Override
    public String getActionName(Context context) {
        return context.getResources().getString(R.string.scene_trigger_motion);
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_SINGLE_CHOOSE;
    }

    /**
     * Returns SceneTriggerType.TYPE_MOTION_ACTIVE (0x2). The empty click and dismiss handlers mean
     * no dialog opens and no value is stored.
     */
    @Override
    public int getActionId() {
        return SceneTriggerType.TYPE_MOTION_ACTIVE;
    }

    @Override
    public void onItemClick(Context context, DialogSelectListener listener) {

    }

    @Override
    public void dismissDialog() {

    }
}
