/*
 * Describes a television remote-control kind through IRemoteControlStatic, with no fields and no
 * shared state. Type code 304 and function type 0 identify it, and RCCloudTVActivity is the detail
 * screen. It is the only sibling class that supplies a learn tool, a new KitProLearnControl on
 * each call. Home icon and default title are the same resources as in RemoteControlTV. Command
 * codes, category, switch operations, super remote control and device config return null or 0.
 * Custom support is on, and global and location support are off.
 */
package com.brilavel.smartknorns.base.model.remotecontrol;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.hubrc.RCCloudTVActivity;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.base.interfaces.IRemoteControlStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.remotecontrollearn.KitProLearnControl;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

public class TV implements IRemoteControlStatic {

    @Override
    public int getDeviceType() {
        // Type code 304, far below the 1304 to 1311 range used by the RemoteControl* siblings,
        // which keeps it distinct from all of them.
        return 304;
    }

    @Override
    public int getFunctionTypeId() {
        // Returns 0, the only sibling function type that is zero; every other class returns a
        // positive id.
        return 0;
    }
    /**
     * Returns a new ShortcutNormalStyle on every call, so each caller gets its own object.
     */
    @Override
    public IShortcutStyle getShortcutStyle() {return new ShortcutNormalStyle(); }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_tv;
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
        // Same title resource as RemoteControlTV, so both kinds get the same default name when
        // added.
        return R.string.rc_plug_ir_tv;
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
        // Returns null; the close and stop codes below are null too, so commands cannot be read
        // from this class.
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
        // Detail screen differs from RemoteControlTV, which opens DeviceTVActivity.
        return RCCloudTVActivity.class;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return null;
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        // Builds a fresh KitProLearnControl on each call, so no learning state carries over
        // between calls.
        return new KitProLearnControl();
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
    public String getDefaultStatusInfo() {
        return "";
    }

    @Override
    public String getSwitchOperation(SwitchStatus status, int index) {
        return null;
    }

    @Override
    public boolean supportLocation() {
        // Returns false, as it does in every sibling class except RemoteControlSTB.
        return false;
    }
}
