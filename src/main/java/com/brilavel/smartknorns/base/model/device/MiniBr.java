/*
 * Fixed description of a switch-only plug type. Every getter returns a constant, a resource id or
 * a newly built object, so the methods share no state and may be called in any order. The
 * one-argument getSwitchOperation maps a status to the command word "open" or "close". The learn
 * tool and the command-id overload both return null, because this type implements
 * ICommonDeviceStatic without remote-control support.
 */
package com.brilavel.smartknorns.base.model.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.model.devices.MiniBrDevice;
import com.brilavel.smartknorns.activity.mini.BRMiniMainActivity;
import com.brilavel.smartknorns.base.interfaces.ICommonDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutSwitchNormalStyle;
import com.valvato.smartplugcronus.R;

public class MiniBr implements ICommonDeviceStatic {

    @Override
    public int getDeviceType() {
        // Type code 14, distinct from the codes returned by the descriptors beside it.
        return 14;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return new MiniBrDevice();
    }

    @Override
    public String getCategoryTitle(Context context) {
        return context.getResources().getString(R.string.device_default_category_1);
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        // No learn tool, so callers must handle null here.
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
        return R.string.device_default_name_mini_br;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        // Null counts as off: only a non-null status whose isOn() is true gives "open", and
        // anything else gives "close".
        return  status != null && status.isOn() ? "open":"close";
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_mini_br;
    }

    @Override
    public Class getDeviceDetailActivity() {
        return BRMiniMainActivity.class;
    }

    @Override
    public int getSwitchCmdId() {
        return 9;
    }

    @Override
    public String getSwitchOperation(SwitchStatus switchStatus, int cmdId) {
        return null;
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
    public String getDefaultStatusInfo() {
        return "";
    }

    @Override
    public String getDefaultSwitchStatus() {
        // Starts as "open", unlike MiniK, MiniPro and MiniUS, which start as "closed".
        return "open";
    }

    @Override
    public long getCategory() {
        return 1L;
    }

}
