/*
 * Single-choice smoke-sensor trigger. Outside AddOrEditSceneActivity, a pick sets trigger id 11
 * and returns this object to the calling screen as an OK result before finishing. Inside the scene
 * editor nothing happens.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.triggervo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.AlarmSmoke;
import com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Smoke sensor
 * Scene engine - device condition - smoke sensor status
 */
public class SmokeSensorTriggerVO extends ZigBeeDeviceTriggerVO {

    @Override
    public String getConditionDescription(Context context) {
        return context.getResources().getString(R.string.zigbee_smokesensor_smoke);
    }

    @Override
    public void selectSceneTrigger(Activity currentActivity) {
        if(currentActivity instanceof AddOrEditSceneActivity){
            //edit scence, do nothing
        }else {
            // Set before putExtra so the object handed back already carries id 11.
            setTriggerId(11);
            Intent intent = new Intent();
            intent.putExtra("object", this);
            currentActivity.setResult(Activity.RESULT_OK, intent);
            currentActivity.finish();
        }
    }

    @Override
    public List<ActionItem> getTriggerItemList() {
        // Built on the first call and reused, holding just the AlarmSmoke item.
        if(triggerItemList == null) {
            triggerItemList = new ArrayList<>();
            triggerItemList.add(new AlarmSmoke());
        }
        return triggerItemList;
    }
}
