/*
 * Fills a grid with plug entries. Each entry shows its text in parentheses, an infrared or RF plug
 * label chosen by "pluginName", and an image whose resource id is stored under "image".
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

public class SelectPlugGridAdapter  extends BaseAdapter{
	private List<Map<String, Object>> map;
	private LayoutInflater mInflater;
	public SelectPlugGridAdapter(Context context,List<Map<String, Object>> map) {
		mInflater=LayoutInflater.from(context);
		this.map=map;
	}

	@Override
	public int getCount() {
		return map.size();
	}

	@Override
	public Object getItem(int position) {
		return map.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call; convertView is not reused.
		View view=mInflater.inflate(R.layout.selectplug_item, null);
		TextView plugText = (TextView) view.findViewById(R.id.plugText);
		TextView  plugView= (TextView) view.findViewById(R.id.plugT);
		ImageView plugImage = (ImageView) view.findViewById(R.id.plugImage);
		plugText.setText("("+map.get(position).get("text").toString()+")");
		String  plugT=map.get(position).get("pluginName").toString();
		// Only "ir_module" gets the remote label; any other name, including an unknown one, gets
		// the RF label.
		if(plugT.equals("ir_module")){
			plugView.setText(R.string.remote_plugins_156);
		}else{
			plugView.setText(R.string.rf_plug_157);
		}
		
		
		// "image" may be an Integer or a String, since it is read through toString before parsing.
		plugImage.setBackgroundResource(Integer.parseInt(map.get(position).get("image").toString()));

		return view;
	}

}
