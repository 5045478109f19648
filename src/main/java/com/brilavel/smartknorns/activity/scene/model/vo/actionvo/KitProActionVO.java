/*
 * Describes a scene action aimed at the kit pro device. It turns the numeric actionId into a
 * label, a picker position and a fixed set of four choices. The known ids 113, 114, 117 and 118
 * map to the arming, disarm, alarming and doorbell action classes. getActionDescription uses that
 * mapping directly, while getActionItemList and getActionIndex use it by position, so a change to
 * one of these three methods needs the same change in the other two.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.KitProAlarming;
import com.brilavel.smartknorns.activity.scene.model.action.KitProArming;
import com.brilavel.smartknorns.activity.scene.model.action.KitProDisarm;
import com.brilavel.smartknorns.activity.scene.model.action.KitProDoorbell;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class KitProActionVO extends DeviceActionVO {

    @Override
    public String getActionDescription(Context context) {
        // Each branch creates a fresh action object only to read its localized name. An id outside
        // the four cases returns an empty string rather than null, so callers can use the result
        // without a null check.
        switch (actionId) {
            case 113:
                return new KitProArming().getActionName(context);
            case 114:
                return new KitProDisarm().getActionName(context);
            case 117:
                return new KitProAlarming().getActionName(context);
            case 118:
                return new KitProDoorbell().getActionName(context);
            default:
                return "";
        }
    }

    @Override
    public String getActionLogDescription(Context context) {
        // Lowercases with the default locale, so an unknown id still yields an empty string.
        return getActionDescription(context).toLowerCase();
    }

    @Override
    protected String getDefaultDeviceName(Context context) {
        return context.getResources().getString(R.string.kit_pro_simple_name);
    }

    @Override
    public void selectSceneAction(Activity activity) {
        ActivitySkipUtil.INSTANCE.skipSceneTriggerConditionSelectActivity(activity, ActivitySkipUtil.ConditionType.ACTION, this);
    }

    @Override
    public List<ActionItem> getActionItemList(Context context) {
        // The list is built on the first call and kept in the inherited field. Later calls return
        // that same instance and ignore context.
        if(actionItemList == null){
            actionItemList = new ArrayList<>();
            actionItemList.add(new KitProArming());
            actionItemList.add(new KitProDisarm());
            actionItemList.add(new KitProAlarming());
            actionItemList.add(new KitProDoorbell());
        }
        return actionItemList;
    }

    @Override
    public int getActionIndex() {
        // Positions follow the insertion order in getActionItemList. For example, 117 returns 2
        // because KitProAlarming is the third item added. Ids not listed fall through to -1.
        switch (actionId) {
            case 113:
                return 0;
            case 114:
                return 1;
            case 117:
                return 2;
            case 118:
                return 3;
        }
        return -1;
    }

    @Override
    public int getDeviceType() {
        // Fixed device type code that the shared scene code reads for this class.
        return 19;
    }

    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    public String getEncryptType(Context context) {
        return "1001";
    }
}
