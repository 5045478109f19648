/*
 * Adapts a list of Ringtone items for a ListView-style widget, one row per item showing its name
 * and a check image. The list is held by reference, so getView reads whatever the caller's list
 * holds at the time. Rows are recycled through a ViewHolder stored as the row view's tag, and each
 * row's look depends only on the item's checked flag.
 */
package com.brilavel.smartknorns.activity.kitpro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.kitpro.model.Ringtone;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class RingtoneAdapter extends BaseAdapter {
    private List<Ringtone> data;

    private LayoutInflater mInflater;

    public RingtoneAdapter(Context context, List<Ringtone> data) {
        this.data = data;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Ringtone getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int id) {
        // Returns the first index of an element equal to the one at id, so two equal items share
        // the lower index.
        return data.indexOf(getItem(id));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null convertView means no recycled row is available; the holder is built once and kept
        // as the tag so that later reuse skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_ringtone, viewGroup, false);
            holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
            holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.img_check.setSelected(true);
        holder.text_name.setText(data.get(position).getName());
        if (data.get(position).isChecked()) {
            holder.text_name.setTextColor(Color.parseColor("#3FB9B7"));
            holder.img_check.setVisibility(View.VISIBLE);
        } else {
            holder.text_name.setTextColor(Color.parseColor("#333333"));
            // INVISIBLE rather than GONE keeps the check image's space, so names line up whether
            // the row is checked or not.
            holder.img_check.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView text_name;
        private ImageView img_check;
    }
}
