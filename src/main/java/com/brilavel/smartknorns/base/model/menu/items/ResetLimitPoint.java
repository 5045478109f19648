/*
 * Menu entry for resetting a limit point: a click is forwarded to the listener passed to the
 * constructor, and the menu reads a fixed icon selector and text resource from it. The red dot is
 * fixed off, because isShowRedDot returns false whatever is passed to setShowRedDot.
 */
package com.brilavel.smartknorns.base.model.menu.items;

import com.brilavel.smartknorns.base.interfaces.MenuOptionItem;
import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener;
import com.valvato.smartplugcronus.R;

public class ResetLimitPoint implements MenuOptionItem {
	private OnOptionClickListener onOptionClickListener;
	
	public ResetLimitPoint(OnOptionClickListener onOptionClickListener){
		this.onOptionClickListener = onOptionClickListener;
	}
	
	/**
	 * The listener is not checked when it is stored, so a null one fails with a
	 * NullPointerException only when the entry is clicked.
	 */
	@Override
	public void doClick() {
		onOptionClickListener.onOptionItemClick();
	}

	@Override
	public int getMenuIcon() {
		return R.drawable.selector_ic_menu_motor_reset;
	}

	@Override
	public int getMenuIconWithRedDot() {
		return 0;
	}

	@Override
	public int getMenuTextRes() {
		return R.string.menu_reset_limited_point;
	}
	
	@Override
	public boolean isShowRedDot() {
		return false;
	}

	@Override
	public void setShowRedDot(boolean showRedDot) {

	}

}
