/*
 * Describes a single-choice arming action with a localized label and a fixed numeric id; a click
 * opens no dialog and stores no value.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.valvato.smartplugcronus.R;

/**
 * 布防
 */

public class KitPrimeArming extends ActionItem {

    public KitPrimeArming() {
    }
    @Override
    public String getActionName(Context pContext) {
        return pContext.getString(R.string.kit_prime_arming);
    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public int getActionId() {
        // Returned as a bare literal; nothing in this class ties it to the SceneActionType
        // constants that sibling items use.
        return 113;
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_SINGLE_CHOOSE;
    }

    @Override
    public void onItemClick(Context pContext, DialogSelectListener pListener) {

    }
}
