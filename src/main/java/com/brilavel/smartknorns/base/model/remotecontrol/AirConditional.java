/*
 * Constant description of one remote-control kind, read through IRemoteControlStatic. It gives a
 * type code, home shortcut icon, detail screen class, add-device title and shortcut style, and
 * answers null, 0, false, "" or "open" for everything else. With no fields, every instance returns
 * the same answers in any call order.
 */
package com.brilavel.smartknorns.base.model.remotecontrol;

import android.content.Context;

import com.brilavel.smartknorns.activity.AirControlActivity;
import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.base.interfaces.IRemoteControlStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

public class AirConditional implements IRemoteControlStatic {
	/**
	 * Returns null, unlike Curtain, so callers must handle having no SuperRemoteControl model for
	 * this kind.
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
		return false;
	}

	/**
	 * None of the three code methods reads the context, so they return null even when the context
	 * is null.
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
	 * Unlike the other kinds shown here, this kind has no learn tool and returns null.
	 */
	@Override
	public RemoteControlLearnTool getRemoteControlLearnTool() {
		return null;
	}

	/**
	 * The type code must stay distinct from the other kinds shown: Curtain 306, DVD 313, Garage
	 * 301 and IRUniversal 305.
	 */
	@Override
	public int getDeviceType() {
		return 303;
	}

	@Override
	public int getHomeShortCutIcon() {
		return R.mipmap.home_img_air_conditioner;
	}

	@Override
	public String getDefaultStatusInfo() {
		return "";
	}

	@Override
	public Class getDeviceDetailActivity() {
		return AirControlActivity.class;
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
		return R.string.rc_plug_ir_air;
	}

	@Override
	public int getAddNewDeviceDefaultSubTitle() {
		return 0;
	}

	/**
	 * The default status is the plain string "open", and both getSwitchOperation overloads return
	 * null whatever status or temperature they are given.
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
	 * Each call makes a new ShortcutNormalStyle, so callers never share one instance.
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
