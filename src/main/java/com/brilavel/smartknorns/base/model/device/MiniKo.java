/*
 * Descriptor for another on/off plug type, built entirely from fixed values: type 17, category 1,
 * the plug title with a per-model subtitle, the switch shortcut style, and EUMiniMainActivity as
 * its detail screen. There are no fields, so each call is independent, and getIDeviceConfig and
 * getShortcutStyle return new objects on every call. It has no IR learning tool, so that getter
 * returns null.
 */
package com.brilavel.smartknorns.base.model.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.model.devices.MiniKoDevice;
import com.brilavel.smartknorns.activity.mini.EUMiniMainActivity;
import com.brilavel.smartknorns.base.interfaces.ICommonDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutSwitchNormalStyle;
import com.valvato.smartplugcronus.R;

public class MiniKo implements ICommonDeviceStatic {

    @Override
    public int getDeviceType() {
        return 17;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return new MiniKoDevice();
    }

    @Override
    public String getCategoryTitle(Context context) {
        // Loaded through the caller's Context; uses the same category_1 string that corresponds to
        // getCategory's value of 1.
        return context.getResources().getString(R.string.device_default_category_1);
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutSwitchNormalStyle();
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.device_default_name_smart_plug;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return R.string.device_default_name_mini_kr;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        // A null or off status maps to "close"; only a status reporting on maps to "open".
        return  status != null && status.isOn() ? "open":"close";
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_plug_korea_n;
    }

    @Override
    public Class getDeviceDetailActivity() {
        return EUMiniMainActivity.class;
    }

    @Override
    public int getSwitchCmdId() {
        return 9;
    }

    @Override
    public String getSwitchOperation(SwitchStatus switchStatus, int cmdId) {
        // Ignores both arguments and returns null.
        return null;
    }

    @Override
    public int getOpenButtonImgRes() {
        // 0 stands for no button image resource; the same holds for the close image below.
        return 0;
    }

    @Override
    public int getCloseButtonImgRes() {
        return 0;
    }

    @Override
    public String getDefaultStatusInfo() {
        return "";
    }

    @Override
    public String getDefaultSwitchStatus() {
        // Default "open", matching MiniBr and MiniEu.
        return "open";
    }

    @Override
    public long getCategory() {
        return 1L;
    }

}
