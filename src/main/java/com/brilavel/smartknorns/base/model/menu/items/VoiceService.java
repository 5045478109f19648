/*
 * Voice service menu entry that forwards each click to the listener it was built with. The menu
 * reads a fixed voice-control icon selector and text from the getters, and the red dot is always
 * off, since the setter has no effect.
 */
package com.brilavel.smartknorns.base.model.menu.items;

import com.brilavel.smartknorns.base.interfaces.MenuOptionItem;
import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener;
import com.valvato.smartplugcronus.R;

public class VoiceService implements MenuOptionItem {

	private OnOptionClickListener mOnDelayItemClickListener;

	public VoiceService(OnOptionClickListener mOnDelayItemClickListener) {
		this.mOnDelayItemClickListener = mOnDelayItemClickListener;
	}

	/**
	 * The listener is not checked in the constructor, so a null listener is not caught until a
	 * click, where it throws a NullPointerException.
	 */
	@Override
	public void doClick() {
		mOnDelayItemClickListener.onOptionItemClick();
	}

	@Override
	public int getMenuIcon() {
		return R.drawable.selector_ic_menu_voice_control;
	}

	@Override
	public int getMenuIconWithRedDot() {
		return 0;
	}

	@Override
	public int getMenuTextRes() {
		return R.string.home_me_item_voice_service;
	}

	@Override
	public boolean isShowRedDot() {
		return false;
	}

	@Override
	public void setShowRedDot(boolean showRedDot) {

	}


}
