/*
 * Shows shortcut icons in a drag-sortable grid. Icon and badge sizes are scaled once from the
 * screen width. The drag grid calls setHideItem to blank the dragged cell and reorderItems to move
 * the entry in the backing list. Each cell gets a select mark when it has a shortcut id and a
 * "new" badge when its flag is "new".
 */
package com.brilavel.smartknorns.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.valvato.smartplugcronus.R;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ShortcutGridAdapter extends BaseAdapter implements
		DragGridBaseAdapter {
	/**
	 * -1 hides no cell, because no position is ever -1.
	 */
	private int mHidePosition = -1;
	private List<Map<String, Object>> list;
	private LayoutInflater mInflater;
	private Context mContext;
	
	public ShortcutGridAdapter(Context context, List<Map<String, Object>> list) {
		this.list = list;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// Widths of 1080 px or more scale by 1.15, under 720 by 0.6 and others by 0.85. A 100 px
		// wide icon gives 115, 60 or 85.
		if(mContext.getResources().getDisplayMetrics().widthPixels>=1080){
			iconSize = (int) (getIconWidth() *1.15);
			badgeSize = (int) (getBadgeWidth() *1.15);
		}else if(mContext.getResources().getDisplayMetrics().widthPixels<720){
			iconSize = (int) (getIconWidth() *0.6);
			badgeSize = (int) (getBadgeWidth() *0.6);
		}else{
			iconSize = (int) (getIconWidth() * 0.85);
			badgeSize = (int) (getBadgeWidth() * 0.85);
		}
	}
	
	/**
	 * These "= 0" initializers run before the constructor body, so the sizes computed there are
	 * kept.
	 */
	private int  iconSize = 0;
	private int  badgeSize = 0;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(
				R.layout.shortcut_grid_item, null);
		ImageView image = (ImageView) view.findViewById(R.id.icon);
		ImageView selectimg = (ImageView) view.findViewById(R.id.selectimg);
	
		// A shortcut id stored as the text "null" counts as no shortcut, the same as a missing
		// key.
		if (list.get(position).get("shortcutId") != null
				&& (!list.get(position).get("shortcutId").equals("null")) ) {
			selectimg.setVisibility(View.VISIBLE);
		} else {
			selectimg.setVisibility(View.GONE);
		}
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView shortcutId = (TextView) view.findViewById(R.id.shortcutid);
		TextView deviceId = (TextView) view.findViewById(R.id.deviceid);
		image.setAdjustViewBounds(true);
		image.setMaxHeight(iconSize);
		image.setMaxWidth(iconSize);
		
		selectimg.setAdjustViewBounds(true);
		selectimg.setMaxHeight(iconSize);
		selectimg.setMaxWidth(iconSize);
		
		deviceId.setText(""+(list.get(position).get("deviceId")));
		// "deviceIcon" must be an Integer resource id and "deviceName" a CharSequence, or the
		// casts throw.
		image.setImageResource((Integer) list.get(position).get("deviceIcon"));
		title.setText((CharSequence) list.get(position).get("deviceName"));
		shortcutId.setText(""+list.get(position).get("shortcutId"));
		// The dragged cell stays in the layout but is invisible, so the grid keeps its space.
		if (position == mHidePosition) {
			view.setVisibility(View.INVISIBLE);
		}
		
		ImageView item_badge=(ImageView) view.findViewById(R.id.item_badge);
		
		item_badge.setAdjustViewBounds(true);
		item_badge.setMaxHeight(badgeSize);
		item_badge.setMaxWidth(badgeSize);
		
		String flag=""+list.get(position).get("flag");
		if(flag.equals("new")){
			item_badge.setVisibility(View.VISIBLE);
		}else{
			item_badge.setVisibility(View.GONE);
		}
		
		
		
		return view;
	}

	@Override
	public void reorderItems(int oldPosition, int newPosition) {
		// Adjacent swaps move the entry one step at a time. Moving from 1 to 3 swaps (1,2) then
		// (2,3), so the entries in between shift back by one.
		Map<String, Object> temp = list.get(oldPosition);
		
		if (oldPosition < newPosition) {
			for (int i = oldPosition; i < newPosition; i++) {
				Collections.swap(list, i, i + 1);
			}
		} else if (oldPosition > newPosition) {
			for (int i = oldPosition; i > newPosition; i--) {
				Collections.swap(list, i, i - 1);
			}
		}
		list.set(newPosition, temp);
	}

	@Override
	public void setHideItem(int hidePosition) {
		this.mHidePosition = hidePosition;
		notifyDataSetChanged();
	}

	/**
	 * inJustDecodeBounds reads only the size, so the bitmap isn't loaded. The width is the decoded
	 * width for this display's density.
	 */
	public int getIconWidth() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.home_plug_generation3_icon, options);
		int width = options.outWidth;
		return width;
	}
	
	public int getBadgeWidth() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.addshortcut_newicon, options);
		int width = options.outWidth;
		return width;
	}

}
