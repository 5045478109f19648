/*
 * Adapts a list of maps to single-choice rows, showing each map's "region" value with a check
 * mark. The mark comes only from each map's own flag, so the adapter keeps no selection itself. To
 * move the mark, the caller changes the flags and refreshes the adapter.
 */
package com.brilavel.smartknorns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;
import java.util.Map;

/**
 * Server regions to choose from: each row shows its "region" and is checked when "isSelected".
 */
public class ServerSelectedAdapter extends BaseAdapter {
    private final Context context;
    private final List<Map<String, Object>> list;

    public ServerSelectedAdapter(Context context, List<Map<String, Object>> list) {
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
            // A recycled row keeps the single-choice layout, so the cast below holds for it as
            // well.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        Map<String, Object> item = list.get(position);
        // The cast works because the root of the single-choice layout is itself a CheckedTextView.
        CheckedTextView text = (CheckedTextView) convertView;
        text.setText(String.valueOf(item.get("region")));
        // Only a Boolean true checks the row. A missing key, null, or the string "true" all leave
        // it unchecked.
        text.setChecked(Boolean.TRUE.equals(item.get("isSelected")));
        return convertView;
    }
}
