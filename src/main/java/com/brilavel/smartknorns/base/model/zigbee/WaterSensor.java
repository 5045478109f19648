/*
 * Static description of a ZigBee water sensor. It shows the category 4 title and an alarm icon,
 * uses a yellow alarm shortcut style, and opens an alarm sensor screen rather than the control
 * screen the switches use. It has no switch behaviour: both getSwitchOperation overloads return
 * null, getSwitchCmdId returns 0, and it supplies no edit strategy, device config or learning
 * tool. It has no fields, so the order of calls does not matter.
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
import com.brilavel.smartknorns.home.model.style.ShortcutAlarmYellowStyle;
import com.valvato.smartplugcronus.R;

public class WaterSensor implements IZigBeeDeviceStatic{
    @Override
    public boolean isDivided() {
        return false;
    }

    @Override
    public String getCategoryTitle(Context context) {
        // Looks up the category 4 title, matching the 4L returned by getCategory.
        return context.getResources().getString(R.string.device_default_category_4);
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_looding_alarm;
    }

    @Override
    public Class getDeviceDetailActivity() {
        // Opens ZigBeeAlarmSensorActivity, not the ZigbeeConfigSuccessAndControlActivity that the
        // wall switches and the window pusher open.
        return ZigBeeAlarmSensorActivity.class;
    }

    @Override
    public long getCategory() {
        return 4L;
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
    public int getOpenButtonImgRes() {
        return 0;
    }

    @Override
    public int getCloseButtonImgRes() {
        return 0;
    }

    @Override
    public int getDeviceType() {
        return 218;
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        // A new ShortcutAlarmYellowStyle is made on each call.
        return new ShortcutAlarmYellowStyle();
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.zigbee_title_water_detector;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return 0;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return null;
    }

    @Override
    public IEditDeviceInfoStrategy getDeviceEditViewStrategy() {
        // Returns null, so no edit strategy object is supplied for this device.
        return null;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        return null;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status, int position) {
        return null;
    }

    @Override
    public int getSwitchCmdId() {
        // Returns 0 here, where the switch and window pusher classes return 1.
        return 0;
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }
}
