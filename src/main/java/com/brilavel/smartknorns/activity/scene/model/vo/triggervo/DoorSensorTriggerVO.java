/*
 * Contact-sensor trigger with open and close choices. Selection always goes to the shared
 * condition-select screen, and the description is chosen from triggerId.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.triggervo;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.DoorClose;
import com.brilavel.smartknorns.activity.scene.model.action.DoorOpen;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact sensor
 * Scene engine - device condition - contact sensor status
 */
public class DoorSensorTriggerVO extends ZigBeeDeviceTriggerVO {
    @Override
    public String getConditionDescription(Context context) {
        // Ids 0 and 8 share one string, so id 8 (the id DoorReminderTriggerVO sets) is described
        // the same as id 0. Any id other than 0, 1 or 8 gives an empty string.
        if (triggerId == 0 || triggerId == 8) {
            return context.getResources().getString(R.string.kit_pro_trigger_0);
        } else if (triggerId == 1) {
            return context.getResources().getString(R.string.kit_pro_trigger_1);
        }
        return "";
    }

    @Override
    public void selectSceneTrigger(Activity currentActivity) {
        ActivitySkipUtil.INSTANCE.skipSceneTriggerConditionSelectActivity(currentActivity, ActivitySkipUtil.ConditionType.TRIGGER, this);

    }

    @Override
    public List<ActionItem> getTriggerItemList() {
        // Lazily built once, with DoorOpen first and DoorClose second.
        if(triggerItemList == null) {
            triggerItemList = new ArrayList<>();
            triggerItemList.add(new DoorOpen());
            triggerItemList.add(new DoorClose());
        }
        return triggerItemList;
    }
}
