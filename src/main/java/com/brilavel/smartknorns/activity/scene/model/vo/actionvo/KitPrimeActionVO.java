/*
 * Scene action for the KitPrime kit, offering arm and disarm items. It turns the stored actionId
 * into description and log text by borrowing the display names of action item objects. Ids 113,
 * 114 and 117 get a description. The item list holds only the two KitPro items, so getActionIndex
 * can point only at those.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.KitPrimeArming;
import com.brilavel.smartknorns.activity.scene.model.action.KitProArming;
import com.brilavel.smartknorns.activity.scene.model.action.KitProDisarm;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class KitPrimeActionVO extends DeviceActionVO {

    @Override
    public boolean isDeviceAction() {
        return true;
    }

    @Override
    public int getDeviceType() {
        return 20;
    }

    @Override
    protected String getDefaultDeviceName(Context context) {
        // This fallback is used only when deviceCore is null or gives a null name.
        return context.getResources().getString(R.string.device_default_name_kit_prime);
    }

    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    public String getActionDescription(Context context) {
        String description = "";
        // Each call builds a fresh action item just to read its localized name. An unknown id
        // returns an empty string.
        if (actionId == 113) {
            description = new KitProArming().getActionName(context);
        } else if (actionId == 114) {
            description = new KitProDisarm().getActionName(context);
        } else if (actionId == 117) {
            description = new KitPrimeArming().getActionName(context);
        }
        return description;
    }

    @Override
    public void selectSceneAction(Activity context) {
        ActivitySkipUtil.INSTANCE.skipSceneTriggerConditionSelectActivity(context, ActivitySkipUtil.ConditionType.ACTION, this);
    }

    @Override
    public List<ActionItem> getActionItemList(Context context) {
        // The list is cached on the first call, and getActionIndex counts positions in the order
        // of these two items.
        if (actionItemList == null) {
            actionItemList = new ArrayList<>();
            actionItemList.add(new KitProArming());
            actionItemList.add(new KitProDisarm());
        }
        return actionItemList;
    }

    @Override
    public String getActionLogDescription(Context context) {
        // The log text reuses the display description, lower-cased with the default locale, so an
        // unknown id is logged as an empty string.
        String description = getActionDescription(context).toLowerCase();
        return description;
    }

    /**
     * Ids 113 and 114 give indexes 0 and 1, matching the two list items. Ids 117 and 118 have no
     * item in that two-item list and give -1.
     */
    @Override
    public int getActionIndex() {
        int index = -1;
        if (actionId == 113) {
            index = 0;
        } else if (actionId == 114) {
            index = 1;
        } else if (actionId == 117) {
            index = -1;
        } else if (actionId == 118) {
            index = -1;
        }
        return index;
    }

    @Override
    public String getEncryptType(Context context) {
        return "1001";
    }
}
