package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.valvato.smartplugcronus.R;

/**
 * 网关门铃动作
 */

public class KitProDoorbell extends ActionItem{
    public KitProDoorbell() {
    }

    @Override
    public int getActionId() {
        return 118;
    }

    @Override
    public String getActionName(Context pContext) {
        return pContext.getResources().getString(R.string.scene_trigger_gateway_doorbell);
    }

    @Override
    public int getActionItemType() {
        return  1;
    }

    @Override
    public void onItemClick(Context pContext, DialogSelectListener pListener) {

    }

    @Override
    public void dismissDialog() {

    }
}
