/*
 * Backs the drop-down with the caller's own list, which is stored, not copied, so changing that
 * list and then calling notifyDataSetChanged updates the rows; each row is the platform's one-line
 * item showing an entry's SSID.
 */
package com.brilavel.smartknorns.activity.config.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.config.model.WiFiInfo;

import java.util.List;

/**
 * Lists the SSIDs of saved WiFi networks in the WiFi choice drop-down.
 */
public class WiFiListAdapter extends BaseAdapter {
    private Context context;
    private List<WiFiInfo> wifiList;

    public WiFiListAdapter(Context context, List<WiFiInfo> wifiList) {
        this.context = context;
        this.wifiList = wifiList;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since the count is read from it directly.
        return wifiList.size();
    }

    @Override
    public Object getItem(int position) {
        return wifiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row, not the network, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a row with no recycled view is inflated; the text is set below in both cases,
            // so a reused row never shows an old SSID.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(wifiList.get(position).getSsid());
        return convertView;
    }
}
