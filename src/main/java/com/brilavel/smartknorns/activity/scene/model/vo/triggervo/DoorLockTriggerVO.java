/*
 * Door-lock trigger whose behaviour branches on triggerId. Id 1000000 is chosen through the lock
 * user screen, and every other id goes through the shared condition-select screen.
 * getConditionDescription maps ids 36 and 1000000 to their strings. The two choice items are built
 * once and cached in triggerItemList.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.triggervo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.DoorLockCustomOpenClick;
import com.brilavel.smartknorns.activity.scene.model.action.DoorLockOpenClick;
import com.brilavel.smartknorns.device.lock.manager.LockIDManagerActivity;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class DoorLockTriggerVO extends ZigBeeDeviceTriggerVO{
    @Override
    public String getConditionDescription(Context context) {
        // Any id other than 36 or 1000000 falls through to an empty string.
        switch (triggerId) {
            case 36:
                return context.getString(R.string.doorlock_opening_time);
            case 1000000:
                return context.getString(R.string.doorlock_set_user_open);
        }
        return "";
    }

    @Override
    public void selectSceneTrigger(Activity currentActivity) {
        // Passes this object and isFromTrigger=true to LockIDManagerActivity and waits for a
        // result under request code 12, so the calling activity's onActivityResult must handle
        // that code.
        if (triggerId == 1000000) {
            Intent intent = new Intent(currentActivity, LockIDManagerActivity.class);
            intent.putExtra("object", this);
            intent.putExtra("isFromTrigger", true);
            currentActivity.startActivityForResult(intent, 12);
        } else {
            ActivitySkipUtil.INSTANCE.skipSceneTriggerConditionSelectActivity(currentActivity, ActivitySkipUtil.ConditionType.TRIGGER, this);
        }
    }

    @Override
    public List<ActionItem> getTriggerItemList() {
        // Built on the first call; later calls return the same list.
        if(triggerItemList == null){
            triggerItemList = new ArrayList<>();
            triggerItemList.add(new DoorLockOpenClick());
            // This item keeps a reference to this trigger object, unlike the plain open-click
            // item.
            triggerItemList.add(new DoorLockCustomOpenClick(this));
        }
        return triggerItemList;
    }
}
