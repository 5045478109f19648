/*
 * Constant description of a curtain remote-control kind. Of the kinds shown here, only this one
 * builds a SuperRemoteControl model (RemoteControlCurtain). It also supplies a learn tool, open,
 * stop and close texts, home open and close button selectors and a detail screen. Every getter
 * returns a constant or a freshly created object, and no state is kept, so call order does not
 * matter.
 */
package com.brilavel.smartknorns.base.model.remotecontrol;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.hubrc.RCCloudCurtainActivity;
import com.brilavel.smartknorns.activity.hubrc.model.vo.RemoteControlCurtain;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.base.interfaces.IRemoteControlStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.remotecontrollearn.KitProLearnControl;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

public class Curtain implements IRemoteControlStatic {

	/**
	 * Each call builds a new RemoteControlCurtain, and no instance is cached or shared between
	 * calls.
	 */
	@Override
	public SuperRemoteControl getSuperRemoteControl() {
		return new RemoteControlCurtain();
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
	 * The open, stop and close texts are looked up through the given context's resources, so they
	 * follow its current configuration, and a null context throws a NullPointerException.
	 */
	@Override
	public String getOpenCode(Context context) {
		return context.getResources().getString(R.string.curtain_open);
	}

	@Override
	public String getStopCode(Context context) {
		return context.getResources().getString(R.string.curtain_pause);
	}

	@Override
	public String getCloseCode(Context context) {
		return context.getResources().getString(R.string.curtain_close);
	}

	/**
	 * Each call returns a new KitProLearnControl, the same learn tool type that DVD, Garage and
	 * IRUniversal create.
	 */
	@Override
	public RemoteControlLearnTool getRemoteControlLearnTool() {
		return new KitProLearnControl();
	}



	/**
	 * This type code must not match those of the other kinds shown: 301, 303, 305 and 313.
	 */
	@Override
	public int getDeviceType() {
		return 306;
	}

	@Override
	public int getHomeShortCutIcon() {
		return R.mipmap.home_img_curtain;
	}

	@Override
	public String getDefaultStatusInfo() {
		return "";
	}

	@Override
	public Class getDeviceDetailActivity() {
		return RCCloudCurtainActivity.class;
	}

	/**
	 * AirConditional, DVD and IRUniversal return 0 for both button images, but this kind supplies
	 * both an open and a close selector.
	 */
	@Override
	public int getOpenButtonImgRes() {
		return R.drawable.selector_btn_home_open;
	}

	@Override
	public int getCloseButtonImgRes() {
		return R.drawable.selector_btn_home_close;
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
		return R.string.rc_plug_rf_curtain;
	}

	@Override
	public int getAddNewDeviceDefaultSubTitle() {
		return 0;
	}

	/**
	 * The default status is the literal "open", and neither switch overload builds an operation:
	 * both return null.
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
