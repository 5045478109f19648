/*
 * Shared behaviour for scene actions backed by a device. Authorization and online state come from
 * the device's shortcut model through deviceCore. The device name comes from deviceCore, with a
 * resource-string fallback. Subclasses supply the device type and can replace that fallback by
 * overriding getDefaultDeviceName, which getDeviceName calls whenever deviceCore yields no name.
 * The action-list label reuses the same name.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.database.model.ShortcutModel;

public abstract class DeviceActionVO extends SceneActionVO {
    @Override
    public boolean hasAuth(Context context) {
        // A suggested action counts as authorized even without a device. With a device and a
        // shortcut model, either the model's flag or the suggestion flag is enough.
        if (deviceCore != null) {
            ShortcutModel shortcutModel = deviceCore.getShortCutModel(context);
            if (shortcutModel != null) {
                return (shortcutModel.isHasAuth() || isSuggestion);
            }
        }
        return isSuggestion;
    }

    @Override
    public boolean isOnline(Context context) {
        // Uses the same rule as hasAuth but with the online flag. The result is false only when
        // the action is not a suggestion and the device is missing, has no shortcut model or
        // reports offline.
        if (deviceCore != null) {
            ShortcutModel shortcutModel = deviceCore.getShortCutModel(context);
            if (shortcutModel != null) {
                return (shortcutModel.isDevOnline() || isSuggestion);
            }
        }
        return isSuggestion;
    }

    @Override
    public boolean isDeviceAction() {
        return true;
    }

    @Override
    public abstract int getDeviceType();

    public String getDeviceName(Context context) {
        String name = null;
        if (deviceCore != null) {
            name = deviceCore.getDeviceName();
        }

        // Only null triggers the fallback; an empty name from deviceCore is returned as it is.
        if (name == null) {
            name = getDefaultDeviceName(context);
        }

        return name;
    }

    @Override
    public boolean hasParentDevice() {
        return false;
    }

    protected String getDefaultDeviceName(Context context) {
        String name = "";
        // The title resource is looked up only when both deviceCore and its static descriptor
        // exist; otherwise the result stays empty.
        if (null != deviceCore && null != deviceCore.getiDeviceStatic()) {
            name = context.getResources().getString(deviceCore.getiDeviceStatic().getAddNewDeviceDefaultTitle());
        }
        return name;
    }

    @Override
    public String getActionListDisplayName(Context context) {
        return getDeviceName(context);
    }

    @Override
    public String getSuperDeviceName(Context context) {
        return null;
    }
}
