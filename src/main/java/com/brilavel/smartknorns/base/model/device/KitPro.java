/*
 * Static description of a device type that adds infrared remote control to the common device
 * answers. Each getter returns a constant, a resource id or a newly built object, so nothing is
 * stored between calls and they can be called in any order. Because it implements
 * RCDeviceDecorate, it also lists the remote-control kinds it can drive and hands out a learn tool
 * for teaching codes. Both switch-operation methods return null, unlike the plug descriptors
 * beside it that turn a status into "open" or "close".
 */
package com.brilavel.smartknorns.base.model.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.model.devices.KitProDevice;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlAC;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlDVD;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlIRUniversal;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlLight;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlTV;
import com.brilavel.smartknorns.base.model.remotecontrollearn.KitProLearnControl;
import com.brilavel.smartknorns.device.kitpro.control.KitProControlActivity;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class KitPro implements RCDeviceDecorate{

    @Override
    public int getDeviceType() {
        // Type code 19, distinct from the codes of the sibling descriptors.
        return 19;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        // A new KitProDevice is built on every call, so callers never share one configuration
        // object.
        return new KitProDevice();
    }

    @Override
    public String getCategoryTitle(Context context) {
        // Resolved through the caller's Context resources, so a live Context is needed at call
        // time.
        return context.getResources().getString(R.string.device_default_category_3);
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        // A new KitProLearnControl per call, where the plain plug descriptors return null; callers
        // that handle both kinds must check for null.
        return new KitProLearnControl();
    }

    @Override
    public List<IDeviceStatic> getSupportIRDevices() {
        // A fresh list each call with five entries in fixed order (TV, AC, DVD, light, universal
        // IR), so callers may change it without affecting later calls.
        List<IDeviceStatic> staticList = new ArrayList<>();
        staticList.add(new RemoteControlTV());
        staticList.add(new RemoteControlAC());
        staticList.add(new RemoteControlDVD());
        staticList.add(new RemoteControlLight());
        staticList.add(new RemoteControlIRUniversal());
        return staticList;
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutNormalStyle();
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.device_default_name_smart_gateway_hub;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return R.string.device_default_name_kit_pro;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        // Null for any status, so this type yields no open/close command word.
        return null;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_kitpro;
    }

    @Override
    public Class getDeviceDetailActivity() {
        return KitProControlActivity.class;
    }

    @Override
    public int getSwitchCmdId() {
        // Command id 0x21, not the id 9 that the plug descriptors use.
        return 0x21;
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
        return "closed";
    }

    @Override
    public long getCategory() {
        // Category 3, matching the category_3 title returned by getCategoryTitle; keep the two in
        // step.
        return 3L;
    }


}
