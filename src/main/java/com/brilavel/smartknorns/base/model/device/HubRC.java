/*
 * Fixed values for a hub remote-control device type: type code, category 7, icon, and title and
 * subtitle resources. It also names HubRCMainActivity as the detail screen, supplies a
 * HubRCLearnControl as learning tool, and lists the infrared appliance types the hub can drive.
 * Every method that returns an object builds a new instance on each call, so callers share no
 * state through this class.
 */
package com.brilavel.smartknorns.base.model.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.model.devices.HubRCDevice;
import com.brilavel.smartknorns.activity.hubrc.HubRCMainActivity;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlAC;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlDVD;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlIRUniversal;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlLight;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlTV;
import com.brilavel.smartknorns.base.model.remotecontrollearn.HubRCLearnControl;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 遥控器
 */
public class HubRC implements RCDeviceDecorate {

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return new HubRCDevice();
    }

    @Override
    public int getDeviceType() {
        return 13;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_hub_rc;
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        // Shared with HubRCL. Only the subtitle resource differs between the two.
        return R.string.device_default_name_smart_home_hub;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return R.string.device_default_name_hub_rc;
    }

    @Override
    public String getCategoryTitle(Context context) {
        return context.getResources().getString(R.string.device_default_category_7);
    }

    @Override
    public int getSwitchCmdId() {
        return 0;
    }

    @Override
    public long getCategory() {
        return 7;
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
        return "open";
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        // Both overloads return null and getSwitchCmdId is 0, so no switch operation is defined
        // for this type.
        return null;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status, int option) {
        return null;
    }


    @Override
    public Class getDeviceDetailActivity() {
        return HubRCMainActivity.class;
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        // Each call gives a new learning tool, so nothing carries over from one caller to the
        // next.
        return new HubRCLearnControl();
    }

    @Override
    public List<IDeviceStatic> getSupportIRDevices() {
        // Builds a new list on every call, in a fixed order: TV, AC, DVD, light, universal IR.
        // Callers may reorder or trim it without affecting later calls.
        List<IDeviceStatic> list = new ArrayList<>();
        list.add(new RemoteControlTV());
        list.add(new RemoteControlAC());
        list.add(new RemoteControlDVD());
        list.add(new RemoteControlLight());
        list.add(new RemoteControlIRUniversal());
        return list;
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutNormalStyle();
    }

}
