/*
 * Describes a camera device type: its type code, category, icon and default-name resources, the
 * live preview activity as detail screen, and a new configuration and shortcut-style object on
 * each request. Unlike the other device types here, it keeps its icon, default name and config
 * type in settable fields and is Serializable, so an adjusted instance can be passed along.
 * configType feeds the configuration object built in getIDeviceConfig.
 */
package com.brilavel.smartknorns.base.model.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.model.devices.PrivarexCameraDevice;
import com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity;
import com.brilavel.smartknorns.base.interfaces.ICommonDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

import java.io.Serializable;

public class DhCamera implements ICommonDeviceStatic, Serializable {

    private int deviceIcon = R.mipmap.ic_common_camera_gray;

    private int defaultName = R.string.init_config_product_name_security_camera;

    /**
     * Starts at the same value that getDeviceType returns but is independent of it: changing it
     * alters only the configuration object, never the reported device type.
     */
    private int configType = 500;

    public int getConfigType() {
        return configType;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }

    @Override
    public int getDeviceType() {
        return 500;
    }

    @Override
    public int getHomeShortCutIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(int deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    @Override
    public long getCategory() {
        // Category 7 pairs with the device_default_category_7 title resource below, as it does for
        // HubRC and HubRCL.
        return 7;
    }

    @Override
    public String getCategoryTitle(Context context) {
        return context.getResources().getString(R.string.device_default_category_7);
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return defaultName;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return 0;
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
        return KCameraLivePreviewActivity.class;
    }

    @Override
    public int getSwitchCmdId() {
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
        return null;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status, int option) {
        return null;
    }

    public void setDefaultName(int defaultName) {
        this.defaultName = defaultName;
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        // Reads configType on each call, so a setConfigType call affects only configurations built
        // after it. Each call returns a new PrivarexCameraDevice.
        return new PrivarexCameraDevice(configType);
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutNormalStyle();
    }
}
