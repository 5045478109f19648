/*
 * Off state of a plug switch: isOn is false, its image is home_img_wall_switch_off, and reverse
 * returns a new PlugOn.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.valvato.smartplugcronus.R;

public class PlugOff implements SwitchStatus{
    @Override
    public SwitchStatus reverse() {
        return new PlugOn();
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
