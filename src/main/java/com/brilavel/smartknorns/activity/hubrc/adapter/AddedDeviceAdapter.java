/*
 * Backs a grid with the given list, inflating each row from item_rc_grid and filling it with the
 * device's icon resource and name. A null list shows as an empty grid.
 */
package com.brilavel.smartknorns.activity.hubrc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.valvato.smartplugcronus.R;

import java.util.List;

/**
 * The remote controls already added to a hub: icon and name a row.
 */
public class AddedDeviceAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<DeviceShortCutVO> mData;

    public AddedDeviceAdapter(Context context, List<DeviceShortCutVO> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the grid shows nothing instead of failing.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is only valid until the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a row with no recycled view is inflated. Icon and name are set on every call,
            // so a reused row never keeps the previous device's values.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rc_grid, parent, false);
        }
        DeviceShortCutVO vo = mData.get(position);
        ((ImageView) convertView.findViewById(R.id.item_icon)).setImageResource(vo.getDeviceIcon(mContext));
        ((TextView) convertView.findViewById(R.id.item_name)).setText(vo.getDeviceName());
        return convertView;
    }
}
