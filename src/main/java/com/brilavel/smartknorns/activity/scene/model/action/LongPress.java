package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.valvato.smartplugcronus.R;

//长按
public class LongPress extends ActionItem {

    @Override
    public int getActionId() {
        return 3;
    }

    @Override
    public String getActionName(Context pContext) {
        return pContext.getResources().getString(R.string.kit_pro_trigger_5);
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
