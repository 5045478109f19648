/*
 * Manual trigger with no device behind it. Authorisation and online checks return true, and the
 * description and list name are the same manual-condition string. Choosing it outside the scene
 * editor sets trigger id 100 and returns this object as the OK result.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.triggervo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity;
import com.valvato.smartplugcronus.R;

import java.util.List;

/**
 * Manual Constraint
 * Scene engine - button constraint
 */
public class ManualTriggerVO extends SceneTriggerVO {
    @Override
    public List<ActionItem> getTriggerItemList() {
        // Returns null rather than an empty list, so any caller iterating this result must check
        // for null first.
        return null;
    }

     @Override
    public boolean hasAuth(Context context) {
        return true;
    }

    @Override
    public boolean isOnline(Context context) {
        return true;
    }

    @Override
    public String getConditionDescription(Context context) {
        // The same string as getTriggerListDisplayName, so the list entry and the condition text
        // read identically.
        return context.getResources().getString(R.string.scene_condition_complete_manual);
    }

    @Override
    public String getTriggerListDisplayName(Context context) {
        return context.getResources().getString(R.string.scene_condition_complete_manual);
    }

    @Override
    public void selectSceneTrigger(Activity currentActivity) {
        // In the editor the pick is ignored and the trigger id keeps its current value.
        if (currentActivity instanceof AddOrEditSceneActivity) {
            //edit scence, do nothing
        } else {
            // Set before the object goes into the intent, so the receiver sees id 100 under
            // "object".
            setTriggerId(100);
            Intent intent = new Intent();
            intent.putExtra("object", this);
            currentActivity.setResult(Activity.RESULT_OK, intent);
            currentActivity.finish();
        }
    }

    /**
     * Uses a fixed drawable rather than any device image.
     */
    @Override
    public int getImageRes(Context context){
        return R.drawable.scene_ic_trigger_manual;
    }
}
