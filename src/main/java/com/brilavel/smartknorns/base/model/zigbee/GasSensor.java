/*
 * Describes a gas sensor with type code 220 in category 4, whose detail screen is
 * ZigBeeAlarmSensorActivity. It is the only descriptor here whose shortcut uses
 * ShortcutAlarmRedStyle. Otherwise it matches the other sensors: the category title comes from
 * string resources, there is no edit strategy, both switch operations return null, and the command
 * id is 0. The class holds no fields.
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
import com.brilavel.smartknorns.home.model.style.ShortcutAlarmRedStyle;
import com.valvato.smartplugcronus.R;

public class GasSensor implements IZigBeeDeviceStatic {


    @Override
    public Class getDeviceDetailActivity() {
        return ZigBeeAlarmSensorActivity.class;
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }

    @Override
    public long getCategory() {
        return 4;
    }

    @Override
    public String getCategoryTitle(Context context) {
        // Requires a non-null Context, because the title is read through its resources.
        return context.getResources().getString(R.string.device_default_category_4);
    }

    @Override
    public int getDeviceType() {
        return 220;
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
    public IEditDeviceInfoStrategy getDeviceEditViewStrategy() {
        // Null, so no edit view object is supplied.
        return null;
    }

    @Override
    public String getDefaultStatusInfo() {
        return "";
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        // Null for every status.
        return null;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status, int position) {
        // Also null, whatever the position.
        return null;
    }

    @Override
    public int getSwitchCmdId() {
        return 0;
    }

    @Override
    public boolean isDivided() {
        return false;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return null;
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        // A new alarm-red style object is built on each call, where the other sensors use the
        // normal style.
        return new ShortcutAlarmRedStyle();
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        // 0 is returned here in place of a string resource id.
        return 0;
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.zigbee_title_gas_detector;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_gas_alarm;
    }
}
