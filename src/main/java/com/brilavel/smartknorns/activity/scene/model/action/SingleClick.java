package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.valvato.smartplugcronus.R;

//单击
public class SingleClick extends ActionItem{
    @Override
    public int getActionId() {
        return 4;
    }

    @Override
    public String getActionName(Context pContext) {
        return pContext.getResources().getString(R.string.kit_pro_trigger_3);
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
