package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.valvato.smartplugcronus.R;

/**
 * Generic close action with off id 101, labelled with the common "close" text.
 */
public class DeviceClose extends ActionItem {
    @Override
    public String getActionName(Context context) {
        return context.getResources().getString(R.string.common_close);
    }

    @Override
    public int getActionItemType() {
        return 1;
    }

    @Override
    public int getActionId() {
        return 101;
    }

    @Override
    public void onItemClick(Context context, DialogSelectListener listener) {

    }

    @Override
    public void dismissDialog() {

    }
}
