/*
 * Preset curtain action that opens the curtain fully. It keeps value "100" with type "DEFAULT" in
 * the inherited sceneValueMap and reports SceneActionType.TYPE_ACTION_ON.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneActionType;
import com.valvato.smartplugcronus.R;

import java.util.HashMap;

public class CurtainZigBeeFullOpen extends ActionItem {

    public CurtainZigBeeFullOpen() {
        // Filling the map in the constructor means the preset is present even if the item is never
        // clicked.
        sceneValueMap = new HashMap<>();
        sceneValueMap.put("value", "100");
        sceneValueMap.put("type", "DEFAULT");
    }

    @Override
    public String getActionName(Context context) {
        return context.getResources().getString(R.string.scene_action_curtain_full_open);
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_SINGLE_CHOOSE;
    }

    @Override
    public int getActionId() {
        return SceneActionType.TYPE_ACTION_ON;
    }

    @Override
    public void onItemClick(Context context, DialogSelectListener listener) {
        // A click writes the same pair again, overwriting anything put into the map since then.
        // The null check guards the inherited field.
        if (sceneValueMap != null) {
            sceneValueMap.put("value", "100");
            sceneValueMap.put("type", "DEFAULT");
        }
    }

    @Override
    public void dismissDialog() {

    }
}
