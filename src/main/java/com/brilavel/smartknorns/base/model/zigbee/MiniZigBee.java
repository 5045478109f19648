/*
 * Describes the Mini ZigBee plug kind to the rest of the app through IZigBeeDeviceStatic. The type
 * code 209 and category 5 identify it, FoxMiniKActivity is its detail screen, and string and
 * mipmap resource ids supply its default title, subtitle and home icon. The class holds no fields,
 * so any instance behaves the same. It is the switchable descriptor in this package:
 * getSwitchOperation turns a status into "on" or "off" and getSwitchCmdId reports 1. The
 * outlet-indexed operation, device config, edit strategy and learn tool are all null.
 */
package com.brilavel.smartknorns.base.model.zigbee;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.kit.FoxMiniKActivity;
import com.brilavel.smartknorns.base.interfaces.IEditDeviceInfoStrategy;
import com.brilavel.smartknorns.base.interfaces.IZigBeeDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutSwitchNormalStyle;
import com.valvato.smartplugcronus.R;

public class MiniZigBee implements IZigBeeDeviceStatic {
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
        return 209;
    }

    @Override
    public long getCategory() {
        return 5L;
    }

    @Override
    public Class getDeviceDetailActivity() {
        return FoxMiniKActivity.class;
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.device_default_name_smart_plug_mini_zigbee;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return R.string.device_default_name_mini_us_zigbee;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_mini_us;
    }

    /**
     * The starting status is "closed", where the other descriptors in this package start from
     * "open".
     */
    @Override
    public String getDefaultSwitchStatus() {
        return "closed";
    }

    /**
     * Both button image getters return 0, which is not a valid Android resource id, so no custom
     * open or close image is supplied.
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
     * Null-safe: a null status, or one whose isOn() is false, falls to the else branch and yields
     * "off". Only a non-null status reporting on yields "on". For example, passing null returns
     * "off" without calling isOn().
     */
    @Override
    public String getSwitchOperation(SwitchStatus switchStatus) {
        if (switchStatus != null && switchStatus.isOn()){
            return "on";
        } else {
            return "off";
        }
    }

    /**
     * The outlet-indexed overload returns null for any outletId, so only the single-status
     * overload above produces a command word.
     */
    @Override
    public String getSwitchOperation(SwitchStatus switchStatus, int outletId) {
        return null;
    }

    /**
     * Command id 1 pairs with the "on"/"off" words above. Every other descriptor in this package
     * reports 0 here.
     */
    @Override
    public int getSwitchCmdId() {
        return 1;
    }

    /**
     * Context must be non-null, because it is dereferenced to reach the resources. The string id
     * matches the category 5 returned by getCategory.
     */
    @Override
    public String getCategoryTitle(Context context) {
        return context.getResources().getString(R.string.device_default_category_5);// 其他分类
    }

    /**
     * Builds a new ShortcutSwitchNormalStyle on every call, so callers never share an instance.
     */
    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutSwitchNormalStyle();
    }

    @Override
    public IEditDeviceInfoStrategy getDeviceEditViewStrategy() {
        return null;
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }
}
