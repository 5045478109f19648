/*
 * Supplies scene-action details for the ZigBee plug with type code 222, which offers on, off and
 * on/off actions. It maps the stored actionId to display and log texts and to an index into the
 * cached list of selectable actions. Default-name hooks feed the base class's name fallbacks.
 * Fixed flags mark it as a device action that accepts a delay.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.DeviceOff;
import com.brilavel.smartknorns.activity.scene.model.action.DeviceOn;
import com.brilavel.smartknorns.activity.scene.model.action.DeviceOnOff;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class XBPlug10ZigbeeActionVO extends ZigBeeDeviceActionVO {

    @Override
    protected String getDefaultZigBeeDeviceName(Context context) {
        // Last fallback used by the base class's getDeviceName, reached only when deviceCore is
        // null.
        return context.getResources().getString(R.string.zigbee_xb_plug_default_name_10);
    }

    @Override
    protected String getDefaultSuperDeviceName(Context context) {
        // Returned by the base class when the stored super-device name is null.
        return context.getResources().getString(R.string.kit_pro_simple_name);
    }

    @Override
    public String getActionDescription(Context context) {
        // Id 100 gives on text, 101 gives off and 102 gives on/off. Any other id gives the empty
        // string.
        String actionDescription = "";
        if (actionId == 101) {
            actionDescription = context.getResources().getString(R.string.scene_action_turn_off);
        } else if (actionId == 100) {
            actionDescription = context.getResources().getString(R.string.scene_action_turn_on);
        } else if (actionId == 102) {
            actionDescription = context.getResources().getString(R.string.scene_action_turn_on_off);
        }

        return actionDescription;
    }


    @Override
    public void selectSceneAction(Activity activity) {
        ActivitySkipUtil.INSTANCE.skipSceneTriggerConditionSelectActivity(activity, ActivitySkipUtil.ConditionType.ACTION, this);
    }

    @Override
    public List<ActionItem> getActionItemList(Context context) {
        // Built on the first call, then the same cached list is returned each time. Its order
        // defines the indices produced by getActionIndex.
        if (actionItemList == null) {
            actionItemList = new ArrayList<>();
            actionItemList.add(new DeviceOn());
            actionItemList.add(new DeviceOff());
            actionItemList.add(new DeviceOnOff());
        }
        return actionItemList;
    }

    @Override
    public int getActionIndex() {
        // Maps actionId to its list position: 100 gives 0, 101 gives 1 and 102 gives 2. Any other
        // value gives -1.
        int result = -1;
        switch (actionId) {
            case 100:
                result = 0;
                break;
            case 101:
                result = 1;
                break;
            case 102:
                result = 2;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public int getZigBeeDeviceType() {
        return 222;
    }

    @Override
    public String getEncryptType(Context context) {
        return "1001";
    }

    @Override
    public String getActionLogDescription(Context context) {
        // Lower-cases the display text using the default locale. Unmapped ids stay empty.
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
