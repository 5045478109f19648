/*
 * Shows a selectable list in which each map gives a "title", a "mac" and a "select" state of
 * "istrue" or "isfalse". These states map to the pressed or the plain check image. Rows are
 * recycled through the ViewHolder stored as the view's tag. The constructor keeps the caller's
 * list, so changes made to that list appear once the adapter is notified.
 */
package com.brilavel.smartknorns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class CreateKlGrouoAdapter extends BaseAdapter
{
    private List<Map<String,Object>> itemList=new ArrayList<Map<String,Object>>();
    private LayoutInflater mInflater;
    private Context context;
    private FinalDb db;

    public CreateKlGrouoAdapter(Context context, List<Map<String,Object>> itemList)
    {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.itemList = itemList;
        this.db = FinalDb.create(context);
    }

    @Override
    public int getCount()
    {
        return itemList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.klight_list_item, null);
            holder=new ViewHolder();

            /*得到各个控件的对象*/
            holder.kl_name = (TextView) convertView.findViewById(R.id.kl_name);
            holder.kl_mac = (TextView) convertView.findViewById(R.id.kl_mac);
            convertView.setTag(holder);
            // Setting this field after setTag still works, because the tag holds the same holder
            // object.
            holder.select_klight=(ImageButton)convertView.findViewById(R.id.select_klight);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Concatenating with "" turns any value into text, so a missing key shows as "null".
        holder.kl_name.setText(itemList.get(position).get("title") + "");
        holder.kl_mac.setText(itemList.get(position).get("mac") + "");
        // Only these two exact strings change the icon; any other value keeps the image the view
        // already had.
        if("isfalse".equals(itemList.get(position).get("select"))){
            holder.select_klight.setImageResource(R.drawable.linkage_set_check);
        }else if("istrue".equals(itemList.get(position).get("select"))){
            holder.select_klight.setImageResource(R.drawable.linkage_set_check_pressed);
        }

        return convertView;
    }

    public class ViewHolder
    {
        public RelativeLayout Rl;
        public TextView kl_name;
        public TextView kl_mac;
        public ImageButton select_klight;
    }

}
