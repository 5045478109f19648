/*
 * Describes an environmental sensor with type code 203 in category 4, whose detail screen is
 * ZigBeeEnvironmentalSensorActivity. It shares its category and category title resource with the
 * door and gas sensor descriptors. It supplies no edit strategy or switch operations and reports
 * command id 0. Its only differences from the door sensor are the type code, the screen, the title
 * and the icon. No state is kept.
 */
package com.brilavel.smartknorns.base.model.zigbee;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.kit.ZigBeeEnvironmentalSensorActivity;
import com.brilavel.smartknorns.base.interfaces.IEditDeviceInfoStrategy;
import com.brilavel.smartknorns.base.interfaces.IZigBeeDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

public class EnvironmentalSensor implements IZigBeeDeviceStatic {

    @Override
    public Class getDeviceDetailActivity() {
        return ZigBeeEnvironmentalSensorActivity.class;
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
        return 203;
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
        // Null, so this device has no edit view object.
        return null;
    }

    @Override
    public String getDefaultStatusInfo() {
        return "";
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        // Null for any status, including null.
        return null;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status, int position) {
        // Also null; the position is not read.
        return null;
    }

    @Override
    public int getSwitchCmdId() {
        // 0, matching the other sensors, which have no switch command.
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
        return new ShortcutNormalStyle();
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        // 0 is returned here in place of a string resource id.
        return 0;
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.init_config_environmental_sensor;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_environmental_sensor;
    }
}
