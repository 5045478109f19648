/*
 * Switch shortcut styling with inherited backgrounds that permits recoloring the device icon.
 */
package com.brilavel.smartknorns.home.model.style;

public class ShortcutAlarmColorChangeableStyle extends ShortcutSwitchStyle{
    @Override
    public boolean isDeviceIconColorChangeable() {
        return true;
    }
}
