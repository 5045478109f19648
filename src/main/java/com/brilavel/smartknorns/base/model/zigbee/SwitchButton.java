/*
 * Describes the ZigBee switch kind through IZigBeeDeviceStatic. Type code 217 and category 4
 * identify it, ZigBeeSwitchActivity shows its details, and resource ids give its default title and
 * the home_img_switch icon. The class holds no state. Its switch members carry no command: both
 * getSwitchOperation overloads return null and getSwitchCmdId returns 0. MiniZigBee, by contrast,
 * maps a status to "on" or "off" with command id 1.
 */
package com.brilavel.smartknorns.base.model.zigbee;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.kitpro.ZigBeeSwitchActivity;
import com.brilavel.smartknorns.base.interfaces.IEditDeviceInfoStrategy;
import com.brilavel.smartknorns.base.interfaces.IZigBeeDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

public class SwitchButton implements IZigBeeDeviceStatic {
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
        return 217;
    }

    /**
     * Category 4, matching the category 4 string that getCategoryTitle reads.
     */
    @Override
    public long getCategory() {
        return 4L;
    }

    @Override
    public Class getDeviceDetailActivity() {
        return ZigBeeSwitchActivity.class;
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.zigbee_title_switch;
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
        return R.mipmap.home_img_switch;
    }

    @Override
    public String getDefaultSwitchStatus() {
        return "open";
    }

    /**
     * Both button image getters return 0, so no image resource is supplied.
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
     * Null for any status, including null, so no command word comes from this descriptor.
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
     * Context must be non-null, because its resources are read to fetch the category 4 title.
     */
    @Override
    public String getCategoryTitle(Context context) {
        return context.getResources().getString(R.string.device_default_category_4);
    }

    /**
     * Builds a new ShortcutNormalStyle on every call.
     */
    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutNormalStyle();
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
