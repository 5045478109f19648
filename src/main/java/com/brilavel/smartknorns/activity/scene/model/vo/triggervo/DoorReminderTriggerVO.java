/*
 * Single-choice contact-sensor trigger. Picking it outside AddOrEditSceneActivity sets trigger id
 * 8 and returns this object to the calling screen as an OK result. Inside the scene editor the
 * pick does nothing and the id is left unchanged.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.triggervo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.DoorReminder;
import com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact sensor
 * Scene engine - device condition - contact sensor status
 */
public class DoorReminderTriggerVO extends ZigBeeDeviceTriggerVO {

    @Override
    public void selectSceneTrigger(Activity currentActivity) {
        if (currentActivity instanceof AddOrEditSceneActivity) {
            //edit scence, do nothing
        } else {
            // The id is set before the object goes into the result intent, so the receiver finds
            // id 8 on the "object" extra; finish() then closes this screen.
            setTriggerId(8);
            Intent intent = new Intent();
            intent.putExtra("object", this);
            currentActivity.setResult(Activity.RESULT_OK, intent);
            currentActivity.finish();
        }
    }

    @Override
    public String getConditionDescription(Context context) {
        // The text does not depend on triggerId.
        return context.getResources().getString(R.string.kit_pro_log_trigger_8);
    }

    @Override
    public List<ActionItem> getTriggerItemList() {
        // Built on the first call and reused afterwards, holding the one DoorReminder item.
        if(triggerItemList == null) {
            triggerItemList = new ArrayList<>();
            triggerItemList.add(new DoorReminder());
        }
        return triggerItemList;
    }
}
