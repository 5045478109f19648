/*
 * Base for triggers tied to a single device. Each query reads through the inherited deviceCore
 * field and falls back to a fixed value when deviceCore, or the ShortcutModel it returns for the
 * context, is missing. Authorisation and online state come from that ShortcutModel. The display
 * name comes from deviceCore, with a resource-string default behind it.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.triggervo;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.database.model.ShortcutModel;

/**
 * Device constraint base class
 * Scene/automation engine - device condition
 */
public abstract class DeviceTriggerVO extends SceneTriggerVO {
    /**
     * Returns false both when deviceCore is null and when no ShortcutModel exists for this
     * context, so a missing record reads as not authorised.
     */
    @Override
    public boolean hasAuth(Context context) {
        if (deviceCore != null) {
            ShortcutModel model = deviceCore.getShortCutModel(context);
            if (model != null) {
                return model.isHasAuth();
            }
        }
        return false;
    }

    @Override
    public boolean isOnline(Context context) {
        // Starts false so that a missing deviceCore or ShortcutModel reports the device as
        // offline.
        boolean isOnline = false;
        if (deviceCore != null) {
            ShortcutModel model = deviceCore.getShortCutModel(context);
            if (model != null) {
                isOnline = model.isDevOnline();
            }
        }
        return isOnline;
    }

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

    protected String getDefaultDeviceName(Context context) {
        // Needs both deviceCore and its static description. The title is a string resource id
        // resolved through the context; without either, the name is the empty string.
        if (deviceCore != null && deviceCore.getiDeviceStatic() != null) {
            return context.getResources().getString(deviceCore.getiDeviceStatic().getAddNewDeviceDefaultTitle());
        } else {
            return "";
        }
    }

    @Override
    public String getDeviceMac() {
        // With no deviceCore the MAC is the empty string, never null.
        if (deviceCore != null) {
            return deviceCore.getDeviceMac();
        }
        return "";
    }

    /**
     * The trigger list shows the same name getDeviceName returns, including its default-title
     * fallback.
     */
    @Override
    public String getTriggerListDisplayName(Context context) {
        return getDeviceName(context);
    }
}
