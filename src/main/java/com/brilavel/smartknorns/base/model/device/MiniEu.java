/*
 * Constant description of a plug type that only switches on and off. Each method returns a fixed
 * value, a resource id or a fresh object, with no fields and no required call order. Its category
 * title and getCategory both point to category 1, and its detail screen is EUMiniMainActivity,
 * which MiniKo also uses.
 */
package com.brilavel.smartknorns.base.model.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.model.devices.MiniEuDevice;
import com.brilavel.smartknorns.activity.mini.EUMiniMainActivity;
import com.brilavel.smartknorns.base.interfaces.ICommonDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutSwitchNormalStyle;
import com.valvato.smartplugcronus.R;

public class MiniEu implements ICommonDeviceStatic {

    @Override
    public int getDeviceType() {
        // Type code 12, one of the distinct codes the neighbouring descriptors return.
        return 12;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return new MiniEuDevice();
    }

    @Override
    public String getCategoryTitle(Context context) {
        return context.getResources().getString(R.string.device_default_category_1);
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        // Returns null because this type offers no IR learning; check for null before use.
        return null;
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutSwitchNormalStyle();
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.device_default_name_smart_plug;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return R.string.device_default_name_mini_eu;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        // For example, a status with isOn() true gives "open", while false or a null status gives
        // "close".
        return  status != null && status.isOn() ? "open":"close";
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_sq_eu;
    }

    @Override
    public Class getDeviceDetailActivity() {
        return EUMiniMainActivity.class;
    }

    @Override
    public int getSwitchCmdId() {
        return 9;
    }

    @Override
    public String getSwitchOperation(SwitchStatus switchStatus, int cmdId) {
        // Always null, regardless of status or cmdId.
        return null;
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

    @Override
    public String getDefaultSwitchStatus() {
        // This default differs from MiniK's "closed", so the starting status is set per type
        // rather than shared.
        return "open";
    }

    @Override
    public long getCategory() {
        return 1L;
    }


}
