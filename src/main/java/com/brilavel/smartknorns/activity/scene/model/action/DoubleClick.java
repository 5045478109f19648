/*
 * Describes the switch double-click trigger as a single-choice scene item: it reports the
 * double-click trigger id and a localized label, while a click opens no dialog and stores no
 * value.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneTriggerType;
import com.valvato.smartplugcronus.R;

//双击
public class DoubleClick extends ActionItem{

    @Override
    public int getActionId() {
        return SceneTriggerType.TYPE_SWITCH_DOUBLE_CLICK;
    }

    @Override
    public String getActionName(Context pContext) {
        return pContext.getResources().getString(R.string.kit_pro_trigger_4);
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_SINGLE_CHOOSE;
    }

    /**
     * Deliberately empty, so no dialog appears and pListener is never notified for this item.
     */
    @Override
    public void onItemClick(Context pContext, DialogSelectListener pListener) {

    }

    @Override
    public void dismissDialog() {

    }
}
