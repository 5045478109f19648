/*
 * Describes the SOS panel kind through IZigBeeDeviceStatic. Type code 227 and category 5 identify
 * it, ZigBeeAlarmSensorActivity shows its details, and resource ids give its default title and the
 * ic_common_sos home icon. The class is stateless. Apart from creating a new
 * ShortcutAlarmRedColorChangeableStyle on each call, every method returns a fixed value or null.
 * It reports no switch command: both operation overloads return null and the command id is 0.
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
import com.brilavel.smartknorns.home.model.style.ShortcutAlarmRedColorChangeableStyle;
import com.valvato.smartplugcronus.R;

public class SOSSwitchPanel implements IZigBeeDeviceStatic {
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
        return 227;
    }

    @Override
    public long getCategory() {
        // Category 5. getCategoryTitle below returns null without reading a resource for it.
        return 5L;
    }

    @Override
    public Class getDeviceDetailActivity() {
        return ZigBeeAlarmSensorActivity.class;
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.device_default_name_sos_panel;
    }

    /**
     * 0 means no subtitle string resource.
     */
    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return 0;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.ic_common_sos;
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
     * No command word for any status, including null. Both overloads return null.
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
     * The argument is never read, so the result is null for any context, including a null one.
     */
    @Override
    public String getCategoryTitle(Context context) {
        return null;
    }

    /**
     * Builds a fresh red, colour-changeable alarm style on every call.
     */
    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutAlarmRedColorChangeableStyle();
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
