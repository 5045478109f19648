/*
 * Shows one row per DeviceNodeModel in an arming setup list. Each row has the node's name and a
 * trigger description chosen by the node type, and the row's switch carries the model in a keyed
 * tag. Every call inflates a new row and ignores convertView, and any failure while filling the
 * row is printed and swallowed.
 */
package com.brilavel.smartknorns.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brilavel.smartknorns.cache.FoxconnArmingCache;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.valvato.smartplugcronus.R;

import java.util.List;

/**
 * 警戒配置自定义适配器
 */
public class FoxconnArmingAdapter extends ArrayAdapter<DeviceNodeModel> {
    private List<DeviceNodeModel> foxconnAutoControlModels;
    private Context context;
    public FoxconnArmingAdapter(Context context,
                                     List<DeviceNodeModel> foxconnAutoControlModels) {
        super(context, 0, foxconnAutoControlModels);
        this.foxconnAutoControlModels = foxconnAutoControlModels;
        this.context = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context has to be an Activity; the cast sits outside the try block, so a
        // ClassCastException here reaches the caller.
        Activity activity = (Activity) getContext();
        try {
            DeviceNodeModel foxconnAutoControlModel = foxconnAutoControlModels.get(position);
            // A new row is inflated for every call, so recycled views are never reused.
            convertView = activity.getLayoutInflater().inflate(R.layout.foxcommarming_item,
                    null);
            FoxconnArmingCache foxconnArmingCache = new FoxconnArmingCache(
                    convertView);
            convertView.setTag(foxconnArmingCache);
            TextView armtype = foxconnArmingCache.getArmtype();
            armtype.setText(foxconnAutoControlModel.getNodeName());
            TextView armdes = foxconnArmingCache.getArmdes();
            // Only "rt_zigbee" nodes get the motion text; every other type falls back to the door
            // or window text. A null node type also falls back to the door or window text.
            if ("rt_zigbee".equals(foxconnAutoControlModel.getNodeType())) { //人体传感器
                armdes.setText(context.getResources().getString(R.string.someone_passed_triggered_87));
                armtype.setText(foxconnAutoControlModel.getNodeName());
            }
            else {
                armdes.setText(context.getResources().getString(R.string.door_window_trigger_1461));
                armtype.setText(foxconnAutoControlModel.getNodeName());
            }
            //增加控件tag标识
            foxconnArmingCache.getArmswitch().setTag(R.id.foxconnarmitemvalue,foxconnAutoControlModel);
        } catch (Exception e) {
            // A failure such as a bad position is only printed, and the method then returns
            // whatever convertView holds at that point.
            e.printStackTrace();
        }
        return convertView;
    }
}
