/*
 * Base for ZigBee device scene actions. It resolves the device and super-device names from the
 * inherited deviceCore, falling back to subclass defaults or resource texts when no name is
 * stored. It reports authorization and online state from the device's shortcut model. Subclasses
 * supply the default names and a type code. A suggestion action always counts as authorized and
 * online, whatever the shortcut model says.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.base.model.zigbee.WallSwitch1G;
import com.brilavel.smartknorns.base.model.zigbee.WallSwitch2G;
import com.brilavel.smartknorns.base.model.zigbee.WallSwitch3G;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.valvato.smartplugcronus.R;

public abstract class ZigBeeDeviceActionVO extends SceneActionVO {

    @Deprecated
    protected abstract String getDefaultZigBeeDeviceName(Context context);

    /**
     * Subclasses return the name shown when deviceCore has no super-device name.
     */
    protected abstract String getDefaultSuperDeviceName(Context context);

    /**
     * Each subclass returns a fixed code identifying its device type.
     */
    public abstract int getZigBeeDeviceType();

    @Override
    public boolean hasParentDevice() {
        return false;
    }

    @Override
    public String getSuperDeviceName(Context context) {
        // A stored non-null name takes priority over the subclass default.
        String superDeviceName = deviceCore.getSuperDeviceName();
        if (superDeviceName == null) {
            return getDefaultSuperDeviceName(context);
        }
        return superDeviceName;
    }

    public String getDeviceName(Context context) {
        // A null deviceCore yields no stored name, so the default name below is used.
        String deviceName = deviceCore != null ? deviceCore.getDeviceName() : null;
        // The fallbacks apply only when no stored name exists. A stored name, even an empty one,
        // is returned unchanged.
        if (deviceName == null) {
            if (deviceCore != null) {
                if (deviceCore.getiDeviceStatic() instanceof WallSwitch1G) {
                    deviceName = context.getString(R.string.zigbee_title_wall_switch_1g);
                } else if (deviceCore.getiDeviceStatic() instanceof WallSwitch2G) {
                    // The switch channel is encoded in the MAC as "$<n>"
                    String defaultDeviceNameResource = context.getString(R.string.zigbee_title_wall_switch_2g);
                    // The MAC checks run in order and the first match wins. For example, a MAC
                    // containing "$2" but not "$1" gives the 2G title followed by "2".
                    if (deviceCore.getDeviceMac().contains("$1")) {
                        deviceName = defaultDeviceNameResource + "1";
                    } else if (deviceCore.getDeviceMac().contains("$2")) {
                        deviceName = defaultDeviceNameResource + "2";
                    } else {
                        // The MAC has no channel marker, so the device's own add-new default title
                        // resource is used instead.
                        deviceName = context.getResources().getString(deviceCore.getiDeviceStatic().getAddNewDeviceDefaultTitle());
                    }
                } else if (deviceCore.getiDeviceStatic() instanceof WallSwitch3G) {
                    String defaultDeviceNameResource = context.getString(R.string.zigbee_title_wall_switch_3g);
                    // Same scheme as the 2G case, extended with a third channel "$3".
                    if (deviceCore.getDeviceMac().contains("$1")) {
                        deviceName = defaultDeviceNameResource + "1";
                    } else if (deviceCore.getDeviceMac().contains("$2")) {
                        deviceName = defaultDeviceNameResource + "2";
                    } else if (deviceCore.getDeviceMac().contains("$3")) {
                        deviceName = defaultDeviceNameResource + "3";
                    } else {
                        deviceName = context.getResources().getString(deviceCore.getiDeviceStatic().getAddNewDeviceDefaultTitle());
                    }
                } else
                    deviceName = context.getResources().getString(deviceCore.getiDeviceStatic().getAddNewDeviceDefaultTitle());
            } else
                deviceName = getDefaultZigBeeDeviceName(context);

        }
        return deviceName;
    }

    @Override
    public String getActionListDisplayName(Context context) {
        // Shares getDeviceName so that the action list shows the same resolved name.
        return getDeviceName(context);
    }

    @Override
    public boolean hasAuth(Context context) {
        // Without a deviceCore or a shortcut model, the result is isSuggestion alone. With both
        // present, the stored authorization flag is ORed with isSuggestion.
        if (deviceCore != null) {
            ShortcutModel shortcutModel = deviceCore.getShortCutModel(context);
            if (shortcutModel != null)
                return shortcutModel.isHasAuth() || isSuggestion;
        }
        return isSuggestion;
    }

    @Override
    public boolean isOnline(Context context) {
        // Follows the same pattern as hasAuth. Online means the shortcut model reports online or
        // the action is a suggestion, and with no shortcut model only isSuggestion counts.
        if (deviceCore != null) {
            ShortcutModel shortcutModel = deviceCore.getShortCutModel(context);
            if (shortcutModel != null)
                return shortcutModel.isDevOnline() || isSuggestion;
        }
        return isSuggestion;
    }
}
