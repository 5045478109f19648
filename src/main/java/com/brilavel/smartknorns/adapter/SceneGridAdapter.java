/*
 * Feeds a draggable scene grid from a list of maps with id, item_image, item_text, count and
 * isselected. As a DragGridBaseAdapter it exposes two hooks: setHideItem blanks one cell and
 * redraws, and reorderItems moves an entry within the caller's list. The theme_icon setting, read
 * at construction, picks one of two item layouts. In theme 2, icon and badge sizes are capped at
 * 85% of the widths of two reference drawables. The first cell never shows a badge or count.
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

import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.valvato.smartplugcronus.R;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SceneGridAdapter extends BaseAdapter implements DragGridBaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;
	private LayoutInflater mInflater; // 得到一个LayoutInfalter对象用来导入布局
	/** 用来控制创建Item消失的Item位置 */
	private int mHidePosition = -1;
	/**
	 * Read only in the constructor, so a theme change takes effect only in a newly built adapter.
	 */
	private int themeindex = 0;	
	private int iconSize = 0;
	private int badgeSize =0;
	public SceneGridAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.themeindex = LocalInfoUtil.getIntValueFromSP(context, "setinfo", "theme_icon");
		// For example, a reference width of 120 px gives 102, and 121 px gives 102.85, which the
		// int cast truncates to 102.
		if(themeindex==2){
			iconSize = (int) (getIconWidth()*0.85);
			badgeSize = (int) (getBadgeWidth()*0.85);
		}				
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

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
		// A view is inflated on every call and convertView is ignored, so the visibility and
		// margin changes below never carry over between positions.
		View dragitemview = null;
		if (themeindex == 2) {
			dragitemview = mInflater.inflate(R.layout.index_scene_grid_item_theme2, null);
		}else{
			dragitemview = mInflater.inflate(R.layout.index_scene_grid_item, null);
		}
		// The entry's id becomes the view's tag.
		dragitemview.setTag(list.get(position).get("id"));
		ImageView mImageView = (ImageView)dragitemview.findViewById(R.id.item_image);
		TextView mTextView = (TextView) dragitemview.findViewById(R.id.item_text);
		ImageView selectimg = (ImageView) dragitemview.findViewById(R.id.sceneSelectimg);
		TextView idTv = (TextView) dragitemview.findViewById(R.id.id);
		TextView countTextView = (TextView) dragitemview.findViewById(R.id.item_count);
		ImageView bgView =(ImageView) dragitemview.findViewById(R.id.item_badge);
		
		// item_image must be an Integer resource id and item_text a CharSequence, or the casts
		// throw ClassCastException.
		mImageView.setImageResource((Integer) list.get(position).get("item_image"));
		mTextView.setText((CharSequence) list.get(position).get("item_text"));
		idTv.setText(""+list.get(position).get("id"));
		countTextView.setText(""+list.get(position).get("count"));
		if (position == mHidePosition) {
			dragitemview.setVisibility(View.INVISIBLE);
		}
		// The first cell shows no badge or count; every other cell gets a 10-pixel top margin on
		// its label.
		if (position == 0) {
			bgView.setVisibility(View.GONE);
			countTextView.setVisibility(View.GONE);
		}else {
			ViewGroup.MarginLayoutParams layoutParams =   (ViewGroup.MarginLayoutParams)mTextView.getLayoutParams();
			layoutParams.topMargin=10;
			mTextView.setLayoutParams(layoutParams);
		}
		if (("" + list.get(position).get("isselected")).equals("1")) {
			selectimg.setVisibility(View.VISIBLE);
		}else {
			selectimg.setVisibility(View.GONE);		
		}
		
		// Only theme 2 caps the sizes; with adjustViewBounds the images scale to fit iconSize or
		// badgeSize while keeping their aspect ratio.
		if(themeindex==2){	
			mImageView.setAdjustViewBounds(true);
			mImageView.setMaxHeight(iconSize);
			mImageView.setMaxWidth(iconSize);
			selectimg.setAdjustViewBounds(true);
			selectimg.setMaxHeight(iconSize);
			selectimg.setMaxWidth(iconSize);
			bgView.setAdjustViewBounds(true);
			bgView.setMaxHeight(badgeSize);
			bgView.setMaxWidth(badgeSize);
		} 
		return dragitemview;
	}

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
		notifyDataSetChanged();
	}

	public int getIconWidth(){
		// With inJustDecodeBounds set, only the image size is filled into options and no bitmap is
		// kept, so the measurement needs no pixel memory.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), R.drawable.home_plug_generation3_icon, options);
		int outWidth =options.outWidth;
		return outWidth;
	}

    /**
     * Measures the badge background drawable the same way, for the theme 2 badge cap.
     */
    public int getBadgeWidth(){
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), R.drawable.scene_count_bg, options);
		int outWidth =options.outWidth;
		return outWidth;
	}


}
