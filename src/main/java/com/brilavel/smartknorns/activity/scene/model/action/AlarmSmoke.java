package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.valvato.smartplugcronus.R;

/**
 * Smoke alarm option. Type 1 items have a fixed value and no dialog, so click and dismiss do
 * nothing.
 */
public class AlarmSmoke extends ActionItem {

    @Override
    public String getActionName(Context context) {
        return context.getResources().getString(R.string.zigbee_smokesensor_smoke);
    }

    @Override
    public int getActionItemType() {
        return 1;
    }

    @Override
    public int getActionId() {
        // Equals SceneTriggerType.TYPE_SMOKE_ALARM (0xb).
        return 11;
    }

    @Override
    public void onItemClick(Context context, DialogSelectListener listener) {

    }

    @Override
    public void dismissDialog() {

    }
}
