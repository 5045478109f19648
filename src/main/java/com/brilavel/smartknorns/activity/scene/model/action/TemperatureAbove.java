/*
 * Lets the user pick a temperature for a temperature trigger whose value map carries compareType
 * "1". A temperature picker writes the chosen integer into the map's "value" entry, and
 * getActionName turns that entry into display text through CommonUtil. The picker is built on the
 * first click and reused on later clicks until dismissDialog drops it.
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

//温度高于
public class TemperatureAbove extends ActionItem {
    private TempNumberPicker iNumberPicker;


    /**
     * Keeps the caller's map object rather than a copy, so the compareType written here is visible
     * to the caller; a null map is replaced by a new one.
     */
    public TemperatureAbove(Map<String, String> pSceneValueMap){
        sceneValueMap = pSceneValueMap;
        if(sceneValueMap == null){
            sceneValueMap = new HashMap<String, String>();
            sceneValueMap.put("compareType","1");
        }else{
            sceneValueMap.put("compareType","1");
        }
    }

    @Override
    public int getActionId() {
        return SceneTriggerType.TYPE_TEMPERATURE;
    }

    @Override
    public String getActionName(Context pContext) {
        String value;
        value = sceneValueMap.get("value");

        // The number text in the label comes from CommonUtil's temperatureConvert applied to the
        // stored string, not from the raw value directly.
        return pContext.getResources().getString(R.string.scene_trigger_above)
                + " " + CommonUtil.INSTANCE.temperatureConvert(pContext,"" + value);
    }

    @Override
    public String getActionListItemName(Context pContext) {
        return pContext.getResources().getString(R.string.scene_trigger_above_temp);
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_NUMBER_PICK;
    }

    @Override
    public void onItemClick(Context pContext, final DialogSelectListener pListener) {
        // Written again on every click, so the map still carries "1" even if the caller changed
        // that entry after construction.
        sceneValueMap.put("compareType","1");

        if(iNumberPicker == null){
            iNumberPicker = new TempNumberPicker();
            iNumberPicker.init(pContext);

            // A missing value becomes an empty string before it is handed to the picker.
            String value = sceneValueMap.get("value");
            if(value == null){
                value = "";
            }
            iNumberPicker.show(value);
            // Registered only when the picker is first built, so a pListener passed on later
            // clicks is not used until dismissDialog clears the picker. Picking 25 stores "25",
            // which getActionName then passes to the converter.
            iNumberPicker.setTemperatureSelectListener(new TempNumberPicker.TemperatureSelectListener() {
                @Override
                public void onTemperatureSelected(int pTemperature) {
                    sceneValueMap.put("value",pTemperature + "");

                    if(pListener != null){
                        pListener.onValueSelected();
                    }
                }
            });
        }else{
            String value = sceneValueMap.get("value");
            if(value == null){
                value = "";
            }
            iNumberPicker.show(value);
        }
    }

    @Override
    public void dismissDialog() {
        // Nulling the field makes the next click build a new picker bound to that click's
        // listener.
        if(iNumberPicker != null){
            iNumberPicker.dismiss();
            iNumberPicker = null;
        }
    }
}
