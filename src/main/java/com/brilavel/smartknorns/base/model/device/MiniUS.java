/*
 * Fixed descriptor of an on/off plug type with no remote-control support. Each getter returns a
 * constant, a resource id or a new object, and the class keeps no state. getSwitchOperation
 * produces the command word for a status, getSwitchCmdId returns 9, and getDeviceDetailActivity
 * points at MiniRootActivity. The learn tool and the two-argument switch overload both return
 * null.
 */
package com.brilavel.smartknorns.base.model.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.model.devices.MiniUSDevice;
import com.brilavel.smartknorns.activity.mini.MiniRootActivity;
import com.brilavel.smartknorns.base.interfaces.ICommonDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutSwitchNormalStyle;
import com.valvato.smartplugcronus.R;

public class MiniUS implements ICommonDeviceStatic {

    @Override
    public int getDeviceType() {
        // Type code 3, the lowest among the descriptors beside it.
        return 3;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return new MiniUSDevice();
    }

    @Override
    public String getCategoryTitle(Context context) {
        // Resolved through the passed Context at call time; category 1 matches getCategory.
        return context.getResources().getString(R.string.device_default_category_1);
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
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
        return R.string.device_default_name_mini_us;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        // Example: a status that is off or null gives "close"; a status that is on gives "open".
        return  status != null && status.isOn() ? "open":"close";
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_mini_us;
    }

    @Override
    public Class getDeviceDetailActivity() {
        return MiniRootActivity.class;
    }

    @Override
    public int getSwitchCmdId() {
        return 9;
    }

    @Override
    public String getSwitchOperation(SwitchStatus switchStatus, int cmdId) {
        // Null for any input.
        return null;
    }

    @Override
    public int getOpenButtonImgRes() {
        return 0;
    }

    @Override
    public int getCloseButtonImgRes() {
        // Zero again means no close-button image.
        return 0;
    }

    @Override
    public String getDefaultStatusInfo() {
        return "";
    }

    @Override
    public String getDefaultSwitchStatus() {
        // Starts as "closed", like MiniK and MiniPro.
        return "closed";
    }

    @Override
    public long getCategory() {
        return 1L;
    }


}
