/*
 * Switch shortcut styling with inherited backgrounds that keeps the device icon color fixed.
 */
package com.brilavel.smartknorns.home.model.style;

public class ShortcutSwitchNormalStyle extends ShortcutSwitchStyle {

    @Override
    public boolean isDeviceIconColorChangeable() {
        return false;
    }
}
