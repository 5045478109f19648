/*
 * Describes a daylight light-mode action as a single-choice scene item with a localized label and
 * a fixed numeric id; a click opens no dialog and stores no value.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.valvato.smartplugcronus.R;

public class LightModeDaylight extends ActionItem {
    @Override
    public int getActionId() {
        // Returned as a bare literal; nothing in this class ties it to the SceneActionType
        // constants that sibling items use.
        return 105;
    }

    @Override
    public String getActionName(Context pContext) {
        return pContext.getResources().getString(R.string.scene_action_light_daylight_mode);
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_SINGLE_CHOOSE;
    }

    @Override
    public void onItemClick(Context pContext, DialogSelectListener pListener) {

    }

    @Override
    public void dismissDialog() {

    }
}
