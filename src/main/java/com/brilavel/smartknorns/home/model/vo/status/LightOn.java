/*
 * On state for a wall switch light: it reports on and shows the switch-on image. Reversing it
 * yields a fresh LightOff for LightStatus to store.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.valvato.smartplugcronus.R;

public class LightOn implements SwitchStatus {

    @Override
    public SwitchStatus reverse() {
        return new LightOff();
    }

    @Override
    public int getShortCutImageButtonRes() {
        return R.mipmap.home_img_wall_switch_on;
    }

    @Override
    public boolean isOn() {
        return true;
    }
}
