/*
 * Switch-panel trigger offering single click, double click and long press. Selection goes to the
 * shared condition-select screen, and the description is picked from triggerId.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.triggervo;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.DoubleClick;
import com.brilavel.smartknorns.activity.scene.model.action.LongPress;
import com.brilavel.smartknorns.activity.scene.model.action.SingleClick;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Switch/switch panel - trigger
 * Scene engine - device condition - Switch status
 */
public class SwitchTriggerVO extends ZigBeeDeviceTriggerVO {
    @Override
    public String getConditionDescription(Context context) {
        // The string names do not follow the ids: 3 uses kit_pro_trigger_5, 4 uses
        // kit_pro_trigger_3 and 5 uses kit_pro_trigger_4. Any other id gives an empty string.
        switch (triggerId) {
            case 3:
                return context.getResources().getString(R.string.kit_pro_trigger_5);
            case 4:
                return context.getResources().getString(R.string.kit_pro_trigger_3);

            case 5:
                return context.getResources().getString(R.string.kit_pro_trigger_4);
        }
        return "";
    }

    @Override
    public void selectSceneTrigger(Activity currentActivity) {
        ActivitySkipUtil.INSTANCE.skipSceneTriggerConditionSelectActivity(currentActivity, ActivitySkipUtil.ConditionType.TRIGGER, this);
    }

    @Override
    public List<ActionItem> getTriggerItemList() {
        // Built once and cached, in the order single click, double click, long press.
        if(triggerItemList == null) {
            triggerItemList = new ArrayList<>();
            triggerItemList.add(new SingleClick());
            triggerItemList.add(new DoubleClick());
            triggerItemList.add(new LongPress());
        }
        return triggerItemList;
    }
}
