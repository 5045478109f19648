/*
 * Menu entry for unallocated devices that turns a click into a call on the stored listener. It
 * supplies a fixed icon selector and text resource for the menu to draw, and its red dot stays off
 * with no alternate icon.
 */
package com.brilavel.smartknorns.base.model.menu.items;

import com.brilavel.smartknorns.base.interfaces.MenuOptionItem;
import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener;
import com.valvato.smartplugcronus.R;

public class UnallocatedDevice implements MenuOptionItem {

	private OnOptionClickListener mOnDelayItemClickListener;

	public UnallocatedDevice(OnOptionClickListener mOnDelayItemClickListener) {
		this.mOnDelayItemClickListener = mOnDelayItemClickListener;
	}

	/**
	 * The constructor does not check the listener, so passing null surfaces as a
	 * NullPointerException only when this entry is clicked.
	 */
	@Override
	public void doClick() {
		mOnDelayItemClickListener.onOptionItemClick();
	}

	@Override
	public int getMenuIcon() {
		return R.drawable.selector_ic_menu_allocated_device;
	}

	@Override
	public int getMenuIconWithRedDot() {
		return 0;
	}

	@Override
	public int getMenuTextRes() {
		return R.string.menu_unallocated_device;
	}

	@Override
	public boolean isShowRedDot() {
		return false;
	}

	@Override
	public void setShowRedDot(boolean showRedDot) {

	}

}
