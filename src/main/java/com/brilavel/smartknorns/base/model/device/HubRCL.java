/*
 * Light variant of the hub remote-control device type. It matches HubRC in category, title, detail
 * activity, default switch status and supported infrared appliances. It has its own type code,
 * icon, subtitle, configuration object and learning tool. Every method that returns an object
 * builds a new instance on each call.
 */
package com.brilavel.smartknorns.base.model.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.model.devices.HubRCLDevice;
import com.brilavel.smartknorns.activity.hubrc.HubRCMainActivity;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlAC;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlDVD;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlIRUniversal;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlLight;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlTV;
import com.brilavel.smartknorns.base.model.remotecontrollearn.HubRCLLearnControl;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 遥控器 Light
 */
public class HubRCL implements RCDeviceDecorate {

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return new HubRCLDevice();
    }

    @Override
    public int getDeviceType() {
        // 66 here versus 13 in HubRC. Together with the icon, subtitle, configuration and learning
        // tool, this is the only difference between the two classes.
        return 66;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_hub_rcl;
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.device_default_name_smart_home_hub;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return R.string.device_default_name_hub_rcl;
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
        // Defaults to "open" even though both switch-operation overloads return null and the
        // switch command id is 0.
        return "open";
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
    public Class getDeviceDetailActivity() {
        return HubRCMainActivity.class;
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        // A new HubRCLLearnControl on each call. This is one of the points where the light variant
        // departs from HubRC, which uses HubRCLearnControl.
        return new HubRCLLearnControl();
    }

    @Override
    public List<IDeviceStatic> getSupportIRDevices() {
        // Same five appliance types in the same order as HubRC, in a new list on each call. A
        // change to one list must be repeated in the other to keep the two hubs alike.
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
