/*
 * Constant description of a DVD remote-control kind that has a learn tool and custom support but
 * no model, no open, stop or close texts and no button images. getSuperRemoteControl and the three
 * code getters return null, and both button image getters return 0. The type code, shortcut icon,
 * RCDvdActivity detail screen and add-device title set it apart, and apart from these it matches
 * IRUniversal.
 */
package com.brilavel.smartknorns.base.model.remotecontrol;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.hubrc.RCDvdActivity;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.base.interfaces.IRemoteControlStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.remotecontrollearn.KitProLearnControl;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

public class DVD implements IRemoteControlStatic {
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
	 * The context is not read, so these three methods return null even when it is null.
	 */
	@Override
	public String getOpenCode(Context context) {
		return null;
	}

	@Override
	public String getStopCode(Context context) {
		return null;
	}

	@Override
	public String getCloseCode(Context context) {
		return null;
	}

	/**
	 * A new KitProLearnControl is created on each call, and none is cached here.
	 */
	@Override
	public RemoteControlLearnTool getRemoteControlLearnTool() {
		return new KitProLearnControl();
	}

	/**
	 * This type code must not match those of the other kinds shown: 301, 303, 305 and 306.
	 */
	@Override
	public int getDeviceType() {
		return 313;
	}

	@Override
	public int getHomeShortCutIcon() {
		return R.mipmap.home_img_dvd;
	}

	@Override
	public String getDefaultStatusInfo() {
		return "";
	}

	@Override
	public Class getDeviceDetailActivity() {
		return RCDvdActivity.class;
	}

	@Override
	public int getOpenButtonImgRes() {
		return 0;
	}

	@Override
	public int getCloseButtonImgRes() {
		return 0;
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
		return R.string.rc_plug_ir_dvd;
	}

	@Override
	public int getAddNewDeviceDefaultSubTitle() {
		return 0;
	}

	/**
	 * The default status is the string "open", while both getSwitchOperation overloads return null
	 * for any status or temperature.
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

	/**
	 * Each call makes a new ShortcutNormalStyle, as in every remote-control kind shown.
	 */
	@Override
	public IShortcutStyle getShortcutStyle() {
		return new ShortcutNormalStyle();
	}

	@Override
	public boolean supportLocation() {
		return false;
	}
}
