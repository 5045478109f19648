/*
 * Adapts a list of maps to one-line rows, reading only the "telephone" key of each map. Rows are
 * recycled through convertView. The list is kept by reference, so changes to it show after a
 * refresh of the adapter.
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
 * Rows of the users a device is shared with: each shows the user's "telephone".
 */
public class AuthListAdapter extends BaseAdapter {
    private final Context context;
    private final List<Map<String, Object>> list;

    public AuthListAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; nothing here guards against it.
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
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // Any value type is shown through toString, so a numeric telephone still displays. A
        // missing key or null value gives an empty row rather than the text "null".
        Object telephone = list.get(position).get("telephone");
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(telephone == null ? "" : telephone.toString());
        return convertView;
    }
}
