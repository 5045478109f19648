/*
 * Gateway kit device type: fixed type code, category 3 with its title resource, icon and name
 * resources, FoxconnMainActivity as detail screen, and a plain shortcut style. It defines no
 * switch operation, learning tool or configuration object; those methods return null or 0.
 */
package com.brilavel.smartknorns.base.model.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.kit.FoxconnMainActivity;
import com.brilavel.smartknorns.base.interfaces.ICommonDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

public class Kit implements ICommonDeviceStatic {

    @Override
    public int getDeviceType() {
        return 9;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_k_kit;
    }

    /**
     * Category 3 is shared with KitPrime and pairs with the device_default_category_3 title
     * resource below.
     */
    @Override
    public long getCategory() {
        return 3;
    }

    @Override
    public String getCategoryTitle(Context context) {
        return context.getResources().getString(R.string.device_default_category_3);
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        // KitPrime uses the same title but adds a subtitle resource. Here the subtitle is 0.
        return R.string.device_default_name_smart_gateway_hub;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return 0;
    }

    @Override
    public int getSwitchCmdId() {
        return 0;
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
    public Class getDeviceDetailActivity() {
        return FoxconnMainActivity.class;
    }

    @Override
    public String getDefaultStatusInfo() {
        return "";
    }

    @Override
    public String getDefaultSwitchStatus() {
        // Defaults to "open", whereas KitPrime defaults to "closed".
        return "open";
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        return null;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status, int option) {
        return null;
    }


    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        // Null here: no configuration class is tied to this type.
        return null;
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        // A new plain-style object on each call.
        return new ShortcutNormalStyle();
    }
}
