/*
 * Uses the same red_e65251 alarm, white online and gray_f5f5f5 offline backgrounds as the
 * color-changeable red alarm style, but keeps the device icon's color fixed.
 */
package com.brilavel.smartknorns.home.model.style;

import com.valvato.smartplugcronus.R;

public class ShortcutAlarmRedStyle extends ShortcutAlarmStyle{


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
        return false;
    }


}
