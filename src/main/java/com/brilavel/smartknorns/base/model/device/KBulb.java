/*
 * Single LED bulb device type in lighting category 2, with K2LightMainActivity as detail screen
 * and a KBulbDevice configuration. It maps a switch state to an "open" or "close" operation string
 * and shows its home shortcut in the switch style. KBulbGroup shares its switch command id and
 * configuration class but differs in icon, names, detail screen, default status and shortcut
 * style.
 */
package com.brilavel.smartknorns.base.model.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.model.devices.KBulbDevice;
import com.brilavel.smartknorns.activity.k2light.K2LightMainActivity;
import com.brilavel.smartknorns.base.interfaces.ICommonDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutSwitchNormalStyle;
import com.valvato.smartplugcronus.R;

public class KBulb implements ICommonDeviceStatic {

    @Override
    public int getDeviceType() {
        return 65;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_bulb;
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
        return R.string.init_config_product_name_smart_led_bulb;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return 0;
    }

    @Override
    public int getSwitchCmdId() {
        // Shared with KBulbGroup. KLight uses 40.
        return 18;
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
        return K2LightMainActivity.class;
    }

    @Override
    public String getDefaultStatusInfo() {
        // Returned exactly as written as the default status. KBulbGroup uses a different string.
        return "open#4000,80,0";
    }

    @Override
    public String getDefaultSwitchStatus() {
        return "open";
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        // A null status counts as off. Only a non-null status whose isOn() is true gives "open";
        // null or off gives "close".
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
        return new KBulbDevice();
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        // Switch-style shortcut, unlike the plain style that KBulbGroup uses.
        return new ShortcutSwitchNormalStyle();
    }
}
