/*
 * Lists alarm records, each stored as a timestamp text with an optional "&" and flag. A record
 * shows its time, as "today" plus hour and minute or as full date and time. A record with a flag
 * also gets a status image and a message picked by the flag.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class YgListViewAdapter extends BaseAdapter{
	//ListView的每一项
	private ViewHolder holder;
	private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd-HH-mm");
	private SimpleDateFormat dateFormat2=new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat dateFormat3=new SimpleDateFormat("HH:mm");
	
	private List<String> list;
	private Context context;
	public YgListViewAdapter(Context context, List<String> list) {
		this.list=list;
		this.context = context;
	}
	
	
	@Override
	public int getCount() {
		return list.size();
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
		if(convertView==null){ 
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.yg_listview_item, null);
			holder.text=(TextView)convertView.findViewById(R.id.text);
			holder.image=(ImageView)convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		}else{ 
			// 取出holder
			holder=(ViewHolder)convertView.getTag();
		}
		String time = list.get(position);
		System.out.println("time:"+time);
		// Each entry is "<yyyy-MM-dd-HH-mm>&<flag>". An entry with no "&" shows only its date.
		String[] arr=time.split("&");
		// A record without a flag sets only the text and leaves the row's image as it was.
		if(arr.length<2){
			holder.text.setText(getDate(arr[0]));
		}else{
			holder.image.setBackgroundResource(R.drawable.yg_status);
			holder.text.setText(getDate(arr[0])+" "+getContentByFlag(arr[1]));
		}
 
		return convertView;
	}
	public String getContentByFlag(String flag){
		String result = context.getResources().getString(R.string.return_normal_1468);
		// Flags "1", "2" and "3" pick their messages; any other flag keeps the normal message.
		if(flag.equals("1")){
			result = context.getResources().getString(R.string.excessive_natural_gas_1469);
		}
		if(flag.equals("2")){
			result = context.getResources().getString(R.string.excessive_carbon_monxide_1470);
		}
		if(flag.equals("3")){
			result = context.getResources().getString(R.string.gas_carbon_exceed_1471);
		}
		return result;		 
	}
	
	
	public String getDate(String dateString){
		String s = "";
		try {
			// The text must match "yyyy-MM-dd-HH-mm", or the exception is caught and an empty
			// string is returned.
			Date time=dateFormat.parse(dateString);
			Date time2=new Date();
			// The record counts as today when its text contains today's "yyyy-MM-dd", so only the
			// hour and minute follow the today label.
			if(dateString.contains(dateFormat2.format(time2))){
				s = context.getResources().getString(R.string.today_1458)+dateFormat3.format(time);
			}else{
				s=dateFormat2.format(time)+" "+dateFormat3.format(time);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	
	
	
	
	private static class ViewHolder{
		TextView text;//描述
		ImageView image;
	}
}
