/*
 * Binds a list of device rows to recycled simple_list_item rows. Each row is a map with plcMac,
 * deviceMac, title and img entries. getCount reads the size of the caller's list on every call, so
 * changes to that list appear once the list view refreshes. When the constructor flag is set, each
 * row shows a tappable icon that opens UpdateTitleActivity with that row's name and addresses;
 * otherwise that icon view is hidden.
 */
package com.brilavel.smartknorns.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.UpdateTitleActivity;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PlcDevicesAdapter extends BaseAdapter {
    private LayoutInflater mInflater; // 得到一个LayoutInfalter对象用来导入布局
    private ArrayList<HashMap<String, Object>> map;
    private Context context;
    /**
     * Set once in the constructor; it decides for every row whether the rename icon is shown.
     */
    private boolean isBig2_0;// 大主机2.0
    public PlcDevicesAdapter(Context con, ArrayList<HashMap<String, Object>> map,boolean isBig2_0)// 构造函数
    {
        mInflater = LayoutInflater.from(con);
        this.map = map;
        context = con;
        this.isBig2_0 = isBig2_0;
    }


    public int getCount() {
        return map.size();
    }

    /**
     * Returns the position index rather than the row map, so callers must look the row up in the
     * list themselves.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    private static class ViewHolder {
        private TextView title;
        private TextView detail;
        private TextView scene_do_status;
        private ImageView scene_img;
        private ImageView linkage_check_img;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // 总之，我们平时只需要少量的几个item来填充整个列表，于是我们没有必要每次都调用View.inflate()去加载布局。
        // 我们完全可以重复使用第一次及之后调用inflate()方法所传递的View。这就是所谓的View的缓存或者view的重用。
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.simple_list_item, null);
            // 将listview中的每一项的View看看成一个界面，一个类似布局（activity）中的内容由递归的View.inflate组合而成
            // 使用View.inflate的方法获取布局
            vh.title = (TextView) convertView.findViewById(com.v2.clsdk.R.id.title);
            vh.detail = (TextView) convertView.findViewById(R.id.detail);
            vh.scene_do_status = (TextView) convertView.findViewById(R.id.scene_do_status);
            vh.scene_img = (ImageView) convertView.findViewById(R.id.img);
            vh.linkage_check_img = (ImageView) convertView.findViewById(R.id.linkage_check_img);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Rows are recycled, so each visibility is set on every bind to clear whatever the
        // previous row left behind.
        vh.linkage_check_img.setVisibility(View.GONE);
        vh.detail.setVisibility(View.VISIBLE);

        final String plcMac = "" + map.get(position).get("plcMac");// 主设备Mac
        final String deviceMac = "" + map.get(position).get("deviceMac");//设备Mac
        final String deviceName = "" + map.get(position).get("title"); //plc名称
        // The img entry is parsed as a drawable resource id. The "" + prefix lets it be stored
        // either as an Integer or as a numeric String; anything non-numeric throws
        // NumberFormatException.
        vh.scene_img.setBackgroundResource(Integer.parseInt("" + map.get(position).get("img")));
        vh.title.setText(deviceName);
        vh.detail.setText(deviceMac);

        if (isBig2_0) {
            vh.scene_do_status.setVisibility(View.VISIBLE);
            Drawable deviceTimer_ico = context.getResources().getDrawable(R.drawable.plc_update_title);
            // setCompoundDrawables draws nothing unless the drawable already has bounds, so they
            // are set to its minimum size here.
            deviceTimer_ico.setBounds(0, 0, deviceTimer_ico.getMinimumWidth(), deviceTimer_ico.getMinimumHeight());
            vh.scene_do_status.setCompoundDrawables(null, deviceTimer_ico, null,null);

            // 重命名设备名称
            vh.scene_do_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bd = new Bundle();
                    bd.putString("name", deviceName);
                    // The plc address travels under the "title" key, while the display name
                    // travels under "name".
                    bd.putString("title", plcMac);
                    bd.putString("deviceMac", deviceMac);
                    bd.putString("type", "plc_updateDeviceTitle");
                    Intent it = new Intent();
                    it.putExtras(bd);
                    it.setClass(context, UpdateTitleActivity.class);
                    context.startActivity(it);
                }
            });
        }else {
            // Without the flag the rename icon is hidden, so no row offers the rename action.
            vh.scene_do_status.setVisibility(View.GONE);
        }
        return convertView;
    }
}
