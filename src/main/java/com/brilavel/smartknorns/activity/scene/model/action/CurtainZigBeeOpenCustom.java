/*
 * Curtain action whose open position the user picks with a PercentNumberPicker, stored in
 * sceneValueMap as "value" with type "CUSTOM". onItemClick creates the picker on first use and
 * shows the current value. The picker's listener writes the choice into the map and notifies the
 * DialogSelectListener, and getActionName rebuilds the label from the stored value. dismissDialog
 * closes the picker and drops it, so the next click builds a fresh one.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneActionType;
import com.brilavel.smartknorns.activity.scene.model.PercentNumberPicker;
import com.valvato.smartplugcronus.R;

import java.util.HashMap;
import java.util.Map;

public class CurtainZigBeeOpenCustom extends ActionItem {

    /**
     * Null until the first click and again after dismissDialog. Non-null means a picker and its
     * listener already exist.
     */
    private PercentNumberPicker iNumberPicker;

    public CurtainZigBeeOpenCustom(Map<String, String> sceneValueMap) {
        this.sceneValueMap = sceneValueMap;
        // A non-null map is kept by reference, so later writes land in the caller's map. A null
        // map is replaced by a new one holding only type "CUSTOM", so the generic label shows
        // until a value is picked.
        if (this.sceneValueMap == null) {
            this.sceneValueMap = new HashMap<>();
            this.sceneValueMap.put("type", "CUSTOM");
        }
    }

    @Override
    public String getActionName(Context context) {
        String mName;
        String s = sceneValueMap.get("value");
        // With value "35" the label is the "open to" string, a backspace character, then "35%". A
        // missing or empty value falls back to the plain custom label.
        if ((s != null) && (!s.isEmpty())) {
            mName = context.getResources().getString(R.string.scene_action_curtain_open_custom_to);
            mName += "\b";
            mName += s;
            mName += "%";
        } else {
            mName = context.getResources().getString(R.string.scene_action_curtain_open_custom);
        }
        return mName;
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_NUMBER_PICK;
    }

    @Override
    public int getActionId() {
        return SceneActionType.TYPE_ACTION_ON;
    }

    @Override
    public void onItemClick(Context context, DialogSelectListener listener) {

        if (iNumberPicker == null) {
            iNumberPicker = new PercentNumberPicker(context.getResources().getString(R.string.scene_action_curtain_open_progress));
            iNumberPicker.init(context);
            String value = sceneValueMap.get("value");
            // A missing value becomes "" so the picker gets a non-null string on first show.
            if (value == null) {
                value = "";
            }

            iNumberPicker.show(value);
            // The listener is registered once per picker instance. It stores the chosen string,
            // marks the entry CUSTOM and then calls onValueSelected if a listener was given.
            iNumberPicker.setPercentSelectListener(selectedValue -> {
                sceneValueMap.put("value", selectedValue);
                sceneValueMap.put("type", "CUSTOM");
                if (listener != null) {
                    listener.onValueSelected();
                }
            });
        } else {
            // Later clicks reuse the existing picker and its listener, only showing it again with
            // the value now in the map.
            iNumberPicker.show(sceneValueMap.get("value"));
        }
    }

    @Override
    public void dismissDialog() {
        // Clearing the field makes the next onItemClick build a new picker bound to that call's
        // DialogSelectListener.
        if (iNumberPicker != null) {
            iNumberPicker.dismiss();
            iNumberPicker = null;
        }
    }
}
