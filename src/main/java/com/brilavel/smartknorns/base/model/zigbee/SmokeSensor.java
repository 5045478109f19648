/*
 * Describes the smoke detector kind through IZigBeeDeviceStatic. Type code 219 and category 4
 * identify it, ZigBeeAlarmSensorActivity shows its details, and resource ids give its default
 * title and the home_img_smoke_alarm home icon. The class is stateless. getCategoryTitle reads the
 * category 4 string through the passed Context, and getShortcutStyle builds a new
 * ShortcutAlarmRedStyle. The remaining members return fixed values, 0 or null, so no switch
 * command is described.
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

public class SmokeSensor implements IZigBeeDeviceStatic {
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
        return 219;
    }

    /**
     * Category 4, the same as MotionSensor and SwitchButton. getCategoryTitle reads the matching
     * category 4 string.
     */
    @Override
    public long getCategory() {
        return 4L;
    }

    @Override
    public Class getDeviceDetailActivity() {
        return ZigBeeAlarmSensorActivity.class;
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.zigbee_title_smoke_detector;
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
        return R.mipmap.home_img_smoke_alarm;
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
     * Both overloads return null for any status or outlet, and the command id below is 0.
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
     * Context is dereferenced here, so passing null raises a NullPointerException.
     */
    @Override
    public String getCategoryTitle(Context context) {
        return context.getResources().getString(R.string.device_default_category_4);//传感器
    }

    /**
     * A plain red alarm style, not the colour-changeable one SOSSwitchPanel uses. A new object is
     * built on every call.
     */
    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutAlarmRedStyle();
    }

    /**
     * The edit strategy and learn tool are both null.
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
