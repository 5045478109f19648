/*
 * Volume setting menu entry. A click goes straight to the listener passed in at construction,
 * while the icon selector and label come from fixed resources. The red-dot flag stays false no
 * matter what setShowRedDot is given.
 */
package com.brilavel.smartknorns.base.model.menu.items;

import com.brilavel.smartknorns.base.interfaces.MenuOptionItem;
import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener;
import com.valvato.smartplugcronus.R;

public class VolumeSetting implements MenuOptionItem {

	private OnOptionClickListener mOnDelayItemClickListener;

	public VolumeSetting(OnOptionClickListener mOnDelayItemClickListener) {
		this.mOnDelayItemClickListener = mOnDelayItemClickListener;
	}

	/**
	 * The listener is not checked when it is stored, so a null listener only throws a
	 * NullPointerException once the entry is clicked.
	 */
	@Override
	public void doClick() {
		mOnDelayItemClickListener.onOptionItemClick();
	}

	@Override
	public int getMenuIcon() {
		return R.drawable.selector_menu_volume_setting;
	}

	@Override
	public int getMenuIconWithRedDot() {
		return 0;
	}

	@Override
	public int getMenuTextRes() {
		return R.string.menu_volume_setting;
	}

	@Override
	public boolean isShowRedDot() {
		return false;
	}
	@Override
	public void setShowRedDot(boolean showRedDot) {

	}
}
