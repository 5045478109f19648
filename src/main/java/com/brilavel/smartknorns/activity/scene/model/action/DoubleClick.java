package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.valvato.smartplugcronus.R;

//双击
public class DoubleClick extends ActionItem{

    @Override
    public int getActionId() {
        return 5;
    }

    @Override
    public String getActionName(Context pContext) {
        return pContext.getResources().getString(R.string.kit_pro_trigger_4);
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
