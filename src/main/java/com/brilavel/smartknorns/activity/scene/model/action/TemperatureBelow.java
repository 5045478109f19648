/*
 * Models the scene trigger "temperature below a value". The chosen value and a compareType of "0"
 * are kept in the inherited sceneValueMap. The constructor seeds that map, and onItemClick fills
 * it through a TempNumberPicker dialog. The label joins a string resource with the stored value
 * passed through CommonUtil.temperatureConvert.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneTriggerType;
import com.brilavel.smartknorns.activity.scene.model.TempNumberPicker;
import com.brilavel.smartknorns.util.CommonUtil;
import com.valvato.smartplugcronus.R;

import java.util.HashMap;
import java.util.Map;

public class TemperatureBelow extends ActionItem {

    /**
     * The given map is kept and written to, not copied, so the caller's map gets compareType "0".
     * A null map is replaced by a new one.
     */
    public TemperatureBelow(Map<String, String> valueMap) {
        this.sceneValueMap = valueMap;
        if (sceneValueMap == null) {
            sceneValueMap = new HashMap<>();
            sceneValueMap.put("compareType", "0");
        } else {
            sceneValueMap.put("compareType", "0");
        }
    }

    @Override
    public String getActionName(Context context) {
        // A missing value reaches temperatureConvert as the text "null", because the map lookup is
        // joined to an empty string.
        return context.getResources().getString(R.string.scene_trigger_below) +
                " " +
                CommonUtil.INSTANCE
                        .temperatureConvert(context, sceneValueMap.get("value") + "");
    }

    @Override
    public String getActionListItemName(Context context) {
        return context.getResources().getString(R.string.scene_trigger_below_temp);
    }

    @Override
    public int getActionId() {
        return SceneTriggerType.TYPE_TEMPERATURE;
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_NUMBER_PICK;
    }

    private TempNumberPicker iNumberPicker;

    @Override
    public void onItemClick(Context context, DialogSelectListener listener) {
        // The picker and its listener are built only on the first click. Later clicks just reshow
        // it with the current value, so the first click's listener stays in use until
        // dismissDialog clears the picker.
        sceneValueMap.put("compareType", "0");
        if (iNumberPicker == null) {
            iNumberPicker = new TempNumberPicker();
            iNumberPicker.init(context);
            String value = sceneValueMap.get("value");
            iNumberPicker.show(value == null ? "" : value);
            iNumberPicker.setTemperatureSelectListener(temperature -> {
                sceneValueMap.put("value", "" + temperature);
                if (listener != null) {
                    listener.onValueSelected();
                }
            });
        } else {
            String value = sceneValueMap.get("value");
            iNumberPicker.show(value == null ? "" : value);
        }
    }

    @Override
    public void dismissDialog() {
        if (iNumberPicker != null) {
            iNumberPicker.dismiss();
            iNumberPicker = null;
        }
    }
}
