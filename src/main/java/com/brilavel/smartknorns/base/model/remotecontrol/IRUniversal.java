/*
 * Constant description of a universal IR remote-control kind, with a learn tool and custom support
 * but no model, open, stop or close texts, or button images. Its getters return the same kinds of
 * values as DVD's, differing only in the type code, shortcut icon, ShowMasterRCActivity detail
 * screen and add-device title. It has no fields, so results do not depend on the instance or on
 * call order.
 */
package com.brilavel.smartknorns.base.model.remotecontrol;

import android.content.Context;

import com.brilavel.smartknorns.activity.ShowMasterRCActivity;
import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.base.interfaces.IRemoteControlStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.remotecontrollearn.KitProLearnControl;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

public class IRUniversal implements IRemoteControlStatic {
	/**
	 * Returns null, so callers cannot get a SuperRemoteControl for this kind.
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
	 * The context is ignored, and all three code getters return null even if it is null.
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
	 * A new KitProLearnControl is made on each call, and no instance is cached.
	 */
	@Override
	public RemoteControlLearnTool getRemoteControlLearnTool() {
		return new KitProLearnControl();
	}

	/**
	 * This type code must not match those of the other kinds shown: 301, 303, 306 and 313.
	 */
	@Override
	public int getDeviceType() {
		return 305;
	}

	@Override
	public int getHomeShortCutIcon() {
		return R.mipmap.home_img_universal_ir;
	}

	@Override
	public String getDefaultStatusInfo() {
		return "";
	}

	@Override
	public Class getDeviceDetailActivity() {
		return ShowMasterRCActivity.class;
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
		return R.string.rc_plug_ir_universal;
	}

	@Override
	public int getAddNewDeviceDefaultSubTitle() {
		return 0;
	}

	/**
	 * The default status is the string "open", but no switch operation is built: both overloads
	 * return null.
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
	 * Each call makes a new ShortcutNormalStyle instance.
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
