/*
 * Menu entry for switching the temperature unit. It passes every click to the listener it received
 * at construction and offers a constant icon selector and string resource. The red-dot state is
 * constant: isShowRedDot is false and the setter changes nothing.
 */
package com.brilavel.smartknorns.base.model.menu.items;

import com.brilavel.smartknorns.base.interfaces.MenuOptionItem;
import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener;
import com.valvato.smartplugcronus.R;

public class TempUnitSwift implements MenuOptionItem {
	private OnOptionClickListener onOptionClickListener;
	
	public TempUnitSwift(OnOptionClickListener onOptionClickListener){
		this.onOptionClickListener = onOptionClickListener;
	}
	
	/**
	 * The listener is not checked when stored, so a null one only fails, with a
	 * NullPointerException, at click time.
	 */
	@Override
	public void doClick() {
		onOptionClickListener.onOptionItemClick();
	}

	@Override
	public int getMenuIcon() {
		return R.drawable.selector_ic_menu_unit_shift;
	}

	@Override
	public int getMenuIconWithRedDot() {
		return 0;
	}

	@Override
	public int getMenuTextRes() {
		return R.string.kit_temperature_switch;
	}
	
	@Override
	public boolean isShowRedDot() {
		return false;
	}

	@Override
	public void setShowRedDot(boolean showRedDot) {

	}

}
