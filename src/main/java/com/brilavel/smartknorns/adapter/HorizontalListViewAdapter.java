/*
 * Adapts a list of maps to two-line rows from the platform's simple_list_item_2 layout: the use
 * goes on the first line and the month name on the second. A given convertView is reused, so the
 * layout is inflated only for rows without one.
 */
package com.brilavel.smartknorns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Monthly energy use, one column a month: the use ("electrict_power_user") over the month name
 * ("electrict_power_mother_text").
 */
public class HorizontalListViewAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The wildcard lets a list of any Map subtype, such as List<HashMap<String, Object>>, be
     * passed as is.
     */
    private final List<? extends Map<String, Object>> list;

    public HorizontalListViewAdapter(Context context, List<? extends Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // String.valueOf never throws here. A missing key shows as the text "null", and a value
        // such as 12.5 shows as "12.5".
        Map<String, Object> item = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(String.valueOf(item.get("electrict_power_user")));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(String.valueOf(item.get("electrict_power_mother_text")));
        return convertView;
    }
}
