/*
 * Constant description of a garage remote-control kind. Like Curtain, it offers open, stop and
 * close texts, open and close button selectors and a learn tool, but it builds no
 * SuperRemoteControl model. It has no fields, so any instance gives the same answers in any call
 * order, apart from the fresh objects the factory getters create.
 */
package com.brilavel.smartknorns.base.model.remotecontrol;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.hubrc.RCGarageActivity;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.base.interfaces.IRemoteControlStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.remotecontrollearn.KitProLearnControl;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

public class Garage implements IRemoteControlStatic{

	/**
	 * Returns null, unlike Curtain, so code that needs a model has to check for null here.
	 */
	@Override
	public SuperRemoteControl getSuperRemoteControl() {
		return null;
	}

	@Override
	public boolean isSupportGlobal() {
		return false;
	}

	@Override
	public boolean isSupportCustom() {
		return true;
	}

	/**
	 * The three texts are resolved through the given context's resources, so they follow its
	 * current configuration, and a null context throws a NullPointerException.
	 */
	@Override
	public String getOpenCode(Context context) {
		return context.getResources().getString(R.string.garage_open);
	}

	@Override
	public String getStopCode(Context context) {
		return context.getResources().getString(R.string.garage_pause);
	}

	@Override
	public String getCloseCode(Context context) {
		return context.getResources().getString(R.string.garage_close);
	}

	/**
	 * A new KitProLearnControl is created on each call, and no instance is kept.
	 */
	@Override
	public RemoteControlLearnTool getRemoteControlLearnTool() {
		return new KitProLearnControl();
	}

	/**
	 * This type code must not match those of the other kinds shown: 303, 305, 306 and 313.
	 */
	@Override
	public int getDeviceType() {
		return 301;
	}

	@Override
	public int getHomeShortCutIcon() {
		return R.mipmap.home_img_garage;
	}

	@Override
	public String getDefaultStatusInfo() {
		return "";
	}

	@Override
	public Class getDeviceDetailActivity() {
		return RCGarageActivity.class;
	}

	/**
	 * These button images are this kind's own garage selectors, not the home selectors Curtain
	 * returns.
	 */
	@Override
	public int getOpenButtonImgRes() {
		return R.drawable.selector_btn_garage_open;
	}

	@Override
	public int getCloseButtonImgRes() {
		return R.drawable.selector_btn_garage_close;
	}

	@Override
	public IDeviceConfig getIDeviceConfig() {
		return null;
	}

	@Override
	public long getCategory() {
		return 0;
	}

	@Override
	public int getFunctionTypeId() {
		return 0;
	}

	@Override
	public String getCategoryTitle(Context context) {
		return null;
	}

	@Override
	public int getAddNewDeviceDefaultTitle() {
		return R.string.rc_plug_rf_garage;
	}

	@Override
	public int getAddNewDeviceDefaultSubTitle() {
		return 0;
	}

	/**
	 * The default status is the literal "open", and both switch overloads return null whatever
	 * arguments they get.
	 */
	@Override
	public String getDefaultSwitchStatus() {
		return "open";
	}

	@Override
	public int getSwitchCmdId() {
		return 0;
	}

	@Override
	public String getSwitchOperation(SwitchStatus turn) {
		return null;
	}

	@Override
	public String getSwitchOperation(SwitchStatus turn, int setTemp) {
		return null;
	}

	@Override
	public IShortcutStyle getShortcutStyle() {
		return new ShortcutNormalStyle();
	}

	@Override
	public boolean supportLocation() {
		return false;
	}
}
