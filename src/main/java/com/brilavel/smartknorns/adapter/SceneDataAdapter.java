/*
 * Binds scene rows to recycled simple_list_item rows. Each row is a map with img, title, detail
 * and dostatus. Child views are looked up once per inflated row, kept in a ViewHolder in the row's
 * tag, and refilled on every bind. The status label is shown or hidden on each bind depending on
 * the row's dostatus text.
 */
package com.brilavel.smartknorns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SceneDataAdapter extends BaseAdapter {
    private LayoutInflater mInflater; // 得到一个LayoutInfalter对象用来导入布局
    private ArrayList<HashMap<String, Object>> map;

    public SceneDataAdapter(Context con, ArrayList<HashMap<String, Object>> map)// 构造函数
    {
        mInflater = LayoutInflater.from(con);
        this.map = map;
    }
    
    @Override
    public int getCount() {
        return map.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index, not the row map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the child lookups for a row; in this adapter linkage_check_img is only ever hidden.
     */
    private static class ViewHolder{
        private TextView title, detail, scene_do_status;
        private ImageView scene_img, linkage_check_img;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// 总之，我们平时只需要少量的几个item来填充整个列表，于是我们没有必要每次都调用View.inflate()去加载布局。
    	// 我们完全可以重复使用第一次及之后调用inflate()方法所传递的View。这就是所谓的View的缓存或者view的重用。
        ViewHolder vh;
        if(convertView == null){
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.simple_list_item, null);
            // 将listview中的每一项的View看看成一个界面，一个类似布局（activity）中的内容由递归的View.inflate组合而成
            // 使用View.inflate的方法获取布局
            vh.title = (TextView) convertView.findViewById(com.v2.clsdk.R.id.title);
            vh.detail = (TextView) convertView.findViewById(R.id.detail);
            vh.scene_do_status = (TextView)convertView.findViewById(R.id.scene_do_status);
            vh.scene_img = (ImageView) convertView.findViewById(R.id.img);
            vh.linkage_check_img = (ImageView) convertView.findViewById(R.id.linkage_check_img);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }

        // Recycled rows keep their last visibility, so each one is reset on every bind.
        vh.linkage_check_img.setVisibility(View.GONE);
        vh.detail.setVisibility(View.VISIBLE);
        // The img entry must be a numeric resource id, stored as an Integer or as its string form;
        // otherwise parseInt throws.
        vh.scene_img.setBackgroundResource(Integer.parseInt(""+map.get(position).get("img")));
        vh.title.setText(""+map.get(position).get("title"));
        vh.detail.setText(""+map.get(position).get("detail"));
        String dostatus = ""+map.get(position).get("dostatus");
        // Visibility is set in both branches, so a recycled row never keeps the status label of
        // the row it showed before.
        if(dostatus != null && !"".equals(dostatus)){
        	vh.scene_do_status.setVisibility(View.VISIBLE);
            vh.scene_do_status.setText(""+map.get(position).get("dostatus"));
        }else{
        	vh.scene_do_status.setVisibility(View.GONE);
        }
        
        return convertView;
    }
}
