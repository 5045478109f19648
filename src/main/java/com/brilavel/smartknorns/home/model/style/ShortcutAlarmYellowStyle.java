/*
 * Alarm shortcut styling with a yellow_ffc53d alarm background, the same white online and
 * gray_f5f5f5 offline backgrounds as its base, and a fixed-color device icon.
 */
package com.brilavel.smartknorns.home.model.style;

import com.valvato.smartplugcronus.R;

public class ShortcutAlarmYellowStyle extends ShortcutAlarmStyle {


    @Override
    public int getAlarmBackgroundRes() {
        return R.color.yellow_ffc53d;
    }

    @Override
    public int getOnlineBackgroundRes() {
        return R.color.white;
    }

    @Override
    public int getOfflineBackgroundRes() {
        return R.color.gray_f5f5f5;
    }

    @Override
    public boolean isDeviceIconColorChangeable() {
        return false;
    }
}
