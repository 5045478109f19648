/*
 * Fixed descriptor for a category-2 device with on/off switching. It maps a status to "open" or
 * "close", uses its own command id 0x28, and opens ZapperControlActivity for details. Unlike the
 * plug descriptors, it has no subtitle and ships a non-empty default status string. It offers no
 * IR learning tool, so that getter returns null.
 */
package com.brilavel.smartknorns.base.model.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.model.devices.ZapperDevice;
import com.brilavel.smartknorns.base.interfaces.ICommonDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutSwitchNormalStyle;
import com.brilavel.smartknorns.light.zapper.activity.ZapperControlActivity;
import com.valvato.smartplugcronus.R;

public class Zapper implements ICommonDeviceStatic {

    @Override
    public int getDeviceType() {
        // Type code 63, well above the other descriptors' codes.
        return 63;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return new ZapperDevice();
    }

    @Override
    public String getCategoryTitle(Context context) {
        // Category 2 title, consistent with getCategory returning 2L.
        return context.getResources().getString(R.string.device_default_category_2);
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
        return R.string.init_config_product_name_smart_zapper;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        // 0 means no subtitle resource, so the title alone names this type.
        return 0;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        return  status != null && status.isOn() ? "open":"close";
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_zapper_bulb;
    }

    @Override
    public Class getDeviceDetailActivity() {
        return ZapperControlActivity.class;
    }

    @Override
    public int getSwitchCmdId() {
        // Command id 0x28, which differs from the plug id 9 and from KitPro's 0x21.
        return 0x28;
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
        // Unlike the other descriptors, which return an empty string, this is a fixed non-empty
        // literal returned unchanged, so editing it changes the initial status every caller
        // receives.
        return "open&0#0#0#100#1,0#1&60#1023#124#50#2,0.59#1&0#0#0#1#3,2.83#1&5,50#1&1";
    }

    @Override
    public String getDefaultSwitchStatus() {
        return "open";
    }

    @Override
    public long getCategory() {
        return 2L;
    }
}
