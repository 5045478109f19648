/*
 * LED light device type in lighting category 2: fixed type code, icon and title resources,
 * IlluminationControlActivity as detail screen, a KLightDevice configuration and a switch-style
 * shortcut. It turns a switch state into an "open" or "close" operation string and returns a long
 * fixed string as its default status.
 */
package com.brilavel.smartknorns.base.model.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.model.devices.KLightDevice;
import com.brilavel.smartknorns.base.interfaces.ICommonDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutSwitchNormalStyle;
import com.brilavel.smartknorns.light.illumination.activity.IlluminationControlActivity;
import com.valvato.smartplugcronus.R;

public class KLight implements ICommonDeviceStatic {

    @Override
    public int getDeviceType() {
        return 60;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_led_bulb;
    }

    @Override
    public long getCategory() {
        return 2;
    }

    @Override
    public String getCategoryTitle(Context context) {
        return context.getResources().getString(R.string.device_default_category_2);
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.init_config_product_name_smart_led_klight;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return 0;
    }

    @Override
    public int getSwitchCmdId() {
        // Differs from the 18 used by KBulb and KBulbGroup.
        return 40;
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
    public Class getDeviceDetailActivity() {
        return IlluminationControlActivity.class;
    }

    @Override
    public String getDefaultStatusInfo() {
        // Returned exactly as written, and nothing here checks its contents. Any edit must keep
        // the format that its readers expect.
        return "open&0#0#0#100#1,0#1&60#1023#124#50#2,0.59#1&0#0#0#1#3,2.83#1&5,50#1&1";
    }

    @Override
    public String getDefaultSwitchStatus() {
        return "open";
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        // Only a non-null status with isOn() true gives "open". A null status falls through to
        // "close".
        if (status != null && status.isOn()) {
            return "open";
        } else {
            return "close";
        }
    }

    @Override
    public String getSwitchOperation(SwitchStatus status, int option) {
        // The option overload defines no operation and returns null.
        return null;
    }


    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return new KLightDevice();
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutSwitchNormalStyle();
    }
}
