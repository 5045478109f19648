/*
 * Feeds a draggable grid of home-screen items, each a map of display values, and implements
 * DragGridBaseAdapter so a drag can hide the dragged cell and move its entry. The constructor
 * reads the saved icon theme. Theme 2 selects a different cell layout and caps icon and badge
 * sizes at a multiple of two reference bitmaps' widths, with the multiple chosen by screen width.
 * getView fills each cell from its map, picks a badge from "shortcutType" and "isOn", and toggles
 * the offline and selected overlays. The adapter works on its own copy of the list, which
 * refreshData replaces and reorderItems permutes.
 */
package com.brilavel.smartknorns.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class IndexGridAdapter extends ArrayAdapter<Map<String, Object>>
		implements DragGridBaseAdapter {
	private List<Map<String, Object>> list;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * -1 means no cell is hidden, since grid positions start at 0.
	 */
	private int mHidePosition = -1;
	private int themeindex = 0;
	/**
	 * iconSize and badgeSize stay 0 unless the theme is 2, and getView only reads them in that
	 * case.
	 */
	private int iconSize = 0;
	private int badgeSize = 0;

	public IndexGridAdapter(Context con, List<Map<String, Object>> list) {
		super(con, 0, list);
		this.context = con;
		themeindex = LocalInfoUtil.getIntValueFromSP(con, "setinfo",
				"theme_icon");
		if (themeindex == 2) {
			if (context.getResources().getDisplayMetrics().widthPixels >= 1080) {
				// getIconWidth and getBadgeWidth call getContext(), which only works because
				// super(...) has already run. With a 1080-pixel screen and a reference width of
				// 200, iconSize is (int)(200 × 1.15) = 230. Screens narrower than 720 use 0.6, and
				// screens from 720 to 1079 use 0.85.
				iconSize = (int) (getIconWidth() * 1.15);
				badgeSize = (int) (getBadgeWidth() * 1.15);
			} else if (context.getResources().getDisplayMetrics().widthPixels < 720) {
				iconSize = (int) (getIconWidth() * 0.6);
				badgeSize = (int) (getBadgeWidth() * 0.6);
			} else {
				iconSize = (int) (getIconWidth() * 0.85);
				badgeSize = (int) (getBadgeWidth() * 0.85);
			}
		}

		// Keeps a private copy so that reordering and refreshing never change the caller's list.
		// ArrayAdapter's own storage still holds the list given to super, so inherited methods
		// such as add or remove act on that list, not on this copy.
		this.list = new ArrayList<Map<String, Object>>(list);
		mInflater = LayoutInflater.from(con);
	}

	public int getCount() {
		return list.size();
	}

	public Map<String, Object> getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		if (themeindex == 2) {
			convertview = mInflater.inflate(R.layout.index_grid_item_theme2,
					null);
		} else {
			convertview = mInflater.inflate(R.layout.index_grid_item, null);
		}

		// The view's tag carries the item's "id" value.
		convertview.setTag(list.get(position).get("id"));

		ImageView img = (ImageView) convertview.findViewById(R.id.item_image);
		TextView text = (TextView) convertview.findViewById(R.id.item_text);
		TextView deviceName = (TextView) convertview
				.findViewById(R.id.item_devicename);

		TextView id = (TextView) convertview.findViewById(R.id.id);

		TextView shortCutTypeTv = (TextView) convertview
				.findViewById(R.id.shortcutType);

		ImageView item_badge = (ImageView) convertview.findViewById(R.id.item_badge);

		TextView deviceMac = (TextView) convertview.findViewById(R.id.devicemac);
		TextView pluginMac = (TextView) convertview
				.findViewById(R.id.pluginmac);

		ImageView offlineoverlay = (ImageView) convertview.findViewById(R.id.offlineoverlay);
		ImageView selectimg = (ImageView) convertview.findViewById(R.id.selectimg);
		// setAdjustViewBounds(true) is required for setMaxWidth and setMaxHeight to take effect on
		// an ImageView.
		if(themeindex==2){
			offlineoverlay.setAdjustViewBounds(true);
			offlineoverlay.setMaxHeight(iconSize);
			offlineoverlay.setMaxWidth(iconSize);
			selectimg.setAdjustViewBounds(true);
			selectimg.setMaxHeight(iconSize);
			selectimg.setMaxWidth(iconSize);
			img.setAdjustViewBounds(true);
			img.setMaxHeight(iconSize);
			img.setMaxWidth(iconSize);
			item_badge.setAdjustViewBounds(true);
			item_badge.setMaxHeight(badgeSize);
			item_badge.setMaxWidth(badgeSize);
		}
		offlineoverlay.setImageResource(R.drawable.home_offline_overlay);
		selectimg.setImageResource(R.drawable.icon_selected_img);
		TextView pluginType = (TextView) convertview.findViewById(R.id.plugintype);
		// "item_image" must be a non-null Integer resource id, otherwise unboxing or the cast
		// throws.
		img.setImageResource((Integer) list.get(position).get("item_image"));
		text.setText((CharSequence) list.get(position).get("item_text"));
		id.setText(list.get(position).get("id") + "");
		shortCutTypeTv.setText((CharSequence) list.get(position).get("shortcutType"));
		deviceMac.setText((CharSequence) list.get(position).get("deviceMac"));
		pluginMac.setText((CharSequence) list.get(position).get("pluginMac"));
		pluginType.setText((CharSequence) list.get(position).get("pluginType"));

		// The device title is shown only when pluginType has text. Titles longer than 12
		// characters are cut to their first 11 characters plus "...", so a 15-character title
		// shows 11 characters and a 12-character title is kept whole. The setText just below is
		// always overwritten by one of the two branches.
		if (!pluginType.getText().equals("")) {
			deviceName.setText("(" + list.get(position).get("deviceTitle")
					+ ")");
			String msg = list.get(position).get("deviceTitle") + "";
			if (msg.length() > 12) {
				deviceName.setText("(" + msg.substring(0, 11) + "...)");
			} else {
				deviceName.setText("(" + msg + ")");
			}

		}

		if (list.get(position).get("shortcutType") != null) {
			if (!list.get(position).get("shortcutType").equals("device")&&!list.get(position).get("shortcutType").equals("klightgroup")) {

				if (((list.get(position).get("shortcutType") + ""))
						.startsWith("shortCut_")) {
					// A type such as "shortCut_x_2" gives the suffix "2". The value needs at least
					// three "_"-separated parts or indexing throws. With isOn
					// "open1,close2,open3", element 1 is "close2", which matches "close2" and
					// shows the black badge. An isOn value without a comma leaves the default
					// string, which matches neither test, so the badge keeps the layout's
					// visibility.
					String suffix = (list.get(position).get("shortcutType") + "")
							.split("_")[2];
					String isOn = "open1,open2,open3";
					if (((list.get(position).get("isOn") + "")).split(",").length > 1) {
						isOn = (list.get(position).get("isOn") + "")
								.split(",")[Integer.parseInt(suffix) - 1];
					}

					if (isOn.equals("open" + suffix)) {
						item_badge.setVisibility(View.VISIBLE);
						item_badge.setImageResource(R.drawable.index_light_badge_orange);
					} else if (isOn.equals("close" + suffix)) {
						item_badge.setVisibility(View.VISIBLE);
						item_badge.setImageResource(R.drawable.index_light_badge_black);
					}
				} else if (((list.get(position).get("shortcutType") + ""))
						.equals("fox_nl_module")) {
					// This module uses plain "open" and "close" with no suffix.
					if (((list.get(position).get("isOn") + "")).equals("open")) {
						item_badge.setVisibility(View.VISIBLE);
						item_badge.setImageResource(R.drawable.index_light_badge_orange);
					} else if (((list.get(position).get("isOn") + "")).equals("close")) {
						item_badge.setVisibility(View.VISIBLE);
						item_badge.setImageResource(R.drawable.index_light_badge_black);
					}
				} else {
					// Any other non-device shortcut type hides the badge.
					item_badge.setVisibility(View.GONE);
				}
			} else {
				// For "device" and "klightgroup" entries, "closed" and "close" both count as off.
				String isOn = ((list.get(position).get("isOn") + ""));
				if (isOn.equals("open")) {
					item_badge.setVisibility(View.VISIBLE);
					item_badge.setImageResource(R.drawable.index_light_badge_orange);
				} else if (isOn.equals("closed")||isOn.equals("close")) {
					item_badge.setVisibility(View.VISIBLE);
					item_badge.setImageResource(R.drawable.index_light_badge_black);
				} else {
					item_badge.setVisibility(View.GONE);
				}

				int imgId = (Integer) list.get(position).get("item_image");
				// These icons never show a badge, whatever the isOn state chosen above.
				if (imgId == R.drawable.home_plc||imgId == R.drawable.home_mul||imgId == R.drawable.home_mic_muldevice||imgId == R.drawable.home_fox||imgId==R.drawable.home_klight_group_icon||imgId==R.drawable.home_snj||imgId==R.drawable.home_doorbell||imgId==R.drawable.home_kbulb_group_icon||imgId==R.drawable.home_bottle||imgId==R.drawable.home_hubrc) {
					item_badge.setVisibility(View.GONE);
				}

			}
		} else {
			item_badge.setVisibility(View.GONE);
		}
		String isonline = (list.get(position).get("isOnline") + "");
		// Only the string "1" counts as online; a missing value becomes "null" and shows the
		// offline overlay.
		if (isonline.equals("1")) {
			offlineoverlay.setVisibility(View.GONE);
		} else {
			offlineoverlay.setVisibility(View.VISIBLE);
		}

		// INVISIBLE rather than GONE keeps the hidden cell's slot, so the other cells do not
		// shift.
		if (position == mHidePosition) {
			convertview.setVisibility(View.INVISIBLE);
		}
        String isselected = (list.get(position).get("isselected") + "");
        if(isselected.equals("1")){
        	selectimg.setVisibility(View.VISIBLE);
        }else{
        	selectimg.setVisibility(View.GONE);
        }
		convertview.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		return convertview;
	}

	/**
	 * Moves the entry at oldPosition to newPosition by adjacent swaps, shifting the entries in
	 * between by one. For example, [A,B,C,D] from 0 to 2 becomes B,A,C,D and then B,C,A,D. Both
	 * positions must be within the list, and this method does not notify the grid itself.
	 */
	@Override
	public void reorderItems(int oldPosition, int newPosition) {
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
		// Redraws the grid so that getView applies the new hidden position.
		notifyDataSetChanged();
	}

	/**
	 * Copies the argument's elements into the internal list; the argument itself is not kept.
	 */
	public void refreshData(List<Map<String, Object>> list) {
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}
	public int getIconWidth(){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes only the bitmap's size, without pixel data. outWidth is in pixels after the
		// resource is scaled for the screen density.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.home_plug_generation3_icon, options);
		int width = options.outWidth;
		return width;
	}
	public int getBadgeWidth(){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.index_light_badge_orange, options);
		int size = options.outWidth;
		return size;
	}
}
