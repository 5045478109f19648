/*
 * Builds message rows from string maps: the title, the content, the date part of the time, an icon
 * chosen by message type, and a web address. Each row's views are reached through a MessageCache
 * stored as the row's tag. getContext() must return an Activity, because that Activity's layout
 * inflater is used.
 */
package com.brilavel.smartknorns.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavel.smartknorns.cache.MessageCache;
import com.valvato.smartplugcronus.R;

import java.util.List;
import java.util.Map;

public class MessageListAdapter extends ArrayAdapter<Map<String, String>> {

	private List<Map<String, String>> list;
	public MessageListAdapter(Context context, List<Map<String, String>> list) {
		super(context, 0, list);
		this.list = list;
	}
	@Override 
	public View  getView(int position, View convertView, ViewGroup parent) { 
		// This cast sits outside the try, so a Context that is not an Activity throws
		// ClassCastException from getView.
		Activity context = (Activity)getContext(); 
		View row = convertView;  
		// Any exception inside is printed and the row is returned as it stands, which may be
		// convertView or a partly filled new row.
		try {
			Map<String, String> userdata = list.get(position);
			
			// A new row and cache are created on every call; the recycled convertView is not used.
			row = context.getLayoutInflater().inflate(R.layout.message_item, null); 

			MessageCache cache = new MessageCache(row);  
			row.setTag(cache);  
			
			TextView messagetitle = cache.getMsgtitle();
			messagetitle.setText(""+userdata.get("messagetitle"));
			

			TextView messagecontent = cache.getMsgContent();
			messagecontent.setText(""+userdata.get("messagecontent"));
			
			TextView msgtime = cache.getMsgtime();
			String m = ""+userdata.get("msgtime");
			// Keeps only the text before the first space, so a value holding a date and a time
			// shows just the date.
			msgtime.setText(m.split(" ")[0]);
			
			ImageView msgicon = cache.getMsgicon();
			String messagetype = ""+userdata.get("messagetype");
			// Types "1" and "2" get their own icons; anything else, including a missing type, gets
			// msg_icon3.
			if(messagetype.equals("1")){
				msgicon.setImageResource(R.drawable.msg_icon1);
			}else if(messagetype.equals("2")){
				msgicon.setImageResource(R.drawable.msg_icon2);
			}else{
				msgicon.setImageResource(R.drawable.msg_icon3);
			}
			TextView weburl = cache.getWeburl();
			weburl.setText(userdata.get("weburl"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		

		return row;  
	}

}
