/*
 * Describes a flowing light-mode action as a single-choice scene item: it reports the
 * SceneActionType flowing-mode id and a localized label, while a click opens no dialog and stores
 * no value.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneActionType;
import com.valvato.smartplugcronus.R;

public class LightModeFlowing extends ActionItem {
    @Override
    public int getActionId() {
        return SceneActionType.TYPE_ACTION_MODE_FLOWING;
    }

    @Override
    public String getActionName(Context pContext) {
        return pContext.getResources().getString(R.string.scene_action_light_flowing_mode);
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_SINGLE_CHOOSE;
    }

    /**
     * Deliberately empty, so no dialog appears and pListener is never notified.
     */
    @Override
    public void onItemClick(Context pContext, DialogSelectListener pListener) {

    }

    @Override
    public void dismissDialog() {

    }
}
