/*
 * Scene item for a gas leak event, labelled from a string resource and offered as a single choice.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneTriggerType;
import com.valvato.smartplugcronus.R;

public class AlarmGas extends ActionItem{

    @Override
    public String getActionName(Context context) {
        return context.getResources().getString(R.string.zigbee_gassensor_leak);
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_SINGLE_CHOOSE;
    }

    /**
     * Returns trigger code 0xa from SceneTriggerType. onItemClick and dismissDialog are empty, so
     * picking this item opens no dialog and stores no value.
     */
    @Override
    public int getActionId() {
        return SceneTriggerType.TYPE_GAS_ALARM;
    }

    @Override
    public void onItemClick(Context context, DialogSelectListener listener) {

    }

    @Override
    public void dismissDialog() {

    }
}
