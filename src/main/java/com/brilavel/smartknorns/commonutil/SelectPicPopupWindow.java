package com.brilavel.smartknorns.commonutil;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valvato.smartplugcronus.R;

/**
 * The share menu that slides up from the bottom: its buttons (timeline, friend, Weibo, QQ) call
 * the given listener; a tap outside closes it.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View menuView = LayoutInflater.from(context).inflate(R.layout.select_share_popup, null);
		menuView.findViewById(R.id.sharetotimeline).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.sharetowechat).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.sharetoweibo).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.sharetoqq).setOnClickListener(itemsOnClick);
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.AnimMenuPop);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
