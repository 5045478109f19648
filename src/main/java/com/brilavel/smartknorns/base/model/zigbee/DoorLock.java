/*
 * Describes a ZigBee door lock with type code 232 in category 5. Its detail screen is
 * ZigbeeDoorLockActivity and its edit view comes from DoorLockView. Both switch operation methods
 * return null and the command id is 0, so the descriptor offers no switch text. The button images
 * are 0, the shortcut uses the normal style, and the class has no fields.
 */
package com.brilavel.smartknorns.base.model.zigbee;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.base.interfaces.IEditDeviceInfoStrategy;
import com.brilavel.smartknorns.base.interfaces.IZigBeeDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.editdevice.DoorLockView;
import com.brilavel.smartknorns.device.lock.control.ZigbeeDoorLockActivity;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

public class DoorLock implements IZigBeeDeviceStatic {

    @Override
    public int getSwitchCmdId() {
        return 0;
    }

    @Override
    public boolean isDivided() {
        return false;
    }

    @Override
    public Class getDeviceDetailActivity() {
        return ZigbeeDoorLockActivity.class;
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }

    @Override
    public long getCategory() {
        return 5;
    }

    @Override
    public String getCategoryTitle(Context context) {
        // Returns null and never reads the context, like the other category 5 descriptors here.
        return null;
    }

    @Override
    public int getDeviceType() {
        return 232;
    }

    @Override
    public String getDefaultSwitchStatus() {
        // Starts at "open", unlike the "closed" default of the category 5 panels.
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
    public IEditDeviceInfoStrategy getDeviceEditViewStrategy() {
        // A new DoorLockView is built on each call.
        return new DoorLockView();
    }

    @Override
    public String getDefaultStatusInfo() {
        return "";
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        // Null for any status, so no on or off text exists for the lock.
        return null;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status, int position) {
        // Also null; the position is ignored.
        return null;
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
        // 0 is returned here in place of a string resource id.
        return 0;
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.device_default_name_zigbee_door_lock;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.img_home_doorlock_s;
    }
}
