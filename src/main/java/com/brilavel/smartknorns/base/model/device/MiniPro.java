/*
 * Describes a plug type that combines switching with infrared remote control. As an
 * RCDeviceDecorate, it both maps a status to "open" or "close" and lists the remote-control kinds
 * it supports, and it returns a MiniProLearnControl for learning codes. Each method returns a
 * constant, a resource id or a new object, so nothing is shared between calls. It reuses
 * MiniKDevice for configuration and MiniRootActivity for its detail screen, as MiniK does.
 */
package com.brilavel.smartknorns.base.model.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.model.devices.MiniKDevice;
import com.brilavel.smartknorns.activity.mini.MiniRootActivity;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlAC;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlDVD;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlIRUniversal;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlLight;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlTV;
import com.brilavel.smartknorns.base.model.remotecontrollearn.MiniProLearnControl;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutSwitchNormalStyle;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class MiniPro implements RCDeviceDecorate{

    @Override
    public int getDeviceType() {
        // Type code 4, distinct from the other descriptors' codes.
        return 4;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        // Configuration comes from MiniKDevice, the same class MiniK uses, rather than a
        // MiniPro-specific one.
        return new MiniKDevice();
    }

    @Override
    public String getCategoryTitle(Context context) {
        return context.getResources().getString(R.string.device_default_category_1);
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        // A new learn tool per call, unlike the plain plugs, which return null.
        return new MiniProLearnControl();
    }

    @Override
    public List<IDeviceStatic> getSupportIRDevices() {
        // Same five kinds in the same order as KitPro (TV, AC, DVD, light, universal IR); the list
        // is new on each call, so callers can change it freely.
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
        return new ShortcutSwitchNormalStyle();
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.device_default_name_smart_plug;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return R.string.device_default_name_mini_pro;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        // A null status is treated as off and yields "close".
        return  status != null && status.isOn() ? "open":"close";
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.img_minipro_m;
    }

    @Override
    public Class getDeviceDetailActivity() {
        return MiniRootActivity.class;
    }

    @Override
    public int getSwitchCmdId() {
        // Uses the plug command id 9, not KitPro's 0x21.
        return 9;
    }

    @Override
    public String getSwitchOperation(SwitchStatus switchStatus, int cmdId) {
        // Returns null whatever the arguments.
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
        return 1L;
    }


}
