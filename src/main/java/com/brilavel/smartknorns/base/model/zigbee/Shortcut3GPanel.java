/*
 * Describes the Shortcut3GPanel kind through IZigBeeDeviceStatic. Type code 229 and category 5
 * identify it, ZigBeeAlarmSensorActivity shows its details, and resource ids supply its default
 * title and the home_img_curtain home icon. It is stateless. Apart from a new ShortcutNormalStyle
 * on each getShortcutStyle call, every method returns a fixed value. Config, both switch
 * operations, category title, edit strategy and learn tool are null.
 */
package com.brilavel.smartknorns.base.model.zigbee;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.kitpro.ZigBeeAlarmSensorActivity;
import com.brilavel.smartknorns.base.interfaces.IEditDeviceInfoStrategy;
import com.brilavel.smartknorns.base.interfaces.IZigBeeDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

public class Shortcut3GPanel implements IZigBeeDeviceStatic {
    @Override
    public boolean isDivided() {
        return false;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return null;
    }

    @Override
    public int getDeviceType() {
        return 229;
    }

    @Override
    public long getCategory() {
        return 5L;
    }

    /**
     * This detail activity is shared with SOSSwitchPanel and SmokeSensor, so it is reached from
     * type codes 227, 229 and 219.
     */
    @Override
    public Class getDeviceDetailActivity() {
        return ZigBeeAlarmSensorActivity.class;
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.device_default_name_shortcut_panel;
    }

    /**
     * 0 means no subtitle resource.
     */
    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return 0;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_curtain;
    }

    @Override
    public String getDefaultSwitchStatus() {
        return "open";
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

    /**
     * Null for every status and outlet. Together with command id 0 below, no switch command is
     * described.
     */
    @Override
    public String getSwitchOperation(SwitchStatus switchStatus) {
        return null;
    }

    @Override
    public String getSwitchOperation(SwitchStatus switchStatus, int outletId) {
        return null;
    }

    @Override
    public int getSwitchCmdId() {
        return 0;
    }

    /**
     * The context is never read, so the result is null whatever is passed.
     */
    @Override
    public String getCategoryTitle(Context context) {
        return null;
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutNormalStyle();
    }

    /**
     * The edit strategy and learn tool both return null.
     */
    @Override
    public IEditDeviceInfoStrategy getDeviceEditViewStrategy() {
        return null;
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }
}
