/*
 * Door lock trigger item that launches LockIDManagerActivity with the stored DoorLockTriggerVO
 * instead of opening a dialog. Its id is TYPE_SCENE_DOOR_LOCK_CUSTOM (1000000), and its type is
 * TYPE_ACTION_ITEM_NUMBER_PICK. Any result comes back through the launching Activity's
 * onActivityResult with request code 12, and the DialogSelectListener is never called here.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneTriggerType;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.DoorLockTriggerVO;
import com.brilavel.smartknorns.device.lock.manager.LockIDManagerActivity;
import com.valvato.smartplugcronus.R;

public class DoorLockCustomOpenClick extends ActionItem {

    /**
     * Sent to the launched screen as the "object" extra. Because it travels as an Intent extra,
     * its class has to be Parcelable or Serializable.
     */
    private DoorLockTriggerVO triggerVO;

    public DoorLockCustomOpenClick(DoorLockTriggerVO triggerVO) {
        this.triggerVO = triggerVO;
    }

    @Override
    public String getActionName(Context context) {
        return context.getString(R.string.doorlock_set_user_open);
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_NUMBER_PICK;
    }

    @Override
    public int getActionId() {
        return SceneTriggerType.TYPE_SCENE_DOOR_LOCK_CUSTOM;
    }

    @Override
    public void onItemClick(Context context, DialogSelectListener listener) {

        Intent intent = new Intent(context, LockIDManagerActivity.class);
        intent.putExtra("object", triggerVO);
        intent.putExtra("isFromTrigger", true);

        // startActivityForResult needs an Activity, so with any other Context the click does
        // nothing.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 12);
        }
    }

    @Override
    public void dismissDialog() {

    }
}
