/*
 * Represents the scene action that sends a notification instead of driving a device. It reports no
 * parent device, a null super-device name and a null choice list, and it always counts as online
 * and authorized. When picked outside AddOrEditSceneActivity, selectSceneAction stamps action id
 * 116 and returns this object through the activity result. createDTOInstance later turns it into a
 * SceneActionDTO with the same command 116, an empty MAC and this object's delay.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity;
import com.brilavel.smartknorns.biz.model.dto.SceneActionDTO;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class NotificationActionVO extends SceneActionVO {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public String getActionDescription(Context context) {
        return context.getResources().getString(R.string.scene_action_notification_description);
    }

    @Override
    public String getActionListDisplayName(Context context) {
        return context.getResources().getString(R.string.scene_action_notification);
    }

    @Override
    public boolean isDeviceAction() {
        return false;
    }

    @Override
    public int getImageRes(Context context) {
        return R.drawable.scene_ic_item_notification;
    }

    @Override
    public String getSuperDeviceName(Context context) {
        // Null because a notification has no owning device, so callers must handle a null name.
        return null;
    }

    @Override
    public void selectSceneAction(Activity activity) {
        // Called from AddOrEditSceneActivity this does nothing and does not finish that screen.
        // Called from any other activity, it returns the action as a result.
        if(activity instanceof AddOrEditSceneActivity){
            return;
        }
        // Set before the intent is built so the returned object already carries id 116, the same
        // command that createDTOInstance writes.
        setActionId(116);
        Intent intent = new Intent();
        // Stored under the "object" key, so the receiving activity must read that same key.
        intent.putExtra("object", this);
        activity.setResult(Activity.RESULT_OK, intent);
        // The activity is finished right after setResult, which delivers RESULT_OK to whoever
        // started it.
        activity.finish();
    }

    @Override
    public SceneActionDTO createDTOInstance(Context context, SceneVO scene) {
        SceneActionDTO action = new SceneActionDTO();
        // Copies this object's id and the scene's id into the DTO. The MAC is an empty string
        // rather than null because no device is involved.
        action.setId(this.id);
        action.setSceneId(scene.getSceneId());
        action.setCmd(116);
        // The encode type is written here as "1001" directly. getEncryptType returns null for this
        // class, so the DTO does not use it.
        action.setEncodeType("1001");
        action.setDeviceMac("");
        action.setDelayTime(this.delay);
        return action;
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
    public String getActionLogDescription(Context context) {
        return getActionDescription(context);
    }

    @Override
    public int getActionIndex() {
        // Always 0 because this action has no list of choices to index into.
        return 0;
    }

    @Override
    public List<ActionItem> getActionItemList(Context context) {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }

    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    public String getEncryptType(Context context) {
        return null;
    }

    @Override
    public boolean hasParentDevice() {
        return false;
    }
}
