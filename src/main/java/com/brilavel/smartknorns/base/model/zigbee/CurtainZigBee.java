/*
 * Describes a ZigBee curtain with type code 208 in category 6, whose detail screen is
 * ZigBeeCurtainActivity. Unlike the curtain panels, it returns null from both switch operations,
 * reports command id 0 and supplies no edit strategy, so it carries no switch text. The category
 * title comes from string resources through the given context. The shortcut uses the normal style,
 * and the class keeps no state.
 */
package com.brilavel.smartknorns.base.model.zigbee;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.kitpro.ZigBeeCurtainActivity;
import com.brilavel.smartknorns.base.interfaces.IEditDeviceInfoStrategy;
import com.brilavel.smartknorns.base.interfaces.IZigBeeDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

public class CurtainZigBee implements IZigBeeDeviceStatic {

    @Override
    public Class getDeviceDetailActivity() {
        return ZigBeeCurtainActivity.class;
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }

    @Override
    public long getCategory() {
        return 6;
    }

    @Override
    public String getCategoryTitle(Context context) {
        // Requires a non-null Context, because the title is read through its resources.
        return context.getResources().getString(R.string.device_default_category_6);
    }

    @Override
    public int getDeviceType() {
        return 208;
    }

    @Override
    public String getDefaultSwitchStatus() {
        // Starts at "open", whereas the curtain panels start at "closed".
        return "open";
    }

    @Override
    public int getOpenButtonImgRes() {
        return R.drawable.selector_btn_home_open;
    }

    @Override
    public int getCloseButtonImgRes() {
        return R.drawable.selector_btn_home_close;
    }

    @Override
    public IEditDeviceInfoStrategy getDeviceEditViewStrategy() {
        // Null, so callers receive no edit view object for this device.
        return null;
    }

    @Override
    public String getDefaultStatusInfo() {
        return "";
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        // Null for every status, including null.
        return null;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status, int position) {
        // Also null, whatever the status or position.
        return null;
    }

    @Override
    public int getSwitchCmdId() {
        // 0, while the curtain panels report command id 1.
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
        // This is one of the few descriptors here whose subtitle is a real string resource rather
        // than 0.
        return R.string.zigbee_title;
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.zigbee_title_curtain;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.img_zigbee_curtain_m;
    }
}
