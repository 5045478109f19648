/*
 * Off state for a wall switch light: it reports off and shows the switch-off image. Reversing it
 * yields a fresh LightOn for LightStatus to store.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.valvato.smartplugcronus.R;

public class LightOff implements SwitchStatus {

    @Override
    public SwitchStatus reverse() {
        return new LightOn();
    }

    @Override
    public int getShortCutImageButtonRes() {
        return R.mipmap.home_img_wall_switch_off;
    }

    @Override
    public boolean isOn() {
        return false;
    }
}
