/*
 * Alarm shortcut styling that uses red_e65251 as its alarm background. It repeats the white online
 * and gray_f5f5f5 offline backgrounds of ShortcutAlarmStyle and lets the device icon change color.
 */
package com.brilavel.smartknorns.home.model.style;

import com.valvato.smartplugcronus.R;

public class ShortcutAlarmRedColorChangeableStyle extends ShortcutAlarmStyle {


    @Override
    public int getAlarmBackgroundRes() {
        return R.color.red_e65251;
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
        return true;
    }
}
