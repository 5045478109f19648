/*
 * Shows scene execution rows, inflating a new scene_do_list_item on every call. Each row is a map
 * with scene_do_title, scene_do_state and status. A known status code replaces the supplied state
 * text with a localized message and colour.
 */
package com.brilavel.smartknorns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//自定义listViewAdapter类       
public class SceneControlAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> map;
	private LayoutInflater mInflater; // 得到一个LayoutInfalter对象用来导入布局
	public SceneControlAdapter(Context context,
			ArrayList<HashMap<String, Object>> map)// 构造函数传入要转换的链表
	{
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.map = map;
	}

	/**
	 * Counts rows from the caller's list on each call, so later additions show after a refresh.
	 */
	public int getCount() {
		return map.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View scene_do_list_item = mInflater.inflate(R.layout.scene_do_list_item, null);// 通过mInflater.inflate获取布局
		TextView scene_do_state = (TextView) scene_do_list_item
				.findViewById(R.id.scene_do_state);
		TextView scene_do_title = (TextView) scene_do_list_item
				.findViewById(R.id.scene_do_title);

		// Each row map needs scene_do_title, scene_do_state and status entries, since toString on
		// a missing value throws.
		scene_do_title.setText(map.get(position).get("scene_do_title").toString());
		scene_do_state.setText(map.get(position).get("scene_do_state").toString());

		// Status 1, 2, 3 and 5 replace the state text with a string resource and a colour, so
		// status "2" shows the success message in air_s1. Any other status, such as "4", keeps the
		// raw scene_do_state text and the layout's colour.
		if(map.get(position).get("status").toString().equals("1")){
			scene_do_state.setText(context.getResources().getString(R.string.implementation_1462));
			scene_do_state.setTextColor(context.getResources().getColor(R.color.black));
		}else if(map.get(position).get("status").toString().equals("2")){
			scene_do_state.setText(context.getResources().getString(R.string.scene_toast_successful_execution));
			scene_do_state.setTextColor(context.getResources().getColor(R.color.air_s1));
		}else if(map.get(position).get("status").toString().equals("3")){
			scene_do_state.setText(context.getResources().getString(R.string.scene_toast_execution_failed));
			// Failure (3) and status 5 share the air_s2 colour.
			scene_do_state.setTextColor(context.getResources().getColor(R.color.air_s2));
		}else if(map.get(position).get("status").toString().equals("5")){
			scene_do_state.setText(context.getResources().getString(R.string.no_auto_921));
			scene_do_state.setTextColor(context.getResources().getColor(R.color.air_s2));
		}


		return scene_do_list_item;
	}
}
