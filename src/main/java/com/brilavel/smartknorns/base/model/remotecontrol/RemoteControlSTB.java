/*
 * Describes a set-top-box-style remote-control device kind through constant IRemoteControlStatic
 * answers, with no fields or shared state. Type code 1307 and function type 5 identify it, and the
 * icon, the default title and the DeviceSTBActivity detail screen drive its display. Command
 * codes, the category title, switch operations, device config and learn tool are null. The numeric
 * getters for the button images, subtitle, switch command id and category are 0. Unlike its seven
 * siblings, it reports location support as true. Custom support is also true, and global support
 * is false.
 */
package com.brilavel.smartknorns.base.model.remotecontrol;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.base.interfaces.IRemoteControlStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceSTBActivity;
import com.valvato.smartplugcronus.R;

public class RemoteControlSTB implements IRemoteControlStatic {

    @Override
    public int getDeviceType() {
        // Fixed type code, different from the type codes used by the other sibling classes.
        return 1307;
    }

    @Override
    public int getFunctionTypeId() {
        return 5;
    }

    @Override
    public int getHomeShortCutIcon() {
        // Icon is taken from the img_zigbee_*_m resource family rather than a home_img_* resource,
        // as RemoteControlTVBox also does.
        return R.mipmap.img_zigbee_tvsettopbox_m;
    }

    @Override
    public boolean isSupportCustom() {
        return true;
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
    public int getAddNewDeviceDefaultTitle() {
        return R.string.rc_plug_ir_tv_stb;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return 0;
    }

    @Override
    public String getCategoryTitle(Context context) {
        return null;
    }

    @Override
    public int getSwitchCmdId() {
        return 0;
    }

    @Override
    public String getOpenCode(Context context) {
        // Returns null, so no open command code exists for this kind; the close and stop codes
        // below are null as well.
        return null;
    }

    @Override
    public String getCloseCode(Context context) {
        return null;
    }

    @Override
    public String getStopCode(Context context) {
        return null;
    }

    @Override
    public long getCategory() {
        return 0;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        return null;
    }

    @Override
    public SuperRemoteControl getSuperRemoteControl() {
        return null;
    }

    @Override
    public Class getDeviceDetailActivity() {
        // Returns the Class object for the detail screen rather than an instance.
        return DeviceSTBActivity.class;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return null;
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }

    @Override
    public boolean isSupportGlobal() {
        return false;
    }

    @Override
    public String getDefaultSwitchStatus() {
        return "open";
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        // Builds a new ShortcutNormalStyle on every call.
        return new ShortcutNormalStyle();
    }

    @Override
    public String getDefaultStatusInfo() {
        return "";
    }

    @Override
    public String getSwitchOperation(SwitchStatus status, int index) {
        return null;
    }

    @Override
    public boolean supportLocation() {
        // This is the only class among its siblings that returns true here.
        return true;
    }
}
