/*
 * Serializable per-type descriptor that each DeviceCore holds: type id, icons, category, detail
 * screen, shortcut style, switch operation strings and command id, button images, add-device
 * texts, config helper, remote-learning texts and default status text. Because it is serialized
 * along with the device, implementations must be Serializable too.
 */
package com.brilavel.smartknorns.base.interfaces;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;

import java.io.Serializable;

public interface IDeviceStatic extends Serializable {
    /**
     * Compared against DeviceTypeModel constants, for example by deleteDevice to pick the
     * host-unbind path.
     */
    int getDeviceType();

    int getHomeShortCutIcon();

    /**
     * 获取设备的分类 -- 判断设备数量时
     *
     * @return
     */
    long getCategory();

    /**
     * 获取设备的分类标题, 设备概览页中展示
     *
     * @return
     */
    String getCategoryTitle(Context context);

    Class getDeviceDetailActivity();

    IShortcutStyle getShortcutStyle();

    String getSwitchOperation(SwitchStatus status);

    String getDefaultSwitchStatus();

    /**
     * Variant of the switch operation that also takes a level.
     */
    String getSwitchOperation(SwitchStatus status, int level);

    int getSwitchCmdId();

    int getOpenButtonImgRes();

    int getCloseButtonImgRes();

    int getAddNewDeviceDefaultTitle();

    int getAddNewDeviceDefaultSubTitle();

    IDeviceConfig getIDeviceConfig();

    RemoteControlLearnTool getRemoteControlLearnTool();

    String getDefaultStatusInfo();

}
