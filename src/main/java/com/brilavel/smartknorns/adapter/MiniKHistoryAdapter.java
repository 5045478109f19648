/*
 * Lists history records, each a string map holding "time" and "action", and reuses rows through a
 * ViewHolder. The type given at construction decides how each action is shown. The door alarm and
 * door open types show the raw action text with a fixed icon, while any other type turns "open" or
 * "close" into localized strings. getDate rewrites the timestamp as a today label or as month-day,
 * each followed by the time of day.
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
import java.util.HashMap;
import java.util.List;

public class MiniKHistoryAdapter extends BaseAdapter {

	private List<HashMap<String,String>> list;
	private Context context;
	private String type;

	/**
	 * These use the default locale and time zone, and "time" values must match the first pattern
	 * to be parsed.
	 */
	private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat dateFormat2=new SimpleDateFormat("MM-dd");
	private SimpleDateFormat dateFormat3=new SimpleDateFormat("HH:mm:ss");

	/**
	 * Leaves list, context and type all null.
	 */
	public MiniKHistoryAdapter() {
	}

	public MiniKHistoryAdapter(Context context, List<HashMap<String, String>> list,String type) {
		this.list = list;
		this.context = context;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HashMap<String,String> getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// indexOf returns the first equal map, so if rows 0 and 3 hold identical entries, both
		// report id 0.
		return list.indexOf(getItem(i));
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_minik_history,null);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.mini_history_time);
			viewHolder.iv_type = (ImageView) convertView.findViewById(R.id.mini_history_img);
			viewHolder.tv_record = (TextView) convertView.findViewById(R.id.mini_history_record);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		HashMap<String,String> maps = getItem(i);

		viewHolder.tv_time.setText(getDate(maps.get("time")));

		String action = maps.get("action");
		if("doorAlarm".equals(type)) {
			viewHolder.tv_record.setText(action);
			viewHolder.iv_type.setImageResource(R.drawable.alarm_door_record_icon_2);
		} else if("doorOpen".equals(type)) {
			viewHolder.tv_record.setText(action);
			viewHolder.iv_type.setImageResource(R.drawable.open_door_record_icon_2);
		} else {
			// In this branch the icon is never set, so the row keeps the layout's image or
			// whatever image a recycled row last had. Any action other than "open" or "close"
			// shows the fixed English text.
			if("close".equals(action)) {
				viewHolder.tv_record.setText(context.getResources().getString(R.string.plug_close_206));
			} else {
				if("open".equals(action)) {
					viewHolder.tv_record.setText(context.getResources().getString(R.string.plug_open_205));
				} else {
					viewHolder.tv_record.setText("Unknown operation");
				}
			}
		}

		return convertView;
	}


	private class ViewHolder {
		TextView tv_time;
		ImageView iv_type;
		TextView tv_record;
	}

	/**
	 * Returns an empty string when parsing fails, for example on a null or wrongly formatted time.
	 * A record from today gives the today label, three backspace characters and then "08:30:00". A
	 * record from another day gives the month-day, a space and then the time.
	 */
	public String getDate(String timeString) {
		String resultDateString = "";
		try {
			Date date = dateFormat.parse(timeString);
			Date date2 = new Date();
			// A new day-only formatter is built on each call and used for both dates, so only
			// year, month and day are compared.
			SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = dateFormat2.format(date);
			// Tests "today" by comparing the record's year, month and day with today's.
			if(dayFormat.format(date).equals(dayFormat.format(date2))){
				resultDateString = context.getResources().getString(R.string.today_1458)+"\b\b\b"+dateFormat3.format(date);
			}else{
				resultDateString = dateString+" "+dateFormat3.format(date);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultDateString;
	}
}
