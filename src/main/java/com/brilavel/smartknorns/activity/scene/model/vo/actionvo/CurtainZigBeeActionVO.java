/*
 * Scene action for a ZigBee curtain of device type 208, with four rows: fully open, half open,
 * fully closed, and a custom position that reads its data from actionValueMap. getActionIndex
 * recovers the selected row from actionId and the map's type and value entries.
 * getActionDescription uses the name of the chosen actionItem, and getActionLogDescription
 * lowercases it.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.CurtainZigBeeFullClose;
import com.brilavel.smartknorns.activity.scene.model.action.CurtainZigBeeFullOpen;
import com.brilavel.smartknorns.activity.scene.model.action.CurtainZigBeeHalfOpen;
import com.brilavel.smartknorns.activity.scene.model.action.CurtainZigBeeOpenCustom;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class CurtainZigBeeActionVO extends ZigBeeDeviceActionVO {

    @Override
    public String getActionLogDescription(Context mContext){
        return getActionDescription(mContext).toLowerCase();
    }

    @Override
    protected String getDefaultZigBeeDeviceName(Context mContext) {
        return mContext.getResources().getString(R.string.zigbee_default_title_curtain);
    }

    @Override
    protected String getDefaultSuperDeviceName(Context mContext) {
        return mContext.getResources().getString(R.string.kit_pro_simple_name);
    }

    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    public boolean isDeviceAction() {
        return true;
    }

    @Override
    public void selectSceneAction(final Activity activity) {
        ActivitySkipUtil.INSTANCE.skipSceneTriggerConditionSelectActivity(activity, ActivitySkipUtil.ConditionType.ACTION, this);
    }

    @Override
    public List<ActionItem> getActionItemList(Context mContext) {
        // The list is cached after the first call, so CurtainZigBeeOpenCustom keeps the
        // actionValueMap reference held at that moment. The row order (0 full open, 1 half, 2 full
        // close, 3 custom) matches getActionIndex.
        if (actionItemList == null) {
            actionItemList = new ArrayList<>();
            actionItemList.add(new CurtainZigBeeFullOpen());
            actionItemList.add(new CurtainZigBeeHalfOpen());
            actionItemList.add(new CurtainZigBeeFullClose());
            actionItemList.add(new CurtainZigBeeOpenCustom(actionValueMap));

        }
        return actionItemList;
    }

    @Override
    public String getActionDescription(Context mContext) {
        // With no item chosen yet, the full-close name is shown as the default.
        if (actionItem != null){
            return actionItem.getActionName(mContext);
        }
        return new CurtainZigBeeFullClose().getActionName(mContext);
    }

    @Override
    public int getActionIndex() {
        // Close is decided by the id alone, before the map is examined.
        if (actionId == 101) {
            return 2;
        }
        // Otherwise type and value choose the row: CUSTOM gives 3, DEFAULT with value "50" gives
        // 1, and any other DEFAULT value, such as "100", gives 0. A null map or any other type
        // gives -1.
        if(actionValueMap != null){
            if("CUSTOM".equals(actionValueMap.get("type"))) {
                return 3;
            }else if("DEFAULT".equals(actionValueMap.get("type"))) {
                // "50" is the half-open position
                if ("50".equals(actionValueMap.get("value"))){
                    return 1;
                }
                return 0;
            }
        }
        return -1;
    }



    @Override
    public String getEncryptType(Context mContext) {
        return "1001";
    }


    @Override
    public int getZigBeeDeviceType() {
        return 208;
    }
}
