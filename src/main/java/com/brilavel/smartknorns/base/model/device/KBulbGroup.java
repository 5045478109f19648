/*
 * Bulb group device type. It shares lighting category 2, switch command id 18 and the KBulbDevice
 * configuration with KBulb. It differs in opening K2LightGroupActivity, using a group icon and
 * name, and showing a plain shortcut. A switch state maps to an "open" or "close" operation string
 * the same way as for a single bulb.
 */
package com.brilavel.smartknorns.base.model.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.model.devices.KBulbDevice;
import com.brilavel.smartknorns.activity.k2light.K2LightGroupActivity;
import com.brilavel.smartknorns.base.interfaces.ICommonDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

public class KBulbGroup implements ICommonDeviceStatic {

    @Override
    public int getDeviceType() {
        return 406;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.img_bulb_group_m;
    }

    @Override
    public long getCategory() {
        return 2;
    }

    @Override
    public String getCategoryTitle(Context context) {
        // No category title is supplied (null), even though getCategory reports 2, which KBulb and
        // KLight title from device_default_category_2.
        return null;
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.group_kbulb_name;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return 0;
    }

    @Override
    public int getSwitchCmdId() {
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
        return K2LightGroupActivity.class;
    }

    @Override
    public String getDefaultStatusInfo() {
        // Returned exactly as written as the default status, and distinct from the single bulb's
        // string.
        return "open#2700,1,2";
    }

    @Override
    public String getDefaultSwitchStatus() {
        return "open";
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        // Null or off gives "close". For example, a status whose isOn() is true gives "open".
        if (status != null && status.isOn()) {
            return "open";
        } else {
            return "close";
        }
    }

    @Override
    public String getSwitchOperation(SwitchStatus status, int option) {
        return null;
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        // Same configuration class as a single KBulb, with a new instance on each call.
        return new KBulbDevice();
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutNormalStyle();
    }
}
