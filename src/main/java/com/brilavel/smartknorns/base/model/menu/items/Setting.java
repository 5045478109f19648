/*
 * Settings menu entry holding only the listener it was built with. Clicking forwards to that
 * listener, and the menu takes its icon selector and text resource from the two getters. The red
 * dot never shows and has no red-dot icon, which is 0.
 */
package com.brilavel.smartknorns.base.model.menu.items;

import com.brilavel.smartknorns.base.interfaces.MenuOptionItem;
import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener;
import com.valvato.smartplugcronus.R;

public class Setting implements MenuOptionItem {

	private OnOptionClickListener mOnDelayItemClickListener;

	public Setting(OnOptionClickListener mOnDelayItemClickListener) {
		this.mOnDelayItemClickListener = mOnDelayItemClickListener;
	}

	/**
	 * The listener is not checked in the constructor, so a null listener throws a
	 * NullPointerException here on the first click.
	 */
	@Override
	public void doClick() {
		mOnDelayItemClickListener.onOptionItemClick();
	}

	@Override
	public int getMenuIcon() {
		return R.drawable.selector_ic_menu_setting;
	}

	@Override
	public int getMenuIconWithRedDot() {
		return 0;
	}

	@Override
	public int getMenuTextRes() {
		return R.string.common_settings;
	}

	@Override
	public boolean isShowRedDot() {
		return false;
	}

	@Override
	public void setShowRedDot(boolean showRedDot) {

	}
}
