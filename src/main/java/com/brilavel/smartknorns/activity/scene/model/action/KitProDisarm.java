/*
 * Describes the gateway disarm action as a single-choice scene item: it reports the
 * SceneActionType disarm id and a localized label, while a click opens no dialog and stores no
 * value.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneActionType;
import com.valvato.smartplugcronus.R;

/**
 * 网关撤防动作
 */

public class KitProDisarm extends ActionItem {
    public KitProDisarm() {
    }

    @Override
    public int getActionId() {
        return SceneActionType.TYPE_ACTION_KIT_PRO_DISARM;
    }

    @Override
    public String getActionName(Context pContext) {
        return pContext.getResources().getString(R.string.scene_action_kit_pro_disarm);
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
