/*
 * Supplies scene-action details for the ZigBee device with type code 226, which has only open and
 * close actions. The stored actionId is turned into display and log texts and into a position in
 * the two-entry action list. The base class uses the default-name hooks when stored names are
 * missing. Fixed flags mark it as a device action that accepts a delay.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.DeviceClose;
import com.brilavel.smartknorns.activity.scene.model.action.DeviceOpen;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class WindowPusherActionVO extends ZigBeeDeviceActionVO {

    @Override
    protected String getDefaultZigBeeDeviceName(Context context) {
        // Used only when deviceCore is null. This is the last fallback in the base class's
        // getDeviceName.
        return context.getResources().getString(R.string.device_default_name_window_pusher);
    }

    @Override
    protected String getDefaultSuperDeviceName(Context context) {
        // Fallback for a null stored super-device name in the base class.
        return context.getResources().getString(R.string.kit_pro_simple_name);
    }

    @Override
    public String getActionDescription(Context context) {
        // Id 100 gives open text and 101 gives close text. No on/off toggle is mapped, so 102 or
        // any other id returns the empty string.
        String actionDescription = "";
        if (actionId == 101) {
            actionDescription = context.getResources().getString(R.string.common_close);
        } else if (actionId == 100) {
            actionDescription = context.getResources().getString(R.string.common_open);
        }

        return actionDescription;
    }

    @Override
    public void selectSceneAction(Activity activity) {
        ActivitySkipUtil.INSTANCE.skipSceneTriggerConditionSelectActivity(activity, ActivitySkipUtil.ConditionType.ACTION, this);
    }

    @Override
    public List<ActionItem> getActionItemList(Context context) {
        // Created once and then cached. Open at index 0 and Close at index 1 must match
        // getActionIndex.
        if (actionItemList == null) {
            actionItemList = new ArrayList<>();
            actionItemList.add(new DeviceOpen());
            actionItemList.add(new DeviceClose());
        }
        return actionItemList;
    }

    @Override
    public int getActionIndex() {
        // For example, 100 maps to 0 and 101 maps to 1. Every other id, including 102, gives -1.
        int result = -1;
        switch (actionId) {
            case 100:
                result = 0;
                break;
            case 101:
                result = 1;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public int getZigBeeDeviceType() {
        return 226;
    }

    @Override
    public String getEncryptType(Context context) {
        return "1001";
    }

    @Override
    public String getActionLogDescription(Context context) {
        // Lower-cases the description with the default locale. The result is empty for unmapped
        // ids.
        return getActionDescription(context).toLowerCase();
    }

    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    public boolean isDeviceAction() {
        return true;
    }
}
