/*
 * Scene action for a camera, which can be woken with actionId 100 or put to sleep with 101.
 * hasAuth and isOnline both look up the camera in CameraListManager by deviceCore's MAC. A
 * suggested action (isSuggestion) passes either check even when no camera is found. Device type
 * 500 and the fixed encode type feed the shared DeviceActionVO behaviour, and delays are not
 * offered.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.CameraAwake;
import com.brilavel.smartknorns.activity.scene.model.action.CameraSleep;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;
import com.v2.clsdk.model.CameraInfo;

import java.util.ArrayList;
import java.util.List;

public class CameraActionVO extends DeviceActionVO {

    @Override
    public int getDeviceType() {
        return 500;
    }

    @Override
    public boolean hasDelay() {
        return false;
    }

    @Override
    protected String getDefaultDeviceName(Context mContext) {
        return mContext.getResources().getString(R.string.camera_device_name);
    }

    @Override
    public boolean hasAuth(Context mContext) {
        // With a device bound, the action counts as authorised when the camera list knows this
        // MAC. For example, an unknown MAC with isSuggestion false returns false. With no device
        // bound, only isSuggestion decides.
        if (deviceCore != null) {
            CameraInfo cameraInfo = CameraListManager.getInstance().getCameraInfo(deviceCore.getDeviceMac());
            return cameraInfo != null || isSuggestion;
        }
        return isSuggestion;
    }

    @Override
    public boolean isOnline(Context mContext) {

        if (deviceCore != null) {
            CameraInfo cameraInfo = CameraListManager.getInstance().getCameraInfo(deviceCore.getDeviceMac());
            // A known camera counts as online if it reports online or the action is a suggestion;
            // an unknown camera falls back to isSuggestion alone.
            return cameraInfo != null  ? (cameraInfo.isOnline() || isSuggestion) : isSuggestion;
        }

        return isSuggestion;
    }

    @Override
    public String getActionDescription(Context mContext) {
        // Ids other than 100 and 101 give an empty label, so the lowercased log text is empty too.
        if (actionId == 101){
            return mContext.getResources().getString(R.string.scene_action_camera_sleep);
        } else if(actionId == 100) {
            return mContext.getResources().getString(R.string.scene_action_camera_wake_up);
        }
        return "";
    }

    @Override
    public void selectSceneAction(final Activity activity) {
        ActivitySkipUtil.INSTANCE.skipSceneTriggerConditionSelectActivity(activity, ActivitySkipUtil.ConditionType.ACTION, this);
    }
    @Override
    public List<ActionItem> getActionItemList(Context mContext) {
        // The list is cached after the first call; wake is row 0 and sleep row 1, matching what
        // getActionIndex returns for ids 100 and 101.
        if (actionItemList == null) {
            actionItemList = new ArrayList<>();
            actionItemList.add(new CameraAwake());
            actionItemList.add(new CameraSleep());
        }
        return actionItemList;
    }

    @Override
    public int getActionIndex() {
        switch (actionId){
            case 100:
                return 0;
            case 101:
                return 1;
        }
        return -1;
    }
    @Override
    public String getActionLogDescription(Context mContext) {
        return getActionDescription(mContext).toLowerCase();
    }

    @Override
    public String getEncryptType(Context mContext) {
        return "1001";
    }
}
