/*
 * Lists node-type titles to choose from when adding a node. Each row shows the title and an icon
 * picked by comparing the title with localised string resources. getView inflates a new row on
 * every call and ignores the convertView it is given, storing a new row cache in the row's tag
 * each time. Any failure while filling a row is printed and swallowed.
 */
package com.brilavel.smartknorns.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brilavel.smartknorns.cache.FoxconnAddNodeCache;
import com.valvato.smartplugcronus.R;

import java.util.List;

/**
 * 添加节点自定义适配器
 */
public class FoxconnAddNodeAdapter extends ArrayAdapter<String> {
    /**
     * This is the same list passed to the ArrayAdapter super constructor, so positions here match
     * the base class's getCount.
     */
    private List<String> list;
    private Context context;
    public FoxconnAddNodeAdapter(Context context,
                                 List<String> list) {
        // The resource id is 0 because getView inflates its own layout, so the ArrayAdapter
        // default row view is never used.
        super(context, 0, list);
        this.list = list;
        this.context = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context has to be an Activity. Any other Context makes this cast throw before the
        // try block, so that exception is not caught here.
        Activity activity = (Activity) getContext();
        try {
            String title = list.get(position);
            // A fresh row is inflated for every position, so views are never recycled in this
            // adapter.
            convertView = activity.getLayoutInflater().inflate(R.layout.foxconnaddnode_item,
                    null);
            FoxconnAddNodeCache foxconnAddNodeCache = new FoxconnAddNodeCache(
                    convertView);
            convertView.setTag(foxconnAddNodeCache);
            foxconnAddNodeCache.getTxt().setText(title);
            // Titles are matched by exact equality with strings read from the current locale's
            // resources, so a title must come from the same string resource to get its icon. The
            // first match wins, and a title that matches none keeps whatever image the layout
            // defines.
            if (title.equals(context.getResources().getString(R.string.zigbee_title_motion_sensor))) { //人体传感器
                foxconnAddNodeCache.getImg().setImageResource(R.drawable.ic_item_motion_sensor);
            }
            else if(title.equals(context.getResources().getString(R.string.zigbee_title_door_sensor))){//门磁
                foxconnAddNodeCache.getImg().setImageResource(R.drawable.ic_item_door_sensor);
            }
            else if(title.equals(context.getResources().getString(R.string.zigbee_title_env_sensor))){//温湿度
                foxconnAddNodeCache.getImg().setImageResource(R.drawable.ic_item_env_sensor);
            }
            else if(title.equals(context.getResources().getString(R.string.zigbee_title_mini_us))){//超声波
                foxconnAddNodeCache.getImg().setImageResource(R.drawable.ic_item_mini_us);
            }
            else if(title.equals(context.getResources().getString(R.string.zigbee_title_switch))){//开关
                foxconnAddNodeCache.getImg().setImageResource(R.drawable.ic_item_switch);
            }
            else if(title.equals(context.getResources().getString(R.string.zigbee_title_wall_switch_1g))){//开关面板
                foxconnAddNodeCache.getImg().setImageResource(R.drawable.ic_item_wall_switch_1g);
            }
            else if(title.equals(context.getResources().getString(R.string.zigbee_title_wall_switch_2g))){//开关面板
                foxconnAddNodeCache.getImg().setImageResource(R.drawable.ic_item_wall_switch_2g);
            }
            else if(title.equals(context.getResources().getString(R.string.zigbee_title_wall_switch_3g))){//开关面板
                foxconnAddNodeCache.getImg().setImageResource(R.drawable.ic_item_wall_switch_3g);
            }
            else if(title.equals(context.getResources().getString(R.string.zigbee_title_smoke_detector))){//烟雾
                foxconnAddNodeCache.getImg().setImageResource(R.drawable.ic_item_smoke_scene);
            }
            else if(title.equals(context.getResources().getString(R.string.zigbee_title_water_detector))){//水浸
                foxconnAddNodeCache.getImg().setImageResource(R.drawable.ic_item_water_scene);
            }
            else if(title.equals(context.getResources().getString(R.string.zigbee_title_gas_detector))){  //天然气
                foxconnAddNodeCache.getImg().setImageResource(R.drawable.ic_item_gas_scene);
            }
            else if(title.equals(context.getResources().getString(R.string.zigbee_title_add_curtain))){  //窗帘
                foxconnAddNodeCache.getImg().setImageResource(R.drawable.ic_adddevice_curtain);
            }
            else if(title.equals(context.getResources().getString(R.string.zigbee_node_default_title_indoor_siren))){  //警报器
                foxconnAddNodeCache.getImg().setImageResource(R.mipmap.ic_adddevice_indoorsiren);
            }
            else if(title.equals(context.getResources().getString(R.string.zigbee_xb_plug_default_name))){  //智能插座xbplug
                foxconnAddNodeCache.getImg().setImageResource(R.mipmap.ic_adddevice_smartplug_10a);
            }
        } catch (Exception e) {
            // Any exception, such as an out-of-range position, is only printed. If it happens
            // before inflation, the method returns the convertView that was passed in.
            e.printStackTrace();
        }
        return convertView;
    }
}
