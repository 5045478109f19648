/*
 * Renders one row per remote-control entry, inflating a fresh remotecontrol_list_item on every
 * call with no view reuse. Each entry is a map with deviceName, text, port and type. The type
 * number picks the row icon, and for type 4 the port also takes part.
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

import java.util.List;
import java.util.Map;

public class RemoteControlAdapter extends BaseAdapter {
	private LayoutInflater mInflater; // 得到一个LayoutInfalter对象用来导入布局
	private List<Map<String, Object>> map;
	
	/**
	 * The list is kept by reference, so the row count follows later changes once the adapter is
	 * notified.
	 */
	public RemoteControlAdapter(Context context, List<Map<String, Object>> map) {
		mInflater = LayoutInflater.from(context);
		this.map = map;
	}

	@Override
	public int getCount() {
		return map.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so no state from earlier rows needs resetting.
		View remotecontrol_list_item = mInflater.inflate(R.layout.remotecontrol_list_item, null);
		TextView deviceTextView = (TextView) remotecontrol_list_item.findViewById(R.id.deviceText);
		TextView textView = (TextView) remotecontrol_list_item.findViewById(com.v2.clsdk.R.id.text);
		ImageView imageView = (ImageView) remotecontrol_list_item.findViewById(com.v2.clsdk.R.id.image);
		// Every entry must hold deviceName, text and type, since toString on a missing value
		// throws. A name of "Lamp" shows as "(Lamp)".
		deviceTextView.setText("(" + map.get(position).get("deviceName").toString() + ")");
		textView.setText(map.get(position).get("text").toString());
		
		// port is parsed for every row, not only for type 4, so it must be numeric in all entries.
		int port = Integer.parseInt("" + map.get(position).get("port"));
		int type = Integer.parseInt(map.get(position).get("type").toString());
		// 按设备类型选择图标
		if (type == 1) {
			imageView.setBackgroundResource(R.drawable.addscene_type6);
		} else if (type == 2) {
			imageView.setBackgroundResource(R.drawable.addscene_type4);
		} else if (type == 3) {
			imageView.setBackgroundResource(R.drawable.addscene_type11);
		} else if(type ==4){
			// 端口3031与其他端口使用不同图标
			if(port ==3031){
				imageView.setBackgroundResource(R.drawable.addscene_type10);
			}else {
				imageView.setBackgroundResource(R.drawable.addscene_type19);
			}
		}else if(type == 5){
			imageView.setBackgroundResource(R.drawable.addscene_type4);
		} else if(type == 6){
			imageView.setBackgroundResource(R.drawable.addscene_type7);
		} else if(type == 7){
			imageView.setBackgroundResource(R.drawable.addscene_type8);
		} else if(type == 8){
			imageView.setBackgroundResource(R.drawable.addscene_type9);
		} else if(type == 9){
			imageView.setBackgroundResource(R.drawable.addscene_type12);
		} else if(type == 10){
			imageView.setBackgroundResource(R.drawable.addscene_type13);
		} else if(type == 11){
			imageView.setBackgroundResource(R.drawable.addscene_type15);
		} else if(type == 12){
			imageView.setBackgroundResource(R.drawable.addscene_type18);
		}
		return remotecontrol_list_item;
	}
}
