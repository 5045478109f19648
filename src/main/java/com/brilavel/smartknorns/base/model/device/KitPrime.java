/*
 * Kit prime gateway, implementing the remote-control interface: fixed type code, category 3, icon,
 * title and subtitle resources, KitProControlActivity as detail screen, a KitPrimeDevice
 * configuration and a KitProLearnControl learning tool. Unlike HubRC and HubRCL, it lists no
 * supported infrared appliance types.
 */
package com.brilavel.smartknorns.base.model.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.model.devices.KitPrimeDevice;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.remotecontrollearn.KitProLearnControl;
import com.brilavel.smartknorns.device.kitpro.control.KitProControlActivity;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class KitPrime implements RCDeviceDecorate {

    @Override
    public int getDeviceType() {
        return 20;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_kit_prime_n;
    }

    @Override
    public long getCategory() {
        return 3;
    }

    @Override
    public String getCategoryTitle(Context context) {
        return context.getResources().getString(R.string.device_default_category_3);
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.device_default_name_smart_gateway_hub;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return R.string.device_default_name_kit_prime;
    }

    @Override
    public int getSwitchCmdId() {
        // A switch command id of 33 is set, although both switch-operation overloads return null.
        return 33;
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
        return KitProControlActivity.class;
    }

    @Override
    public String getDefaultStatusInfo() {
        return "";
    }

    @Override
    public String getDefaultSwitchStatus() {
        // "closed" here, not the "open" default used by every other device type in this package.
        return "closed";
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        return null;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status, int option) {
        return null;
    }


    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        // A new instance on each call, as with the hub types' learning tools.
        return new KitProLearnControl();
    }

    @Override
    public List<IDeviceStatic> getSupportIRDevices() {
        // Empty, but new and mutable on each call, so callers can add to it without affecting
        // later results. HubRC and HubRCL return five appliance types instead.
        return new ArrayList<>();
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return new KitPrimeDevice();
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutNormalStyle();
    }
}
