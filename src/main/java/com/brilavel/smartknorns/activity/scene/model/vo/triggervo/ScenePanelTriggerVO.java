/*
 * Scene-panel trigger whose description is the default panel-button name with a button number
 * appended from triggerId. Unlike the other device triggers here, it overrides the device lookup
 * in DeviceTriggerVO and reports authorised and online. It offers no choice items.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.triggervo;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.valvato.smartplugcronus.R;

import java.util.List;

/**
 * Scene panel
 * Scene engine - device condition - scene panel status
 */
public class ScenePanelTriggerVO extends DeviceTriggerVO {
    @Override
    public String getConditionDescription(Context context) {
        String sceneName = context.getResources().getString(R.string.device_default_name_scene_panel_button);
        // Ids 28 to 35 append the digits 1 to 8 in order; for example, id 30 gives the base name
        // plus "3". Any other id returns the base name with no number.
        switch (triggerId) {
            case 28:
                sceneName += "1";
                break;
            case 29:
                sceneName += "2";
                break;
            case 30:
                sceneName += "3";
                break;
            case 31:
                sceneName += "4";
                break;
            case 32:
                sceneName += "5";
                break;
            case 33:
                sceneName += "6";
                break;
            case 34:
                sceneName += "7";
                break;
            case 35:
                sceneName += "8";
                break;
        }
        return sceneName;
    }

    @Override
    public void selectSceneTrigger(Activity currentActivity) {

    }

    @Override
    public List<ActionItem> getTriggerItemList() {
        // Returns null, not an empty list, so callers must check before iterating.
        return null;
    }

    @Override
    public boolean hasAuth(Context context) {
        // Returns true without consulting deviceCore or its ShortcutModel.
        return true;
    }

    @Override
    public boolean isOnline(Context context) {
        return true;
    }
}
