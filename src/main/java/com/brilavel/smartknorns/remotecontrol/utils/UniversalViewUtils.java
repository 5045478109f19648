/*
 * Lays out remote-control buttons on a grid of square cells that spans the screen width in
 * MAX_COLUMN columns, and builds the views placed on it. The two list builders return row-major
 * lists of cell origins, each a map with "x" and "y" keys. getPosition turns a view's coordinates
 * back into a one-based column and row. The create methods turn a coordinate and an action name
 * into a sized view whose background comes from getSelectResIdByActionName. getPositionList adds a
 * horizontal padding to each x, and createNewDragImage subtracts the same dimension again.
 */
package com.brilavel.smartknorns.remotecontrol.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.component.ParamButton;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UniversalViewUtils {
	/**
	 * Grid bounds. The builders below step y from 0 through MAX_LINE cells inclusive, so they emit
	 * MAX_LINE + 1 rows of MAX_COLUMN cells.
	 */
	public static final int MAX_LINE = 8;
	public static final int MAX_COLUMN = 4;
	/**
	 * get the position list for every button
	 */
	public static List<Map<String,Integer>> getPositionList(Context mContext){
		// The cell side is the screen width less the padding, divided into MAX_COLUMN columns. It
		// must be positive, or the loop steps below never advance. A usable width of 1000 px gives
		// a side of 250.
		int width = ScreenUtil.getScreenWidth(mContext)-(int) mContext.getResources().getDimension(R.dimen.tv_control_countxpadding);
		int itemImageWidth = width/MAX_COLUMN;

		int x = 0, y = 0;
		Map<String,Integer> map = null;
		List<Map<String,Integer>> positionList = new ArrayList<Map<String,Integer>>();
		// With a 250 px side, y takes 0, 250 … 2000 (nine rows) and x takes 0, 250, 500, 750 (four
		// columns). That gives 36 maps in row-major order.
		for(y = 0 ; y <=(itemImageWidth)*MAX_LINE;y=y+itemImageWidth){
			for(x = 0; x<=(itemImageWidth)*(MAX_COLUMN-1);x = x+itemImageWidth){
				map = new HashMap<String, Integer>();
				map.put("x", x+(int) mContext.getResources().getDimension(R.dimen.tv_control_countxpadding));//x轴稍微右移
				map.put("y",y);
				positionList.add(map);
			}

		}

		return positionList;
	}


	/**
	 * the button is shine on the frameMat which x-axis is left margin, y-axis is top margin
	 * get the position of the specific button
	 * @param positionList entire buttons' list MAX_LINE*MAX_COLUMN
	 * @param x-axis
	 * @param y-axis
	 * return map[x,y]: x&y are the button' position at positionList
	 */
	public static Map<String,Integer> getPosition(List<Map<String,Integer>> positionList,int x,int y){
		// After this offset is removed, the coordinates must equal a stored entry exactly, because
		// the search below tests equality. The Integer map values are unboxed for that comparison.
		x = x-20;//remove the 20px offset of the control view
		y = y-20;//remove the 20px offset of the control view
		int position = 0;

		for(Map<String,Integer> clickedPoint:positionList){
			// position counts from one because it is incremented before the test, so a match at
			// list index 5 leaves it at 6. If nothing matches, the loop runs out with position
			// equal to the list size, and that decodes to the last cell.
			++position;
			if(clickedPoint.get("x") == x && clickedPoint.get("y") == y){
				break;
			}
		}


		// Decodes the one-based index into a column and a row. Position 6 gives tempX 2 and tempY
		// 1, so column 2, row 2. A remainder of 0 marks the last column, so position 4 gives
		// column 4, row 1 instead of column 0.
		int tempX = position%MAX_COLUMN;
		int tempY = position/MAX_COLUMN;
		Map<String,Integer> positionMap = new HashMap<String,Integer>();
		positionMap.put("x", tempX==0?4:tempX);
		positionMap.put("y", tempX==0?tempY:tempY+1);
		return positionMap;
	}


	/**
	 * create the button which can be dragged on the phone(using absolute in phone)
	 * @param mContext
	 * @param buttonImageWidth
	 * @param x//x-axis
	 * @param y//y-axis
	 * @param id//the view id
	 */
	@SuppressLint("NewApi")
	public static  ParamButton createNewDragImage(Context mContext,int x,int y,String id, String action ,int buttonImageWidth) {
		// The button is 82% of the cell side, rounded down by integer division: a 200 px cell
		// gives a 164 px square.
		int buttonImageWidth1 = buttonImageWidth*82/100;//set the button size 82% of the normal size
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonImageWidth1, buttonImageWidth1);
		// Subtracts the same padding that getPositionList added to every x, so a stored cell x
		// places the button at the unpadded origin. Both leftMargin and the start margin receive
		// the value, so the offset holds under either margin convention.
		params.leftMargin = x+(-(int) mContext.getResources().getDimension(R.dimen.tv_control_countxpadding));
		params.setMarginStart(x+(-(int) mContext.getResources().getDimension(R.dimen.tv_control_countxpadding)));
		params.topMargin = y;

		ParamButton selectResId = new ParamButton(mContext);

		int drawableResId = getSelectResIdByActionName(mContext, action);

		// The caller's id string goes into the view tag, not into the numeric view id.
		selectResId.setTag(id);
		selectResId.setBackgroundResource(drawableResId);
		selectResId.setLayoutParams(params);
		// Only drag buttons are marked activated; createNewButtonImage leaves that flag unset.
		selectResId.setActivated(true);
		selectResId.setActionName(action);
		return selectResId;
	}


	/**
	 * create the button which can be dragged on the phone(using absolute in phone)
	 * @param mContext
	 * @param buttonImageWidth
	 * @param x//x-axis
	 * @param y//y-axis
	 * @param id//the view id
	 */
	@SuppressLint("NewApi")
	public static ParamButton createNewButtonImage(Context mContext,int x,int y,String id ,String action,int buttonImageWidth) {
		// Sized the same way as createNewDragImage, but x is used as given. Callers therefore pass
		// unpadded coordinates, such as those from getPositionListForControlView.
		int buttonImageWidth1 = buttonImageWidth*82/100;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonImageWidth1, buttonImageWidth1);
		params.leftMargin = x;
		params.setMarginStart(x);
		params.topMargin = y;

		ParamButton selectResId = new ParamButton(mContext);
		int drawableResId = getSelectResIdByActionName(mContext, action);

		selectResId.setTag(id);
		selectResId.setBackgroundResource(drawableResId);
		selectResId.setLayoutParams(params);
		selectResId.setActionName(action);
		return selectResId;
	}

	/**
	 * create a square image view on the mat
	 * @param mContext
	 * @param x//x-axis from the mat
	 * @param y//y-axis from the mat
	 */
	@SuppressLint("NewApi")
	public static View createNewSquareImage(Context mContext, int x, int y, int buttonImageWidth, int buttonImageHeight, int resId) {
		// Unlike the button builders, the size is not scaled, and width and height are set
		// independently.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonImageWidth, buttonImageHeight);
		params.leftMargin = x;
		params.setMarginStart(x);
		params.topMargin = y;
		ImageView selectResId = new ImageView(mContext);
		selectResId.setImageResource(resId);
		selectResId.setLayoutParams(params);
		return selectResId;
	}


	/**
	 * Finds a drawable by comparing the action name against string resources in order, and the
	 * first equal string wins. Matching therefore depends on the strings the current resources
	 * return. A null name gets the power drawable.
	 */
	public static int  getSelectResIdByActionName(Context mContext, String actionName){

		if(actionName == null)
			return R.drawable.selector_btn_rc_power_on;

		// Every branch reads its string resource again, so a late match costs one lookup for each
		// earlier branch.
		if(actionName.equals(mContext.getResources().getString(R.string.custom_power))){
			return R.drawable.selector_btn_rc_power_on;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_signal))){
			return R.drawable.selector_btn_rc_signal;

		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_home))){
			return R.drawable.selector_btn_rc_home;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_back))){
			return R.drawable.selector_btn_rc_back;

		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_mute))){
			return R.drawable.selector_btn_rc_mute;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_menu))){
			return R.drawable.selector_btn_rc_menu;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_num_1))){
			return R.drawable.selector_btn_rc_num_1;

		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_num_2))){
			return R.drawable.selector_btn_rc_num_2;

		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_num_3))){
			return R.drawable.selector_btn_rc_num_3;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_num_4))){
			return R.drawable.selector_btn_rc_num_4;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_num_5))){
			return R.drawable.selector_btn_rc_num_5;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_num_6))){
			return R.drawable.selector_btn_rc_num_6;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_num_7))){
			return R.drawable.selector_btn_rc_num_7;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_num_8))){
			return R.drawable.selector_btn_rc_num_8;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_num_9))){
			return R.drawable.selector_btn_rc_num_9;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_num_10))){
			return R.drawable.selector_btn_rc_num_10;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_num_11))){
			return R.drawable.selector_btn_rc_num_11;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_num_12))){
			return R.drawable.selector_btn_rc_num_12;
		}
		else if (actionName.equals(mContext.getResources().getString(R.string.custom_num_0))){
			return R.drawable.selector_btn_rc_num_0;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_num_comb))){
			return R.drawable.selector_btn_rc_num_comb;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_media_pre))){
			return R.drawable.selector_btn_rc_media_pre;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_media_stop))){
			return R.drawable.selector_btn_rc_media_stop;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_media_next))){
			return R.drawable.selector_btn_rc_media_next;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_media_pause))){
			return R.drawable.selector_btn_rc_media_pause;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_media_play))){
			return R.drawable.selector_btn_rc_media_play;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_media_forward))){
			return R.drawable.selector_btn_rc_media_forward;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_media_rewind))){
			return R.drawable.selector_btn_rc_media_rewind;
		}
		else if (actionName.equals(mContext.getResources().getString(R.string.custom_on))){
			return R.drawable.selector_btn_rc_on;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_off))){
			return R.drawable.selector_btn_rc_off;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_open))){
			return R.drawable.selector_btn_rc_open;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_mode_dry))){
			return R.drawable.selector_btn_rc_ac_mode_dry;
		}else if (actionName.equals(mContext.getResources().getString(R.string.custom_swing))){
			return R.drawable.selector_btn_rc_wind_direction;
		}
		else if (actionName.equals(mContext.getResources().getString(R.string.custom_mode_sleep))){
			return R.drawable.selector_btn_rc_ac_mode_sleep;
		}
		else if (actionName.equals(mContext.getResources().getString(R.string.custom_speed))){
			return R.drawable.selector_btn_rc_fan_speed;
		}
		else if (actionName.equals(mContext.getResources().getString(R.string.custom_mode_heat))){
			return R.drawable.selector_btn_rc_ac_mode_heat;
		}
		else if (actionName.equals(mContext.getResources().getString(R.string.custom_mode_cool))){
			return R.drawable.selector_btn_rc_ac_mode_cold;
		}
		else if (actionName.equals(mContext.getResources().getString(R.string.custom_mode_auto))){
			return R.drawable.selector_btn_rc_ac_mode_auto;
		}
		else if (actionName.equals(mContext.getResources().getString(R.string.custom_num))){
			return R.drawable.selector_btn_rc_num;
		}
		else if (actionName.equals(mContext.getResources().getString(R.string.custom_media))){
			return R.drawable.selector_btn_rc_media;
		}
		else if (actionName.equals(mContext.getResources().getString(R.string.custom_num))){
			return R.drawable.selector_btn_rc_num;
		}
		else if (actionName.equals(mContext.getResources().getString(R.string.custom_media))){
			return R.drawable.selector_btn_rc_media;
		}
		else if (actionName.equals(mContext.getResources().getString(R.string.custom_plus))){
			return R.drawable.selector_btn_rc_custom_plus;
		}
		else if (actionName.equals(mContext.getResources().getString(R.string.custom_minus))){
			return R.drawable.selector_btn_rc_custom_minus;
		}
		// Fallback for any name that equals none of the strings above.
		return R.drawable.selector_btn_rc_custom_empty;
	}

	/**
	 * Works like getPositionList, but over the full screen width, with cells shrunk to 68% and no
	 * x padding. On a 1080 px screen the column width is 270 and the cell side is 270*68/100 =
	 * 183. So x runs 0, 183, 366, 549, and y runs from 0 to 1464 in nine rows.
	 */
	public static List<Map<String,Integer>>	 getPositionListForControlView(Context mContext){
		int width = ScreenUtil.getScreenWidth(mContext);
		int itemImageWidth = width/MAX_COLUMN;
		itemImageWidth = itemImageWidth*68/100;
		int x = 0, y = 0;
		Map<String,Integer> map = null;
		List<Map<String,Integer>> positionList = new ArrayList<Map<String,Integer>>();
		for(y = 0 ; y <=(itemImageWidth)*MAX_LINE;y=y+itemImageWidth){
			for(x = 0; x<=(itemImageWidth)*(MAX_COLUMN-1);x = x+itemImageWidth){
				map = new HashMap<String, Integer>();
				map.put("x", x);
				map.put("y",y);
				positionList.add(map);
			}
		}

		return positionList;
	}
}
