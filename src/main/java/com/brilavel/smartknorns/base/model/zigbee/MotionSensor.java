/*
 * Describes the motion sensor kind through IZigBeeDeviceStatic. Type code 201 and category 4
 * identify it, BodyInductionActivity opens for its details, and resource ids give its default
 * title and home icon. The class is stateless. Every getter returns a fixed value except two:
 * getCategoryTitle reads a string through the passed Context, and getShortcutStyle builds a fresh
 * ShortcutNormalStyle. The switch-related members carry nothing here, since both
 * getSwitchOperation overloads return null and the command id is 0.
 */
package com.brilavel.smartknorns.base.model.zigbee;

import android.content.Context;

import com.brilavel.smartknorns.activity.BodyInductionActivity;
import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.base.interfaces.IEditDeviceInfoStrategy;
import com.brilavel.smartknorns.base.interfaces.IZigBeeDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

public class MotionSensor implements IZigBeeDeviceStatic {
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
        return 201;
    }

    @Override
    public long getCategory() {
        return 4L;
    }


    @Override
    public Class getDeviceDetailActivity() {
        return BodyInductionActivity.class;
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.init_config_motion_sensor;
    }

    /**
     * No subtitle: 0 names no string resource, unlike the title above, which does.
     */
    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return 0;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_body_sensor;
    }

    @Override
    public String getDefaultSwitchStatus() {
        return "open";
    }

    /**
     * Both button image getters return 0, so no drawable resource is given for open or closed.
     */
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
     * Both overloads return null for any status or outlet, including null, so this descriptor
     * yields no on/off command word.
     */
    @Override
    public String getSwitchOperation(SwitchStatus switchStatus) {
        return null;
    }

    @Override
    public String getSwitchOperation(SwitchStatus switchStatus, int outletId) {
        return null;
    }

    /**
     * A command id of 0, consistent with the null operations above.
     */
    @Override
    public int getSwitchCmdId() {
        return 0;
    }

    /**
     * Context must be non-null because its resources are read. The category 4 string matches the
     * value from getCategory.
     */
    @Override
    public String getCategoryTitle(Context context) {
        return context.getResources().getString(R.string.device_default_category_4);//传感器
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutNormalStyle();
    }

    /**
     * The edit strategy, device config and learn tool all return null.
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
